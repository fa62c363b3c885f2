package com.privetia.englishprimary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NightModeReceiver extends BroadcastReceiver {
	private final HomeGroupActivity activity;

	NightModeReceiver(HomeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the "setnight" action refreshes the night icon.
		if (intent.getAction().equals("setnight")) {
			activity.updateNightIcon();
		}
	}
}
