/*
 * Item click handler for the player list. Tapping a row seeks playback to
 * timestamps.get(position), so timestamps must be index-aligned with the list rows.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

class WysItemClickListener implements android.widget.AdapterView.OnItemClickListener {


    WysItemClickListener(WysPlayerBooksActivity activity) {
        this.activity = activity;
    }

  
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.playAt(activity.timestamps.get(position));
    }

    final WysPlayerBooksActivity activity;
}
