/*
 * Logs in with a phone number and password on a background thread and acts on the result on the UI
 * thread. requestSession posts the credentials to the session endpoint and returns the parsed
 * Token, or null with errorMessage set for onPostExecute to show. On success onPostExecute saves
 * the session and either returns to the caller or restarts the app at HomeActivity.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.dorvoza.model.Token;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;
import com.dorvoza.util.json.JsonParser;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

final class LoginTask extends AsyncTask<Void, Void, Token>
{   
	private String password;
	private String phone;
	private String errorMessage;
	
	private final LoginActivity activity;

	public LoginTask(LoginActivity activity, String phone, String password)
	{
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	private Token requestSession()
	{
		Token token = null;

		try
		{
			ApiClient.getInstance();
			final String url = "https://api.service.example/v1.7/accounts/session";
			// The server receives the MD5 of the password bytes as a hex string, not the plain
			// password.
			final String hashedPassword = Md5Util.toHexString(Md5Util.md5(this.password.getBytes()));
			final HttpResponse response = HttpClient.getInstance().post(null, url, "phone=" + this.phone + "&password=" + hashedPassword);
			if(response == null)
			{
				ApiClient.throwOnError(response, null);
			}

			// Only 201 counts as success. A code of 0 reports the response body as the message,
			// and any other code reports a fixed message.
			if(response.code != 201)
			{
				if(response.code == 0)
				{
					throw new ApiException(response.code, response.body);
				}
				throw new ApiException(response.code, "\u624b\u673a\u53f7\u6216\u5bc6\u7801\u4e0d\u6b63\u786e");
			}

			token = JsonParser.parseToken(new JSONObject(response.body));
		}
		catch(ApiException e)
		{
			errorMessage = e.getMessage();
			if(errorMessage == null || "".equals(errorMessage))
				errorMessage = activity.getString(R.string.socket_error);
		}
		catch(SocketTimeoutException e)
		{
			errorMessage = activity.getString(R.string.socket_error);
		}
		catch(Exception e)
		{
			// A null message makes onPostExecute fall back to the generic login error.
			errorMessage = null;
		}

		return token;
	}

	@Override
	protected final Token doInBackground(Void... params)
	{
		return requestSession();
	}

	@Override
	protected final void onPostExecute(Token token)
	{
		this.activity.progressBar.setVisibility(View.GONE);

		if(token != null)
		{
			// Sets the application flag when a phone other than the saved one logs in.
			if(this.activity.savedPhone != null && !"".equals(this.activity.savedPhone) && !this.activity.savedPhone.equals(this.phone))
			{
				LoginActivity.app.flag = true;
			}

			LoginActivity.saveSession(this.phone, token);
			if(activity.reLogin == true)
			{
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			else
			{
				LoginActivity.app.exitApp();
				Intent intent = new Intent(LoginActivity.app, HomeActivity.class);
				this.activity.startActivity(intent);
				this.activity.finish();
			}
		}
		else
		{
			// Messages that contain "Invalid" are replaced by the generic login error as well.
			if(errorMessage != null && !"".equals(errorMessage) && !errorMessage.contains("Invalid"))
			{
				activity.showTip(errorMessage);
			}
			else
			{				
				activity.showTip(activity.getString(R.string.login_error));
			}
		}
	}
}
