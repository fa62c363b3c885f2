/*
 * Runs every inherited PlayerTestBase test against the Jtb player.
 */
package com.privetia.englishprimary.book;

/** The Jtb player (version 5): grade 7, unit 5 (its own tab labels); practice terms start at 700. */
public class JtbPlayerTest extends PlayerTestBase {
	public JtbPlayerTest() {
		// In order: screen, version, grade, unit, term offset.
		super(JtbPlayerBooksActivity.class, 5, 7, 5, 700);
	}
}
