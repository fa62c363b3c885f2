/*
 * Holds one quiz row: the decoded question text, up to four option texts, an explanation, and the
 * numbers read with them. queryQuestions fills each field through the setters. The activities read
 * the texts and the answer, comparing the answer with the 0-based option index that a listener
 * reports. It implements Serializable, so instances can be written with standard Java
 * serialization.
 */
package com.privetia.englishprimary.practice;

import java.io.Serializable;

public class Question implements Serializable {

    private String question;
    private String option1;
    private String option2;
    /**
     * May be null or empty for questions with fewer options; PracticeActivity then hides the
     * matching button.
     */
    private String option3;
    private String option4;
    private String explain;
    private int id;
    private int term;
    private int unit;
    /**
     * Index 0–3 of the correct option. showAnswer and getOptionLabel use it directly as an option
     * number, so a value outside that range throws in getOptionLabel.
     */
    private int answer;
    private int error;

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public String getQuestion() {
        return question;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption4() {
        return option4;
    }

    public int getAnswer() {
        return answer;
    }
}
