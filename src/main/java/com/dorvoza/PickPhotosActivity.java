/*
 * Shows a grid of photos the user can pick, up to a count set by the launching intent, and returns
 * a camera shot to the caller as a JSON array of paths. onCreate wires the views and listener
 * objects, builds the adapter from the screen width and starts a load task; the listener classes
 * call back into the static helpers with this activity passed in. selectedPaths and pickCount
 * together drive the "(n/m) 完成" label. Bitmaps in bitmapCache are recycled before the activity
 * leaves. photoCacheName is kept in the saved-state bundle so the camera result can still find its
 * file after the activity is recreated.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvoza.base.BaseActivity;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
import com.dorvoza.view.commen.OnSingleTapListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class PickPhotosActivity extends BaseActivity {
	static final String tag = PickPhotosActivity.class.getName();
	
	/**
	 * Bundle key under which photoCacheName is saved and restored.
	 */
	private static final String photoCacheNameKey = "photoCacheNameKey";
	
	/**
	 * The pattern gives a 14-character timestamp running from year down to seconds.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
	
	private ImageButton backButton;
	
	Button completeButton;
	
	private TextView titleView;
	
	GridView photoGrid;
	
	RelativeLayout previewLayout;
	
	ProgressBar progressBar;
	
	//屏幕
	int screenWidth, screenHeight;
	
	//可选的照片数
	int pickCount;
	
	PickPhotosAdapter photoAdapter;
	
	Bitmap previewBitmap;
	
	/**
	 * Name of the camera output file inside cacheDir; onActivityResult depends on it when
	 * photoFile is null.
	 */
	String photoCacheName;
	
	/**
	 * Built lazily in onActivityResult from cacheDir and photoCacheName if it was not set before.
	 */
	File photoFile;
	
	ImageLoader imageLoader;
	
	private int maxPhotoSize = 50;
	
	int thumbnailSize = 50;
	
	//所有的图片
	List photoList = new ArrayList();
	
	//图片位图的缓存
	private Map bitmapCache = new HashMap();
	
	//选中照片的名字
	List selectedPaths = new ArrayList();
	
	File cacheDir = new File(StoragePaths.photoPath);

	private View.OnClickListener backClickListener = new PickPhotosBackClickListener(this);

	private View.OnClickListener completeClickListener = new PickPhotosConfirmListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new PickPhotosItemClickListener(this);
	
	private View.OnClickListener previewClickListener = new PreviewCloseClickListener(this);
	
	OnSingleTapListener selectListener = new PreviewDismissListener(this);
	
	static void showToast(PickPhotosActivity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}
	
	static void setProgressVisible(PickPhotosActivity activity, boolean isVisible) {
		
		if(isVisible) {
			activity.progressBar.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 切换照片的选中状态, 已选满时不再添加
	 * @return 切换之前是否已经选满
	 */
	static boolean togglePhotoSelected(PickPhotosActivity activity, String path) {
		
		// The size is read before any change, so the return value describes the state before the
		// toggle. With pickCount 3 and 3 selected, tapping a new path adds nothing and returns
		// true; tapping a selected path removes it and also returns true.
		int size = activity.selectedPaths.size();
		
		if(!activity.selectedPaths.contains(path)) {
			// When the limit is reached, an unselected path is ignored without any message here.
			if(size < activity.pickCount) {
				activity.selectedPaths.add(path);
			}
		} else {
			activity.selectedPaths.remove(path);
		}
		
		// The label is built from the size after the toggle, e.g. "(2/3) 完成".
		activity.completeButton.setText("(" + activity.selectedPaths.size() + "/" + activity.pickCount + ")" + " 完成");
		return size == activity.pickCount;
	}
	
	/**
	 * 把缓存中的全部位图回收掉
	 */
	final void recycleBitmaps() {
		
		// Entries stay in the map after they are recycled; the isRecycled check keeps a later call
		// from recycling the same bitmap again.
		Collection bitmaps = bitmapCache.values();
		Iterator iterator = bitmaps.iterator();
		
		while(iterator.hasNext()) {
			Bitmap bitmap = (Bitmap)iterator.next();
			if(bitmap!=null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(tag, "doing the on activity result ");
		
		// Only RESULT_OK is handled, so a cancelled request leaves this screen open and unchanged.
		if(resultCode==Activity.RESULT_OK) {
			JSONArray paths;
			String path;
			Intent takePhoto;
			
			switch(requestCode) {
			// Request code 100 is the only case; it expects the new image at
			// cacheDir/photoCacheName.
			case 100: 
				try {
					if(AppUtils.isSdCardMounted()) {
						paths = new JSONArray();
						
						// photoFile is null after the activity is recreated, so it is rebuilt from
						// the restored file name.
						if(photoFile==null) 
							photoFile = new File(cacheDir, photoCacheName);
					
						if(photoFile.exists()) {
							path = photoFile.getAbsolutePath();
							
							// Broadcasts a media-scanner request for the new file so it gets
							// indexed into the media store.
							takePhoto = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							takePhoto.setData(Uri.fromFile(photoFile));
							application.sendBroadcast(takePhoto);
							
							Log.i(tag, "the path -->> "+path);
							paths.put(path);
							
							takePhoto = new Intent();
							// The result always holds a single path, wrapped in a JSON array under
							// "photosPathKey".
							takePhoto.putExtra("photosPathKey", paths.toString());
							setResult(Activity.RESULT_OK, takePhoto);
							
							// Cached bitmaps are freed before finishing, because this activity is
							// about to end.
							recycleBitmaps();
							finish();
						} else {
							application.showToast("图片保存失败, 请检查SD卡");
						}
					} else {
						application.showToast("SD卡不存在，无法保存照片");
					}
					
				} catch(Exception ex) {
					Log.w(tag, "onActivityResult error -->> ", ex);
					application.showToast("拍照失败, 请稍候重试");
				} catch(OutOfMemoryError e) {
					Log.w(tag, "onActivityResult memory error -->> ", e);
					application.showToast("内存不足, 无法完成拍照");
				}
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back first closes an open preview and recycles its bitmap; only a back press with no
		// preview open leaves the screen.
		if(previewLayout.getVisibility()==View.VISIBLE) {
			previewLayout.setVisibility(View.GONE);
			
			if(previewBitmap!=null)
				previewBitmap.recycle();
		} else {
			recycleBitmaps();
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pick_photos);
		
		backButton = (ImageButton)findViewById(R.id.pick_photos_back);
		completeButton = (Button)findViewById(R.id.pick_photos_completed);
		titleView = (TextView)findViewById(R.id.pick_photos_title);
		
		photoGrid = (GridView)findViewById(R.id.pick_photos_list);
		
		previewLayout = (RelativeLayout)findViewById(R.id.pick_photos_preview_layout);
		
		progressBar = (ProgressBar)findViewById(R.id.pick_photos_progressbar);
		
		Intent intent = getIntent();
		
		screenWidth = AppUtils.getScreenWidth(this);
		screenHeight = AppUtils.getScreenHeight(this);
		
		// Defaults to 1 when the caller passes no count.
		pickCount = intent.getIntExtra("pickPhotoSumKey", 1);
		
		backButton.setOnClickListener(backClickListener);
		completeButton.setText("(0/" + pickCount + ")" + " 完成");
		completeButton.setOnClickListener(completeClickListener);
		
		previewLayout.setOnClickListener(previewClickListener);
		
		imageLoader = ImageLoader.getInstance();
		
		//初始化视图组件
		photoAdapter = new PickPhotosAdapter(this, screenWidth);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(itemClickListener);
		
		// The load starts only after the grid has its adapter and click listener.
		new LoadImagesTask(this, (byte) 0).execute();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e(tag, "doing restore instance state and the photo cache name -->> "+photoCacheName);
		
		if(savedInstanceState!=null) {
			// Restores the camera file name saved in onSaveInstanceState; the framework calls this
			// before delivering the activity result, so case 100 can rebuild photoFile.
			photoCacheName = savedInstanceState.getString(photoCacheNameKey);
			Log.e(tag, "doing restore instance state and the photo cache name ***-->> "+photoCacheName);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e(tag, "doing save instance state and outState -->> "+outState);
		
		// The null branch builds a new bundle so that super still receives one holding the file
		// name.
		if(outState!=null) {
			outState.putString(photoCacheNameKey, photoCacheName);
		} else {
			outState = new Bundle();
			outState.putString(photoCacheNameKey, photoCacheName);
		}
		
		super.onSaveInstanceState(outState);
	}
}
