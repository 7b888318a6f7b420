/*
 * Opens a confirmation dialog before a payment detail is deleted, built from an AlertDialog with
 * the custom dialog_layout. The dialog is kept in activity.dialog. The confirm and cancel buttons
 * get PaymentDeleteClickListener and PaymentDetailDismissClickListener, each given the activity
 * rather than the dialog.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

final class PaymentDetailDeleteClickListener implements View.OnClickListener {
    final PaymentDetailActivity activity;

    PaymentDetailDeleteClickListener(PaymentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog = new AlertDialog.Builder(activity).create();
        // show() must come before setContentView: AlertDialog installs its own layout when it is
        // first shown, which would replace content set earlier.
        activity.dialog.show();
        Window window = activity.dialog.getWindow();
        window.setContentView(R.layout.dialog_layout);
        TextView titleText = (TextView) window.findViewById(R.id.dialog_title);
        TextView contentText = (TextView) window.findViewById(R.id.dialog_content);
        Button confirmButton = (Button) window.findViewById(R.id.dialog_confirm);
        Button cancelButton = (Button) window.findViewById(R.id.dialog_cancel);
        titleText.setText(activity.getString(R.string.tip));
        contentText.setText(activity.getString(R.string.is_delete_confirm));
        // Only the confirm label is set here; the cancel button keeps the text from the layout.
        confirmButton.setText(activity.getString(R.string.confirm));
        confirmButton.setOnClickListener(new PaymentDeleteClickListener(activity));
        cancelButton.setOnClickListener(new PaymentDetailDismissClickListener(activity));
    }
}
