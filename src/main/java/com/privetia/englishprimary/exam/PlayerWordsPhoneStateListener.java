/*
 * Stops word playback when the phone starts ringing, and ignores every other call state. This
 * calls stopPlayback, whereas the listening player pauses.
 */
package com.privetia.englishprimary.exam;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PlayerWordsPhoneStateListener extends PhoneStateListener {
	final PlayerWordsActivity activity;
	PlayerWordsPhoneStateListener(PlayerWordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			activity.stopPlayback();
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		default:
			break;
		}
	}
}
