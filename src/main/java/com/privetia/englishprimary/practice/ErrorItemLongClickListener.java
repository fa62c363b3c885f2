/*
 * Deletes the question by its id through the activity's dbHelper, then clears the content layout
 * and reloads it. Returning true consumes the long press, so no click follows it.
 */
package com.privetia.englishprimary.practice;

import android.view.View;

/**
 * Long-press removes the question from the error book, then the list is loaded again so that
 * the rows stay in step with showAnswer's indexes.
 */
class ErrorItemLongClickListener implements View.OnLongClickListener {
    final PracticeErrorActivity activity;

    private final Question question;

    ErrorItemLongClickListener(PracticeErrorActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.dbHelper.deleteQuestion(question.getId());
        activity.contentLayout.removeAllViews();
        activity.loadData();
        return true;
    }
}
