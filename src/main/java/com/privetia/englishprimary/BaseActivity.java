/*
 * Base activity that the app's screens extend, holding shared helpers for screen setup,
 * navigation, progress dialogs, storage and network checks, and night-mode display. onCreate
 * stores the activity as hostContext and records the display size, so later helpers that use
 * hostContext must run after super.onCreate. One lazily created progress dialog is shared by
 * showProgress, showProgressCancelable and showLoading until hideProgress dismisses and drops it.
 * startActivityNoExitAnim sets a one-shot flag that the overridden finish reads to skip its
 * slide-right exit transition.
 */
package com.privetia.englishprimary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.ProgressDialog;

public class BaseActivity extends Activity {

	/**
	 * Set to this activity in onCreate and used by the navigation, toast and message-dialog
	 * helpers, so it is null if they run before onCreate.
	 */
	public Context hostContext;

	/**
	 * Created on first show and set back to null by hideProgress, so the next show builds a new
	 * dialog.
	 */
	private ProgressDialog progressDialog = null;

	/** The call-state listener that a player registers; onDestroy unregisters it. */
	protected PhoneStateListener callStateListener;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostContext = this;
		// Display width and height in pixels are read once here, so subclasses can use screenWidth
		// and screenHeight after calling super.onCreate.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public int screenWidth;
	public int screenHeight;

	private ImageView nightImage;

	/**
	 * Applies the slide-left transition on the parent activity, not on this one, so the caller
	 * must be hosted inside a parent activity.
	 */
	public void startActivityWithExtras(Bundle bundle, Class cls) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
		BaseActivity.this.getParent().overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Starts through hostContext and applies the slide-left transition on this activity; with
	 * isFinish true, finish then also applies its slide-right exit transition.
	 */
	public void startActivityAndMaybeFinish(Bundle bundle, Class cls,
			boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(hostContext, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		hostContext.startActivity(intent);
		BaseActivity.this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		if (isFinish) {
			finish();
		}
	}

	public void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.create(BaseActivity.this);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void showMessageDialog(String title,String msg) {
		new DismissDialog(this,this.hostContext).show(title,msg);
	}

	/**
	 * The cancelable setting stays on the shared dialog, so later showProgress or showLoading
	 * calls keep it until hideProgress discards the dialog.
	 */
	public void showProgressCancelable(String msg, boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.create(BaseActivity.this);
		}
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public boolean isNightMode() {
		return AppPrefs.isNightDay(this);
	}

	/**
	 * size is in megabytes: available blocks times block size gives bytes, divided twice by 1024;
	 * for example, 262144 blocks of 4096 bytes give 1024 MB, so size 1024 returns true and 1025
	 * returns false.
	 */
	public boolean hasEnoughStorage(int size) {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getAvailableBlocks();
		blockCount = blockCount * blockSize / 1024 / 1024;
		if (blockCount >= size) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Keeps two decimal places by padding the float's text with "000" and cutting two characters
	 * past the dot, e.g. 1536 gives "1.5000" and "1.50KB", and 2621440 gives "2.50MB"; zero gives
	 * "0", while sizes from 1 to 1023 and negative sizes match no branch and return null.
	 */
	public String formatSize(int size) {
		String result = null;
		if (size == 0) {
			result = "0";
		} else if (size >= 1024 * 1024 * 1024) {
			float s = (float) size / (1024 * 1024 * 1024);
			String ss = String.valueOf(s);
			int a = ss.indexOf(".");
			result = ss + "000";
			result = result.substring(0, a + 3) + "GB";
		} else if (size >= 1024) {
			// Below a megabyte the size is given in KB, so the quotient stays at 1 or more and
			// String.valueOf never writes it in the E form.
			boolean mb = size >= 1024 * 1024;
			float s = (float) size / (mb ? 1024 * 1024 : 1024);
			String ss = String.valueOf(s);
			int a = ss.indexOf(".");
			result = ss + "000";
			result = result.substring(0, a + 3) + (mb ? "MB" : "KB");
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows or hides the base_iv_night view to follow the night-mode preference; layouts without
	 * that view are left unchanged.
	 */
	public void updateNightImage() {
		nightImage = (ImageView) findViewById(R.id.base_iv_night);
		Log.v("info", "" + nightImage);
		if (nightImage != null) {
			if (isNightMode()) {
				nightImage.setVisibility(View.VISIBLE);
			} else {
				nightImage.setVisibility(View.GONE);
			}
		}
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * One-shot flag: true only between startActivityNoExitAnim calling finish and finish reading
	 * it.
	 */
	private boolean noExitAnim = false;

	/**
	 * Unlike startActivityAndMaybeFinish, sets no enter transition and, when finishing, suppresses
	 * the exit transition too.
	 */
	public void startActivityNoExitAnim(Bundle bundle, Class cls,
			boolean isFinish) {
		Intent intent = new Intent();
		intent.setClass(hostContext, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		hostContext.startActivity(intent);
		if (isFinish) {
			noExitAnim = true;
			finish();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(hostContext, msg, 2000).show();
	}

	protected void onDestroy() {
		if (callStateListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Every finish plays the slide-right transition unless noExitAnim was set, and the flag is
	 * cleared so only that one finish skips it.
	 */
	public void finish() {
		super.finish();
		if (noExitAnim) {
			noExitAnim = false;
		} else {
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	// 检查网络连接
	public boolean isWifiConnected() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks only at the Wi-Fi network type, so an active mobile connection still yields false.
		NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		return wifi == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Returns the points value stored in AppPrefs, with negative values raised to 0.
	 */
	public int getStatusBarHeight() {
		int pointStatus = AppPrefs.getPoints(this);
		if (pointStatus < 0) {
			pointStatus = 0;
		}
		return pointStatus;
	}

	public String getStringRes(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * Each part is optional: views missing from the current layout are skipped; night mode shows
	 * the top-bar night icon and switches content_layout to dark_bg_color.
	 */
	public void setTopBar(String text) {
		TextView topText = (TextView) findViewById(R.id.topbar_text);
		if (topText != null) {
			topText.setText(text);
		}

		ImageView topLeftView = (ImageView) findViewById(R.id.topbar_left_iv);
		if (topLeftView != null) {
			// The left top-bar image receives a FinishOnClickListener built with this activity.
			topLeftView.setOnClickListener(new FinishOnClickListener(this));
		}
		ImageView topNightImage = (ImageView) findViewById(R.id.topbar_night_iv);
		if (topNightImage != null) {
			if (AppPrefs.isNightDay(this)) {
				topNightImage.setVisibility(View.VISIBLE);
			} else {
				topNightImage.setVisibility(View.GONE);
			}
		}
		View bgView = findViewById(R.id.content_layout);
		if (bgView != null) {
			if (AppPrefs.isNightDay(this)) {
				bgView.setBackgroundColor(getResources().getColor(
						R.color.dark_bg_color));
			} else {
				bgView.setBackgroundColor(getResources().getColor(
						R.color.bg_color));
			}
		}

	}

	public void showLoading() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.create(BaseActivity.this);
		}
		progressDialog.setMessage("数据加载中，请稍候...");
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Unlike isWifiConnected, checks whichever network is active, and returns false when there is
	 * none.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			return info.isConnected();
		} else {
			return false;
		}
	}

}
