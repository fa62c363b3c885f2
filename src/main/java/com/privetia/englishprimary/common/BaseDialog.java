/*
 * Both dialog forms come from one layout. Colours are read from the stored night setting on every
 * call, and a blank title or OK label falls back to 提示 or 确定. The OK click goes through onConfirm,
 * so a subclass decides what confirming does. onDialogReady runs after the view is set and before
 * show; it is the one point where a subclass can adjust the built dialog.
 */
package com.privetia.englishprimary.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privetia.englishprimary.R;

/**
 * Base of the app's message dialogs: a one-button form (show) and a two-button form with a title
 * (showDialog). Confirm calls onConfirm, which subclasses override; cancel just closes.
 */
public abstract class BaseDialog {
	protected Context context;

	public BaseDialog(Context context) {
		this.context = context;
	}

	/**
	 * The default confirm only closes the dialog. An override receives the dialog and has to close
	 * it itself, as ZongConfirmDeleteDialog does first.
	 */
	public void onConfirm(Dialog dialog) {
		dialog.cancel();
	}

	public void onDialogReady(Dialog dialog) {
	}

	/**
	 * The empty title falls back to 提示, and the null cancel label hides the second button.
	 */
	public void show(String text, String buttonLabel) {
		showDialog("", text, buttonLabel, null, false);
	}

	/**
	 * cancelLabel null shows one button. isWarning marks a warning (exit, delete): its text is red.
	 */
	public void showDialog(String title, String msg, String okLabel,
			String cancelLabel, boolean isWarning) {
		final Dialog dialog = new Dialog(context, R.style.commondialog);
		// The cast needs context to be an Activity; any other Context throws ClassCastException
		// here.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_base, null);
		TextView titleText = (TextView) view.findViewById(R.id.dialog_title_tv);
		TextView msgText = (TextView) view.findViewById(R.id.dialog_msg_tv);
		Button okButton = (Button) view.findViewById(R.id.dialog_ok_btn);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel_btn);
		boolean night = AppPrefs.isNightDay(context);
		view.findViewById(R.id.dialog_content_layout).setBackgroundColor(
				context.getResources().getColor(night ? R.color.dark_bg_color : R.color.commonbg_color));
		int textColor = context.getResources().getColor(
				night ? R.color.dark_normal_text_color : R.color.common_txt_color);
		titleText.setTextColor(textColor);
		msgText.setTextColor(isWarning ? context.getResources().getColor(R.color.red) : textColor);
		// Blank means empty after trim, so a title of only spaces also shows 提示.
		titleText.setText(title == null || title.trim().length() == 0 ? "提示" : title);
		msgText.setText(msg);
		okButton.setText(okLabel == null || okLabel.trim().length() == 0 ? "确定" : okLabel);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onConfirm(dialog);
			}
		});
		// Only null hides cancel. An empty or blank label still shows the button, with the text
		// 取消.
		if (cancelLabel == null) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(cancelLabel.trim().length() == 0 ? "取消" : cancelLabel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		dialog.setContentView(view);
		onDialogReady(dialog);
		dialog.show();
	}
}
