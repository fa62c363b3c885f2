/*
 * Applies the worker's result to PracticeActivity on the main thread. A message with what 0
 * carries the loaded list in obj, and one with what 1 means loading failed, so the screen shows a
 * toast and finishes.
 */
package com.privetia.englishprimary.practice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;

import java.util.ArrayList;

class PracticeHandler extends Handler {
    final PracticeActivity activity;

    PracticeHandler(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.hideProgress();
            
            // The flag is cleared before the dialog is shown, so a later load that reads the flag
            // as false skips the tip.
            if (AppPrefs.isPracticeOperate(activity.hostContext)) {
                AppPrefs.setPracticeOperate(activity.hostContext, false);
                activity.showMessageDialog(
                        activity.getResources().getString(
                                R.string.practice_operate_tip), "");
            }
            
            if (msg.obj != null) {
                activity.questions = (ArrayList) msg.obj;
                
                activity.showQuestions();
                // The top bar text includes the number of loaded questions.
                activity.setTopBar("" + activity.questions.size()
                        + "");
            } 
            
            // The no-data view is only made visible here and is never hidden again by this
            // handler.
            if (activity.questions == null || activity.questions.size() == 0) {
                activity.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
            }
            break;
        case 1:
            activity.showToast("");
            activity.finish();
            break;
        }
    }
}
