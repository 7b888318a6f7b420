/*
 * Location picker offering a grid of hot places, a list of past locations, a search entry and a
 * jump to the current location. onCreate binds the grid to a ReflectiveArrayAdapter over hotList
 * and the history list to a SwitchLocationAdapter, attaches a listener object to each control, and
 * loads the account's saved landmarks into history last. Any screen started from here that returns
 * RESULT_OK makes this screen finish with RESULT_OK as well.
 */
package com.dorvoza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.swipelist.ReflectiveArrayAdapter;
import com.dorvoza.util.cache.AppDatabase;
import com.dorvoza.view.LandmarkListShortItemView;

import java.util.List;

public class SwitchLocationActivity extends BaseActivity
{
	private static final String TAG = SwitchLocationActivity.class.getName();
    private ImageButton backButton;
    private RelativeLayout searchLayout;
    private RelativeLayout currentLocationLayout;
    private GridView hotGrid;
    
    private ListView historyList;
    private SwitchLocationAdapter historyAdapter = new SwitchLocationAdapter(this); 
    List history;
    ReflectiveArrayAdapter hotAdapter;
    /**
     * Backs hotAdapter directly, so the grid shows whatever entries this list holds.
     */
    private List hotList = new SwitchLocationCityList(this);
    
    /**
     * The onActivityResult parameter of the same name shadows this field, and that method checks
     * only resultCode.
     */
    private final int requestCode = 100;
    private View.OnClickListener backClickListener = new SwitchLocationBackClickListener(this);
    private View.OnClickListener searchClickListener = new SwitchLocationSearchClickListener(this);
    private View.OnClickListener currentClickListener = new SwitchLocationConfirmClickListener(this);
    private AdapterView.OnItemClickListener hotItemClickListener = new SwitchLocationCityItemClickListener(this);
    private AdapterView.OnItemClickListener historyItemClickListener = new SwitchLocationItemClickListener(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Passing RESULT_OK on and finishing lets a pick made deeper in the chain close this
    	// picker too; other result codes leave it open.
    	if(resultCode == RESULT_OK){
    		setResult(RESULT_OK);
    		finish();
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_location);
        backButton = (ImageButton) findViewById(R.id.switch_location_back);
        searchLayout = (RelativeLayout) findViewById(R.id.switch_location_search);
        currentLocationLayout = (RelativeLayout) findViewById(R.id.switch_location_to_current);
        
        hotGrid = (GridView) findViewById(R.id.hot_list);
        
        historyList = (ListView) findViewById(R.id.switch_location_history_list);
        hotAdapter = new ReflectiveArrayAdapter(this, hotList, LandmarkListShortItemView.class);
        hotGrid.setAdapter(hotAdapter);
        hotGrid.setOnItemClickListener(hotItemClickListener);
        
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(historyItemClickListener);
        
        backButton.setOnClickListener(backClickListener);
        searchLayout.setOnClickListener(searchClickListener);
        currentLocationLayout.setOnClickListener(currentClickListener);
        
        // Loaded for the current account id, after both adapters are attached.
        history = AppDatabase.getInstance(DorvoZaApplication.accountId).listLandmarks();
    }
}
