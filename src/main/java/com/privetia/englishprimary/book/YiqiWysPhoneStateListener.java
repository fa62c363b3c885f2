/*
 * Stops playback when the phone starts ringing. Idle and off-hook states are ignored, so playback
 * is not resumed after the call ends.
 */
package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class YiqiWysPhoneStateListener extends PhoneStateListener {
	final YiqiWysPlayerBooksActivity activity;

	YiqiWysPhoneStateListener(YiqiWysPlayerBooksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// 暂停播放
			activity.stopPlayback();
			break;
		}
	}
}
