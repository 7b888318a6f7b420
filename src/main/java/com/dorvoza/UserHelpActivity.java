/*
 * Help menu screen: binds a back button and seven help entries. All seven entries share one
 * UserHelpItemListener, which receives the clicked view for each click.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;

public class UserHelpActivity extends BaseActivity {

	private static final String tag = UserHelpActivity.class.getName();

	private ImageButton backButton;
	private TextView vipText, bindCardText, bindAlipayText, uploadReceiptText, weixinText, phoneFareText, inviteText;

	private View.OnClickListener backClickListener = new UserHelpBackListener(this);
	private View.OnClickListener helpClickListener = new UserHelpItemListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help);

		backButton = (ImageButton) findViewById(R.id.user_help_back);
		vipText = (TextView) findViewById(R.id.user_help_to_vip);
		bindCardText = (TextView) findViewById(R.id.user_help_binding_card);
		bindAlipayText = (TextView) findViewById(R.id.user_help_binding_zhifubao);
		uploadReceiptText = (TextView) findViewById(R.id.user_help_upload_receipt);
		weixinText = (TextView) findViewById(R.id.user_help_access_weixin);
		phoneFareText = (TextView) findViewById(R.id.user_help_access_phone_fare);
		inviteText = (TextView) findViewById(R.id.user_help_invite);

		// The back button has its own listener, separate from the help entries.
		backButton.setOnClickListener(this.backClickListener);
		// The same listener instance is reused for every help entry below.
		vipText.setOnClickListener(this.helpClickListener);
		bindCardText.setOnClickListener(this.helpClickListener);
		bindAlipayText.setOnClickListener(this.helpClickListener);
		uploadReceiptText.setOnClickListener(this.helpClickListener);
		weixinText.setOnClickListener(this.helpClickListener);
		phoneFareText.setOnClickListener(this.helpClickListener);
		inviteText.setOnClickListener(this.helpClickListener);
	}
	
}
