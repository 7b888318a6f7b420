/*
 * Shows a member's id, real name and contact phone from the VehicleReview passed under extra "vm",
 * with a back button. When the extra is absent, the three text views keep their layout text.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.VehicleReview;

public class VipActivity extends BaseActivity{
     private static final String TAG=VipActivity.class.getName();
     private ImageButton backButton;
     private TextView idText,realNameText,contactText;
     private View.OnClickListener backListener=new VipBackListener(this);
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip);
		
		backButton=(ImageButton)findViewById(R.id.vip_back);
		idText=(TextView)findViewById(R.id.vip_id);
		realNameText=(TextView)findViewById(R.id.vip_real_name);
		contactText=(TextView)findViewById(R.id.vip_contact);
		
		Intent intent=getIntent();
		VehicleReview vm=
	    (VehicleReview)intent.getSerializableExtra("vm");
		if(vm!=null){
			// A null field is shown as empty text, since TextView.setText treats null as an empty
			// string.
			idText.setText(vm.id);
			realNameText.setText(vm.name);
			contactText.setText(vm.phone);
		}
		backButton.setOnClickListener(backListener);
	}
}
