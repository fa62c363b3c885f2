/*
 * An Android screen that plays one lesson's audio alongside its timed text, with two tabs,
 * sentences and dialogue, shown as pages of a ViewPager. initViews reads the book index, lesson
 * index and title from the intent extras, builds the views and colours, creates the
 * PlayerController with uiHandler, and then calls loadAudio. The tab, book and lesson indexes
 * together pick both the audio file path and the raw text resource. parseLyricLines decodes that
 * resource into display strings of the form text, "_____", translation, and fills timeStamps in
 * the same order. The play/pause button's tag records whether playback is running, and the click
 * handler, the settings dialog and the tab switch all read or set it.
 */
package com.privetia.englishprimary.zong;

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
import com.privetia.englishprimary.practice.PracticeActivity;
import com.privetia.englishprimary.second.PlayerController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SpeakPlayerBooksActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView topbarText;
	private TextView tabTextOne;
	private TextView tabTextTwo;
	private ImageView tabLineOne;
	private ImageView tabLineTwo;
	private ImageButton playPauseButton;
	private ImageButton setButton;
	private ImageButton explainButton;
	private ImageButton practiceButton;
	
	// 情景对话页面部分
	private ViewPager viewPager;
	private PagerViewAdapter pagerAdapter;
	ArrayList<View> pageViews;
	private PageChangeListener pageListener;
	
	private String lessonTitle;
	private int bookIndex;
	private int lessonIndex;
	int tabIndex;
	MyPlaySeekbar playSeekbar;
	ListView listView;
	SentenceAdapter listAdapter;
	/**
	 * Start times in milliseconds, one per sentence, kept in the same order as the strings
	 * parseLyricLines returns, so index i in one list matches index i in the other.
	 */
	ArrayList timeStamps;
	private ArrayList cachedItems;
	ArrayList<String> items;

	Typeface typeface;
	private boolean nightMode;
	int readPosition;
	private String audioPath;
	DictDatabase dictDatabase;
	boolean wasPlaying;
	PlayerController player;
	long elapsedTime;
	boolean autoPlay;
	boolean passPending = true;
	/**
	 * One of these two values is always stored as playPauseButton's tag: playTag while the play
	 * icon shows (stopped), pauseTag while the pause icon shows (playing).
	 */
	public String playTag = "play";
	public String pauseTag = "pause";
	int textSize;
	private int panelBgColor;
	private int tabNormalColor;
	private int tabSelectColor;
	private ImageView nightSeekbarIcon;
	int normalTextColor;
	int selectTextColor;
	/**
	 * Indexed by tabIndex to form the audio file name, so tab 0 reads files starting with "a" and
	 * tab 1 files starting with "b".
	 */
	private String[] tabPrefixes = { "a", "b" };
	private TextView translateToggle;
	/**
	 * Parallel arrays filled in initViews; entry i of each belongs to tab i, and
	 * updateTabSelection walks both together.
	 */
	private TextView[] tabTexts = new TextView[2];
	private ImageView[] tabLines = new ImageView[2];
	Drawable lineBackground = null;
	int explainColor;
	private boolean firstLoad = true;
	/**
	 * Loaded from AppPrefs in initViews and flipped by tapping the top-bar text; the list adapter
	 * is refreshed after each flip.
	 */
	boolean translationShown = true;
	Handler uiHandler = new PlayerMessageHandler(this);

	
	private void hideActionButtons() {
		explainButton.setVisibility(View.GONE);
		practiceButton.setVisibility(View.GONE);
	}

	/**
	 * Sets the underlined label to the action the next tap will take, so it reads "hide" while
	 * translations are shown.
	 */
	private void updateTranslateToggle() {
		if (translationShown) {
			translateToggle.setText(Html.fromHtml("<u>隐藏翻译</u>"));
		} else {
			translateToggle.setText(Html.fromHtml("<u>显示翻译</u>"));
		}
	}

	/**
	 * Fills the colour fields for day or night mode; these fields are read later, for example
	 * tabNormalColor in updateTabSelection, so this must run before them. The night seekbar icon
	 * is only looked up and shown in night mode.
	 */
	private void applyTheme() {
		nightMode = isNightMode();
		View playLayout = findViewById(R.id.play_layout);
		View bottomBar = findViewById(R.id.play_bottombar_layout);
		if (nightMode) {// 夜间模式

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.line_dark);
			lineBackground = new BitmapDrawable(bitmap);

			normalTextColor = getResources().getColor(
					R.color.dark_normal_text_color);
			selectTextColor = getResources().getColor(
					R.color.dark_select_text_color);
			playLayout.setBackgroundColor(getResources().getColor(
					R.color.dark_bg_color));
			tabNormalColor = getResources().getColor(
					R.color.dark_normal_text_color);
			tabSelectColor = getResources().getColor(
					R.color.dark_select_text_color);
			panelBgColor = getResources().getColor(R.color.dark_bg_color);
			nightSeekbarIcon = (ImageView) findViewById(R.id.seekbar_night_iv);
			nightSeekbarIcon.setVisibility(View.VISIBLE);

			explainColor = getResources().getColor(
					R.color.explain_color_night);
			bottomBar.setBackgroundColor(getResources().getColor(
					R.color.dark_bottom_color));

		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_line);
			lineBackground = new BitmapDrawable(bitmap);

			normalTextColor = getResources()
					.getColor(R.color.common_txt_color);
			selectTextColor = getResources().getColor(R.color.textgreen);
			playLayout
					.setBackgroundColor(getResources().getColor(R.color.white));
			tabNormalColor = getResources()
					.getColor(R.color.common_txt_color);
			tabSelectColor = getResources().getColor(R.color.black);
			panelBgColor = getResources().getColor(R.color.commonbg_color);

			explainColor = getResources().getColor(
					R.color.explain_color_day);
			bottomBar.setBackgroundColor(getResources().getColor(
					R.color.bottom_bar_bg_color));
		}
	
	}

	

	/**
	 * Shows the paragraph-switch hint once: the preference is cleared right after the dialog is
	 * shown, so later tab taps skip it.
	 */
	private void showChangeTip() {
		// 提示切换段落
		if (AppPrefs.isControlShowTip(this)) {
			showMessageDialog(
					getResources().getString(
							R.string.control_change_tip_click), "我知道了");
			AppPrefs.setControlShowTip(this, false);
		}
	}

	

	private void showSettingsDialog() {
		// Records whether audio was playing before the dialog pauses it, using the button tag
		// (pauseTag means playing), so the dialog's listeners can tell what state to go back to.
		if (playPauseButton.getTag().toString().equals(pauseTag)) {
			wasPlaying = true;
		} else {
			wasPlaying = false;
		}
		stopPlayback();
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_playset_word, null);
		final Dialog settingDialog = new Dialog(hostContext,
				R.style.commondialog);

		Button dialogOk = (Button) dialogView
				.findViewById(R.id.playdialog_ok);
		Button dialogCancel = (Button) dialogView
				.findViewById(R.id.playdialog_cancel);
		View dialogContentLayout = dialogView
				.findViewById(R.id.dialog_content_layout);
		View dialogBottomLayout = dialogView
				.findViewById(R.id.playdialog_bottom);
		ImageView playdialogRowLine = (ImageView) dialogView
				.findViewById(R.id.playdialog_row_line);
		if (nightMode) {

			if (dialogContentLayout != null) {
				dialogContentLayout
						.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
			}
			if (dialogBottomLayout != null) {
				dialogBottomLayout.setBackgroundColor(hostContext
						.getResources().getColor(R.color.btn_press_night));
			}
			if (dialogOk != null) {
				dialogOk.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if (dialogCancel != null) {
				dialogCancel
						.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if (playdialogRowLine != null) {
				playdialogRowLine.setBackgroundColor(hostContext
						.getResources().getColor(R.color.black));
			}

		} else {

			if (dialogContentLayout != null) {
				dialogContentLayout
						.setBackgroundResource(R.drawable.board_red_white_shape);
			}
			if (dialogBottomLayout != null) {
				dialogBottomLayout.setBackgroundColor(hostContext
						.getResources().getColor(R.color.bottom_bar_bg_color));
			}
			if (dialogOk != null) {
				dialogOk.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if (dialogCancel != null) {
				dialogCancel
						.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if (playdialogRowLine != null) {
				playdialogRowLine.setBackgroundColor(hostContext
						.getResources().getColor(R.color.line_grey_color));
			}

		}

		RadioButton textSizeButton = null;
		int currentTextSize = AppPrefs.getTextSize(this);
		// Maps the saved text size to a radio button: 14, 16 and 18 get the first three, and every
		// other value selects the fourth.
		if (currentTextSize == 14) {
			textSizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size01);
		} else if (currentTextSize == 16) {
			textSizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size02);
		} else if (currentTextSize == 18) {
			textSizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size03);
		} else {
			textSizeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_size04);
		}
		textSizeButton.setChecked(true);

		int fontStyle = AppPrefs.getTextFontStyle(hostContext);
		RadioButton fontStyleButton = null;
		if (fontStyle == 0) {
			fontStyleButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_font01);
		} else if (fontStyle == 1) {
			fontStyleButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_font02);
		} else {
			fontStyleButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_font03);
		}
		fontStyleButton.setChecked(true);

		int playStyle = AppPrefs.getPlayStyle(hostContext);
		RadioButton playStyleButton = null;
		if (playStyle == 0) {
			playStyleButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_playstyle01);
		} else if (playStyle == 1) {
			playStyleButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_playstyle02);
		} 
		playStyleButton.setChecked(true);

		// Maps the stop timer: -1 selects the first button, 10 the second, 20 the third, and any
		// other value the fourth.
		int playStopTime = AppPrefs.getPlayStopTime(hostContext);
		RadioButton timeButton = null;
		if (playStopTime == -1) {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time01);
		} else if (playStopTime == 10) {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time02);
		} else if (playStopTime == 20) {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time03);
		} else {
			timeButton = (RadioButton) dialogView
					.findViewById(R.id.playdialog_time04);
		}
		timeButton.setChecked(true);
		// The confirm listener gets the inflated view so it can read the checked radio buttons,
		// plus the dialog so it can dismiss it.
		dialogOk.setOnClickListener(new PlayDialogConfirmListener(this,
				dialogView, settingDialog));
		dialogCancel.setOnClickListener(new DialogCancelListener(this,
				settingDialog));
		settingDialog.setContentView(dialogView);
		settingDialog.show();
	}




	/**
	 * Returns at once if the tab is already selected, so tapping the current tab neither reloads
	 * nor changes the auto-play flag.
	 */
	public void selectTab(int tab, boolean playNow) {
		if (tabIndex == tab)
			return;
		updateTabSelection(tab);
		this.tabIndex = tab;

		// The auto-play flag is set on the page listener before the pager moves, so it is already
		// in place when the pager reports the page change.
		pageListener.setAutoPlay(playNow);
		viewPager.setCurrentItem(this.tabIndex);
	}

	public void setupListView(ListView listView) {
		listView.setAdapter(listAdapter);
		setItemClickListener(listView);

	}



	

	public void loadAudio(boolean autoPlay) {

		// Example: tab 0, book 2, lesson 3 gives speakDir + "a2_3" + audioFileExt.
		audioPath = (AppConstants.speakDir + tabPrefixes[tabIndex]
				+ bookIndex + "_" + lessonIndex + AppConstants.audioFileExt);	
		// A fresh file always starts reading from the beginning.
		readPosition = 0;
		playAudio();
		// The sentence list is built on a separate thread after the audio has been handed to the
		// player; autoPlay is passed on to that loader.
		new Thread(new BookListLoader(this, autoPlay)).start();
	}

	public void setItemClickListener(ListView listView) {
		listView.setOnItemClickListener(new WordItemClickListener(this));
	}

	

	// converts "mm:ss.xx" to milliseconds, shifted 400 ms earlier
	public int parseTimeToMillis(String time) {

		int index1 = time.indexOf(":");
		int index2 = time.indexOf(".");

		int minute = Integer.valueOf(time.substring(0, index1));
		int second = Integer.valueOf(time.substring(index1 + 1, index2));
		int hundredths = Integer.valueOf(time.substring(index2 + 1));
		// Example: "01:02.50" gives 60000 + 2000 + 500 - 400 = 62100 ms; the default "00:00.00"
		// gives -400. The input must contain both ':' and '.' with digits around them, or indexOf
		// and valueOf throw.
		return 1000 * 60 * minute + second * 1000 + 10 * hundredths - 400;

	}

	

	/**
	 * Clears every tab to the normal colour with its underline hidden, then highlights only the
	 * given index; the index must be 0 or 1 to fit the two arrays.
	 */
	public void updateTabSelection(int tabIndex) {
		for (int i = 0; i < tabTexts.length; i++) {

			tabTexts[i].setBackgroundColor(getResources().getColor(
					R.color.transparent));
			tabTexts[i].setTextColor(tabNormalColor);
			tabLines[i].setVisibility(View.INVISIBLE);

		}
		tabTexts[tabIndex]
				.setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
		tabLines[tabIndex].setVisibility(View.VISIBLE);

	}





	// the text files store every character shifted up by one
	public String decodeText(String input) {
		StringBuffer sb = new StringBuffer();
		char[] c = input.toCharArray();

		for (int i = 0; i < c.length; i++) {
			// Subtracts one from each UTF-16 char, undoing a shift of one applied to the stored
			// text.
			char decode = (char) (c[i] - 1);
			String s = decode + "";
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Swaps to the pause icon first so the tag reads pauseTag by the time the player starts at the
	 * given millisecond.
	 */
	public void playFrom(int time) {
		showPauseIcon();
		player.playAt(time);
	}

	/**
	 * Builds the whole screen; its order matters, since colours, player, adapter and button tag
	 * must all exist before loadAudio starts playback and loading.
	 */
	public void initViews() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is kept in the callStateListener field and registered for call-state
		// changes only.
		telephonyManager.listen(callStateListener = new CallStateListener(this),
				PhoneStateListener.LISTEN_CALL_STATE);

		dictDatabase = new DictDatabase();
		dictDatabase.openDictDb(this);
		// The extras bundle is dereferenced without a check, so the starting intent must carry it;
		// missing int keys read as 0 through Bundle.getInt.
		Bundle args = getIntent().getExtras();
		bookIndex = args.getInt(AppConstants.termIndexKey);
		lessonIndex = args.getInt(AppConstants.unitIndexKey);
		lessonTitle = args.getString(AppConstants.unitNameKey);

		timeStamps = new ArrayList();	
		items = new ArrayList();	
		cachedItems = new ArrayList();
		tabTextOne = (TextView) findViewById(R.id.play_books_topmenu_tv01);
		tabTextTwo = (TextView) findViewById(R.id.play_books_topmenu_tv02);
		tabLineOne = (ImageView) findViewById(R.id.play_books_topmenu_line01);
		tabLineTwo = (ImageView) findViewById(R.id.play_books_topmenu_line02);
		
		tabLines[0] = tabLineOne;
		tabLines[1] = tabLineTwo;
		tabTexts[0] = tabTextOne;
		tabTexts[1] = tabTextTwo;
		String[] tabTitles = { "句子", "对话"};
		for (int i = 0; i < tabTitles.length; i++) {
			tabTexts[i].setText(tabTitles[i]);
			tabTexts[i].setOnClickListener(this);
		}
		tabIndex = 0;

		playSeekbar = (MyPlaySeekbar) findViewById(R.id.play_books_seekbar);

		listAdapter = new SentenceAdapter(this);	

		playPauseButton = (ImageButton) findViewById(R.id.play_playorpause);
		setButton = (ImageButton) findViewById(R.id.play_set);
		explainButton = (ImageButton) findViewById(R.id.play_explain);
		practiceButton = (ImageButton) findViewById(R.id.play_practice);
		topbarText = (TextView) findViewById(R.id.topbar_right_tv);
		translateToggle = (TextView) findViewById(R.id.topbar_right_tv);
		translateToggle.setOnClickListener(this);
		translateToggle.setVisibility(View.VISIBLE);
		translationShown = AppPrefs.isShowExplain(hostContext);
		updateTranslateToggle();
		hideActionButtons();

		// Must precede updateTabSelection(0) below, which paints the tabs with tabNormalColor set
		// here.
		applyTheme();

		// The player reports back through uiHandler, which is bound to this activity.
		player = new PlayerController(this, uiHandler);
		firstLoad = true;

		// tabIndex is already 0, so this only paints the first tab as selected; selectTab(0, ...)
		// would return early instead.
		updateTabSelection(0);

		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.viewpager_lv, null);
		View view2 = inflater.inflate(R.layout.viewpager_lv, null);

		pageViews = new ArrayList();
		pageViews.add(view1);
		pageViews.add(view2);

		pagerAdapter = new PagerViewAdapter(this);
		pageListener = new PageChangeListener(this);// 绑定监听器
		pageListener.setAutoPlay(false);
		viewPager = (ViewPager) findViewById(R.id.play_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageListener);

		// Gives the button its initial playTag, which onClick and showSettingsDialog read before
		// anything else sets it.
		showPlayIcon();

		setTopBar(lessonTitle);

		bindClickListeners();

		loadTypeface();
		// listView always refers to the first page's list; the top-bar toggle uses it to keep the
		// scroll position.
		listView = (ListView) pageViews.get(0).findViewById(
				R.id.play_listview_item);

		// firstLoad is true at this point, so playAudio applies the saved loop setting to this
		// first load.
		loadAudio(false);
	}


	/**
	 * Resource ids are computed by offset: each array holds the first lesson's id for a book, and
	 * lessonIndex is added to it, so a book's lessons must have consecutive ids in lesson order.
	 * Example: tab 0, book 2, lesson 3 gives sentenceTextIds[2] + 3. A tab outside 0 and 1 leaves
	 * -1.
	 */
	public int getTextResId() {

		int sentenceTextIds[] = { R.raw.speak_a00_00,
				R.raw.speak_a01_00, R.raw.speak_a02_00, R.raw.speak_a03_00,
				R.raw.speak_a04_00, R.raw.speak_a05_00 };

		int dialogueTextIds[] = { R.raw.speak_b00_00,
				R.raw.speak_b01_00, R.raw.speak_b02_00, R.raw.speak_b03_00,
				R.raw.speak_b04_00, R.raw.speak_b05_00 };

		int resId=-1;
		switch (tabIndex) {
		case 0:
			resId = sentenceTextIds[bookIndex]+lessonIndex;
			break;
		case 1:
			resId = dialogueTextIds[bookIndex]+lessonIndex;
			break;
		
	
		}
		return resId;
	}

	/**
	 * Pauses the audio before opening the practice screen, passing the same book and lesson; the
	 * final false is passed to startActivityAndMaybeFinish.
	 */
	public void openPractice() {
		stopPlayback();
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.EXTRA_TERM, bookIndex);
		bundle.putInt(AppConstants.EXTRA_UNIT, lessonIndex);
		startActivityAndMaybeFinish(bundle, PracticeActivity.class, false);
	}

	public void openExplain() {


	}

	public void bindClickListeners() {
		playPauseButton.setOnClickListener(this);


		practiceButton.setOnClickListener(this);
		explainButton.setOnClickListener(this);
		setButton.setOnClickListener(this);
		topbarText.setOnClickListener(this);
	}

	public void onLoadFinished() {
	

	}

	/**
	 * Tag and icon change before the player is told, so the UI state and player state are updated
	 * together on every pause path.
	 */
	public void stopPlayback() {
		showPlayIcon();
		player.pause();
	}

	public void resumePlayback() {
		showPauseIcon();
		player.resume();
	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		case R.id.play_books_topmenu_tv01:

			selectTab(0, false);
			showChangeTip();
			break;
		case R.id.play_books_topmenu_tv02:

			selectTab(1, false);
			showChangeTip();
			break;
		case R.id.play_books_topmenu_tv03:
			selectTab(2, false);
			showChangeTip();
			break;
		case R.id.play_books_topmenu_tv04:
			selectTab(3, false);
			showChangeTip();
			break;
	
		case R.id.play_set:
			showSettingsDialog();
			break;
		case R.id.play_playorpause:

			// playTag on the button means audio is stopped, so the tap resumes; otherwise it
			// pauses.
			if (playPauseButton.getTag().toString().equals(playTag)) {
				resumePlayback();

			} else {
				stopPlayback();
			}
			break;
		case R.id.play_practice:
			openPractice();
			break;
		case R.id.play_explain:
			openExplain();
			break;
		case R.id.topbar_right_tv:
			// The new choice is saved at once, so the next screen opened starts in the same mode.
			translationShown = !translationShown;
			AppPrefs.setShowExplain(hostContext, translationShown);
			updateTranslateToggle();
			// notifyDataSetChanged can reset the list's scroll, so the first visible row is saved
			// and restored around it.
			int displayStart = listView.getFirstVisiblePosition();
			listAdapter.notifyDataSetChanged();
			listView.setSelection(displayStart);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, which looks up every view by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_speak);
		Log.v("info", "play activity create");
		initViews();
	}

	@Override
	protected void onDestroy() {

		// The null check covers an onCreate that failed before the player was created.
		if (player != null) {
			player.release();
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

	/**
	 * Only the first load passes a loop flag, true when the saved play style is 1; later tab loads
	 * call the one-argument load. firstLoad is cleared afterwards, so tab switches never reread
	 * the preference here.
	 */
	public void playAudio() {

		if (firstLoad) {
			boolean loop = (AppPrefs.getPlayStyle(hostContext) == 1);
			player.load(audioPath, loop);
		} else {
			player.load(audioPath);
		}

		firstLoad = false;
	}

	public void showPlayIcon() {
		playPauseButton.setTag(playTag);
		playPauseButton.setImageResource(R.drawable.ic_play);
	}

	public void showPauseIcon() {
		playPauseButton.setTag(pauseTag);
		playPauseButton.setImageResource(R.drawable.ic_pause);
	}








	/**
	 * Style 0 and 1 load bundled fonts from assets; any other value leaves typeface null. The text
	 * size preference is cached alongside it.
	 */
	public void loadTypeface() {
		int textStyle = AppPrefs.getTextFontStyle(hostContext);
		if (textStyle == 0) {
			typeface = Typeface.createFromAsset(getAssets(),
					"font/segoeui.ttf");
		} else if (textStyle == 1) {
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else if (textStyle == 2) {
			typeface = null;
		} else {
			typeface = null;
		}

		textSize = AppPrefs.getTextSize(hostContext);
	}


	/**
	 * Both the sentence and dialogue tabs are parsed the same way, with tabIndex choosing the file
	 * in getTextResId.
	 */
	public ArrayList getSentences() {

		return parseLyricLines();

	}


	/**
	 * Reads lines in pairs: even lines hold "[mm:ss.xx]" plus the English text, odd lines hold its
	 * translation. Each pair becomes one string of text, "_____" and translation, and adds one
	 * entry to timeStamps. Example: "[00:01.20]Hello" then its translation gives one entry with
	 * timestamp 800 ms.
	 */
	public ArrayList parseLyricLines() {

		Integer time = 0;
		String timeString = "00:00.00";

		ArrayList lyricLines = new ArrayList();

		// clear the timestamps array
		if (timeStamps != null) {
			// timeStamps is cleared first so that switching tabs does not append the new file's
			// times after the old ones.
			timeStamps.clear();
		}

		// read the lyric text file into inputStream
		InputStream inputStream = getResources().openRawResource(getTextResId());

		int lineCount = 0;
		if (inputStream != null) {

			InputStreamReader inputreader = null;
			try {
				inputreader = new InputStreamReader(inputStream, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line = "";

			StringBuffer sb = new StringBuffer();

			try {

				// read every line of the text file
				while (true) {

					line = buffreader.readLine();

					if (line == null) {

						 // A file with an odd number of lines ends on an untranslated text line;
						 // it still gets "_____ " appended so lyricLines and timeStamps stay the
						 // same length.
						 if (lineCount % 2 == 1) {
						 lyricLines.add(sb.append("_____").append(" ")
						 .toString());

						 }

						break;
					}

					line = decodeText(line);

					// analyze the lyric text
					if (lineCount % 2 == 0) {

						// Only the first bracket pair is taken; any text after the closing bracket
						// becomes the sentence.
						int startIndex = line.indexOf("[");
						int endIndex = line.indexOf("]");

						if (startIndex != -1 && endIndex != -1) {
							timeString = line.substring(startIndex + 1,
									endIndex);

							line = line.substring(endIndex + 1);
						} else {
							// Lines without brackets get the zero time, which parseTimeToMillis
							// turns into -400.
							timeString = "00:00.00";
						}

						time = parseTimeToMillis(timeString);
						timeStamps.add(time);

						sb.append(line);

					} else {
						// translation line
						lyricLines.add(sb.append("_____").append(line)
								.toString());
						// A new buffer for the next pair; reusing the old one would join sentences
						// together.
						sb = new StringBuffer();

					}

					lineCount++;

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

			// Closing happens after the loop whether or not reading failed, with close errors only
			// logged.
			try {

				buffreader.close();
				inputreader.close();

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

		return lyricLines;

	}

	



}
