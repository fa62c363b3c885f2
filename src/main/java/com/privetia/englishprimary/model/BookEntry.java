/*
 * A plain holder filled by DataCenter.consumePoints and read by ExtraLoadTask; both fields are 0
 * until set.
 */
package com.privetia.englishprimary.model;

/**
 * The server's answer to a coin spend: status 1 means done, points is the new balance.
 */
public class BookEntry {
	private int status;
	private int points;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
