/*
 * Main screen that hosts four tabs as child activities. A bottom-bar click clears contentLayout,
 * marks the tab, sets the title and adds the decor view of a child started through the local
 * activity manager. The top bar shows the stored book version, and tapping it opens a popup whose
 * choice is saved and reloads the home tab. onCreate sets appContext and finds the views before
 * any preference-driven UI runs, derives the storage paths in AppConstants, registers the
 * night-mode receiver, and starts background work, push setup and the update check. onDestroy
 * releases the receiver, wake lock and update manager.
 */
package com.privetia.englishprimary;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.common.CommonUtils;
import com.privetia.englishprimary.data.DataCenter;
import com.privetia.englishprimary.common.MyListView;
import com.privetia.englishprimary.update.UpdateManager;
import com.privetia.englishprimary.more.MoreInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HomeGroupActivity extends ActivityGroup implements View.OnClickListener {

	Handler handler = new HomeHandler(this);

	private RelativeLayout titleLayout;

	private LinearLayout contentLayout;

	RelativeLayout startLayout;

	private TextView titleText;

	/**
	 * Indexed by tab number 0 to 3, in the same order as tabPressIcons and the tabLayouts,
	 * tabIcons and tabTexts lists.
	 */
	private int[] tabNormalIcons = { R.drawable.ic_bottombar01_normal,
			R.drawable.ic_bottombar02_normal, R.drawable.ic_bottombar03_normal,
			R.drawable.ic_bottombar04_normal };

	/**
	 * Tab currently highlighted; it starts at 0, and selectTab restores this tab's look before
	 * marking the new one.
	 */
	private int currentTab;

	private ImageView ketangbangBadge;

	private ArrayList tabTexts;

	private ArrayList tabIcons;

	LinearLayout tab1Layout;

	private LinearLayout tab2Layout;

	private LinearLayout tab3Layout;

	private LinearLayout tab4Layout;

	private ArrayList tabLayouts;

	private ImageView nightIcon;

	/**
	 * Held from onCreate until onDestroy; null whenever no lock is held, which the acquire and
	 * release methods test.
	 */
	private PowerManager.WakeLock wakeLock;

	private ImageView rightTopbarIcon;

	DataCenter dataManager;

	public static int lastTab;

	TextView middleText;

	private ImageView versionBadge;

	private NightModeReceiver nightReceiver;

	/**
	 * Long labels shown in the version popup, indexed by the stored book version in the same order
	 * as versionNames.
	 */
	private String popupVersionNames[] = { "人教版", "外研社版", "牛津译林版", "人教版（一年级起点）",
			"外研社版（一年级起点）", "人教版（精通版）" };

	/**
	 * Short labels for the top-bar title; the stored book version indexes this array, so it must
	 * be 0 to 5.
	 */
	String versionNames[] = { "人教版", "外研社版", "牛津译林版", "人教版(一)", "外研社版(一)",
			"人教精通版" };

	private int[] tabPressIcons = { R.drawable.ic_bottombar01_press,
			R.drawable.ic_bottombar02_press, R.drawable.ic_bottombar03_press,
			R.drawable.ic_bottombar04_press };

	/**
	 * Replaced each time the popup opens; PopupItemClickListener dismisses it after a choice.
	 */
	PopupWindow versionPopup;

	/**
	 * Set to this in onCreate before initViews, which passes it to AppPrefs.
	 */
	Context appContext;

	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isRunning = false;

	public static boolean isUpdateOffered = false;

	/**
	 * Reads the stored book version on each call, so the title follows any version saved through
	 * AppPrefs.
	 */
	private void updateMiddleTitle() {
		middleText.setText(versionNames[AppPrefs.getBookVersion(this)]);
	}

	@SuppressWarnings("deprecation")
	private void acquireWakeLock() {
		// A lock is created and acquired only when none is held, so repeated calls keep a single
		// lock.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the screen may be off.
			wakeLock = powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "service");
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			// Cleared so a later acquireWakeLock creates a fresh lock.
			wakeLock = null;
		}
	}

	/**
	 * Must run after setContentView and after appContext is set, since it looks up views and reads
	 * preferences through appContext.
	 */
	public void initViews() {
		startLayout = (RelativeLayout) findViewById(R.id.base_start_layout);
		titleText = (TextView) findViewById(R.id.topbar_text);
		rightTopbarIcon = (ImageView) findViewById(R.id.topbar_right_iv);
		rightTopbarIcon.setOnClickListener(this);
		tab1Layout = (LinearLayout) findViewById(R.id.main_group_bottombar_layout01);
		tab2Layout = (LinearLayout) findViewById(R.id.main_group_bottombar_layout02);
		tab3Layout = (LinearLayout) findViewById(R.id.main_group_bottombar_layout03);
		tab4Layout = (LinearLayout) findViewById(R.id.main_group_bottombar_layout04);
		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		tab3Layout.setOnClickListener(this);
		tab4Layout.setOnClickListener(this);
		// The three lists are filled in bottom-bar order, so index n is tab n for selectTab.
		tabLayouts = new ArrayList();
		tabLayouts.add(tab1Layout);
		tabLayouts.add(tab2Layout);
		tabLayouts.add(tab3Layout);
		tabLayouts.add(tab4Layout);
		ImageView icon01 = (ImageView) findViewById(R.id.main_group_bottombar_iv01);
		ImageView icon02 = (ImageView) findViewById(R.id.main_group_bottombar_iv02);
		ImageView icon03 = (ImageView) findViewById(R.id.main_group_bottombar_iv03);
		ImageView icon04 = (ImageView) findViewById(R.id.main_group_bottombar_iv04);
		tabIcons = new ArrayList();
		tabIcons.add(icon01);
		tabIcons.add(icon02);
		tabIcons.add(icon03);
		tabIcons.add(icon04);
		TextView tv01 = (TextView) findViewById(R.id.main_group_bottombar_tv01);
		TextView tv02 = (TextView) findViewById(R.id.main_group_bottombar_tv02);
		TextView tv03 = (TextView) findViewById(R.id.main_group_bottombar_tv03);
		TextView tv04 = (TextView) findViewById(R.id.main_group_bottombar_tv04);
		tabTexts = new ArrayList();
		tabTexts.add(tv01);
		tabTexts.add(tv02);
		tabTexts.add(tv03);
		tabTexts.add(tv04);
		nightIcon = (ImageView) findViewById(R.id.base_iv_night);
		updateNightIcon();
		titleLayout = (RelativeLayout) findViewById(R.id.topbar_middle_layout);
		titleLayout.setOnClickListener(new VersionPopupListener(this));
		middleText = (TextView) findViewById(R.id.topbar_collect_middle_tv);
		updateMiddleTitle();
		versionBadge = (ImageView) findViewById(R.id.topbar_version_new_iv);
		ketangbangBadge = (ImageView) findViewById(R.id.topbar_ketangbang_new_iv);
		// Each badge shows only while its preference flag is set; opening the version popup or the
		// top-right dialog clears that flag.
		if (AppPrefs.isVersionNewTip(appContext)) {
			versionBadge.setVisibility(View.VISIBLE);
		} else {
			versionBadge.setVisibility(View.INVISIBLE);
		}
		if (AppPrefs.isKetangbang(appContext)) {
			ketangbangBadge.setVisibility(View.VISIBLE);
		} else {
			ketangbangBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * tabNo must be 0 to 3; moving from tab 2 to tab 0 restores tab 2's background, normal icon
	 * and text colour, then gives tab 0 its pressed icon and selected colour.
	 */
	public void selectTab(int tabNo) {
		titleLayout.setVisibility(View.VISIBLE);
		((LinearLayout) tabLayouts.get(currentTab))
				.setBackgroundColor(getResources().getColor(
						R.color.transparent));
		((ImageView) tabIcons.get(currentTab))
				.setImageResource(tabNormalIcons[currentTab]);
		((TextView) tabTexts.get(currentTab))
				.setTextColor(getResources().getColor(
						R.color.bottom_bar_text_color_normal));
		ImageView icon = (ImageView) tabIcons.get(tabNo);
		icon.setImageResource(tabPressIcons[tabNo]);
		((TextView) tabTexts.get(tabNo))
				.setTextColor(getResources().getColor(
						R.color.bottom_bar_text_color_select));
		// Stored only after the old tab is restored, because the restore code reads the previous
		// value.
		currentTab = tabNo;
		updateMiddleTitle();
	}

	public void showAlert(String title, String message) {
		DismissDialog confirmDialog = new DismissDialog(this, appContext);
		confirmDialog.show(title, message);
	}

	public void createStorageDir() {
		// AppConstants.dbDir must be set first; onCreate does that just before calling this.
		File file = new File(AppConstants.dbDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	// Closes the app when the version code or package name does not match the expected build
	public void checkPackage() {
		try {
			if (getPackageManager().getPackageInfo(getPackageName(), 0).versionCode != 8) {
				finish();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (!getPackageName().equals("com.privetia.englishprimary")) {
			finish();
		}
	}

	public void showHomeTab() {
		// Runs the child under the id main in the local activity manager and adds its decor view;
		// callers clear contentLayout first so one tab's view replaces another.
		contentLayout.addView(getLocalActivityManager()
				.startActivity(
						"main",
						new Intent(this, GroupMainActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is consumed, so the dialog appears once per press and super
		// never handles that event; confirming finishes the activity.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			ExitConfirmDialog confirmDialog = new ExitConfirmDialog(this,
					appContext);
			confirmDialog.showDialog("提示", "确定要退出程序吗？", " 确定 ", " 取消 ", true);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void showExamTab() {
		contentLayout
				.addView(getLocalActivityManager()
						.startActivity(
								"exam",
								new Intent(this, GroupExamPracticeActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
	}

	public void showSpeakTab() {
		contentLayout.addView(getLocalActivityManager()
				.startActivity(
						"happy",
						new Intent(this, GroupZongActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	public void showMoreTab() {
		contentLayout.addView(getLocalActivityManager()
				.startActivity(
						"more",
						new Intent(this, MoreInfoActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	public void updateNightIcon() {
		// Called from initViews and by NightModeReceiver; shows the icon only while the night
		// preference is set.
		if (AppPrefs.isNightDay(appContext)) {
			nightIcon.setVisibility(View.VISIBLE);
		} else {
			nightIcon.setVisibility(View.GONE);
		}
	}

	public void showVersionPopup() {
		versionBadge.setVisibility(View.INVISIBLE);
		// Clearing the stored flag keeps the badge hidden at later launches, since initViews reads
		// it.
		AppPrefs.setVersionNewTip(appContext, false);
		versionPopup = null;
		LayoutInflater layoutInflater = getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.popup_version_view, null);
		versionPopup = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, together with focusable and outside-touchable, lets the popup
		// close on outside touches and the back key.
		versionPopup.setBackgroundDrawable(new BitmapDrawable());
		versionPopup.setFocusable(true);
		versionPopup.setOutsideTouchable(true);
		// Drops below the title area, shifted 25 pixels to the right.
		versionPopup.showAsDropDown(titleLayout, 25, 0);
		MyListView listview = (MyListView) view
				.findViewById(R.id.popup_night_choose_lv);
		// Rows follow popupVersionNames order, so the stored version marks the current row and a
		// tapped position is the new version index.
		ChoiceListAdapter choiceListAdapter = new ChoiceListAdapter(this,
				popupVersionNames, AppPrefs.getBookVersion(appContext));
		listview.setAdapter(choiceListAdapter);
		listview.setOnItemClickListener(new PopupItemClickListener(this));
	}

	/**
	 * Used after the book version changes; the content is always rebuilt as the home tab, under
	 * its title and with its tab marked.
	 */
	public void refreshContent() {
		contentLayout.removeAllViews();
		titleText.setText("教材课文");
		selectTab(0);
		showHomeTab();
	}

	@Override
	public void onClick(View v) {
		// Each tab branch clears the content before adding the new child's view, so the previous
		// tab's view is removed.
		switch (v.getId()) {
		case R.id.main_group_bottombar_layout01:
			contentLayout.removeAllViews();
			titleText.setText("教材课文");
			selectTab(0);
			showHomeTab();
			break;
		case R.id.main_group_bottombar_layout02:
			contentLayout.removeAllViews();
			titleText.setText("小升初考试");
			selectTab(1);
			showExamTab();
			break;
		case R.id.main_group_bottombar_layout03:
			contentLayout.removeAllViews();
			titleText.setText("口语");
			selectTab(2);
			showSpeakTab();
			break;
		case R.id.main_group_bottombar_layout04:
			contentLayout.removeAllViews();
			titleText.setText("我的");
			selectTab(3);
			showMoreTab();
			break;
		case R.id.topbar_right_iv:
			// Clears the badge and its flag before showing the dialog, as the version popup does
			// for its badge.
			ketangbangBadge.setVisibility(View.INVISIBLE);
			AppPrefs.setKetangbang(appContext, false);
			KetangbangDialog ketangbangDialog = new KetangbangDialog(
					this, appContext);
			ketangbangDialog.show("取消");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group);
		// Assigned before initViews and the AppPrefs calls that take appContext.
		appContext = this;
		contentLayout = (LinearLayout) findViewById(R.id.lay_contant);
		acquireWakeLock();
		isRunning = true;
		AppPrefs.ensurePrefs(this);
		initViews();
		this.dataManager = DataCenter.getInstance(appContext);
		String dbPath = AppPrefs.getRootPath(this);
		// A first run has no stored root, so the app directory is used and saved; later runs take
		// the stored path.
		if (dbPath == null) {
			AppConstants.dbDir = AppConstants.appDir;
			AppPrefs.setRootPath(this, AppConstants.appDir);
		} else {
			AppConstants.dbDir = dbPath;
		}
		AppConstants.serverUrl = AppPrefs.getUrlIp(this);
		// Needs dbDir from the branch above.
		createStorageDir();
		// Each content directory is a dot-prefixed folder under dbDir named by the user key plus a
		// suffix; with dbDir /d and key k, rjbDir becomes /d/.k_rjb.
		AppConstants.rjbDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_rjb";
		AppConstants.wysDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_wys";
		AppConstants.njbDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_njb";
		AppConstants.yiqiRjbDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_yiqi_rjb";
		AppConstants.yiqiWysDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_yiqi_wys";
		AppConstants.jtbDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_jtb";
		AppConstants.examWordDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_examword";
		AppConstants.listenDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_listen";
		AppConstants.speakDir = AppConstants.dbDir + "/."
				+ CommonUtils.getUserKey(this) + "_speak";
		// Registered here and unregistered in onDestroy; the filter holds only the setnight
		// action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("setnight");
		nightReceiver = new NightModeReceiver(this);
		registerReceiver(nightReceiver, intentFilter);
		// Startup work runs on its own thread; the extra load starts only when a username is
		// stored.
		new Thread(new StartupTask(this)).start();
		if (AppPrefs.getUsername(appContext) != null) {
			new Thread(new ExtraLoadTask(this)).start();
		}
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Attempted only while the alias flag is unset: the device id is sent with an empty tag
		// set, and PushAliasCallback receives the result.
		if (!AppPrefs.isPushAlias(appContext)) {
			String deviceId = CommonUtils.getDeviceId(this);
			Set tagsSet = new HashSet();
			JPushInterface.setAliasAndTags(appContext, deviceId, tagsSet,
					new PushAliasCallback(this));
		}
		UpdateManager.getInstance().checkUpdateOnce(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the onCreate setup: the receiver is unregistered, the wake lock released, the
		// update manager released and isRunning cleared.
		unregisterReceiver(nightReceiver);
		releaseWakeLock();
		UpdateManager.getInstance().release();
		isRunning = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push library call is wrapped so an exception from it is logged and the lifecycle
		// callback still completes.
		try {
			JPushInterface.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			JPushInterface.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
