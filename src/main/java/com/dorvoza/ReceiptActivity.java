/*
 * Displays one fuel receipt passed in the intent under "receiptDataKey": its type label, station,
 * date, total and, when its status equals the refused string, the rejection reason. It then starts
 * a task that fills the verify list through adapter. A full-screen preview image is shown or
 * hidden by setPreviewVisible, and back hides it before leaving. previewBitmap is recycled in
 * onDestroy.
 */
package com.dorvoza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.FuelReceipt;
import com.dorvoza.util.AppUtils;
import com.dorvoza.view.commen.MatrixImageView;
import com.dorvoza.view.commen.OnSingleTapListener;

import java.util.List;

public class ReceiptActivity extends BaseActivity {
	static final String tag = ReceiptActivity.class.getName();
	
	private ImageButton backButton;
	
	private TextView tipView, photoView, typeView, lngNameView, createAtView, consumeView;
	
	private ListView verifyList;
	
	MatrixImageView previewImage;
	
	ProgressBar progressBar;
	
	List verifyItems;
	
	Bitmap previewBitmap;
	
	FuelReceipt receiptData;
	
	/**
	 * Created when the field is initialised and attached at the end of onCreate whether or not
	 * receipt data arrived.
	 */
	ReceiptEventAdapter adapter = new ReceiptEventAdapter(this);
	
	private View.OnClickListener backClickListener = new ReceiptBackClickListener(this);
	
	private View.OnClickListener photoClickListener = new ReceiptLoadClickListener(this);
	
	OnSingleTapListener selectListener = new ReceiptRetryListener(this);
	
	private View.OnClickListener previewClickListener = new ReceiptUploadClickListener(this);
	
	/**
	 * Only changes visibility; previewBitmap is kept until onDestroy.
	 */
	final void setPreviewVisible(boolean isVisible) {
		
		if(isVisible) {
			previewImage.setVisibility(View.VISIBLE);
			
		} else {
			previewImage.setVisibility(View.GONE);

		}
	}
	
	static void setProgressVisible(ReceiptActivity activity, boolean isVisible) {
		
		if(isVisible) {
			activity.progressBar.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(previewImage.getVisibility()==View.VISIBLE) {
			setPreviewVisible(false);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.receipt);
		
		backButton = (ImageButton)findViewById(R.id.receipt_back);
		photoView = (TextView)findViewById(R.id.receipt_photo);
		tipView = (TextView)findViewById(R.id.receipt_tip);
		typeView = (TextView)findViewById(R.id.receipt_type);
		lngNameView = (TextView)findViewById(R.id.receipt_lng_name);
		createAtView = (TextView)findViewById(R.id.receipt_create_at);
		consumeView = (TextView)findViewById(R.id.receipt_consume);
		verifyList = (ListView)findViewById(R.id.receipt_verify_list);
		previewImage = (MatrixImageView)findViewById(R.id.receipt_preview_layout);
		progressBar = (ProgressBar)findViewById(R.id.receipt_progressbar);
		
		Intent intent = getIntent();
		
		backButton.setOnClickListener(backClickListener);
		photoView.setOnClickListener(photoClickListener);
		findViewById(R.id.receipt_reupload).setOnClickListener(previewClickListener);
		
		receiptData = (FuelReceipt)intent.getSerializableExtra("receiptDataKey");
		// With no receipt in the intent the detail views keep their layout text, no events load
		// and the list gets the adapter as it is.
		if(receiptData!=null) {
			//初始化票据相关信息
			switch(receiptData.type) {
			case 1:
				typeView.setText(getString(R.string.lng_name));
				break;
			case 2:
				typeView.setText(getString(R.string.fuel_name));
				break;
			case 3:
				typeView.setText(getString(R.string.repair_station_name));				
			}
			
			lngNameView.setText(receiptData.station);
			createAtView.setText(AppUtils.formatDate(receiptData.date));
			// The total is shown through String.valueOf with no number formatting.
			consumeView.setText(String.valueOf(receiptData.total));
			
			// Compares the status text with the localized refused string, so the tip appears only
			// on an exact text match.
			if(getString(R.string.refused).equals(receiptData.status)) {
				String reason = receiptData.reason;
				
				tipView.setVisibility(View.VISIBLE);
				tipView.setText(reason);
			}
			
			//开启线程获得列表数据
			new ReceiptEventsLoadTask(this).execute();
		}
		
		verifyList.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		if(previewBitmap!=null)
			previewBitmap.recycle();
		super.onDestroy();
	}
}
