/*
 * A plain holder for one new word of a term's unit: its text, yinbiao, explain and the havemore
 * flag. Strings stay null and numbers stay 0 until set. havemore is kept as text, so it is
 * compared with "0" as a string, not as a number.
 */
package com.privetia.englishprimary.model;

/**
 * One row of newword.db. havemore "0" means the dictionary holds the word.
 */
public class NewWordItem {
	private int id;
	private int term;
	private int unit;
	private String word;
	private String yinbiao;
	private String explain;
	private String havemore;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getYinbiao() {
		return yinbiao;
	}

	public void setYinbiao(String yinbiao) {
		this.yinbiao = yinbiao;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getHavemore() {
		return havemore;
	}

	public void setHavemore(String havemore) {
		this.havemore = havemore;
	}
}
