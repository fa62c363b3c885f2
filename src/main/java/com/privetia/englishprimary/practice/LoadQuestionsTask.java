/*
 * Reads the practice questions for the activity's term and unit on a worker thread. It then posts
 * them to the activity's handler as message 0, or sends message 1 if anything throws.
 */
package com.privetia.englishprimary.practice;

import java.util.ArrayList;

class LoadQuestionsTask implements Runnable {
    final PracticeActivity activity;

    LoadQuestionsTask(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ArrayList questions = activity.dbHelper.loadPracticeQuestions(
                    activity.term, activity.unit);

            // The list is never null, because queryQuestions returns an empty list when no rows
            // match.
            activity.handler.obtainMessage(0, questions).sendToTarget();
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
