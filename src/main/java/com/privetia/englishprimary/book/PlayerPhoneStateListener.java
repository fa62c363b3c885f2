/*
 * Stops playback when the phone starts ringing. The idle and off-hook states fall to the empty
 * default, so playback does not resume by itself after the call.
 */
package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PlayerPhoneStateListener extends PhoneStateListener {
    final PlayerBooksActivity activity;

    PlayerPhoneStateListener(PlayerBooksActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
        default:
            break;

        case TelephonyManager.CALL_STATE_RINGING: // 来电响铃
            activity.stopPlayback();
            break;
        }
    }
}
