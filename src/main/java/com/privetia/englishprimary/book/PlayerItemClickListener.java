/*
 * Seeks playback to the start time of the tapped row, so row positions must line up with the
 * indexes of timeStamps.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

/**
 * 子项点击
 */
class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerBooksActivity activity;

    PlayerItemClickListener(PlayerBooksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.playAt(((Integer) activity.timeStamps.get(position)).intValue());
    }
}
