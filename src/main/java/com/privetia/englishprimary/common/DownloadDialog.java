/*
 * Shows a download progress dialog, built from dialog_download, with a night or day background.
 * Callers call setMaxProgress, then show, then pass byte counts to updateProgress. updateProgress
 * redraws the bar, the size text and the percent text, and closes the dialog once the count equals
 * the maximum.
 */
package com.privetia.englishprimary.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetia.englishprimary.R;

import java.text.DecimalFormat;

public class DownloadDialog {
	private Context context;
	private Dialog dialog;
	private ProgressBar progressBar;
	private TextView sizeText;
	private TextView percentText;
	private TextView tipText;
	private int maxProgress;

	public DownloadDialog(Context context, boolean isNight) {
		this.context = context;
		initView(isNight);
	}

	private void initView(boolean isNight) {
		// The Context must be an Activity, because its layout inflater is reached through a cast.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_download, null);
		dialog = new Dialog(context, R.style.commondialog);
		sizeText = (TextView) view.findViewById(R.id.download_size_tv);
		percentText = (TextView) view.findViewById(R.id.download_percent_tv);
		tipText = (TextView) view.findViewById(R.id.download_tip);
		progressBar = (ProgressBar) view
				.findViewById(R.id.download_progressbar);

		View contentLayout = view.findViewById(R.id.dialog_content_layout);
		if (isNight) {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.dark_bg_color));
		} else {
			contentLayout.setBackgroundColor(context.getResources().getColor(
					R.color.commonbg_color));
		}

		dialog.setContentView(view);
		// The back key does not close the dialog; only cancel(), or reaching the maximum in
		// updateProgress, does.
		dialog.setCancelable(false);
	}

	public void setMaxProgress(int max) {
		this.maxProgress = max;
		progressBar.setMax(maxProgress);
	}

	public void setTip(String tip) {
		tipText.setText(tip);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void updateProgress(int progress) {
		// A count equal to maxProgress closes the dialog without a final redraw. maxProgress stays
		// 0 until setMaxProgress is called, so an update of 0 before that closes the dialog at
		// once.
		if (progress == this.maxProgress) {
			cancel();
		}else{
			progressBar.setProgress(progress);

			DecimalFormat df = new DecimalFormat("0.0");
			// Sizes are shown in megabytes: 1572864 of 3145728 bytes gives "1.5/3.0M" and 50%.
			String progressStr = df.format(progress / 1024.0f / 1024.0f);
			String maxProgressStr = df.format(maxProgress / 1024.0f / 1024.0f)
					+ "M";
			String sizeStr = progressStr + "/" + maxProgressStr;
			sizeText.setText(sizeStr);

			int percent = (int) (1.0f * progress / maxProgress * 100);
			String percentStr = percent + "%";
			percentText.setText(percentStr);
		}
	}

	public void cancel() {
		dialog.cancel();
	}
}
