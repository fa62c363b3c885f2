/*
 * Resets the play state when the phone starts ringing. Idle and off-hook states are ignored, so
 * playback is not resumed after the call ends.
 */
package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class JtbPhoneStateListener extends PhoneStateListener {
	final JtbPlayerBooksActivity activity;

	JtbPhoneStateListener(JtbPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String ignored) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			activity.resetPlayState();
			break;

		default:
			break;
		}
	}
}
