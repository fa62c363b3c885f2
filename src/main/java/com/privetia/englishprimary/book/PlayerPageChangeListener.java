/*
 * Reloads the player when the user swipes to another tab page. It clears the sentences, stops
 * playback and detaches the adapter from the old list view. It then records the new tab, switches
 * listView to the new page's list and loads that tab's content with the stored auto-play flag.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.privetia.englishprimary.R;

class PlayerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayerBooksActivity activity;
    /**
     * Defaults to false until setAutoPlay is called; it is used on the next page change.
     */
    private boolean autoPlay;

    PlayerPageChangeListener(PlayerBooksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.sentences != null)
            activity.sentences.clear();
        if (activity.listAdapter != null)
            activity.listAdapter.notifyDataSetChanged();
        activity.stopPlayback();
        // The adapter is detached before listView is reassigned, so the old page's list stops
        // showing data.
        activity.listView.setAdapter(null);
        activity.currentTab = position;
        activity.highlightTab(position);
        activity.listView = null;
        activity.listView = (ListView) ((View) activity.pageViews.get(position)).findViewById(R.id.play_listview_item);
        activity.loadContent(autoPlay);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
