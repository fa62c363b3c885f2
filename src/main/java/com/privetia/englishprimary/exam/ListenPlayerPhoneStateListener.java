/*
 * Pauses the listening player when the phone starts ringing. Off-hook, idle and every other call
 * state are ignored, so nothing here resumes playback after the call.
 */
package com.privetia.englishprimary.exam;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class ListenPlayerPhoneStateListener extends PhoneStateListener {
	final ListenPlayerActivity activity;
	ListenPlayerPhoneStateListener(ListenPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch(state) {
		case TelephonyManager.CALL_STATE_RINGING:
			activity.pausePlay();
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
