package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handle item clicks for the book list and start playback from the clicked line.
 */
class YiqiRjbItemClickListener implements AdapterView.OnItemClickListener {
    final YiqiRjbPlayerBooksActivity activity;

    YiqiRjbItemClickListener(YiqiRjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.playFromPosition(((Integer) activity.timeList.get(position)).intValue());
    }
}
