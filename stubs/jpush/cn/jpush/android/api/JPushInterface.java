package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the push service (the real SDK can't be had here): it connects to nothing and
 * receives no pushes. It has only the calls that the app makes; setAliasAndTags answers as the
 * service does on success.
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		// Here the callback runs at once on the calling thread; the real SDK answers later, after
		// contacting its service.
		callback.gotResult(0, alias, tags);
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
