/*
 * Sets up the two controls of 我的 in onCreate and handles both clicks in one onClick. A change of
 * the night box is stored at once and broadcast, and the tab's own look follows through
 * updateNightImage. updateNightImage also runs on every resume, so the tab matches a mode that was
 * changed elsewhere.
 */
package com.privetia.englishprimary.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppPrefs;
import com.privetia.englishprimary.update.UpdateManager;

/**
 * The 我的 tab: the night-mode switch and the update check.
 */
public class MoreInfoActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox nightCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		nightCheckBox = (CheckBox) findViewById(R.id.more_night_cb);
		// The box starts from the stored mode on each creation.
		nightCheckBox.setChecked(isNightMode());
		nightCheckBox.setOnClickListener(this);
		findViewById(R.id.more_update_btn).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateNightImage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_night_cb:
			// The home screen refreshes its overlay on "setnight"; the other tabs and screens read
			// the stored mode when they resume.
			AppPrefs.setNightDay(this, nightCheckBox.isChecked());
			sendBroadcast(new Intent("setnight"));
			updateNightImage();
			break;
		case R.id.more_update_btn:
			// UpdateCheckCallback only shows and hides the progress view around the check.
			UpdateManager.getInstance().checkUpdateWithCallback(this,
					new UpdateCheckCallback(this));
			break;
		}
	}
}
