package com.privetia.englishprimary.book;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.privetia.englishprimary.R;

class PlayerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayerBooksActivity activity;
    private boolean autoPlay;

    PlayerPageChangeListener(PlayerBooksActivity playerbooksactivity) {
        super();
        activity = playerbooksactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        if (activity.sentences != null)
            activity.sentences.clear();
        if (activity.listAdapter != null)
            activity.listAdapter.notifyDataSetChanged();
        activity.stopPlayback();
        activity.listView.setAdapter(null);
        activity.currentTab = i;
        activity.highlightTab(i);
        activity.listView = null;
        activity.listView = (ListView) ((View) activity.pageViews.get(i)).findViewById(R.id.play_listview_item);
        activity.loadContent(autoPlay);
    }

    public void setAutoPlay(boolean flag) {
        autoPlay = flag;
    }
}
