/*
 * Plays a listening-exam audio file while showing its script and answers in a list, with
 * play/pause, seek, a settings dialog and a show-answer toggle. onCreate calls initPlayer, which
 * reads the intent extras, applies night or day colors, creates the PlayerController with the
 * handler and loads the audio, then starts a ListenPlayerLoadTask on a background thread. Timing,
 * script and answer data fill timeList, answerList, textList and answerArray, and each loader
 * skips its work when its target is already filled. showPage then uses timeList's last value as
 * the seekbar maximum and binds the adapter to one of the flipper's two list views. The play
 * button's tag tracks the play state between showPlayIcon, showPauseIcon and onClick.
 */
package com.privetia.englishprimary.exam;

import android.app.Dialog;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.MyPlaySeekbar;
import com.privetia.englishprimary.second.PlayerController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ListenPlayerActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewFlipper flipper;
	ListenPlayerAdapter adapter;
	private PlayerController player;
	MyPlaySeekbar playSeekbar;
	/**
	 * Holds Integer millisecond offsets; loadTimes puts 0 first, so n time strings give n + 1
	 * entries.
	 */
	ArrayList timeList;
	ArrayList answerList;
	ArrayList textList;
	private String audioFile;
	private String unitName;
	private int originalResId;
	private int answerResId;

	String[] answerArray;
	private int listenType;
	private int unitIndex;
	private ImageView playButton;
	private ImageView settingsButton;
	private TextView showAnswerView;
	private ListView listView;

	private ImageView nightIcon;

	public String playTag = "play";
	public String pauseTag = "pause";

	int normalTextColor;
	int selectTextColor;

	private boolean nightMode;
	int fontSize;
	/**
	 * Only its parity is used, choosing flipper child 0 or 1 in showPage.
	 */
	int pageIndex;
	int sentenceIndex;
	boolean answerVisible = false;
	Typeface typeface;
	Drawable dividerDrawable = null;

	/**
	 * Passed to the PlayerController in initPlayer, so player callbacks reach this activity
	 * through it.
	 */
	Handler handler = new ListenPlayerHandler(this);

	/**
	 * Sets the divider drawable and both text colors that showPage and the adapter rely on, so it
	 * must run before showPage; it also caches nightMode for the settings dialog.
	 */
	private void applyTheme() {
		nightMode = isNightMode();
		View layout = findViewById(R.id.play_layout);
		if (nightMode) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.line_dark);
			dividerDrawable = new BitmapDrawable(bitmap);
			normalTextColor = getResources().getColor(
					R.color.dark_normal_text_color);
			selectTextColor = getResources().getColor(
					R.color.dark_select_text_color);

			layout.setBackgroundColor(getResources().getColor(
					R.color.dark_bg_color));
			nightIcon = (ImageView) findViewById(R.id.seekbar_night_iv);
			nightIcon.setVisibility(View.VISIBLE);
		} else {

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_line);
			dividerDrawable = new BitmapDrawable(bitmap);
			normalTextColor = getResources()
					.getColor(R.color.common_txt_color);
			selectTextColor = getResources().getColor(R.color.textgreen);

			layout.setBackgroundColor(getResources().getColor(
					R.color.commonbg_color));
		}
	}

	/**
	 * Builds a fresh dialog each call, styling it from the nightMode value cached by applyTheme
	 * rather than re-reading the preference.
	 */
	private void showSettingsDialog() {
		View layout = getLayoutInflater().inflate(R.layout.dialog_onlytext_set, null);
		final Dialog dialog = new Dialog(hostContext, R.style.commondialog);

		Button alertButton = (Button) layout
				.findViewById(R.id.playdialog_ok);
		Button alertCancel = (Button) layout
				.findViewById(R.id.playdialog_cancel);
		View dialogLayout = layout
				.findViewById(R.id.dialog_content_layout);
		View bottomLayout = layout.findViewById(R.id.playdialog_bottom);
		ImageView lineImg = (ImageView) layout
				.findViewById(R.id.playdialog_row_line);
		if (nightMode) {
			if (dialogLayout != null) {
				dialogLayout.setBackgroundResource(R.drawable.board_red_darkgrey_shape);
			}
			if (bottomLayout != null) {
				bottomLayout.setBackgroundColor(hostContext.getResources()
						.getColor(R.color.btn_press_night));
			}
			if (alertButton != null) {
				alertButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if (alertCancel != null) {
				alertCancel.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}
			if (lineImg != null) {
				lineImg.setBackgroundColor(hostContext.getResources().getColor(
						R.color.black));
			}
		} else {
			if (dialogLayout != null) {
				dialogLayout.setBackgroundResource(R.drawable.board_red_white_shape);
			}
			if (bottomLayout != null) {
				bottomLayout.setBackgroundColor(hostContext.getResources()
						.getColor(R.color.bottom_bar_bg_color));
			}
			if (alertButton != null) {
				alertButton.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if (alertCancel != null) {
				alertCancel.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			if (lineImg != null) {
				lineImg.setBackgroundColor(hostContext.getResources().getColor(
						R.color.line_grey_color));
			}
		}

		// Preselects the radio button for the saved size; 14, 16 and 18 map to the first three
		// buttons and any other value, say 20, falls to the fourth.
		int fontSize = AppPrefs.getTextSize(this);
		RadioButton currentChoise;
		if (fontSize == 14) {
			currentChoise = (RadioButton) layout
					.findViewById(R.id.playdialog_size01);
		} else if (fontSize == 16) {
			currentChoise = (RadioButton) layout
					.findViewById(R.id.playdialog_size02);
		} else if (fontSize == 18) {
			currentChoise = (RadioButton) layout
					.findViewById(R.id.playdialog_size03);
		} else {
			currentChoise = (RadioButton) layout
					.findViewById(R.id.playdialog_size04);
		}
		currentChoise.setChecked(true);

		// Confirming hands the inflated layout to ListenPlayerSettingsListener, so it can read the
		// checked choices from the same views.
		alertButton.setOnClickListener(new ListenPlayerSettingsListener(this,
				layout, dialog));

		alertCancel.setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	public void bindListView(ListView listView) {
		listView.setAdapter(adapter);
		bindItemClick(listView);

	}

	public void bindItemClick(ListView listView) {
		listView.setOnItemClickListener(new ListenPlayerItemClickListener(this));
	}

	// Parses "[mm:ss.xx]" or "mm:ss.xx" into milliseconds.
	public int parseTimeToMillis(String timeString) {
		// Only a "[" is checked, but the first and last characters are both dropped, so
		// "[01:02.50]" becomes "01:02.50".
		if (timeString.indexOf("[") != -1) {
			timeString = timeString.substring(1, timeString.length() - 1);
		}
		int index0 = timeString.indexOf(":");
		int index1 = timeString.indexOf(".");
		String minute = timeString.substring(0, index0);
		String sec = timeString.substring(index0 + 1, index1);
		String inMillis = timeString.substring(index1 + 1);
		// The part after the dot counts hundredths: "01:02.50" gives 1*60000 + 2*1000 + 50*10 =
		// 62500 ms.
		return Integer.valueOf(minute) * 60 * 1000
				+ Integer.valueOf(sec) * 1000 + Integer.valueOf(inMillis) * 10;
	}

	public void seekTo(int position) {
		// After a seek the tag becomes pauseTag, so the next play button click calls pausePlay.
		showPauseIcon();
		player.playAt(position);
	}

	/**
	 * Lowers every character code by one, so "Ifmmp" becomes "Hello"; loadAnswerText uses it to
	 * read the stored answer lines.
	 */
	public String shiftCharsBack(String source) {
		StringBuffer buf = new StringBuffer();
		char[] chars = source.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char target = (char) (chars[i] - 1);
			String text = new StringBuilder(String.valueOf(target)).toString();
			buf.append(text);
		}
		return buf.toString();
	}

	public void initPlayer() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Service.TELEPHONY_SERVICE);
		// The listener is registered for call state changes until onDestroy unregisters it.
		telephonyManager.listen(callStateListener = new ListenPlayerPhoneStateListener(this),
				PhoneStateListener.LISTEN_CALL_STATE);

		applyTheme();

		// The player must exist before loadAudio below, which calls player.load.
		player = new PlayerController(this, handler);

		timeList = new ArrayList();
		answerList = new ArrayList();
		textList = new ArrayList();
		flipper = (ViewFlipper) findViewById(R.id.play_flipper);
		pageIndex = 0;
		playSeekbar = (MyPlaySeekbar) findViewById(R.id.play_words_seekbar);

		// listenType must be 0 to 4, since loadAnswers and loadTimes use it as an index into
		// five-entry arrays.
		Bundle bundle = getIntent().getExtras();
		listenType = bundle.getInt(AppConstants.termIndexKey);
		unitIndex = bundle.getInt(AppConstants.unitIndexKey);
		unitName = bundle.getString(AppConstants.unitNameKey);
		audioFile = bundle.getString(AppConstants.mp3PathKey);
		originalResId = bundle.getInt(AppConstants.wordRawIdKey);
		answerResId = bundle.getInt(AppConstants.otherRawIdKey);

		loadAudio();

		playButton = (ImageView) findViewById(R.id.play_playorpause);
		settingsButton = (ImageView) findViewById(R.id.play_set);
		showAnswerView = (TextView) findViewById(R.id.topbar_right_tv);
		showAnswerView.setVisibility(View.VISIBLE);
		showAnswerView.setText(Html.fromHtml("<u>显示答案</u>"));
		showAnswerView.setOnClickListener(this);
		// Must come after playButton is found above, because it sets that view's tag and image.
		showPlayIcon();
		setTopBar(unitName);
		bindClickListeners();
		applyFontSettings();
	}

	/**
	 * Resets sentenceIndex to the first sentence and sets the seekbar range from the last
	 * timestamp, so timeList must already hold at least one entry or the get call throws.
	 */
	public void showPage() {
		sentenceIndex = 0;
		playSeekbar.setMax((Integer) timeList.get(timeList.size() - 1));
		playSeekbar.setProgress(0);
		// The two flipper children alternate: pageIndex 0 uses child 0 and pageIndex 1 uses child
		// 1, and each page rebinds the adapter and click listener to the chosen list.
		listView = (ListView) flipper.getChildAt(pageIndex % 2);
		listView.setDivider(dividerDrawable);
		listView.setDividerHeight(1);
		bindListView(listView);
		flipper.setDisplayedChild(pageIndex % 2);
		adapter.notifyDataSetChanged();
	}

	public void bindClickListeners() {
		playButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		showAnswerView.setOnClickListener(this);
	}

	/**
	 * The array id is found by adding unitIndex to the first id of that type, so each type's unit
	 * arrays need consecutive resource ids; for example type 2, unit 3 reads listen_answer02_00 +
	 * 3.
	 */
	public void loadAnswers() {
		if (answerArray == null || answerArray.length <= 0) {
			int[] types = { R.array.listen_answer00_00,
					R.array.listen_answer01_00, R.array.listen_answer02_00,
					R.array.listen_answer03_00, R.array.listen_answer04_00 };
			answerArray = getResources().getStringArray(
					types[listenType] + unitIndex);
		}
	}

	public void loadTimes() {
		// initPlayer creates timeList empty, so after that only the size check matters; a filled
		// list is left as is, which keeps the leading 0 from being added twice.
		if (timeList == null || timeList.size() <= 0) {
			int[] types = { R.array.listen_time00_00, R.array.listen_time01_00,
					R.array.listen_time02_00, R.array.listen_time03_00,
					R.array.listen_time04_00 };
			int arrayId = types[listenType] + unitIndex;

			String[] timeStrings = getResources().getStringArray(arrayId);
			// The leading 0 marks the start of the audio, so entry i + 1 holds the time parsed
			// from string i.
			timeList.add(0);
			for (int i = 0; i < timeStrings.length; i++) {
				String oneTime = timeStrings[i];
				int t = parseTimeToMillis(oneTime);
				timeList.add(t);
			}
		}
	}

	public void resumePlay() {
		showPauseIcon();
		player.resume();
	}

	public void pausePlay() {
		showPlayIcon();
		player.pause();
	}

	public void loadAudio() {

		int playStyle = AppPrefs.getPlayStyle(hostContext);
		boolean needLoop;
		// Preference value 1 turns on looping; every other value plays once.
		if (playStyle == 1) {
			needLoop = true;
		} else {
			needLoop = false;
		}
		player.load(audioFile, needLoop);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.play_set:
			showSettingsDialog();
			break;
		case R.id.play_playorpause:
			// resumePlay sets pauseTag and pausePlay sets playTag, so the tag records the current
			// state. A click always switches to the other one.
			if (playButton.getTag().toString().equals(playTag)) {
				resumePlay();
			} else {
				pausePlay();
			}
			break;
		case R.id.topbar_right_tv:
			// Flips the answer flag and the underlined label, then refreshes the adapter so its
			// rows redraw with answers shown or hidden.
			if (answerVisible) {
				answerVisible = false;
				showAnswerView.setText(Html.fromHtml("<u>显示答案</u>"));
			} else {
				answerVisible = true;
				showAnswerView.setText(Html.fromHtml("<u>隐藏答案</u>"));
			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_listen);
		initPlayer();
		// The loading indicator is shown before the background task starts.
		showLoading();
		Thread thread = new Thread(new ListenPlayerLoadTask(this));
		thread.start();

	}

	protected void onDestroy() {
		// player is null only if initPlayer did not reach its creation.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	public void showPlayIcon() {
		playButton.setTag(playTag);
		playButton.setImageResource(R.drawable.ic_play);
	}

	public void showPauseIcon() {
		playButton.setTag(pauseTag);
		playButton.setImageResource(R.drawable.ic_pause);
	}

	public void applyFontSettings() {
		int font = AppPrefs.getTextFontStyle(hostContext);
		// Values 0 and anything other than 1 or 2 leave typeface null.
		if (font == 0) {
			typeface = null;
		} else if (font == 1) {
			typeface = Typeface.createFromAsset(getAssets(),
					"font/segoeui.ttf");
		} else if (font == 2) {
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else {
			typeface = null;
		}
		fontSize = AppPrefs.getTextSize(hostContext);
	}

	// Entries are separated by lines shorter than two characters; answer lines are stored shifted by one char.
	public void loadAnswerText() {
		// Lines shorter than two characters end an entry; index counts lines within the current
		// entry so a newline goes only between lines. For example "Bcd", "Efg", "" yields one
		// entry "Abc\nDef". Two short lines in a row add an empty entry.
		if (answerList.size() <= 0) {
			InputStream is = getResources().openRawResource(
					getAnswerResId());
			String encode = "utf-8";
			InputStreamReader isr = null;
			try {
				isr = new InputStreamReader(is, encode);
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			StringBuffer desc = new StringBuffer();

			BufferedReader reader = new BufferedReader(isr);
			int index = 0;
			try {
				String oneLine;
				while ((oneLine = reader.readLine()) != null) {
					index++;
					if (oneLine.length() < 2) {
						answerList.add(desc.toString());
						desc = new StringBuffer();
						index = 0;
					} else {
						String tran = shiftCharsBack(oneLine);
						String targetLine = tran.trim();
						if (index != 1) {
							desc.append("\n");
						}
						desc.append(targetLine);
					}
				}
				// A last entry with no closing short line is kept only when its text is longer
				// than two characters.
				if (desc.toString().length() > 2) {
					String tran = desc.toString();
					answerList.add(tran);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				reader.close();
				isr.close();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Splits entries the same way as loadAnswerText, but keeps the lines as read without shifting
	 * or trimming them.
	 */
	public void loadScriptText() {
		if (textList.size() <= 0) {
			InputStream is = getResources().openRawResource(
					getOriginalResId());
			String encode = "utf-8";
			InputStreamReader isr = null;
			try {
				isr = new InputStreamReader(is, encode);
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			StringBuffer desc = new StringBuffer();

			BufferedReader reader = new BufferedReader(isr);
			int index = 0;
			try {
				String oneLine;
				while ((oneLine = reader.readLine()) != null) {
					index++;
					if (oneLine.length() < 2) {
						String text = desc.toString();
						textList.add(text);
						desc = new StringBuffer();
						index = 0;
					} else {
						if (index != 1) {
							desc.append("\n");
						}
						desc.append(oneLine);
					}
				}
				if (desc.toString().length() > 2) {
					String tran = desc.toString();
					textList.add(tran);
				}
				// Prefixes the first entry with a heading line, so the first list row starts with
				// the label.
				String firstLine = (String) textList.get(0);
				String targetFirstLine = "【听力原文】：\n" + firstLine;
				textList.set(0, targetFirstLine);
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				reader.close();
				isr.close();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	}

	public int getAnswerResId() {
		return answerResId;
	}

	public int getOriginalResId() {
		return originalResId;
	}
}
