/*
 * Stand-in for the sign-in screen (its server can't be had here): a plain screen that registers
 * nobody and stores no username.
 */
package com.privetia.englishprimary.more;

import android.os.Bundle;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;

/**
 * Opened from the download handler when no username is stored. It writes none, so a later download
 * still finds none and leads back here.
 */
public class RegisterActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stand_in);
		setTopBar("登录");
		((TextView) findViewById(R.id.stand_in_tv)).setText("暂不能登录或注册。");
	}
}
