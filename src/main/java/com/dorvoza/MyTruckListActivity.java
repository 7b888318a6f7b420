/*
 * Shows the user's trucks in a grid filled by TruckListLoadTask. onCreate binds the grid, the
 * progress bar and the edit button, gets the vibrator, sets each column to half the screen width
 * and shows the progress bar. onResume starts a load whenever the truck list is null or empty.
 * onActivityResult reloads whenever a screen returns RESULT_OK, whatever the request code. The
 * package-private fields (trucks, loading, pageNumber, selectedIndex, vibratePattern) can be
 * reached by the task and listener classes, which receive the activity.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Vehicle;
import com.dorvoza.util.AppUtils;

import java.util.List;

public class MyTruckListActivity extends BaseActivity {

	static final String TAG = MyTruckListActivity.class.getName();

	TruckListAdapter truckAdapter;
	Button modifyButton;
	List<Vehicle> trucks;
	int pageNumber = 0;
	
    /**
     * 是否正在加载
     */
    boolean loading = false;
    Vibrator vibrator;
	int selectedIndex = 0;
	ProgressBar progressBar;
	/**
	 * 返回按钮
	 */
	private ImageButton backButton;
	/**
	 * 车辆列表
	 */
	private GridView truckGrid;
	/**
	 * Static, so it is shared by every instance and holds the width from the latest onCreate.
	 */
	private static int screenWidth;
	/**
	 * 点击事件监听器
	 */
	private View.OnClickListener backClickListener = new MyTruckListBackClickListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new MyTruckListItemClickListener(
			this);
	private View.OnClickListener modifyClickListener = new MyTruckListEditToggleListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MyTruckListItemLongClickListener(
			this);

	/**
	 * In Vibrator's pattern form this means wait 400 ms, then vibrate for 100 ms.
	 */
	long[] vibratePattern = { 400, 100 };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; only RESULT_OK starts a reload.
		if (resultCode == Activity.RESULT_OK) {
			new TruckListLoadTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.my_truck);

		backButton = (ImageButton) this.findViewById(R.id.my_truck_back);
		truckGrid = (GridView) this.findViewById(R.id.my_truck_list);
		progressBar = (ProgressBar) this
				.findViewById(R.id.my_truck_progressbar);
		modifyButton = (Button) this.findViewById(R.id.my_truck_modify);

		this.vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		truckAdapter = new TruckListAdapter(this);

		backButton.setOnClickListener(backClickListener);

		screenWidth = AppUtils.getScreenWidth(this);

		// Half the screen width per column, for example 540 pixels on a 1080-pixel screen.
		truckGrid.setColumnWidth(screenWidth / 2);
		truckGrid.setAdapter(truckAdapter);
		truckGrid.setOnItemClickListener(itemClickListener);
		truckGrid.setOnItemLongClickListener(itemLongClickListener);

		modifyButton.setOnClickListener(modifyClickListener);

		// Shown before onResume starts the first load.
		progressBar.setVisibility(View.VISIBLE);

		this.bindErrorViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loads only when there is no truck yet, so coming back with trucks already shown doesn't
		// reload; later reloads come from onActivityResult.
		if (this.trucks == null || this.trucks.size() == 0) {
			new TruckListLoadTask(this).execute();
		}
	}

}
