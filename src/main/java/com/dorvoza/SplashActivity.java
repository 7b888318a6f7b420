/*
 * Entry screen that restores saved account and truck state, then shows either a first-run guide or
 * a countdown ad before moving to the home or login screen. onCreate loads the stored truck id and
 * account info into static application fields, initializes a startup agent and starts two
 * background tasks on the application's image executor. onResume compares the app's version code
 * with the stored one: a newer code shows a three-page pager with an entry button. Otherwise a
 * loading ad with a skip button and a 5-second countdown is shown, driven by message 0 on a static
 * handler. goToNextScreen chooses the next screen from the saved credentials; the three flags
 * record load, timer and ad-click events.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startup.agent.StartupAgent;
import com.dorvoza.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity
{	
	static final String TAG = SplashActivity.class.getName();
	/**
	 * Resolved once when the class loads, so the application instance must already exist by then.
	 */
	static final DorvoZaApplication app = DorvoZaApplication.getInstance();
	private long startTime;
	private ViewPager viewPager;
	LinearLayout progressBarLayout;
	TextView progressDescription;
	
	ImageView bar1;
	ImageView bar2;
	ImageView bar3;
	
	private RelativeLayout loadingLayout;
	private RelativeLayout loadingPicDefault;
	private ImageView loadingPic;
	private Button skipButton;
	/**
	 * Static, so it outlives any one splash instance; onResume and onBackPressed clear its pending
	 * message 0 before replacing or leaving it.
	 */
	static Handler handler;
	/**
	 * Starting value shown in timerText when the ad screen appears.
	 */
	int countdown = 5;
	TextView timerText;
	
	boolean loadDone = false;
	boolean timerDone = false;
	boolean splashDone = false;

	/** The guide's entry was tapped before the data was ready: move on once it is. */
	final void startLoading()
	{
		loadDone = true;
	}

	/**
	 * Sets timerDone; neither loadDone nor splashDone changes here.
	 */
	final void onDataReady()
	{
		timerDone = true;
	}

	/** The ad's page opened: coming back to the splash moves on at once. */
	final void onAdClicked()
	{
		splashDone = true;
	}
	
	final void goToNextScreen()
	{
		Intent intent = null;
		// Home is opened only when both the account id and the access token were loaded; if either
		// is null, login opens instead.
		if (DorvoZaApplication.accountId != null && DorvoZaApplication.accessToken != null)
		{
			// exitApp is called in both branches, before the next screen's intent is built and
			// started.
			app.exitApp();
			intent = new Intent(app, HomeActivity.class);
		}
		else
		{
			app.exitApp();
			intent = new Intent(app, LoginActivity.class);
		}
		startActivity(intent);
		// Finishing removes the splash, so Back from the next screen does not return here.
		finish();
	}
	
	private RelativeLayout loginRegisterLayout;
	private Button entryButton;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Drops a pending countdown tick so it cannot fire after the splash has been closed.
		if (handler != null && handler.hasMessages(0))
		{
			handler.removeMessages(0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		app.registerActivity(this);
		
		startTime = System.currentTimeMillis();
		StartupAgent.initialize();
		StartupAgent.attach(this);		
		
		// An empty string stands for no saved truck.
		String currentTruckId = app.getSharedPreferences("currentTruck", MODE_PRIVATE).getString("current_truck_id", "");
		DorvoZaApplication.currentTruckId = currentTruckId;
		DorvoZaApplication.loadAccountInfo();
		
		SharedPreferences versionPrefs = app.getSharedPreferences("current_version", MODE_PRIVATE);
		String[] lastDataVersion = { versionPrefs.getString("vm", app.getString(R.string.unaccepted)), versionPrefs.getString("rk", null) };
				
		// Both tasks run on the application's image executor rather than AsyncTask's default
		// serial one.
		new SplashCacheTask(this, (byte) 0).executeOnExecutor(app.imageExecutor);
		new SplashDataCopyTask(this, (byte) 0).executeOnExecutor(app.imageExecutor);	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		long afertResumeTime = System.currentTimeMillis();
		String temp = "onResume take time = " + (afertResumeTime - startTime);
		
		// The stored versionCode defaults to 0, so on a first install any positive app version
		// code shows the guide pager.
		if(AppUtils.getVersionCode() > app.getSharedPreferences("current_version", Context.MODE_PRIVATE).getInt("versionCode", 0))
		{
			viewPager = (ViewPager)findViewById(R.id.splash_images);
			progressBarLayout = (LinearLayout)findViewById(R.id.splash_progressbar_layout);
			progressDescription = (TextView)findViewById(R.id.splash_progressbar_description);
			findViewById(R.id.splash_bar_layout).setVisibility(View.VISIBLE);
			bar1 = (ImageView)findViewById(R.id.splash_bar1);
			bar2 = (ImageView)findViewById(R.id.splash_bar2);
			bar3 = (ImageView)findViewById(R.id.splash_bar3);
			
			loginRegisterLayout = (RelativeLayout)findViewById(R.id.splash_login_register_layout);
			loginRegisterLayout.setVisibility(View.VISIBLE);
			entryButton = (Button)findViewById(R.id.splash_entry);
			entryButton.setOnClickListener(new SplashSkipClick(this));
			LayoutInflater li = (LayoutInflater)app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Three pages share one layout; item0 keeps the layout's own image, while item1 and
			// item2 have theirs replaced below.
			View item0 = li.inflate(R.layout.splash_item, null);
			View item1 = li.inflate(R.layout.splash_item, null);
			View item2 = li.inflate(R.layout.splash_item, null);
			
			ImageView splash2 = (ImageView)item1.findViewById(R.id.splash_item_image);
			ImageView splash3 = (ImageView)item2.findViewById(R.id.splash_item_image);
			splash2.setImageResource(R.drawable.splash2);
			splash3.setImageResource(R.drawable.splash3);
			
			List<View> viewList = new ArrayList<View>();
			viewList.add(item0);
			viewList.add(item1);
			viewList.add(item2);
			SplashPagerAdapter sa = new SplashPagerAdapter(this, viewList);
			SplashPageChangeListener listener = new SplashPageChangeListener(this, (byte) 0);
			viewPager.setAdapter(sa);
			viewPager.addOnPageChangeListener(listener);
		}
		else
		{
			// Clears the previous handler's tick before a new handler replaces it, so a resume
			// after a pause does not run two countdowns at once.
			if (handler != null)
			{
				handler.removeMessages(0);
			}
			// splashDone is set by onAdClicked, so returning from the ad's page skips the
			// countdown and moves on.
			if (splashDone)
			{
				goToNextScreen();
			}
			else
			{				
				handler = new SplashCountdownHandler(this);
				loadingLayout = (RelativeLayout)findViewById(R.id.splash_loading_layout);
				loadingPic = (ImageView)findViewById(R.id.splash_loading_pic);
				loadingPicDefault = (RelativeLayout)findViewById(R.id.splash_loading_pic_default);
				skipButton = (Button)findViewById(R.id.splash_loading_skip);
				timerText = (TextView)findViewById(R.id.splash_loading_timer);
				timerText.setText(String.valueOf(countdown));
				
				loadingLayout.setVisibility(View.VISIBLE);
				
				new LoadingAdTask(this, loadingPic, loadingPicDefault).execute();
				skipButton.setOnClickListener(new SplashDismissClick(this));
				// The first tick arrives one second after the ad screen is shown.
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}	
	}
}
