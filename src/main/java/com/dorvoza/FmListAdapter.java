package com.dorvoza;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.a.e;
import com.dorvoza.model.FmItem;
import com.dorvoza.swipelist.SwipeItemAdapter;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.cache.AppDatabase;

import java.util.Date;

import org.json.JSONObject;

/**
 * 消息列表适配器
 */
final class FmListAdapter extends SwipeItemAdapter {

	final FmListActivity activity;
	
	private com.c.a.b.f_2 imageLoader = com.c.a.b.f_2.a();
	private com.c.a.b.d_2 displayOptions;
	
	public FmListAdapter(final FmListActivity a, final Context context) {
		super(context, R.layout.swipe_listview_item);
		this.activity = a;
		this.activity.listView.setOnScrollListener(new com.c.a.b.f.c_2(this.imageLoader));
		
		final com.c.a.b.e_2 builder = new com.c.a.b.e_2();
	      
		builder.c = R.drawable.ic_message_ad_efault;
		builder.b = R.drawable.ic_message_ad_efault;
		builder.a = R.drawable.ic_message_ad_efault;
		builder.j = e.e;
		builder.g = true;
		builder.h = true;
		builder.i = true;
			
		this.displayOptions = builder.a(Bitmap.Config.RGB_565).a();
	}

	@Override
	protected void onDelete(final int position) {
		// The row leaves the in-memory list only if the database delete succeeded, so the list and
		// the database stay in step.
		final FmItem data = this.activity.messages.get(position);
		final AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
		if (db.deleteMessage(data.id)) {
			this.activity.messages.remove(position);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void bindView(final int position, final View view) {
		super.bindView(position, view);
		final FmItem data = this.activity.messages.get(position);
		final ImageView picImgView = (ImageView) view.findViewById(R.id.fm_item_pic);
		final TextView dateTxtView = (TextView) view.findViewById(R.id.fm_item_date);
		final TextView nameTxtView = (TextView) view.findViewById(R.id.fm_item_name); 
		final TextView contentTxtView = (TextView) view.findViewById(R.id.fm_item_content); 
		try {
			final String channel = data.channel;
			// An unknown channel stays -1, so only the title and date are set.
			int result = -1;
			switch (channel) {
				case "channel.public" : result = 0; break;
				case "channel.media" : result = 1; break;
				case "channel.private" : result = 2; break;
				default : break;
			}
			switch (result) {
				case 0 : //纯文字消息
					picImgView.setVisibility(View.VISIBLE);
					final com.c.a.b.e.b_2 pimg = new com.c.a.b.e.b_2(picImgView);
					contentTxtView.setText(data.content);
					this.imageLoader.a("drawable://2130837597", pimg);
					break;
				case 1 : //带图片的消息
					picImgView.setVisibility(View.VISIBLE);
					final com.c.a.b.e.b_2 aimg = new com.c.a.b.e.b_2(picImgView);
					// Media content is a JSON string holding "image" and "content" keys. A parse
					// failure is caught below.
					final JSONObject mediaObj = new JSONObject(data.content);
					// The query suffix asks for a 150x150 thumbnail rather than the full image.
					this.imageLoader.a(mediaObj.getString("image") 
							+ "?imageMogr2/thumbnail/150x150", aimg, this.displayOptions, null);
					contentTxtView.setText(mediaObj.getString("content"));
					break;
				case 2 : //私人消息
					picImgView.setVisibility(View.GONE);
					contentTxtView.setText(data.content);
					break;
				default : break;
			}
			nameTxtView.setText(data.title);
			// The id is read as epoch milliseconds. A non-numeric id throws and is only logged.
			dateTxtView.setText(AppUtils.formatDate(new Date(Long.parseLong(data.id))));
		} catch (Exception e) {
			// Any binding failure is logged and the row is left as far as it got.
			Log.w(FmListActivity.TAG, "FmAdapter error -->> ", e);
		}
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return (null == this.activity.messages) ? 0 : this.activity.messages.size();
	}
}
