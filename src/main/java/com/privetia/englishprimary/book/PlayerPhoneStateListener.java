package com.privetia.englishprimary.book;

import android.telephony.PhoneStateListener;

class PlayerPhoneStateListener extends PhoneStateListener {
    final PlayerBooksActivity activity;

    PlayerPhoneStateListener(PlayerBooksActivity playerbooksactivity) {
        super();
        activity = playerbooksactivity;
    }

    @Override
    public void onCallStateChanged(int i, String s) {
        switch (i) {
        default:
            break;

        case 1: // 来电响铃
            activity.stopPlayback();
            break;
        }
    }
}
