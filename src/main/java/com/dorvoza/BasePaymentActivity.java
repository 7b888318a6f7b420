/*
 * Shared base for payment entry screens: it builds the click listeners that subclasses attach to
 * their views, shows a centered popup for choosing how a payment was made and another holding a
 * date picker, and writes the results of InputActivity back into the description and amount views.
 * The listener objects keep a reference to this activity and read or write its protected views and
 * popup fields, so subclasses must assign amountView, descriptionView and paymentWayView before
 * those listeners fire. Each show method replaces the stored popup, and the listeners dismiss
 * whichever popup was stored last.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.base.BaseActivity;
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

public class BasePaymentActivity extends BaseActivity
{

    protected PopupWindow paymentWayPopup;

    protected PopupWindow timePickerPopup;

    protected View.OnClickListener paymentWayListener;

    protected View.OnClickListener paymentWayItemListener;

    /**
     * Parses the date already shown in the target view; its pattern must match the one
     * DateFormatChecker checks in showTimePicker.
     */
    protected DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Formats the returned amount; onCreate switches grouping off, so 1234.5 shows as plain digits
     * without separators.
     */
    protected NumberFormat numberFormat = NumberFormat.getInstance();

    protected TextView amountView;

    protected TextView descriptionView;

    protected TextView paymentWayView;

    /**
     * Request codes sent by DescriptionClickListener and SumClickListener and matched in
     * onActivityResult to decide which view receives the result.
     */
    int descRequestCode = 100;

    int sumRequestCode = 101;

    protected View.OnClickListener descriptionClickListener;

    protected View.OnClickListener sumClickListener;

    /**
     * The listeners are built here, before onCreate, so subclasses can attach them as soon as
     * their views exist; paymentWayListener is a BackClickListener and so calls onBackPressed.
     */
    public BasePaymentActivity()
    {
        paymentWayListener = new BackClickListener(this);
        paymentWayItemListener = new PaymentWayItemClickListener(this);
        descriptionClickListener = new DescriptionClickListener(this);
        sumClickListener = new SumClickListener(this);
    }

    protected final void showPaymentWayPopup(View parentView)
    {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View paymentWayPopupView = mLayoutInflater.inflate(R.layout.payment_way_pop, null);
        TextView cash = (TextView) paymentWayPopupView.findViewById(R.id.payment_cash);
        TextView bankCard = (TextView) paymentWayPopupView.findViewById(R.id.payment_bank_card);
        TextView onCredit = (TextView) paymentWayPopupView.findViewById(R.id.payment_on_credit);
        TextView repayDebt = (TextView) paymentWayPopupView.findViewById(R.id.payment_repay_debt);

        paymentWayPopup = new PopupWindow(paymentWayPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow dismisses on outside touches only when it has a background, so the empty
        // drawable is needed alongside setOutsideTouchable.
        paymentWayPopup.setBackgroundDrawable(new BitmapDrawable());
        paymentWayPopup.setOutsideTouchable(true);
        paymentWayPopup.setFocusable(Boolean.TRUE);
        paymentWayPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // All four options share one listener, which tells them apart by view id, sets
        // paymentWayView and dismisses this popup.
        cash.setOnClickListener(paymentWayItemListener);
        bankCard.setOnClickListener(paymentWayItemListener);
        onCredit.setOnClickListener(paymentWayItemListener);
        repayDebt.setOnClickListener(paymentWayItemListener);
    }

    protected final void showTimePicker(View paymentWayPopupView, TextView view)
    {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View timePickerPopupView = mLayoutInflater.inflate(R.layout.timepicker, null);
        ImageButton confirm = (ImageButton) timePickerPopupView.findViewById(R.id.timerpicker_confirm);

        timePickerPopup = new PopupWindow(timePickerPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timePickerPopup.setBackgroundDrawable(new BitmapDrawable());
        timePickerPopup.setOutsideTouchable(true);
        timePickerPopup.setFocusable(Boolean.TRUE);
        // The anchor view serves only to reach its window; Gravity.CENTER with zero offsets
        // centers the popup on screen.
        timePickerPopup.showAtLocation(paymentWayPopupView, Gravity.CENTER, 0, 0);

        DateSelectListener dateSelectListener = new DateSelectListener(this);
        DatePickerView dateView = new DatePickerView(timePickerPopupView);
        dateView.screenHeight = dateSelectListener.screenHeight;
        String dateContent = view.getText().toString();

        // Default to today when no date has been entered yet
        if (dateContent == null || "".equals(dateContent))
        {
            dateContent = AppUtils.formatDate(new Date());
        }

        Date paymentDate;
        Calendar calendar = Calendar.getInstance();
        // If the text does not match yyyy-MM-dd, or parsing fails, calendar keeps the current time
        // and the picker opens on today; Calendar.MONTH is zero-based and is passed to setDate
        // unchanged.
        if(DateFormatChecker.isValid(dateContent, "yyyy-MM-dd")) {
            try
            {
                paymentDate = dateFormat.parse(dateContent);
                calendar.setTime(paymentDate);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }


        dateView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The confirm button writes the picked date into the same view that supplied the start
        // date, then dismisses timePickerPopup.
        confirm.setOnClickListener(new TimePickConfirmListener(this, view, dateView));
    }

    protected final void showToast(String arg)
    {
        Toast.makeText(this, arg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // data is read only on RESULT_OK, so a cancelled input screen that returns no Intent never
        // reaches getStringExtra.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == descRequestCode)
            {
                String content = data.getStringExtra("inputContentKey");
                descriptionView.setText(content);
            }
            else if (requestCode == sumRequestCode)
            {
                double content = data.getDoubleExtra("inputContentKey", 0.0);
                // Zero, a missing extra (default 0.0) or a negative value leaves the amount view
                // unchanged; a positive value also switches it to bold 38dp text.
                if(content > 0) {
                    amountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                    amountView.setText(numberFormat.format(content));
                }
            }
        }

        // Runs for every result, including cancelled ones and unknown request codes.
        AppUtils.hideKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before any amount is formatted; it changes only this activity's own
        // NumberFormat instance.
        numberFormat.setGroupingUsed(false);
    }
}
