/*
 * Receives the word list loaded by NewWordsLoadRunnable as message 0 and updates the new-words
 * screen. It hides the progress indicator, replaces activity.wordList, refreshes the adapter and
 * shows the empty tip when there are no words.
 */
package com.privetia.englishprimary.book;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.model.NewWordItem;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

/**
 * 消息处理器
 */
class NewWordsHandler extends Handler {
	final NewWordsActivity activity;

	NewWordsHandler(NewWordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.hideProgress();
			// A null result only shows the tip; wordList keeps its previous value and the adapter
			// is not refreshed.
			if (msg.obj != null) {
				activity.wordList = (ArrayList<NewWordItem>) msg.obj;
				activity.adapter.notifyDataSetChanged();
				if (activity.wordList == null || activity.wordList.size() == 0) {
					activity.findViewById(R.id.newword_tip).setVisibility(
							View.VISIBLE);
				} else {
					activity.findViewById(R.id.newword_tip).setVisibility(
							View.GONE);
					// The removal hint appears once, because its flag is cleared right after the
					// dialog opens.
					if (AppPrefs.isShowRemoveWordTip(activity
							.hostContext)) {
						activity.showMessageDialog(activity.getResources()
								.getString(R.string.newword_move_tip), "");
						AppPrefs.setShowRemoveWordTip(activity.hostContext,
								false);
					}
				}
			} else {
				activity.findViewById(R.id.newword_tip).setVisibility(
						View.VISIBLE);
			}
			break;
		}
	}
}
