/*
 * Switches the book screen to another tab page. It empties the shared line list, stops playback,
 * detaches the adapter from the old page's ListView, then records and highlights the new tab. It
 * then points activity.listView at the new page's list and loads that lesson. The flag stored by
 * setAutoPlay is handed to loadLesson and is false until set.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.privetia.englishprimary.R;

/**
 * Handles tab page selection changes and reloads list data for the selected tab.
 */
class WysPageChangeListener implements ViewPager.OnPageChangeListener {
    final WysPlayerBooksActivity activity;

    /**
     * Passed on when the content of the selected page is loaded.
     */
    private boolean autoPlay;

    WysPageChangeListener(WysPlayerBooksActivity activity) {
        this.activity = activity;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Clearing the shared list and notifying the adapter first leaves the old page blank while
        // the new lesson loads.
        if (activity.lineList != null) {
            activity.lineList.clear();
        }
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }

        activity.stopAndShowPlay();
        activity.listView.setAdapter(null);
        // tabIndex is set before loading because WysListAdapter reads it to decide whether tags
        // are added.
        activity.tabIndex = position;
        activity.highlightTab(position);
        activity.listView = null;
        activity.listView = (ListView) ((View) activity.pageViews.get(position))
                .findViewById(R.id.play_listview_item);
        activity.loadLesson(autoPlay);
    }
}
