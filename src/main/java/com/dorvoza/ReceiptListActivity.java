/*
 * Lists the receipts of one type, chosen by the "receiptTypeKey" extra. The first page loads in
 * ReceiptListLoadTask, and further pages load through the LoadMoreListView listener. Tasks and
 * listeners call the static helpers to toggle progress, error and empty-list views. pageIndex is
 * static, so it is shared by all instances and reset only in onDestroy.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvoza.base.BaseActivity;
import com.markupartist.android.widget.LoadMoreListView;
import com.markupartist.android.widget.OnLoadMoreListener;

import java.util.List;

/**
 * 票据列表Activity
 */
public class ReceiptListActivity extends BaseActivity {
	
	static final String tag = ReceiptListActivity.class.getName();

	/**
	 * Static and overwritten in each onCreate from the intent extra.
	 */
	private static String receiptType = null;
	
	/**
	 * Static page counter; it keeps its value beyond one instance until onDestroy sets it back to
	 * 0.
	 */
	static int pageIndex = 0;
	
	private ImageButton backButton;
	
	private TextView titleView;
	
	private Button uploadButton;
	
	LoadMoreListView receiptListView;
	
	ProgressBar progressBar;
	
	ImageView emptyImage;
	
	//票据类型代码, 1: LNG, 2: 加油, 3: 维修
	int receiptTypeCode;
	
	String typeName;
	
	List receipts;
	
	ReceiptListAdapter receiptAdapter;
	
	ImageLoader imageLoader;
	
	private View.OnClickListener backClickListener = new ReceiptListBackClickListener(this);
	
	private View.OnClickListener uploadClickListener = new ReceiptListUploadClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ReceiptListItemClickListener(this);
	
	private OnLoadMoreListener loadMoreListener = new ReceiptListRefreshHandler(this);
	
	/**
	 * Shows the error exactly as showMoreLoadError does, through showError(true, msg).
	 */
	static void showLoadError(ReceiptListActivity activity, String msg) {
		activity.showError(true, msg);
	}
	
	static void setProgressVisible(ReceiptListActivity activity, boolean isVisible) {
		
		if(isVisible) {
			activity.progressBar.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
	static void showMoreLoadError(ReceiptListActivity activity, String msg) {
		activity.showError(true, msg);
	}
	
	/**
	 * Blocks the calling thread for 500 ms; an interruption is printed and then ignored.
	 */
	static void sleepBriefly() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	static void hideError(ReceiptListActivity activity) {
		activity.showError(false, null);
	}
	
	static void showEmptyImage(ReceiptListActivity activity) {
		activity.emptyImage.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK from a launched activity closes this list; requestCode is not checked.
		if(resultCode==Activity.RESULT_OK)
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.receipt_list);
		
		backButton = (ImageButton)findViewById(R.id.receipt_list_back);
		titleView = (TextView)findViewById(R.id.receipt_list_title);
		uploadButton = (Button)findViewById(R.id.receipt_list_upload);
		receiptListView = (LoadMoreListView)findViewById(R.id.receipt_list_list);
		progressBar = (ProgressBar)findViewById(R.id.receipt_list_progressbar);
		emptyImage = (ImageView)findViewById(R.id.receipt_empty_list_pic);
		
		Intent intent = getIntent();
		
		//赋值图片缓存实例
		imageLoader = ImageLoader.getInstance();
		
		//设置事件监听器
		receiptListView.setOnItemClickListener(itemClickListener);
		receiptListView.setOnLoadMoreListener(loadMoreListener);
		
		//实例化票据列表以及适配器, 以绑定予列表
		receiptAdapter = new ReceiptListAdapter(this);
		receiptListView.setAdapter(receiptAdapter);
		
		receiptType = intent.getStringExtra("receiptTypeKey");
		//根据选择的票据类型不同, 初始化界面组件的文字
		if("lngDataKey".equals(receiptType)) {
			titleView.setText(getString(R.string.lng_receipt));
			typeName = getString(R.string.lng_station_e);
			receiptTypeCode = 1;
		} else if("fuelDataKey".equals(receiptType)) {
			titleView.setText(getString(R.string.fuel_receipt));
			typeName = getString(R.string.fuel);
			receiptTypeCode = 2;
		} else if("repairDataKey".equals(receiptType)) {
			titleView.setText(getString(R.string.repair_receipt));
			typeName = getString(R.string.repair_station);
			receiptTypeCode = 3;
		}
		
		//开启线程请求后台数据
		new ReceiptListLoadTask(this, receiptTypeCode, null).execute();
		
		backButton.setOnClickListener(backClickListener);
		uploadButton.setOnClickListener(uploadClickListener);
		
		// Runs after setContentView so the error views exist in the layout.
		bindErrorViews();
	}
	
	@Override
	protected void onDestroy() {
		//销毁页面时把页索引重置为初始页
		pageIndex = 0;
		super.onDestroy();
	}
}
