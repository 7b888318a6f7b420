/*
 * Lets the user pick a truck brand, type and fuel type, then passes the choice on according to the
 * "truckTypeKey" extra stored in mode. With no mode, completing opens CompleteDataActivity, a skip
 * button is shown and back is ignored. With "addTruck", completing opens TruckActivity and back
 * goes to MyTruckListActivity. With "reGetTruckType", the form is filled from the intent and the
 * choice is returned as an activity result. The three option views share one click listener, and
 * the listeners and handler hold this activity and reach its views through package-private fields.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;

import java.util.List;

public class ChooseTruckActivity extends BaseActivity {
    static final String TAG = ChooseTruckActivity.class.getName();

    // used to determine where it come from.
    String mode;

    private ImageButton backButton;
    private Button skipButton;
    TextView brandView;
    TextView typeView;
    TextView fuelTypeView;
    private Button completedButton;
    View contentView;

    /**
     * Built in onCreate from four string resources in the order diesel, lng, cng, dual_fuel.
     */
    String[] fuelTypes;

    List brandList;
    List typeList;
    List fuelTypeList;

    private View.OnClickListener backListener = new ChooseTruckBackClickListener(this);
    // one listener shared by the brand, type and fuel type views
    private View.OnClickListener itemClickListener = new ChooseTruckOptionClickListener(this);
    private View.OnClickListener skipListener = new ChooseTruckHomeClickListener(this);
    private View.OnClickListener completedListener = new ChooseTruckRetryClickListener(this);

    Handler handler = new ChooseTruckHandler(this);

    // passes the chosen truck on, depending on where this page was opened from
    static void confirmTruck(ChooseTruckActivity activity) {
        String brand = activity.brandView.getText().toString().trim();
        String type = activity.typeView.getText().toString().trim();
        String fuelType = activity.fuelTypeView.getText().toString().trim();
        // && stops at the first field for which checkNotEmpty returns false, in the order brand,
        // type, fuel type, so later fields are not checked.
        if (application.checkNotEmpty(brand, R.string.brand) && application.checkNotEmpty(type, R.string.type)
                && application.checkNotEmpty(fuelType, R.string.fuel_type)) {
            if (activity.mode == null) {
                Intent intent = new Intent(activity, CompleteDataActivity.class);
                // These extra keys are the ones CompleteDataActivity reads in onCreate and in
                // onActivityResult for request 200.
                intent.putExtra("truckModelKey", type);
                intent.putExtra("truckBrandKey", brand);
                intent.putExtra("truckFuelTypeKey", fuelType);
                activity.startActivity(intent);
            } else if ("addTruck".equals(activity.mode)) {
                Intent intent = new Intent(activity, TruckActivity.class);
                intent.putExtra("truckModelKey", type);
                intent.putExtra("truckBrandKey", brand);
                intent.putExtra("truckFuelTypeKey", fuelType);
                activity.startActivity(intent);
            } else if ("reGetTruckType".equals(activity.mode)) {
                Intent intent = new Intent();
                activity.setResult(RESULT_OK, intent);
                intent.putExtra("truckModelKey", type);
                intent.putExtra("truckBrandKey", brand);
                intent.putExtra("truckFuelTypeKey", fuelType);
            }
            // Runs for every mode once the checks pass, including an unknown mode, where nothing
            // is started or returned.
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = getLayoutInflater().inflate(R.layout.choose_truck, null);
        setContentView(contentView);

        backButton = (ImageButton) findViewById(R.id.choose_truck_back);

        brandView = (TextView) findViewById(R.id.choose_truck_brand);
        typeView = (TextView) findViewById(R.id.choose_truck_type);
        fuelTypeView = (TextView) findViewById(R.id.choose_truck_fuel_type);

        completedButton = (Button) findViewById(R.id.choose_truck_completed);
        skipButton = (Button) findViewById(R.id.choose_truck_skip);

        Intent intent = getIntent();
        // for re-get truck-brand/model
        mode = intent.getStringExtra("truckTypeKey");
        // For the other modes the three views keep whatever text the layout gives them.
        if ("reGetTruckType".equals(mode)) {
            typeView.setText(intent.getStringExtra("truckModelKey"));
            brandView.setText(intent.getStringExtra("truckBrandKey"));
            fuelTypeView.setText(intent.getStringExtra("truckFuelTypeKey"));
        }

        // Exactly one of back and skip is shown: skip when there is no mode, back when there is
        // one.
        if (mode == null) {
            backButton.setVisibility(View.GONE);
            skipButton.setOnClickListener(skipListener);
        } else {
            skipButton.setVisibility(View.GONE);
            backButton.setOnClickListener(backListener);
        }

        brandView.setOnClickListener(itemClickListener);
        typeView.setOnClickListener(itemClickListener);
        fuelTypeView.setOnClickListener(itemClickListener);
        completedButton.setOnClickListener(completedListener);

        // Must be built after setContentView's activity is attached, because getString needs the
        // activity's resources.
        fuelTypes = new String[]{getString(R.string.diesel), getString(R.string.lng), getString(R.string.cng), getString(R.string.dual_fuel)};

    }

    @Override
    public void onBackPressed() {
        // back does nothing when no mode was given
        if (mode == null) {
            return;
        }

        // judge where it comes from
        switch (mode) {
            case "addTruck": {
                // Opens the truck list explicitly and finishes instead of calling super, so back
                // always leads to MyTruckListActivity whatever launched this page.
                Intent intent = new Intent(this, MyTruckListActivity.class);
                startActivity(intent);
                // abandon current activity
                finish();
                break;
            }
            case "reGetTruckType": {
                super.onBackPressed();
                break;
            }
            // Any other mode ignores back, the same as the no-mode case.
            default:
                break;
        }

    }
}
