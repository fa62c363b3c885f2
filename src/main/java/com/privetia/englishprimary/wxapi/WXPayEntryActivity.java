/*
 * Stand-in for the billing screen (the payment service can't be had here): it answers that
 * nothing was paid and adds no coins.
 */
package com.privetia.englishprimary.wxapi;

import android.os.Bundle;
import android.widget.TextView;

import com.privetia.englishprimary.BaseActivity;
import com.privetia.englishprimary.R;

/**
 * Reached from the download handler for a registered user. It changes no stored coins, so the
 * balance is the same on return.
 */
public class WXPayEntryActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stand_in);
		setTopBar("充值");
		((TextView) findViewById(R.id.stand_in_tv)).setText("支付未完成，未充值金币。");
	}
}
