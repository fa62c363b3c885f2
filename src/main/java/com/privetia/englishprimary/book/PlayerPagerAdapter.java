/*
 * Serves the prebuilt page views held in activity.pageViews. instantiateItem adds the stored view
 * to the container and returns it as the page key, and isViewFromObject checks identity against
 * that key. destroyItem removes the view, so the same view objects are reused rather than
 * recreated.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PlayerPagerAdapter extends PagerAdapter {
    final PlayerBooksActivity activity;

    PlayerPagerAdapter(PlayerBooksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) activity.pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
