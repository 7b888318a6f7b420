/*
 * Lists either bank cards or zhifubao accounts, chosen by the cardTypeKey extra, which sets the
 * static cardType to 1 or 0 and picks the item layout handed to BankCardListAdapter. Data is
 * loaded by a WalletDataTask built with this activity, once on creation and again after any
 * RESULT_OK result from another screen. The progress bar, empty backgrounds, error tip and data
 * lists are exposed as package-level helpers and fields.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class BankCardListActivity extends BaseActivity {
	
	static final String TAG = BankCardListActivity.class.getName();
	
	private TextView titleText;
	
	private ImageButton backButton;
	
	private ListView cardList;
	
	private Button addNewButton;
	
	ProgressBar progressBar;
	
	ImageView bankCardEmptyBg;
	
	ImageView zhifubaoEmptyBg;
	
	BankCardListAdapter adapter;
	
	List bankCardData;
	
	List zhifubaoData;
	
	// 1 for bank cards, 0 for zhifubao accounts
	static byte cardType = 0;
	
	private View.OnClickListener backClickListener = new BankCardBackClickListener(this);
	
	private View.OnClickListener addClickListener = new AddBankCardClickListener(this);
	
	/**
	 * Both error helpers go through BaseActivity.showError; hiding passes a null message.
	 */
	final void showErrorTip(String message){
		showError(true, message);
	}
	
	final void hideErrorTip(){
		showError(false, null);
	}
	
	final void showProgress(boolean visible){
		if(visible){
			progressBar.setVisibility(View.VISIBLE);
		}else{
			progressBar.setVisibility(View.GONE);
		}
	}
	
	final void showBankCardEmpty(boolean visible){
		if(visible){
			bankCardEmptyBg.setVisibility(View.VISIBLE);
		}else{
			bankCardEmptyBg.setVisibility(View.GONE);
		}
	}
	
	final void showZhifubaoEmpty(boolean visible){
		if(visible){
			zhifubaoEmptyBg.setVisibility(View.VISIBLE);
		}else{
			zhifubaoEmptyBg.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads for any request code; the returned object, or null when there is no data intent, is
	 * handed to the same task used on creation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			Serializable obj = null;
			if(data != null){
				obj = data.getSerializableExtra("bankorzhifubaodatakey");
			}
			new WalletDataTask(this, obj).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bank_card_list);
		
		titleText = (TextView)findViewById(R.id.bank_card_title);
		
		backButton = (ImageButton)findViewById(R.id.bank_card_back);
		
		cardList = (ListView)findViewById(R.id.bank_card_list);
		
		addNewButton = (Button)findViewById(R.id.bank_card_add_new);
		
		progressBar = (ProgressBar)findViewById(R.id.bank_card_progress);
		
		bankCardEmptyBg = (ImageView)findViewById(R.id.bank_card_list_empty_bg);
		
		zhifubaoEmptyBg = (ImageView)findViewById(R.id.zhifubao_list_empty_bg);
		
		String key = getIntent().getStringExtra("cardTypeKey");
		
		if("bankCardKey".equals(key)){
			titleText.setText(getString(R.string.bank_card));
			cardType = 1;
			adapter = new BankCardListAdapter(this, this, R.layout.bank_card_item);
		}else if("zhifubaoKey".equals(key)){
			titleText.setText(getString(R.string.zhifubao));
			cardType = 0;
			adapter = new BankCardListAdapter(this, this, R.layout.zhibubao_item);
		}
		
		backButton.setOnClickListener(backClickListener);
		
		addNewButton.setOnClickListener(addClickListener);
		
		adapter.animateOnDelete = false;
		
		cardList.setAdapter(adapter);
		
		// The first load passes null, as no returned object exists yet.
		new WalletDataTask(this, null).execute();
		
		bindErrorViews();
	}
}
