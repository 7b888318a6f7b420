/*
 * Search screen over repair stations. It wires the search field, the start and clear buttons and
 * the result list to listener objects that take this activity. stationAdapter is created when the
 * field is initialised and attached in onCreate. The system back key opens the station list before
 * finishing this screen.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dorvoza.base.BaseActivity;

/**
 * 维修站列表搜索界面
 */
public class SearchActivity extends BaseActivity {

	//日志标记
	private static final String tag = SearchActivity.class.getName();
	
	private ImageButton backButton;
	
	EditText searchEdit;
	
	private ImageButton startButton;
	
	private ListView stationList;
	
	//删除按钮
	private ImageButton deleteButton;
	
	/**
	 * Created with the activity before onCreate runs, then bound to stationList.
	 */
	RepairStationAdapter stationAdapter = new RepairStationAdapter(this);
	
	private View.OnClickListener backClickListener = new SearchToStationListClick(this);
	
	private View.OnClickListener startClickListener = new SearchRefreshClick(this);
	
	private View.OnClickListener deleteClickListener = new SearchClearClick(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
	
	@Override
	public void onBackPressed() {
		// Starts StationListActivity and then lets super finish this screen, so system back always
		// opens the station list.
		startActivity(new Intent(SearchActivity.this, StationListActivity.class));
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search);
		
		backButton = (ImageButton)findViewById(R.id.search_back);
		searchEdit = (EditText)findViewById(R.id.search_content);
		startButton = (ImageButton)findViewById(R.id.search_start);
		stationList = (ListView)findViewById(R.id.search_station_list);
		deleteButton = (ImageButton)findViewById(R.id.search_delete);
		
		backButton.setOnClickListener(backClickListener);
		startButton.setOnClickListener(startClickListener);
		stationList.setAdapter(stationAdapter);
		stationList.setOnItemClickListener(itemClickListener);
		deleteButton.setOnClickListener(deleteClickListener);
	}
}
