/*
 * Collects up to nine receipt photos for one receipt type, shows them in a grid with a full-screen
 * pager preview, and drives the upload progress display. photoPaths is the list shared by the grid
 * adapter, deletion, progress text and saved state. pickPhotos asks PickPhotosActivity for as many
 * photos as are still allowed, and onActivityResult merges the returned paths without duplicates.
 * The photo list and cache name survive recreation through the instance-state methods, and the
 * grid's cell size is fixed on the first portrait focus change.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
import com.dorvoza.view.commen.AlbumViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UploadReceiptActivity extends BaseActivity {

	static final String tag = UploadReceiptActivity.class.getName();

	private ImageButton backButton;
	private TextView titleText;
	private Button addButton;
	private GridView photoGrid;

	RelativeLayout previewLayout;
	AlbumViewPager previewPager;
	private ImageButton previewDeleteButton;

	ProgressBar progressBar;
	LinearLayout progressLayout;
	TextView progressText;
	Button uploadButton;

	/**
	 * Photo directory from StoragePaths, set in the constructor and created on demand by
	 * pickPhotos.
	 */
	private File cacheDir;
	private String photoCacheName;

	String receiptType;
	ReceiptPhotoAdapter photoAdapter = new ReceiptPhotoAdapter(this);

	/**
	 * Items shown by the preview pager; deletePhoto removes from it at the same index as
	 * photoPaths.
	 */
	List previewList = new ArrayList();
	ArrayList<String> photoPaths = new ArrayList<String>();
	List<String> pendingList;

	private View.OnClickListener backClickListener = new ReceiptBackClickListener2(this);
	private AdapterView.OnItemClickListener photoClickListener = new ReceiptItemClickListener(this);
	private View.OnClickListener deleteClickListener = new ReceiptPageClickListener(this);
	private View.OnClickListener addClickListener = new AddReceiptClickListener(this);
	private View.OnClickListener uploadClickListener = new UploadReceiptSubmitListener(this);

	/**
	 * Handler given this activity, for upload updates delivered on the main thread.
	 */
	Handler updateHandler = new UploadReceiptHandler(this);

	android.support.v4.view.PagerAdapter pagerAdapter = new ReceiptPagerAdapter(this);

	public UploadReceiptActivity() {
		cacheDir = new File(StoragePaths.photoPath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.upload_receipt);

		backButton = (ImageButton) findViewById(R.id.upload_receipt_back);
		titleText = (TextView) findViewById(R.id.upload_receipt_title);
		addButton = (Button) findViewById(R.id.upload_receipt_add);
		photoGrid = (GridView) findViewById(R.id.upload_receipt_photos);

		previewLayout = (RelativeLayout) findViewById(R.id.upload_receipt_preview_layout);
		previewPager = (AlbumViewPager) findViewById(R.id.upload_receipt_preview);
		previewDeleteButton = (ImageButton) findViewById(R.id.upload_receipt_preview_delete);

		progressBar = (ProgressBar) findViewById(R.id.upload_receipt_progressbar);
		progressLayout = (LinearLayout) findViewById(R.id.upload_receipt_progress_layout);
		progressText = (TextView) findViewById(R.id.upload_receipt_progress_text);
		uploadButton = (Button) findViewById(R.id.upload_receipt_upload);

		Intent intent = getIntent();
		receiptType = intent.getStringExtra("receiptTypeKey");
		titleText.setText(receiptType + getString(R.string.receipt_pic));

		backButton.setOnClickListener(backClickListener);
		photoGrid.setOnItemClickListener(photoClickListener);
		previewPager.setAdapter(pagerAdapter);
		previewDeleteButton.setOnClickListener(deleteClickListener);
		addButton.setOnClickListener(addClickListener);
		uploadButton.setOnClickListener(uploadClickListener);

		bindErrorViews();

		// The picker opens at once only on a fresh start; after recreation the photo list is
		// restored from saved state instead.
		if (savedInstanceState == null) {
			this.pickPhotos();
		}
	}

	final void pickPhotos() {
		// Without a mounted SD card a toast is shown and no picker opens.
		if (!AppUtils.isSdCardMounted()) {
			this.application.showToast(getString(R.string.has_no_sd_card) + getString(R.string.can_not_take_photo));
		}
		else {
			if (!cacheDir.exists()) {
				// If the directory cannot be created the picker is not opened.
				if (!cacheDir.mkdirs()) {
					this.application.showToast(getString(R.string.can_not_make_dir_in_sd_card));
					return;
				}
			}
			// At most nine photos in total: with 4 already chosen the picker is allowed 5, and
			// with 9 chosen it is asked for 0.
			int sumPhotos = 9 - photoPaths.size();
			Intent intent = new Intent(UploadReceiptActivity.this, PickPhotosActivity.class);
			intent.putExtra("pickPhotoSumKey", sumPhotos);
			// Request code 102 is handled in onActivityResult.
			startActivityForResult(intent, 102);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open preview first and only leaves the screen when no preview is shown.
		if (previewLayout.getVisibility() == View.VISIBLE) {
			setPreviewVisible(false);
		}
		else {
			// clean the memory
			ImageLoader.getInstance().clearMemoryCache();
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clean the memory
		System.gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e(tag, "doing save instance state and outState -->> " + outState);
		if (outState != null) {
			outState.putString("photoCacheNameKey", this.photoCacheName);
			outState.putStringArrayList("photosPathKey", this.photoPaths);
		}
		else {
			outState = new Bundle();
			outState.putString("photoCacheNameKey", this.photoCacheName);
			outState.putStringArrayList("photosPathKey", this.photoPaths);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.photoCacheName = savedInstanceState.getString("photoCacheNameKey");
			// Restored paths are appended to the existing list rather than replacing it.
			this.photoPaths.addAll(savedInstanceState.getStringArrayList("photosPathKey"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 102:
				if (resultCode == RESULT_OK) {
					try {
						// The extra is a JSON array of file paths. For example, ["a","b"] with "a"
						// already listed adds only "b".
						String photoPathAry = data.getStringExtra("photosPathKey");
						JSONArray photoAry = new JSONArray(photoPathAry);
						for (int i = 0; i < photoAry.length(); i++) {
							String filePath = photoAry.getString(i);
							if (!photoPaths.contains(filePath)) {
								photoPaths.add(filePath);
							}
						}
					}
					catch (Exception e) {
						try {
							Log.w(tag, "the on activity result error -->> ", e);
							application.showToast("获取照片异常, 请稍候再试");
						}
						catch (Exception e1) {}
					}
				}
				break;
		}
	}

	public final void showDeleteDialog(int index) {
		AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		// Applied after show() so this layout replaces the content the dialog builds when shown.
		window.setContentView(R.layout.dialog_layout);
		TextView title = (TextView) window.findViewById(R.id.dialog_title);
		TextView content = (TextView) window.findViewById(R.id.dialog_content);
		Button confirm = (Button) window.findViewById(R.id.dialog_confirm);
		Button cancel = (Button) window.findViewById(R.id.dialog_cancel);

		content.setText(getString(R.string.is_delete_confirm));
		cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));

		title.setText(getString(R.string.delete));
		confirm.setText(getString(R.string.confirm));
		// The confirm listener gets the photo index so it can delete that entry.
		confirm.setOnClickListener(new ReceiptDeleteClickListener(this, index, dialog));
	}

	/**
	 * 删除照片文件并刷新列表和预览
	 */
	void deletePhoto(int index) {
		// The path is removed from the list first and its file is deleted only if it exists.
		String filePath = (String) photoPaths.remove(index);
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		if (previewList.size() != 0) {
			// When the last preview item goes, the pager is cleared and hidden; otherwise the item
			// at the same index is removed.
			if (previewList.size() == 1) {
				previewList.remove(0);
				previewLayout.setVisibility(View.GONE);
				previewPager.removeAllViews();
				pagerAdapter.notifyDataSetChanged();
			}
			else {
				previewList.remove(index);
				pagerAdapter.notifyDataSetChanged();
			}
		}
		photoAdapter.notifyDataSetChanged();
		System.gc();
	}

	/**
	 * Shows uploaded over total, for example 3 of 5 photos gives "3/5" followed by the has_done
	 * text.
	 */
	void showUploadProgress(boolean visible, int uploadedCount) {
		if (visible) {
			int total = photoPaths.size();
			progressLayout.setVisibility(View.VISIBLE);
			progressText.setText(uploadedCount + "/" + total + getString(R.string.has_done));
		}
		else {
			progressLayout.setVisibility(View.GONE);
		}
	}

	void setUploadClickable(boolean clickable) {
		uploadButton.setClickable(clickable);
	}

	void setProgressBarVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		}
		else {
			progressBar.setVisibility(View.GONE);
		}
	}

	void setPreviewVisible(boolean visible) {
		if (visible) {
			this.previewLayout.setVisibility(View.VISIBLE);
		}
		else {
			this.previewLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		int photosSize;
		// Only in portrait. The first time, itemSize is 0, so it stores the grid width and cells
		// get a third of it: a 720-pixel grid gives 240x240 cells. itemSize keeps the grid width,
		// not the cell size.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && this.photoAdapter != null) {
			if (this.photoAdapter.itemSize == 0) {
				photosSize = photoGrid.getWidth();
				new StringBuilder("doing window focus and the grid width -->> ").append(this.photoAdapter.itemSize);
				this.photoAdapter.itemSize = photosSize;
				photosSize = this.photoAdapter.itemSize / 3;
				this.photoAdapter.layoutParams = new AbsListView.LayoutParams(photosSize, photosSize);
				// The adapter is set here only once; later focus changes just refresh the grid.
				photoGrid.setAdapter(this.photoAdapter);
			}
			else {
				this.photoAdapter.notifyDataSetChanged();
			}
		}
	}

}
