/*
 * VIP home screen that turns a status string into one of two states. One is an open-VIP overlay
 * (verifying, failed, disabled or not yet applied) with a matching picture, message and action
 * button. The other is the member menu, whose four entries become clickable. The status comes from
 * the "vipDataKey" extra or, when that is absent, from a VipStatusTask. onResume runs the task
 * again when vipChanged has been set elsewhere, for example by AddBankCardTask on a 412. The
 * static helpers let other package classes reach the private methods and views.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.VehicleReview;

public class VipHomeActivity extends BaseActivity{
	static final String TAG=VipHomeActivity.class.getName();
	private ImageButton backButton;
	TextView applyToVipStatusText;
	private TextView vipInfoText,myReceiptText,
	  bankCardText,zhifubaoText,vipText;
	private ImageView applyToVipIconView,openVipPicView,showPicView;
	private RelativeLayout applyToVipLayout;
	RelativeLayout progressLayout,openVipLayout;
	private LinearLayout openVipStatusLayout;
	private TextView openVipStatusTitle,openVipStatusContent;
	Button openVipCancelButton;
	private Button openVipButton;
	private View.OnClickListener statusClickListener=new VipHomeMenuListener(this),
	                        backListener=new VipHomeNavBackListener(this);
	VehicleReview vipInfo;

	static void showStatusMessage(VipHomeActivity activity,String message){
		activity.showError(true,message);
	}

	/**
	 * Static entry to the private refreshStatus for other classes in the package.
	 */
	static void updateStatus(VipHomeActivity activity,String status,
			                 TextView statusText,String reason){
		activity.refreshStatus(status,statusText,reason);
	}

	static void showProgress(VipHomeActivity activity,boolean isShow){
		if(isShow){
			activity.progressLayout.setVisibility(View.VISIBLE);
		}else{
			activity.progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the status as follows: unaccepted and accepted mean verifying, refused means verify
	 * failed, disabled means VIP disabled, apply_to_vip maps to itself, and passed or enabled
	 * unlock the menu. Any other value changes nothing. For example, "refused" with reason "blurry
	 * photo" gives an overlay titled with the verify-failed text and the reason as its content.
	 */
	private void refreshStatus(String status,TextView statusText,
			                  String reason){
		String openVipStatusValue=null;
		if(getString(R.string.unaccepted).equals(status)||
		getString(R.string.accepted).equals(status)){
			openVipStatusValue=getString(R.string.verifying);
		}else if(getString(R.string.refused).equals(status)){
			openVipStatusValue=getString(R.string.verify_failed);
		}else if(getString(R.string.disabled).equals(status)){
			openVipStatusValue=getString(R.string.vip_disabled);
		}else if(getString(R.string.passed).equals(status)
		||getString(R.string.enabled).equals(status)){
			// Cleared once the member is active, so onResume stops fetching the status again.
			DorvoZaApplication.vipChanged=false;
			statusText.setText(null);
			statusText.setVisibility(View.GONE);
			
			// These menu listeners are attached only in this branch, so other states leave the
			// entries without click handlers from this class.
			vipInfoText.setOnClickListener(statusClickListener);
			myReceiptText.setOnClickListener(statusClickListener);
			bankCardText.setOnClickListener(statusClickListener);
			zhifubaoText.setOnClickListener(statusClickListener);
			
			applyToVipIconView.setImageResource(R.drawable.icon_vip);
			vipText.setTextColor(getResources().getColor(R.color.bottom_orange));
			showOpenVipStatus(false, null, null);
			showPicView.setOnClickListener(new VipHomeShowOverlayListener(this));
			// Replaces the cancel handler that showOpenVipStatus may have set with
			// VipHomeHideOverlayListener.
			openVipCancelButton.setOnClickListener(new VipHomeHideOverlayListener(this));
		}else if(getString(R.string.apply_to_vip).equals(status)){
			openVipStatusValue=getString(R.string.apply_to_vip);
		}
		if(openVipStatusValue!=null){
			showOpenVipStatus(true,openVipStatusValue,reason);
		}
	}
	
	/**
	 * When showing, each known status sets the picture, status block and button, and cancel always
	 * gets VipHomeBackListener. A status that matches no branch still shows the overlay with its
	 * title, but the inner views keep their previous state.
	 */
	private void showOpenVipStatus(boolean isShow,String status,String reason){
		if(isShow){
			openVipLayout.setVisibility(View.VISIBLE);
			openVipStatusTitle.setText(status);
			openVipCancelButton.setOnClickListener(new VipHomeBackListener(this));
			if(getString(R.string.verifying).equals(status)){
				openVipPicView.setImageResource(R.drawable.bg_open_vip_introduction);
				openVipStatusLayout.setVisibility(View.VISIBLE);
				// While verifying there is no action button, only the wait message.
				openVipButton.setVisibility(View.GONE);
				openVipStatusContent.setText(getString(R.string.verifying_please_wait));
			}else if(getString(R.string.vip_disabled).equals(status)){
				openVipPicView.setImageResource(R.drawable.bg_open_vip_introduction);
				openVipStatusLayout.setVisibility(View.VISIBLE);
				openVipStatusContent.setText(reason);
				openVipButton.setVisibility(View.VISIBLE);
				// The same button is reused across states, so its text is set per branch. The
				// apply_to_vip branch sets no text, so it keeps the layout's text or whatever an
				// earlier branch left.
				openVipButton.setText(getString(R.string.make_phone_to_service));
				openVipButton.setOnClickListener(new VipHomeRefreshListener(this));
			}else if(getString(R.string.apply_to_vip).equals(status)){
				openVipStatusLayout.setVisibility(View.GONE);
				openVipPicView.setImageResource(R.drawable.bg_fevip_introduction);
				openVipButton.setVisibility(View.VISIBLE);
				openVipButton.setOnClickListener(new VipHomeApplyListener(this));
			}else if(getString(R.string.verify_failed).equals(status)){
				openVipPicView.setImageResource(R.drawable.bg_open_vip_introduction);
				openVipStatusLayout.setVisibility(View.VISIBLE);
				openVipStatusContent.setText(reason);
				openVipButton.setVisibility(View.VISIBLE);
				openVipButton.setText(getString(R.string.re_apply_to_vip));
				openVipButton.setOnClickListener(new VipHomeApplyButtonListener(this));
			}
		}else openVipLayout.setVisibility(View.GONE);
	}

	// Opens the dialer with the customer service number
	static void callService(VipHomeActivity activity){
		// ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
		// nothing is dialed automatically.
		Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,
			                      Intent data){
       if(resultCode==Activity.RESULT_OK){
    	   switch(requestCode){
    	   // A successful result for request 101 is treated as a fresh application: "unaccepted"
    	   // maps to the verifying overlay. The status is also passed as the reason, but the
    	   // verifying branch doesn't show the reason.
    	   case 101:
    		 String statusValue=getString(R.string.unaccepted);
    		 refreshStatus(statusValue, applyToVipStatusText, statusValue);
    		 break;
    	   }
       }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_home);
		
		backButton=(ImageButton)findViewById(R.id.vip_home_back);
		applyToVipLayout=(RelativeLayout)findViewById(R.id.vip_home_apply_to_vip);
		applyToVipIconView=
		(ImageView)findViewById(R.id.vip_home_apply_to_vip_icon);
		vipText=(TextView)findViewById(R.id.vip_home_vip_text);
		applyToVipStatusText=
		(TextView)findViewById(R.id.vip_home_apply_to_vip_status);
		vipInfoText=(TextView)findViewById(R.id.vip_home_vip_info);
		myReceiptText=(TextView)findViewById(R.id.vip_home_my_receipt);
		bankCardText=(TextView)findViewById(R.id.vip_home_bank_card);
		zhifubaoText=(TextView)findViewById(R.id.vip_home_zhifubao);
		progressLayout=(RelativeLayout)findViewById(R.id.vip_home_progressbar);
		openVipLayout=(RelativeLayout)findViewById(R.id.vip_home_open_vip_layout);
		openVipCancelButton=(Button)findViewById(R.id.vip_home_open_vip_cancel);
		openVipButton=(Button)findViewById(R.id.vip_home_open_vip);
		openVipPicView=(ImageView)findViewById(R.id.vip_home_open_vip_pic);
		openVipStatusLayout=
		(LinearLayout)findViewById(R.id.vip_home_open_vip_status_layout);
		openVipStatusTitle=(TextView)findViewById(R.id.vip_home_open_vip_status_title);
		openVipStatusContent=(TextView)findViewById(R.id.vip_home_open_vip_status_content);
		showPicView=(ImageView)findViewById(R.id.vip_home_show_pic);
		
		Intent intent=getIntent();
		String applyToVipInfo;
		backButton.setOnClickListener(backListener);
		bindErrorViews();
		
		vipInfo=(VehicleReview)intent.getSerializableExtra("vipDataKey");
		if(vipInfo!=null){
			applyToVipInfo=vipInfo.status;
			refreshStatus(applyToVipInfo,applyToVipStatusText,vipInfo.reason);
		}else{
			// vipInfo stays null at this point, and onResume fetches the status again only when
			// vipInfo is non-null.
			new VipStatusTask(this).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again only when another screen has set vipChanged, for example after
		// AddBankCardTask receives a 412.
		if(vipInfo!=null && DorvoZaApplication.vipChanged){
			new VipStatusTask(this).execute();
		}
	}
}
