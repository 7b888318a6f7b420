/*
 * Detail screen for one repair shop passed in the intent as a serializable "repairDataKey" extra.
 * onCreate looks up the views, fills in the name, region, brand tags, address and paid-partner
 * icons when the shop is present, and then wires the back, call, share, map, navigation,
 * error-report and brand-service actions to listener objects built with this activity. It also
 * creates and registers a WeChat API instance that shareWebpage uses to send the shop as a webpage
 * card. The card's thumbnail comes from bitmapToByteArray, which compresses a bundled logo and
 * drops it when too large.
 */
package com.dorvoza;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.RepairShop;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class StationActivity extends BaseActivity
{
	static final String TAG7 = StationActivity.class.getName();

	private ImageButton backButton;
	private TextView titleText;
	private ImageView cooperationIcon;
	private TextView nameText;
	private TextView sanbaoText;
	private TextView addressText;
	private TextView provinceCityText;
	private ImageView stationIcon;
	private TextView cardServiceText;
	private TextView hotWaterText;
	private TextView fastRepairText;
	private TextView storeText;
	private TextView hotelText;
	private TextView toiletText;
	private TextView wifiText;
	private TextView parkingText;
	private TextView showInMapText;
	private TextView goThereText;
	private TextView callText;
	private TextView shareText;
	private LinearLayout editErrorLayout;

	private LinearLayout phoneLayout;
	
	/**
	 * Each listener is built at field initialization with this activity, before onCreate has found
	 * any views.
	 */
	private View.OnClickListener backClickListener = new StationBackClickListener2(this);
	private View.OnClickListener callClickListener = new StationPhonePopupListener(this);
	/**
	 * These two listeners and defaultClickListener are package-private, unlike the other
	 * listeners, so they are reachable from within the package.
	 */
	View.OnClickListener phoneClickListener = new StationDialClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new StationPhoneItemClickListener(this);

	private View.OnClickListener sanbaoClickListener = new StationServiceClickListener(this);
	private View.OnClickListener showInMapClickListener = new StationShowInMapClickListener(this);
	private View.OnClickListener goThereClickListener = new StationMapClickListener(this);

	private View.OnClickListener editErrorClickListener = new StationEmptyClickListener(this);
	private View.OnClickListener shareClickListener = new StationSharePopupListener(this);

	/**
	 * Null when the intent carries no "repairDataKey" extra; the views then keep their layout
	 * defaults.
	 */
	RepairShop station;

	/**
	 * Builds a WeChat webpage card from the title and URL, with a fixed description string and the
	 * compressed share logo as its thumbnail, and sends it to the target given by scene. wxApi
	 * must already be set by onCreate. When bitmapToByteArray returns null, the card is sent
	 * without a thumbnail.
	 */
	void shareWebpage(int scene, String title, String webpageUrl)
	{
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = getString(R.string.more_use_kcb_more_buying_better);
		message.thumbData = bitmapToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond suffix gives each request its own transaction string, which WeChat
		// returns with its response.
		req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = scene;
		wxApi.sendReq(req);
	}

	/**
	 * Static, so it shows the toast through the shared application context instead of an activity.
	 */
	static void showToast(String text)
	{
		Toast.makeText(application, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Compresses the bitmap to JPEG at quality 50 and returns the bytes, or null when they exceed
	 * 12,000 bytes (60 * 200); for example, a 15,000-byte result returns null. The input bitmap is
	 * recycled here, so callers must not draw it afterwards.
	 */
	static byte[] bitmapToByteArray(Bitmap bmp)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 50, output);
		bmp.recycle();
		byte[] result = output.toByteArray();
		try
		{
			// A close failure is only logged; the bytes were already copied out above, so the
			// result is unaffected.
			output.close();
			String size = "the byte size -->> " + result.length;
		}
		catch (Exception e)
		{
			Log.w(TAG7, "bmpToByteArray error -->> ", e);
		}

		// 缩略图数据过大时不使用
		if (result == null || result.length > (60 * 200))
		{
			return null;
		}
		return result;
	}

	View rootView;

	IWXAPI wxApi;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Inflated with no parent, and also kept in rootView after becoming the content view.
		rootView = this.getLayoutInflater().inflate(R.layout.station, null);
		setContentView(rootView);

		backButton = (ImageButton) findViewById(R.id.station_back);
		titleText = (TextView) findViewById(R.id.station_title);
		cooperationIcon = (ImageView) findViewById(R.id.station_title_cooperation_icon);
		nameText = (TextView) findViewById(R.id.station_name);
		sanbaoText = (TextView) findViewById(R.id.station_sanbao_service);
		addressText = (TextView) findViewById(R.id.station_address);
		showInMapText = (TextView) findViewById(R.id.station_show_in_map);
		goThereText = (TextView) findViewById(R.id.station_go_there);
		callText = (TextView) findViewById(R.id.station_make_a_call);
		shareText = (TextView) findViewById(R.id.station_share_the_station);
		phoneLayout = (LinearLayout) findViewById(R.id.station_phone_layout);
		editErrorLayout = (LinearLayout) findViewById(R.id.station_edit_error_info);
		provinceCityText = (TextView) findViewById(R.id.station_province_city);
		stationIcon = (ImageView) findViewById(R.id.station_icon);
		cardServiceText = (TextView) findViewById(R.id.station_card_service);
		hotWaterText = (TextView) findViewById(R.id.station_hot_water);
		fastRepairText = (TextView) findViewById(R.id.station_fast_repair);
		storeText = (TextView) findViewById(R.id.station_store);
		hotelText = (TextView) findViewById(R.id.station_hotel);
		toiletText = (TextView) findViewById(R.id.station_toilet);
		wifiText = (TextView) findViewById(R.id.station_wifi);
		parkingText = (TextView) findViewById(R.id.station_parking);

		station = (RepairShop) getIntent().getSerializableExtra("repairDataKey");

		if (station != null)
		{
			// A paid shop gets both the cooperation badge and the cooperation map icon; an unpaid
			// one changes only the icon, and the badge keeps its layout visibility.
			if (station.paid)
			{
				cooperationIcon.setVisibility(View.VISIBLE);
				stationIcon.setImageResource(R.drawable.nav_map_repair_small_cooperation);
			}
			else
				stationIcon.setImageResource(R.drawable.nav_map_repair_small);

			nameText.setText(station.name);
			// Joined with two spaces each, e.g. "A  B  C"; a null part appears as the text "null".
			provinceCityText.setText(station.province + "  " + station.city + "  " + station.district);

			if (station.brands != null)
			{
				StringBuilder serviceBuilder = new StringBuilder();
				// Each tag gets a trailing space, so ["x", "y"] becomes "x y ".
				for (String tag : (List<String>) station.brands)
				{
					serviceBuilder.append(tag).append(' ');
				}
				sanbaoText.setText(serviceBuilder.toString());
			}

			addressText.setText(station.address);
		}

		// Listeners are attached even when station is null.
		backButton.setOnClickListener(backClickListener);
		callText.setOnClickListener(callClickListener);
		shareText.setOnClickListener(shareClickListener);
		showInMapText.setOnClickListener(showInMapClickListener);
		goThereText.setOnClickListener(goThereClickListener);
		editErrorLayout.setOnClickListener(editErrorClickListener);
		sanbaoText.setOnClickListener(sanbaoClickListener);
		// The same app id goes to createWXAPI, with signature checking on, and to registerApp;
		// registration must happen before shareWebpage sends any request.
		wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
		wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
	}
	
	View.OnClickListener defaultClickListener = new StationShareClickListener(this);
}
