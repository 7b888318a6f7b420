/*
 * Shows one help topic, chosen by the title string passed under "userHelpInfoKey". onCreate looks
 * up every section view, wires the back button and the two phone rows, and sets the title. It then
 * compares that title with the string resource of each known topic and makes the matching section
 * visible. Sections that don't match keep whatever visibility the layout gives them, and both
 * phone rows share one listener.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;

public class UserHelpInfoActivity extends BaseActivity {
	private static final String TAG = UserHelpInfoActivity.class.getName();
	private TextView titleText;
	private ImageButton backButton;
	private LinearLayout toVipLayout,bindCardLayout,bindZhifubaoLayout,uploadReceiptLayout,
	      accessWeixinLayout,accessPhoneFareLayout,inviteLayout;
	private RelativeLayout weixinPhoneLayout,farePhoneLayout;
	private View.OnClickListener phoneClickListener=new UserHelpInfoPhoneClickListener(this),
	                        backClickListener=new UserHelpInfoBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help_info);
		toVipLayout=(LinearLayout)findViewById(R.id.user_help_info_to_vip);
		bindCardLayout=(LinearLayout)findViewById(R.id.user_help_info_binding_card);
		bindZhifubaoLayout=(LinearLayout)findViewById(R.id.user_help_info_binding_zhifubao);
		uploadReceiptLayout=(LinearLayout)findViewById(R.id.user_help_info_upload_receipt);
		titleText=(TextView)findViewById(R.id.user_help_info_title);
		backButton=(ImageButton)findViewById(R.id.user_help_info_back);
		accessWeixinLayout=(LinearLayout)findViewById(R.id.user_help_info_access_weixin);
		accessPhoneFareLayout=(LinearLayout)findViewById(R.id.user_help_info_access_phone_fare);
		weixinPhoneLayout=(RelativeLayout)findViewById(R.id.user_help_weixin_phone);
		farePhoneLayout=(RelativeLayout)findViewById(R.id.user_help_fare_phone);
		inviteLayout=(LinearLayout)findViewById(R.id.user_help_info_invite);
		
		Intent intent=getIntent();
		
		backButton.setOnClickListener(backClickListener);
		weixinPhoneLayout.setOnClickListener(phoneClickListener);
		farePhoneLayout.setOnClickListener(phoneClickListener);
		
		// Without the extra, the title text and every section keep their layout state.
		String infoTitle=intent.getStringExtra("userHelpInfoKey");
		if(infoTitle!=null){
			titleText.setText(infoTitle);
			// Matching is exact against the localized resource text, so the caller must pass that
			// same string. A title with a trailing space matches no topic, and only the title is
			// set.
			if(getString(R.string.how_to_apply_to_vip).equals(infoTitle)){
				toVipLayout.setVisibility(View.VISIBLE);
			}else if(getString(R.string.how_to_bind_bank_card).equals(infoTitle)){
				bindCardLayout.setVisibility(View.VISIBLE);
			}else if(getString(R.string.how_to_bind_zhifubao).equals(infoTitle)){
				bindZhifubaoLayout.setVisibility(View.VISIBLE);
			}else if(getString(R.string.how_to_upload_receipt).equals(infoTitle)){
				uploadReceiptLayout.setVisibility(View.VISIBLE);
			}else if(getString(R.string.how_to_access_weixin_get_cash).equals(infoTitle)){
				accessWeixinLayout.setVisibility(View.VISIBLE);
			}else if(getString(R.string.how_to_access_phone_fare_get_cash).equals(infoTitle)){
				accessPhoneFareLayout.setVisibility(View.VISIBLE);
			}else if(getString(R.string.how_to_invite_friend_to_kcb).equals(infoTitle)){
				inviteLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
}
