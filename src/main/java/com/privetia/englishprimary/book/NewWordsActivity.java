/*
 * Shows the saved new words for one book unit. onCreate opens the new-word database and reads the
 * unit and book indexes from the intent extras. It sets night or day colors, attaches the adapter
 * and the long-click listener, and then loads the words on a background thread through
 * NewWordsLoadRunnable. showDictDialog displays one dictionary entry in a dialog styled with the
 * colors that applyTheme set, so applyTheme must run first. confirmRemoveWord opens a delete
 * confirmation for a list position.
 */
package com.privetia.englishprimary.book;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.DictDatabase;
import com.privetia.englishprimary.common.NewWordDatabase;
import com.privetia.englishprimary.model.DictEntry;
import com.privetia.englishprimary.model.NewWordItem;

import java.util.ArrayList;

/**
 * 生词本，可理解为生词列表
 */
public class NewWordsActivity extends BaseActivity {

	/**
	 * Unit and book indexes come from the intent extras in onCreate.
	 */
	int unitIndex;
	int bookIndex;
	private ListView wordListView;

	//数据
	ArrayList<NewWordItem> wordList;
	/**
	 * Opened in onCreate before loadWords starts the background load.
	 */
	NewWordDatabase wordHelper;
	DictDatabase dictDatabase;
	//适配器
	WordListAdapter adapter;
	/**
	 * Receives the results that the background load thread posts back.
	 */
	Handler handler = new NewWordsHandler(this);
	private View rootLayout;
	int normalTextColor;//main text color
	private int selectTextColor;
	private int chineseTextColor;
	boolean nightMode;
	/**
	 * Stays 0 until applyTheme picks a divider drawable.
	 */
	int lineDrawable = 0;

	/**
	 * 根据夜间模式设置颜色
	 */
	private void applyTheme() {
		// Night mode is read once here, so a later change takes effect only when applyTheme runs
		// again.
		nightMode = isNightMode();
		rootLayout = findViewById(R.id.unit_layout);//root
		if(nightMode){
			lineDrawable = R.drawable.line_dark;
			normalTextColor = getResources().getColor(R.color.dark_normal_text_color);
			rootLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));//bg
			selectTextColor = getResources().getColor(R.color.dark_select_text_color);
			chineseTextColor = getResources().getColor(R.color.dark_normal_text_color);
		}else{
			lineDrawable = R.drawable.bg_line;
			normalTextColor = getResources().getColor(R.color.dialog_title_txt_color);//主题文字颜色，
			rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
			selectTextColor = getResources().getColor(R.color.black);//黑色
			chineseTextColor = getResources().getColor(R.color.dialog_title_txt_color);
		}
	}

	/**
	 * 显示英汉词典弹出窗
	 * @param entry
	 */
	public void showDictDialog(DictEntry entry) {
		// A null entry shows a toast and no dialog.
		if(entry == null){
			showToast("");
		}else{
			LayoutInflater lay = LayoutInflater.from(this);
			View v = lay.inflate(R.layout.dialog_dict, null);
			Dialog dialog = new Dialog(hostContext, R.style.commondialog);
			Button btnClose = (Button)v.findViewById(R.id.dictdialog_close);//关闭按钮
			btnClose.setOnClickListener(new CancelClickListener(this, dialog));
			//文字颜色
			TextView tvEngish = (TextView) v.findViewById(R.id.dialog_english);
			TextView tvChinese = (TextView) v.findViewById(R.id.dialog_chinese);
			TextView tvRule = (TextView) v.findViewById(R.id.dialog_use_method);
			TextView tvExample = (TextView) v.findViewById(R.id.dialog_example);
			//标题
			TextView tvChineseTitle = (TextView) v.findViewById(R.id.dialog_chinese_title_tv);
			TextView tvUseMethod = (TextView) v.findViewById(R.id.dialog_title01);
			TextView tvUSeExample = (TextView) v.findViewById(R.id.dialog_title02);
			RelativeLayout bottomLayout = (RelativeLayout) v.findViewById(R.id.dictdialog_bottomlayout);
			View layoutContent = v.findViewById(R.id.dialog_content_layout);
			// In night mode the section titles use the highlight color. In day mode they use the
			// red title color instead.
			if(nightMode){
				layoutContent.setBackgroundColor(hostContext.getResources().getColor(R.color.dark_bg_color));
				bottomLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.btn_press_night));
				tvEngish.setTextColor(selectTextColor);
				tvChinese.setTextColor(chineseTextColor);
				tvRule.setTextColor(chineseTextColor);
				tvExample.setTextColor(chineseTextColor);
				//标题
				tvChineseTitle.setTextColor(selectTextColor);
				tvUseMethod.setTextColor(selectTextColor);
				tvUSeExample.setTextColor(selectTextColor);
				btnClose.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}else{
				layoutContent.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
				bottomLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.bottom_bar_bg_color));
				tvEngish.setTextColor(selectTextColor);
				tvChinese.setTextColor(chineseTextColor);
				tvRule.setTextColor(chineseTextColor);
				tvExample.setTextColor(chineseTextColor);
				int titleColor = hostContext.getResources().getColor(R.color.normal_red_color);
				tvChineseTitle.setTextColor(titleColor);
				tvUseMethod.setTextColor(titleColor);
				tvUSeExample.setTextColor(titleColor);
				btnClose.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			ImageView line01 = (ImageView) v.findViewById(R.id.dialog_dict_line01);
			ImageView line02 = (ImageView) v.findViewById(R.id.dialog_dict_line02);
			line01.setBackgroundResource(lineDrawable);
			line02.setBackgroundResource(lineDrawable);

			tvEngish.setText(entry.getWord());
			tvChinese.setText(entry.getChinese() == null ? "" : entry.getChinese());
			// Usage and example texts of two characters or fewer are shown as empty. For example,
			// a two-character string gives "", while a three-character string is shown as is.
			tvRule.setText(((entry.getUseMethod() == null) || entry.getUseMethod().length() <= 2) ? "" : entry.getUseMethod());
			tvExample.setText(((entry.getExample() == null) || entry.getExample().length() <= 2) ? "" : entry.getExample());
			dialog.setContentView(v);
			dialog.show();
		}
	}

	/**
	 * 确认移除指定的生词
	 * @param word
	 * @param position
	 */
	public void confirmRemoveWord(String word, int position) {
		//确定对话框
		WordDeleteDialog delDialog = new WordDeleteDialog(this, hostContext, position);
		delDialog.showDialog("", "\u786e\u5b9a\u8981\u79fb\u9664\u5417\uff1f", "", "", true);
	}

	/**
	 * 加载词语
	 */
	public void loadWords() {
		// The progress indicator is shown before the thread starts, so it is visible while the
		// query runs off the main thread.
		showProgress("");
		new Thread(new NewWordsLoadRunnable(this)).start();
	}

	/**
	 * Bind event listeners.
	 */
	public void setupListeners(){
		//长按
		wordListView.setOnItemLongClickListener(new NewWordsItemLongClickListener(this));
	}

	/**
	 * 初始化，配适器
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newword);
		//init db
		wordHelper = new NewWordDatabase();
		wordHelper.openNewWordDb(this);
		setTopBar("");
		// hostContext is set here; showDictDialog later builds its dialog and reads its colors
		// through it.
		hostContext = this;
		Bundle extras = getIntent().getExtras();
		unitIndex = extras.getInt(AppConstants.unitIndexKey);//Unit index
		bookIndex = extras.getInt(AppConstants.termIndexKey);
		// Colors and nightMode are set before the adapter is created and before any dictionary
		// dialog can open.
		applyTheme();
		wordListView = (ListView) this.findViewById(R.id.newword_listview);
		setupListeners();
		adapter = new WordListAdapter(this);
		wordListView.setAdapter(adapter);
		loadWords();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
