/*
 * Reads the unit name and the raw resource id from the starting intent's extras and shows them.
 * The text is read whole, on the main thread, during onCreate.
 */
package com.privetia.englishprimary.explain;

import android.os.Bundle;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;
import com.privetia.englishprimary.common.AppConstants;
import com.privetia.englishprimary.common.CommonUtils;

import java.io.IOException;

/**
 * Shows one unit's explanation: the unit title in the top bar and, under it, the text of the raw
 * resource explainRawIdKey, stored as plain UTF-8 text.
 */
public class ExplainTabActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain_tab);
		Bundle extras = getIntent().getExtras();
		setTopBar(extras.getString(AppConstants.unitNameKey));
		TextView contentText = (TextView) findViewById(R.id.explain_content_tv);
		// The colour follows the night setting only at creation; the text keeps it until the
		// screen is created again.
		contentText.setTextColor(getResources().getColor(
				isNightMode() ? R.color.dark_normal_text_color : R.color.common_txt_color));
		contentText.setText(readRawText(extras.getInt(AppConstants.explainRawIdKey)));
	}

	private String readRawText(int rawId) {
		try {
			return CommonUtils.readText(getResources().openRawResource(rawId));
		} catch (IOException e) {
			// A read error shows an empty page instead of closing the screen.
			return "";
		}
	}
}
