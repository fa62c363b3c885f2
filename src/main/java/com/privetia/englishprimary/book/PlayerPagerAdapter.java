package com.privetia.englishprimary.book;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PlayerPagerAdapter extends PagerAdapter {
    final PlayerBooksActivity activity;

    PlayerPagerAdapter(PlayerBooksActivity playerbooksactivity) {
        super();
        activity = playerbooksactivity;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        viewgroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i) {
        View view = (View) activity.pageViews.get(i);
        viewgroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
