/*
 * Keeps the app's settings and small state values in one private SharedPreferences file, read and
 * written through static getters and setters. Each accessor first calls ensurePrefs, which opens
 * the file on the first call and caches it in the shared static prefs field. Later calls reuse
 * that instance, whatever Context they pass. Each setter writes one key and commits synchronously.
 * Each getter returns a fixed default when its key was never written.
 */
package com.privetia.englishprimary.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	/**
	 * Shared handle to the preferences file. It is null until ensurePrefs runs, so any direct user
	 * of this public field must call ensurePrefs first.
	 */
	public static SharedPreferences prefs;

	/**
	 * Name of the preferences file. Changing it, or any key string below, leaves values already
	 * saved under the old name unread, so the getters fall back to their defaults.
	 */
	private static String prefFileName = "pref";
	private static String udidKey = "udid";
	private static String usernameKey = "username";
	private static String passwordKey = "password";
	private static String pointsKey = "points";

	/**
	 * Key strings for the entries below. A getter and its setter must use the same key, and the
	 * stored string, not the field name, identifies the entry on disk.
	 */
	public static String rootPathKey = "root_path";
	public static String bookVersionKey = "book_version";
	public static String lastPageIndexKey = "last_page_index";
	public static String wordBookDownloadCountKey = "downloadcount_word_book";
	public static String examDownloadCountKey = "downloadcount_exam";
	public static String urlIpKey = "url_ip_use06";// 使用的地址ip地址
	public static String nightDayKey = "night_day";
	public static String idiomHistoryKey = "idiom_history";
	public static String startAppKey = "start_app04";
	public static String firstOpenPlayXrjbKey = "firstopenplay_xrjb";
	public static String firstOpenPlayCrjbKey = "firstopenplay_crjb";
	public static String firstOpenPlayCwysKey = "firstopenplay_cwys";
	public static String firstOpenPlayListenKey = "firstopenplay_listen";
	public static String firstOpenPlayOtherKey = "firstopenplay_other";
	public static String showRemoveWordTipKey = "isShowRemoveWordTip";
	public static String textSizeKey = "textsize";
	public static String textFontStyleKey = "textFontStyle";
	public static String playStyleKey = "playStyle";
	public static String playStopTimeKey = "playStopTime";
	public static String moveNewKey = "move_new";
	public static String practiceOperateKey = "practice_operate";
	public static String showExplainKey = "showExplain";// 显示解析
	public static String pointsSpendFailedKey = "pointsSpendFailed";
	public static String uniqueStrKey = "unique_str";
	public static String failedChannelKey = "failedChannel";
	public static String failedOrderNumberKey = "failedOrderNumber";
	public static String failedMoneyKey = "failedMoney";
	public static String versionChangeKey = "versionChange";
	/**
	 * The stored string differs from the field name, so the data for setPushAlias and isPushAlias
	 * sits under this literal.
	 */
	public static String pushAliasKey = "pushAlian";
	public static String showVersionNewTipKey = "showVersionNewIv02";
	public static String ketangbangKey = "ketangbang";
	public static String showErrorAddTipKey = "showErrorAddTip";
	public static String controlShowTipKey = "control_show_tip";

	public static boolean isKetangbang(Context context) {
		ensurePrefs(context);
		// Reads true when the flag was never written, like most boolean getters here.
		return prefs.getBoolean(ketangbangKey, true);
	}

	public static boolean isControlShowTip(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(controlShowTipKey, true);
	}

	/**
	 * Opens the file only while prefs is still null, so the first caller's Context is the one used
	 * for the lookup. MODE_PRIVATE keeps the file to this app.
	 */
	public static void ensurePrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefFileName,
					Context.MODE_PRIVATE);
		}
	}

	public static void setBookVersion(Context context, int value) {
		ensurePrefs(context);
		// commit() writes the change to storage synchronously on the calling thread before
		// returning. Every setter here follows the same one-key-per-edit pattern.
		prefs.edit().putInt(bookVersionKey, value).commit();
	}

	// Stores a value under a key suffixed with the unit index
	public static void setLastUnitIndex(Context context, int unitIndex,
			int value) {
		ensurePrefs(context);
		// For unitIndex 3 the key is "lastUnitIndex3", so each unit has its own entry.
		// getLastUnitIndex reads -1 for a unit that was never stored.
		prefs.edit().putInt("lastUnitIndex"+unitIndex, value).commit();
	}

	public static void setRootPath(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(rootPathKey, value).commit();
	}

	public static void setNightDay(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(nightDayKey, value).commit();
	}

	public static String getRootPath(Context context) {
		ensurePrefs(context);
		// Returns null until setRootPath has stored a value, so callers must handle a missing root
		// path.
		return prefs.getString(rootPathKey, null);
	}

	public static void setWordBookDownloadCount(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(wordBookDownloadCountKey, value).commit();
	}

	public static void setUrlIp(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(urlIpKey, value).commit();
	}

	public static void setStartApp(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(startAppKey, value).commit();
	}

	public static int getBookVersion(Context context) {
		ensurePrefs(context);
		// Returns 0 when no book version has been saved.
		return prefs.getInt(bookVersionKey, 0);
	}

	public static void setExamDownloadCount(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(examDownloadCountKey, value).commit();
	}

	public static void setUdid(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(udidKey, value).commit();
	}

	public static void setFirstOpenPlayXrjb(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(firstOpenPlayXrjbKey, value).commit();
	}

	public static int getWordBookDownloadCount(Context context) {
		ensurePrefs(context);
		return prefs.getInt(wordBookDownloadCountKey, 0);
	}

	public static void setTextSize(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(textSizeKey, value).commit();
	}

	public static void setUsername(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(usernameKey, value).commit();
	}

	public static void setFirstOpenPlayListen(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(firstOpenPlayListenKey, value).commit();
	}

	public static int getExamDownloadCount(Context context) {
		ensurePrefs(context);
		return prefs.getInt(examDownloadCountKey, 0);
	}

	public static void setTextFontStyle(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(textFontStyleKey, value).commit();
	}

	public static void setPassword(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(passwordKey, value).commit();
	}

	public static void setShowRemoveWordTip(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(showRemoveWordTipKey, value).commit();
	}

	public static String getUrlIp(Context context) {
		ensurePrefs(context);
		// Falls back to a fixed default server URL when nothing is stored under urlIpKey. A value
		// saved with setUrlIp replaces it.
		return prefs.getString(urlIpKey, "http://203.0.113.10:8080");
	}

	public static void setPlayStyle(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(playStyleKey, value).commit();
	}

	public static void setUniqueStr(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(uniqueStrKey, value).commit();
	}

	public static void setMoveNew(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(moveNewKey, value).commit();
	}

	public static void setPlayStopTime(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(playStopTimeKey, value).commit();
	}

	public static void setFailedChannel(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(failedChannelKey, value).commit();
	}

	public static void setPracticeOperate(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(practiceOperateKey, value).commit();
	}

	public static boolean isNightDay(Context context) {
		ensurePrefs(context);
		// Night mode is off by default, unlike most flags here, which default to true.
		return prefs.getBoolean(nightDayKey, false);
	}

	// Maps the stored text size level (0-3) to a font size
	public static int getTextSize(Context context) {
		ensurePrefs(context);
		// setTextSize stores this level, not a font size. With nothing stored, the level is 1 and
		// the result is 16. Level 3 gives 21. Any value outside 0-3, such as 16, keeps the initial
		// 16.
		int temp = prefs.getInt(textSizeKey, 1);
		int size = 16;
		if (temp == 0) {
			size = 14;
		} else if (temp == 1) {
			size = 16;
		} else if (temp == 2) {
			size = 18;
		} else if (temp == 3) {
			size = 21;
		}
		return size;
	}

	public static void setPoints(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(pointsKey, value).commit();
	}

	public static void setFailedOrderNumber(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString(failedOrderNumberKey, value).commit();
	}

	public static void setShowExplain(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(showExplainKey, value).commit();
	}

	public static int getTextFontStyle(Context context) {
		ensurePrefs(context);
		return prefs.getInt(textFontStyleKey, 0);
	}

	public static int getListScrollIndex(Context context, int unitIndex) {
		ensurePrefs(context);
		// The key is "listScollIndex" plus the unit index, so unit 2 reads "listScollIndex2". A
		// writer must use this exact spelling. Reads 0 when nothing was stored.
		return prefs.getInt("listScollIndex"+unitIndex, 0);
	}
	
	
	public static void setVersionChange(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(versionChangeKey, value).commit();
	}

	public static int getPlayStyle(Context context) {
		ensurePrefs(context);
		return prefs.getInt(playStyleKey, 0);
	}

	public static int getLastUnitIndex(Context context, int unitIndex) {
		ensurePrefs(context);
		// -1 marks a unit with no saved value, which keeps a stored 0 distinguishable.
		return prefs.getInt("lastUnitIndex"+unitIndex, -1);
	}

	public static void setPushAlias(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(pushAliasKey, value).commit();
	}

	public static int getPlayStopTime(Context context) {
		ensurePrefs(context);
		// Returns -1 when no stop time was saved, which separates the unset case from a stored 0.
		return prefs.getInt(playStopTimeKey, -1);
	}

	public static void setPointsSpendFailed(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(pointsSpendFailedKey, value).commit();
	}

	public static void setVersionNewTip(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(showVersionNewTipKey, value).commit();
	}
	
	public static void setFailedMoney(Context context, int value) {
		ensurePrefs(context);
		prefs.edit().putInt(failedMoneyKey, value).commit();
	}
	
	public static void setKetangbang(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(ketangbangKey, value).commit();
	}
	
	
	public static boolean isStartApp(Context context) {
		ensurePrefs(context);
		// Reads true until setStartApp(false) has been committed.
		return prefs.getBoolean(startAppKey, true);
	}

	public static void setControlShowTip(Context context, boolean value) {
		ensurePrefs(context);
		prefs.edit().putBoolean(controlShowTipKey, value).commit();
	}

	public static boolean isFirstOpenPlayXrjb(Context context) {
		ensurePrefs(context);
		// Both first-open flags read true until the matching setter stores false.
		return prefs.getBoolean(firstOpenPlayXrjbKey, true);
	}

	public static boolean isFirstOpenPlayListen(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(firstOpenPlayListenKey, true);
	}

 
	public static boolean isShowRemoveWordTip(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(showRemoveWordTipKey, true);
	}

	public static String getUdid(Context context) {
		ensurePrefs(context);
		// The udid, username and unique string all read null until their setters have run.
		return prefs.getString(udidKey, null);
	}

	public static String getUsername(Context context) {
		ensurePrefs(context);
		return prefs.getString(usernameKey, null);
	}

	public static int getPoints(Context context) {
		ensurePrefs(context);
		// Points and the failed-spend count both default to 0 when never stored.
		return prefs.getInt(pointsKey, 0);
	}
	
	public static boolean isMoveNew(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(moveNewKey, true);
	}

	public static boolean isPracticeOperate(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(practiceOperateKey, true);
	}

	public static boolean isShowExplain(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(showExplainKey, true);
	}

	public static int getPointsSpendFailed(Context context) {
		ensurePrefs(context);
		return prefs.getInt(pointsSpendFailedKey, 0);
	}

	public static String getUniqueStr(Context context) {
		ensurePrefs(context);
		return prefs.getString(uniqueStrKey, null);
	}

	public static boolean isVersionChange(Context context) {
		ensurePrefs(context);
		return prefs.getBoolean(versionChangeKey, true);
	}

	public static boolean isPushAlias(Context context) {
		ensurePrefs(context);
		// Defaults to false. The entry is read under the "pushAlian" literal.
		return prefs.getBoolean(pushAliasKey, false);
	}
	
	public static boolean isVersionNewTip(Context context) {
		ensurePrefs(context);
		// setVersionNewTip and this getter share showVersionNewTipKey, so they use one entry,
		// which reads true until set to false.
		return prefs.getBoolean(showVersionNewTipKey, true);
	}
}
