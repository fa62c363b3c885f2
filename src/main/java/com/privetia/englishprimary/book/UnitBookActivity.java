/*
 * Lists the units of one book, checks which units have their audio files fully on disk, and either
 * opens the player activity for the current book type or offers to download what is missing.
 * initUnitPage reads the book id, path, unit counts, names and sizes from the launching intent;
 * later methods index those arrays by unit or by bookId. Downloads run on worker threads, where
 * downloadUnitFiles builds a URL and a local path per file key and downloadFile or
 * resumeDownloadFile streams each file. Both add to the shared downloadedBytes counter and post it
 * to messageHandler as message what 2.
 */
package com.privetia.englishprimary.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.BaseDialog;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.common.DownloadDialog;
import com.privetia.englishprimary.data.DataCenter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UnitBookActivity extends BaseActivity {

	private ListView unitListView;
	/**
	 * Lets onResume skip its list refresh on the first resume, because onCreate has just refreshed
	 * the list.
	 */
	private boolean firstResume = true;

	int lineDrawableRes = 0;
	int selectTextColor;
	boolean nightMode;
	int bookId;
	/**
	 * Indexed by bookId, not by unit; isAllUnitsDownloaded and getRemainingBytes take their loop
	 * bound from unitCounts[bookId].
	 */
	public int[] unitCounts;
	String[] unitNames;
	/**
	 * Expected byte total per unit, indexed by unit. isUnitDownloaded compares the summed local
	 * file lengths against it, so a unit whose size is 0 or less always counts as downloaded.
	 */
	int[] unitSizes;
	private String bookPath;

	DownloadDialog unitDownloadState;
	/**
	 * Running byte total shared by downloadUnit, which presets it, and the download methods, which
	 * add every chunk read on the worker thread and post the new value to messageHandler.
	 */
	long downloadedBytes;
	long totalBytes;
	int queued;
	/**
	 * Incremented once per file that downloadUnitFiles fails to fetch; each failure also switches
	 * the server URL.
	 */
	int failedCount;
	int retryCount;
	int completedFileCount;

	private UnitListAdapter adapter;
	int lastSelectedUnit;

	int unitScale;

	private Button downloadAllButton;

	private int termOffset;

	/**
	 * Chosen from AppPrefs in initUnitPage. Values 0 to 5 each select their own file keys, local
	 * directory, remote names and player activity; any other value matches no branch.
	 */
	private int bookType = 0;

	DataCenter downloadManager;

	/**
	 * A complete unit is opened in the player for bookType, and the unit is remembered for
	 * onDestroy to save. An incomplete unit gets the download prompt instead. The bundle carries
	 * the book and unit indexes, unit name, term offset and locked flag.
	 */
	final void openUnitPlayer(int unit) {
		if (isUnitDownloaded(bookId, unit)) {
			Bundle bundle = new Bundle();
			bundle.putInt(AppConstants.termIndexKey, bookId);
			bundle.putInt(AppConstants.unitIndexKey, unit);
			String unitName = unitNames[unit];
			bundle.putString(AppConstants.unitNameKey, unitName);
			bundle.putInt("termAddValue", termOffset);
			bundle.putBoolean(AppConstants.KEY_UNIT_LOCKED, isUnitLocked(unit));
			if (bookType == 0) {
				startActivityAndMaybeFinish(bundle, PlayerBooksActivity.class,
						false);
			} else if (bookType == 1) {
				startActivityAndMaybeFinish(bundle, WysPlayerBooksActivity.class,
						false);
			} else if (bookType == 2) {
				startActivityAndMaybeFinish(bundle, NjbPlayerBooksActivity.class,
						false);
			} else if (bookType == 3) {
				startActivityAndMaybeFinish(bundle, YiqiRjbPlayerBooksActivity.class,
						false);
			} else if (bookType == 4) {
				startActivityAndMaybeFinish(bundle,YiqiWysPlayerBooksActivity.class,false);
			} else if (bookType == 5) {
				startActivityAndMaybeFinish(bundle, JtbPlayerBooksActivity.class,
						false);
			}
			lastSelectedUnit = unit;
		} else {
			downloadUnit(unit, false);
		}
	}

	/**
	 * Only a unit with a positive size that is already complete gets the forced re-download
	 * prompt; partial units go through openUnitPlayer's normal prompt instead.
	 */
	final void redownloadUnit(int unit) {
		if ((unitSizes[unit] > 0) && isUnitDownloaded(bookId, unit)) {
			downloadUnit(unit, true);
		}
	}

	private boolean isUnitLocked(int unit) {
		// Returns false, so KEY_UNIT_LOCKED is always false in the player bundle.
		return false;
	}

	/**
	 * Adds count to the stored download counter. Points are charged only when above zero, and the
	 * stored value is clamped at zero. With 100 points, unitScale 10 and count 3, cost is 30 and
	 * 70 is stored; with 20 points, 0 is stored while UnitPointsUpdater still gets cost 30.
	 */
	final void addStudyProgress(int count) {
		int points = AppPrefs.getPoints(this);
		int total = AppPrefs.getWordBookDownloadCount(hostContext) + count;
		AppPrefs.setWordBookDownloadCount(hostContext, total);
		if (points > 0) {
			int cost = unitScale * count;
			int remaining = points - cost;
			AppPrefs.setPoints(this, remaining <= 0 ? 0 : remaining);
			new Thread(new UnitPointsUpdater(this, cost)).start();
		}
	}

	Handler messageHandler = new UnitBookHandler(this);

	private void applyTheme() {
		nightMode = isNightMode();
		if (nightMode) {
			lineDrawableRes = R.drawable.line_dark;
			selectTextColor = getResources()
					.getColor(R.color.dark_select_text_color);
		} else {
			lineDrawableRes = R.drawable.bg_line;
			selectTextColor = getResources()
					.getColor(R.color.dialog_title_txt_color);
		}
	}

	/**
	 * With forceRedownload the percent is measured against totalBytes; without it, against the
	 * unit's expected size.
	 */
	final void showResumeDialog(int unit, boolean forceRedownload) {
		BaseDialog dialog = new UnitDownloadDialog(this, this, unit,
				forceRedownload);
		String title = "提示";
		String message;
		if (forceRedownload) {
			message = "已下载（" + CommonUtils.formatPercent(downloadedBytes,totalBytes) + "），部分文件下载中断，点击下方按钮，可以继续下载。";
		} else {
			message = "已下载（"+ CommonUtils.formatPercent(downloadedBytes, unitSizes[unit]) +"），部分文件下载中断，点击下方按钮，可以继续下载。";
		}
		dialog.showDialog(title, message, "继续下载", "取消", false);
	}

	/**
	 * Counts over unitNames.length, whereas isAllUnitsDownloaded bounds its loop by
	 * unitCounts[bookId].
	 */
	final int countMissingUnits() {
		int missing = 0;
		for (int idx = 0; idx < unitNames.length; idx++) {
			if (!isUnitDownloaded(bookId, idx)) {
				missing++;
			}
		}
		return missing;
	}

	/**
	 * Runs UnitDownloadTask on a new thread so the network and file work stays off the UI thread.
	 */
	public void startDownload(int bookId, int unit, boolean autoReset,
			boolean showDialog) {
		UnitDownloadTask task = new UnitDownloadTask(this, bookId, unit,
				autoReset, showDialog);
		new Thread(task).start();

	}

	/**
	 * Fails fast with a toast when there is no network or hasEnoughStorage(50) is false. Otherwise
	 * it presets downloadedBytes so progress starts from what is on disk, or from 0 for a forced
	 * re-download, and shows a UnitAccessDialog.
	 */
	public void downloadUnit(final int unit, boolean forceRedownload) {
		if (!isNetworkConnected()) {
			showToast("网络连接失败");
			return;
		}
		if (!hasEnoughStorage(50)) {
			showToast("存储空间不足");
			return;
		}
		BaseDialog dialog = new UnitAccessDialog(this, hostContext,
				forceRedownload, unit);
		String title = "提示";
		String message;
		if (forceRedownload) {
			downloadedBytes = 0L;
			message = "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?";
			dialog.showDialog(title, message, "重新下载", "取消", false);
		} else {
			downloadedBytes = getDownloadedBytes(unit);
			if (downloadedBytes > 0L) {
				// Expected size minus bytes on disk: a 1,000,000 byte unit with 400,000 bytes
				// present reports 600,000 remaining.
				int remaining = (int) (unitSizes[unit] - downloadedBytes);
				message = "你已下载该单元的部分文件（"
						+ CommonUtils.formatPercent(downloadedBytes,
								unitSizes[unit]) + "），剩余文件总大小为："
						+ formatSize(remaining);
			} else {
				message = "本单元的单词、课文、翻译、讲解等文件总大小为：" + formatSize(unitSizes[unit]);
				downloadedBytes = 0L;
			}
			message = isWifiConnected() ? message + " ,当前为wifi网络，可直接下载。"
					: message + " ，请留意您的手机流量。";

			dialog.showDialog(title, message, "下载", "取消", false);
		}
	}

	public boolean isUnitDownloaded(int bookId, int unit) {
		long localSize = getDownloadedBytes(unit);
		return localSize >= unitSizes[unit];
	}

	/**
	 * Sums the lengths of the unit's files that exist under the directory for bookType. Each path
	 * is directory + key + bookId + "_" + unit + audioFileExt, so bookType 1, key "b", bookId 3
	 * and unit 2 give wysDir + "b3_2" + audioFileExt. An unknown bookType yields 0.
	 */
	private long getDownloadedBytes(int unit) {
		long size = 0;
		if (bookType == 0) {
			String[] fileKeys = { "2014a", "2014b", "2014c", "2014d" };
			for (String key : fileKeys) {
				String filePath = AppConstants.rjbDir + key + bookId + "_" + unit
						+ AppConstants.audioFileExt;
				File file = new File(filePath);
				if (file.exists()) {
					size += file.length();
				}
			}
		} else if (bookType == 1) {
			String[] fileKeys = { "a", "b", "c" };
			for (String key : fileKeys) {
				String filePath = AppConstants.wysDir + key + bookId + "_" + unit
						+ AppConstants.audioFileExt;
				File file = new File(filePath);
				if (file.exists()) {
					size += file.length();
				}
			}
		} else if(bookType == 2) {
			String[] fileKeys = { "a", "b", "c", "d" };
			for (String key : fileKeys) {
				String filePath = AppConstants.njbDir + key + bookId + "_" + unit
						+ AppConstants.audioFileExt;
				File file = new File(filePath);
				if (file.exists()) {
					size += file.length();
				}
			}
		} else if(bookType == 3) {
			String[] fileKeys = { "a", "b", "c", "d", "e" };
			for (String key : fileKeys) {
				String filePath = AppConstants.yiqiRjbDir + key + bookId + "_" + unit
						+ AppConstants.audioFileExt;
				File file = new File(filePath);
				if (file.exists()) {
					size += file.length();
				}
			}
		} else if (bookType == 4) {
			String[] fileKeys = { "a", "b", "c"};
			for (String key : fileKeys) {
				String filePath = AppConstants.yiqiWysDir + key + bookId + "_" + unit
						+ AppConstants.audioFileExt;
				File file = new File(filePath);
				if (file.exists()) {
					size += file.length();
				}
			}
		} else if (bookType == 5) {
			String[] fileKeys = { "a", "b", "c", "d" };
			for (String key : fileKeys) {
				String filePath = AppConstants.jtbDir + key + bookId + "_" + unit
						+ AppConstants.audioFileExt;
				File file = new File(filePath);
				if (file.exists()) {
					size += file.length();
				}
			}
		}
		return size;
	}

	/**
	 * When forceNew is false and a partial file exists, the work goes to resumeDownloadFile.
	 * Otherwise the file is written from scratch in 100 KB chunks, with each chunk posted as
	 * progress. Any exception returns false.
	 */
	public boolean downloadFile(String url, String savePath, boolean forceNew) {
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		File file = new File(savePath);
		if (file.exists()) {
			if (forceNew) {
				file.delete();
			} else {
				return resumeDownloadFile(url, savePath);
			}
		}
		boolean success = true;
		try {
			URL targetUrl = new URL(url);
			URLConnection conn = targetUrl.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			InputStream stream = conn.getInputStream();
			input = new BufferedInputStream(stream);
			output = new BufferedOutputStream(new FileOutputStream(file, false));
			byte buffer[] = new byte[1024 * 100];
			for (int read = 0; (read = input.read(buffer, 0, buffer.length)) != -1;) {
				output.write(buffer, 0, read);
				downloadedBytes += read;
				Message message = new Message();
				message.obj = downloadedBytes;
				message.what = 2;
				messageHandler.sendMessage(message);
			}
			output.flush();
			// 小于500字节的文件视为下载失败
			if (file.length() < 500) {
				file.delete();
				success = false;
			}
			// Reached after the stream ends, whether or not the size check just above kept the
			// file.
			completedFileCount++;
			return success;

		} catch (final Exception e) {
			e.printStackTrace();
			success = false;
			return success;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * showDialog is passed to downloadFile as forceNew, so true rewrites every file and false
	 * resumes existing ones. Each remote URL is serverUrl + BOOK_PATH_PREFIX + bookPath + bookId +
	 * "/" + remote name + unit + REMOTE_FILE_SUFFIX.
	 */
	public void downloadUnitFiles(int unit, boolean showDialog) {
		boolean success = true;
		if (bookType == 0) {
			String[] fileUrls = { "/unitbooka", "/unitbookb", "/unitbookc",
					"/unitbookd" };
			String[] fileKeys = { "2014a", "2014b", "2014c", "2014d" };
			String baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath + bookId;
			for (int idx = 0; idx < fileUrls.length; idx++) {
				if (!downloadFile(
						baseUrl + fileUrls[idx] + unit + AppConstants.REMOTE_FILE_SUFFIX,
						AppConstants.rjbDir + fileKeys[idx] + bookId + "_" + unit
								+ AppConstants.audioFileExt, showDialog)) {
					failedCount++;
					// baseUrl is rebuilt from serverUrl after the switch so the remaining files
					// in this loop use the current server.
					CommonUtils.switchServerUrl(this);
					baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath
							+ bookId;
					success = false;
				}
			}
		} else if (bookType == 1) {
			// On failure, the later files switch servers the same way as the bookType 0 branch.
			String[] fileUrls = { "/unitbooka", "/unitbookb", "/unitbookc" };
			String[] fileKeys = { "a", "b", "c" };
			String baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath + bookId;
			for (int idx = 0; idx < fileUrls.length; idx++) {
				if (!downloadFile(
						baseUrl + fileUrls[idx] + unit + AppConstants.REMOTE_FILE_SUFFIX,
						AppConstants.wysDir + fileKeys[idx] + bookId + "_" + unit
								+ AppConstants.audioFileExt, showDialog)) {
					failedCount++;
					CommonUtils.switchServerUrl(this);
					baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath
							+ bookId;
					success = false;
				}
			}
		}else if(bookType == 2) {
			String[] fileUrls = { "/unitbooka", "/unitbookb", "/unitbookc", "/unitbookd"};
			String[] fileKeys = { "a", "b", "c", "d"};
			String baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath + bookId;
			for (int idx = 0; idx < fileUrls.length; idx++) {
				if (!downloadFile(
						baseUrl + fileUrls[idx] + unit + AppConstants.REMOTE_FILE_SUFFIX,
						AppConstants.njbDir + fileKeys[idx] + bookId + "_" + unit
								+ AppConstants.audioFileExt, showDialog)) {
					failedCount++;
					CommonUtils.switchServerUrl(this);
					baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath
							+ bookId;
					success = false;
				}
			}
		} else if(bookType == 3) {
			String[] fileUrls = { "/yiqi_rjb_unitbook_a", "/yiqi_rjb_unitbook_b", "/yiqi_rjb_unitbook_c", "/yiqi_rjb_unitbook_d", "/yiqi_rjb_unitbook_e"};
			String[] fileKeys = { "a", "b", "c", "d", "e"};
			String baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath + bookId;
			for (int idx = 0; idx < fileUrls.length; idx++) {
				if (!downloadFile(
						baseUrl + fileUrls[idx] + unit + AppConstants.REMOTE_FILE_SUFFIX,
						AppConstants.yiqiRjbDir + fileKeys[idx] + bookId + "_" + unit
								+ AppConstants.audioFileExt, showDialog)) {
					failedCount++;
					CommonUtils.switchServerUrl(this);
					baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath
							+ bookId;
					success = false;
				}
			}
		} else if (bookType == 4) {
			String[] fileUrls = { "/yiqi_wys_unitbook_a", "/yiqi_wys_unitbook_b", "/yiqi_wys_unitbook_c"};
			String[] fileKeys = { "a", "b", "c"};
			String baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath + bookId;
			for (int idx = 0; idx < fileUrls.length; idx++) {
				if (!downloadFile(
						baseUrl + fileUrls[idx] + unit + AppConstants.REMOTE_FILE_SUFFIX,
						AppConstants.yiqiWysDir + fileKeys[idx] + bookId + "_" + unit
								+ AppConstants.audioFileExt, showDialog)) {
					failedCount++;
					CommonUtils.switchServerUrl(this);
					baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath
							+ bookId;
					success = false;
				}
			}
		} else if (bookType == 5) {
			String[] fileUrls = { "/jtb_unitbook_a", "/jtb_unitbook_b", "/jtb_unitbook_c", "/jtb_unitbook_d"};
			String[] fileKeys = { "a", "b", "c", "d"};
			String baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath + bookId;
			for (int idx = 0; idx < fileUrls.length; idx++) {
				if (!downloadFile(
						baseUrl + fileUrls[idx] + unit + AppConstants.REMOTE_FILE_SUFFIX,
						AppConstants.jtbDir + fileKeys[idx] + bookId + "_" + unit
								+ AppConstants.audioFileExt, showDialog)) {
					failedCount++;
					CommonUtils.switchServerUrl(this);
					baseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath
							+ bookId;
					success = false;
				}
			}
		}

		// retryCount rises only on a resuming pass in which every file succeeded.
		if (!showDialog && success) {
			retryCount++;
		}
	}

	/**
	 * Appends to the local file from its current length by sending a Range header. For a 206 reply
	 * with content length 6,000 after 4,000 local bytes, contentLength is 10,000 and reading
	 * continues. A 404 makes getInputStream throw FileNotFoundException; other errors land in the
	 * generic catch, and both return false.
	 */
	public boolean resumeDownloadFile(String url, String path) {
		HttpURLConnection connection = null;
		try {
			File downloadFile = new File(path);
			if (!downloadFile.exists()) {
				downloadFile.createNewFile();
			}
			RandomAccessFile output = new RandomAccessFile(new File(path), "rw");
			long localSize = output.length();
			output.seek(localSize); // 移动文件指针至localSize

			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(20000);
			connection.setRequestProperty("User-Agent", "NetFox");
			connection.setRequestProperty("RANGE", "bytes=" + localSize + "-");
			final byte[] buffer = new byte[1024];
			InputStream input = connection.getInputStream();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The server ignored the range and sends the whole file: it replaces the part on disk.
				output.setLength(0);
				localSize = 0;
			}
			// getContentLength returns -1 when the length is unknown, which can make localSize
			// reach this sum and end the call as complete.
			long contentLength = connection.getContentLength() + localSize;
			if (localSize >= contentLength) {
				input.close();
				output.close();
				return true;
			}
			int read = 0;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read); // 写入buffer字节
				downloadedBytes += read;
				Message message = new Message();
				message.obj = downloadedBytes;
				message.what = 2;
				messageHandler.sendMessage(message);
			}
			input.close();
			output.close();

			completedFileCount++;
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return false;
	}

	/**
	 * Must run after setContentView because it looks up views. bookId + termOffset is the
	 * preferences key for the last unit and the scroll position, matching the key onDestroy
	 * writes.
	 */
	public void initUnitPage() {
		bookType = AppPrefs.getBookVersion(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bookId = extras.getInt(AppConstants.termIndexKey);
			setTopBar(extras.getString(AppConstants.termNameKey));
			bookPath = extras.getString(AppConstants.urlDirKey);
			unitCounts = extras.getIntArray(AppConstants.termCountArrayKey);
			unitNames = extras.getStringArray(AppConstants.unitNameArrayKey);
			unitSizes = extras.getIntArray(AppConstants.fileSizeArrayKey);
			termOffset = extras.getInt("termAddValue");
		}
		lastSelectedUnit = AppPrefs.getLastUnitIndex(hostContext, bookId
				+ termOffset);
		applyTheme();
		unitScale = AppConstants.UNIT_POINTS;
		downloadAllButton = (Button) findViewById(R.id.unit_download_all);
		this.unitListView = (ListView) findViewById(R.id.unit_listview);
		adapter = new UnitListAdapter(this);
		unitListView.setAdapter(adapter);
		unitDownloadState = new DownloadDialog(this, isNightMode());
		unitListView.setSelection(AppPrefs.getListScrollIndex(hostContext,
				bookId + termOffset));
		downloadManager = DataCenter.getInstance(this);
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets and closes the progress dialog before redrawing the list with the new download
	 * states.
	 */
	public void refreshAll() {
		if (unitDownloadState != null) {
			unitDownloadState.updateProgress(0);
			unitDownloadState.cancel();
		}
		adapter.notifyDataSetChanged();
	}

	public void updateDownloadAllButton() {
		// The button shows only while getStatusBarHeight is positive and at least one unit is
		// incomplete; it is re-evaluated on every resume.
		if ((getStatusBarHeight() > 0) && !isAllUnitsDownloaded()) {
			downloadAllButton.setVisibility(View.VISIBLE);
			downloadAllButton
					.setOnClickListener(new DownloadClickListener(this));
		} else {
			downloadAllButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断数据目录是否已准备好
	 * @return 数据是否准备好
	 */
	public boolean isDataReady() {
		File externalFile = new File(AppConstants.dbDir);
		boolean ready = false;
		if (externalFile.exists() && externalFile.isDirectory()) {
			// listFiles can return null, so a null result counts as 0 entries.
			int count = (externalFile.listFiles() == null ? 0 : externalFile
					.listFiles().length);
			if (count >= 14) {
				ready = true;
			} else {
				if (HomeGroupActivity.lastTab>8) {
					ready = true;
				} 
			}
		}
		return ready;
	}

	public boolean isAllUnitsDownloaded() {
		for (int idx = 0; idx < unitCounts[bookId]; idx++) {
			if (!isUnitDownloaded(bookId, idx)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Subtracts the bytes on disk from the total expected size over unitCounts[bookId] units. The
	 * long from getDownloadedBytes is narrowed to int by the compound assignment, and the result
	 * goes negative if local files exceed their expected sizes.
	 */
	public int getRemainingBytes() {
		int size = 0;
		int needed = 0;
		for (int idx = 0; idx < unitCounts[bookId]; idx++) {
			size += getDownloadedBytes(idx);
			needed += unitSizes[idx];
		}
		return needed - size;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		// Loads the extras and views first, so refreshList has an adapter to notify.
		initUnitPage();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saved under the same bookId + termOffset key that initUnitPage reads back.
		AppPrefs.setLastUnitIndex(hostContext, bookId + termOffset,
				lastSelectedUnit);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateDownloadAllButton();
		if (!firstResume) {
			// Later resumes redraw the list so that file changes made while the page was hidden
			// show up.
			adapter.notifyDataSetChanged();
		}
		firstResume = false;
	}

}
