/*
 * Plays the audio for one unit and lesson of a primary English book across five tabs (Word, three
 * lessons, Story), each showing its timed text in a list on a ViewPager page. init reads the unit,
 * lesson, book name and term offset from the launching intent, builds the tabs, pager and
 * PlayerController, and then calls loadAudio for tab 0. loadAudio starts loading the tab's audio
 * file and runs a YiqiRjbLoadRunnable on a new thread. getCurrentText parses the tab's raw
 * resource, whose characters are shifted by one code, into display entries, and refills timeList
 * with one start time in milliseconds per entry. The play button's tag records the playing state,
 * and stopPlayback, resumePlayback and playFromPosition keep the tag and the icon in step with the
 * controller.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.DictDatabase;
import com.privetia.englishprimary.common.MyPlaySeekbar;
import com.privetia.englishprimary.explain.ExplainTabActivity;
import com.privetia.englishprimary.practice.PracticeActivity;
import com.privetia.englishprimary.second.PlayerController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 人教版小学英语
 */
public class YiqiRjbPlayerBooksActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Filled from the term index extra, while lesson comes from the unit index extra; unit indexes
	 * the twelve-entry resource tables, so it must be 0 to 11.
	 */
	private int unit;
	private int lesson;
	private String bookName;
	private TextView tabText1;
	private TextView tabText2;
	private TextView tabText3;
	private TextView tabText4;
	private TextView tabText5;
	private ViewPager viewPager;

	private ImageView tabLine1;
	private ImageView tabLine2;
	private ImageView tabLine3;
	private ImageView tabLine4;
	private ImageView tabLine5;

	private ImageButton playButton;
	private ImageButton settingsButton;
	private ImageButton practiceButton;
	private ImageButton explainButton;
	private TextView topbarRightText;
	private ImageView nightSeekbarIcon;

	/**
	 * Built by loadAudio from the selected tab, unit and lesson, and handed to the controller by
	 * startPlayback.
	 */
	private String audioPath;
	// 0 - Word, 1..3 - Lesson1..Lesson3, 4 - Story
	int selectedTab;
	YiqiRjbListAdapter listAdapter;

	/**
	 * Created in init before the first loadAudio, and released in onDestroy.
	 */
	PlayerController playback;

	/**
	 * Set when the settings dialog opens, from the button tag as it was before playback is
	 * stopped, so it records whether audio was running at that moment.
	 */
	boolean wasPlaying;
	int explainColor;
	private int tabTextColor;
	int selectedTextColor;
	private boolean nightMode;
	private int tabSelectColor;
	private int tabBgColor;

	MyPlaySeekbar seekBar;

	/**
	 * Reset to 0 by loadAudio each time a new file is loaded.
	 */
	int lineIndex;
	/**
	 * One start time in milliseconds per even source line; cleared and refilled by each parse.
	 */
	ArrayList timeList;
	ArrayList lineList;
	/**
	 * Filled only by a Word-tab parse that starts with the list empty, so later parses keep the
	 * first set of entries.
	 */
	ArrayList explainList;

	long elapsedTime;
	boolean stopped;
	boolean autoPlay;

	/**
	 * Added to unit only when opening practice, not when opening the explain screen.
	 */
	private int termOffset;
	private YiqiRjbPagerAdapter pagerAdapter;
	private YiqiRjbPageChangeListener pageChangeListener;
	DictDatabase dictDatabase;

	/**
	 * Created with the activity and passed to the PlayerController in init.
	 */
	Handler handler = new YiqiRjbHandler(this);

	public YiqiRjbPlayerBooksActivity() {
	}

	/**
	 * Shows the tip at most once, because the preference is switched off right after the first
	 * display.
	 */
	private void showControlTip() {
		if (AppPrefs.isControlShowTip(this)) {
			showMessageDialog(
					getResources().getString(R.string.control_change_tip_click), "我知道了");
			AppPrefs.setControlShowTip(this, false);
		}
	}

	boolean passStarted = true;
	/**
	 * The play button's tag holds playTag while audio is paused (play icon shown) and pauseTag
	 * while it plays; onClick and the settings dialog compare against these strings.
	 */
	public String playTag = "play";
	public String pauseTag = "pause";
	private TextView translateToggle;

	/**
	 * Records the playing state, stops audio, then builds a themed dialog whose radio buttons are
	 * preset from the stored text size, font, play style and stop time.
	 */
	private void showPlaySettingsDialog() {
		if (playButton.getTag().toString().equals(pauseTag)) {
			wasPlaying = true;
		} else {
			wasPlaying = false;
		}

		// stopPlayback sets the tag to playTag, so wasPlaying has to be read before this call.
		stopPlayback();
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_playset_word, null);
		final Dialog dialog = new Dialog(hostContext, R.style.commondialog);

		Button yes = (Button) dialogView.findViewById(R.id.playdialog_ok);
		Button no = (Button) dialogView.findViewById(R.id.playdialog_cancel);

		View layout = dialogView.findViewById(R.id.dialog_content_layout);
		View bottomLayout = dialogView.findViewById(R.id.playdialog_bottom);
		ImageView row = (ImageView) dialogView
				.findViewById(R.id.playdialog_row_line);

		// Each view lookup is null-checked before its night or day background is applied.
		if (nightMode) {
			if (layout != null) {
				layout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
			}
			if (bottomLayout != null) {
				bottomLayout.setBackgroundColor(hostContext.getResources()
						.getColor(R.color.btn_press_night));
			}
			if (yes != null) {
				yes.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if (no != null) {
				no.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}

			if (row != null) {
				row.setBackgroundColor(hostContext.getResources().getColor(
						R.color.black));
			}
		} else {
			if (layout != null) {
				layout.setBackgroundResource(R.drawable.board_red_white_shape);
			}
			if (bottomLayout != null) {
				bottomLayout.setBackgroundColor(hostContext.getResources()
						.getColor(R.color.bottom_bar_bg_color));
			}
			if (yes != null) {
				yes.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if (no != null) {
				no.setBackgroundResource(R.drawable.btn_word_more_selector);
			}

			if (row != null) {
				row.setBackgroundColor(hostContext.getResources().getColor(
						R.color.line_grey_color));
			}
		}

		RadioButton sizeButton;

		// Sizes 14, 16 and 18 select the first three buttons; any other value, such as 20, selects
		// the fourth.
		int fontSize = AppPrefs.getTextSize(this);
		if (fontSize == 14) {
			sizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size01);
		} else if (fontSize == 16) {
			sizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size02);
		} else if (fontSize == 18) {
			sizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size03);
		} else {
			sizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size04);
		}
		sizeButton.setChecked(true);

		RadioButton fontButton;

		// Font index 0 or 1 picks its own button; every other index falls to the third.
		int fontIndex = AppPrefs.getTextFontStyle(hostContext);
		if (fontIndex == 0) {
			fontButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_font01);
		} else if (fontIndex == 1) {
			fontButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_font02);
		} else {
			fontButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_font03);
		}
		fontButton.setChecked(true);

		RadioButton styleButton = null;

		// Only play styles 0 and 1 have a matching button here.
		int style = AppPrefs.getPlayStyle(hostContext);
		if (style == 0) {
			styleButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_playstyle01);
		} else if (style == 1) {
			styleButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_playstyle02);
		}

		styleButton.setChecked(true);

		RadioButton timeButton;

		// A stop time of -1, 10 or 20 picks its own button; any other stored value checks the
		// fourth.
		int time = AppPrefs.getPlayStopTime(hostContext);
		if (time == -1) {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time01);
		} else if (time == 10) {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time02);
		} else if (time == 20) {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time03);
		} else {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time04);
		}
		timeButton.setChecked(true);

		// The OK listener receives the dialog view holding the radio buttons as well as the
		// dialog; cancel receives only the dialog.
		yes.setOnClickListener(new YiqiRjbPlayDialogListener(this, dialogView,
				dialog));
		no.setOnClickListener(new YiqiRjbCancelDialogListener(this, dialog));
		dialog.setContentView(dialogView);
		dialog.show();
	}

	private void initExtras() {
	}

	/**
	 * The link text follows showTranslation and is underlined through Html.fromHtml.
	 */
	private void updateTranslateLabel() {
		if (showTranslation) {
			translateToggle.setText(Html
					.fromHtml("<u>隐藏翻译</u>"));
		} else {
			translateToggle.setText(Html
					.fromHtml("<u>显示翻译</u>"));
		}
	}

	Drawable lineDrawable = null;

	/**
	 * Chooses night or day colours from isNightMode and stores them in fields; the night seekbar
	 * icon is looked up and shown only in night mode.
	 */
	private void applyTheme() {
		nightMode = isNightMode();
		View mainLayout = findViewById(R.id.play_layout);
		View bottomLayout = findViewById(R.id.play_bottombar_layout);

		Bitmap lineBitmap;
		if (nightMode) {
			lineBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.line_dark);
			lineDrawable = new BitmapDrawable(lineBitmap);
			textColor = getResources().getColor(R.color.dark_normal_text_color);
			selectedTextColor = getResources().getColor(
					R.color.dark_select_text_color);
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.dark_bg_color));

			tabTextColor = getResources().getColor(
					R.color.dark_normal_text_color);
			tabSelectColor = getResources().getColor(
					R.color.dark_select_text_color);

			tabBgColor = getResources().getColor(R.color.dark_bg_color);
			nightSeekbarIcon = (ImageView) findViewById(R.id.seekbar_night_iv);
			nightSeekbarIcon.setVisibility(View.VISIBLE);
			explainColor = getResources().getColor(R.color.explain_color_night);
			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.dark_bottom_color));
		} else {
			lineBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_line);
			lineDrawable = new BitmapDrawable(lineBitmap);
			textColor = getResources().getColor(R.color.common_txt_color);
			selectedTextColor = getResources().getColor(R.color.textgreen);
			mainLayout.setBackgroundColor(getResources().getColor(R.color.white));

			tabTextColor = getResources().getColor(R.color.common_txt_color);
			tabSelectColor = getResources().getColor(R.color.black);

			tabBgColor = getResources().getColor(R.color.commonbg_color);
			explainColor = getResources().getColor(R.color.explain_color_day);
			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.bottom_bar_bg_color));
		}

	}

	/**
	 * Indices 0 to 5 stay 0, so for those units the result is just lesson; init hides the explain
	 * button for unit below 6, which is the only route to openExplain.
	 */
	private int getGrammarResId() {
		// grammar audio only exists for units 6 to 11
		int[] grammarIds = new int[12];
		grammarIds[6] = R.raw.yiqi_rjb_grammer06_00;
		grammarIds[7] = R.raw.yiqi_rjb_grammer07_00;
		grammarIds[8] = R.raw.yiqi_rjb_grammer08_00;
		grammarIds[9] = R.raw.yiqi_rjb_grammer09_00;
		grammarIds[10] = R.raw.yiqi_rjb_grammer10_00;
		grammarIds[11] = R.raw.yiqi_rjb_grammer11_00;
		// Adds lesson to the unit's base id, so unit 7 lesson 2 gives the id of grammer07_00 plus
		// 2; this relies on the lesson resources having consecutive ids after the base one.
		return grammarIds[unit] + lesson;
	}

	/**
	 * Does nothing when the tab is already selected; the auto-play flag is set on the listener
	 * before setCurrentItem, so it is in place when the page change is reported.
	 */
	public void selectTab(int index, boolean autoPlay) {
		if (this.selectedTab != index) {
			updateTabs(index);
			this.selectedTab = index;

			pageChangeListener.setAutoPlay(autoPlay);
			viewPager.setCurrentItem(selectedTab);
		}
	}

	public void bindListView(ListView listView) {
		listView.setAdapter(listAdapter);
		setItemClickListener(listView);
	}

	ListView listView;
	/**
	 * Indexed by selectedTab, giving the letter that starts each tab's audio file name.
	 */
	private String[] bookLetters = new String[] { "a", "b", "c", "d", "e" };

	/**
	 * For tab 2, unit 7 and lesson 3 the path is yiqiRjbDir + "c7_3" + audioFileExt; unit and
	 * lesson are not zero-padded.
	 */
	public void loadAudio(boolean autoPlay) {
		this.audioPath = AppConstants.yiqiRjbDir
				+ bookLetters[selectedTab] + unit + "_" + lesson
				+ AppConstants.audioFileExt;
		// The highlighted line is reset for the new file before loading starts.
		lineIndex = 0;

		// The audio load is started on the calling thread before the background runnable begins.
		startPlayback();

		new Thread(new YiqiRjbLoadRunnable(this, autoPlay)).start();
	}

	public void setItemClickListener(final ListView listview) {
		listview.setOnItemClickListener(new YiqiRjbItemClickListener(this));
	}

	/**
	 * Reads "mm:ss.xx" and multiplies the part after the dot by ten; "01:02.50" gives 60000 + 2000
	 * + 500 − 400 = 62100, and "00:00.00" gives −400. A string without ":" or "." makes substring
	 * throw, and non-digit fields make valueOf throw.
	 */
	public int parseTimeToMs(String timetxt) {
		int indexTime = timetxt.indexOf(":");
		int indexTime2 = timetxt.indexOf(".");
		int minute = Integer.valueOf(timetxt.substring(0, indexTime));
		int second = Integer.valueOf(timetxt.substring(indexTime + 1,
				indexTime2));
		int millisecond = Integer.valueOf(timetxt.substring(indexTime2 + 1));
		return minute * 60 * 1000 + second * 1000 + millisecond
				* 10 - 400;
	}

	/**
	 * Clears every tab's background, colour and underline first, then marks only the chosen one;
	 * the chosen colour comes from bottom_bar_text_color_select.
	 */
	public void updateTabs(int index) {
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setBackgroundColor(getResources().getColor(
					R.color.transparent));

			tabTexts[i].setTextColor(tabTextColor);
			tabLines[i].setVisibility(View.INVISIBLE);
		}

		tabTexts[index]
				.setTextColor(getResources().getColor(
						R.color.bottom_bar_text_color_select));
		tabLines[index].setVisibility(View.VISIBLE);
	}

	/**
	 * Subtracts one from each character code, so "b" becomes "a"; an empty string yields an empty
	 * string.
	 */
	public String decodeText(String str) {
		StringBuffer strBuf = new StringBuffer();
		char[] strChar = str.toCharArray();
		char strTemp;

		for (int i = 0; i < strChar.length; i++) {
			strTemp = (char) (strChar[i] - 1);
			strBuf.append(strTemp + "");
		}

		return strBuf.toString();
	}

	/**
	 * The icon and tag are switched to the playing state before the controller seeks.
	 */
	public void playFromPosition(int position) {
		showPauseIcon();
		playback.playAt(position);
	}

	private boolean firstLoad = true;

	/**
	 * The order matters: the tab arrays are filled before updateTabs, applyTheme runs before
	 * updateTabs because it sets tabTextColor, and the controller and listView exist before
	 * loadAudio.
	 */
	public void init() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 注册电话侦听器
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is kept in the inherited callStateListener field as well as registered for
		// call-state changes.
		tm.listen(callStateListener = new YiqiRjbPhoneStateListener(this),
				PhoneStateListener.LISTEN_CALL_STATE);

		dictDatabase = new DictDatabase();
		dictDatabase.openDictDb(this);

		Bundle extras = getIntent().getExtras();
		unit = extras.getInt(AppConstants.termIndexKey);
		lesson = extras.getInt(AppConstants.unitIndexKey);
		bookName = extras.getString(AppConstants.unitNameKey);
		// Read only by openPractice.
		termOffset = extras.getInt("termAddValue");

		timeList = new ArrayList();
		lineList = new ArrayList();
		explainList = new ArrayList();

		tabText1 = (TextView) findViewById(R.id.play_books_topmenu_tv01);
		tabText2 = (TextView) findViewById(R.id.play_books_topmenu_tv02);
		tabText3 = (TextView) findViewById(R.id.play_books_topmenu_tv03);
		tabText4 = (TextView) findViewById(R.id.play_books_topmenu_tv04);
		tabText5 = (TextView) findViewById(R.id.play_books_topmenu_tv05);

		tabLine1 = (ImageView) findViewById(R.id.play_books_topmenu_line01);
		tabLine2 = (ImageView) findViewById(R.id.play_books_topmenu_line02);
		tabLine3 = (ImageView) findViewById(R.id.play_books_topmenu_line03);
		tabLine4 = (ImageView) findViewById(R.id.play_books_topmenu_line04);
		tabLine5 = (ImageView) findViewById(R.id.play_books_topmenu_line05);

		tabLines[0] = tabLine1;
		tabLines[1] = tabLine2;
		tabLines[2] = tabLine3;
		tabLines[3] = tabLine4;
		tabLines[4] = tabLine5;

		tabTexts[0] = tabText1;
		tabTexts[1] = tabText2;
		tabTexts[2] = tabText3;
		tabTexts[3] = tabText4;
		tabTexts[4] = tabText5;

		String[] tabNames = new String[] { "Word", "Lesson1", "Lesson2",
				"Lesson3", "Story" };

		for (int i = 0; i < tabNames.length; i++) {
			tabTexts[i].setText(tabNames[i]);
			tabTexts[i].setOnClickListener(this);
		}

		selectedTab = 0;

		seekBar = (MyPlaySeekbar) findViewById(R.id.play_books_seekbar);
		listAdapter = new YiqiRjbListAdapter(this);

		playButton = (ImageButton) findViewById(R.id.play_playorpause);
		settingsButton = (ImageButton) findViewById(R.id.play_set);
		explainButton = (ImageButton) findViewById(R.id.play_explain);

		practiceButton = (ImageButton) findViewById(R.id.play_practice);
		// Units below 6 have no grammar audio in getGrammarResId, so their explain button is
		// removed from the layout.
		if (unit < 6) {
			explainButton.setVisibility(View.GONE);
		}

		topbarRightText = (TextView) findViewById(R.id.topbar_right_tv);

		// Same view as topbarRightText; onClick treats every click on this id as the translation
		// toggle.
		translateToggle = (TextView) findViewById(R.id.topbar_right_tv);
		translateToggle.setOnClickListener(this);
		translateToggle.setVisibility(View.VISIBLE);
		showTranslation = AppPrefs.isShowExplain(hostContext);
		updateTranslateLabel();

		initExtras();
		applyTheme();

		playback = new PlayerController(this, handler);

		// Makes the first loadAudio pass the play-style preference to the controller.
		firstLoad = true;
		updateTabs(0);

		// Five copies of one list layout, one page per tab, in tab order.
		LayoutInflater inflater = getLayoutInflater();
		View viewA = inflater.inflate(R.layout.viewpager_lv, null);
		View viewB = inflater.inflate(R.layout.viewpager_lv, null);
		View viewC = inflater.inflate(R.layout.viewpager_lv, null);
		View viewD = inflater.inflate(R.layout.viewpager_lv, null);
		View viewE = inflater.inflate(R.layout.viewpager_lv, null);
		pageViews = new ArrayList();
		pageViews.add(viewA);
		pageViews.add(viewB);
		pageViews.add(viewC);
		pageViews.add(viewD);
		pageViews.add(viewE);

		pagerAdapter = new YiqiRjbPagerAdapter(this);
		pageChangeListener = new YiqiRjbPageChangeListener(this);
		pageChangeListener.setAutoPlay(false);

		viewPager = (ViewPager) findViewById(R.id.play_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener);

		showPlayIcon();
		setTopBar(bookName);
		bindClickListeners();
		loadFontSettings();

		// The translation toggle in onClick saves and restores the scroll position of this page-0
		// list.
		listView = (ListView) ((View) pageViews.get(0)).findViewById(
				R.id.play_listview_item);

		// The first load starts with auto-play off.
		loadAudio(false);
	}

	int fontSize;

	/**
	 * Picks the tab's twelve-entry table, takes the unit's base id and adds lesson, so tab 1, unit
	 * 4, lesson 2 gives b04_00 plus 2; a tab outside 0 to 4 returns −1.
	 */
	public int getRawResId() {
		int[] A000 = new int[] { R.raw.yiqi_rjb_unitbook_a00_00,
				R.raw.yiqi_rjb_unitbook_a01_00,
				R.raw.yiqi_rjb_unitbook_a02_00,
				R.raw.yiqi_rjb_unitbook_a03_00,
				R.raw.yiqi_rjb_unitbook_a04_00,
				R.raw.yiqi_rjb_unitbook_a05_00,
				R.raw.yiqi_rjb_unitbook_a06_00,
				R.raw.yiqi_rjb_unitbook_a07_00,
				R.raw.yiqi_rjb_unitbook_a08_00,
				R.raw.yiqi_rjb_unitbook_a09_00,
				R.raw.yiqi_rjb_unitbook_a10_00,
				R.raw.yiqi_rjb_unitbook_a11_00 };
		int[] B000 = new int[] { R.raw.yiqi_rjb_unitbook_b00_00,
				R.raw.yiqi_rjb_unitbook_b01_00,
				R.raw.yiqi_rjb_unitbook_b02_00,
				R.raw.yiqi_rjb_unitbook_b03_00,
				R.raw.yiqi_rjb_unitbook_b04_00,
				R.raw.yiqi_rjb_unitbook_b05_00,
				R.raw.yiqi_rjb_unitbook_b06_00,
				R.raw.yiqi_rjb_unitbook_b07_00,
				R.raw.yiqi_rjb_unitbook_b08_00,
				R.raw.yiqi_rjb_unitbook_b09_00,
				R.raw.yiqi_rjb_unitbook_b10_00,
				R.raw.yiqi_rjb_unitbook_b11_00 };
		int[] C000 = new int[] { R.raw.yiqi_rjb_unitbook_c00_00,
				R.raw.yiqi_rjb_unitbook_c01_00,
				R.raw.yiqi_rjb_unitbook_c02_00,
				R.raw.yiqi_rjb_unitbook_c03_00,
				R.raw.yiqi_rjb_unitbook_c04_00,
				R.raw.yiqi_rjb_unitbook_c05_00,
				R.raw.yiqi_rjb_unitbook_c06_00,
				R.raw.yiqi_rjb_unitbook_c07_00,
				R.raw.yiqi_rjb_unitbook_c08_00,
				R.raw.yiqi_rjb_unitbook_c09_00,
				R.raw.yiqi_rjb_unitbook_c10_00,
				R.raw.yiqi_rjb_unitbook_c11_00 };
		int[] D000 = new int[] { R.raw.yiqi_rjb_unitbook_d00_00,
				R.raw.yiqi_rjb_unitbook_d01_00,
				R.raw.yiqi_rjb_unitbook_d02_00,
				R.raw.yiqi_rjb_unitbook_d03_00,
				R.raw.yiqi_rjb_unitbook_d04_00,
				R.raw.yiqi_rjb_unitbook_d05_00,
				R.raw.yiqi_rjb_unitbook_d06_00,
				R.raw.yiqi_rjb_unitbook_d07_00,
				R.raw.yiqi_rjb_unitbook_d08_00,
				R.raw.yiqi_rjb_unitbook_d09_00,
				R.raw.yiqi_rjb_unitbook_d10_00,
				R.raw.yiqi_rjb_unitbook_d11_00 };

		int[] E000 = new int[] { R.raw.yiqi_rjb_unitbook_e00_00,
				R.raw.yiqi_rjb_unitbook_e01_00,
				R.raw.yiqi_rjb_unitbook_e02_00,
				R.raw.yiqi_rjb_unitbook_e03_00,
				R.raw.yiqi_rjb_unitbook_e04_00,
				R.raw.yiqi_rjb_unitbook_e05_00,
				R.raw.yiqi_rjb_unitbook_e06_00,
				R.raw.yiqi_rjb_unitbook_e07_00,
				R.raw.yiqi_rjb_unitbook_e08_00,
				R.raw.yiqi_rjb_unitbook_e09_00,
				R.raw.yiqi_rjb_unitbook_e10_00,
				R.raw.yiqi_rjb_unitbook_e11_00 };
		int rawId = -1;
		switch (selectedTab) {
		case 0:
			rawId = A000[unit] + lesson;
			break;
		case 1:
			rawId = B000[unit] + lesson;
			break;
		case 2:
			rawId = C000[unit] + lesson;
			break;
		case 3:
			rawId = D000[unit] + lesson;
			break;
		case 4:
			rawId = E000[unit] + lesson;
			break;
		}

		return rawId;
	}

	/**
	 * The term sent is unit plus termOffset, so unit 3 with an offset of 12 sends 15.
	 */
	public void openPractice() {
		stopPlayback();
		Bundle extras = new Bundle();
		extras.putInt(AppConstants.EXTRA_TERM, unit + termOffset);
		extras.putInt(AppConstants.EXTRA_UNIT, lesson);
		startActivityAndMaybeFinish(extras, PracticeActivity.class, false);
	}

	/**
	 * Audio is stopped first; the extras repeat the intent keys this screen was opened with, plus
	 * the grammar resource id.
	 */
	public void openExplain() {
		stopPlayback();
		Bundle extras = new Bundle();
		extras.putInt(AppConstants.termIndexKey, unit);
		extras.putInt(AppConstants.unitIndexKey, lesson);
		extras.putString(AppConstants.unitNameKey, bookName);
		extras.putInt(AppConstants.explainRawIdKey, getGrammarResId());
		startActivityAndMaybeFinish(extras, ExplainTabActivity.class, false);
	}

	public void bindClickListeners() {
		playButton.setOnClickListener(this);
		practiceButton.setOnClickListener(this);
		explainButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		topbarRightText.setOnClickListener(this);
	}

	/**
	 * Replaced in init by the stored preference before the label is first drawn.
	 */
	boolean showTranslation = true;

	private TextView[] tabTexts = new TextView[5];
	private ImageView[] tabLines = new ImageView[5];

	public void onLoadFinished() {
	}

	/**
	 * Pauses rather than releases, so resumePlayback can continue the same file.
	 */
	public void stopPlayback() {
		showPlayIcon();
		playback.pause();
	}

	public void resumePlayback() {
		showPauseIcon();
		playback.resume();
	}

	/**
	 * Tab clicks never auto-play; the translation toggle saves the preference, redraws the list
	 * and scrolls back to the first visible row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_set:
			showPlaySettingsDialog();
			break;

		case R.id.play_practice:
			openPractice();
			break;

		case R.id.play_explain:
			openExplain();
			break;

		case R.id.play_books_topmenu_tv01:
			selectTab(0, false);
			showControlTip();
			break;
		case R.id.play_books_topmenu_tv02:
			selectTab(1, false);
			showControlTip();
			break;
		case R.id.play_books_topmenu_tv03:
			selectTab(2, false);
			showControlTip();
			break;
		case R.id.play_books_topmenu_tv04:
			selectTab(3, false);
			showControlTip();
			break;
		case R.id.play_books_topmenu_tv05:
			selectTab(4, false);
			showControlTip();
			break;
		case R.id.topbar_right_tv:
			showTranslation = !showTranslation;
			AppPrefs.setShowExplain(hostContext, showTranslation);
			updateTranslateLabel();
			int index = listView.getFirstVisiblePosition();
			listAdapter.notifyDataSetChanged();
			listView.setSelection(index);
			break;
		case R.id.play_playorpause:
			// A playTag tag means audio is paused, so this click resumes it.
			if (playButton.getTag().toString().equals(playTag)) {
				resumePlayback();
			} else {
				stopPlayback();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_books_yiqi_rjb);
		Log.v("info", "play activity create");
		init();
	}

	@Override
	protected void onDestroy() {
		// The controller is released before the superclass teardown, and only if init got far
		// enough to create it.
		if (playback != null) {
			playback.release();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void startPlayback() {
		// Only the first load honours the play-style preference, where 1 means
		// looping. Loads after that use the plain load call.
		if (firstLoad) {
			boolean looping = (AppPrefs.getPlayStyle(hostContext) == 1);
			playback.load(audioPath, looping);
		} else {
			playback.load(audioPath);
		}

		// Cleared after every call, so tab switches never pass the preference again.
		firstLoad = false;
	}

	/**
	 * The tag and icon are changed together, since onClick and the settings dialog read the tag
	 * rather than asking the controller.
	 */
	public void showPlayIcon() {
		playButton.setTag(playTag);
		playButton.setImageResource(R.drawable.ic_play);
	}

	public void showPauseIcon() {
		playButton.setTag(pauseTag);
		playButton.setImageResource(R.drawable.ic_pause);
	}

	Typeface typeface;

	/**
	 * Index 0 and 1 load bundled fonts from assets; any other index leaves typeface null. The text
	 * size is read on every call as well.
	 */
	public void loadFontSettings() {
		int tffIndex = AppPrefs.getTextFontStyle(hostContext);
		if (tffIndex == 0) {
			typeface = Typeface
					.createFromAsset(getAssets(), "font/segoeui.ttf");
		} else if (tffIndex == 1) {
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else if (tffIndex == 2) {
			typeface = null;
		} else {
			typeface = null;
		}

		fontSize = AppPrefs.getTextSize(hostContext);
	}

	int textColor;
	ArrayList pageViews;

	/**
	 * Only the Word tab is parsed with explanations.
	 */
	public ArrayList getCurrentText() {
		return selectedTab == 0 ? parseLyricsWithExplain() : parseLyrics();
	}

	/**
	 * Reads decoded lines in pairs: an even line holds "[time]text", optionally followed by a
	 * bracketed explanation, and the next line is joined after "_____". For "[00:01.00]cat[n.]"
	 * then "X", the entry is "cat_____X", timeList gains 600 and explainList gains "[n.]" with its
	 * brackets.
	 */
	public ArrayList parseLyricsWithExplain() {
		ArrayList arrayList = new ArrayList();
		if (timeList != null) {
			timeList.clear();
		}
		InputStream in = getResources().openRawResource(getRawResId());

		if (in != null) {
			InputStreamReader inputreader = null;
			try {
				inputreader = new InputStreamReader(in, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line;
			StringBuffer stringBuffer = new StringBuffer();
			int lineIndex = 0;
			// Checked once before the loop, so explanations are added only when the list started
			// empty.
			boolean hasExplain = explainList.size() > 0;
			try {
				while ((line = buffreader.readLine()) != null) {
					String decodeLine = decodeText(line);
					if (lineIndex % 2 == 0) {
						int indexOfBT = decodeLine.indexOf("[");
						int indexOfBE = decodeLine.indexOf("]");
						int indexOfET = decodeLine.lastIndexOf("[");
						int indexOfEE = decodeLine.lastIndexOf("]");
						String explain = "";
						String timestamp = "";
						String text = "";
						// Equal first and last "[" means only the timestamp bracket is present,
						// and an empty explanation keeps explainList aligned with timeList.
						if (indexOfET == indexOfBT) {
							timestamp = decodeLine.substring(indexOfBT + 1,
									indexOfBE);
							text = decodeLine.substring(indexOfBE + 1);
							timeList.add(parseTimeToMs(timestamp));
							stringBuffer.append(text);
							if (!hasExplain) {
								explainList.add(explain);
							}
						} else {
							timestamp = decodeLine.substring(indexOfBT + 1,
									indexOfBE);
							text = decodeLine.substring(indexOfBE + 1,
									indexOfET);
							timeList.add(parseTimeToMs(timestamp));
							stringBuffer.append(text);
							if (!hasExplain) {
								explain = decodeLine.substring(indexOfET,
										indexOfEE + 1);
								explainList.add(explain);
							}
						}
					} else {
						stringBuffer.append("_____").append(decodeLine);
						arrayList.add(stringBuffer.toString());
						stringBuffer = new StringBuffer();
					}
					lineIndex++;
				}
				// An odd line count leaves the last text without a partner, so it is closed with
				// "_____" and a space.
				if (lineIndex % 2 == 1) {
					stringBuffer.append("_____").append(" ");
					arrayList.add(stringBuffer.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The readers are closed even when reading failed part way.
			try {
				buffreader.close();
				inputreader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return arrayList;
	}

	/**
	 * Same pairing as the Word parser, minus explanations; an even line missing either bracket
	 * keeps its whole text and gets time "00:00.00", which is −400 ms.
	 */
	public ArrayList parseLyrics() {
		ArrayList arrayList = new ArrayList();
		if (timeList != null) {
			timeList.clear();
		}
		InputStream in = getResources().openRawResource(getRawResId());

		if (in != null) {
			InputStreamReader inputreader = null;
			try {
				inputreader = new InputStreamReader(in, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line;
			StringBuffer stringBuffer = new StringBuffer();
			int lineIndex = 0;
			try {
				while ((line = buffreader.readLine()) != null) {
					String decodeLine = decodeText(line);
					if (lineIndex % 2 == 0) {
						int indexOfBT = decodeLine.indexOf("[");
						int indexOfBE = decodeLine.indexOf("]");
						String timestamp = "";
						String text = decodeLine;
						// Only the first bracket pair is taken as the timestamp; any later
						// brackets stay in the text.
						if (indexOfBT != -1 && indexOfBE != -1) {
							timestamp = decodeLine.substring(indexOfBT + 1,
									indexOfBE);
							text = decodeLine.substring(indexOfBE + 1);
						} else {
							timestamp = "00:00.00";
						}
						timeList.add(parseTimeToMs(timestamp));
						stringBuffer.append(text);
					} else {
						stringBuffer.append("_____").append(decodeLine);
						arrayList.add(stringBuffer.toString());
						stringBuffer = new StringBuffer();
					}
					lineIndex++;
				}
				if (lineIndex % 2 == 1) {
					stringBuffer.append("_____").append(" ");
					arrayList.add(stringBuffer.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				buffreader.close();
				inputreader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return arrayList;
	}

}
