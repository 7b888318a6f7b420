/*
 * Feedback screen that binds the content, contact and commit views but wires only the back button.
 * The system back key opens HomeActivity before closing this page.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorvoza.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

	private static final String TAG = FeedbackActivity.class
			.getName();

	// 返回键
	private ImageButton backButton;

	// 反馈信息
	private EditText contentEdit;

	private EditText contactEdit;

	private Button commitButton;

	// 返回键事件
	private View.OnClickListener backListener = new FeedbackBackListener(this);

	@Override
	public void onBackPressed() {
		// HomeActivity is started before super.onBackPressed finishes this activity, so the back
		// key always leads to the home screen.
		startActivity(new Intent(this, HomeActivity.class));
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		backButton = (ImageButton) findViewById(R.id.feedback_back);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		commitButton = (Button) findViewById(R.id.feedback_commit);

		backButton.setOnClickListener(backListener);
	}
}
