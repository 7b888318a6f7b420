/*
 * Edits the signed-in user's profile. onCreate fills the nickname, gender, driving years and
 * signature views from the Registration passed as "userKey", then starts a background
 * PortraitLoader. pickPortrait launches an image pick with cropping; its result comes back through
 * onActivityResult with request code 102 and is kept in portraitBitmap, while codes 300 and 301
 * return edited nickname and signature text. The static helpers take the activity and share its
 * fields: readUserInfo copies the text views back into user, and finishIfSaved closes the page
 * once the infoSaved and portraitSaved flags allow it.
 */
package com.dorvoza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Registration;
import com.dorvoza.storage.StoragePaths;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditUserActivity extends BaseActivity {

	static final String TAG4 = EditUserActivity.class.getName();

	// 根view
	LinearLayout layout;

	// 弹出框
	PopupWindow popupNickName, popupGender, popupDrivingYears;

	// 返回按钮
	private ImageButton backButton;

	// 保存按钮
	private ImageButton saveButton;

	// 头像一栏
	private RelativeLayout portraitLayout;

	// 头像
	ImageView portraitImage;

	// 保存标志
	boolean infoSaved = false;

	// 保存标志
	boolean portraitSaved = false;

	// 昵称
	TextView nickNameText;

	// 签名
	TextView signText;

	// 性别
	TextView genderText;

	// 驾龄
	TextView drivingYearsText;

	// User实体
	Registration user;

	/**
	 * Hidden in onCreate, and hidden again by finishIfSaved before the page closes.
	 */
	ProgressBar progressBar;

	// 性别点击事件
	private View.OnClickListener genderListener = new OpenGenderPopupListener(
			this);

	// 驾龄点击事件
	private View.OnClickListener drivingYearListener = new OpenDrivingYearPopupListener(
			this);

	// 头像点击事件
	private View.OnClickListener portraitListener = new OpenPortraitPopupListener(
			this);

	// 返回事件
	private View.OnClickListener backListener = new EditUserBackListener(this);

	// 保存事件
	private View.OnClickListener saveListener = new SaveProfileClickListener(
			this);

	// 填写内容点击事件
	private View.OnClickListener editFieldListener = new EditFieldClickListener(
			this);

	// 头像
	Bitmap portraitBitmap;

	// 将头像保存到本地文件
	static void savePortraitFile(Bitmap bitmap) {
		// Writes the bitmap as a quality-100 JPEG to portraitDir. The file name is the MD5 hex of
		// the account id's bytes, and any earlier file for that account is overwritten.
		FileOutputStream outputStream = null;
		try {
			File portraitFile = new File(StoragePaths.portraitDir + File.separator
					+ Md5Util.toHexString(Md5Util.md5(DorvoZaApplication.accountId.getBytes())));
			outputStream = new FileOutputStream(portraitFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} catch (FileNotFoundException e) {
			// 文件无法创建时不保存
		} finally {
			if (outputStream != null) {
				try {
					// Flush and close run in finally, so the stream is closed after compress
					// whatever its outcome. Close errors are ignored.
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// 删除本地头像文件
	static void deletePortraitFile() {
		// Builds the same MD5-based path as savePortraitFile, so it removes exactly the file that
		// method writes for the current account.
		File portraitFile = new File(StoragePaths.portraitDir + File.separator
				+ Md5Util.toHexString(Md5Util.md5(DorvoZaApplication.accountId.getBytes())));
		if (portraitFile.exists()) {
			portraitFile.delete();
		}
	}

	// 将界面上填写的内容写回User实体
	static void readUserInfo(EditUserActivity activity) {
		// Each value is trimmed before it overwrites the user field, so spaces around the typed
		// text are dropped.
		String drivingYears = activity.drivingYearsText.getText().toString().trim();
		String nickName = activity.nickNameText.getText().toString().trim();
		String sign = activity.signText.getText().toString().trim();
		activity.user.drivingAge = drivingYears;
		activity.user.nickName = nickName;
		activity.user.sign = sign;
	}

	// 信息和头像都保存完成后关闭页面
	static void finishIfSaved(EditUserActivity activity) {
		// The page finishes in two cases: both saves are done, or no portrait bitmap is held and
		// the info save is done. Otherwise it stays open until this is called again after the
		// other flag is set.
		if (activity.infoSaved && activity.portraitSaved) {
			activity.progressBar.setVisibility(View.GONE);
			new Intent(activity, HomeActivity.class);
			// The caller receives RESULT_OK when this page closes.
			activity.setResult(RESULT_OK);
			activity.finish();
		} else if (activity.portraitBitmap == null && activity.infoSaved) {
			activity.progressBar.setVisibility(View.GONE);
			new Intent(activity, HomeActivity.class);
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user);

		layout = (LinearLayout) findViewById(R.id.edit_user_layout);
		backButton = (ImageButton) findViewById(R.id.user_edit_back);
		saveButton = (ImageButton) findViewById(R.id.user_edit_save);
		portraitLayout = (RelativeLayout) findViewById(R.id.edit_user_portrait);
		portraitImage = (ImageView) findViewById(R.id.edit_user_portrait_pic);
		nickNameText = (TextView) findViewById(R.id.user_edit_nick_name);
		genderText = (TextView) findViewById(R.id.user_edit_gender);
		drivingYearsText = (TextView) findViewById(R.id.user_edit_driving_years);
		signText = (TextView) findViewById(R.id.user_edit_sign);
		progressBar = (ProgressBar) findViewById(R.id.user_edit_progressbar);

		// The intent must carry a Registration under "userKey". Gender "m" shows as male, and any
		// other value, null included, shows as female. Driving age "1" shows the 1-3 years label,
		// and any other value is shown as is.
		Intent intent = getIntent();

		portraitLayout.setOnClickListener(portraitListener);
		genderText.setOnClickListener(genderListener);
		drivingYearsText.setOnClickListener(drivingYearListener);
		backButton.setOnClickListener(backListener);
		saveButton.setOnClickListener(saveListener);
		progressBar.setVisibility(View.GONE);
		nickNameText.setOnClickListener(editFieldListener);
		signText.setOnClickListener(editFieldListener);

		// 获取本地保存的注册信息
		user = (Registration) intent
				.getSerializableExtra("userKey");

		// 获取性别
		genderText
				.setText("m".equals(user.gender) ? getString(R.string.male)
						: getString(R.string.female));
		// 获取驾龄
		drivingYearsText
				.setText("1".equals(user.drivingAge) ? getString(R.string.year1_3)
						: user.drivingAge);
		// 获取昵称和签名
		nickNameText.setText(user.nickName);
		signText.setText(user.sign);
		// Portrait loading runs on a new background thread, so onCreate returns without waiting
		// for it.
		new Thread(new PortraitLoader(this)).start();
	}

	/**
	 * Returns null when external storage is not mounted. pickPortrait then sets no output URI.
	 */
	private static File createTempPortraitFile() {
		File tempPortraitFile = null;
		// The temp file is tempPortrait.jpg in the external storage root. A failed createNewFile
		// is ignored, so a File can still be returned for a path that was not created.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			tempPortraitFile = new File(Environment.getExternalStorageDirectory(),
					"tempPortrait.jpg");
			try {
				tempPortraitFile.createNewFile();
			} catch (IOException e) {
			}
		}
		return tempPortraitFile;
	}

	public final void pickPortrait() {
		// ACTION_PICK on external images with crop extras asks for a 1:1 crop of 150 by 150
		// pixels. The crop goes to the temp file when one exists and also back as data. Request
		// code 102 routes the result to the crop branch.
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        
        i.putExtra("crop", "true");// 发送裁剪信号
		// 设置裁剪保存参数，定义一个Uri
		File tempPortraitFile = createTempPortraitFile();
		if (tempPortraitFile != null) {
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPortraitFile));
		}
		i.putExtra("aspectX", 1);// 输出是X方向的比例
		i.putExtra("aspectY", 1);// 输出是y方向的比例
		i.putExtra("outputX", 150);// 输出图片的宽度
		i.putExtra("outputY", 150);// 输出图片的高度
		i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		 i.putExtra("noFaceDetection", true);// no face detection
		 i.putExtra("return-data", true);// 同时在返回数据中带回裁剪后的Bitmap
		// 开启一个带返回信息的Intent
		startActivityForResult(i, 102);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent dataIntent) {
		new StringBuilder("the request -->> ").append(requestCode).append(" the result -->> ").append(resultCode);
		// Results other than RESULT_OK are ignored, but the keyboard is still hidden at the end.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// Code 100 ignores the returned image URI and starts the pick-and-crop flow.
			case 100:
				Uri targetUri = dataIntent.getData();
				new StringBuilder("the image uri -->> ").append(targetUri);
				pickPortrait();
				break;
			case 102:
			{
				Bitmap sourceBmp = null;
				// The crop is read from the returned URI's path first, then from the "data" bitmap
				// extra. Either way of returning a crop is accepted.
				Uri picPathUri = dataIntent.getData();
				
				if (picPathUri != null) {
					String filePath = picPathUri.getPath();
					sourceBmp = BitmapFactory.decodeFile(filePath);
				}
				
				if(sourceBmp == null){
					Bundle extras = dataIntent.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.get("data");
						sourceBmp = photo;
					}
				}
				
				if(sourceBmp != null){
					ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
					sourceBmp.compress(Bitmap.CompressFormat.JPEG, 60,
							outputstream);
				}

				// portraitBitmap is replaced even when no image was found. A null here is what
				// finishIfSaved treats as no portrait chosen.
				portraitBitmap = sourceBmp;
				portraitImage
						.setImageBitmap(AppUtils.toCircleBitmap(sourceBmp));
				
			}
				break;
			case 300:
				// Codes 300 and 301 carry edited text under "inputContentKey" for the nickname and
				// signature views. readUserInfo later copies that text into user.
				nickNameText.setText(dataIntent.getStringExtra("inputContentKey"));
				break;
			case 301:
				signText.setText(dataIntent.getStringExtra("inputContentKey"));
				break;
			default:
				break;
			}
		}
		AppUtils.hideKeyboard(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
