/*
 * Reacts to the second radio option of one error-practice item being checked by asking
 * PracticeErrorActivity to reveal that item's answer with option index 1.
 */
package com.privetia.englishprimary.practice;

import android.widget.CompoundButton;

class ErrorSecondOptionListener implements
        CompoundButton.OnCheckedChangeListener {
    final PracticeErrorActivity activity;

    private final Question question;
    /**
     * The item's position among the content layout's children; showAnswer looks up the item view
     * with it.
     */
    private final int questionIndex;

    ErrorSecondOptionListener(PracticeErrorActivity activity,
            Question question, int index) {
        this.activity = activity;
        this.question = question;
        questionIndex = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) return; // the option that the new choice unchecks
        activity.showAnswer(question, questionIndex, 1);
    }
}
