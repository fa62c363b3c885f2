/*
 * Shows a book's units in a list and opens the explain tab for the tapped unit. initData reads the
 * book index, offsets, unit names and title from the launching intent's extras, applies the theme
 * colours, attaches the adapter and the item-click listener, and loads the remembered unit index
 * from preferences. onDestroy writes that index back under the same key. The key is bookIndex +
 * termAddValue, so both values must be read before either preference call.
 */
package com.privetia.englishprimary.exam;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.explain.ExplainTabActivity;

/**
 * 单元详解
 * */
public class ExamExplainUnitActivity extends BaseActivity {

	private int						termAddValue;

	private ListView				listView;
	private ExamExplainAdapter	adapter;

	/** 单元序号 */
	int								lastUnitIndex;

	int								bookIndex;

	/** 该册年级 */
	private int						groupIndex;

	int								textColor;
	boolean							nightMode;
	/**
	 * Stays 0 until applyTheme picks the drawable for the current mode.
	 */
	int								lineRes				= 0;

	/** 单元名 数组列表 */
	String[] unitNames;

	private int						baseIndex;

	/**
	 * Maps a unit's position within this book to a global resource index; for example, baseIndex
	 * 20 and unit 3 give 23.
	 */
	private int toGlobalIndex(int value) {
		return baseIndex + value;
	}

	/**
	 * Lets onResume skip the refresh on the first resume, because onCreate has only just attached
	 * the adapter.
	 */
	private boolean					firstResume			= true;

	/** 根据主题设置文本颜色和背景线条 */
	private void applyTheme() {
		nightMode = isNightMode();
		if (nightMode) {
			lineRes = R.drawable.line_dark;
			textColor = this.getResources()
					.getColor(R.color.dark_select_text_color);
		} else {
			lineRes = R.drawable.bg_line;
			textColor = this.getResources()
					.getColor(R.color.dialog_title_txt_color);
		}
	}

	public void openExplainTab(int bookIndex, int unitIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt(AppConstants.termIndexKey, bookIndex);
		bundle.putInt(AppConstants.unitIndexKey, unitIndex);
		// unitIndex must be within the bounds of the unitNames array from the intent, or this
		// throws.
		bundle.putString(AppConstants.unitNameKey, unitNames[unitIndex]);
		bundle.putInt(AppConstants.explainRawIdKey, toGlobalIndex(unitIndex));
		startActivityAndMaybeFinish(bundle, ExplainTabActivity.class, false);
	}

	public void initData() {
		bookIndex = getIntent().getExtras().getInt(AppConstants.termIndexKey);
		termAddValue = getIntent().getExtras().getInt("termAddValue");
		groupIndex = getIntent().getExtras().getInt(AppConstants.gridIndexKey);
		baseIndex = getIntent().getExtras().getInt(AppConstants.textFirstRawIdKey);
		unitNames = getIntent().getExtras()
				.getStringArray(AppConstants.unitNameArrayKey);
		String title = getIntent().getExtras().getString(AppConstants.termNameKey);
		setTopBar(title);

		// read color from resource
		applyTheme();

		// 找到LiestView，设置适配器Adapter；
		listView = (ListView) findViewById(R.id.unit_listview);
		adapter = new ExamExplainAdapter(this);
		listView.setAdapter(adapter);

		lastUnitIndex = AppPrefs.getLastUnitIndex(hostContext, bookIndex + termAddValue);

		// 设置监听器；
		setListeners();

	}

	public void setListeners() {
		listView.setOnItemClickListener(new ExamExplainItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 当退出切换页面时，将当前单元序号写入缓存
		AppPrefs.setLastUnitIndex(hostContext, bookIndex + termAddValue,
				lastUnitIndex);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the rows on every resume after the first, for example on return from an explain
		// tab this activity launched.
		if (!firstResume) adapter.notifyDataSetChanged();
		firstResume = false;
	}

	Handler handler = new ExplainUnitHandler(this);
}
