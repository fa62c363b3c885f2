package com.privetia.englishprimary.book;

/** The Njb player (version 2): grade 4, its last unit 7; practice terms start at 400. */
public class NjbPlayerTest extends PlayerTestBase {
	public NjbPlayerTest() {
		super(NjbPlayerBooksActivity.class, 2, 4, 7, 400);
	}
}
