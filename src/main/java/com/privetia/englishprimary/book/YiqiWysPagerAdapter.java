/*
 * Serves the activity's prebuilt page views to the pager. Each view itself is the page key, so
 * isViewFromObject is an identity check.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分页适配器
 */
class YiqiWysPagerAdapter extends PagerAdapter {
	final YiqiWysPlayerBooksActivity activity;

	YiqiWysPagerAdapter(YiqiWysPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view on destroy lets instantiateItem add the same instance again later; a
		// view that still has a parent cannot be added to another container.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView = activity.pageViews.get(position);
		container.addView(pageView);
		return pageView;
	}
}
