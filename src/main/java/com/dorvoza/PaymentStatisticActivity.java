/*
 * Shows income and payment totals, and their balance, over a chosen date range. The range comes
 * from one of four tabs or from a custom start and end picked in popups. onCreate finds the views,
 * turns off number grouping, attaches the tab and back listener objects and the two list adapters,
 * then clicks the seven-day tab so a first load starts. loadStatistic shows the range label and
 * starts a StatisticLoadTask for it. showSum totals the two record lists, resizes both lists, and
 * colours the balance area by sign. showDatePicker and showDurationPopup build the popups whose
 * listeners feed a custom range back in.
 */
package com.dorvoza;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Measurement;
import com.dorvoza.util.AppUtils;
import com.selectdate.DateFormatChecker;
import com.selectdate.DatePickerView;
import com.selectdate.DateSelectListener;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * currentDate is captured once when the activity object is created, so every preset range and
 * popup default is measured from that moment, not from the time of the tap.
 */
public class PaymentStatisticActivity extends BaseActivity {

    /** ClassName */
    private static final String className = PaymentStatisticActivity.class.getName();

    /** 返回按钮 */
    private ImageButton backButton;
    /** duration */
    TextView durationText;
    /**
     * The four range tabs. clearRangeSelection resets all four, and all of them share
     * rangeListener.
     */
    TextView customText;
    TextView nearby7Text;
    TextView nearby30Text;
    TextView nearbyYearText;

    /** 合计 */
    TextView sumText;
    /** 收入合计数值 */
    TextView incomeSumText;
    /** 支出合计数值 */
    TextView paymentSumText;
    /** sum image */
    ImageView sumImage;

    /** 收入List */
    private ListView incomeListView;
    /** 支出List */
    private ListView paymentListView;

    /** Page Scroll */
    ScrollView pageScroll;

    /** bottom 显示 */
    private TextView bottomText;

    /** 合计layout */
    RelativeLayout sumLayout;

    /** Date time picker popup */
    PopupWindow datePickerPopup;
    /** 时间选定popup */
    PopupWindow durationPopup;

    /** Income statistic adapter */
    StatisticIncomeAdapter incomeAdapter = new StatisticIncomeAdapter(this);
    /** Payment statistic adapter */
    StatisticPaymentAdapter paymentAdapter = new StatisticPaymentAdapter(this);
    /** Date format */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /** currentDate */
    Date currentDate = new Date();
    /** income entity List */
    List incomeRecords;
    /** payment entity List */
    List paymentRecords;

    /** Number format */
    NumberFormat numberFormat = NumberFormat.getInstance();

    /** 返回监听 */
    private View.OnClickListener backListener = new StatisticBackClickListener(this);
    /** 时间范围监听 */
    private View.OnClickListener rangeListener = new StatisticTabClickListener(this);

    /**
     * Show the duration and start loading the statistic data
     *
     * @param activity PaymentStatisticActivity
     * @param field calendar field to move back from today
     * @param amount amount added to the calendar field
     * @param startDate custom start date, null for a preset range
     * @param endDate custom end date
     */
    static void loadStatistic(PaymentStatisticActivity activity, int field, int amount, String startDate, String endDate) {
        // today is formatted with AppUtils.formatDate, while fromDate uses this activity's
        // "yyyy-MM-dd" SimpleDateFormat.
        String today = AppUtils.formatDate(activity.currentDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activity.currentDate);
        // Moves the calendar from currentDate by amount units of field; a negative amount moves
        // back in time. fromDate is worked out even when a custom range is given, but only the
        // preset branch uses it.
        calendar.add(field, amount);
        String fromDate = activity.dateFormat.format(calendar.getTime());
        // A non-null startDate selects the custom branch, whose label joins startDate and endDate
        // with no spaces. The preset branch puts spaces around the separator and hands the task
        // null as its second date.
        if (startDate != null) {
            activity.durationText.setText(startDate + "\u81f3" + endDate);
            new StatisticLoadTask(activity, endDate, startDate).execute(new Void[0]);
        } else {
            activity.durationText.setText(fromDate + " \u81f3 " + today);
            new StatisticLoadTask(activity, fromDate, null).execute(new Void[0]);
        }
    }

    /**
     * Show the date picker popup for a date text
     *
     * @param activity PaymentStatisticActivity
     * @param inflater LayoutInflater
     * @param dateView text that receives the picked date
     * @param date initial date, today if empty
     */
    static void showDatePicker(PaymentStatisticActivity activity, LayoutInflater inflater, TextView dateView, String date) {
        // Each call builds a new popup and stores it in datePickerPopup, so the field always
        // refers to the most recently opened picker.
        View pickerView = inflater.inflate(R.layout.timepicker, null);
        ImageButton confirmButton = (ImageButton) pickerView.findViewById(R.id.timerpicker_confirm);
        // -2 is WRAP_CONTENT for both width and height.
        activity.datePickerPopup = new PopupWindow(pickerView, -2, -2);
        activity.datePickerPopup.setAnimationStyle(R.style.pop_translate_style);
        // The empty BitmapDrawable background, together with the outside-touchable and focusable
        // settings, lets a tap outside the popup close it.
        activity.datePickerPopup.setBackgroundDrawable(new BitmapDrawable());
        activity.datePickerPopup.setOutsideTouchable(true);
        activity.datePickerPopup.setFocusable(true);
        // Gravity value 80 is BOTTOM, so the picker is shown against the bottom edge, anchored on
        // the page scroll view.
        activity.datePickerPopup.showAtLocation(activity.pageScroll, 80, 0, 0);
        DateSelectListener screenInfo = new DateSelectListener(activity);
        DatePickerView dateWheel = new DatePickerView(pickerView);
        dateWheel.screenHeight = screenInfo.screenHeight;
        // A null or empty date opens the wheel at currentDate, formatted the same way as the
        // labels.
        if (date == null || "".equals(date)) {
            date = AppUtils.formatDate(activity.currentDate);
        }
        Calendar calendar = Calendar.getInstance();
        // The string is parsed only if it passes the yyyy-MM-dd check. A failing check or a
        // ParseException leaves the calendar at the time of Calendar.getInstance.
        if (DateFormatChecker.isValid(date, "yyyy-MM-dd")) {
            try {
                calendar.setTime(activity.dateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the month passed on is
        // zero-based.
        dateWheel.setDate(calendar.get(1), calendar.get(2), calendar.get(5));
        // The confirm listener gets both the target text view and the wheel, so it can write the
        // chosen date into the view.
        confirmButton.setOnClickListener(new DatePickerConfirmListener(activity, dateView, dateWheel));
    }

    /**
     * Reset the background of the range tabs
     *
     * @param activity PaymentStatisticActivity
     */
    static void clearRangeSelection(PaymentStatisticActivity activity) {
        // Resets all four range tabs to the content background, so no tab stays highlighted.
        int color = activity.getResources().getColor(R.color.content_background);
        activity.customText.setBackgroundColor(color);
        activity.nearby7Text.setBackgroundColor(color);
        activity.nearby30Text.setBackgroundColor(color);
        activity.nearbyYearText.setBackgroundColor(color);
    }

    /**
     * Show the popup for choosing a custom duration
     *
     * @param activity PaymentStatisticActivity
     */
    static void showDurationPopup(PaymentStatisticActivity activity) {
        // "layout_inflater" is the system service name for LayoutInflater.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        View popupView = inflater.inflate(R.layout.pop_statistic_duration, null);
        TextView startText = (TextView) popupView.findViewById(R.id.statistic_duration_start);
        TextView endText = (TextView) popupView.findViewById(R.id.statistic_duration_end);
        Button cancelButton = (Button) popupView.findViewById(R.id.statistic_duration_cancel);
        Button confirmButton = (Button) popupView.findViewById(R.id.statistic_duration_confirm);
        // Start and end both default to currentDate.
        startText.setText(AppUtils.formatDate(activity.currentDate));
        endText.setText(AppUtils.formatDate(activity.currentDate));
        activity.durationPopup = new PopupWindow(popupView, -2, -2);
        activity.durationPopup.setBackgroundDrawable(new BitmapDrawable());
        activity.durationPopup.setOutsideTouchable(true);
        activity.durationPopup.setFocusable(true);
        // Gravity value 17 is CENTER, so the range popup opens in the middle of the page.
        activity.durationPopup.showAtLocation(activity.pageScroll, 17, 0, 0);
        // The start and end texts get separate listener classes, and each is passed the inflater
        // and its own text view.
        startText.setOnClickListener(new StatisticPeriodClickListener(activity, inflater, startText));
        endText.setOnClickListener(new StatisticPeriodSelectListener(activity, inflater, endText));
        confirmButton.setOnClickListener(new DateRangeConfirmListener(activity, startText, endText));
        cancelButton.setOnClickListener(new DismissPopupListener(activity));
    }

    /**
     * Show income, payment and balance sums
     *
     * @param activity PaymentStatisticActivity
     */
    static void showSum(PaymentStatisticActivity activity) {
        // A null record list counts as a sum of 0.0.
        double paymentSum;
        if (activity.paymentRecords != null) {
            paymentSum = 0.0;
            // The raw lists are iterated as Measurement, so every element must be a Measurement or
            // the loop throws ClassCastException.
            for (Measurement record : (List<Measurement>) activity.paymentRecords) {
                paymentSum = record.value + paymentSum;
            }
        } else {
            paymentSum = 0.0;
        }
        double incomeSum;
        if (activity.incomeRecords != null) {
            incomeSum = 0.0;
            for (Measurement record : (List<Measurement>) activity.incomeRecords) {
                incomeSum = record.value + incomeSum;
            }
        } else {
            incomeSum = 0.0;
        }
        // the lists sit in a ScrollView, where a ListView measures one row only
        BookKeepListAdapter.fitHeight(activity.incomeListView);
        BookKeepListAdapter.fitHeight(activity.paymentListView);
        // Grouping was turned off in onCreate, so a total such as 1234.5 shows without a thousands
        // separator.
        activity.incomeSumText.setText(activity.numberFormat.format(incomeSum));
        activity.paymentSumText.setText(activity.numberFormat.format(paymentSum));
        new StringBuilder("the incomeSum -->> ").append(incomeSum).append(" and the paymentSum -->> ").append(paymentSum);
        // For example, income records 100 and 50 against payments of 120 give a balance of 30.
        double balance = incomeSum - paymentSum;
        activity.sumText.setText(activity.numberFormat.format(balance));
        new StringBuilder("the sum -->> ").append(balance).append(" and the format sum -->> ").append(activity.numberFormat.format(balance));
        // Only a strictly positive balance gets the income colour and the profit icon. A balance
        // of exactly 0, or any negative one, gets the payment colour and the loss icon.
        if (balance > 0.0) {
            activity.sumLayout.setBackgroundResource(R.color.income_red);
            activity.sumImage.setImageResource(R.drawable.icon_profit_white);
        } else {
            activity.sumLayout.setBackgroundResource(R.color.payment_green);
            activity.sumImage.setImageResource(R.drawable.icon_loss_white);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any of the lookups below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_statistic);

        backButton = (ImageButton) findViewById(R.id.statistic_back);
        durationText = (TextView) findViewById(R.id.statistic_duration);
        customText = (TextView) findViewById(R.id.statistic_custom);
        nearby7Text = (TextView) findViewById(R.id.statistic_nearby_7);
        nearby30Text = (TextView) findViewById(R.id.statistic_nearby_30);
        nearbyYearText = (TextView) findViewById(R.id.statistic_nearby_year);

        sumText = (TextView) findViewById(R.id.statistic_sum);

        incomeSumText = (TextView) findViewById(R.id.statistic_income_sum);
        paymentSumText = (TextView) findViewById(R.id.statistic_payment_sum);
        sumImage = (ImageView) findViewById(R.id.statistic_sum_image);

        incomeListView = (ListView) findViewById(R.id.statistic_income_list);
        paymentListView = (ListView) findViewById(R.id.statistic_payment_list);

        pageScroll = (ScrollView) findViewById(R.id.payment_statistic_layout);
        bottomText = (TextView) findViewById(R.id.statistic_bottom);
        sumLayout = (RelativeLayout) findViewById(R.id.statistic_sum_layout);

        // format
        numberFormat.setGroupingUsed(false);

        // 监听
        backButton.setOnClickListener(backListener);
        // All four tabs share rangeListener.
        customText.setOnClickListener(rangeListener);
        nearby7Text.setOnClickListener(rangeListener);
        nearby30Text.setOnClickListener(rangeListener);
        nearbyYearText.setOnClickListener(rangeListener);

        // adapter
        incomeListView.setAdapter(incomeAdapter);
        // The adapters are set before the first load, so they are in place when it starts.
        paymentListView.setAdapter(paymentAdapter);

        // This is the last step, after the listeners and adapters are set. It runs rangeListener
        // for the seven-day tab as a user tap would, which is the only place onCreate starts a
        // load.
        nearby7Text.performClick();

    }

}
