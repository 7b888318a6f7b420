/*
 * Generic single-field text input screen configured through intent extras: title, maximum length,
 * initial content, a watch mode and an input type. When an intent is present, the save button goes
 * to the confirm listener. Otherwise it goes to the error listener, and only the back listener is
 * attached in every case. The isPlateNum and isSumInput flags record the watch mode for the
 * listeners that receive this activity.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class InputActivity extends Activity {

	private String className = InputActivity.class.getName();

	private ImageButton backButton;

	ImageButton saveButton;

	private TextView titleView;

	private TextView maxLengthView;

	EditText contentEdit;

	boolean isPlateNum = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);

		backButton = (ImageButton) findViewById(R.id.input_back);
		saveButton = (ImageButton) findViewById(R.id.input_save);
		titleView = (TextView) findViewById(R.id.input_title);
		maxLengthView = (TextView) findViewById(R.id.input_max_length);
		contentEdit = (EditText) findViewById(R.id.input_content);

		Intent intent = getIntent();
		if (intent != null) {
			//title
			titleView.setText(intent.getStringExtra("inputTitleKey"));
			// With no "inputMaxKey" extra the maximum is 0: the length view shows 0 and the
			// LengthFilter(0) below blocks any new input.
			int maxLength = intent.getIntExtra("inputMaxKey", 0);

			maxLengthView.setText(String.valueOf(maxLength));

			contentEdit.setOnEditorActionListener(editorActionListener);

			String content = intent.getStringExtra("inputContentKey");
			if (content != null) {
				contentEdit.setText(content);
				// Selecting all text on focus lets typing replace the prefilled content.
				contentEdit.setSelectAllOnFocus(true);
			}
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(maxLength) };

			// The filter is set after setText, so prefilled content longer than the maximum is not
			// cut by it.
			contentEdit.setFilters(filters);

			String watchKey = intent.getStringExtra("inputTextWatchKey");
			if (watchKey != null) {
				// "inputPlateNum" only sets a flag, "inputSumKey" also attaches the amount
				// watcher, and any other key does nothing.
				switch (watchKey) {
				case "inputPlateNum":
					isPlateNum = true;
					break;
				case "inputSumKey":
					isSumInput = true;
					contentEdit.addTextChangedListener(textWatcher);
					break;
				}
			}
			int inputType = intent.getIntExtra("inputMethodKey", -1);
			// The default of -1 keeps the input type from the layout.
			if (inputType != -1) {
				contentEdit.setInputType(inputType);
			}

			// This is called after setInputType so the field stays multi-line whatever type was
			// applied.
			contentEdit.setSingleLine(false);

			saveButton.setOnClickListener(saveClickListener);
		} else {
			saveButton.setOnClickListener(emptySaveClickListener);
		}
		backButton.setOnClickListener(backClickListener);
		
	}

	private View.OnClickListener backClickListener = new InputBackClickListener(this);

	private View.OnClickListener saveClickListener = new InputConfirmClickListener(this);

	private View.OnClickListener emptySaveClickListener = new InputErrorClickListener(this);

	private TextView.OnEditorActionListener editorActionListener = new InputEditorActionListener(this);

	private TextWatcher textWatcher = new InputAmountTextWatcher(this);

	boolean isSumInput = false;
}
