/*
 * Runs on the thread that created it and turns worker messages into UI updates for
 * PracticeErrorActivity. A message with what 0 carries the loaded error questions in obj and
 * renders them. A message with what 1 signals a load failure, shows a toast and closes the screen.
 */
package com.privetia.englishprimary.practice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privetia.englishprimary.R;

import java.util.ArrayList;

class ErrorPracticeHandler extends Handler {
    final PracticeErrorActivity activity;

    ErrorPracticeHandler(PracticeErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.hideProgress();

            // LoadErrorQuestionsTask sends the list returned by queryQuestions, which is never
            // null, though it may be empty. A null obj would keep whatever questions the activity
            // already holds.
            if (msg.obj != null) {
                activity.questions = (ArrayList) msg.obj;
                activity.showQuestions();
                activity.setTopBar("");
            } 
            
            // The empty-state text is set both ways here, so it is hidden again whenever questions
            // exist.
            if (activity.questions == null || activity.questions.size() == 0) {
                activity.emptyText.setText(activity.getResources().getString(R.string.error_practice_no_tip));
                activity.emptyText.setVisibility(View.VISIBLE);
            } else {
                activity.emptyText.setVisibility(View.GONE);
            }
            
            break;
        case 1:
            activity.showToast("");
            activity.finish();
            break;
        }
    }
}
