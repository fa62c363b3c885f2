/*
 * Handler bound to an ExamExplainUnitActivity; handleMessage passes each message to the base
 * Handler, and its switch on msg.what has no cases.
 */
package com.privetia.englishprimary.exam;

import android.os.Handler;
import android.os.Message;

class ExplainUnitHandler extends Handler {
    final ExamExplainUnitActivity activity;

    ExplainUnitHandler(ExamExplainUnitActivity examExplainUnitActivity) {
        this.activity = examExplainUnitActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        }
    }
}
