/*
 * Shows one fuel station's detail page. onCreate binds the views, builds a Merchant from the
 * intent's "dataContentKey" and "fuelPriceContentKey" extras, and fills the title, region,
 * address, promotions, facility grid, price list and header photo from it. The click listeners are
 * created with the activity itself, and the static share helpers reach back into its wxApi field,
 * so wxApi has to be created in onCreate before any share is sent. Sharing to WeChat goes either
 * as a webpage card with a compressed logo thumbnail or as plain text.
 */
package com.dorvoza;

import android.content.Intent;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dorvoza.base.BaseActivity;
import com.dorvoza.swipelist.ReflectiveArrayAdapter;
import com.dorvoza.util.AppUtils;
import com.dorvoza.view.FacilityGridItemView;
import com.dorvoza.view.FuelPriceListItemView;
import com.dorvoza.view.commen.GridViewForScrollView;
import com.dorvoza.view.commen.ListViewForScrollView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CooperationStationActivity extends BaseActivity {

	/**
	 * Log tag that bitmapToBytes uses when closing its stream fails.
	 */
	static final String TAG3 = CooperationStationActivity.class.getName();

	private ImageButton backButton;

	private ImageView stationIcon;

	// 加油点实体
	Merchant stationData;

	// 加油点标题
	private TextView titleText;

	// 加油点Icon
	private ImageView stationImage;

	private TextView provinceCityText;

	private TextView nameText;

	private TextView addressText;

	private TextView showInMapText;

	private TextView goThereText;

	private TextView makeCallText;

	private TextView shareText;

	// 价格信息
	private ListViewForScrollView priceListView;

	// 加油点信息根view
	View rootView;

	// 返回按钮点击
	private View.OnClickListener backListener = new StationBackClickListener(
			this);

	// 查看电话点击
	private View.OnClickListener phoneListener = new PhoneListPopupOpener(this);

	// 打电话点击
	View.OnClickListener dialListener = new DialPhoneClickListener(this);

	// 打电话弹框item的点击事件
	AdapterView.OnItemClickListener dialItemListener = new DialPhoneItemClickListener(
			this);

	// 分享按钮点击
	private View.OnClickListener shareListener = new SharePopupOpener(this);

	// popup分享
	View.OnClickListener shareClickListener = new ShareClickListener(this);

	/**
	 * Created and registered in onCreate. Both static share helpers send through it, so it is null
	 * until onCreate has run.
	 */
	IWXAPI wxApi;

	// 地图上显示点击事件
	private View.OnClickListener showInMapListener = new ShowInMapClickListener(
			this);

	// 打开地图点击事件
	private View.OnClickListener openMapListener = new OpenMapClickListener(
			this);

	// 以网页形式分享到微信
	static void shareWebpage(CooperationStationActivity activity, int scene,
			String title, String webpageUrl) {
		// The webpage object carries only the URL. The title, the fixed description string and the
		// thumbnail go on the wrapping message.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = activity.getString(R.string.more_use_kcb_more_buying_better);
		// bitmapToBytes returns null when the JPEG is larger than 12000 bytes, so the card can go
		// out without a thumbnail.
		msg.thumbData = bitmapToBytes(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_share_logo));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "webpage" followed by the current time in milliseconds, which
		// tells requests apart. The text share below uses the bare timestamp.
		req.transaction = "webpage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// scene is passed through unchanged from the caller and picks which WeChat destination
		// receives the message.
		req.scene = scene;
		activity.wxApi.sendReq(req);
	}

	// 以文本形式分享到微信
	static void shareText(CooperationStationActivity activity, String text,
			int scene) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObject;
		// The same text fills both the text object and the message description.
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		activity.wxApi.sendReq(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = this.getLayoutInflater().inflate(R.layout.cooperation_station, null);
		setContentView(rootView);
		{
			backButton = (ImageButton) findViewById(R.id.cooperation_station_back);
			stationIcon = (ImageView) findViewById(R.id.station_title_cooperation_icon);
			
			titleText = (TextView) findViewById(R.id.cooperation_station_title);
			stationImage = (ImageView) findViewById(R.id.cooperation_station_icon);
			provinceCityText = (TextView) findViewById(R.id.cooperation_province_city);
			
			nameText = (TextView) findViewById(R.id.cooperation_station_name);
			addressText = (TextView) findViewById(R.id.cooperation_station_address);
			
			showInMapText = (TextView) findViewById(R.id.cooperation_station_show_in_map);
			goThereText = (TextView) findViewById(R.id.cooperation_station_go_there);
			makeCallText = (TextView) findViewById(R.id.cooperation_station_make_a_call);
			shareText = (TextView) findViewById(R.id.cooperation_station_share_the_station);
		}

		Intent intent = getIntent();
		// wxApi must exist before any share listener can send. The same id goes to createWXAPI and
		// to registerApp.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		backButton.setOnClickListener(backListener);
		makeCallText.setOnClickListener(phoneListener);
		shareText.setOnClickListener(shareListener);
		showInMapText.setOnClickListener(showInMapListener);
		goThereText.setOnClickListener(openMapListener);
		
		// Merchant takes the raw serializable station extra and the fuel price string, and every
		// view below is filled from the fields it exposes.
		stationData = new Merchant(this, intent.getSerializableExtra("dataContentKey"), intent.getStringExtra("fuelPriceContentKey"));
		// The cooperation badge is only ever switched on here. When the flag is false, the badge
		// keeps whatever visibility the layout gives it.
		if(stationData.cooperation){
			stationIcon.setVisibility(View.VISIBLE);
		}
		titleText.setText(stationData.title);
		stationImage.setImageResource(stationData.iconRes);
		// Province, city and region are joined with single spaces, so a null part appears as the
		// word null.
		provinceCityText.setText(stationData.province + " " + stationData.city + " " + stationData.region);
		nameText.setText(stationData.stationName);
		addressText.setText(stationData.address);
		// showPromotion does nothing when note is null, which leaves the promotion section as laid
		// out.
		showPromotion(stationData.note);
		
		List services = stationData.services;
		// Facilities, prices and photos each appear only when their list is non-null and
		// non-empty. A section's title, separator line and content view are made visible together.
		if(services != null && services.size() > 0){
			findViewById(R.id.cooperation_station_facility_title).setVisibility(View.VISIBLE);
			findViewById(R.id.cooperation_station_facility_seperate_line).setVisibility(View.VISIBLE);
			GridViewForScrollView gridView = (GridViewForScrollView) findViewById(R.id.cooperation_station_facility_list);
			gridView.setVisibility(View.VISIBLE);
			// The adapter starts from an empty list and then receives all services.
			// FacilityGridItemView is the class it is given for each cell.
			ReflectiveArrayAdapter adapter = new ReflectiveArrayAdapter(this, new ArrayList(), FacilityGridItemView.class);
			adapter.addAll(services);
			gridView.setAdapter(adapter);
		}
		
		List prices = stationData.fuelPrices;
		if(prices != null && prices.size() > 0){
			findViewById(R.id.cooperation_station_fuel_price_text_title).setVisibility(View.VISIBLE);
			findViewById(R.id.cooperation_station_fuel_price_seperate_line).setVisibility(View.VISIBLE);
			priceListView = (ListViewForScrollView) findViewById(R.id.cooperation_station_price_list_view);
			priceListView.setVisibility(View.VISIBLE);
			// Same pattern as the facility grid, with FuelPriceListItemView as the row class.
			ReflectiveArrayAdapter adapter = new ReflectiveArrayAdapter(this, new ArrayList(), FuelPriceListItemView.class);
			adapter.addAll(prices);
			priceListView.setAdapter(adapter);
		}
		
		List<String> photos = stationData.photos;
		if(photos != null && photos.size() > 0){
			ImageView largeImage = (ImageView) findViewById(R.id.cooperation_station_image);
			int width = AppUtils.getScreenWidth(this);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) largeImage.getLayoutParams();
			// The height is 60 percent of the screen width, truncated to an int. A 1080-pixel-wide
			// screen gives 648, and a 720-wide one gives 432.
			int heigh = (int) (width*0.6);
			lp.height = heigh;
			largeImage.setLayoutParams(lp);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// Only the first photo is loaded. Its URL gets a thumbnail query with the computed
			// size, so at 1080 wide it ends in ?imageMogr2/thumbnail/1080x648. The load callback
			// goes to StationImageLoadListener together with largeImage.
			ImageLoader.getInstance().loadImage(photos.get(0)+"?imageMogr2/thumbnail/"+width+"x"+heigh, new ImageSize(width, heigh), options, new StationImageLoadListener(this, largeImage));
		}
	}

	/**
	 * Fills the promotion section from a semicolon-separated string, one bullet line per item.
	 */
	private void showPromotion(String promotions) {
		if (promotions != null) {
			TextView salesTitleText = (TextView) findViewById(R.id.cooperation_station_sale_text_title);
			salesTitleText.setVisibility(View.VISIBLE);
			salesTitleText.setText(getString(R.string.sales_promotion));
			findViewById(R.id.cooperation_station_sale_seperate_line).setVisibility(View.VISIBLE);
			TextView sales = (TextView) findViewById(R.id.cooperation_station_sale_text_content);
			sales.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			// A string without ';' becomes a single bullet line. With ';', each piece gets a
			// bullet, a tab and a newline.
			if (promotions.contains(";")) {
				// 多条促销信息
				String[] proArray = promotions.split(";");
				// String.split drops trailing empty pieces, so "A;B;" gives two bullets, while
				// "A;;B" keeps an empty middle bullet.
				for (String text : proArray) {
					builder.append("\u2022\t").append(text)
							.append("\n");
				}
			} else {
				// 只有单条促销信息
				builder.append("\u2022\t").append(promotions);
			}
			// trim removes the newline after the last item, so "A;B" ends up as "•\tA\n•\tB".
			sales.setText(builder.toString().trim());
		}
	}

	/**
	 * Compresses the bitmap to JPEG at quality 50 for a share thumbnail. It returns the bytes, or
	 * null when they exceed 12000 bytes.
	 */
	private static byte[] bitmapToBytes(Bitmap bmp) {
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		// The bitmap is recycled right after compressing, so it cannot be drawn again.
		// shareWebpage decodes a fresh logo for each share.
		bmp.recycle();
		result = baos.toByteArray();
		try {
			// If closing the in-memory stream fails, the error is logged and the bytes already
			// taken still go through the size check.
			baos.close();
			new StringBuilder("the byte size -->> ").append(result.length);
		} catch (Exception e) {
			Log.w(TAG3, "bmpToByteArray error -->> ", e);
		}
		// 缩略图超过大小限制时不使用
		if (result == null || result.length > 12 * 1000) {
			return null;
		}
		return result;
	}
}
