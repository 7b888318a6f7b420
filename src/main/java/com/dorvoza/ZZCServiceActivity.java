/*
 * Service contact screen with a fixed brand name and phone number at the top and a
 * ZzcServiceAdapter list below. Taps on the top row, on list items and on back go to listeners
 * built with this activity. The back key first starts StationActivity, then lets the default
 * handling finish this screen.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;

public class ZZCServiceActivity extends BaseActivity{
	private static final String TAG=ZZCServiceActivity.class.getName();
    private ImageButton backButton;
    private TextView currentText,currentPhoneText;
    private RelativeLayout currentLayout;
    private ListView listView;
    private ZzcServiceAdapter adapter=new ZzcServiceAdapter(this);
    private View.OnClickListener backListener=new ZzcBackClickListener(this),
    		                callListener=new ZZCCallListener(this);
    private AdapterView.OnItemClickListener itemClickListener=
                  new ZzcCallClickListener(this);   
    
	@Override
	public void onBackPressed() {
		// A new StationActivity is started with no intent flags before super.onBackPressed
		// finishes this one.
		Intent intent=new Intent(this,StationActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzcservice);
		backButton=(ImageButton)findViewById(R.id.zzc_service_back);
		currentLayout=(RelativeLayout)findViewById(R.id.zzc_service_current_layout);
		currentText=(TextView)findViewById(R.id.zzc_service_current);
		currentPhoneText=(TextView)findViewById(R.id.zzc_service_current_phone);
		listView=(ListView)findViewById(R.id.zzc_service_list);
		
		// These fixed values replace whatever text the layout has in the top row.
		currentText.setText("示例品牌");
		currentPhoneText.setText("400-0000-0001");
		backButton.setOnClickListener(backListener);
		currentLayout.setOnClickListener(callListener);
		// The adapter was built at field initialization with this activity, before onCreate ran.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
}
