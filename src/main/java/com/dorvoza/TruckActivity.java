/*
 * Form for creating or editing one truck (Vehicle). onCreate fills the fields from a Vehicle
 * passed in the intent, or for a new truck starts from a preset brand, model and fuel type with a
 * default province abbreviation. Picker and input screens return their values through
 * onActivityResult, keyed by request code. saveTruck copies the form into the Vehicle, turning
 * fuel display labels into stored values, and starts a TruckSaveTask. finishIfSaved closes the
 * screen once the truck is saved and, if a photo was chosen, its upload is done; new trucks go to
 * MyTruckListActivity, edited ones return RESULT_OK to the caller.
 */
package com.dorvoza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Vehicle;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.UUID;

public class TruckActivity extends BaseActivity {

	static final String tag = TruckActivity.class.getName();

	private ImageButton backButton, saveButton;
	private LinearLayout provinceLayout;
	private TextView brandModelText;

	ProgressBar progressBar;
	ImageView picView;
	PopupWindow brandPopup, modelPopup, fuelPopup;
	TextView provinceText, plateNumText, ownerText, contactsText, fuelTypeText, boughtDateText;

	private Button setCurrentButton;

	/**
	 * provinceNameIds and provinceAbbrIds are parallel arrays of 31 entries in the same province
	 * order, so any change must keep both in step.
	 */
	int[] provinceNameIds = new int[] { R.string.neimenggu, R.string.beijing, R.string.tianjin, R.string.shanghai, R.string.guangdong,
			R.string.jiangsu, R.string.zhejiang, R.string.shandong, R.string.henan, R.string.hebei, R.string.sichuan,
			R.string.shanxi, R.string.shanxi3, R.string.hubei, R.string.hunan, R.string.fujian,
			R.string.xinjiang, R.string.anhui, R.string.yunnan, R.string.guizhou, R.string.guangxi,
			R.string.jiangxi, R.string.chongqing, R.string.liaoning, R.string.heilongjiang, R.string.jilin,
			R.string.hainan, R.string.gansu, R.string.ningxia, R.string.qinghai, R.string.xizang };
	int[] provinceAbbrIds = new int[] { R.string.neimenggu_abbr, R.string.beijing_abbr, R.string.tianjin_abbr, R.string.shanghai_abbr, R.string.guangdong_abbr,
			R.string.jiangsu_abbr, R.string.zhejiang_abbr, R.string.shandong_abbr, R.string.henan_abbr, R.string.hebei_abbr, R.string.sichuan_abbr,
			R.string.shanxi_abbr, R.string.shanxi3_abbr, R.string.hubei_abbr, R.string.hunan_abbr, R.string.fujian_abbr,
			R.string.xinjiang_abbr, R.string.anhui_abbr, R.string.yunnan_abbr, R.string.guizhou_abbr, R.string.guangxi_abbr,
			R.string.jiangxi_abbr, R.string.chongqing_abbr, R.string.liaoning_abbr, R.string.heilongjiang_abbr, R.string.jilin_abbr,
			R.string.hainan_abbr, R.string.gansu_abbr, R.string.ningxia_abbr, R.string.qinghai_abbr, R.string.xizang_abbr };

	/**
	 * The Vehicle passed in for editing; null for a new truck until the first save creates one.
	 */
	Vehicle truckInfo;
	/**
	 * Cropped photo picked in this session; null means none, and finishIfSaved then does not wait
	 * for an upload.
	 */
	Bitmap truckPhoto;

	/**
	 * Completion flags checked together by finishIfSaved.
	 */
	boolean picUploadDone;
	boolean truckSaved;
	/**
	 * True only when no Vehicle came in the intent; decides where finishing and the back key lead.
	 */
	boolean isNewTruck = false;
	private int pickerIndex = 0;

	ProvinceAdapter2 saveHandler = new ProvinceAdapter2(this);

	private View.OnClickListener backClickListener = new BackClickListener2(this);
	private View.OnClickListener saveClickListener = new ReloadClickListener(this);
	private View.OnClickListener setCurrentClickListener = new TruckRefreshClickListener(this);
	private View.OnClickListener picClickListener = new TruckPicClickListener(this);
	private View.OnClickListener dateClickListener = new TruckDatePickClickListener(this);
	private View.OnClickListener fuelClickListener = new FuelTypePopupClickListener(this);
	private View.OnClickListener brandModelClickListener = new TruckModelClickListener(this);
	private View.OnClickListener provinceClickListener = new ProvincePopupClickListener(this);
	private View.OnClickListener infoClickListener = new TruckFieldClickListener(this);

	LinearLayout rootLayout;

	/**
	 * provinceAbbr is the plate prefix shown in provinceText; truckModel and truckBrand come from
	 * the intent or the model picker.
	 */
	String truckModel, truckBrand, provinceAbbr;

	/**
	 * 根据输入内容填充车辆信息并在后台保存
	 */
	boolean saveTruck(boolean setCurrent) {
		String boughtDate = boughtDateText.getText().toString();
		String plateNum = plateNumText.getText().toString().trim();
		String owner = ownerText.getText().toString().trim();
		String contact = contactsText.getText().toString().trim();
		String fuelType = fuelTypeText.getText().toString();
		boolean isNew;
		// New is decided by whether truckInfo exists, so after the first save creates a Vehicle,
		// any later save of the same screen is sent as an update.
		if (truckInfo == null) {
			isNew = true;
		}
		else {
			isNew = false;
		}
		if (isNew) {
			truckInfo = new Vehicle();
		}
		// An empty contact falls back to the account id.
		if (!"".equals(contact)) {
			truckInfo.contact = contact;
		}
		else {
			truckInfo.contact = DorvoZaApplication.accountId;
		}
		if (!"".equals(boughtDate)) {
			truckInfo.boughtDate = AppUtils.parseDate(boughtDate);
		}
		else {
			// An empty date becomes today, formatted and parsed again so it goes through the same
			// parsing as a date entered in the field.
			truckInfo.boughtDate = AppUtils.parseDate(AppUtils.formatDate(new Date()));
		}
		// The stored plate is the province abbreviation plus the typed number; onCreate splits it
		// back at the first character.
		truckInfo.plateNum = provinceAbbr + plateNum;
		truckInfo.owner = owner;
		// Fuel labels shown on screen are mapped to stored values: empty gives fuel_lng, the
		// diesel label gives fuel_diesel, the dual-fuel label gives fuel_dual_fuel, and any other
		// text is stored as shown. onCreate reverses the diesel and dual-fuel cases.
		if ("".equals(fuelType)) {
			truckInfo.fuelType = getString(R.string.fuel_lng);
		}
		else if (getString(R.string.diesel).equals(fuelType)) {
			truckInfo.fuelType = getString(R.string.fuel_diesel);
		}
		else if (getString(R.string.dual_fuel).equals(fuelType)) {
			truckInfo.fuelType = getString(R.string.fuel_dual_fuel);
		}
		else {
			truckInfo.fuelType = fuelType;
		}
		truckInfo.model = truckModel;
		truckInfo.brand = truckBrand;
		// nameUUIDFromBytes is deterministic, so the same account id always yields the same userId
		// string.
		truckInfo.userId = UUID.nameUUIDFromBytes(Md5Util.md5(DorvoZaApplication.accountId.getBytes())).toString();
		progressBar.setVisibility(View.VISIBLE);
		// The save runs in TruckSaveTask with the setCurrent and isNew flags; the method itself
		// always returns true and does not wait for the result.
		new TruckSaveTask(this, setCurrent, isNew).execute(new Void[0]);
		return true;
	}

	/**
	 * 车辆信息和图片都处理完后关闭页面
	 */
	void finishIfSaved() {
		new StringBuilder("the add truck -->> ").append(isNewTruck);
		// A new truck leaves for the truck list when it is saved and either its photo upload is
		// done or no photo was chosen. If a photo exists but its upload is not done, nothing
		// happens and this method has to be called again.
		if (isNewTruck) {
			if (truckSaved && picUploadDone) {
				this.startActivity(new Intent(this, MyTruckListActivity.class));
				this.finish();
			}
			else if (truckPhoto == null && truckSaved) {
				this.startActivity(new Intent(this, MyTruckListActivity.class));
				this.finish();
			}
		}
		else if (truckSaved && picUploadDone) {
			Intent intent = new Intent();
			intent.putExtra("updateTruck", truckInfo.id);
			setResult(RESULT_OK, intent);
			this.finish();
		}
		else if (truckPhoto == null && truckSaved) {
			setResult(RESULT_OK, new Intent());
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.truck);

		rootLayout = (LinearLayout) findViewById(R.id.truck_layout);

		backButton = (ImageButton) findViewById(R.id.truck_back);
		saveButton = (ImageButton) findViewById(R.id.truck_save);

		picView = (ImageView) findViewById(R.id.truck_pic);
		brandModelText = (TextView) findViewById(R.id.truck_brand_and_model);
		boughtDateText = (TextView) findViewById(R.id.bought_truck_date);
		plateNumText = (TextView) findViewById(R.id.truck_plate_num);
		ownerText = (TextView) findViewById(R.id.truck_owner);
		contactsText = (TextView) findViewById(R.id.truck_contacts);
		fuelTypeText = (TextView) findViewById(R.id.truck_fuel_type);
		setCurrentButton = (Button) findViewById(R.id.truck_set_current);
		provinceText = (TextView) findViewById(R.id.truck_num_province_text);
		provinceLayout = (LinearLayout) findViewById(R.id.truck_num_province);
		progressBar = (ProgressBar) findViewById(R.id.truck_progressbar);

		Intent intent = this.getIntent();
		// A Vehicle under this key means edit mode; its absence means a new truck.
		truckInfo = (Vehicle) intent.getSerializableExtra("truckInfoKey");

		if (truckInfo != null) {
			String plateNum = truckInfo.plateNum;
			// The first character of the stored plate is the province abbreviation and the rest is
			// the number, so plateNum must be non-null with at least one character.
			provinceAbbr = plateNum.substring(0, 1);
			truckModel = truckInfo.model;
			truckBrand = truckInfo.brand;

			boughtDateText.setText(AppUtils.formatDate(truckInfo.boughtDate));
			plateNumText.setText(plateNum.substring(1, plateNum.length()));
			ownerText.setText(truckInfo.owner);
			contactsText.setText(truckInfo.contact);
			if (getString(R.string.fuel_diesel).equals(truckInfo.fuelType)) {
				fuelTypeText.setText(getString(R.string.diesel));
			}
			else if (getString(R.string.fuel_dual_fuel).equals(truckInfo.fuelType)) {
				fuelTypeText.setText(getString(R.string.dual_fuel));
			}
			else {
				fuelTypeText.setText(truckInfo.fuelType);
			}

			String truckId = truckInfo.id;
			String imageUrl = truckInfo.image;
			// A locally cached 360x240 bitmap for this truck id is tried first; only when none is
			// found is the image fetched from its URL by ImageLoader.
			if (imageUrl != null) {
				Bitmap bitmap = AppUtils.loadBitmap(truckId, 360, 240);
				if (bitmap != null) {
					picView.setImageBitmap(bitmap);
				}
				else {
					ImageLoader.getInstance().loadImage(imageUrl, new TruckImageLoadListener2(this, truckId));
				}
			}
		}
		else {
			// A new truck starts with the neimenggu abbreviation and takes brand, model and fuel
			// type from the intent extras.
			isNewTruck = true;
			provinceAbbr = getString(R.string.neimenggu_abbr);
			truckModel = intent.getStringExtra("truckModelKey");
			truckBrand = intent.getStringExtra("truckBrandKey");
			String fuelType = intent.getStringExtra("truckFuelTypeKey");
			fuelTypeText.setText(fuelType);
		}
		provinceText.setText(provinceAbbr);
		// Brand and model are joined with two spaces, the same as after the model picker returns.
		brandModelText.setText(truckBrand + "  " + truckModel);

		progressBar.setVisibility(View.GONE);

		backButton.setOnClickListener(this.backClickListener);
		saveButton.setOnClickListener(this.saveClickListener);
		setCurrentButton.setOnClickListener(this.setCurrentClickListener);

		picView.setOnClickListener(this.picClickListener);
		boughtDateText.setOnClickListener(this.dateClickListener);
		fuelTypeText.setOnClickListener(this.fuelClickListener);
		brandModelText.setOnClickListener(this.brandModelClickListener);
		provinceLayout.setOnClickListener(this.provinceClickListener);

		// The three input fields share one listener; their new values come back under request
		// codes 300, 301 and 302.
		plateNumText.setOnClickListener(this.infoClickListener);
		ownerText.setOnClickListener(this.infoClickListener);
		contactsText.setOnClickListener(this.infoClickListener);
	}

	@Override
	protected void onDestroy() {
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results change nothing, but the keyboard is still hidden below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Code 100 sends the chosen image to the crop action at a 3:2 aspect and a 360x240
				// output, the same size read from the local cache in onCreate; the crop result
				// comes back as code 102.
				case 100:
					Uri photoUri = data.getData();
					Intent cropIntent = new Intent("com.android.camera.action.CROP");
					cropIntent.setDataAndType(photoUri, "image/*");
					cropIntent.putExtra("crop", "true");
					cropIntent.putExtra("aspectX", 3);
					cropIntent.putExtra("aspectY", 2);
					cropIntent.putExtra("outputX", 360);
					cropIntent.putExtra("outputY", 240);
					cropIntent.putExtra("scale", true);
					cropIntent.putExtra("outputFormat", "JPEG");// 返回格式
					cropIntent.putExtra("noFaceDetection", true);
					cropIntent.putExtra("return-data", true);
					startActivityForResult(cropIntent, 102);
					break;
				// Decodes the returned file path first and falls back to the bitmap in the "data"
				// extra; if both fail the photo stays null.
				case 102:
					Bitmap photo = null;
					Uri photoUri1 = data.getData();
					if (photoUri1 != null) {
						photo = BitmapFactory.decodeFile(photoUri1.getPath());
						new StringBuilder("the photouri = ").append(photo);
					}
					// Some croppers return a file path and others return the bitmap in the "data"
					// extra.
					if (photo == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							photo = (Bitmap) bundle.get("data");
						}
						new StringBuilder("the bundle photo = ").append(photo);
					}
					picView.setImageBitmap(photo);
					// A non-null truckPhoto makes finishIfSaved wait for picUploadDone.
					truckPhoto = photo;
					break;
				// Code 200 is the brand and model picker; a null result leaves the current values
				// as they are.
				case 200:
					if (data == null) {
						break;
					}
					truckModel = data.getStringExtra("truckModelKey");
					truckBrand = data.getStringExtra("truckBrandKey");
					String fuelType = data.getStringExtra("truckFuelTypeKey");
					fuelTypeText.setText(fuelType);
					brandModelText.setText(truckBrand + "  " + truckModel);
					break;
				case 300:
					plateNumText.setText(data.getStringExtra("inputContentKey"));
					break;
				case 301:
					ownerText.setText(data.getStringExtra("inputContentKey"));
					break;
				case 302:
					contactsText.setText(data.getStringExtra("inputContentKey"));
					break;
			}
		}
		AppUtils.hideKeyboard(TruckActivity.this);
	}

	@Override
	public void onBackPressed() {
		new StringBuilder("back press the add truck -->> ").append(isNewTruck);
		// A new truck goes back to the truck list instead of the previous screen.
		if (isNewTruck) {
			Intent intent = new Intent(this, MyTruckListActivity.class);
			this.startActivity(intent);
			this.finish();
		}
		else {
			super.onBackPressed();
		}
	}

}
