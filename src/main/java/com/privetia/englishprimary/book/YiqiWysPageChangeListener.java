/*
 * When the pager settles on a page, empties the current list, stops playback and points
 * activity.listView at the new page's list. It then reloads content for that tab. Only
 * onPageSelected does any work.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.privetia.englishprimary.R;

/**
 * 分页改变监听器
 */
class YiqiWysPageChangeListener implements ViewPager.OnPageChangeListener {
	final YiqiWysPlayerBooksActivity activity;
	/**
	 * Passed to loadContent on every page change; it stays false until setAutoPlay is called.
	 */
	private boolean autoPlay;

	YiqiWysPageChangeListener(YiqiWysPlayerBooksActivity activity) {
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
		if (activity.lineList != null) {
			activity.lineList.clear();
		}
		if (activity.listAdapter != null) {
			activity.listAdapter.notifyDataSetChanged();
		}
		activity.stopPlayback();
		activity.listView.setAdapter(null);
		activity.currentTab = position;
		activity.highlightTab(position);
		activity.listView = null;
		// The handler's message 100 binds whatever activity.listView holds when it runs, so the
		// field must point at the new page's list by then.
		activity.listView = (ListView) activity.pageViews.get(position).findViewById(
				R.id.play_listview_item);
		activity.loadContent(autoPlay);
	}
}
