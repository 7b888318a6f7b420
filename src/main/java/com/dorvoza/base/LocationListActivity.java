/*
 * Abstract list screen that locates the user, shows the result in a colored location indicator,
 * and loads list data once coordinates are known. locate either reuses the coordinates and city
 * stored in DorvoZaApplication or calls startLocation, which uses Baidu's client with a network
 * and the system GPS provider without one; each successful path ends in updateLocationState plus a
 * LoadDataTask. Subclasses must call initViews after setting a layout that holds every looked-up
 * id, because those views are used unguarded.
 */
package com.dorvoza.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.swipelist.ReflectiveArrayAdapter;
import com.dorvoza.util.AppUtils;
import com.markupartist.android.widget.LoadMoreListView;

import java.util.List;
import java.util.Locale;

public abstract class LocationListActivity extends BaseActivity {

	// filter
	public int category;

	public int filterMode;

	// main layout components
	protected ImageView transparentBackground;

	public TextView titleView;

	protected View backButton;

	protected View nearbyTab;

	protected ImageView locationIcon;

	protected TextView locationText;

	protected ProgressBar progressBar;

	protected LinearLayout refreshLocation;

	protected Button changeCityButton;

	public TextView radiusText;

	public ImageView radiusArrow;

	public View radiusUnderline;

	public TextView brandText;

	public ImageView brandArrow;

	public View brandUnderline;

	// filter components
	public View[][] sectionViews;

	// list components
	public LoadMoreListView listView;

	public ListView radiusList;

	public GridView brandGrid;	

	// animation
	private Animation rotateAnimation;

	// baidu location
	LocationClient baiduClient;

	// system location manager
	LocationManager locationManager;

	/**
	 * Set by onGpsLocation: true after a system fix, false when a null location arrives.
	 */
	boolean hasLocation;

	/**
	 * The GPS prompt built in startLocation; DialogDismissListener dismisses it.
	 */
	protected AlertDialog dialog;

	Geocoder geocoder;

	public String cityName;

	// location
	private String provider;
	
	/**
	 * Mirrors the last state applied by updateLocationState; unknown state values leave it
	 * unchanged.
	 */
	protected int locationState;
	
	protected final int locationRequestCode = 100;
	
	public ReflectiveArrayAdapter adapter;
	
	/**
	 * When true, the next onResume refreshes adapter once and clears the flag, so adapter must be
	 * set by then.
	 */
	public boolean needsRefresh = false;

	//@formatter:off
	
	public View.OnClickListener sectionClickListener = new SectionToggleListener(this);

	private View.OnClickListener backClickListener = new BackClickListener(this);

	private View.OnClickListener mapClickListener = new MapClickListener(this);

	private View.OnClickListener overlayClickListener = new VisibleItemClickListener(this);

	protected View.OnClickListener changeCityListener = new SwitchLocationClickListener(this);

	// gps location listener
	private final LocationListener locationListener = new LocationStateListener(this);

	// system gps status callback
	protected GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);

	// baiduClient listener
	private BDLocationListener baiduLocationListener = new BaiduLocationListener(this);

	private View.OnClickListener refreshClickListener = new RefreshClickListener(this);

	Handler retryHandler = new LocateHandler(this);

	private com.markupartist.android.widget.OnLoadMoreListener loadMoreListener = new LoadMoreListener(this);
	
	//@formatter:on

	protected abstract List loadData(boolean isReplace);

	// handles a fix delivered by the system location manager
	final void onGpsLocation(Location location) {
		// A null location clears hasLocation and shows NO_LOCATION without loading data.
		if (location != null) {
			hasLocation = true;
			DorvoZaApplication.latitude = location.getLatitude();
			DorvoZaApplication.longitude = location.getLongitude();
			try {
				// getFromLocation can throw IOException; the catch below still shows
				// NO_LOCATION_INFO and loads data.
				List<Address> addresses = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				// An empty result leaves currentCity at its previous value, which then decides the
				// state shown below.
				if (addresses != null && addresses.size() > 0) {
					// Parts are joined without separators; for example admin area A, locality B
					// and line L give "ABL", and a null part is skipped.
					StringBuilder builder = new StringBuilder();
					Address address = addresses.get(0);
					if (address.getAdminArea() != null) {
						builder.append(address.getAdminArea());
					}
					if (address.getLocality() != null) {
						builder.append(address.getLocality());
					}
					if (address.getAddressLine(0) != null) {
						builder.append(address.getAddressLine(0));
					}
					DorvoZaApplication.currentCity = builder.toString();
				}
				// Data loads whether or not an address was found, since the coordinates are
				// already stored.
				LoadDataTask task = new LoadDataTask(LocationListActivity.this,
						true);
				task.executeOnExecutor(application.taskExecutor, new Void[] {});
				if (DorvoZaApplication.currentCity != null
						&& !"".equals(DorvoZaApplication.currentCity)) {
					updateLocationState(LocationState.LOCATED,
							DorvoZaApplication.currentCity);
				} else {
					updateLocationState(LocationState.NO_LOCATION_INFO, null);
				}
			} catch (Exception e) {
				updateLocationState(LocationState.NO_LOCATION_INFO, null);
				LoadDataTask task = new LoadDataTask(LocationListActivity.this,
						true);
				task.executeOnExecutor(application.taskExecutor, new Void[] {});
			}
		} else {
			hasLocation = false;
			updateLocationState(LocationState.NO_LOCATION, null);
		}
	}

	final void locateByGps() {
		setProgressVisible(true);
		updateLocationState(LocationState.LOCATING, null);
		provider = LocationManager.GPS_PROVIDER;
		updateLocationState(LocationState.LOCATING, null);
		// Requests GPS fixes with a minimum interval of 300000 ms and a minimum distance of 1000
		// m, with status callbacks going to gpsStatusListener.
		locationManager.addGpsStatusListener(gpsStatusListener);
		locationManager.requestLocationUpdates(provider, 300000, 1000,
				locationListener);
	}

	/**
	 * With both stored coordinates non-zero it reuses them, showing LOCATED when a city is stored
	 * and NO_LOCATION_INFO otherwise, then loads; if either coordinate is 0 it calls
	 * startLocation. Example: empty city, latitude 31.2, longitude 121.5 gives NO_LOCATION_INFO
	 * and a load; latitude 0 gives startLocation.
	 */
	protected void locate() {
		if (DorvoZaApplication.currentCity == null
				|| "".equals(DorvoZaApplication.currentCity)) {
			if (DorvoZaApplication.latitude != 0
					&& DorvoZaApplication.longitude != 0) {
				updateLocationState(LocationState.NO_LOCATION_INFO, null);
				LoadDataTask task = new LoadDataTask(LocationListActivity.this,
						true);
				task.executeOnExecutor(application.taskExecutor, new Void[] {});
			} else {
				startLocation();
			}
		} else {
			if (DorvoZaApplication.latitude != 0
					&& DorvoZaApplication.longitude != 0) {
				updateLocationState(LocationState.LOCATED,
						DorvoZaApplication.currentCity);
				LoadDataTask task = new LoadDataTask(LocationListActivity.this, true);
				task.executeOnExecutor(application.taskExecutor, new Void[] {});
			} else {
				startLocation();
			}
		}
	}

	/**
	 * Sets locationState, the icon color and the text for the four known states; any other value
	 * is ignored. Only LOCATING starts the icon's rotation and the others clear it. Needs onCreate
	 * and initViews to have run, since rotateAnimation and locationIcon are used unchecked.
	 */
	protected final void updateLocationState(int state, String address) {
		switch (state) {
		case LocationState.LOCATED: {
			locationState = LocationState.LOCATED;
			locationIcon.setImageResource(R.drawable.location_icon_green);
			locationText.setText(address);
			locationIcon.clearAnimation();
			break;
		}
		case LocationState.NO_LOCATION: {
			locationState = LocationState.NO_LOCATION;
			locationIcon.setImageResource(R.drawable.location_icon_red);
			locationText.setText(getString(R.string.no_current_location));
			locationIcon.clearAnimation();
			break;
		}
		case LocationState.NO_LOCATION_INFO: {
			locationState = LocationState.NO_LOCATION_INFO;
			locationIcon.setImageResource(R.drawable.location_icon_yellow);
			locationText.setText(getString(R.string.no_current_location_info));
			locationIcon.clearAnimation();
			break;
		}
		case LocationState.LOCATING: {
			locationState = LocationState.LOCATING;
			locationIcon.setImageResource(R.drawable.location_icon_gray);
			locationText.setText(getString(R.string.locating));
			locationIcon.startAnimation(rotateAnimation);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Each row of sectionViews holds a header at 0, an arrow ImageView at 1 and panels from 2 on,
	 * and the row needs at least three entries. If the tapped header's panel at 2 is visible, its
	 * panels hide, its arrow turns gray and the overlay hides; otherwise they show, with an orange
	 * arrow and a visible overlay. Every other row is closed. Example: with row 1 open, tapping
	 * row 0's header opens row 0 and closes row 1.
	 */
	public final void toggleSection(View v, View[][] sectionViews) {
		for (int i = 0; i < sectionViews.length; i++) {
			// Identity comparison: v must be the exact stored header. A v that matches no row
			// closes every row but leaves the overlay as it was.
			if (v == sectionViews[i][0]) {
				if (sectionViews[i][2].getVisibility() == View.VISIBLE) {
					for (int j = 2; j < sectionViews[i].length; j++) {
						sectionViews[i][j].setVisibility(View.INVISIBLE);
					}
					((ImageView) sectionViews[i][1])
							.setImageResource(R.drawable.location_arrow_gray);
					transparentBackground.setVisibility(View.INVISIBLE);
				} else {
					for (int j = 2; j < sectionViews[i].length; j++) {
						sectionViews[i][j].setVisibility(View.VISIBLE);
					}
					((ImageView) sectionViews[i][1])
							.setImageResource(R.drawable.location_arrow_orange);
					transparentBackground.setVisibility(View.VISIBLE);
				}
			} else {
				for (int j = 2; j < sectionViews[i].length; j++) {
					sectionViews[i][j].setVisibility(View.INVISIBLE);
				}
				((ImageView) sectionViews[i][1])
						.setImageResource(R.drawable.location_arrow_gray);
			}
		}
	}

	protected final void setProgressVisible(boolean isVisible) {
		if (isVisible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after setContentView; every id below must exist in that layout, because the wiring
	 * at the end calls methods on the views found.
	 */
	public final void initViews() {
		backButton = findViewById(R.id.back);
		nearbyTab = findViewById(R.id.nearby);
		radiusText = (TextView) findViewById(R.id.radius);
		radiusArrow = (ImageView) findViewById(R.id.radius_arrow);
		radiusUnderline = findViewById(R.id.radius_underline);
		brandText = (TextView) findViewById(R.id.brand);
		brandArrow = (ImageView) findViewById(R.id.brand_arrow);
		brandUnderline = findViewById(R.id.brand_underline);
		transparentBackground = (ImageView) findViewById(R.id.transparent_background);
		titleView = (TextView) findViewById(R.id.title);
		locationIcon = (ImageView) findViewById(R.id.current_location_pic);
		locationText = (TextView) findViewById(R.id.current_location);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		refreshLocation = (LinearLayout) findViewById(R.id.refresh_current_location);
		changeCityButton = (Button) findViewById(R.id.change_city);
		// list
		listView = (LoadMoreListView) findViewById(R.id.list);
		radiusList = (ListView) findViewById(R.id.radius_list);
		brandGrid = (GridView) findViewById(R.id.brand_list);
		backButton.setOnClickListener(backClickListener);

		nearbyTab.setOnClickListener(mapClickListener);

		transparentBackground.setOnClickListener(overlayClickListener);

		refreshLocation.setOnClickListener(refreshClickListener);

		changeCityButton.setOnClickListener(changeCityListener);

		listView.setOnLoadMoreListener(loadMoreListener);
	}

	/**
	 * With a network, starts a new Baidu client in high-accuracy mode that asks for the address
	 * and location description, and BaiduLocationListener handles its result. Without a network it
	 * uses GPS when enabled; otherwise it shows NO_LOCATION and a dialog that offers the system
	 * location settings.
	 */
	protected final void startLocation() {
		if (AppUtils.isNetworkAvailable()) {
			updateLocationState(LocationState.LOCATING, null);
			// A new client is created and registered on every call, including each refresh.
			baiduClient = new LocationClient(DorvoZaApplication.getInstance());
			baiduClient.registerLocationListener(baiduLocationListener);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");// returned as baidu coordinate
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			option.setIsNeedLocationDescribe(true);
			baiduClient.setLocOption(option);
			provider = LocationManager.NETWORK_PROVIDER;
			baiduClient.start();
		} else { // if connected to no network
			boolean gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (gpsEnabled) {
				locateByGps();
			} else {
				// Updates are registered even with GPS off, using the same 300000 ms and 1000 m
				// thresholds as locateByGps.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 300000, 1000,
						locationListener);
				locationManager.addGpsStatusListener(gpsStatusListener);
				updateLocationState(LocationState.NO_LOCATION, null);
				setProgressVisible(false);
				
				// show runs before setContentView, so the custom layout replaces the default alert
				// content instead of being overwritten when the dialog is created.
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_layout);
				TextView dialogTitle = (TextView) window
						.findViewById(R.id.dialog_title);
				TextView dialogContent = (TextView) window
						.findViewById(R.id.dialog_content);
				Button gpsSettings = (Button) window
						.findViewById(R.id.dialog_confirm);
				Button dismissDialog = (Button) window
						.findViewById(R.id.dialog_cancel);
				dialogTitle.setText(getString(R.string.tip));
				dialogContent.setText(getString(R.string.is_relocation));

				gpsSettings.setOnClickListener(new GpsSettingsListener(this));

				dismissDialog.setOnClickListener(new DialogDismissListener(this));
			}
		}
	}

	/**
	 * Only RESULT_OK with request code 100 is handled. A data Intent with refreshLocationKey true
	 * simulates a tap on refreshLocation, so location restarts through RefreshClickListener after
	 * 500 ms; a data Intent without that flag does nothing. With no Intent, the stored currentCity
	 * is shown as located, data reloads on AsyncTask's default executor, and the list scrolls to
	 * the top.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == locationRequestCode) {
				if (data != null) {
					if (data.getBooleanExtra("refreshLocationKey", false)) {
						refreshLocation.performClick();
					}
				} else {
					updateLocationState(LocationState.LOCATED,
							DorvoZaApplication.currentCity);
					LoadDataTask task = new LoadDataTask(LocationListActivity.this, true);
					task.execute();
					listView.setSelection(0);
				}
			}
		}
	}

	/**
	 * While transparentBackground is visible, back is ignored, including taps on the back view,
	 * which call this method. Otherwise the application's fuelType and searchRadius are cleared
	 * before the normal back handling.
	 */
	@Override
	public void onBackPressed() {
		if (transparentBackground.getVisibility() != View.VISIBLE) {
			DorvoZaApplication.fuelType = null;
			DorvoZaApplication.searchRadius = 0;
			super.onBackPressed();
		}
	}

	/**
	 * Prepares the rotating icon animation with a linear interpolator, and the location manager
	 * and geocoder that the locating paths use; all must exist before startLocation or
	 * updateLocationState run.
	 */
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(this, Locale.CHINA);
	}

	/**
	 * Stops the Baidu client if it is running and unregisters the GPS listeners that both GPS
	 * paths register.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (baiduClient != null && baiduClient.isStarted()) {
			baiduClient.stop();
		}
		if (locationManager != null) {
			locationManager.removeGpsStatusListener(gpsStatusListener);
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			adapter.notifyDataSetChanged();
			needsRefresh = false;
		}
	}
}
