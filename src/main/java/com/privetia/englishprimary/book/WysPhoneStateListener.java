package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens for phone call state to stop playback when the phone rings.
 */
class WysPhoneStateListener extends PhoneStateListener {
    final WysPlayerBooksActivity activity;

    WysPhoneStateListener(WysPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                activity.stopAndShowPlay();
                break;
        }
    }
}
