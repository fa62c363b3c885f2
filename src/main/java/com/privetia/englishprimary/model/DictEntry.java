/*
 * A plain holder for one word's entry: its Chinese meaning, how it is used and an example. Every
 * field stays null until its setter runs.
 */
package com.privetia.englishprimary.model;

/**
 * One dictionary entry of dict_more.db.
 */
public class DictEntry {
	private String word;
	private String chinese;
	private String useMethod;
	private String example;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getUseMethod() {
		return useMethod;
	}

	public void setUseMethod(String useMethod) {
		this.useMethod = useMethod;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}
}
