/*
 * Dialog built on BaseDialog that uses the player activity as its context and keeps a reference to
 * the listener that created it.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.content.Context;

import com.privetia.englishprimary.common.BaseDialog;

class WordExplainDialog extends BaseDialog
{
	final WordExplainClickListener listener;
	WordExplainDialog(WordExplainClickListener wordExplainClickListener, Context hostActivity) {
		super(hostActivity);
		listener = wordExplainClickListener;
	}
	@Override
	public void onDialogReady(Dialog dialog)
	{
	}
}
