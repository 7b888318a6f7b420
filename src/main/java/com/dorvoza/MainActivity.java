/*
 * Start screen with login and register buttons that can also show an update prompt. onCreate binds
 * the logo and buttons, attaches their click listeners and calls checkUpdate. checkUpdate opens
 * the update dialog only when the application's update status is UPDATE. An update receiver is
 * registered in onStart and unregistered in onDestroy. The back key follows the same two-press
 * rule as the login screen: the first press shows a toast, and a second press within two seconds
 * exits the app.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvoza.util.app.UpdateManager;

/**
 * 开门界面
 *
 */
public class MainActivity extends Activity {
	
	/**
	 * 日志标识
	 */
    static String TAG = MainActivity.class.getName();
    
    /**
     * 应用对象
     */
    private static DorvoZaApplication app = DorvoZaApplication.getInstance();

    /**
     * 登陆框
     */
	private LinearLayout loginRegisterLayout;
	private Button loginButton;
	private Button registerButton;
	private ImageView logoView;
	
    /**
     * Built with this activity at construction; it is attached to the system only in onStart.
     */
    private UpdateBroadcastReceiver updateReceiver = new UpdateBroadcastReceiver(this);
	
    /**
     * 点击事件
     */
	private View.OnClickListener loginClickListener = new MainLoginClickListener(this);
	private View.OnClickListener registerClickListener = new MainRegisterClickListener(this);
    
    /**
     * 上次点击的时间
     */
    private long lastBackPressTime = 0;
    
    /**
     * 检测更新
     */
    final void checkUpdate() {
    	new StringBuilder("the updateState -->>").append(app.updateStatus);
        // The null check must come before the switch, since switching on a null enum throws
        // NullPointerException; every status other than UPDATE does nothing.
        if (app.updateStatus != null) {
            switch (app.updateStatus) {
                case UPDATE:
                    // The application's releaseInfo is handed to the dialog as is.
                    UpdateManager.getInstance(this).showUpdateDialog(app.releaseInfo);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 创建activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        app.registerActivity(this);
        
        logoView = (ImageView) this.findViewById(R.id.main_logo);
        loginRegisterLayout = (LinearLayout) this.findViewById(R.id.main_login_register_layout);
        loginButton = (Button) this.findViewById(R.id.main_login);
        registerButton = (Button) this.findViewById(R.id.main_register);
        
        // 设置监听
        loginButton.setOnClickListener(loginClickListener);
        registerButton.setOnClickListener(registerClickListener);
        
        // 检测更新
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.updateReceiver);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnBoolean;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Same timing as the login screen: lastBackPressTime starts at 0, so the first press
            // only shows the toast, and a press within 2000 ms of it exits.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2 * 1000) {
                Toast.makeText(this.app, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                DorvoZaApplication.getInstance().exitApp();
            }
            returnBoolean = true;
        } else {
            returnBoolean = super.onKeyDown(keyCode, event);
        }
        return returnBoolean;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // The receiver listens only for the com.dorvoza.update.action broadcast.
        registerReceiver(this.updateReceiver, new IntentFilter("com.dorvoza.update.action"));
    }
}
