/*
 * Reloads the player when the user switches tabs. It empties the shown lines, stops playback and
 * detaches the adapter from the old list. It then records and highlights the new tab, points the
 * activity at that page's list view and calls loadContent with the stored autoPlay flag.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.privetia.englishprimary.R;

class PlayPageChangeListener implements ViewPager.OnPageChangeListener {
    final NjbPlayerBooksActivity activity;
    /**
     * This flag is false until setAutoPlay is called, and it is read on each page change.
     */
    private boolean autoPlay;

    PlayPageChangeListener(NjbPlayerBooksActivity activity) {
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
        if (this.activity.lines != null) {
            this.activity.lines.clear();
        }
        if (this.activity.listAdapter != null) {
            this.activity.listAdapter.notifyDataSetChanged();
        }
        this.activity.stopPlayback();
        // The old list is detached before listView is replaced, so the old list stops rendering
        // the activity's adapter.
        this.activity.listView.setAdapter(null);
        this.activity.currentTab = position;
        this.activity.highlightTab(position);
        this.activity.listView = null;
        this.activity.listView = (ListView) this.activity.pageViews.get(position).findViewById(R.id.play_listview_item);
        this.activity.loadContent(autoPlay);
    }
}
