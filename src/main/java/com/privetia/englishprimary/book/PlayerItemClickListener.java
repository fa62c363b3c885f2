package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

/**
 * 子项点击
 */
class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerBooksActivity activity;

    PlayerItemClickListener(PlayerBooksActivity playerbooksactivity) {
        super();
        activity = playerbooksactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.playAt(((Integer) activity.timeStamps.get(i)).intValue());
    }
}
