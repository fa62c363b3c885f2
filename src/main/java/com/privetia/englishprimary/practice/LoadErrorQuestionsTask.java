/*
 * Reads the error questions for the activity's term and unit on a worker thread and hands the
 * result to the activity's handler, which keeps the database work off the main thread.
 */
package com.privetia.englishprimary.practice;

import java.util.ArrayList;

class LoadErrorQuestionsTask implements Runnable {
    final PracticeErrorActivity activity;

    LoadErrorQuestionsTask(PracticeErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ArrayList questions = activity.dbHelper.loadErrorQuestions(
                    activity.term, activity.unit);

            activity.handler.obtainMessage(0, questions).sendToTarget();
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
