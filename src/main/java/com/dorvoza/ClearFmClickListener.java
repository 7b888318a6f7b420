/*
 * Asks for confirmation before clearing the message list. A tap does nothing while the activity's
 * messages are null or empty. Otherwise it shows a dialog built from a custom layout. The confirm
 * button gets a ClearFmHandler tied to this listener, and the cancel button gets only the
 * application and the dialog. ClearFmHandler reaches the activity's channel type, list and adapter
 * through this listener's activity field.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 消息列表清空时的点击监听类
 */
final class ClearFmClickListener implements View.OnClickListener {

	final FmListActivity activity;
	
	ClearFmClickListener(final FmListActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(final View view) {
		if (null != this.activity.messages && this.activity.messages.size() != 0) {
			final DorvoZaApplication app = FmListActivity.application;
			final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			final String title = this.activity.getString(R.string.tip);
			final String content = this.activity.getString(R.string.is_confirm_clear_message);
			final String confirmText = this.activity.getString(R.string.confirm);
			// Created for each tap and handed only to the confirm button's listener.
			final ClearFmHandler handler = new ClearFmHandler(this);
			//弹出确认清空的对话框
			final AlertDialog dialog = builder.create();
			// show() comes before setContentView, so the custom layout replaces the content that
			// AlertDialog installs when it is shown.
			dialog.show();
			final Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_layout);
			final TextView titleTxtView = (TextView) window.findViewById(R.id.dialog_title);
			final TextView contentTxtView = (TextView) window.findViewById(R.id.dialog_content);
			final Button confirmButton = (Button) window.findViewById(R.id.dialog_confirm);
			final Button cancelButton = (Button) window.findViewById(R.id.dialog_cancel);
			titleTxtView.setText(title);
			contentTxtView.setText(content);
			confirmButton.setText(confirmText);
			confirmButton.setOnClickListener(new UpdateDialogConfirmListener(app, handler, dialog));
			cancelButton.setOnClickListener(new UpdateDialogCancelListener(app, dialog));
		}
	}
}
