/*
 * Shows one message passed in the intent under "messageKey": its title, its content and its time
 * formatted as a date. The back button uses MessageBackClickListener. When the extra is absent,
 * the text views keep whatever the layout gives them. A WeChat API handle is also created and
 * registered with one app id.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvoza.model.FmItem;
import com.dorvoza.util.AppUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

public class MessageActivity extends Activity {

	private View rootView;

	private ImageButton backButton;
	private TextView titleText;
	private TextView contentText;
	private TextView createAtText;
	private Button shareButton;
	private IWXAPI wxApi;
	private FmItem message;

	private View.OnClickListener backClickListener = new MessageBackClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.rootView = this.getLayoutInflater().inflate(
				R.layout.message_acitvity, null);
		setContentView(rootView);

		backButton = (ImageButton) this.findViewById(R.id.message_back);
		titleText = (TextView) this.findViewById(R.id.message_title);
		contentText = (TextView) this.findViewById(R.id.message_content);
		createAtText = (TextView) this.findViewById(R.id.message_create_at);
		shareButton = (Button) this.findViewById(R.id.message_share);

		Intent currentIntent = this.getIntent();

		backButton.setOnClickListener(backClickListener);

		message = (FmItem) currentIntent.getSerializableExtra("messageKey");
		// Long.parseLong throws NumberFormatException when the id isn't a plain number, so a
		// message must carry a numeric id to open here.
		if (message != null) {
			titleText.setText(message.title);
			contentText.setText(message.content);
			// The id is the message's time in epoch milliseconds, as the list shows it.
			createAtText.setText(AppUtils.formatDate(new Date(Long
					.parseLong(message.id))));
		}

		// The same app id is used to create the API object and to register the app.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

}
