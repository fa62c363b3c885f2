/*
 * Plays a unit's word audio alongside a list of words parsed from a raw text resource, and lets
 * the user look words up, save them to a new-word list, or jump to practice. onCreate runs
 * initViews, which reads the launching intent's extras, applies day or night colours, wires the
 * buttons and creates a PlayerController bound to the handler. loadWords then starts loading the
 * audio and runs PlayerWordsLoadTask on a new thread. readWordFile decodes the resource line by
 * line into row-aligned lists and passes the explanations to the handler as message 200. Whether
 * audio is playing is read from the tag on the play/pause button, and stopPlayback and
 * resumePlayback keep that tag in step with the player.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.model.DictEntry;
import com.privetia.englishprimary.model.NewWordItem;
import com.privetia.englishprimary.book.NewWordsActivity;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.common.DictDatabase;
import com.privetia.englishprimary.common.MyPlaySeekbar;
import com.privetia.englishprimary.common.NewWordDatabase;
import com.privetia.englishprimary.practice.PracticeActivity;
import com.privetia.englishprimary.second.PlayerController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PlayerWordsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Tag values stored on playPauseButton. onClick and showSettingsDialog compare against them to
	 * decide whether playback is running, so every change of player state has to go through
	 * showPlayIcon or showPauseIcon.
	 */
	public String playTag = "play";
	public String pauseTag = "pause";
	private int bookId;
	private int unitId;
	private String unitTitle;
	private boolean showPracticeButton;
	private String audioPath;
	/**
	 * Raw resource holding the encoded word file that readWordFile parses.
	 */
	private int rawResourceId;
	boolean showTranslation = true;
	/**
	 * Added to bookId wherever a term number leaves this screen: the practice and new-word screens
	 * and saved NewWordItem rows.
	 */
	private int termOffset;
	ViewFlipper flipper;
	int flipperIndex;
	PlayerController playerController;
	/**
	 * Row-aligned lists. Index i in wordTimes (milliseconds from parseTimestamp), words, phonetics
	 * and inDictionary (Booleans) all describe the same line of the word file; addToNewWords also
	 * reads sentences at that index.
	 */
	ArrayList wordTimes;
	ArrayList sentences;
	ArrayList words;
	ArrayList phonetics;
	ArrayList inDictionary;
	// handler
	Handler handler = new PlayerWordsHandler(this);
	int currentIndex;

	// view
	MyPlaySeekbar seekBar;
	WordListAdapter wordAdapter;
	ListView wordListView;

	private ImageView setButton;
	ImageView playPauseButton;
	private ImageView toNewButton;
	private ImageView practiceButton;

	// db
	DictDatabase dictDatabase;
	private NewWordDatabase newWordDatabase;

	// night mode
	boolean nightMode;
	int explainColor;
	/**
	 * Stays 0 until applyTheme runs; showDictDialog uses it as the background of its two divider
	 * lines.
	 */
	int lineDrawable = 0;
	int normalTextColor;
	int selectTextColor;
	private View playLayout;
	private TextView translateToggle;
	private ImageView nightIcon;
	private int titleColor;

	long elapsedTime;
	boolean wasPlaying;
	boolean passPending = true;
	/**
	 * Set by loadTypeface; null means the platform default font.
	 */
	Typeface typeface;
	int fontSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up every view by id.
		setContentView(R.layout.activity_play_words);
		Log.v("info","play activity create");	
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Clearing playerController after release turns any later stopPlayback call into a no-op,
		// because that method checks for null.
		playerController.release();
		playerController = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Picks the colours that later code reads: showDictDialog uses titleColor, normalTextColor and
	 * lineDrawable, so this must run before any dialog opens. Only the night branch looks up
	 * nightIcon and makes it visible.
	 */
	private void applyTheme() {
		nightMode = isNightMode();
		playLayout = findViewById(R.id.play_layout);

		if (nightMode) {
			lineDrawable = R.drawable.line_dark;
			normalTextColor = getResources().getColor(
					R.color.dark_normal_text_color);
			selectTextColor = getResources().getColor(
					R.color.dark_select_text_color);
			titleColor = getResources().getColor(
					R.color.dark_select_text_color);
			explainColor = getResources().getColor(
					R.color.explain_color_night);
			playLayout.setBackgroundColor(getResources().getColor(
					R.color.dark_bg_color));
			nightIcon = (ImageView) this
					.findViewById(R.id.seekbar_night_iv);
			nightIcon.setVisibility(View.VISIBLE);
		} else {
			lineDrawable = R.drawable.bg_line;
			normalTextColor = getResources().getColor(
					R.color.dialog_title_txt_color);
			selectTextColor = getResources().getColor(R.color.textgreen);
			titleColor = getResources().getColor(R.color.black);
			explainColor = getResources().getColor(
					R.color.explain_color_day);
			playLayout
					.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	public void startPlayer() {
		// Loops only when the saved play style is 1; style 0 or any other value loads without
		// looping.
		boolean loop = AppPrefs.getPlayStyle(hostContext) == 1;
		playerController.load(audioPath,loop);
	}

	public void showPlayIcon() {
		playPauseButton.setTag(playTag);
		playPauseButton.setImageResource(R.drawable.ic_play);
	}

	public void showPauseIcon() {
		playPauseButton.setTag(pauseTag);
		playPauseButton.setImageResource(R.drawable.ic_pause);
	}

	public void showTipIfNeeded() {
		// Shows the tip once and then clears the first-open flag, so later visits skip it.
		if (AppPrefs.isFirstOpenPlayXrjb(hostContext)) {
			showMessageDialog(
					getResources().getString(
							R.string.book_word_show_tip), "我知道了");
			AppPrefs.setFirstOpenPlayXrjb(hostContext, false);
		}
	}

	public void initViews() {
		try {
			// Keeps the screen on while this window is showing, so it does not dim during
			// playback.
			this.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// 电话监听
			TelephonyManager telephony = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Registers the listener for call-state changes and also keeps it in the
			// callStateListener field.
			telephony.listen(callStateListener = new PlayerWordsPhoneStateListener(this),
					PhoneStateListener.LISTEN_CALL_STATE);
			// 电话监听结束

			dictDatabase = new DictDatabase();
			dictDatabase.openDictDb(this);
		} catch (Exception e1) {
		}
		// Fresh empty lists, so readWordFile always has non-null lists to clear and append to.
		wordTimes = new ArrayList();
		sentences = new ArrayList();
		words = new ArrayList();
		phonetics = new ArrayList();
		inDictionary = new ArrayList();
		applyTheme();
		flipper = (ViewFlipper) findViewById(R.id.play_flipper);
		flipperIndex = 0;
		seekBar = (MyPlaySeekbar) findViewById(R.id.play_words_seekbar);

		// Assumes the launching intent carries extras; every later getInt or getString call
		// dereferences them.
		Bundle extras = getIntent().getExtras();

		bookId = extras.getInt(AppConstants.termIndexKey);
		unitId = extras.getInt(AppConstants.unitIndexKey);
		unitTitle = extras.getString(AppConstants.unitNameKey);

		audioPath = getIntent().getExtras().getString(AppConstants.mp3PathKey);
		// Bundle.getInt returns 0 when the key is absent, so no offset is applied in that case.
		termOffset = getIntent().getExtras().getInt("termAddValue");
		rawResourceId = extras.getInt(AppConstants.wordRawIdKey);
		showPracticeButton = getIntent().getExtras().getBoolean(
				AppConstants.havePracticeKey);

		translateToggle = (TextView) findViewById(R.id.topbar_right_tv);
		translateToggle.setOnClickListener(this);
		translateToggle.setVisibility(View.VISIBLE);
		showTranslation = AppPrefs.isShowExplain(hostContext);
		updateTranslateToggle();

		wordAdapter = new WordListAdapter(this);

		playPauseButton = (ImageView) findViewById(R.id.play_playorpause);
		setButton = (ImageView) findViewById(R.id.play_set);
		toNewButton = (ImageView) findViewById(R.id.play_to_new_iv);
		// Starts with the play tag, so the first tap on the button calls resumePlayback.
		showPlayIcon();

		practiceButton = (ImageView) findViewById(R.id.play_practice);
		
		//具体根据showpractice变量来显示练习按钮
		if (showPracticeButton) {
			practiceButton.setVisibility(View.VISIBLE);
			practiceButton.setOnClickListener(this);
		}else{
			practiceButton.setVisibility(View.GONE);
		}

		setTopBar(CommonUtils.truncateText(unitTitle, 23));
		
		this.bindClickListeners();
		elapsedTime = 0;
		// Must exist before loadWords, because startPlayer calls load on it straight away.
		playerController = new PlayerController(this, handler);
		loadWords();
	}

	public void loadWords() {
		// Audio loading starts before parsing; the progress message stays up while the word file
		// is read on a new thread, and the results come back through the handler.
		currentIndex = 0;
		startPlayer();
		showProgress("文件读取中，请稍候...");
		new Thread(new PlayerWordsLoadTask(this)).start();
	}

	/**
	 * Unlike loadWords, this parses on the calling thread and does not restart the audio.
	 */
	public void reloadWords() {
		readWordFile();
	}

	private void showSettingsDialog() {
		// wasPlaying is set true when the pause icon was showing, meaning playback was running
		// before stopPlayback below halts it.
		if (this.playPauseButton.getTag().toString().equals(this.pauseTag)) {
			wasPlaying = true;
		} else {
			wasPlaying = false;
		}
		stopPlayback();

		LayoutInflater inflater = this.getLayoutInflater();
		// Inflated with no parent; the dialog becomes its parent through setContentView below.
		View v = inflater.inflate(R.layout.dialog_playset_word, null);
		final Dialog playDialog = new Dialog(this.hostContext,
				R.style.commondialog);
		Button okButton = (Button) v.findViewById(R.id.playdialog_ok);
		Button cancelButton = (Button) v.findViewById(R.id.playdialog_cancel);

		// 设置背景色和边框
		View dialogLayout = v.findViewById(R.id.dialog_content_layout);
		View bottomLayout = v.findViewById(R.id.playdialog_bottom);
		ImageView rowLine = (ImageView) v
				.findViewById(R.id.playdialog_row_line);
		// Every themed part is null-checked, so a layout that lacks one of them is still themed as
		// far as possible.
		if (nightMode) {
			if (dialogLayout != null) {
				dialogLayout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
			}
			if (bottomLayout != null) {
				bottomLayout.setBackgroundColor(this.hostContext.getResources().getColor(R.color.btn_press_night));
			}
			if (okButton != null) {
				okButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if (cancelButton != null) {
				cancelButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			
			if (rowLine != null) {
				rowLine.setBackgroundColor(this.hostContext.getResources().getColor(R.color.black));
			}
			
		} else {
			if (dialogLayout != null) {
				dialogLayout.setBackgroundResource(R.drawable.board_red_white_shape);
			}
			if (bottomLayout != null) {
				bottomLayout.setBackgroundColor(this.hostContext.getResources().getColor(R.color.bottom_bar_bg_color));
			}
			if (okButton != null) {
				okButton.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if (cancelButton != null) {
				cancelButton.setBackgroundResource(R.drawable.btn_word_more_selector);
			} 
			if (rowLine != null) {
				rowLine.setBackgroundColor(this.hostContext.getResources().getColor(R.color.line_grey_color));
			}
		}

		// 设置默认选中

		// 字体大小
		int fontSize = AppPrefs.getTextSize(this);
		RadioButton radioButton;
		if (fontSize == 14) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_size01);
		} else if (fontSize == 16) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_size02);
		} else if (fontSize == 18) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_size03);
		} else {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_size04);
		}
		radioButton.setChecked(true);

		// 字体类型
		int fontStyle = AppPrefs.getTextFontStyle(this.hostContext);
		// Style 0 and style 1 have their own buttons; every other value checks the third one.
		if (fontStyle == 0) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_font01);
		} else if (fontStyle == 1) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_font02);
		} else {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_font03);
		}
		radioButton.setChecked(true);

		// 播放方式
		int playstyle = AppPrefs.getPlayStyle(this.hostContext);
		// Only styles 0 and 1 have a matching button here.
		if (playstyle == 0) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_playstyle01);
		} else if (playstyle == 1) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_playstyle02);
		} else {
			radioButton = null;
		}
		radioButton.setChecked(true);

		// 间隔时长
		int time = AppPrefs.getPlayStopTime(this.hostContext);
		// -1, 10 and 20 select the first three interval buttons; any other value, such as 30,
		// checks the fourth.
		if (time == -1) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_time01);
		} else if (time == 10) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_time02);
		} else if (time == 20) {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_time03);
		} else {
			radioButton = (RadioButton) v
					.findViewById(R.id.playdialog_time04);
		}
		radioButton.setChecked(true);

		// 确定按钮
		okButton.setOnClickListener(new PlayerWordsSettingsListener(this, v, playDialog));

		// 取消按钮
		cancelButton.setOnClickListener(new PlayerWordsCancelListener(this, playDialog));

		playDialog.setContentView(v);
		playDialog.show();
	}

	/**
	 * Each decoded line is "[mm:ss.xx]" followed by "word [phonetic] sentence", "word#sentence" or
	 * a bare word. For example, "[00:05.20]apple [ˈæpl] an apple" yields time 4900, word "apple",
	 * phonetic "[ˈæpl]" and sentence " an apple".
	 */
	public void readWordFile() {
		ArrayList explain = new ArrayList();
		// inDictionary is not cleared here, unlike the other three lists.
		if (wordTimes != null) {
			wordTimes.clear();
		}
		if (words != null) {
			words.clear();
		}
		if (phonetics != null) {
			phonetics.clear();
		}
		InputStream is = getResources().openRawResource(rawResourceId);
		InputStreamReader streamReader = null;
		try {
			streamReader = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		BufferedReader br = new BufferedReader(streamReader);

		String line;
		String wordTimeStr, wordWord, wordSentence, wordPhonetic;
		String rest;
		int startIndex, endIndex;
		boolean wordInDictionary;
		try {
			// Each line must contain a bracketed time. Without one, substring throws an unchecked
			// exception that the IOException handler below does not catch.
			while ((line = br.readLine()) != null) {

				// Decoding has to come first, because the brackets and '#' are encoded along with
				// the text.
				line = unshiftText(line);

				// time
				startIndex = line.indexOf("[");
				endIndex = line.indexOf("]");
				// Only the first '[' and first ']' are used, so the time must come before any
				// phonetic brackets.
				wordTimeStr = line.substring(startIndex + 1, endIndex);
				wordTimes.add(parseTimestamp(wordTimeStr));

				rest = line.substring(endIndex + 1);

				wordWord = "";
				wordPhonetic = "";
				wordSentence = "";
				startIndex = rest.indexOf("[");
				endIndex = rest.indexOf("]");
				// With no '[' in the rest, a '#' splits the word from the sentence; without '#',
				// the whole rest becomes the word and is not trimmed.
				if (-1 == startIndex) {
					startIndex = rest.indexOf("#");
					if (-1 != startIndex) {
						wordWord = rest.substring(0, startIndex);
						wordWord = wordWord.trim();
						wordSentence = rest.substring(startIndex + 1);
					} else {
						wordWord = rest;
					}
				} else {
					// word
					wordWord = rest.substring(0, startIndex).trim();
					// The phonetic keeps its brackets, and the sentence keeps any space that
					// follows the closing ']'.
					wordPhonetic = rest.substring(startIndex, endIndex + 1);
					wordSentence = rest.substring(endIndex + 1);
				}
				// The three lists and the local explain list get one entry for every line, which
				// keeps row indexes aligned.
				words.add(wordWord);
				phonetics.add(wordPhonetic);
				explain.add(wordSentence);

				// If the dictionary failed to open in initViews, hasWord throws here, so every
				// word is simply marked as not in the dictionary.
				try {
					wordInDictionary = dictDatabase
							.hasWord(wordWord);
				} catch (Exception e) {
					wordInDictionary = false;
				}
				inDictionary.add(Boolean.valueOf(wordInDictionary));
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// The buffered reader is closed first; the stream reader is closed afterwards.
			br.close();
			streamReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The explanations are handed over in the message (what = 200, obj = explain) and are not
		// stored in a field here, so they reach the handler's thread.
		handler.obtainMessage(200, explain).sendToTarget();
	}

	public void bindClickListeners() {
		playPauseButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		toNewButton.setOnClickListener(this);
	}

	public void setupListView(ListView wordListView) {
		// Only the ListView passed in is configured; the wordListView field is not assigned here.
		wordListView.setAdapter(wordAdapter);
		setListListeners(wordListView);
	}

	public void setListListeners(ListView wordListView) {
		wordListView.setOnItemClickListener(new PlayerWordsItemClickListener(this));
		wordListView.setOnItemLongClickListener(new PlayerWordsItemLongClickListener(this));
	}

	public void stopPlayback() {
		// Once onDestroy has cleared playerController, this does nothing, including the icon
		// change.
		if (playerController != null) {
			showPlayIcon();
			playerController.pause();
		}
	}

	public void resumePlayback() {
		// Unlike stopPlayback, this does not check for null, so it needs a live playerController.
		showPauseIcon();
		playerController.resume();
	}

	public void seekTo(int playTime) {
		showPauseIcon();
		// Playback starts 500 ms before the requested time, with a floor of 0. For example, 4900
		// becomes 4400, and 300 becomes 0.
		int seekToTime = playTime - 500;
		if (seekToTime < 0) {
			seekToTime = 0;
		}
		playerController.playAt(seekToTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_set:
			showSettingsDialog();
			break;
		case R.id.play_practice:
			openPractice();
			break;
		case R.id.play_playorpause:
			// The play tag means playback is paused, so a tap resumes it; any other tag pauses it.
			if (playPauseButton.getTag().toString().equals(playTag))
				resumePlayback();
			else
				stopPlayback();

			break;
		case R.id.play_to_new_iv:
			openNewWords();
			break;
		case R.id.topbar_right_tv:
			// Flips and saves the preference, then redraws the list and scrolls back to the row
			// that was first visible, so the toggle does not jump the list to the top.
			showTranslation = !showTranslation;
			AppPrefs.setShowExplain(hostContext,
					showTranslation);
			updateTranslateToggle();
			int visiblePosition = wordListView.getFirstVisiblePosition();
			wordAdapter.notifyDataSetChanged();
			wordListView.setSelection(visiblePosition);
			break;
		default:
			break;
		}
	}

	private void updateTranslateToggle() {
		if (showTranslation) {
			translateToggle.setText(Html.fromHtml("<u>隐藏翻译</u>"));
		} else {
			translateToggle.setText(Html.fromHtml("<u>显示翻译</u>"));
		}
	}

	public void openPractice() {
		// Playback is paused before leaving, so audio does not keep running behind the practice
		// screen.
		stopPlayback();// 先停掉
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.EXTRA_TERM, bookId + termOffset);
		bundle.putInt(AppConstants.EXTRA_UNIT, unitId);
		this.startActivityAndMaybeFinish(bundle, PracticeActivity.class, false);
	}

	public void openNewWords() {
		stopPlayback();
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, bookId + termOffset);
		bundle.putInt(AppConstants.unitIndexKey, unitId);
		this.startActivityAndMaybeFinish(bundle, NewWordsActivity.class, false);
	}

	// "mm:ss.xx" to milliseconds, started 300 ms early
	public int parseTimestamp(String wordTimeStr) {
		int minColon = wordTimeStr.indexOf(":");
		int secDot = wordTimeStr.indexOf(".");
		int time = Integer.valueOf(wordTimeStr.substring(0, minColon))
				.intValue() * 60 * 1000;
		time += Integer
				.valueOf(wordTimeStr.substring(minColon + 1, secDot)).intValue() * 1000
				+ Integer.valueOf(wordTimeStr.substring(secDot + 1))
						.intValue() * 10 - 300;
		return time;
	}

	public long addToNewWords(int index) {
		// The new-word database is opened lazily on the first save and reused after that.
		if (newWordDatabase == null) {
			newWordDatabase = new NewWordDatabase();
			newWordDatabase.openNewWordDb(this);
		}
		NewWordItem item = new NewWordItem();
		item.setTerm(bookId + termOffset);
		item.setUnit(unitId);
		item.setWord((String) words.get(index));
		item.setYinbiao((String) phonetics.get(index));
		item.setExplain((String) sentences.get(index));
		// havemore is "0" when the word was found in the dictionary and "1" otherwise.
		item.setHavemore(((Boolean) inDictionary.get(index)).booleanValue() ? "0" : "1");
		long rowId = -1L;
		// Returns -1 if the insert throws; otherwise it returns whatever insertWord returned.
		try {
			rowId = newWordDatabase.insertWord(item);
		} catch (Exception e) {
		}
		return rowId;
	}

	public void showDictDialog(DictEntry item) {
		// A null lookup result shows a toast and opens no dialog.
		if (item == null) {
			showToast("查询失败");
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog_dict, null);
		final Dialog dictDialog = new Dialog(this.hostContext,
				R.style.commondialog);
		Button closeButton = (Button) v.findViewById(R.id.dictdialog_close);
		closeButton.setOnClickListener(new PlayerWordsDismissListener(this, dictDialog));
		TextView english = (TextView) v.findViewById(R.id.dialog_english);
		TextView chinese = (TextView) v.findViewById(R.id.dialog_chinese);
		TextView useMethod = (TextView) v
				.findViewById(R.id.dialog_use_method);
		TextView example = (TextView) v.findViewById(R.id.dialog_example);
		TextView chineseTv = (TextView) v
				.findViewById(R.id.dialog_chinese_title_tv);
		TextView useTv = (TextView) v.findViewById(R.id.dialog_title01);
		TextView exampleTv = (TextView) v.findViewById(R.id.dialog_title02);
		RelativeLayout bottomBar = (RelativeLayout) v
				.findViewById(R.id.dictdialog_bottomlayout);
		View rootView = v.findViewById(R.id.dialog_content_layout);

		// 修改为夜间模式
		if (isNightMode()) {

			rootView.setBackgroundColor(this.hostContext.getResources().getColor(
					R.color.dark_bg_color));

			bottomBar.setBackgroundColor(this.hostContext.getResources().getColor(R.color.btn_press_night));
			english.setTextColor(titleColor);
			chinese.setTextColor(normalTextColor);
			useMethod.setTextColor(normalTextColor);
			example.setTextColor(normalTextColor);
			chineseTv.setTextColor(titleColor);
			useTv.setTextColor(titleColor);
			exampleTv.setTextColor(titleColor);
			closeButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
		} else {
			rootView.setBackgroundColor(this.hostContext.getResources().getColor(R.color.white));
			bottomBar.setBackgroundColor(this.hostContext.getResources().getColor(R.color.bottom_bar_bg_color));
			english.setTextColor(titleColor);
			chinese.setTextColor(normalTextColor);
			useMethod.setTextColor(normalTextColor);
			example.setTextColor(normalTextColor);
			// This local shadows the titleColor field: in day mode the section headings use this
			// colour, while the English word still uses the field value set by applyTheme.
			int titleColor = this.hostContext.getResources().getColor(R.color.normal_red_color);
			chineseTv.setTextColor(titleColor);
			useTv.setTextColor(titleColor);
			exampleTv.setTextColor(titleColor);
			closeButton.setBackgroundResource(R.drawable.btn_word_more_selector);
		}
		ImageView line01 = (ImageView) v.findViewById(R.id.dialog_dict_line01);
		ImageView line02 = (ImageView) v.findViewById(R.id.dialog_dict_line02);
		line01.setBackgroundResource(lineDrawable);
		line02.setBackgroundResource(lineDrawable);
		english.setText(item.getWord());
		chinese.setText(item.getChinese() == null ? "" : item.getChinese());
		// A usage or example text that is null or no longer than 2 characters is shown as the "无"
		// placeholder.
		useMethod.setText(item.getUseMethod() == null || item.getUseMethod().length() <= 2 ? "无"
				: item.getUseMethod());
		example.setText(item.getExample() == null || item.getExample().length() <= 2 ? "无"
				: item.getExample());
		dictDialog.setContentView(v);
		dictDialog.show();
	}

	public void loadTypeface() {
		int fontStyle = AppPrefs.getTextFontStyle(this.hostContext);
		// Style 0 and style 1 load bundled fonts; every other value leaves typeface null, so the
		// default font is used.
		if (fontStyle == 0) {
			typeface = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		} else if (fontStyle == 1) {
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else if (fontStyle == 2) {
			typeface = null;
		} else {
			typeface = null;
		}
		fontSize = AppPrefs.getTextSize(this.hostContext);
	}

	// lines of the word file are stored with every character shifted up by one
	public String unshiftText(String line) {
		StringBuffer newLine = new StringBuffer();
		char[] linechars = line.toCharArray();
		for (int i = 0; i < linechars.length; i++) {
			char c = (char) (linechars[i] - 1);
			newLine.append(c);
		}
		return newLine.toString();
	}
}
