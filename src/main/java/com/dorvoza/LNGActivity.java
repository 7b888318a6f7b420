/*
 * Shows one station record, a Shipment passed in the intent under dataContentKey: its icon and
 * cooperation badge, name, location, and one row per facility, each either marked yes or hidden.
 * The actions work from the same record: calling the first phone number after checking CALL_PHONE,
 * a share popup whose Weixin target sends a text summary through the api client created in
 * onCreate, and navigation handled by LngNavigateClickListener. Several fields and shareToWeixin
 * are package-private, so other classes in the package can reach them.
 */
package com.dorvoza;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Shipment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class LNGActivity extends BaseActivity {
    static final String TAG = LNGActivity.class.getName();

    private ImageView iconView;
    private ImageView cooperationIcon;
    private ImageButton backButton;
    private RelativeLayout cardServiceLayout, hotWaterLayout, fastRepairLayout, storeLayout, hotelLayout, toiletLayout, wifiLayout, parkingLayout;
    private TextView titleView, cardServiceView, hotWaterView, fastRepairView, storeView, hotelView, toiletView, wifiView, parkingView,
            nameView, addressView, provinceCityView, showInMapView, goThereView, makeCallView, shareView;
    private LinearLayout editErrorInfoLayout;

    /**
     * Null when the intent carries no such extra. In that case onCreate leaves every view at its
     * layout defaults, the call action does nothing and sharing shows a toast.
     */
    Shipment station;

    View rootView;

    IWXAPI api;

    /**
     * Created at field initialisation with a reference to this activity, before onCreate has set
     * station or any view.
     */
    View.OnClickListener phoneClickListener = new LngPhoneDialClickListener(this);
    AdapterView.OnItemClickListener phoneItemClickListener = new LngPhoneItemClickListener(this);
    View.OnClickListener shareClickListener = new LngShareClickListener(this);

    /** The station's first phone number, or null. */
    private String phone() {
        // Null both for a missing array and for an empty one; for phones {"a", "b"} it returns
        // "a".
        return station.phones != null && station.phones.length > 0 ? station.phones[0] : null;
    }

    /**
     * Builds the message in the same shape as the invite screen: the text as content and
     * description, a millisecond timestamp as the transaction id, sent to a chat. api is null
     * until onCreate has run.
     */
    void shareToWeixin(String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept in rootView as well as set as the content view.
        rootView = getLayoutInflater().inflate(R.layout.lng, null);
        setContentView(rootView);
        backButton = (ImageButton) findViewById(R.id.lng_back);
        titleView = (TextView) findViewById(R.id.lng_title);
        cooperationIcon = (ImageView) findViewById(R.id.lng_title_cooperation_icon);
        cardServiceView = (TextView) findViewById(R.id.lng_card_service);
        hotWaterView = (TextView) findViewById(R.id.lng_hot_water);
        fastRepairView = (TextView) findViewById(R.id.lng_fast_repair);
        storeView = (TextView) findViewById(R.id.lng_store);
        hotelView = (TextView) findViewById(R.id.lng_hotel);
        toiletView = (TextView) findViewById(R.id.lng_toilet);
        wifiView = (TextView) findViewById(R.id.lng_wifi);
        parkingView = (TextView) findViewById(R.id.lng_parking);
        iconView = (ImageView) findViewById(R.id.lng_icon);
        provinceCityView = (TextView) findViewById(R.id.lng_province_city);
        cardServiceLayout = (RelativeLayout) findViewById(R.id.lng_card_service_layout);
        hotWaterLayout = (RelativeLayout) findViewById(R.id.lng_hot_water_service_layout);
        fastRepairLayout = (RelativeLayout) findViewById(R.id.lng_fast_repair_service_layout);
        storeLayout = (RelativeLayout) findViewById(R.id.lng_store_service_layout);
        hotelLayout = (RelativeLayout) findViewById(R.id.lng_hotel_service_layout);
        toiletLayout = (RelativeLayout) findViewById(R.id.lng_toilet_service_layout);
        wifiLayout = (RelativeLayout) findViewById(R.id.lng_wifi_service_layout);
        parkingLayout = (RelativeLayout) findViewById(R.id.lng_parking_service_layout);
        nameView = (TextView) findViewById(R.id.lng_name);
        addressView = (TextView) findViewById(R.id.lng_address);
        showInMapView = (TextView) findViewById(R.id.lng_show_in_map);
        goThereView = (TextView) findViewById(R.id.lng_go_there);
        makeCallView = (TextView) findViewById(R.id.lng_make_a_call);
        shareView = (TextView) findViewById(R.id.lng_share_the_station);
        editErrorInfoLayout = (LinearLayout) findViewById(R.id.lng_edit_error_info);

        // getSerializableExtra returns null when the extra is absent, and the cast throws
        // ClassCastException if the extra holds another type.
        station = (Shipment) getIntent().getSerializableExtra("dataContentKey");

        if (station != null) {
            // Only a paid station shows the cooperation badge. Otherwise the badge keeps its
            // layout visibility and the plain icon is used.
            if (station.paid) {
                cooperationIcon.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.nav_map_gas_small_cooperation);
            }
            else {
                iconView.setImageResource(R.drawable.nav_map_gas_small);
            }
            nameView.setText(station.name);

            // Fills the province/city line with province, city and district joined by two spaces.
            provinceCityView.setText(station.province + "  " + station.city + "  " + station.district);
            addressView.setText(station.address);

            // Facility names are matched with List.contains against the app's own string
            // resources, so a match needs the data to hold exactly the text of the current
            // locale's resource.
            List services = station.facilities;

            if (services != null) {
                Resources r = getResources();

                // All eight checks follow one pattern: a present facility sets its value view to
                // the yes string, and an absent one hides the whole row. An empty list therefore
                // hides all eight rows, just as a null list does below.
                if (services.contains(r.getString(R.string.facility_card_service))) {
                    cardServiceView.setText(getString(R.string.yes));
                }
                else {
                    cardServiceLayout.setVisibility(View.GONE);
                }

                if (services.contains(r.getString(R.string.facility_fast_repair))) {
                    fastRepairView.setText(getString(R.string.yes));
                }
                else {
                    fastRepairLayout.setVisibility(View.GONE);
                }

                if (services.contains(r.getString(R.string.facility_hot_water))) {
                    hotWaterView.setText(getString(R.string.yes));
                }
                else {
                    hotWaterLayout.setVisibility(View.GONE);
                }

                if (services.contains(r.getString(R.string.facility_hotel))) {
                    hotelView.setText(getString(R.string.yes));
                }
                else {
                    hotelLayout.setVisibility(View.GONE);
                }

                if (services.contains(r.getString(R.string.facility_store))) {
                    storeView.setText(getString(R.string.yes));
                }
                else {
                    storeLayout.setVisibility(View.GONE);
                }

                if (services.contains(r.getString(R.string.facility_toilet))) {
                    toiletView.setText(getString(R.string.yes));
                }
                else {
                    toiletLayout.setVisibility(View.GONE);
                }

                if (services.contains(r.getString(R.string.facility_wifi))) {
                    wifiView.setText(getString(R.string.yes));
                }
                else {
                    wifiLayout.setVisibility(View.GONE);
                }

                if (services.contains(r.getString(R.string.facility_parking))) {
                    parkingView.setText(getString(R.string.yes));
                }
                else {
                    parkingLayout.setVisibility(View.GONE);
                }
            }

            else {
                cardServiceLayout.setVisibility(View.GONE);
                fastRepairLayout.setVisibility(View.GONE);
                hotWaterLayout.setVisibility(View.GONE);
                hotelLayout.setVisibility(View.GONE);
                storeLayout.setVisibility(View.GONE);
                toiletLayout.setVisibility(View.GONE);
                wifiLayout.setVisibility(View.GONE);
                parkingLayout.setVisibility(View.GONE);
            }
        }

        //add listener
        backButton.setOnClickListener(backListener);
        // The listeners are attached even when station is null; the call and share handlers check
        // for the record themselves.
        makeCallView.setOnClickListener(makeCallListener);
        shareView.setOnClickListener(shareListener);
        showInMapView.setOnClickListener(showInMapListener);
        goThereView.setOnClickListener(goThereListener);
        editErrorInfoLayout.setOnClickListener(editErrorListener);

        // createWXAPI and registerApp receive the same app id. api stays null until this point, so
        // shareToWeixin must not run earlier.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    private OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LNGActivity.this.onBackPressed();
        }
    };

    private OnClickListener makeCallListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a record there is no number to dial, so the click does nothing.
            if (station == null) {
                return;
            }
            // ACTION_CALL dials straight away and needs the CALL_PHONE runtime permission. Without
            // that permission, this click only makes the request, with request code 0, and places
            // no call.
            if (ContextCompat.checkSelfPermission(LNGActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse( "tel:" + phone()));
                startActivity(intent);
            }
            else {
                ActivityCompat.requestPermissions(LNGActivity.this, new String[] { Manifest.permission.CALL_PHONE }, 0);
            }
        }
    };

    OnClickListener clickListenerL = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v.getTag() != null){
                if(v.getVisibility() != View.VISIBLE) {
                    v.setTag(v.getVisibility());
                    v.setVisibility(View.VISIBLE);
                    (findViewById(R.id.tal))
                            .setBackgroundResource(R.drawable.pullup);
                }
                else {
                    (LNGActivity.this.findViewById(R.id.tal))
                            .setBackgroundResource(R.drawable.pulldown);
                    v.setTag(false);
                    v.setVisibility(View.GONE);
                }
            }
            else{
                v.setTag(v.getVisibility());
                v.setVisibility(View.GONE);
                (findViewById(R.id.tal))
                        .setBackgroundResource(R.drawable.pullup);
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    };

    private OnClickListener shareListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing record shows a fixed toast text instead of the popup.
            if (station == null) {
                Toast.makeText(LNGActivity.this, "劳动节活动，敬请期待", Toast.LENGTH_LONG).show();
            }
            else {
                View popView = getLayoutInflater().inflate(R.layout.popup_share, null);
                // A new wrap-content popup is built on each click and dropped below the title
                // view. In this class, only the cancel button's handler calls dismiss on it.
                final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
                        .getColor(android.R.color.transparent)));
                popupWindow.showAsDropDown(LNGActivity.this.titleView);
                (popView.findViewById(R.id.popup_share_qqzone)).setOnClickListener(clickListenerO);
                (popView.findViewById(R.id.popup_share_weixin)).setOnClickListener(clickListenerO);
                (popView.findViewById(R.id.popup_share_weixin_moment)).setOnClickListener(clickListenerO);
                (popView.findViewById(R.id.popup_share_dorvoza)).setOnClickListener(clickListenerO);
                (popView.findViewById(R.id.popup_share_cancel)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
        }
    };

    OnClickListener clickListenerO = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the Weixin target sends anything. When reached through the popup that
            // shareListener opens, station is non-null. The text joins the name, address and first
            // phone with three spaces, for example "North   Road 5   123".
            if (v.getId() == R.id.popup_share_weixin) {
                shareToWeixin(station.name + "   " + station.address + "   " + phone());
            }
        }
    };

    private OnClickListener showInMapListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Navigation is delegated to LngNavigateClickListener, which is constructed with this activity
     * at field initialisation.
     */
    private OnClickListener goThereListener = new LngNavigateClickListener(this);

    private OnClickListener editErrorListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
