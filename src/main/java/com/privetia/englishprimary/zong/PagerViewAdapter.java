/*
 * Serves the activity's prebuilt pageViews to a ViewPager instead of inflating pages.
 * instantiateItem adds the stored view and returns it as the key, so isViewFromObject compares by
 * identity.
 */
package com.privetia.englishprimary.zong;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class PagerViewAdapter extends PagerAdapter {
	final SpeakPlayerBooksActivity activity;

	PagerViewAdapter(final SpeakPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets it be added again later, since adding a view that still has a
		// parent throws.
		container.removeView((View) object);

	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = activity.pageViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

}
