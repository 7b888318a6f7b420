/*
 * Settings screen that wires change password, check update, about and logout to listener objects.
 * checkUpdate starts an update-check task on the application's executor when the network is
 * available, and shows a toast otherwise. handleUpdateState reads application.updateStatus and
 * either shows the update dialog with releaseInfo or shows a latest-version toast.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.app.UpdateManager;

/**
 * 系统设置界面
 */
public class SettingActivity extends BaseActivity {

	static final String tag = SettingActivity.class.getName();
	
	private ImageButton backButton;
	
	//修改密码, 检查更新, 关于我们
	private TextView changePasswordView;
	
	TextView checkUpdateView;
	
	private TextView aboutView;
	
	//退出该帐号按钮
	private Button logoutButton;
	
	//数据加载等待
	ProgressBar progressBar;
	
	private View.OnClickListener backClickListener = new SettingBackClick(this);
	
	private View.OnClickListener changePasswordClickListener = new SettingResetPasswordClick(this);
	
	/**
	 * This listener is attached to the check-update row in onCreate.
	 */
	private View.OnClickListener checkUpdateClickListener = new SettingClearCacheClick(this);
	
	private View.OnClickListener aboutClickListener = new SettingAboutClick(this);
		
	private View.OnClickListener logoutClickListener = new SettingLogoutClick(this);

	static void checkUpdate(SettingActivity activity) {
		if(AppUtils.isNetworkAvailable()) {
			// Runs on application.taskExecutor instead of the default executor.
			new SettingClearCacheTask(activity, (byte) 0).executeOnExecutor(application.taskExecutor);
		} else {
			Toast.makeText(application, activity.getString(R.string.has_no_network), Toast.LENGTH_LONG).show();
		}
	}
	
	static void setProgressVisible(SettingActivity activity, boolean isVisible) {
		
		if(isVisible) {
			activity.progressBar.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据检查更新的结果提示更新或者已是最新版本
	 */
	static void handleUpdateState(SettingActivity activity) {
		new StringBuilder("the updateState -->> ").append(application.updateStatus);
		
		// A null status shows nothing, and so does any status other than UPDATE or LATEST.
		if(application.updateStatus != null) {
			switch(application.updateStatus) {
			case UPDATE:
				UpdateManager.getInstance(activity).showUpdateDialog(application.releaseInfo);
				break;
			case LATEST:
				Toast.makeText(activity, activity.getString(R.string.latest_version), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting);
		
		backButton = (ImageButton)findViewById(R.id.setting_back);
		changePasswordView = (TextView)findViewById(R.id.setting_change_password);
		checkUpdateView = (TextView)findViewById(R.id.setting_check_update);
		aboutView = (TextView)findViewById(R.id.setting_about_us);
		logoutButton = (Button)findViewById(R.id.setting_logout);
		progressBar = (ProgressBar)findViewById(R.id.setting_progressbar);
		
		backButton.setOnClickListener(backClickListener);
		changePasswordView.setOnClickListener(changePasswordClickListener);
		checkUpdateView.setOnClickListener(checkUpdateClickListener);
		aboutView.setOnClickListener(aboutClickListener);
		logoutButton.setOnClickListener(logoutClickListener);
		// Hidden at start so it appears only while work is running.
		progressBar.setVisibility(View.GONE);
	}
}
