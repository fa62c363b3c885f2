/*
 * A grid that measures to the height of all its rows, leaving scrolling to the enclosing
 * ScrollView.
 */
package com.privetia.englishprimary.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that does not scroll: it measures to its full height, for several grids in one ScrollView.
 */
public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a spec hold its mode, so MAX_VALUE >> 2 is the largest size AT_MOST
		// can carry.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
