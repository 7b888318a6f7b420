/*
 * Form screen for creating or editing an income Transaction. onCreate binds the views and
 * listeners, then either starts a new Transaction dated today or fills the form from the one
 * passed under "incomeKey". When editing, it also selects the record's category by simulating a
 * click on the matching layout. validateInput checks the amount and the category and then copies
 * the form's text into income, and resetTypeBackgrounds clears the highlight from all five
 * category layouts. The two category rows are sized to a quarter of the screen width.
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

public class IncomeActivity extends BasePaymentActivity {

	private static final String className = IncomeActivity.class.getName();

	// Checks the amount and category, then copies the form values into the income record
	static boolean validateInput(IncomeActivity activity) {
		// If the amount is empty, or the category is null or empty, a toast is shown and false is
		// returned with income left unchanged. Double.parseDouble throws NumberFormatException for
		// non-numeric text such as "12,5".
		boolean valid = false;
		String amount = activity.amountView.getText().toString();
		if ("".equals(amount)) {
			activity.showToast(activity.getString(R.string.please_input_sum));
		} else if (activity.income.category != null && !"".equals(activity.income.category)) {
			String date = activity.dateText.getText().toString();
			String regular = activity.regularText.getText().toString();
			String description = activity.descriptionView.getText().toString();
			String way = activity.paymentWayView.getText().toString();
			activity.income.amount = Double.parseDouble(amount);
			activity.income.date = AppUtils.parseDate(date);
			activity.income.regular = regular;
			activity.income.description = description;
			activity.income.way = way;
			valid = true;
		} else {
			activity.showToast(activity.getString(R.string.choose_payment_type));
		}
		return valid;
	}

	static void resetTypeBackgrounds(IncomeActivity activity) {
		// Painting all five category layouts with the plain content color leaves none of them
		// looking selected.
		int color = activity.getResources().getColor(R.color.content_background);
		activity.shippingLayout.setBackgroundColor(color);
		activity.salaryLayout.setBackgroundColor(color);
		activity.reimbursementLayout.setBackgroundColor(color);
		activity.bonusLayout.setBackgroundColor(color);
		activity.otherLayout.setBackgroundColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income);

		rootView = (RelativeLayout) findViewById(R.id.income_root_view);
		backButton = (ImageButton) findViewById(R.id.income_back);
		saveButton = (ImageButton) findViewById(R.id.income_save);
		amountView = (TextView) findViewById(R.id.income_sum);
		
		typeLayout1 = (LinearLayout) findViewById(R.id.income_type_layout_1);
		typeLayout2 = (LinearLayout) findViewById(R.id.income_type_layout_2);
		shippingLayout = (LinearLayout) findViewById(R.id.income_shipping);
		salaryLayout = (LinearLayout) findViewById(R.id.income_salary);
		reimbursementLayout = (LinearLayout) findViewById(R.id.income_reimbursement);
		bonusLayout = (LinearLayout) findViewById(R.id.income_bonus);
		otherLayout = (LinearLayout) findViewById(R.id.income_other);
		dateRow = (RelativeLayout) findViewById(R.id.income_date);
		wayRow = (RelativeLayout) findViewById(R.id.income_way);
		regularRow = (RelativeLayout) findViewById(R.id.income_regular);
		descriptionRow = (RelativeLayout) findViewById(R.id.income_description);
		dateText = (TextView) findViewById(R.id.income_date_content);
		paymentWayView = (TextView) findViewById(R.id.income_way_content);
		regularText = (TextView) findViewById(R.id.income_regular_content);
		descriptionView = (TextView) findViewById(R.id.income_description_content);

		scrollView = (ScrollView) findViewById(R.id.income_layout);
		bottomSaveButton = (Button) findViewById(R.id.income_save_bottom);
		
		Intent intent = getIntent();
		
		// The back button uses paymentWayListener, which is not declared in this class.
		backButton.setOnClickListener(paymentWayListener);
		saveButton.setOnClickListener(saveClickListener);
		bottomSaveButton.setOnClickListener(saveClickListener);
		shippingLayout.setOnClickListener(typeClickListener);
		salaryLayout.setOnClickListener(typeClickListener);
		reimbursementLayout.setOnClickListener(typeClickListener);
		bonusLayout.setOnClickListener(typeClickListener);
		otherLayout.setOnClickListener(typeClickListener);
		amountView.setOnClickListener(sumClickListener);
		wayRow.setOnClickListener(wayClickListener);
		dateRow.setOnClickListener(dateClickListener);
		// A missing "incomeKey" extra means a new entry; a present one switches the screen into
		// editing mode.
		income = (Transaction) intent.getSerializableExtra("incomeKey");
		if (income == null) {
			income = new Transaction();
			dateText.setText(AppUtils.formatDate(new Date()));
		} else {
			isEditing = true;
			
			// The stored amount is shown through numberFormat in bold at 38 dip.
			amountView.setText(numberFormat.format(income.amount));
			amountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
			String category = income.category;
			// performClick runs typeClickListener as if the user had tapped, so the normal
			// selection handling is reused. A category that matches none of the five strings
			// leaves no type selected.
			if (getString(R.string.shipping).equals(category)) {
				shippingLayout.performClick();
			}
			if (getString(R.string.salary).equals(category)) {
				salaryLayout.performClick();
			}
			if (getString(R.string.reimbursement).equals(category)) {
				reimbursementLayout.performClick();
			}
			if (getString(R.string.bonus).equals(category)) {
				bonusLayout.performClick();
			}
			if (getString(R.string.book_other).equals(category)) {
				otherLayout.performClick();
			}
			dateText.setText(AppUtils.formatDate(income.date));
			descriptionView.setText(income.description);
			paymentWayView.setText(income.way);
			regularText.setText(income.regular);
		}
		descriptionRow.setOnClickListener(descriptionClickListener);
		
		// Each category row gets a height of one quarter of the screen width; for example, a 1080
		// px wide screen gives 270 px rows.
		int height = AppUtils.getScreenWidth(this) / 4;
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) typeLayout1.getLayoutParams();
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) typeLayout2.getLayoutParams();
		param1.height = height;
		param2.height = height;
		typeLayout1.setLayoutParams(param1);
		typeLayout2.setLayoutParams(param2);
		
	}

	private View.OnClickListener saveClickListener = new IncomeSubmitClickListener(this);

	private View.OnClickListener typeClickListener = new IncomeCategoryClickListener(this);

	private View.OnClickListener wayClickListener = new IncomeClickListener(this);

	private View.OnClickListener dateClickListener = new IncomeClickListener2(this);

	private LinearLayout typeLayout1;
	private LinearLayout typeLayout2;
	LinearLayout shippingLayout;
	LinearLayout salaryLayout;
	//报销
	LinearLayout reimbursementLayout;
	LinearLayout bonusLayout;
	LinearLayout otherLayout;
	private RelativeLayout dateRow;
	
	private ImageButton saveButton;
	RelativeLayout rootView;
	TextView dateText;
	TextView regularText;
	ScrollView scrollView;
	
	/**
	 * The record being created or edited; validateInput writes the form values into it.
	 */
	Transaction income;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new IncomeLayoutListener(this);
	Runnable delayedTask = new IncomeScrollRunnable(this);
	Handler handler = new Handler();
	/**
	 * Set to true only when an existing income record was passed in.
	 */
	boolean isEditing;
	private ImageButton backButton;
	private Button bottomSaveButton;
	private RelativeLayout wayRow;
	private RelativeLayout regularRow;
	private RelativeLayout descriptionRow;
	
}
