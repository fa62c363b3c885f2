package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push service's alias callback (the real SDK can't be had here): the same
 * interface, called by the stand-in JPushInterface.
 */
public interface TagAliasCallback {
	public void gotResult(int responseCode, String alias, Set<String> tags);
}
