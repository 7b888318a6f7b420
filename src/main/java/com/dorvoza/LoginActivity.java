/*
 * Login screen that checks the entered phone and password and then starts a LoginTask to sign in.
 * saveSession keeps a session's phone and tokens both in the application's static fields and in
 * the account and user stores. onCreate binds the views, reads the reLogin flag from the intent,
 * prefills the phone from the saved account id and wires the click, editor and layout listeners.
 * While reLogin is set, onBackPressed shows a please-login toast instead of leaving. A back
 * key-down exits the whole app only when it comes within two seconds of the previous one.
 */
package com.dorvoza;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.model.Token;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.store.UserManager;

/**
 * 登录界面
 *
 */
public class LoginActivity extends Activity {
	
	/**
	 * 日志标识
	 */
	static final String TAG = LoginActivity.class.getName();
	
    /**
     * 应用对象
     */
    static DorvoZaApplication app = DorvoZaApplication.getInstance();
    
    /**
     * 根视图
     */
    private View rootView;
	
	/**
	 * 显示
	 */
    private TextView tipText;
	/**
	 * Package-private, so other classes in this package can read these views.
	 */
	EditText phoneInput;
	EditText passwordInput;
	Button confirmButton;
	private TextView registerText;
	private TextView forgetPasswordText;
	ProgressBar progressBar;
	private LinearLayout tipLayout;
	private ScrollView scrollView;
	
	/**
	 * 是否重新登录
	 */
	boolean reLogin;
	
	/**
	 * 手机号
	 */
	String savedPhone = null;
    
    /**
     * 上次点击的时间戳
     */
    private long lastBackPressTime = 0;
	
	/**
	 * 确定点击事件监听器
	 */
	private View.OnClickListener confirmClickListener = new LoginClickListener(this);
	
	/**
	 * 忘记密码点击事件
	 */
	private View.OnClickListener forgetClickListener = new LoginForgotPasswordClickListener(this);
	
	/**
	 * 编辑监听器
	 */
	private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

    /**
     * 显示提示
     * @param text
     */
    final void showTip(String text) {
    	// The tip row is made visible before its text is set, so a tip stays on screen until
    	// something hides the layout.
    	this.tipLayout.setVisibility(View.VISIBLE);
    	this.tipText.setText(text);
    }
    
    /**
     * 保存登录信息
     * @param phone
     * @param token
     */
    static void saveSession(String phone, Token token) {
        // The application fields hold the session in memory, and the two managers persist the
        // phone and tokens.
        DorvoZaApplication.accountId = phone;
        // token must be non-null, since its fields are read directly.
        DorvoZaApplication.accessToken = token.accessToken;
        DorvoZaApplication.refreshToken = token.refreshToken;
        AccountManager.getInstance().saveAccountId(phone);
        UserManager.getInstance().saveToken(token);
        new StringBuilder("the phone -->> ").append(phone).append(" and the savePhone -->> ")
                .append(AccountManager.getInstance().getAccountId());
    }
    
    /**
     * 校验输入，通过后开始登录
     * @return 是否开始登录
     */
    final boolean checkAndLogin() {
        // Checks run in a fixed order, and only the first failure is shown: empty phone, empty
        // password, phone length not 11, password under 6 characters. Example: phone "123" with
        // password "abc" reports the wrong phone length, not the short password.
        boolean started = false;
        String tip = null;
        // Both inputs are trimmed, so input of only spaces counts as empty, and surrounding spaces
        // don't count toward the length limits.
        String phone = this.phoneInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();
        if ("".equals(phone)) {
            tip = getString(R.string.no_phone_num);
        } else if ("".equals(password)) {
            tip = getString(R.string.no_password);
        } else if (phone.length() != 11) {
            tip = getString(R.string.is_not_phone_num);
        } else if (password.length() < 6) {
            tip = getString(R.string.password_less_than_six);
        }
        if (tip != null) {
            showTip(tip);
        } else {
            // The progress bar is shown before the task starts; the method returns true only on
            // this branch.
            this.progressBar.setVisibility(View.VISIBLE);
            new LoginTask(this, phone, password).execute();
            started = true;
        }
        return started;
    }
    
    /**
     * 重写onBackPressed
     */
    @Override
    public void onBackPressed() {
        // While a re-login is required, back only shows a toast, and the screen stays open.
        if (this.reLogin) {
            Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }
	
	/**
	 * 创建activity
	 * @param savedInstanceState
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 获取根布局并设置布局
        rootView = this.getLayoutInflater().inflate(R.layout.login, null);
        setContentView(rootView);
        
        // app注册activity
        app.registerActivity(this);
        
        // 得到布局中的view
        tipText = (TextView) this.findViewById(R.id.login_tip);
        phoneInput = (EditText) this.findViewById(R.id.login_phone);
        passwordInput = (EditText) this.findViewById(R.id.login_password);
        confirmButton = (Button) this.findViewById(R.id.login_confirm);
        registerText = (TextView) this.findViewById(R.id.login_register);
        forgetPasswordText = (TextView) this.findViewById(R.id.login_forget_password);
        progressBar = (ProgressBar) this.findViewById(R.id.login_progressbar);
        tipLayout = (LinearLayout) this.findViewById(R.id.login_tip_layout);
        scrollView = (ScrollView) this.findViewById(R.id.login_scroll_view);
        
        // 重新登录
        this.reLogin = this.getIntent().getBooleanExtra("reLogin", false);
        
        // 设置监听器
        forgetPasswordText.setOnClickListener(forgetClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
        registerText.setOnClickListener(confirmClickListener);
        passwordInput.setOnEditorActionListener(editorActionListener);
        progressBar.setVisibility(View.GONE);
        
        // 获取保存的手机号
        this.savedPhone = AccountManager.getInstance().getAccountId();
        // A null saved id leaves the phone field as the layout set it.
        if (this.savedPhone != null) {
            phoneInput.setText(savedPhone);
        }
        
        // 全局布局监听器
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // The listener receives the root and the scroll view and is called on every global layout
        // pass of the root's view tree.
        observer.addOnGlobalLayoutListener(new LoginLayoutListener(this, rootView, scrollView));
	}
	
    /**
     * 按下键盘
     * @param keyCode
     * @param event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnBoolean;
        // Only the down event of the back key is handled here; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last one only shows the toast and records the
            // time, and a press within 2000 ms exits. lastBackPressTime starts at 0, so the first
            // press always shows the toast.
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
}
