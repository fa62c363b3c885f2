/*
 * Opens PracticeErrorActivity for the same term and unit as the current practice screen when its
 * view is clicked; PracticeActivity attaches it to the top-bar right button.
 */
package com.privetia.englishprimary.practice;

import android.os.Bundle;
import android.view.View;

import com.privetia.englishprimary.common.AppConstants;

class OpenErrorListener implements View.OnClickListener {
    final PracticeActivity activity;

    OpenErrorListener(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle cnf = new Bundle();
        
        // PracticeErrorActivity reads these same two keys from its extras in onCreate.
        cnf.putInt(AppConstants.EXTRA_TERM, activity.term);
        cnf.putInt(AppConstants.EXTRA_UNIT, activity.unit);
        
        activity.startActivityAndMaybeFinish(cnf,
                PracticeErrorActivity.class,false);
    }
}
