/*
 * Builds and shows the update offer dialog and owns the Downloader behind its confirm button.
 * showDialog fills in the text and buttons through buildView. buildView also unregisters the
 * previous Downloader's receiver before it registers a new one. On confirm, installOrDownload
 * installs a file already fetched from the same URL, or else starts a new download.
 */
package com.privetia.englishprimary.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privetia.englishprimary.R;

public class UpdateDialog {
	private Context				context;

	private View				dialogView;

	private TextView			contentView;									// 弹窗内容；
	private Button				yesButton, noButton;							// 按钮；

	Dialog						dialog;											// 弹窗

	private String				title;

	private Downloader			downloader;

	/* 更新软件包下载地址 */
	String						url					= null;

	/* apk文件名和下载目录 */
	private String				fileName			= null;
	private String				directory			= null;

	public UpdateDialog(Context context) {
		this.context = context;
		dialogView = LayoutInflater.from(this.context).inflate(
				R.layout.update_version_layout, null);
		contentView = (TextView) dialogView
				.findViewById(R.id.version_tv_content);
		noButton = (Button) dialogView.findViewById(R.id.version_btn_no);
		yesButton = (Button) dialogView.findViewById(R.id.version_btn_yes);
		dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.tran);
	}

	public View buildView(String content, String url, String path,
			String fileName, String title) {
		this.fileName = fileName;
		this.directory = path;
		this.title = title;
		// Underscores in the server text act as line breaks, so "Fixes_Faster" shows on two lines.
		contentView.setText(content.replaceAll("_", "\n"));
		noButton.setOnClickListener(new CloseClickListener(this));
		yesButton.setOnClickListener(new ConfirmClickListener(this, url));
		unregister(); // the receiver of the last showing
		downloader = new Downloader(context);
		downloader.register(context);
		return dialogView;
	}

	/**
	 * Returns false before any dialog was built, so a first check is never blocked.
	 */
	public boolean isDownloading() {
		return downloader == null ? false : downloader.isDownloading();
	}

	public Dialog showDialog(String content, String url, String path,
			String fileName, String title) {
		dialog.setContentView(buildView(content, url, path, fileName, title));
		return dialog;
	}

	/** - 如若apk已经下载完成，则直接进行安装 - 否则，使用Download Manager下载文件 */
	public void installOrDownload() {
		if (!isDownloading()) {
			String[] install = DownloadPrefs.loadDownloadInfo(context);
			// Downloads again unless the saved URL equals the current one and the saved id still
			// resolves to an existing file that was handed to the installer. An exception here,
			// such as an unparsable id, is only printed.
			if (install != null) {
				try {
					if (!url.equals(install[0])
							|| !downloader.installIfDownloaded(context, Integer.valueOf(install[1]), fileName)) {
						downloader.download(url, title, directory, fileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				downloader.download(url, title, directory, fileName);
			}
		}
	}

	public void unregister() {
		try {
			if (downloader != null) downloader.unregister(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
