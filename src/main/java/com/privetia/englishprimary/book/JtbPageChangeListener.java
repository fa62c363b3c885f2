/*
 * When the pager settles on a page, empties and stops the current list, then points
 * activity.listView at the new page's list and reloads playback for that tab. Only onPageSelected
 * does any work.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.privetia.englishprimary.R;

/**
 * 分页改变监听器
 */
class JtbPageChangeListener implements ViewPager.OnPageChangeListener {
	final JtbPlayerBooksActivity activity;
	/**
	 * Passed to loadPlayback on every page change; it stays false until setAutoPlay is called.
	 */
	private boolean autoPlay;

	JtbPageChangeListener(JtbPlayerBooksActivity activity) {
		this.activity = activity;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Clearing the list and notifying before the adapter is detached leaves the old page with
		// no stale rows.
		if (activity.itemList != null) {
			activity.itemList.clear();
		}
		if (activity.listAdapter != null) {
			activity.listAdapter.notifyDataSetChanged();
		}
		activity.resetPlayState();

		activity.listView.setAdapter(null);
		activity.tabIndex = position;
		activity.highlightTab(position);
		activity.listView = null;
		activity.listView = (ListView) activity.pageViews.get(position)
				.findViewById(R.id.play_listview_item);
		activity.loadPlayback(autoPlay);
	}
}
