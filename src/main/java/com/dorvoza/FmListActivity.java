/*
 * Lists broadcast messages of one type, chosen by the "fmKey" extra. "systemFm" and "privateFm"
 * load stored public or private messages from the account's AppDatabase, while "roadFm" only sets
 * the title. onStart registers FmMessageReceiver for the matching broadcast action, and onStop
 * unregisters it for the same two types. On back, the list's channel is marked read; when the page
 * was opened from a notification, the app restarts from SplashActivity instead.
 */
package com.dorvoza;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.util.cache.AppDatabase;
import com.markupartist.android.widget.LoadMoreListView;

import java.util.List;

public class FmListActivity extends BaseActivity {

	static final String TAG = FmListActivity.class.getName();

	// 标题
	private TextView titleText;

	private View headerView;
	
	// 返回按钮
	private ImageButton backButton;

	// 清空按钮
	private Button clearButton;

	// list view
	LoadMoreListView listView;

	// 适配器
	FmListAdapter adapter;

	// 消息
	List messages;

	// 消息类型
	String fmType;

	private FmMessageReceiver receiver = new FmMessageReceiver(this, (byte) 0);

	/**
	 * Set from "fromNotifyKey", and false when absent. It decides whether back returns normally or
	 * restarts from the splash screen.
	 */
	private boolean fromNotify = false;

	// 返回键点击事件
	private View.OnClickListener backListener = new FmListBackListener(this);

	// item点击事件
	private AdapterView.OnItemClickListener itemClickListener = new FmListItemClickListener(
			this);

	// 清空点击事件
	private View.OnClickListener clearListener = new ClearFmClickListener(this);

	@Override
	public void onBackPressed() {
		// On this path no messages are marked read.
		if (fromNotify) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		} else {
			// A switch on a String throws NullPointerException when fmType is null, so the intent
			// must carry "fmKey". "roadFm" marks nothing read.
			switch (fmType) {
			case "systemFm":
				AppDatabase.getInstance(DorvoZaApplication.accountId).markMessagesRead(
						"channel.public");
				break;
			case "privateFm":
				AppDatabase.getInstance(DorvoZaApplication.accountId).markMessagesRead(
						"channel.private");
				break;
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView = getLayoutInflater().inflate(R.layout.activity_fm_list, null);
		setContentView(headerView);
		{
			backButton = (ImageButton) findViewById(R.id.fm_list_back);
			titleText = (TextView) findViewById(R.id.fm_list_title);
			clearButton = (Button) findViewById(R.id.fm_list_clear);
			listView = (LoadMoreListView) findViewById(R.id.fm_list);
		}

		Intent intent = getIntent();
		fmType = intent.getStringExtra("fmKey");
		fromNotify = intent.getBooleanExtra("fromNotifyKey",
				false);

		switch (fmType) {
		case "systemFm":
			titleText.setText(getString(R.string.system_fm));
			// For "roadFm", messages stays null.
			messages = AppDatabase.getInstance(DorvoZaApplication.accountId).listPublicMessages();
			break;
		case "roadFm":
			titleText.setText(getString(R.string.road_fm));
			break;
		case "privateFm":
			titleText.setText(getString(R.string.private_fm));
			messages = AppDatabase.getInstance(DorvoZaApplication.accountId)
					.listPrivateMessages();
			break;
		}

		adapter = new FmListAdapter(this, this);

		listView.setAdapter(adapter);

		backButton.setOnClickListener(backListener);

		clearButton.setOnClickListener(clearListener);

		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		switch (fmType) {
		case "systemFm":
			// Registered here and removed in onStop, so new messages of this type reach the
			// receiver only between those two calls.
			registerReceiver(
					receiver,
					new IntentFilter(
							"com.dorvoza.mainActivity.public.message.receiver.action"));
			break;
		case "privateFm":
			registerReceiver(
					receiver,
					new IntentFilter(
							"com.dorvoza.mainActivity.private.message.receiver.action"));
			break;
		}
	}

	@Override
	protected void onStop() {
		// onStart registered the receiver for these two types only.
		if ("systemFm".equals(fmType) || "privateFm".equals(fmType)) {
			unregisterReceiver(receiver);
		}
		super.onStop();
	}
}
