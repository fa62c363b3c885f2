/*
 * Rebinds the player to the selected ViewPager page. It empties the shown sentence list, stops
 * playback, updates tabIndex and the tab highlight, points listView at the new page's list, and
 * loads its audio.
 */
package com.privetia.englishprimary.zong;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ListView;

import com.privetia.englishprimary.R;

final class PageChangeListener implements OnPageChangeListener {
	final SpeakPlayerBooksActivity activity;
	private boolean autoPlay;

	PageChangeListener(SpeakPlayerBooksActivity activity) {
		this.activity = activity;
	}

	/**
	 * autoPlay starts false, and the value set here is reused for every later page change.
	 */
	public void setAutoPlay(boolean play) {
		this.autoPlay = play;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		if (activity.items != null)
			activity.items.clear();
		if (activity.listAdapter != null)
			activity.listAdapter.notifyDataSetChanged();

		activity.stopPlayback();
		// The adapter is detached from the old list before listView is reassigned, since the old
		// view is no longer reachable afterwards.
		activity.listView.setAdapter(null);
		activity.tabIndex = index;
		activity.updateTabSelection(index);
		activity.listView = null;
		activity.listView = (ListView) activity.pageViews.get(index)
				.findViewById(R.id.play_listview_item);
		activity.loadAudio(autoPlay);
	}

}
