/*
 * Hosts the home screen's bottom tabs, which swap four fragments in one container, with red dots
 * for unread messages and user notices. onCreate binds the views, selects the HOME tab, checks the
 * update state and starts the message, bookkeeping and data-update services. The message and
 * data-update starts also queue a message on syncHandler for an hour later. onStart registers one
 * receiver for four broadcast actions, onDestroy unregisters it, and onResume recounts unread
 * public and private messages from the account database. onUriPicked turns a picked URI into a
 * FuelType for the nearby fragment and then jumps to that tab.
 */
package com.dorvoza;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvoza.base.BaseActivity;
import com.dorvoza.callback.UriCallback;
import com.dorvoza.home.FuelType;
import com.dorvoza.home.HomeFragment;
import com.dorvoza.home.MessageFragment;
import com.dorvoza.home.NearbyFragment;
import com.dorvoza.home.UserFragment;
import com.dorvoza.util.app.UpdateManager;
import com.dorvoza.util.cache.AppDatabase;

public class HomeActivity extends BaseActivity implements UriCallback {
	static final String className = HomeActivity.class.getName();

	/**
	 * Paths under the com.dorvoza authority map to codes 1 to 5, and any other URI matches as
	 * NO_MATCH. onUriPicked has no branch for code 5 (toMapKey), so that URI only switches the
	 * tab.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.dorvoza", "repairDataKey", 3);
		uriMatcher.addURI("com.dorvoza", "lngDataKey", 1);
		uriMatcher.addURI("com.dorvoza", "fuelDataKey", 2);
		uriMatcher.addURI("com.dorvoza", "traderDataKey", 4);
		uriMatcher.addURI("com.dorvoza", "toMapKey", 5);
	}
	/**
	 * When true, the next switch to NEARBY skips the HOME_NEARBY analytics event. switchTab clears
	 * it after every switch, so it suppresses one event at most.
	 */
	public static boolean analyticsSent = false;
	private FuelType currentType;
	public RelativeLayout homeTab;
	public RelativeLayout nearbyTab;
	public RelativeLayout fmTab;
	public RelativeLayout userTab;
	private TextView titleView;
	private ImageView homeIcon;
	private ImageView nearbyIcon;
	private ImageView fmIcon;
	private ImageView userIcon;
	private ImageView fmRedPoint;
	private ImageView userRedPoint;
	private TextView homeText;
	private TextView nearbyText;
	private TextView fmText;
	private TextView userText;
	public String pendingTag;

	/**
	 * The fragments are created up front, and switchTab recreates any of them that has been set to
	 * null.
	 */
	private HomeFragment homeFragment = HomeFragment.newInstance(DorvoZaApplication.accountId,
			DorvoZaApplication.accessToken);
	private NearbyFragment nearbyFragment = NearbyFragment.newInstance();
	MessageFragment fmFragment = MessageFragment.newInstance(DorvoZaApplication.accountId,
			DorvoZaApplication.accessToken);
	private UserFragment userFragment = UserFragment.newInstance();

	/**
	 * switchTab does nothing when the index equals currentTab, so this starting value must differ
	 * from the tab that onCreate selects.
	 */
	int currentTab = HomeTab.FM;
	private HomeMessageReceiver messageReceiver = new HomeMessageReceiver(this, (byte) 0);
	/**
	 * Starting at 0 makes the first back press always fall in the "show toast" branch, because the
	 * current time minus 0 is far above 2000 ms.
	 */
	private long lastBackPressTime = 0L;

	public int publicMessageCount = 0;
	public int privateMessageCount = 0;

	void switchTab(int index) {
		// Re-selecting the current tab is a no-op: no fragment transaction runs and no analytics
		// event is sent.
		if (currentTab != index) {
			currentTab = index;
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// All four icons and labels are reset to the unselected look first, and then only the
			// chosen tab is highlighted below.
			homeIcon.setImageResource(R.drawable.nav_home);
			nearbyIcon.setImageResource(R.drawable.nav_nearby);
			fmIcon.setImageResource(R.drawable.nav_fm);
			userIcon.setImageResource(R.drawable.nav_user);

			homeText.setTextColor(getResources().getColor(R.color.bottom_dark));
			nearbyText.setTextColor(getResources().getColor(R.color.bottom_dark));
			fmText.setTextColor(getResources().getColor(R.color.bottom_dark));
			userText.setTextColor(getResources().getColor(R.color.bottom_dark));
			Fragment newFragment = null;
			String tag = null;
			// index is 1-based, so index 1 reads tabOrdinal[0] and index 0 would throw
			// ArrayIndexOutOfBoundsException. Mapped values 1 to 4 pick the home, nearby, FM and
			// user tabs.
			switch (HomeTabSwitchMap.tabOrdinal[index - 1]) {
			case 1:
				if (this.homeFragment == null) {
					homeFragment = HomeFragment.newInstance(DorvoZaApplication.accountId,
							DorvoZaApplication.accessToken);
				}
				newFragment = homeFragment;
				homeIcon.setImageResource(R.drawable.nav_home_clicked);
				homeText.setTextColor(getResources().getColor(R.color.bottom_orange));
				tag = "HOME";
				break;
			case 2:
				if (nearbyFragment == null) {
					nearbyFragment = NearbyFragment.newInstance();
				}
				newFragment = nearbyFragment;
				nearbyIcon.setImageResource(R.drawable.nav_nearby_clicked);
				nearbyText.setTextColor(getResources().getColor(R.color.bottom_orange));
				tag = "NEARBY";
				if (!HomeActivity.analyticsSent) {
					MobclickAgent.onEvent(this, "HOME_NEARBY");
				}
				break;
			case 3:
				if (fmFragment == null) {
					fmFragment = MessageFragment.newInstance(DorvoZaApplication.accountId,
							DorvoZaApplication.accessToken);
				}
				newFragment = fmFragment;
				fmIcon.setImageResource(R.drawable.nav_fm_clicked);
				fmText.setTextColor(getResources().getColor(R.color.bottom_orange));
				tag = "FM";
				MobclickAgent.onEvent(this, "HOME_FM");
				break;
			case 4:
				if (userFragment == null) {
					userFragment = UserFragment.newInstance();
				}
				newFragment = userFragment;
				userIcon.setImageResource(R.drawable.nav_user_clicked);
				userText.setTextColor(getResources().getColor(R.color.bottom_orange));
				tag = "USER";
				break;
			}

			// The flag is cleared on every switch, so a caller that sets it affects only the next
			// NEARBY switch.
			HomeActivity.analyticsSent = false;
			// replace removes whatever fragment the container holds and tags the new one so it can
			// be found by tag later.
			ft.replace(R.id.home_fragment_container, newFragment, tag).commit();
		}
	}

	/** Shows the FM dot when either channel has unread messages. */
	final void messageCountHandler() {
		setFmPointVisible((publicMessageCount != 0) || (privateMessageCount != 0));
	}

	private void setFmPointVisible(boolean visibility) {
		if (visibility) {
			fmRedPoint.setVisibility(View.VISIBLE);
		} else {
			fmRedPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans every running service, with Integer.MAX_VALUE as the limit, and compares class names
	 * by exact string equality.
	 */
	public static boolean isServiceRunning(String className) {
		ActivityManager manager = (ActivityManager) application.getSystemService("activity");
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(2147483647)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	private View.OnClickListener tabClickListener = new HomeTabClickListener(this);

	private static void exitApp() {
		application.exitApp();
	}

	/**
	 * The new_account extra is sent only while application.flag is set. Clearing the flag after
	 * the start means later calls omit it. Message 0 is queued on syncHandler 3,600,000 ms (one
	 * hour) later.
	 */
	final void startMessageService() {
		Intent intent = new Intent("com.dorvoza.message.service");
		intent.putExtra("accountKey", DorvoZaApplication.accountId);
		intent.putExtra("accessTokenKey", DorvoZaApplication.accessToken);
		if (application.flag) {
			intent.putExtra("new_account", true);
		}
		intent.setPackage(getPackageName());
		startService(intent);
		application.flag = false;
		syncHandler.sendEmptyMessageDelayed(0, 3600000L);
	}

	/**
	 * Sends the account id and the access and refresh tokens; onCreate and onDestroy both call
	 * this.
	 */
	private void startBookkeepService() {
		Intent intent = new Intent("com.dorvoza.bookkeep.service");
		intent.setPackage(getPackageName());
		intent.putExtra("accountKey", DorvoZaApplication.accountId);
		intent.putExtra("accessTokenKey", DorvoZaApplication.accessToken);
		intent.putExtra("refreshTokenKey", DorvoZaApplication.refreshToken);
		intent.setPackage(getPackageName());
		startService(intent);
	}

	final void startDataUpdateService() {
		Intent intent = new Intent("com.dorvoza.update.data.service");
		intent.setPackage(getPackageName());
		intent.putExtra("accessTokenKey", DorvoZaApplication.accessToken);
		intent.putExtra("refreshTokenKey", DorvoZaApplication.refreshToken);
		intent.setPackage(getPackageName());
		startService(intent);
		// Queues message 1 on syncHandler one hour later.
		syncHandler.sendEmptyMessageDelayed(1, 3600000L);
	}

	final void checkUpdateState() {
		new StringBuilder("the updateState -->> ").append(application.updateStatus);
		// With no update status there is nothing to show, so the method returns early.
		if (null == application.updateStatus) {
			return;
		}
		// The status ordinal is mapped through updateStatusSwitchMap: mapped value 1 shows the
		// update dialog with releaseInfo, and values other than 1 and 3 do nothing.
		switch (HomeTabSwitchMap.updateStatusSwitchMap[application.updateStatus.ordinal()]) {
		case 1:
			UpdateManager.getInstance(this).showUpdateDialog(application.releaseInfo);
			break;
		// When the current account is listed in phones, the state becomes UPDATE and is
		// rechecked, which shows the dialog through case 1.
		case 3:
			if ((application.releaseInfo != null) && (application.releaseInfo.phones != null)
					&& (application.releaseInfo.phones.length > 0)) {
				// Matching is exact equality with accountId; if no phone entry matches, the status
				// stays as it was and no dialog appears.
				for (String userId : application.releaseInfo.phones) {
					if (userId.equals(DorvoZaApplication.accountId)) {
						application.updateStatus = UpdateStatus.UPDATE;
						checkUpdateState();
						return;
					}
				}
			}
			break;
		}
	}

	/**
	 * Receives messages 0 and 1, which startMessageService and startDataUpdateService queue.
	 */
	Handler syncHandler = new HomeServiceHandler(this);

	public HomeActivity() {
		String str1 = DorvoZaApplication.accountId;
		String str2 = DorvoZaApplication.accessToken;
	}

	@Override
	public final void onUriPicked(Uri uri) {
		if (uri != null) {
			// The nearby fragment is created here if needed so that selectedMode can be set before
			// the tab switch shows it.
			if (nearbyFragment == null) {
				nearbyFragment = NearbyFragment.newInstance();
			}
			switch (uriMatcher.match(uri)) {
			case 1:
				currentType = FuelType.LNG;
				this.nearbyFragment.selectedMode = FuelType.LNG;
				break;
			case 2:
				currentType = FuelType.FUEL;
				this.nearbyFragment.selectedMode = FuelType.FUEL;
				break;
			case 3:
				currentType = FuelType.REPAIR;
				this.nearbyFragment.selectedMode = FuelType.REPAIR;
				break;
			case 4:
				currentType = FuelType.TRADER;
				this.nearbyFragment.selectedMode = FuelType.TRADER;
			}
			// Any non-null URI, matched or not, ends with the NEARBY tab selected.
			switchTab(HomeTab.NEARBY);
		}
	}

	public final void onAttachFragment(String tag, Fragment fragment) {
		if ((fragment instanceof NearbyFragment)) {
			// The attaching fragment's tag is kept in pendingTag, and the view returns to the HOME
			// tab.
			pendingTag = tag;
			switchTab(HomeTab.HOME);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		titleView = (TextView) findViewById(R.id.home_title);
		homeTab = (RelativeLayout) findViewById(R.id.home_home);
		nearbyTab = (RelativeLayout) findViewById(R.id.home_nearby);
		fmTab = (RelativeLayout) findViewById(R.id.home_fm);
		userTab = (RelativeLayout) findViewById(R.id.home_user);

		homeIcon = (ImageView) findViewById(R.id.home_home_image);
		nearbyIcon = (ImageView) findViewById(R.id.home_nearby_image);
		fmIcon = (ImageView) findViewById(R.id.home_fm_image);
		userIcon = (ImageView) findViewById(R.id.home_user_image);
		fmRedPoint = (ImageView) findViewById(R.id.home_fm_point_red);
		homeText = (TextView) findViewById(R.id.home_home_text);
		nearbyText = (TextView) findViewById(R.id.home_nearby_text);
		fmText = (TextView) findViewById(R.id.home_fm_text);
		userText = (TextView) findViewById(R.id.home_user_text);

		userRedPoint = (ImageView) findViewById(R.id.home_user_point_red);

		homeTab.setOnClickListener(tabClickListener);
		nearbyTab.setOnClickListener(tabClickListener);
		fmTab.setOnClickListener(tabClickListener);
		userTab.setOnClickListener(tabClickListener);

		// switchTab sets icons and label colors, so it can run only after the views above are
		// bound.
		switchTab(HomeTab.HOME);
		checkUpdateState();
		startMessageService();
		startBookkeepService();
		startDataUpdateService();
	}

	@Override
	protected void onDestroy() {
		// This pairs with the four registrations made in onStart.
		unregisterReceiver(messageReceiver);
		// The bookkeeping service is started again as the activity is destroyed, with the current
		// tokens.
		startBookkeepService();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		new StringBuilder("the keycode -->> ").append(keyCode).append(" and the event action -->> ")
				.append(event.getAction());
		boolean result = true;
		// Only a back-key press is handled here, and returning true consumes it. Two presses
		// within 2000 ms exit the app. A slower second press shows the toast again and restarts
		// the 2-second window.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				Toast.makeText(application, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				exitApp();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unread counts are read per channel from the current account's database on each resume,
		// so the FM dot reflects changes made while the activity was away.
		publicMessageCount = (AppDatabase.getInstance(DorvoZaApplication.accountId).countUnreadMessages("channel.public"));
		privateMessageCount = AppDatabase.getInstance(DorvoZaApplication.accountId)
				.countUnreadMessages("channel.private");
		setFmPointVisible((publicMessageCount != 0) || (privateMessageCount != 0));
		new StringBuilder("doing checkUnReadFm and the publicSum -->> ").append(publicMessageCount)
				.append(" and privateSum -->> ").append(privateMessageCount);
		// The user tab's red dot is shown when isUnf returns false for this key, and hidden
		// otherwise.
		if (!application.isUnf("uvhnk")) {
			userRedPoint.setVisibility(View.VISIBLE);
		} else {
			userRedPoint.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A single receiver is registered once for each of the four actions, and the one
		// unregisterReceiver call in onDestroy removes all of them.
		registerReceiver(messageReceiver, new IntentFilter("com.dorvoza.mainActivity.public.message.receiver.action"));
		registerReceiver(messageReceiver, new IntentFilter("com.dorvoza.mainActivity.private.message.receiver.action"));
		registerReceiver(messageReceiver, new IntentFilter("com.dorvoza.update.action"));
		registerReceiver(messageReceiver, new IntentFilter("com.dorvoza.update.data.action"));
	}
}
