package com.privetia.englishprimary.book;

/** The PEP-2014 player (version 0): grade 1, unit 2; practice terms start at 0. */
public class PlayerBooksActivityTest extends PlayerTestBase {
	public PlayerBooksActivityTest() {
		super(PlayerBooksActivity.class, 0, 1, 2, 0);
	}
}
