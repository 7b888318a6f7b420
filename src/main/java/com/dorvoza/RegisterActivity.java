/*
 * Registration screen that is reused to reset a password when the intent carries a
 * "forgetPassword" title. onCreate attaches a different confirm listener for each mode and hides
 * the inviter field in reset mode. submit checks the inputs, shows progress and starts either the
 * registration task or the reset task. saveRegisterData stores the account and tokens both in
 * static application fields and through the account and user managers.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvoza.model.Token;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.store.UserManager;

/**
 * 注册界面, 该Activity也同时用作设置密码的入口
 */
public class RegisterActivity extends Activity {
	
	static final String tag = RegisterActivity.class.getName();
	
	/**
	 * Fetched once, when the class is initialised.
	 */
	static DorvoZaApplication app = DorvoZaApplication.getInstance();
	
	/**
	 * Static, so it starts at 60 and keeps any value it is given across instances of this screen.
	 */
	static int countdownSeconds = 60;
	
	//标题栏
	private TextView titleView, tipView;
	
	//返回按钮
	private ImageButton backButton;
	
	//输入用户名以及验证码的文本框以及其他组件
	EditText phoneEdit, verifyCodeEdit, passwordEdit, inviterPhoneEdit;
	
	//获得, 提交验证码按钮
	Button getVerifyCodeButton, confirmButton;
	
	//进度条
	ProgressBar progressBar;
	
	//存放提示消息的layout
	private LinearLayout tipLayout, inviterLayout;
	
	/**
	 * In reset mode exactly one becomes true, depending on the "fromSetting" extra; in plain
	 * registration both stay false.
	 */
	private boolean fromSetting=false, isRegister=false;
	
	Handler handler = new RegisterCountdownHandler(this);
	
	private View.OnClickListener backClickListener = new RegisterBackClickListener(this);
	
	private View.OnClickListener confirmClickListener = new RegisterTimerStopClickListener(this);
	
	private View.OnClickListener forgotClickListener = new RegisterTimerStartClickListener(this);
	
	private View.OnClickListener verifyClickListener = new RegisterSubmitClickListener(this);
	
	private TextView.OnEditorActionListener editorActionListener = new RegisterEditorActionListener(this);
	
	/**
	 * 输入错误时显示提示消息
	 * @param msg	要显示的提示消息
	 */
	final void showTip(String msg) {
		
		tipLayout.setVisibility(View.VISIBLE);
		tipView.setText(msg);
	}
	
	/**
	 * 保存登录的帐号以及用户信息
	 */
	static void saveRegisterData(String account, Token token) {
		// token must be non-null, because its fields are read directly.
		DorvoZaApplication.accountId = account;
		DorvoZaApplication.accessToken = token.accessToken;
		DorvoZaApplication.refreshToken = token.refreshToken;
		AccountManager.getInstance().saveAccountId(account);
		UserManager.getInstance().saveToken(token);
	}
	
	/**
	 * 检查输入, 通过后开启注册或重设密码的线程
	 * @param resetPassword	是否为重设密码
	 * @return 输入是否通过检查
	 */
	static boolean submit(RegisterActivity activity, boolean resetPassword) {
		String inviterPhone = null;
		String phone = activity.phoneEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		String verifyCode = activity.verifyCodeEdit.getText().toString().trim();
		String inviterInput = activity.inviterPhoneEdit.getText().toString().trim();
		String error;
		
		// Checks run in order and the first failure wins; for example, phone "123" with an empty
		// password reports no_password, since the emptiness checks come before the length checks.
		if("".equals(phone)) {
			error = activity.getString(R.string.no_phone_num);
		} else if("".equals(password)) {
			error = activity.getString(R.string.no_password);
		} else if("".equals(verifyCode)) {
			error = activity.getString(R.string.no_verify_code);
		} else if(phone.length() != 11) {
			error = activity.getString(R.string.is_not_phone_num);
		} else if(password.length() < 6) {
			error = activity.getString(R.string.password_less_than_six);
		} else {
			error = null;
		}
		
		boolean submitted;
		if(error != null) {
			activity.showTip(error);
			submitted = false;
		} else {
			// An empty inviter field becomes null rather than an empty string.
			if(!"".equals(inviterInput)) {
				inviterPhone = inviterInput;
			}
			activity.progressBar.setVisibility(View.VISIBLE);
			if(!resetPassword) {
				new RegisterAccountTask(activity, phone, password, verifyCode, inviterPhone).execute();
			} else {
				// The reset task takes no inviter, which matches the inviter field being hidden in
				// this mode.
				new ResetPasswordTask(activity, phone, password, verifyCode).execute();
			}
			submitted = true;
		}
		return submitted;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register);
		
		app.registerActivity(this);
		
		titleView = (TextView)findViewById(R.id.register_title);
		tipView = (TextView)findViewById(R.id.register_tip);
		backButton = (ImageButton)findViewById(R.id.register_back);
		phoneEdit = (EditText)findViewById(R.id.register_phone);
		verifyCodeEdit = (EditText)findViewById(R.id.register_verify_code);
		passwordEdit = (EditText)findViewById(R.id.register_password);
		getVerifyCodeButton = (Button)findViewById(R.id.register_get_verify_code);
		confirmButton = (Button)findViewById(R.id.register_confirm);
		progressBar = (ProgressBar)findViewById(R.id.register_progressbar);
		tipLayout = (LinearLayout)findViewById(R.id.register_tip_layout);
		inviterPhoneEdit = (EditText)findViewById(R.id.register_inviter_phone);
		inviterLayout = (LinearLayout)findViewById(R.id.register_inviter_phone_layout);
		
		Intent intent = getIntent();
		
		backButton.setOnClickListener(backClickListener);
		getVerifyCodeButton.setOnClickListener(verifyClickListener);
		// Hidden at start; submit shows it when a task begins.
		progressBar.setVisibility(View.GONE);
		
		//使密码输入框支持Soft Input的回车键
		passwordEdit.setOnEditorActionListener(editorActionListener);
						
		//检查是否是找回密码功能, 如果是则复用注册界面
		String title = intent.getStringExtra("forgetPassword");
		String phoneNumber;
		
		// A non-null title marks reset mode, and the title text replaces the screen title.
		if(title!=null) {
			titleView.setText(title);
			
			//把用户输入的手机号传输过来, 这里设置上
			phoneNumber = intent.getStringExtra("accountKey");
			// Prefills the phone number typed on the previous screen, if one was passed.
			if(phoneNumber!=null) {
				phoneEdit.setText(phoneNumber);
			}
			
			//设置密码按钮的事件
			confirmButton.setOnClickListener(forgotClickListener);
			
			//记录该界面是否从设置页面弹出
			if(intent.getBooleanExtra("fromSetting", false))
				fromSetting = true;
			else
				isRegister = true;
			
			//隐藏掉邀请输入框
			inviterLayout.setVisibility(View.GONE);
		} else {
			confirmButton.setOnClickListener(confirmClickListener);
		}
	}
}
