/*
 * Stops playback when the phone starts ringing: a RINGING state calls the activity's stopPlayback,
 * while IDLE and OFFHOOK do nothing. This listener therefore never resumes playback when the call
 * ends.
 */
package com.privetia.englishprimary.zong;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	final SpeakPlayerBooksActivity activity;

	CallStateListener(final SpeakPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			activity.stopPlayback();
			break;
		}
	}
}
