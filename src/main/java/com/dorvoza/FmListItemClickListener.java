/*
 * Opens the tapped item from FmListActivity's messages list. Media-channel items go to WebActivity
 * with url, description and icon read from the item's JSON content. All other items go to
 * MessageActivity with the item itself as an extra.
 */
package com.dorvoza;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dorvoza.model.FmItem;

import org.json.JSONObject;

final class FmListItemClickListener implements AdapterView.OnItemClickListener {

	final FmListActivity activity;

	FmListItemClickListener(FmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			FmItem message = (FmItem) activity.messages.get(position);
			Intent intent;
			if ("channel.media".equals(message.channel)) {
				// 媒体
				intent = new Intent(activity, WebActivity.class);
				// For media items, content must be a JSON object with url, content and image keys.
				// getString throws if any key is missing, and the catch below turns that into a
				// logged warning with no navigation.
				JSONObject object = new JSONObject(message.content);
				intent.putExtra("webContentKey", object.getString("url"));
				intent.putExtra("webDescriptionKey", object.getString("content"));
				intent.putExtra("webIconKey", object.getString("image"));
				intent.putExtra("webTitleKey", message.title);
			} else {
				// 一般消息
				intent = new Intent(activity, MessageActivity.class);
				intent.putExtra("messageKey", message);
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			// A bad position or a cast failure also ends up here, so a failed tap only logs and
			// stays on the list.
			Log.w(FmListActivity.TAG, "fm list item click error -->>", e);
		}
	}

}
