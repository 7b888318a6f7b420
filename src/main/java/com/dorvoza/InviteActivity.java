/*
 * Shows the invite screen: its back button finishes it, and its SMS and Weixin rows share one
 * InviteShareClickListener built with this activity. onCreate also creates and registers the
 * Weixin API client that sendTextToWeixin sends through, so that method needs onCreate to have run
 * first.
 */
package com.dorvoza;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorvoza.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class InviteActivity extends BaseActivity {
	private final String TAG = InviteActivity.class.getName();

	private ImageButton backButton;
	private RelativeLayout sendSmsButton, sendWeixinButton;

	IWXAPI api;

	/**
	 * Uses the text as both the content and the description of a text message. The current time in
	 * milliseconds serves as the transaction id, and WXSceneSession sends the message to a chat
	 * rather than the moments feed.
	 */
	void sendTextToWeixin(String text) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObject;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);
		backButton = (ImageButton) findViewById(R.id.invite_back);
		sendSmsButton = (RelativeLayout) findViewById(R.id.invite_send_sms);
		sendWeixinButton = (RelativeLayout) findViewById(R.id.invite_send_weixin);

		// add listener
		backButton.setOnClickListener(backListener);
		OnClickListener inviteShareListener = new InviteShareClickListener(this);
		sendSmsButton.setOnClickListener(inviteShareListener);
		sendWeixinButton.setOnClickListener(inviteShareListener);

		// createWXAPI and registerApp receive the same app id, and registration has to happen
		// before sendReq is used.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		api.registerApp("YOUR_WEIXIN_APP_ID");
	}

	private OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.invite_send_weixin) {
				sendTextToWeixin("测试");
			} else if (v.getId() == R.id.invite_send_sms) {
				// 短信短信内容
				String sms = "男同志你好：“快运宝”是" +
						"全国领先的车货匹配平台，特此邀请你注册，成功后可以获得100元抵价券，去注册吧！地址：www.freight-platform.example";
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				sendIntent.putExtra("sms_body", sms);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			}
		}
	};

	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
