/*
 * Confirmation dialog for deleting one new word. On confirm it deletes the word from storage by
 * id, drops it from the in-memory list at the same position and refreshes the adapter. It shows
 * the empty tip once no words remain.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.BaseDialog;

class WordDeleteDialog extends BaseDialog {
    final NewWordsActivity activity;
    private final int position;

    WordDeleteDialog(NewWordsActivity activity, Context context, int position) {
        super(context);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The id is read before the item is removed from the list, and the stored position must
        // still match the list at confirm time.
        activity.wordHelper.deleteWord(activity.wordList.get(this.position).getId());
        activity.wordList.remove(this.position);
        activity.adapter.notifyDataSetChanged();
        if (activity.wordList.size() == 0) {
            activity.findViewById(R.id.newword_tip).setVisibility(View.VISIBLE);
        }
        dialog.cancel();
        Toast.makeText(activity.hostContext, "", 2000).show();
    }
}
