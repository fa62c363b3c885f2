/*
 * Lists the units of one term, described by the launching intent's extras, and gets each unit's
 * audio file onto local storage before opening a player for it. Tapping a complete unit opens
 * PlayerWordsActivity or ListenPlayerActivity; an incomplete unit goes through promptDownload to a
 * UnitDownloadDialog, and the download-all button goes through DownloadAllClickListener. Confirmed
 * downloads run on threads started by startDownloadThread and post progress to messageHandler as
 * message 2 carrying downloadedBytes. downloadedBytes, totalBytes, failedCount and finishedCount
 * are shared between those threads and the dialogs, so promptDownload and DownloadAllClickListener
 * seed downloadedBytes before a download begins.
 */
package com.privetia.englishprimary.exam;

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

public class UnitListenAndExamWordActivity extends BaseActivity {
    /**
     * Set from AppConstants.UNIT_POINTS in loadExtras and multiplied by a unit count wherever a
     * cost is checked or charged.
     */
    int coinPerUnit; // 每单元价格
    int savedPosition;
    /**
     * Bundle.getInt returns 0 for a missing key, so -1 survives only when the intent has no
     * extras; openUnitWords uses -1 to pick PlayerWordsActivity.
     */
    private int listenOffset = -1;
    private int wordOffset;
    private int termAddValue;
    /**
     * Indexed by termIndex; the entry is the number of units that the loops in this class walk.
     */
    public int[] unitWordCounts;
    String[] words;
    /**
     * Expected byte size of each unit's file, indexed by unit; a size of 0 makes isUnitDownloaded
     * report the unit as complete.
     */
    int[] unitSizes;
    private String bookPath;
    private String unitDirPrefix;
    int termIndex;
    /**
     * Running byte count for the progress bar; both download loops add to it and send it as
     * msg.obj, and showResumeDownloadPrompt divides it by totalBytes or the unit size.
     */
    long downloadedBytes;
    long totalBytes;
    int retryCount;
    int failedCount;
    int finishedCount;

    Handler messageHandler = new UnitMessageHandler(this);

    boolean darkMode;
    int lineDrawable = 0;
    int selectTextColor;
    private View contentLayout;

    private Button downloadAllButton;
    private UnitListAdapter unitAdapter;
    private ListView unitListView;
    private boolean firstResume = true;

    DownloadDialog progressTracker;
    DataCenter dataCenter;

    /**
     * Called from loadExtras, after setContentView, because it looks up content_layout; the
     * colours and line drawable it stores are read by the list's adapter.
     */
    private void applyTheme() {
        this.darkMode = isNightMode();
        this.contentLayout = findViewById(R.id.content_layout);
        if (this.darkMode) {
            this.lineDrawable = R.drawable.line_dark;
            this.selectTextColor = getResources().getColor(R.color.dark_select_text_color);
            this.contentLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
            return;
        }
        this.lineDrawable = R.drawable.bg_line;
        this.selectTextColor = getResources().getColor(R.color.dialog_title_txt_color);
        this.contentLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
    }

    public void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.termIndex = extras.getInt(AppConstants.termIndexKey);
            setTopBar(extras.getString(AppConstants.termNameKey));
            this.unitDirPrefix = extras.getString(AppConstants.storePathDirKey);
            this.bookPath = extras.getString(AppConstants.urlDirKey);
            this.unitWordCounts = extras.getIntArray(AppConstants.termCountArrayKey);
            this.words = extras.getStringArray(AppConstants.unitNameArrayKey);
            this.unitSizes = extras.getIntArray(AppConstants.fileSizeArrayKey);
            this.wordOffset = extras.getInt(AppConstants.textFirstRawIdKey);
            this.listenOffset = extras.getInt(AppConstants.otherFirstRawIdKey);
            this.termAddValue = extras.getInt("termAddValue");
        }
        // termIndex + termAddValue is the key for both the saved unit index and the list scroll
        // position; onDestroy writes the unit index back under the same key.
        this.savedPosition = AppPrefs.getLastUnitIndex(this.hostContext, this.termIndex + this.termAddValue);
        applyTheme();
        this.coinPerUnit = AppConstants.UNIT_POINTS;
        this.downloadAllButton = (Button) findViewById(R.id.unit_download_all);
        this.unitListView = (ListView) findViewById(R.id.unit_listview);
        this.unitAdapter = new UnitListAdapter(this);
        this.unitListView.setAdapter(this.unitAdapter);
        this.progressTracker = new DownloadDialog(this, isNightMode());
        this.unitListView.setSelection(AppPrefs.getListScrollIndex(this.hostContext, this.termIndex + this.termAddValue));
        this.dataCenter = DataCenter.getInstance(this);
    }

    public void refreshList() {
        this.unitAdapter.notifyDataSetChanged();
    }

    // 重置下载状态
    public void resetDownloadState() {
        // Progress is zeroed before the tracker dialog is cancelled, and the list is refreshed so
        // rows show the new file state.
        if (this.progressTracker != null) {
            this.progressTracker.updateProgress(0);
            this.progressTracker.cancel();
        }
        this.unitAdapter.notifyDataSetChanged();
    }

    // 全部下载按钮状态切换
    public void updateDownloadAllButton() {
        // 8 and 0 are View.GONE and View.VISIBLE; the button is hidden when the
        // getStatusBarHeight() value is 0 or less, or when every unit of the term is complete.
        if (getStatusBarHeight() <= 0 || isAllDownloaded()) {
            this.downloadAllButton.setVisibility(8);
            return;
        }
        this.downloadAllButton.setVisibility(0);
        this.downloadAllButton.setOnClickListener(new DownloadAllClickListener(this));
    }

    public boolean isOfflineReady() {
        File dir = new File(AppConstants.dbDir);
        if (dir.exists() && dir.isDirectory()) {
            // A null listFiles() result counts as 0 entries; with 14 or more entries the result is
            // true, otherwise it depends on HomeGroupActivity.lastTab exceeding 10.
            int fileCount = dir.listFiles() == null ? 0 : dir.listFiles().length;
            if (fileCount >= 14) {
                return true;
            }
            return HomeGroupActivity.lastTab > 10;
        }
        return false;
    }

    // 判断当前课程是否已全部下载
    public boolean isAllDownloaded() {
        // A term with zero units returns true, so the download-all button is hidden.
        for (int i = 0; i < this.unitWordCounts[this.termIndex]; i++) {
            if (!isUnitDownloaded(this.termIndex, i)) {
                return false;
            }
        }
        return true;
    }

    // 未下载残留文件总大小
    public int remainingDownloadSize() {
        // Sums the expected sizes of all units in the term and subtracts the bytes of local files
        // already present. Example: sizes 100 and 200 with a 40-byte file for unit 0 give 300 − 40
        // = 260. Each file length is added as a long and then cast back to int.
        int totalDownloaded = 0;
        int totalRemaining = 0;
        for (int i = 0; i < this.unitWordCounts[this.termIndex]; i++) {
            File file = new File(this.unitDirPrefix + this.termIndex + "_" + i + AppConstants.audioFileExt);
            if (file.exists()) {
                totalDownloaded = (int) (((long) totalDownloaded) + file.length());
            }
            totalRemaining += this.unitSizes[i];
        }
        return totalRemaining - totalDownloaded;
    }

    final int countUndownloaded() {
        int count = 0;
        // Iterates over the unit name array's length, not unitWordCounts[termIndex], and counts
        // each unit for which isUnitDownloaded is false.
        for (int i = 0; i < this.words.length; i++) {
            if (!isUnitDownloaded(this.termIndex, i)) {
                count++;
            }
        }
        return count;
    }

    private int getWordOffset(int i) {
        // The raw resource id for a unit is its base id plus the unit index; openUnitWords passes
        // it to the player.
        return this.wordOffset + i;
    }

    private int getListenOffset(int i) {
        return this.listenOffset + i;
    }

    // 使用次数统计
    final void chargeUnitCoins(int i) {
        // Always adds i to the stored download count, but changes points only when the local
        // balance is positive. Example: points 25, coinPerUnit 10, i 3 gives a charge of 30, a
        // balance floored at 0, and a UnitCoinTask that reports 30.
        int points = AppPrefs.getPoints(this);
        int examDownloadCount = AppPrefs.getExamDownloadCount(this.hostContext) + i;
        AppPrefs.setExamDownloadCount(this.hostContext, examDownloadCount);
        if (points > 0) {
            int pointsPerUnit = this.coinPerUnit * i;
            points -= pointsPerUnit;
            if (points <= 0) {
                points = 0;
            }
            AppPrefs.setPoints(this, points);
            new Thread(new UnitCoinTask(this, pointsPerUnit)).start();
        }
    }

    // 开始下单元列表
    public void startDownloadThread(int index, int termIndex, boolean allUnits, boolean overwrite) {
        // Each call runs UnitExamScoreTask on a new thread, so network and file work stays off the
        // UI thread; all four arguments pass through unchanged.
        new Thread(new UnitExamScoreTask(this, index, termIndex, allUnits, overwrite)).start();
    }

    // 下载对话框（根据文件状态动态切换文案）
    public void promptDownload(int unitIndex, boolean redownload) {
        // Requires a connection and hasEnoughStorage(50), a higher figure than the 30 used by
        // download-all. On a redownload, downloadedBytes restarts at 0. Otherwise an existing
        // partial file seeds downloadedBytes with its length: with a 1000-byte unit and a 400-byte
        // file, the dialog shows 40% done and 600 bytes remaining.
        if (!isNetworkConnected()) {
            showToast("网络连接失败");
        } else if (!hasEnoughStorage(50)) {
            showToast("存储空间不足");
        } else {
            UnitDownloadDialog dialog = new UnitDownloadDialog(this, this.hostContext, redownload, unitIndex);
            if (redownload) {
                // 重新下载
                this.downloadedBytes = 0;
                dialog.showDialog("提示", "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?", "重新下载", "取消", false);
            } else {
                String filePath = this.unitDirPrefix + this.termIndex + "_" + unitIndex + AppConstants.audioFileExt;
                File partialFile = new File(filePath);
                int remainingSize = 0;
                String dialogTitle;
                if (partialFile.exists()) {
                    this.downloadedBytes = partialFile.length();
                    remainingSize = (int) (this.unitSizes[unitIndex] - this.downloadedBytes);
                    // 续点下载
                    dialogTitle = "你已下载该单元的部分文件（" +
                            CommonUtils.formatPercent(this.downloadedBytes, this.unitSizes[unitIndex]) + "）" +
                            "，剩余文件总大小为：" + formatSize(remainingSize);
                } else {
                    // 首次下载
                    dialogTitle = "本单元的单词录音、讲解、例句等文件总大小为：" + formatSize(this.unitSizes[unitIndex]);
                    this.downloadedBytes = 0;
                }
                String networkHint = isWifiConnected() ?
                        dialogTitle + " ," + "当前为wifi网络，可直接下载。" :
                        dialogTitle + " ，请留意您的手机流量。";

                dialog.showDialog("提示", networkHint, "下载", "取消", false);
            }
        }
    }

    // 检查文件下载完整性
    public boolean isUnitDownloaded(int termIndex, int unitIndex) {
        // Units with nothing to download count as complete.
        if (this.unitSizes[unitIndex] == 0) return true;
        long downloadedSize = 0;
        String filePath = this.unitDirPrefix + termIndex + "_" + unitIndex + AppConstants.audioFileExt;
        File newFormatFile = new File(filePath);
        // The local audioFileExt path wins; the REMOTE_FILE_SUFFIX path is checked only when the
        // first file is absent, and either one must reach the expected size.
        if (newFormatFile.exists()) {
            downloadedSize = 0 + newFormatFile.length();
        }else {
            String oldFormatPath = this.unitDirPrefix + termIndex + "_" + unitIndex + AppConstants.REMOTE_FILE_SUFFIX;
            File oldFormatFile = new File(oldFormatPath);
            if (oldFormatFile.exists()) downloadedSize = 0 + oldFormatFile.length();
        }
        return downloadedSize >= this.unitSizes[unitIndex];
    }

    // 下载文件到本地，文件已存在且不覆盖时改为断点续传
    public boolean downloadFile(String remoteUrl, String localPath, boolean overwrite) {
        // An existing file is resumed unless overwrite is set, in which case it is deleted and
        // fetched whole. Reads go in 102400-byte chunks with 15 s connect and 20 s read timeouts.
        // Any exception returns false, and the finally block closes whichever streams were opened.
        boolean success = true;
        File localFile = new File(localPath);
        if (localFile.exists()) {
            if (!overwrite)
                return resumeDownloadFile(remoteUrl, localPath);
            localFile.delete();
        }
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            URL url = new URL(remoteUrl);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);

            inputStream = new BufferedInputStream(connection.getInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(localFile, false));

            byte[] buffer = new byte[102400];

            while (true) {
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                if (bytesRead == -1) break;

                // 写入本地缓存
                outputStream.write(buffer, 0, bytesRead);
                // 累积已下载文件总大小
                downloadedBytes = downloadedBytes + bytesRead;

                // 通过Handler发送下载进度
                Message msg = new Message();
                // The running total is autoboxed to a Long for the handler's message 2.
                msg.obj = downloadedBytes;
                msg.what = 2;
                this.messageHandler.sendMessage(msg);
            }

            outputStream.flush();
            // A finished file under 10000 bytes is deleted and reported as failed, so no short
            // file remains on disk to be counted or resumed.
            if (localFile.length() < 10000) {
                localFile.delete();
                success = false;
            }
            this.finishedCount++;

        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            // 释放文件
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }

        return success;
    }

    // 下载指定单元的资源文件
    public void downloadUnitFile(int unitIndex, boolean overwrite) {
        // The remote name ends in REMOTE_FILE_SUFFIX while the local copy ends in audioFileExt,
        // the two names isUnitDownloaded checks. A failed file adds to failedCount before
        // CommonUtils.switchServerUrl is called.
        String resourceBaseUrl = AppConstants.serverUrl + AppConstants.BOOK_PATH_PREFIX + bookPath + this.termIndex;
        
        String lrcUrl = resourceBaseUrl + "/unit" + unitIndex + AppConstants.REMOTE_FILE_SUFFIX;
        if (!downloadFile(lrcUrl, this.unitDirPrefix + termIndex + "_" + unitIndex + AppConstants.audioFileExt, overwrite)) {
            this.failedCount++;
            CommonUtils.switchServerUrl(this);
        }
    }

    // 断点续下逻辑
    public boolean resumeDownloadFile(String downloadUrl, String saveName) {
        HttpURLConnection connection = null;
        try {
            File localFile = new File(saveName);
            // A missing file is created empty, so the Range request starts at byte 0.
            if(!localFile.exists())
                localFile.createNewFile();
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(saveName), "rw");
            long position = randomAccessFile.length();
            // 定位到文件末尾进行续点下载
            randomAccessFile.seek(position);
            URL url = new URL(downloadUrl);

            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("User-Agent", "NetFox");

            // The file's current length becomes the Range start, so only the missing tail is
            // requested.
            connection.setRequestProperty("RANGE", "bytes=" + position + "-");
            byte[] localSizeBuffer = new byte[1024];
            InputStream inputStream = connection.getInputStream();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The server ignored the range and sends the whole file: it replaces the part on disk.
                randomAccessFile.setLength(0);
                position = 0;
            }
            // 服务器未返回剩余内容长度时视为已下载完整
            if(position >= connection.getContentLength() + position) {
                inputStream.close();
                randomAccessFile.close();
                return true;
            } else {
                int result;
                while((result = inputStream.read(localSizeBuffer)) != -1) {
                    randomAccessFile.write(localSizeBuffer, 0, result);
                    // 累积已下载文件大小
                    this.downloadedBytes = downloadedBytes + result;

                    // 通过Handler发送下载进度
                    Message msg = new Message();
                    msg.obj = downloadedBytes;
                    msg.what = 2;
                    this.messageHandler.sendMessage(msg);
                }
                inputStream.close();
                randomAccessFile.close();
                // finishedCount rises only when bytes were appended, not on the early return
                // above.
                this.finishedCount++;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

    // 再次下载单个单元
    final void redownloadUnit(int unitIndex) {
        // Only units with a nonzero size that are already complete get the redownload prompt;
        // other taps do nothing.
        if (this.unitSizes[unitIndex] > 0 && isUnitDownloaded(this.termIndex, unitIndex)) {
            promptDownload(unitIndex, true);
        }
    }

    final void openUnitWords(int unitIndex) {
        // A complete unit opens a player; otherwise the first-time or resume download prompt is
        // shown.
        if (isUnitDownloaded(this.termIndex, unitIndex)) {
            Bundle bundle = new Bundle();
            bundle.putInt(AppConstants.termIndexKey, this.termIndex);
            bundle.putInt(AppConstants.unitIndexKey, unitIndex);
            String unitName = this.words[unitIndex];
            bundle.putString(AppConstants.unitNameKey, unitName);
            bundle.putInt("termAddValue", this.termAddValue);
            String unitDir = this.unitDirPrefix + this.termIndex + "_" + unitIndex;
            bundle.putString(AppConstants.mp3PathKey, unitDir + AppConstants.audioFileExt);
            // listenOffset of -1 selects PlayerWordsActivity with just the word id; any other
            // value sends ListenPlayerActivity both the word id and the listen id.
            if (this.listenOffset == -1) {
                bundle.putInt(AppConstants.wordRawIdKey, getWordOffset(unitIndex));
                startActivityAndMaybeFinish(bundle, PlayerWordsActivity.class, false);
            } else {
                bundle.putInt(AppConstants.wordRawIdKey, getWordOffset(unitIndex));
                bundle.putInt(AppConstants.otherRawIdKey, getListenOffset(unitIndex));
                startActivityAndMaybeFinish(bundle, ListenPlayerActivity.class, false);
            }
            // Remembered so onDestroy can store the last opened unit for this term.
            this.savedPosition = unitIndex;
            return;
        }
        promptDownload(unitIndex, false);
    }

    final void showResumeDownloadPrompt(int unitIndex, boolean allUnits) {
        DownloadConfirmDialog downloadConfirmDialog = new DownloadConfirmDialog(this, this, unitIndex, allUnits);
        String dialogTitle = "提示";
        // All-units progress is measured against totalBytes from DownloadAllClickListener;
        // single-unit progress is measured against that unit's expected size.
        String actionInfo = allUnits ?
                "已下载（" + CommonUtils.formatPercent(downloadedBytes, totalBytes) + "），部分文件下载中断，点击下方按钮，可以继续下载。" :
                "已下载（" + CommonUtils.formatPercent(downloadedBytes, unitSizes[unitIndex]) + "），部分文件下载中断，点击下方按钮，可以继续下载。";
        downloadConfirmDialog.showDialog(dialogTitle, actionInfo, "继续下载", "取消", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before loadExtras, which looks up views by id.
        setContentView(R.layout.activity_unit);
        loadExtras();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPrefs.setLastUnitIndex(this.hostContext, this.termIndex + this.termAddValue, this.savedPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The button state is refreshed on every resume; the list refresh is skipped the first
        // time because onCreate has just refreshed it.
        super.onResume();
        updateDownloadAllButton();
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }
        this.unitAdapter.notifyDataSetChanged();
    }
}
