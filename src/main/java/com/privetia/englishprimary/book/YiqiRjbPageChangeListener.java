/*
 * Moves the Yiqi book screen to another tab page. It empties the shared line list, stops playback,
 * detaches the adapter from the old ListView, records and marks the new tab, and picks up the new
 * page's list. It then calls loadAudio with the flag last given to setAutoPlay, which is false
 * until set.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.privetia.englishprimary.R;

/**
 * Handle tab selection changes and reload appropriate list content.
 */
class YiqiRjbPageChangeListener implements ViewPager.OnPageChangeListener {
    final YiqiRjbPlayerBooksActivity activity;

    /** Whether to auto-play after the page content is loaded. */
    private boolean autoPlay;

    YiqiRjbPageChangeListener(YiqiRjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    @Override
    public void onPageSelected(int position) {
        // Clearing the list and notifying the adapter first blanks the old page while the new
        // content loads.
        if (activity.lineList != null) {
            activity.lineList.clear();
        }
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }

        activity.stopPlayback();
        activity.listView.setAdapter(null);
        // selectedTab is set before loading because YiqiRjbListAdapter and YiqiRjbHandler read it.
        activity.selectedTab = position;
        activity.updateTabs(position);
        activity.listView = null;
        activity.listView = (ListView) ((View) activity.pageViews.get(position))
                .findViewById(R.id.play_listview_item);
        activity.loadAudio(autoPlay);
    }
}
