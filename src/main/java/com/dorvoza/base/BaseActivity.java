/*
 * Base activity that restores the account id and tokens into DorvoZaApplication's static fields on
 * creation, registers itself with the application, and reports pause and resume to Umeng
 * analytics. It also offers an error banner, which has no effect until a subclass calls
 * bindErrorViews after setting its layout, and a relogin helper that opens LoginActivity.
 */
package com.dorvoza.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.LoginActivity;
import com.dorvoza.R;
import com.dorvoza.model.Token;
import com.dorvoza.util.store.AccountManager;
import com.dorvoza.util.store.UserManager;

public class BaseActivity extends Activity {

	private static final String TAG = BaseActivity.class.getName();

	protected LinearLayout errorLayout;

	protected TextView errorText;

	/**
	 * Resolved once when the class loads and shared by every subclass and by helpers such as
	 * GpsSettingsListener.
	 */
	public static DorvoZaApplication application = DorvoZaApplication.getInstance();

	/**
	 * Does nothing while either view is null, so calls before bindErrorViews have no effect.
	 */
	public final void showError(boolean showFlag, String msg) {
		if (errorLayout != null && errorText != null) {
			if (showFlag) {
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(msg);
			} else {
				errorLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		// Storage is read only when the static copy is empty, so later activities reuse the first
		// load.
		if (DorvoZaApplication.accountId == null) {
			AccountManager accountManager = AccountManager.getInstance();
			DorvoZaApplication.accountId = accountManager.getAccountId();
		}
		// Both tokens are reloaded together if either is missing; a null stored token leaves both
		// unchanged.
		if (DorvoZaApplication.accessToken == null
				|| DorvoZaApplication.refreshToken == null) {
			UserManager tokenManager = UserManager.getInstance();
			Token token = tokenManager.loadToken();
			if (token != null) {
				DorvoZaApplication.accessToken = token.accessToken;
				DorvoZaApplication.refreshToken = token.refreshToken;
			}
		}
		
		application.registerActivity(this);
		Log.e(TAG, "the token -->> "
				+ (DorvoZaApplication.accessToken != null ? "[set]" : null)
				+ " and the account -->> " + DorvoZaApplication.accountId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public final void relogin() {
		Intent loginIntent = new Intent(application, LoginActivity.class);
		loginIntent.putExtra("reLogin", true);
		startActivity(loginIntent);
	}
	
	public final void bindErrorViews() {
		errorLayout = (LinearLayout) this.findViewById(R.id.error_layout);
		errorText = (TextView) this.findViewById(R.id.error_text);
	}
}
