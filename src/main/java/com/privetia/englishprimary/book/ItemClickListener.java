/*
 * Seeks playback to a tapped line. The row position indexes the activity's timeStamps list, so
 * rows and timestamps must stay aligned one to one.
 */
package com.privetia.englishprimary.book;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final NjbPlayerBooksActivity activity;

    ItemClickListener(NjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.playFrom(this.activity.timeStamps.get(position));
    }
}
