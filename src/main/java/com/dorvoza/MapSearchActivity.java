/*
 * Search screen with an auto-complete input, a result list and a no-data hint. Typing goes to
 * MapSearchTextWatcher, and results are shown through MapSearchAdapter. Taps on a result go to
 * MapSearchItemClickListener, and the delete and cancel buttons have their own listeners. The
 * input, the hint, searchData and the adapter are package-private, so those listener classes can
 * reach them through the activity they receive. showNoData switches the hint between visible and
 * gone.
 */
package com.dorvoza;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.util.data.SearchState;

/**
 * Every listener and the adapter are built at construction with this activity, before any view
 * exists; onCreate attaches them once the views are found.
 */
public class MapSearchActivity extends BaseActivity {

    /**
     * 日志标识
     */
    static final String TAG = MapSearchActivity.class.getName();
    
    /**
     * 搜索内容框
     */
    AutoCompleteTextView searchInput;
    
    /**
     * 无数据提示
     */
    TextView noDataText;
    
    /**
     * 删除按钮
     */
    private ImageButton deleteButton;
    
    /**
     * 取消按钮
     */
    private Button cancelButton;
    
    /**
     * 结果列表
     */
    private ListView resultList;
    
    /**
     * 搜索数据
     */
    SearchState searchData;
    
    /**
     * 结果适配器
     */
    MapSearchAdapter resultAdapter = new MapSearchAdapter(this);

    /**
     * click事件监听器
     */
    private View.OnClickListener deleteClickListener = new MapSearchClearClickListener(this);
    private View.OnClickListener cancelClickListener = new MapSearchBackClickListener(this);
    
    /**
     * 文本监听器
     */
    private TextWatcher textWatcher = new MapSearchTextWatcher(this);
    
    /**
     * 点击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new MapSearchItemClickListener(this);

    /**
     * 显示或隐藏无数据提示
     * @param show
     */
    final void showNoData(boolean show) {
        // GONE rather than INVISIBLE, so the hidden hint takes no layout space.
        if (show) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * activity创建
     * @param savedInstanceState 
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置布局
		setContentView(R.layout.map_search);
		
		// 获取各个控件
		searchInput = (AutoCompleteTextView) this.findViewById(R.id.map_search_content);
		noDataText = (TextView) this.findViewById(R.id.map_search_no_data);
		deleteButton = (ImageButton) this.findViewById(R.id.map_search_delete);
		cancelButton = (Button) this.findViewById(R.id.map_search_cancel);
		resultList = (ListView) this.findViewById(R.id.map_search_list);
		
		// 设置监听器
        deleteButton.setOnClickListener(deleteClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        // The list gets its adapter before the text watcher is added, so a watcher callback always
        // finds the adapter attached.
        resultList.setAdapter(resultAdapter);
        searchInput.addTextChangedListener(textWatcher);
        resultList.setOnItemClickListener(itemClickListener);
	}
	
}
