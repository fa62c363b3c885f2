/*
 * Lists the units of one book section, downloads each unit's two audio files, and opens the player
 * for units whose files are fully on disk. initView reads the section id, unit titles, per-section
 * unit counts and expected unit sizes from the launch extras. A unit is judged complete by
 * comparing the lengths of its files under speakDir with unitSizes. startFileDownload hands work
 * to a DownloadTask on a new thread. downloadUnit fetches a unit's files through downloadFile or
 * resumeDownloadFile, which add to the shared downloadedBytes and post what=2 progress messages to
 * downloadHandler. showDownloadConfirm sets downloadedBytes before a download starts, so progress
 * includes bytes already on disk.
 */
package com.privetia.englishprimary.zong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.HomeGroupActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.data.DataCenter;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.BaseDialog;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.common.DownloadDialog;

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

public class UnitSpeakActivity extends BaseActivity {
    /**
     * Identifies the book section; it indexes unitCounts, and together with termOffset it forms
     * the key for per-section preferences.
     */
    int sectionId;
    /**
     * Added to sectionId to build preference keys, and passed on to the player under
     * "termAddValue".
     */
    private int termOffset;  // 偏移项
    private String bookPath;
    String[] unitTitles; 
    /**
     * Indexed by sectionId, not by unit; isAllDownloaded and getRemainingSize loop up to
     * unitCounts[sectionId].
     */
    public int[] unitCounts; // 每册的单元数目
    /**
     * Expected bytes for each unit, indexed by unit; a unit counts as complete once its two local
     * files together reach this size.
     */
    int[] unitSizes;  // 单元大小
    
    private ListView unitListView;
    private Button downloadAllButton;
    private UnitListAdapter unitAdapter;
    
    DataCenter downloadManager;
    int retryCount;
    /**
     * Increased by downloadUnit only for a first-time download in which both files succeed.
     */
    int completedUnitCount;
    int unitBlockSize;
    /**
     * Increased once for each file that downloadFile or resumeDownloadFile reports as failed.
     */
    int failedFileCount;
    int downloadedFileCount;
    DownloadDialog downloadDialog;
    /**
     * Receives what=2 messages whose obj is the running downloadedBytes total as a Long.
     */
    Handler downloadHandler = new DownloadHandler(this);
    /**
     * Last unit opened in this section; saved in onDestroy and read back in initView under the
     * same key.
     */
    int lastUnitIndex;
    boolean darkMode;
    int textColor;
    int lineDrawableRes = 0;
    long downloadTotal;
    /**
     * Running byte count shared by the download methods and the confirm and interrupt dialogs;
     * showDownloadConfirm sets its starting value before each download.
     */
    long downloadedBytes;
    /**
     * Lets onResume skip the adapter refresh on the first resume, because onCreate has just filled
     * the list.
     */
    private boolean isFirstResume = true;
    private int bookVersion = 0;

    // 弹出是否继续下载的对话框
    final void showInterruptedDialog(int unitId, boolean allUnits) {
    	// The percentage is measured against downloadTotal when the whole section is being
    	// resumed, and against the single unit's expected size otherwise.
    	RetryDialog td = new RetryDialog(this, this, unitId, allUnits);
        String s = "";
        if (allUnits) {
            s = "" + CommonUtils.formatPercent(downloadedBytes, downloadTotal)
                    + "）" + "，" + "部分文件下载中断，点击下方按钮，可以继续下载。";
        } else {
            s = "" + CommonUtils.formatPercent(downloadedBytes, unitSizes[unitId])
                    + "）" + "，" + "部分文件下载中断，点击下方按钮，可以继续下载。";
        }
        td.showDialog("", s, "",
                "",
                false);
    }

    final void playUnit(int unit) {
        // An incomplete unit opens the download prompt instead of the player.
        if (!isUnitComplete(sectionId, unit)) {
            showDownloadConfirm(unit, false);
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(AppConstants.termIndexKey, sectionId);
            bundle.putInt(AppConstants.unitIndexKey, unit);
            String unitTitle = unitTitles[unit];
            bundle.putString(AppConstants.unitNameKey, unitTitle);
            bundle.putInt("termAddValue", termOffset);
            bundle.putBoolean(AppConstants.KEY_AUTO_PLAY, isAutoPlay(unit));
            startActivityAndMaybeFinish(bundle, SpeakPlayerBooksActivity.class, false);
            lastUnitIndex = unit;
            return;
        }
      
    }
    
	/**
	 * Returns false for every unit, so KEY_AUTO_PLAY is always put as false when a unit is opened
	 * from here.
	 */
	private boolean isAutoPlay(int unit) {

		return false;
	}


    final void redownloadUnit(int unit) {
        // A redownload is offered only for a unit with a positive expected size that is already
        // complete; otherwise the call does nothing.
        if (unitSizes[unit] > 0 && isUnitComplete(sectionId, unit)) {
            showDownloadConfirm(unit, true);
        }
    }

    /**
     * The download counter grows by count even when no points remain. Points then drop by
     * unitBlockSize for each unit and are clamped at zero. For example, 5 points with a block of 2
     * and a count of 3 gives a cost of 6 and leaves 0. The full cost, not the clamped difference,
     * is passed to UnitProgressTask.
     */
    final void consumeTimeCredit(int count) {
    	int remains = AppPrefs.getPoints(this);
        int count1 = AppPrefs.getWordBookDownloadCount(hostContext) + count;
        AppPrefs.setWordBookDownloadCount(hostContext, count1);
        if (remains <= 0) return;

        int cost = unitBlockSize * count;
        int left = remains - cost;
        if (left <= 0) {
            left = 0;
        }
        AppPrefs.setPoints(this, left);
        (new Thread(new UnitProgressTask(this, cost))).start();
    }

    /**
     * Sums the lengths of the unit's two local files, named speakDir + "a" or "b" + sectionId +
     * "_" + unit + audioFileExt; for section 2, unit 3 these are a2_3 and b2_3 plus the extension.
     * A missing file counts as zero. These are the same paths downloadUnit writes.
     */
    private long getDownloadedSize(int unit) {
        long totalSize = 0L;
        String[] paths = {
        		"a", "b"
        };
        for (int i = 0; i < paths.length; i++) {
            File file = new File(new StringBuilder(String.valueOf(AppConstants.speakDir)).append(paths[i])
            				.append(sectionId)
            				.append("_")
            				.append(unit)
            				.append(AppConstants.audioFileExt).toString());
            if (file.exists()) {
                totalSize += file.length();
            }
        }
        return totalSize;
    }

    private void applyThemeColors() {
        darkMode = isNightMode();
        if (darkMode) {
            lineDrawableRes = R.drawable.line_dark;
            textColor = getResources().getColor(R.color.dark_select_text_color);
        } else {
            lineDrawableRes = R.drawable.bg_line;
            textColor = getResources().getColor(R.color.dialog_title_txt_color);
        }
    }
    
    

    /**
     * Loops over every entry of unitTitles and counts those whose files are not yet complete.
     */
    final int countUndownloadedUnits() {
        int count = 0;
        for (int i = 0; i < unitTitles.length; i++) {
            if (!isUnitComplete(sectionId, i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starts a DownloadTask on a new thread so the network work stays off the calling thread.
     */
    public void startFileDownload(int index, int termIndex, boolean allUnits, boolean overwrite) {
        DownloadTask taskThread = new DownloadTask(this, index, termIndex, allUnits, overwrite);
        (new Thread(taskThread)).start();
    }

    /**
     * Checks run in order: network first, then storage through hasEnoughStorage(50); a failure at
     * either step shows a toast and no dialog.
     */
    public void showDownloadConfirm(int unitId, boolean reDownload) {
        if (!isNetworkConnected()) {
            showToast("");
            return;
        }
        if (!hasEnoughStorage(50)) {
            showToast("存储空间不足");
            return;
        }
        BaseDialog d = new UnitDownloadDialog(this, hostContext, reDownload, unitId);
        if (reDownload) {
            // 如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?
            downloadedBytes = 0L;
            d.showDialog("", "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?", "",
                    "", false);
            return;
        } else {
            // Starting from the bytes already on disk lets progress continue from a partial
            // earlier download.
            downloadedBytes = getDownloadedSize(unitId);
            String s = "";
            if (downloadedBytes > 0L) {
                // For example, a unit of 1000000 bytes with 400000 on disk leaves 600000 to fetch.
                int remain = (int) (unitSizes[unitId] - downloadedBytes);
                s = "你已下载该单元的部分文件（" + CommonUtils.formatPercent(downloadedBytes,
                                unitSizes[unitId]) + "），" + "剩余文件总大小为：" + formatSize(remain);
            } else {
                s = "本单元的单词、课文、翻译、讲解等文件总大小为：" + formatSize(unitSizes[unitId]);
                downloadedBytes = 0L;
            }
            String result = "";
            boolean isWifi = isWifiConnected();
            if (isWifi) {
                result = new StringBuilder(String.valueOf(s)).append(" ,当前为wifi网络，可直接下载。").toString();
            } else {
                // 请留意您的手机流量。
                result = new StringBuilder(String.valueOf(s)).append(" ，请留意您的手机流量。").toString();
            }
            d.showDialog( "", result, "","", false);
            return;
        }
    }

    /**
     * Complete means the combined length of the unit's two files has reached unitSizes for that
     * index.
     */
    public boolean isUnitComplete(int sectionId, int unitIndex) {
        return getDownloadedSize(unitIndex) >= unitSizes[unitIndex];
    }

    /**
     * If the file exists on a first try, the call is handed to resumeDownloadFile; on a second try
     * the old file is deleted and fetched in full. Any exception returns false.
     */
    public boolean downloadFile(String urlStr, String path, boolean isSecondTry) {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        boolean flag = true;
        File file = new File(path);
        if (file.exists()) {
            if (!isSecondTry) {
                return resumeDownloadFile(urlStr, path);
            }
            file.delete();
        }
        try {
            URL url = new URL(urlStr);
            URLConnection urlConn = url.openConnection();
            urlConn.setConnectTimeout(15000);
            urlConn.setReadTimeout(20000);
            InputStream inputStream = urlConn.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
 
            boolean append = false;
            // append is false, so the file is written from the start.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] buffer = new byte[102400];
            int length = 0;
            while (true) {
                length = bufferedInputStream.read(buffer, 0, buffer.length);
                if (length == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, length);
                // Each chunk adds to the shared counter, and the running total, not the chunk
                // size, is posted as a what=2 message.
                downloadedBytes += length;
                Message msg = new Message();
                Long progress = downloadedBytes;
                msg.obj = progress;
                msg.what = 2;
                downloadHandler.sendMessage(msg);
            }
            bufferedOutputStream.flush();
            // A finished file under 10000 bytes is deleted and the call reports failure.
            if (file.length() < 10000L) {
                file.delete();
                flag = false;
            }
            downloadedFileCount++;
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ex) {}
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ex) {}
            }
        }
    }

    /**
     * Fetches the unit's two files, from the remote prefix + "/speaka" or "/speakb" + unit +
     * REMOTE_FILE_SUFFIX, into the local "a" and "b" names that getDownloadedSize reads.
     * reDownload is passed as isSecondTry, so a redownload replaces existing files instead of
     * resuming them.
     */
    public void downloadUnit(int number, boolean reDownload) {
        String[] filenames = { "/speaka", "/speakb" };
        String dbSuffix = "";
        String dbName[] = new String[]{
        		"a","b"
        };
        String prefix = (new StringBuilder(String.valueOf(AppConstants.serverUrl)))
                .append(AppConstants.BOOK_PATH_PREFIX).append(bookPath).append(sectionId).toString();
        boolean dbs= true;
        for (int i = 0; i < filenames.length; i++) {
            String url = (new StringBuilder(String.valueOf(prefix)))
                    .append(filenames[i])
                    .append(number)
                    .append(AppConstants.REMOTE_FILE_SUFFIX).toString();
            String path = (new StringBuilder(String.valueOf(AppConstants.speakDir)))
                    .append(dbName[i])
                    .append(sectionId)
                    .append("_")
                    .append(number)
                    .append(AppConstants.audioFileExt).toString();
            // After a failed file the server URL is switched and the prefix rebuilt, so the
            // remaining file comes from the new serverUrl; the failed file is not retried in this
            // call.
            if (!downloadFile(url,path, reDownload)) {
                failedFileCount++;
                CommonUtils.switchServerUrl(this);
                prefix = (new StringBuilder(String.valueOf(AppConstants.serverUrl)))
                        .append(AppConstants.BOOK_PATH_PREFIX).append(bookPath).append(sectionId).toString();
                dbs = false;
            }
        }
        // Only a first-time download in which both files succeed adds to completedUnitCount.
        if (!reDownload && dbs == true) {
            completedUnitCount++;
            return;
        }
    }

    /**
     * Continues a partial file by seeking to its current length and requesting the rest with a
     * Range header from that offset; any exception returns false.
     */
    public boolean resumeDownloadFile(String url, String path) {
        boolean result = true;
        HttpURLConnection urlconn = null;
        try {
        	File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile output = new RandomAccessFile(new File(path), "rw");
            long output_length = output.length();
            output.seek(output_length);
            URL url1 = new URL(url); 
            urlconn = (java.net.HttpURLConnection)url1.openConnection();
            urlconn.setConnectTimeout(15000);
            urlconn.setReadTimeout(20000);
            urlconn.setRequestProperty("User-Agent", "");
            urlconn.setRequestProperty("RANGE", "bytes=" + output_length + "-");
            byte buf[] = new byte[1024];
            InputStream input = urlconn.getInputStream();
            if (urlconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The server ignored the range and sends the whole file: it replaces the part on disk.
                output.setLength(0);
                output_length = 0;
            }
            // output_length appears on both sides, so this holds only when getContentLength() is
            // zero or negative; the file is then left as it is and success is reported.
            if (output_length >= output_length + urlconn.getContentLength()) {
                input.close();
                output.close();
                result = true;
                return result;
            }
            int len = 0;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
                // Reports progress as the same running total that downloadFile uses.
                downloadedBytes = len + downloadedBytes;
                Message msg = new Message();
                Long progress = downloadedBytes;
                msg.obj = progress;
                msg.what = 2;
                downloadHandler.sendMessage(msg);
            }
            input.close();
            output.close();
            downloadedFileCount++;
            return true;
        } catch (FileNotFoundException filenotfoud) {
            filenotfoud.printStackTrace();
            return false;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (urlconn != null) {
                urlconn.disconnect();
            }
        }
    }

    /**
     * Extras are optional: without them sectionId stays 0 and the unit arrays stay null.
     * Preferences use the key sectionId + termOffset, so section 1 with an offset of 6 uses key 7.
     * View lookups here require setContentView to have run first.
     */
    public void initView() {
        bookVersion = AppPrefs.getBookVersion(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sectionId = bundle.getInt(AppConstants.termIndexKey);
            String title = bundle.getString(AppConstants.termNameKey);
            setTopBar(title);
            bookPath = bundle.getString(AppConstants.urlDirKey);
            unitCounts = bundle.getIntArray(AppConstants.termCountArrayKey);
            unitTitles = bundle.getStringArray(AppConstants.unitNameArrayKey);
            unitSizes = bundle.getIntArray(AppConstants.fileSizeArrayKey);
            termOffset = bundle.getInt("termAddValue");
        }
        lastUnitIndex = AppPrefs.getLastUnitIndex(hostContext, sectionId + termOffset);
        applyThemeColors();
        unitBlockSize = AppConstants.UNIT_POINTS;
        downloadAllButton = (Button) findViewById(R.id.unit_download_all);
        unitListView = (ListView) findViewById(R.id.unit_listview);
        unitAdapter = new UnitListAdapter(this);
        unitListView.setAdapter(unitAdapter);
        downloadDialog = new DownloadDialog(this, isNightMode());
        unitListView.setSelection(AppPrefs.getListScrollIndex(hostContext, sectionId + termOffset));
        downloadManager = DataCenter.getInstance(this);
        return;
    }


    public void refreshList() {
        unitAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the progress dialog to zero and closes it before redrawing the list.
     */
    public void refreshProgress() {
        if (downloadDialog != null) {
            downloadDialog.updateProgress(0);
            downloadDialog.cancel();
        }
        unitAdapter.notifyDataSetChanged();
    }

    // 显示或隐藏全部下载按钮
    public void updateDownloadAllButton() {
        // 0 and 8 are View.VISIBLE and View.GONE. The button is shown only when
        // getStatusBarHeight() is positive and some unit of the section is incomplete, and a new
        // listener is attached on each call.
        if (getStatusBarHeight() > 0 && !isAllDownloaded()) {
            downloadAllButton.setVisibility(0);
            downloadAllButton.setOnClickListener(new DownloadClickListener(this));
            return;
        } else {
            downloadAllButton.setVisibility(8);
            return;
        }
    }

    /**
     * Returns true when dbDir is a directory with at least 14 entries, or with fewer while
     * HomeGroupActivity.lastTab is above 8; a missing directory gives false, and a null listing
     * counts as 0 entries.
     */
    public boolean hasOfflineData() {
        boolean result = false;
        File offlineDir = new File(AppConstants.dbDir);
        if (offlineDir.exists() && offlineDir.isDirectory()) {
            int fileNumber = offlineDir.listFiles() != null ? offlineDir.listFiles().length : 0;
            if (fileNumber < 14) {
                if (HomeGroupActivity.lastTab > 8) {
                    result = true;
                }
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    public boolean isAllDownloaded() {
        for (int index = 0; index < unitCounts[sectionId]; index++) {
            if (!isUnitComplete(sectionId, index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expected bytes minus on-disk bytes across the section's units; for example, sizes 300 and
     * 500 with 300 and 100 on disk give 400.
     */
    public int getRemainingSize() {
        int downloaded = 0;
        int total = 0;
        for (int index = 0; index < unitCounts[sectionId]; index++) {
            downloaded = (int) (downloaded + getDownloadedSize(index));
            total += unitSizes[index];
        }
        return total - downloaded;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_unit);
        initView();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved under the same sectionId + termOffset key that initView reads.
        AppPrefs.setLastUnitIndex(hostContext, sectionId + termOffset, lastUnitIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDownloadAllButton();
        if (!isFirstResume) {
            unitAdapter.notifyDataSetChanged();
        }
        isFirstResume = false;
    }


}
