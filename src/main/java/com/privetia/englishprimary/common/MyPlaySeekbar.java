/*
 * Adds nothing to SeekBar except the XML constructor; the player screens set max and progress.
 */
package com.privetia.englishprimary.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The players' progress bar: max is the last line's time and progress the play position, in ms.
 */
public class MyPlaySeekbar extends SeekBar {
	public MyPlaySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
