/*
 * Stops the book player when the phone starts ringing, by calling the activity's stopPlayback from
 * the call-state callback; all other call states are ignored.
 */
package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final NjbPlayerBooksActivity activity;

    CallStateListener(NjbPlayerBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                this.activity.stopPlayback();
                break;
        }
    }
}
