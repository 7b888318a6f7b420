/*
 * Shows a form for entering a new payment or editing one passed in the launching intent, and
 * checks and copies that form back into a Transaction. onCreate inflates the layout, looks up
 * every view, and attaches listener objects that each hold this activity and work on its
 * package-visible fields. The static helpers give those listeners the shared steps: validateInput
 * checks the form and writes it into payment, and clearTypeSelection resets the category icons. In
 * edit mode the form is filled from the Transaction, and the matching category item is clicked in
 * code so it looks the same as a user's choice. Finally, the three icon rows are sized from the
 * screen width.
 */
package com.dorvoza;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvoza.model.Transaction;
import com.dorvoza.util.AppUtils;

import java.util.Date;

/**
 * Each listener field is built at construction with this activity. They are all in place before
 * onCreate attaches them to views, and they reach the activity's fields directly, which is why
 * many fields are package-visible rather than private.
 */
public class PaymentActivity extends BasePaymentActivity {

    /** ClassName */
    private static final String className = PaymentActivity.class.getName();

    /** 维修layout */
    LinearLayout repairLayout;
    /** 罚单layout */
    LinearLayout violationLayout;
    /** WOF layout */
    LinearLayout wofLayout;
    /** Salary layout */
    LinearLayout salaryLayout;
    /** Loan layout */
    LinearLayout loanLayout;
    /** Insurance layout */
    LinearLayout insuranceLayout;
    /** 其他layout */
    LinearLayout otherLayout;
    /**
     * Tappable option rows. Only dateLayout, wayLayout and descriptionLayout get listeners in
     * onCreate; the TextViews inside the rows show the current values.
     */
    private RelativeLayout dateLayout;
    private RelativeLayout wayLayout;
    private RelativeLayout regularLayout;
    private RelativeLayout descriptionLayout;
    /** 时间 */
    TextView dateText;
    /**
     * Holds the regular value; validateInput copies its text into payment.regular unchanged, and
     * in edit mode it is filled from payment.regular.
     */
    TextView regularText;
    /** 根布局 */
    RelativeLayout rootLayout;
    /** 返回 */
    private ImageButton backButton;
    /** 保存 */
    private ImageButton saveButton;

    /** 第一行类型图标 */
    private LinearLayout typeLayout1;
    /** 第二行类型图标 */
    private LinearLayout typeLayout2;
    /** 第三行类型图标 */
    private LinearLayout typeLayout3;

    /** Fuel */
    LinearLayout fuelLayout;
    /** Gas */
    LinearLayout gasLayout;
    /** Parking */
    LinearLayout parkingLayout;
    /** Tolls */
    LinearLayout tollLayout;
    /** Maintenance */
    LinearLayout maintenanceLayout;

    /** 底部保存按钮 */
    private Button saveBottomButton;

    /** 保存监听 */
    private View.OnClickListener saveListener = new PaymentSubmitClickListener(this);
    /** 类型图标layout监听 */
    private View.OnClickListener categoryListener = new PaymentTypeClickListener(this);
    /** Payment way监听 */
    private View.OnClickListener wayListener = new PaymentLoadClickListener(this);
    /** 输入日期监听 */
    private View.OnClickListener dateListener = new PaymentReloadClickListener(this);

    /** 软件盘高度监听 */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardHeightListener(this);
    /** scroll to bottom task */
    Runnable scrollTask = new ScrollDownRunnable(this);

    /** Handler */
    Handler handler = new Handler();
    /** payment scroll */
    ScrollView pageScroll;

    /** payment entity */
    Transaction payment;
    /** is edit update */
    boolean isEdit;

    /**
     * Check the input and copy it into the payment entity
     *
     * @param activity PaymentActivity
     * @return true if the input is complete
     */
    static boolean validateInput(PaymentActivity activity) {
        // Defaults to false, so every path except the complete one reports the form as incomplete.
        boolean valid = false;
        String sum = activity.amountView.getText().toString();
        // The amount is checked before the category, so an empty amount shows only the amount
        // toast even if no category is chosen. Either failure returns before anything is written,
        // so payment keeps its earlier values.
        if ("".equals(sum)) {
            activity.showToast(activity.getString(R.string.please_input_sum));
        } else if (activity.payment.category != null && !"".equals(activity.payment.category)) {
            String date = activity.dateText.getText().toString();
            String regular = activity.regularText.getText().toString();
            String description = activity.descriptionView.getText().toString();
            String way = activity.paymentWayView.getText().toString();
            // The amount text must be something Double.parseDouble accepts, for example "12.5"
            // becomes 12.5.
            activity.payment.amount = Double.parseDouble(sum);
            new StringBuilder("the sum -->> ").append(activity.numberFormat.format(activity.payment.amount));
            // The date text is turned back into a Date by AppUtils.parseDate. The text comes from
            // AppUtils.formatDate in onCreate or from the date listener.
            activity.payment.date = AppUtils.parseDate(date);
            activity.payment.regular = regular;
            activity.payment.description = description;
            activity.payment.way = way;
            // Set only after amount, date, regular, description and way are all copied into
            // payment.
            valid = true;
        } else {
            activity.showToast(activity.getString(R.string.choose_payment_type));
        }
        return valid;
    }

    /**
     * Reset the background of all type icon layouts
     *
     * @param activity PaymentActivity
     */
    static void clearTypeSelection(PaymentActivity activity) {
        // Puts the content background colour back on all twelve category items, so no item stays
        // highlighted. The colour is read once and reused for each item.
        int color = activity.getResources().getColor(R.color.content_background);
        activity.fuelLayout.setBackgroundColor(color);
        activity.gasLayout.setBackgroundColor(color);
        activity.parkingLayout.setBackgroundColor(color);
        activity.tollLayout.setBackgroundColor(color);
        activity.maintenanceLayout.setBackgroundColor(color);
        activity.repairLayout.setBackgroundColor(color);
        activity.violationLayout.setBackgroundColor(color);
        activity.wofLayout.setBackgroundColor(color);
        activity.salaryLayout.setBackgroundColor(color);
        activity.loanLayout.setBackgroundColor(color);
        activity.insuranceLayout.setBackgroundColor(color);
        activity.otherLayout.setBackgroundColor(color);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate and setContentView must run before any findViewById below; otherwise the
        // lookups find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);

        rootLayout = (RelativeLayout) findViewById(R.id.payment_root_view);

        // top layout
        backButton = (ImageButton) findViewById(R.id.payment_back);
        saveButton = (ImageButton) findViewById(R.id.payment_save);
        // amountView, paymentWayView and descriptionView are inherited fields. Filling them here
        // is what lets validateInput read them later.
        amountView = (TextView) findViewById(R.id.payment_sum);

        // middle layout
        // type icon
        typeLayout1 = (LinearLayout) findViewById(R.id.payment_type_layout_1);
        typeLayout2 = (LinearLayout) findViewById(R.id.payment_type_layout_2);
        typeLayout3 = (LinearLayout) findViewById(R.id.payment_type_layout_3);

        // type icon item
        fuelLayout = (LinearLayout) findViewById(R.id.payment_fuel);
        gasLayout = (LinearLayout) findViewById(R.id.payment_gas);
        parkingLayout = (LinearLayout) findViewById(R.id.payment_parking);
        tollLayout = (LinearLayout) findViewById(R.id.payment_toll);
        maintenanceLayout = (LinearLayout) findViewById(R.id.payment_maintenance);
        repairLayout = (LinearLayout) findViewById(R.id.payment_repair);
        violationLayout = (LinearLayout) findViewById(R.id.payment_violation);
        wofLayout = (LinearLayout) findViewById(R.id.payment_wof);
        salaryLayout = (LinearLayout) findViewById(R.id.payment_salary);
        loanLayout = (LinearLayout) findViewById(R.id.payment_loan);
        insuranceLayout = (LinearLayout) findViewById(R.id.payment_insurance);
        otherLayout = (LinearLayout) findViewById(R.id.payment_other);

        // option layout
        dateLayout = (RelativeLayout) findViewById(R.id.payment_date);
        dateText = (TextView) findViewById(R.id.payment_date_content);
        wayLayout = (RelativeLayout) findViewById(R.id.payment_way);
        paymentWayView = (TextView) findViewById(R.id.payment_way_content);
        regularLayout = (RelativeLayout) findViewById(R.id.payment_regular);
        regularText = (TextView) findViewById(R.id.payment_regular_content);
        descriptionLayout = (RelativeLayout) findViewById(R.id.payment_description);
        descriptionView = (TextView) findViewById(R.id.payment_description_content);
        pageScroll = (ScrollView) findViewById(R.id.payment_layout);
        saveBottomButton = (Button) findViewById(R.id.payment_save_bottom);

        // get intent data
        Intent intent = getIntent();
        // register listener
        // top & submit
        backButton.setOnClickListener(paymentWayListener);
        // The top and bottom save buttons share one listener object, so both save paths run the
        // same check.
        saveButton.setOnClickListener(saveListener);
        saveBottomButton.setOnClickListener(saveListener);

        // item
        fuelLayout.setOnClickListener(categoryListener);
        // All twelve category items share the single categoryListener instance.
        gasLayout.setOnClickListener(categoryListener);
        parkingLayout.setOnClickListener(categoryListener);
        tollLayout.setOnClickListener(categoryListener);
        maintenanceLayout.setOnClickListener(categoryListener);
        repairLayout.setOnClickListener(categoryListener);
        violationLayout.setOnClickListener(categoryListener);
        wofLayout.setOnClickListener(categoryListener);
        salaryLayout.setOnClickListener(categoryListener);
        loanLayout.setOnClickListener(categoryListener);
        insuranceLayout.setOnClickListener(categoryListener);
        otherLayout.setOnClickListener(categoryListener);

        // sum text
        amountView.setOnClickListener(sumClickListener);

        // other
        wayLayout.setOnClickListener(wayListener);
        // Only the date and way rows get listeners here; descriptionLayout gets its listener after
        // the edit block.
        dateLayout.setOnClickListener(dateListener);

        // edit
        payment = (Transaction) intent.getSerializableExtra("paymentKey");
        // The "paymentKey" extra picks the mode. If it is absent, a blank Transaction is created
        // and the date defaults to today; isEdit stays false.
        if (payment == null) {
            payment = new Transaction();
            dateText.setText(AppUtils.formatDate(new Date()));
        } else {
            // edit
            isEdit = true;
            // amount
            amountView.setText(numberFormat.format(payment.amount));
            // A filled amount is shown bold at 38dip, in the same view the user taps to enter a
            // sum.
            amountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);

            // category
            String category = payment.category;
            // Each category string is compared with its own independent if. performClick runs
            // categoryListener as if the user had tapped that item. A category that matches none
            // of the strings leaves every item unclicked.
            if (this.getString(R.string.book_fuel).equals(category)) {
                fuelLayout.performClick();
            }
            if (this.getString(R.string.book_gas).equals(category)) {
                gasLayout.performClick();
            }
            if (this.getString(R.string.book_parking).equals(category)) {
                parkingLayout.performClick();
            }
            if (this.getString(R.string.book_toll).equals(category)) {
                tollLayout.performClick();
            }
            if (this.getString(R.string.book_maintenance).equals(category)) {
                maintenanceLayout.performClick();
            }
            if (this.getString(R.string.book_repair).equals(category)) {
                repairLayout.performClick();
            }
            if (this.getString(R.string.book_violation).equals(category)) {
                violationLayout.performClick();
            }
            if (this.getString(R.string.book_wof).equals(category)) {
                wofLayout.performClick();
            }
            if (this.getString(R.string.salary).equals(category)) {
                salaryLayout.performClick();
            }
            if (this.getString(R.string.book_loan).equals(category)) {
                loanLayout.performClick();
            }
            if (this.getString(R.string.book_insurance).equals(category)) {
                insuranceLayout.performClick();
            }
            if (this.getString(R.string.book_other).equals(category)) {
                otherLayout.performClick();
            }

            // date
            dateText.setText(AppUtils.formatDate(payment.date));
            // description
            descriptionView.setText(payment.description);
            // way
            paymentWayView.setText(payment.way);
            // regular
            regularText.setText(payment.regular);
        }

        // description
        descriptionLayout.setOnClickListener(descriptionClickListener);

        // adjust type icon layout
        // screen width
        int screenWidth = AppUtils.getScreenWidth(this);
        // Each icon row is a quarter of the screen width tall. For example, a width of 1080 gives
        // rows 270 px high.
        int itemHeight = screenWidth / 4;

        // The casts assume each row's parent is a LinearLayout; any other parent would make the
        // cast throw ClassCastException.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) typeLayout1.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) typeLayout2.getLayoutParams();
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) typeLayout3.getLayoutParams();

        layoutParams1.height = itemHeight;
        layoutParams2.height = itemHeight;
        layoutParams3.height = itemHeight;

        // The changed params are set back on each row so the new height is applied at the next
        // layout pass.
        typeLayout1.setLayoutParams(layoutParams1);
        typeLayout2.setLayoutParams(layoutParams2);
        typeLayout3.setLayoutParams(layoutParams3);
    }

}
