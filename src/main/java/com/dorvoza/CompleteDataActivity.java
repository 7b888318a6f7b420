/*
 * Gathers the rest of a truck's details (bought date, plate number with province abbreviation,
 * owner, contact and fuel type) on top of the brand, model and fuel type passed in the intent, and
 * saves them with SaveCompleteDataTask. Tapping the truck type reopens ChooseTruckActivity for
 * request 200. onActivityResult writes text returned for requests 300, 301 and 302 into the plate,
 * owner and contact fields. submitTruckData copies the form into the shared truckInfo object,
 * filling defaults for empty fields, before it starts the task. The listener objects and static
 * helpers hold or take this activity and work through its package-private fields.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Vehicle;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CompleteDataActivity extends BaseActivity {

    static final String TAG2 = CompleteDataActivity.class.getName();
    LinearLayout rootLayout;
    private TextView truckTypeView;
    private Button startButton;

    TextView fuelTypeView;
    TextView boughtDateView;
    TextView plateNumView;
    private LinearLayout provinceLayout;
    TextView provinceView;
    TextView ownerView;
    TextView contactView;


    // popup window
    PopupWindow datePopup;
    PopupWindow numberPopup;
    PopupWindow fuelPopup;

    ProgressBar progressBar;
    /**
     * SimpleDateFormat is not thread-safe, so this instance must be used from one thread at a
     * time.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    ProvinceAdapter handler = new ProvinceAdapter(this);
    // province names
    int[] provinceNames = new int[]{
            R.string.neimenggu, R.string.beijing, R.string.tianjin, R.string.shanghai, R.string.guangdong,
            R.string.jiangsu, R.string.zhejiang, R.string.shandong, R.string.henan, R.string.hebei,
            R.string.sichuan, R.string.shanxi, R.string.shanxi3, R.string.hubei, R.string.hunan,
            R.string.fujian, R.string.xinjiang, R.string.anhui, R.string.yunnan, R.string.guizhou,
            R.string.guangxi, R.string.jiangxi, R.string.chongqing, R.string.liaoning, R.string.heilongjiang,
            R.string.jilin, R.string.hainan, R.string.gansu, R.string.ningxia, R.string.qinghai, R.string.xizang,
    };
    // province abbreviations, in the same order as the names
    int[] provinceAbbrs = new int[]{
            R.string.neimenggu_abbr, R.string.beijing_abbr, R.string.tianjin_abbr, R.string.shanghai_abbr, R.string
            .guangdong_abbr,
            R.string.jiangsu_abbr, R.string.zhejiang_abbr, R.string.shandong_abbr, R.string.henan_abbr, R.string
            .hebei_abbr,
            R.string.sichuan_abbr, R.string.shanxi_abbr, R.string.shanxi3_abbr, R.string.hubei_abbr, R.string
            .hunan_abbr,
            R.string.fujian_abbr, R.string.xinjiang_abbr, R.string.anhui_abbr, R.string.yunnan_abbr, R.string
            .guizhou_abbr,
            R.string.guangxi_abbr, R.string.jiangxi_abbr, R.string.chongqing_abbr, R.string.liaoning_abbr, R.string
            .heilongjiang_abbr,
            R.string.jilin_abbr, R.string.hainan_abbr, R.string.gansu_abbr, R.string.ningxia_abbr, R.string
            .qinghai_abbr, R.string.xizang_abbr,
    };

    /**
     * Only one Vehicle exists per activity; each submit overwrites its fields instead of making a
     * new object.
     */
    Vehicle truckInfo = new Vehicle();


    String truckModel;
    String truckBrand;

    /**
     * Placed in front of the typed plate number on submit; starts as the first province's
     * abbreviation.
     */
    String provinceAbbr;

    private View.OnClickListener backClickListener = new ReturnToTruckClickListener(this);
    private View.OnClickListener startClickListener = new SubmitClickListener(this);
    private View.OnClickListener boughtDateClickListener = new DatePickerOpenListener(this);
    private View.OnClickListener fuelTypeClickListener = new FuelTypePopupOpenListener(this);
    private View.OnClickListener truckTypeClickListener = new CompleteDataClickListener(this);
    private View.OnClickListener provinceClickListener = new CompleteDataProvinceClickListener(this);
    private View.OnClickListener textInputClickListener = new CompleteDataFieldClickListener(this);

    static void showToast(String message) {
        // Uses the application context, so the toast does not depend on any one activity being
        // alive.
        Toast.makeText(application, message, Toast.LENGTH_LONG).show();
    }

    // fills the truck data from the form and submits it
    static boolean submitTruckData(CompleteDataActivity activity) {
        String boughtDate = activity.boughtDateView.getText().toString();
        String plateNum = activity.plateNumView.getText().toString().trim();
        String owner = activity.ownerView.getText().toString().trim();
        String contact = activity.contactView.getText().toString().trim();
        String fuelType = activity.fuelTypeView.getText().toString();
        // An empty contact falls back to accountId, the same value onCreate puts in the contact
        // field.
        if (!"".equals(contact)) {
            activity.truckInfo.contact = contact;
        } else {
            activity.truckInfo.contact = DorvoZaApplication.accountId;
        }
        if (!"".equals(boughtDate)) {
            activity.truckInfo.boughtDate = AppUtils.parseDate(boughtDate);
        } else {
            // An empty date falls back to today, passed through AppUtils.formatDate and then
            // parseDate, the same parser used for a picked date's text.
            activity.truckInfo.boughtDate = AppUtils.parseDate(AppUtils.formatDate(new Date()));
        }
        // For example, abbreviation "X" and typed "12345" give "X12345"; an empty plate leaves
        // just the abbreviation.
        activity.truckInfo.plateNum = activity.provinceAbbr + plateNum;
        activity.truckInfo.owner = owner;
        // Empty text becomes the lng string, and diesel and dual fuel are swapped for their fuel_
        // resource forms. Any other text, such as the cng string, is stored unchanged.
        if ("".equals(fuelType)) {
            activity.truckInfo.fuelType = activity.getString(R.string.lng);
        } else if (activity.getString(R.string.diesel).equals(fuelType)) {
            activity.truckInfo.fuelType = activity.getString(R.string.fuel_diesel);
        } else if (activity.getString(R.string.dual_fuel).equals(fuelType)) {
            activity.truckInfo.fuelType = activity.getString(R.string.fuel_dual_fuel);
        } else {
            activity.truckInfo.fuelType = fuelType;
        }
        activity.truckInfo.model = activity.truckModel;
        activity.truckInfo.brand = activity.truckBrand;
        // UUID.nameUUIDFromBytes is deterministic, so equal bytes from Md5Util.md5 give equal ids.
        // getBytes() uses the platform's default charset.
        activity.truckInfo.userId = UUID.nameUUIDFromBytes(Md5Util.md5(DorvoZaApplication.accountId.getBytes())).toString();
        // The bar is shown before the task starts; hiding it again is left to code outside this
        // method.
        activity.progressBar.setVisibility(View.VISIBLE);
        new SaveCompleteDataTask(activity).execute();
        new StringBuilder("verifyTruckData -->> ").append(activity.truckInfo.toString());
        return true;
    }

    static void chooseTruckType(CompleteDataActivity activity) {
        Intent intent = new Intent(activity, ChooseTruckActivity.class);
        // The reGetTruckType mode makes ChooseTruckActivity fill in these values and return its
        // choice as a result instead of starting another page.
        intent.putExtra("truckTypeKey", "reGetTruckType");
        intent.putExtra("truckModelKey", activity.truckModel);
        intent.putExtra("truckBrandKey", activity.truckBrand);
        intent.putExtra("truckFuelTypeKey", activity.fuelTypeView.getText().toString());
        // 200 is the request code handled by the first case in onActivityResult.
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled chooser, changes no field, although the
        // keyboard is still hidden below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 跳转到选择车型页面
                case 200: {
                    if (data != null) {
                        truckModel = data.getStringExtra("truckModelKey");
                        truckBrand = data.getStringExtra("truckBrandKey");
                        String fuelType = data.getStringExtra("truckFuelTypeKey");

                        // Two spaces between brand and model, the same format onCreate uses.
                        truckTypeView.setText(truckBrand + "  " + truckModel);
                        fuelTypeView.setText(fuelType);
                    }
                    break;
                }
                // 返回牌照号内容
                case 300: {
                    // All three cases read the same "inputContentKey" extra; only the request code
                    // tells which field the text goes to.
                    String numStr = data.getStringExtra("inputContentKey");
                    plateNumView.setText(numStr);
                    break;
                }
                // 返回车主姓名
                case 301: {
                    String nameStr = data.getStringExtra("inputContentKey");
                    ownerView.setText(nameStr);
                    break;
                }
                // 返回联系人内容
                case 302: {
                    String phoneStr = data.getStringExtra("inputContentKey");
                    contactView.setText(phoneStr);
                    break;
                }
                default:
                    break;
            }

        }
        // hide the soft keyboard
        AppUtils.hideKeyboard(this);
    }

    // back is disabled on this page
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_data);

        rootLayout = (LinearLayout) findViewById(R.id.complete_data_layout);
        startButton = (Button) findViewById(R.id.complete_data_start_using);
        truckTypeView = (TextView) findViewById(R.id.complete_data_truck_type);
        boughtDateView = (TextView) findViewById(R.id.complete_data_bought_date);
        plateNumView = (TextView) findViewById(R.id.complete_data_plate_num);
        provinceLayout = (LinearLayout) findViewById(R.id.complete_data_num_province);
        provinceView = (TextView) findViewById(R.id.complete_data_num_province_text);
        ownerView = (TextView) findViewById(R.id.complete_data_truck_owner);
        contactView = (TextView) findViewById(R.id.complete_data_contact);
        fuelTypeView = (TextView) findViewById(R.id.complete_data_fuel_type);

        progressBar = (ProgressBar) findViewById(R.id.complete_data_progressbar);

        Intent intent = getIntent();
        truckModel = intent.getStringExtra("truckModelKey");
        truckBrand = intent.getStringExtra("truckBrandKey");
        String fuelType = intent.getStringExtra("truckFuelTypeKey");

        // A missing extra shows as "null" in that part of the text, since string concatenation
        // prints null references that way.
        truckTypeView.setText(truckBrand + "  " + truckModel);
        fuelTypeView.setText(fuelType);

        progressBar.setVisibility(View.GONE);

        // default province abbreviation
        provinceAbbr = getString(R.string.neimenggu_abbr);
        provinceView.setText(provinceAbbr);
        // Prefilled with accountId, so a contact left untouched is submitted as the account id.
        contactView.setText(DorvoZaApplication.accountId);

        truckTypeView.setOnClickListener(truckTypeClickListener);
        startButton.setOnClickListener(startClickListener);
        boughtDateView.setOnClickListener(boughtDateClickListener);
        fuelTypeView.setOnClickListener(fuelTypeClickListener);
        provinceLayout.setOnClickListener(provinceClickListener);

        // The plate, owner and contact fields share one listener, so any change to it affects all
        // three.
        plateNumView.setOnClickListener(textInputClickListener);
        ownerView.setOnClickListener(textInputClickListener);
        contactView.setOnClickListener(textInputClickListener);
    }

    @Override
    protected void onResume() {
        // Only calls super, so nothing is refreshed when the page comes back to the front.
        super.onResume();
    }

}
