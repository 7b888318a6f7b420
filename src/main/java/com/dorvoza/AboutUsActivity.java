/*
 * Shows the about page with a back button and fills the version label from
 * AppUtils.getVersionName; the intro, phone, website and more texts are looked up but left as the
 * layout defines them.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.util.AppUtils;

public class AboutUsActivity extends BaseActivity {
	
	private static final String TAG = AboutUsActivity.class.getName();
	
	private ImageButton backButton;
	
	private TextView introText;
	
	private TextView phoneText;
	
	private TextView websiteText;
	
	private TextView moreText;
	
	private TextView versionText;
	
	/**
	 * The listener is built during field initialisation, before onCreate runs, and is attached to
	 * the back button in onCreate.
	 */
	private View.OnClickListener backClickListener = new AboutUsBackListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_us);
		
		backButton = (ImageButton)findViewById(R.id.about_us_back);
    	
		introText = (TextView)findViewById(R.id.about_us_introduction);
		
		phoneText = (TextView)findViewById(R.id.about_us_phone);
		
		websiteText = (TextView)findViewById(R.id.about_us_website);
		
		moreText = (TextView)findViewById(R.id.about_us_more);
		
		versionText = (TextView)findViewById(R.id.about_us_version);
		
		backButton.setOnClickListener(backClickListener);
		
		String version = AppUtils.getVersionName();
		
		versionText.setText(version);
		
	}
}
