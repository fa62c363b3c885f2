/*
 * Takes the push service's answer to setting an alias and records a success in the app's settings;
 * a failure writes nothing, so the stored flag stays as it was.
 */
package com.privetia.englishprimary;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

import com.privetia.englishprimary.common.AppPrefs;

class PushAliasCallback implements TagAliasCallback {
	private final HomeGroupActivity activity;

	PushAliasCallback(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		// 0 is success; the stored flag keeps later starts from setting the alias again.
		if (responseCode == 0) {
			AppPrefs.setPushAlias(activity.appContext, true);
		}
	}
}
