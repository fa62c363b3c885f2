/*
 * Hands the activity's prebuilt tab pages to a ViewPager: each page is an existing View from
 * pageViews, added to the container when instantiated and removed when destroyed.
 */
package com.privetia.englishprimary.book;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for the tab pager holding the tab page views.
 */
class YiqiRjbPagerAdapter extends PagerAdapter {
    final YiqiRjbPlayerBooksActivity activity;

    YiqiRjbPagerAdapter(YiqiRjbPlayerBooksActivity activity) {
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
        View v = (View) activity.pageViews.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough to match a page with its key.
        return view == object;
    }
}
