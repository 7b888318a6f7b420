/*
 * Receipt screen with a back button, three type entries (LNG, fuel and repair) and an upload
 * button. All three entries share one click listener, so any difference in how they are handled
 * rests on the View that onClick receives. Upload taps go to MyReceiptTypePopupClickListener. The
 * root layout and the popupWindow field are package-private, so classes in this package can reach
 * them through the activity.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;

public class MyReceiptActivity extends BaseActivity {

    /**
     * 日志标识 
     */
    private final static String TAG6 = MyReceiptActivity.class.getName();

    /**
     * 返回按钮
     */
    private ImageButton backButton;
    
    private LinearLayout lngLayout;
    
    private LinearLayout fuelLayout;
    
    private TextView repairText;
    
    private Button uploadButton;
    
    /**
     * 点击事件
     */
    private View.OnClickListener backClickListener = new MyReceiptBackClickListener(this);
    /**
     * Shared by all three type entries below.
     */
    private View.OnClickListener typeClickListener = new MyReceiptListClickListener(this);
    private View.OnClickListener uploadClickListener = new MyReceiptTypePopupClickListener(this);
    
    /**
     * popupWindow
     */
    PopupWindow popupWindow;
    
    /**
     *布局 
     */
    LinearLayout layout;
    
    /**
     * 创建activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.my_receipt);
        
        // The root layout is kept in a package-private field, unlike the other views.
        layout = (LinearLayout) this.findViewById(R.id.my_receipt_layout);
        backButton = (ImageButton) this.findViewById(R.id.my_receipt_back);
        lngLayout = (LinearLayout) this.findViewById(R.id.my_receipt_lng);
        fuelLayout = (LinearLayout) this.findViewById(R.id.my_receipt_fuel);
        repairText = (TextView) this.findViewById(R.id.my_receipt_repair);
        uploadButton = (Button) this.findViewById(R.id.my_receipt_upload);
        
        // 获得intent
        this.getIntent();
        
        // 监听器设置
        backButton.setOnClickListener(backClickListener);
        lngLayout.setOnClickListener(typeClickListener);
        fuelLayout.setOnClickListener(typeClickListener);
        repairText.setOnClickListener(typeClickListener);
        uploadButton.setOnClickListener(uploadClickListener);
    }
}
