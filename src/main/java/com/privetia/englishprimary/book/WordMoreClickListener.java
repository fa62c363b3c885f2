/*
 * Handles the "more" button on a word row. It looks up that word in the dictionary database and
 * shows the entry in the activity's dictionary dialog.
 */
package com.privetia.englishprimary.book;

import android.view.View;

import com.privetia.englishprimary.common.DictDatabase;
import com.privetia.englishprimary.model.DictEntry;
import com.privetia.englishprimary.model.NewWordItem;

class WordMoreClickListener implements android.view.View.OnClickListener {
    final WordListAdapter adapter;
    private final NewWordItem word;

    WordMoreClickListener(WordListAdapter adapter, NewWordItem word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // Open the dictionary lazily on first lookup
        if (adapter.activity.dictDatabase == null) {
            // The database object is stored on the activity, so later clicks from any row reuse
            // the one opened here.
            adapter.activity.dictDatabase = new DictDatabase();
            adapter.activity.dictDatabase.openDictDb(adapter.activity.hostContext);
        }
        DictEntry entry = adapter.activity.dictDatabase.queryWord(this.word.getWord());
        adapter.activity.showDictDialog(entry);
    }
}
