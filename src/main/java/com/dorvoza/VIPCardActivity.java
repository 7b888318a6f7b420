/*
 * VIP card screen that opens on the application form: onCreate shows applyLayout, hides
 * qrCodeLayout, and wires back and apply listeners built with this activity. The two layouts are
 * package-visible rather than private, so those listeners can reach them.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorvoza.base.BaseActivity;

public class VIPCardActivity extends BaseActivity{
	private static final String TAG=VIPCardActivity.class.getName();
	private View.OnClickListener backListener=new VipCardBackListener(this),
			                applyListener=new VipCardToggleListener(this);
    private ImageButton backButton;
	private Button applyButton;
	LinearLayout applyLayout,qrCodeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipcard);
		backButton=(ImageButton)findViewById(R.id.vipcard_back);
		applyButton=(Button)findViewById(R.id.vipcard_apply);
		applyLayout=(LinearLayout)findViewById(R.id.vipcard_apply_layout);
		qrCodeLayout=(LinearLayout)findViewById(R.id.vipcard_qr_code_layout);
		backButton.setOnClickListener(backListener);
		applyButton.setOnClickListener(applyListener);
		// Set explicitly so the form shows first, whatever the layout file declares.
		applyLayout.setVisibility(View.VISIBLE);
		qrCodeLayout.setVisibility(View.GONE);
	}
}
