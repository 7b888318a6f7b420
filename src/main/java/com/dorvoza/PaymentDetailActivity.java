/*
 * Shows a read-only summary of one Transaction, either a payment or an income, taken from the
 * launching intent. showPayment reads the record, switches the header to income styling when it
 * came under the income key, picks a white category icon from the record's kind and category,
 * fills the text fields, and attaches the back, edit and delete listener objects. Those listeners
 * each hold this activity. When a started activity returns RESULT_OK, onActivityResult shows the
 * returned record and marks the screen as changed. With that flag set, onBackPressed finishes with
 * RESULT_OK instead of the default back behaviour.
 */
package com.dorvoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Transaction;
import com.dorvoza.util.AppUtils;

import java.text.NumberFormat;

/**
 * The request codes, the dialog field and the payment field are available to the listener objects
 * created with this activity.
 */
public class PaymentDetailActivity extends BaseActivity {
    
    /** ClassName */
    private static final String className = PaymentDetailActivity.class.getName();

    /** Back button */
    private ImageButton backButton;
    /** Edit button */
    private Button editButton;
    
    /** Title */
    private TextView titleText;
    /** Payment Type */
    private TextView typeText;
    /** Payment Date */
    private TextView dateText;
    /** Payment Way */
    private TextView wayText;
    /** Regular text */
    private TextView regularText;
    /** Description Text */
    private TextView descriptionText;
    /** Payment Type Title */
    private TextView typeTitleText;
    
    /** Payment Date Layout */
    private LinearLayout dateLayout;
    /** Type layout */
    private LinearLayout typeLayout;
    /** Regular layout */
    private LinearLayout regularLayout;
    /** Description layout */
    private LinearLayout descriptionLayout;
    /** Total sum */
    private LinearLayout sumLayout;
    
    /** Delete Button */
    private Button deleteButton;
    
    /** Type Image icon */
    private ImageView typeImage;
    
    /** Total amount */
    private EditText sumEdit;
    
     /** Payment */
    Transaction payment;
    
    /** confirm dialog */
    AlertDialog dialog;
    
    /** request code */
    private final int requestCode = 100;
    /** alternative request code */
    private final int altRequestCode = 101;
    
    /** Data changed */
    private boolean changed;
    
    /** Number format */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    
    /** 返回监听 */
    private View.OnClickListener backListener = new PaymentDetailBackClickListener(this);
    /** Edit button click */
    private View.OnClickListener editListener = new PaymentDetailEditClickListener(this);
    /** Delete payment click */
    private View.OnClickListener deleteListener = new PaymentDetailDeleteClickListener(this);

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // The layout must be set before the lookups below. showPayment runs last because it writes
        // into every view found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_detail);
        
        backButton = (ImageButton) findViewById(R.id.payment_detail_back);
        editButton = (Button) findViewById(R.id.payment_detail_edit);
        
        titleText = (TextView) findViewById(R.id.payment_detail_title);
        typeText = (TextView) findViewById(R.id.payment_detail_type);
        dateText = (TextView) findViewById(R.id.payment_detail_date);
        wayText = (TextView) findViewById(R.id.payment_detail_way);
        regularText = (TextView) findViewById(R.id.payment_detail_regular);
        descriptionText = (TextView) findViewById(R.id.payment_detail_description);
        
        dateLayout = (LinearLayout) findViewById(R.id.payment_detail_date_layout);
        typeLayout = (LinearLayout)  findViewById(R.id.payment_detail_type_layout);
        regularLayout = (LinearLayout)  findViewById(R.id.payment_detail_regular_layout);
        descriptionLayout = (LinearLayout)  findViewById(R.id.payment_detail_description_layout);
        
        deleteButton = (Button) findViewById(R.id.payment_detail_delete);
        sumLayout = (LinearLayout) findViewById(R.id.payment_detail_sum_layout);
        
        typeTitleText = (TextView)findViewById(R.id.payment_detail_type_title);
        
        typeImage = (ImageView) findViewById(R.id.payment_detail_type_image);
        
        sumEdit = (EditText) findViewById(R.id.payment_detail_sum);
        
        Intent intent = getIntent();
        // showPayment takes the Intent as a parameter so that onActivityResult can re-render from
        // its result data through the same path.
        showPayment(intent);
        
    }
    
    /**
     * Show payment detail data
     * 
     * @param intent Intent
     */
    private void showPayment(Intent intent) {
        
        // format
        numberFormat.setGroupingUsed(false);
        
        // get data key
        payment = (Transaction) intent.getSerializableExtra("paymentKey");
        // The "paymentKey" extra is tried first. Only if it is missing is "incomeKey" read, and
        // the sum background, type title and screen title switch to income resources. One of the
        // two extras must be present, or payment.category below is read on null.
        if(payment == null) {
            payment = (Transaction) intent.getSerializableExtra("incomeKey");
            sumLayout.setBackgroundResource(R.color.income_red);
            typeTitleText.setText(R.string.income_type);
            titleText.setText(R.string.income_detail);
        }
        
        // type image
        int resourceId = 0;
        String category = payment.category;
        // The icon table comes from payment.kind, not from which extra carried the record. Kind
        // "paymentKey" uses the payment table, and any other kind, including null, uses the income
        // table.
        if("paymentKey".equals(payment.kind)) {
            
            // Each if-else chain stops at the first match, for example a payment whose category
            // equals book_toll gets icon_tolls_white. A category matching none of the strings
            // leaves resourceId at 0.
            if(this.getString(R.string.book_fuel).equals(category)) {
                resourceId = R.drawable.icon_fuel_white;
            }
            
            else if(this.getString(R.string.book_gas).equals(category)) {
                resourceId = R.drawable.icon_gas_white;
            }
            
            else if(this.getString(R.string.book_parking).equals(category)) {
                resourceId = R.drawable.icon_parking_white;
            }
            
            else if(this.getString(R.string.book_toll).equals(category)) {
                resourceId = R.drawable.icon_tolls_white;
            }
            
            else if(this.getString(R.string.book_maintenance).equals(category)) {
                resourceId = R.drawable.icon_maintenance_white;
            }
            
            else if(this.getString(R.string.book_repair).equals(category)) {
                resourceId = R.drawable.icon_repair_white;
            }
            
            else if(this.getString(R.string.book_violation).equals(category)) {
                resourceId = R.drawable.icon_violation_white;
            }
            
            else if(this.getString(R.string.book_wof).equals(category)) {
                resourceId = R.drawable.icon_wof_white;
            }
            
            else if(this.getString(R.string.salary).equals(category)) {
                // The salary category appears in both the payment and the income tables, with the
                // same icon.
                resourceId = R.drawable.icon_salary_white;
            }
            
            else if(this.getString(R.string.book_loan).equals(category)) {
                resourceId = R.drawable.icon_loan_white;
            }
            
            else if(this.getString(R.string.book_insurance).equals(category)) {
                resourceId = R.drawable.icon_insurance_white;
            }
            
            else if(this.getString(R.string.book_other).equals(category)) {
                resourceId = R.drawable.icon_other_white;
            }
        }
        
        else {
            // The income table recognises only shipping, salary, reimbursement, bonus and other.
            if(this.getString(R.string.shipping).equals(category)) {
                resourceId = R.drawable.icon_shipping_white;
            }
            
            else if(this.getString(R.string.salary).equals(category)) {
                resourceId = R.drawable.icon_salary_white;
            }
            
            else if(this.getString(R.string.reimbursement).equals(category)) {
                resourceId = R.drawable.icon_reimbursement_white;
            }
            
            else if(this.getString(R.string.bonus).equals(category)) {
                resourceId = R.drawable.icon_bonus_white;
            }
            
            else if(this.getString(R.string.book_other).equals(category)) {
                resourceId = R.drawable.icon_other_white;
            }
        }
        
        // set type image icon
        typeImage.setImageResource(resourceId);
        // payment type
        typeText.setText(payment.category);
        // amount
        sumEdit.setText(numberFormat.format(payment.amount));
        // date
        dateText.setText(AppUtils.formatDate(payment.date));
        // payment way
        wayText.setText(payment.way);
        // regular
        regularText.setText(payment.regular);
        // description
        descriptionText.setText(payment.description);
        
        // register listener
        backButton.setOnClickListener(backListener);
        // The listeners are attached again each time showPayment runs, including after
        // onActivityResult. The same listener objects are reused, so clicks still reach one
        // handler each.
        editButton.setOnClickListener(editListener);
        deleteButton.setOnClickListener(deleteListener);
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Any request code counts, as long as the result is RESULT_OK. The returned data must
        // carry one of the two record keys, because it goes straight into showPayment. A non-OK
        // result leaves both the screen and the changed flag untouched.
        if (resultCode == Activity.RESULT_OK) {
            // if ok, data changed
            changed = true;
            // set changed
            showPayment(data);
        }
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
          
          // Only after a successful edit does back set RESULT_OK, with an Intent aimed at
          // BookKeepListActivity, and then finish. Otherwise the platform's default back handling
          // runs and no result is set here.
          if(changed) {
              Intent intent = new Intent(PaymentDetailActivity.this, BookKeepListActivity.class);
              setResult(Activity.RESULT_OK, intent);
              finish();
          } else {
              super.onBackPressed();
          }
          
      }

}
