/*
 * Shows the user's followed places in four tabs, each backed by a fragment in a ViewPager: LNG
 * stations, petrol, repair and trade. onCreate sizes the cursor under the tabs to a quarter of the
 * screen width, starts it at offset 0, adds the four fragments in tab order and opens page 0 with
 * the first tab highlighted. Page changes go to MyFollowsPageChangeListener, which receives the
 * activity. Through it that listener can reach the package-private currentIndex, cursorWidth,
 * cursorOffset and setTabColor. onUriPicked does nothing here.
 */
package com.dorvoza;

import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.callback.UriCallback;
import com.dorvoza.home.PetrolFragment;
import com.dorvoza.home.RepairFragment;
import com.dorvoza.home.StationListFragment;
import com.dorvoza.home.TradeFragment;
import com.dorvoza.swipelist.FragmentListAdapter;
import com.dorvoza.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注界面
 *
 */
public class MyFollowsActivity extends FragmentActivity implements UriCallback {

    /**
     * 日志标识
     */
    static final String TAG = MyFollowsActivity.class.getName();

    /**
     * 返回按钮
     */
    private ImageButton backButton;
    
    /**
     * 搜索按钮
     */
    private ImageButton searchButton;
    
    /**
     * 我的加气站、油站、修理厂、交易站
     */
    TextView lngTab;
    
    TextView petrolTab;
    
    TextView repairTab;
    
    TextView tradeTab;
    
    /**
     * 标签下方的光标
     */
    ImageView cursorView;

    /**
     * 内容布局
     */
    private LinearLayout contentLayout;
    
    /**
     * viewPager
     */
    private ViewPager contentPager;
    
    /**
     * 当前光标位置
     */
    int currentIndex;
    
    /**
     * 光标宽度
     */
    int cursorWidth;
    
    /**
     * 光标偏移
     */
    int cursorOffset;
    
    /**
     * 各标签页的fragment
     */
    private List fragments = new ArrayList();
    
    /**
     * Used only for the back button in onCreate.
     */
    private View.OnClickListener tabClickListener = new MyFollowsBackClickListener(this);
    
    /**
     * 设置标签文字颜色，选中的标签高亮
     * @param index 选中的标签位置
     */
    final void setTabColor(int index) {
        // All four tabs are reset to the hint color first, then the tab at index gets main_bg. The
        // index follows fragment order: 0 LNG, 1 petrol, 2 repair, 3 trade. An index outside 0 to
        // 3 leaves every tab in the normal color.
        int normalColor = this.getResources().getColor(R.color.hint_color);
        int selectedColor = this.getResources().getColor(R.color.main_bg);
        this.lngTab.setTextColor(normalColor);
        this.petrolTab.setTextColor(normalColor);
        this.repairTab.setTextColor(normalColor);
        this.tradeTab.setTextColor(normalColor);
        switch (index) {
            case 0:
                this.lngTab.setTextColor(selectedColor);
                break;
            case 1:
                this.petrolTab.setTextColor(selectedColor);
                break;
            case 2:
                this.repairTab.setTextColor(selectedColor);
                break;
            case 3:
                this.tradeTab.setTextColor(selectedColor);
                break;
            default:
                break;
        }
    }
    
    /**
     * Required by UriCallback; it has no effect on this screen.
     */
    @Override
    public final void onUriPicked(Uri uri) {}
    
    /**
     * 返回按钮按下
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.my_follows);
        
        DorvoZaApplication.getInstance().registerActivity(this);
        
        backButton = (ImageButton) this.findViewById(R.id.my_follows_back);
        searchButton = (ImageButton) this.findViewById(R.id.my_follows_search);
        lngTab = (TextView) this.findViewById(R.id.my_follows_lng);
        petrolTab = (TextView) this.findViewById(R.id.my_follows_petrol);
        repairTab = (TextView) this.findViewById(R.id.my_follows_repair);
        tradeTab = (TextView) this.findViewById(R.id.my_follows_trade);
        cursorView = (ImageView) this.findViewById(R.id.my_follows_cursor);
        contentLayout = (LinearLayout) this.findViewById(R.id.my_follows_content_layout);
        contentPager = (ViewPager) this.findViewById(R.id.my_follows_content);
        
        // 事件注册
        backButton.setOnClickListener(tabClickListener);
        
        // 屏幕宽度
        int width = AppUtils.getScreenWidth(this);
        // The cast assumes the cursor's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cursorView.getLayoutParams();
        // Integer division: on a 1080-pixel-wide screen the cursor and each tab slot are 270
        // pixels, and a width not divisible by 4 drops the remainder.
        params.width = width / 4;
        this.cursorView.setLayoutParams(params);
        this.cursorWidth = width / 4;
        // An offset of 0 with a cursor as wide as a tab slot means the cursor fills its slot with
        // no margin.
        this.cursorOffset = 0;

        new StringBuilder("the cursorWidth = ").append(cursorWidth).append(" and the offset ").append(this.cursorOffset);
        // Translating by (0, 0) keeps the identity matrix, so the cursor image starts over the
        // first tab.
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        this.cursorView.setImageMatrix(matrix);

        // fragment
        StationListFragment stationFragment = StationListFragment.newInstance();
        PetrolFragment petrolFragment = PetrolFragment.newInstance();
        RepairFragment repairFragment = RepairFragment.newInstance();
        TradeFragment tradeFragment = TradeFragment.newInstance();
        
        // Insertion order is page order and must match the tab indexes used by setTabColor.
        fragments.add(stationFragment);
        fragments.add(petrolFragment);
        fragments.add(repairFragment);
        fragments.add(tradeFragment);
        
        contentPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), this.fragments));
        this.contentPager.setCurrentItem(0);
        // Only the first tab's color is set here; the other three keep the color from the layout.
        lngTab.setTextColor(this.getResources().getColor(R.color.main_bg));
        
        // 标签页监听器
        this.contentPager.setOnPageChangeListener(new MyFollowsPageChangeListener(this));
    }
    
}
