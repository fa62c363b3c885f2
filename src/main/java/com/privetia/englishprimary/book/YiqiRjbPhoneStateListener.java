/*
 * Stops the book player's playback when the phone starts ringing; every other call state is
 * ignored, and nothing here restarts playback once the call ends.
 */
package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Phone state listener to detect incoming calls and stop playback.
 */
class YiqiRjbPhoneStateListener extends PhoneStateListener {
    final YiqiRjbPlayerBooksActivity activity;

    YiqiRjbPhoneStateListener(YiqiRjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                activity.stopPlayback();
                break;
        }
    }
}
