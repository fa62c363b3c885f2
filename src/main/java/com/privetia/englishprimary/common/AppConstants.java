package com.privetia.englishprimary.common;

import android.os.Environment;

public class AppConstants {
	/**
	 * Evaluated once, when the class loads, from the external storage root.
	 */
	public final static String appDir = Environment.getExternalStorageDirectory().
			getAbsolutePath()+ "/sample_en_primary";
	/**
	 * Mutable at runtime. switchServerUrl rotates it and saves the result to preferences.
	 */
	public static String serverUrl = "http://203.0.113.1:8080";
	
	/**
	 * These directories start null: dbDir holds the databases, and each of the others one book
	 * version's or section's downloads. PracticeDbCopier and the database classes build their file
	 * paths from dbDir, so it must be assigned before they run.
	 */
	public static String dbDir;
	public static String wysDir;
	public static String rjbDir;
	public static String njbDir;
	public static String jtbDir;
	public static String yiqiRjbDir;
	public static String listenDir;
	public static String yiqiWysDir;
	public static String examWordDir;
	public static String speakDir;
	
	
	public static String defaultFolderName = "/sample_en_primary";
	public static String textFileExt = ".txt";
	public static String audioFileExt = ".mp3";
	public static String defaultPathSuffix = "";
	
	/**
	 * Column counts for the unit and term grids.
	 */
	public static int unitColumnCount = 2;
	public static int termColumnCount = 3;
	/**
	 * Upper and lower word-count bounds.
	 */
	public static int maxWordCount = 20;
	public static int minWordCount = 10;
	
	public static String actionItemPlayer = "click.item.player";
	public static String actionPause = "click.pause";
	public static String actionPlayer = "click.player";
	
	public static String mediaCurKey = "media.cur";
	
	public static String actionChangeSource = "btn.change.source";
	public static String actionStartService = "complete.start.service";
	public static String actionMediaPlay = "complete.mediaplay";
	public static String actionSharePoints = "click.share.points";
	
	public static String dataSourceKey = "dataSource";
	public static String mediaCurPositionKey = "mediaCurPosition";
	public static String clickPlayTimeKey = "clickPlayTime";//点击播放的时间
	public static String termIndexKey = "termIndex";
	public static String gridIndexKey = "gridIndex";
	public static String termNameKey = "termName";
	public static String unitIndexKey = "unitIndex";
	public static String unitNameKey = "unitName";
	
	public static String explainRawIdKey = "explain_raw_id";
	
	public static String havePracticeKey = "havePractice";
	
	public static String storePathDirKey = "storePathDir";  //要保存路径的key
	public static String storePathDirUnitKey = "storePathDir_unit";  //要保存路径Unit的key

	public static String storePathDirCiKey = "storePathDir_ci";  //要保存路径Ci的key
	
	public static String urlDirKey = "urlDir";
	
	public static String termCountArrayKey = "termCountArray";
	public static String unitNameArrayKey = "unitNameArray";
	public static String fileSizeArrayKey = "fileSizeArray";
	
	public static String textFirstRawIdKey = "text_first_raw_id";
	public static String otherFirstRawIdKey = "other_first_raw_id";
	
	public static String mp3PathKey = "mp3_path";
	public static String wordRawIdKey = "word_raw_id";
	
	public static String otherRawIdKey = "other_raw_id";
	
	public static String unitListPosKey = "unitlistpos";

	/**
	 * URL path under serverUrl where the unit files live.
	 */
	public static String BOOK_PATH_PREFIX = "/englishprimary";
	public static String REMOTE_FILE_SUFFIX = ".mp3";

	/**
	 * Coins that one unit costs, and the free and login download quotas of the exam units.
	 */
	public static int UNIT_POINTS = 1;
	public static int freeDownloadLimit = 10;
	public static int loginDownloadLimit = 20;

	public static String EXTRA_TERM = "practice_term";
	public static String EXTRA_UNIT = "practice_unit";

	public static String KEY_UNIT_LOCKED = "unitLocked";

	public static String KEY_AUTO_PLAY = "autoPlay";
}
