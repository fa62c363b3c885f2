package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;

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

        case 1: // 来电响铃
            activity.stopPlayback();
            break;
        }
    }
}
