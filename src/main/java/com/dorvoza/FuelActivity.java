/*
 * Shows a plain fuel station page from the Order passed as "dataContentKey". The paid flag
 * switches on the cooperation badge, label and icon, and the name, region and address are filled
 * in. The action texts and back button get handlers built with this activity. dialListener,
 * phoneItemListener and shareClickListener are package-visible alongside the static shareText and
 * showToast helpers, and shareText sends through the wxApi created at the end of onCreate.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Order;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class FuelActivity extends BaseActivity {

	static final String TAG5 = FuelActivity.class.getName();

	// 返回按钮
	private ImageButton backButton;

	// 加油点标题
	private TextView titleText;

	// 是否是合作加油站
	private ImageView cooperationIcon;

	private ImageView stationIcon;

	private TextView cooperationText;

	private TextView cardServiceText;

	// 热水
	private TextView hotWaterText;

	// 快修
	private TextView fastRepairText;

	// 便利店
	private TextView storeText;

	// 旅社，宾馆
	private TextView hotelText;

	// 厕所
	private TextView toiletText;

	private TextView nameText;

	private TextView addressText;

	private TextView provinceCityText;

	private TextView showInMapText;

	private TextView goThereText;

	private TextView makeCallText;

	private TextView shareText;

	// 分享到微信
	IWXAPI wxApi;

	private LinearLayout phoneLayout;

	private LinearLayout errorInfoLayout;

	// 所有view根
	View rootView;

	// 加油点实体
	Order stationData;

	// 返回按钮点击
	private View.OnClickListener backListener = new FuelBackClickListener(this);

	// 查看电话点击
	private View.OnClickListener phonePopupListener = new FuelPhonePopupListener(
			this);

	// 打电话点击
	View.OnClickListener dialListener = new FuelDialClickListener(this);

	// 打电话弹框item的点击事件
	AdapterView.OnItemClickListener phoneItemListener = new FuelPhoneItemClickListener(
			this);

	// 地图上显示点击事件
	private View.OnClickListener showInMapListener = new FuelShowInMapListener(
			this);

	// 导航
	private View.OnClickListener navigateListener = new FuelNavigateClickListener(
			this);

	// 报错信息点击事件
	private View.OnClickListener noOpListener = new FuelNoOpClickListener(this);

	// 分享按钮点击
	private View.OnClickListener sharePopupListener = new FuelSharePopupListener(
			this);

	// popup分享
	View.OnClickListener shareClickListener = new FuelShareClickListener(this);

	// 以文本形式分享到微信会话
	static void shareText(FuelActivity activity, String text) {
		// Always uses scene 0, the SDK's chat session scene, unlike the cooperation page's helper,
		// which takes the scene as a parameter. The transaction id is the current time in
		// milliseconds.
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObject;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = 0;
		activity.wxApi.sendReq(req);
	}

	static void showToast(String message) {
		// Uses application as the context, so the toast can be shown from static code with no
		// activity reference. It stays up for the long duration.
		Toast.makeText(application, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = this.getLayoutInflater().inflate(R.layout.fuel, null);
		setContentView(rootView);

		backButton = (ImageButton) findViewById(R.id.fuel_back);
		titleText = (TextView) findViewById(R.id.fuel_title);
		cooperationIcon = (ImageView) findViewById(R.id.fuel_title_cooperation_icon);
		cooperationText = (TextView) findViewById(R.id.fuel_is_cooperation);
		showInMapText = (TextView) findViewById(R.id.fuel_show_in_map);
		goThereText = (TextView) findViewById(R.id.fuel_go_there);
		makeCallText = (TextView) findViewById(R.id.fuel_make_a_call);
		errorInfoLayout = (LinearLayout) findViewById(R.id.fuel_edit_error_info);
		phoneLayout = (LinearLayout) findViewById(R.id.fuel_phone_layout);
		shareText = (TextView) findViewById(R.id.fuel_share_the_station);
		provinceCityText = (TextView) findViewById(R.id.fuel_province_city);
		stationIcon = (ImageView) findViewById(R.id.fuel_icon);
		cardServiceText = (TextView) findViewById(R.id.fuel_card_service);
		hotWaterText = (TextView) findViewById(R.id.fuel_hot_water);
		fastRepairText = (TextView) findViewById(R.id.fuel_fast_repair);
		storeText = (TextView) findViewById(R.id.fuel_store);
		hotelText = (TextView) findViewById(R.id.fuel_hotel);
		toiletText = (TextView) findViewById(R.id.fuel_toilet);
		nameText = (TextView) findViewById(R.id.fuel_name);
		addressText = (TextView) findViewById(R.id.fuel_address);

		Intent intent = getIntent();
		// A missing extra leaves stationData null. The views then keep their layout values, but
		// the listeners below are still attached.
		stationData = (Order) intent.getSerializableExtra("dataContentKey");
		if (stationData != null) {
			// paid marks a cooperation station: the badge and label become visible, and the
			// cooperation map icon replaces the plain one, which is used otherwise.
			if (stationData.paid) {
				// 合作加油站
				cooperationIcon.setVisibility(View.VISIBLE);
				stationIcon
						.setImageResource(R.drawable.nav_map_fuel_small_cooperation);
				cooperationText.setVisibility(View.VISIBLE);
			} else {
				stationIcon.setImageResource(R.drawable.nav_map_fuel_small);
			}
			String name = stationData.name;
			// The region line is province, city and district separated by two spaces.
			String provinceCity = stationData.province + "  " + stationData.city + "  "
					+ stationData.district;
			String address = stationData.address;
			nameText.setText(name);
			provinceCityText.setText(provinceCity);
			addressText.setText(address);
		}

		backButton.setOnClickListener(backListener);
		makeCallText.setOnClickListener(phonePopupListener);
		shareText.setOnClickListener(sharePopupListener);
		showInMapText.setOnClickListener(showInMapListener);
		goThereText.setOnClickListener(navigateListener);
		errorInfoLayout.setOnClickListener(noOpListener);

		// The WeChat API is created last, so a share can only be sent after onCreate has finished.
		// The same id goes to createWXAPI and to registerApp.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}
}
