/*
 * Asks before deleting a truck: a click builds an AlertDialog with a custom layout, fills in its
 * title, message and confirm label, and hands the truck id and dialog to the confirm and cancel
 * listeners, which do the actual work.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvoza.model.Vehicle;

final class TruckDeleteClickListener implements View.OnClickListener
{

    final TruckListAdapter adapter;

    final Vehicle truck;

    TruckDeleteClickListener(TruckListAdapter adapter, Vehicle truck)
    {
        this.adapter = adapter;
        this.truck = truck;
    }

    @Override
    public final void onClick(View view)
    {
        final MyTruckListActivity activity = this.adapter.activity;
        String truckId = this.truck.id;

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown first so that the content set on its window below is not replaced
        // when the dialog builds its own layout.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_layout);

        TextView content = (TextView) window.findViewById(R.id.dialog_content);
        TextView title = (TextView) window.findViewById(R.id.dialog_title);
        Button confirm = (Button) window.findViewById(R.id.dialog_confirm);
        Button cancel = (Button) window.findViewById(R.id.dialog_cancel);

        // The title and confirm label are fixed literals, while the message comes from a string
        // resource.
        confirm.setText("确定");
        title.setText("删除卡车");
        content.setText(activity.getString(R.string.is_delete_confirm));

        confirm.setOnClickListener(new MyTruckListDeleteConfirmListener(activity, truckId, dialog));
        cancel.setOnClickListener(new MyTruckListDialogCancelListener(activity, dialog));
    }
}
