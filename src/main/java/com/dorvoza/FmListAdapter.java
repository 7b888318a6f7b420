/*
 * Shows the activity's message list in swipeable rows, reading and changing the activity's
 * messages field directly rather than holding its own copy. fillValues fills each row according to
 * the message channel and loads thumbnails through the shared Universal Image Loader instance.
 * onDelete removes a row only after the database deletion succeeds. getCount treats a null list as
 * empty, which is how other classes clear it.
 */
package com.dorvoza;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.model.FmItem;
import com.dorvoza.swipelist.SwipeItemAdapter;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.cache.AppDatabase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.Date;

import org.json.JSONObject;

/**
 * 消息列表适配器
 */
final class FmListAdapter extends SwipeItemAdapter {

	final FmListActivity activity;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every media row: one placeholder covers loading, failure and empty URIs, and
	 * RGB_565 stores two bytes per pixel instead of four.
	 */
	private DisplayImageOptions displayOptions;
	
	public FmListAdapter(final FmListActivity a, final Context context) {
		super(context, R.layout.swipe_listview_item);
		this.activity = a;
		// The activity's listView must already exist here; image loading pauses while the list is
		// scrolled and while it flings.
		this.activity.listView.setOnScrollListener(new PauseOnScrollListener(this.imageLoader, true, true));
		
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_message_ad_efault)
				.showImageForEmptyUri(R.drawable.ic_message_ad_efault)
				.showImageOnLoading(R.drawable.ic_message_ad_efault)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onDelete(final int position) {
		final FmItem data = (FmItem) this.activity.messages.get(position);
		final AppDatabase db = AppDatabase.getInstance(DorvoZaApplication.accountId);
		// If the database row is not deleted, the list and screen stay unchanged, so they keep
		// matching what is stored.
		if (db.deleteMessage(data.id)) {
			this.activity.messages.remove(position);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void fillValues(final int position, final View view) {
		super.fillValues(position, view);
		final FmItem data = (FmItem) this.activity.messages.get(position);
		final ImageView picImgView = (ImageView) view.findViewById(R.id.fm_item_pic);
		final TextView dateTxtView = (TextView) view.findViewById(R.id.fm_item_date);
		final TextView nameTxtView = (TextView) view.findViewById(R.id.fm_item_name); 
		final TextView contentTxtView = (TextView) view.findViewById(R.id.fm_item_content); 
		try {
			final String channel = data.channel;
			// The channel string maps to 0, 1 or 2; any other channel keeps -1 and leaves the
			// picture and content views as they were.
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
					final ImageViewAware pimg = new ImageViewAware(picImgView);
					contentTxtView.setText(data.content);
					// Public messages show one fixed drawable URI rather than a per-message image.
					this.imageLoader.displayImage("drawable://2130837597", pimg);
					break;
				case 1 : //带图片的消息
					picImgView.setVisibility(View.VISIBLE);
					final ImageViewAware aimg = new ImageViewAware(picImgView);
					// Media content is JSON holding "image" and "content"; bad JSON or a missing
					// key throws into the catch below. An image "img.jpg" is requested as
					// "img.jpg?imageMogr2/thumbnail/150x150".
					final JSONObject mediaObj = new JSONObject(data.content);
					this.imageLoader.displayImage(mediaObj.getString("image") 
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
			// The id doubles as the message time in epoch milliseconds, e.g. "1000" gives new
			// Date(1000); a non-numeric id throws NumberFormatException.
			dateTxtView.setText(AppUtils.formatDate(new Date(Long.parseLong(data.id))));
		} catch (Exception e) {
			Log.w(FmListActivity.TAG, "FmAdapter error -->> ", e);
		}
	}
	
	@Override
	public int getCount() {
		return (null == this.activity.messages) ? 0 : this.activity.messages.size();
	}
}
