/*
 * Collects a phone number, the agreement checkbox and two photos, slot 0 for the ID card or car
 * licence and slot 1 for the driving licence, and starts the upload through UploadPhotoTask2.
 * Picked photos come back through onActivityResult with request 100, which stores the first
 * returned path in photoPaths at the static photoIndex and shows a thumbnail. Click, tap and
 * message handling sits in separate listener and handler classes built with this activity, which
 * exposes package-level fields and helpers such as showTip, showProgress and resetSubmitState.
 * photoIndex and photoPaths are saved and restored across recreation under fixed bundle keys.
 */
package com.dorvoza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.util.AppUtils;
import com.dorvoza.view.commen.MatrixImageView;
import com.dorvoza.view.commen.OnSingleTapListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ApplyVipActivity extends BaseActivity{
	
	static final String TAG = ApplyVipActivity.class.getName();
	
	int screenWidth;
	
	int screenHeight;
	
	private LinearLayout layout;
	
	private ImageButton backButton;
	
	EditText phoneEdit;
	
	EditText codeEdit;
	
	Button getCodeButton;
	
	private Button confirmButton;
	
	private LinearLayout idCardUploadLayout;
	
	private LinearLayout drivingLicenceUploadLayout;
	
	private TextView idCardText;
	
	private TextView drivingLicenceText;
	
	private TextView progressText;
	
	private ImageView idCardPic;
	
	private ImageView drivingLicencePic;
	
	private LinearLayout progressLayout;
	
	RelativeLayout showPicLayout;
	
	RelativeLayout showPicContent;
	
	private Button reGetPicButton;
	
	LinearLayout tipLayout;
	
	TextView tipText;
	
	CheckBox protocolCheckBox;
	
	private TextView protocolContent;
	
	private LinearLayout protocolLayout;
	
	private Button protocolConfirmButton;
	
	/**
	 * Paths of the chosen photos, slot 0 for the ID card or car licence and slot 1 for the driving
	 * licence; a null slot means no photo yet, and submitApply refuses to submit while either slot
	 * is null.
	 */
	String[] photoPaths = new String[2];
	
	String[] pendingPaths = new String[2];
	
	/**
	 * Static, so it is shared by all instances and outlives a recreated activity in the same
	 * process; onActivityResult writes the returned path into this slot, and the value is also
	 * saved and restored through the bundle.
	 */
	static int photoIndex = 0;
	
	/**
	 * Static with a start of 60, so its value is shared by every instance instead of being set
	 * fresh for each screen.
	 */
	static int countdownSeconds = 60;
	
	int defaultIndex = 1;
	
	int bitmapSize = 100;
	
	boolean agreed = false;
	
	private View.OnClickListener backClickListener = new ApplyVipBackClickListener(this);
	
	private View.OnClickListener uploadClickListener = new ApplyVipClickListener(this);
	
	private View.OnClickListener photoClickListener = new ApplyVipPhotoListener(this);
	
	private View.OnClickListener confirmClickListener = new ApplyVipConfirmListener(this);
	
	private View.OnClickListener getCodeClickListener = new ApplyVipSendCodeClickListener(this);
	
	OnSingleTapListener singleTapListener = new ApplyVipHideListener(this); 
	
	private View.OnClickListener protocolClickListener = new ApplyVipClickListener2(this);
	
	private View.OnClickListener protocolConfirmClickListener = new ApplyVipClick(this); 
	
	Handler resultHandler = new ApplyVipHandler(this);
	
	Handler applyHandler = new VerifyCodeCountdownHandler(this);
	
	/**
	 * Opens the full-screen viewer: the container is emptied before the new MatrixImageView goes
	 * in, so only one picture is shown at a time, and single taps on it go to singleTapListener.
	 */
	final void showPicture(Bitmap bitmap){
		showPicLayout.setVisibility(View.VISIBLE);
		MatrixImageView view = new MatrixImageView(getBaseContext());
		view.setOnSingleTapListener(singleTapListener);
		view.setImageBitmap(bitmap);
		showPicContent.removeAllViews();
		showPicContent.addView(view);
	}
	
	/**
	 * Only makes the tip visible and sets its text; nothing in this class hides it again.
	 */
	final void showTip(String tip){
		tipLayout.setVisibility(View.VISIBLE);
		tipText.setText(tip);
	}
	
	/**
	 * Uses setClickable rather than setEnabled, so the button keeps its normal look while taps are
	 * ignored; submitApply turns it off before starting the upload and resetSubmitState turns it
	 * back on.
	 */
	final void setConfirmEnabled(boolean clickable){
		confirmButton.setClickable(clickable);
	}
	
	/**
	 * Showing fades the agreement panel in from transparent to opaque over 300 ms; hiding is
	 * immediate, with no animation.
	 */
	final void setProtocolVisible(boolean visible){
		if(visible){
			protocolLayout.setVisibility(View.VISIBLE);
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(300);
			protocolLayout.setAnimation(animation);
		}else{
			protocolLayout.setVisibility(View.GONE);
		}
	}
	
	// After a failed upload or submit: count the uploads from the start and allow another tap
	static void resetSubmitState(ApplyVipActivity activity){
		activity.defaultIndex = 1;
		activity.setConfirmEnabled(true);
	}
	
	// Checks the phone, the agreement and both photos before submitting
	final void submitApply(){
		// Trimmed first, so a phone made only of spaces counts as empty and gets the same toast.
		String phone = phoneEdit.getText().toString().trim();
		boolean checked = protocolCheckBox.isChecked();
		if("".equals(phone)){
			application.showToast(getString(R.string.contact_can_not_empty));
		}else{
			if(checked){
				// Slots are checked in order and the method returns at the first null one, so with
				// both photos missing only the ID card or car licence toast appears.
				for(int index = 0; index < photoPaths.length; index++){
					if(photoPaths[index] == null){
						switch(index){
							case 0:
								application.showToast(getString(R.string.please_add_idcard_or_licence_for_car));
								return;
							case 1:
								application.showToast(getString(R.string.please_add_driving_licence));
								return;
							default:
								return;
						}
					}
				}
				// Taps are blocked before the task starts so repeated presses cannot launch a
				// second upload; resetSubmitState is what re-enables the button.
				setConfirmEnabled(false);
				new UploadPhotoTask2(this, (byte) 0).execute();
				return;
			}
			// Reached only when the phone is filled in but the agreement box is unchecked; the
			// photos are not checked in that case.
			application.showToast(getString(R.string.not_agree_kcb_vip_tip));
		}
	}
	
	/**
	 * Shows progress as the count out of two followed by a fixed suffix, e.g. index 1 gives "1/2"
	 * then the suffix; hiding ignores index.
	 */
	protected final void showProgress(boolean visible, int index){
		if(visible){
			progressLayout.setVisibility(View.VISIBLE);
			progressText.setText(index+"/2"+"已完成");
		}else{
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a RESULT_OK answer to request 100 is handled; the extra holds a JSON array of paths and
	 * only its first entry is used.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case 100:
					try{
						String msg = data.getStringExtra("photosPathKey");
						JSONArray jsonArray = new JSONArray(msg);
						String photoPath = jsonArray.getString(0);
						// The path is stored even when decoding below yields null, so submitApply
						// treats the slot as filled though no thumbnail appears.
						photoPaths[photoIndex] = photoPath;
						Bitmap bitmap = AppUtils.decodeSampledBitmap(photoPath, 100, 100, 100);
						if(bitmap != null){
							// Only portrait results, with height greater than width, go through
							// AppUtils.rotateBitmap90; square and landscape ones are shown as
							// decoded.
							if(bitmap.getHeight() > bitmap.getWidth()){
								bitmap = AppUtils.rotateBitmap90(bitmap);
							}
							if(photoIndex == 0){
								idCardText.setText(getString(R.string.look_up_photo));
								idCardPic.setImageBitmap(bitmap);
								// Once a photo is set, taps on its area go to photoClickListener
								// instead of uploadClickListener; picking again is left to
								// reGetPicButton, which keeps uploadClickListener.
								idCardUploadLayout.setOnClickListener(photoClickListener);
								
							}else if(photoIndex == 1){
								drivingLicenceText.setText(getString(R.string.look_up_photo));
								drivingLicencePic.setImageBitmap(bitmap);
								drivingLicenceUploadLayout.setOnClickListener(photoClickListener);
							}
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
					break;
			}
		}
	}

	/**
	 * Back closes layers one at a time: the picture viewer first, then the agreement panel, and
	 * only with both hidden does it leave the screen.
	 */
	@Override
	public void onBackPressed() {
		if(showPicLayout.getVisibility() == View.VISIBLE){
			showPicLayout.setVisibility(View.GONE);
		}else if(protocolLayout.getVisibility() == View.VISIBLE){
			setProtocolVisible(false);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.apply_vip);
		
		layout = (LinearLayout)findViewById(R.id.apply_layout);
		
		backButton = (ImageButton)findViewById(R.id.apply_back);
		
		phoneEdit = (EditText)findViewById(R.id.apply_phone);
		
		codeEdit = (EditText)findViewById(R.id.apply_code);
		
		getCodeButton = (Button)findViewById(R.id.apply_get_code);
		
		confirmButton = (Button)findViewById(R.id.apply_confirm);
		
		idCardUploadLayout = (LinearLayout)findViewById(R.id.apply_upload_id_card_or_car_licence);
		
		drivingLicenceUploadLayout = (LinearLayout)findViewById(R.id.apply_upload_driving_licence);
		
		idCardPic = (ImageView)findViewById(R.id.apply_upload_id_card_pic);
		
		drivingLicencePic = (ImageView)findViewById(R.id.apply_upload_driving_licence_pic);
		
		idCardText = (TextView)findViewById(R.id.apply_upload_id_card_text);
		
		drivingLicenceText = (TextView)findViewById(R.id.apply_upload_driving_licence_text);
		
		progressLayout = (LinearLayout)findViewById(R.id.apply_progressbar);
		
		progressText = (TextView)findViewById(R.id.apply_progressbar_text);
		
		showPicLayout = (RelativeLayout)findViewById(R.id.apply_show_pic_layout);
		
		showPicContent = (RelativeLayout)findViewById(R.id.apply_show_pic_content);
		
		reGetPicButton = (Button)findViewById(R.id.apply_re_get_pic);
		
		tipLayout = (LinearLayout)findViewById(R.id.apply_tip_layout);
		
		tipText = (TextView)findViewById(R.id.apply_tip);
		
		protocolCheckBox = (CheckBox)findViewById(R.id.apply_protocol_checkbox);
		
		protocolContent = (TextView)findViewById(R.id.apply_protocol_content);
		
		protocolLayout = (LinearLayout)findViewById(R.id.apply_protocol_layout);
		
		protocolConfirmButton = (Button)findViewById(R.id.apply_protocol_confirm);
		
		// setPadding takes raw pixels, so this 40 is not scaled for screen density, and it is
		// applied only on API 16 and below.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
			protocolCheckBox.setPadding(40, 0, 0, 0);
			
		}
		screenWidth = AppUtils.getScreenWidth(this);
		
		screenHeight = AppUtils.getScreenHeight(this);
		
		backButton.setOnClickListener(backClickListener);
		
		idCardUploadLayout.setOnClickListener(uploadClickListener);
		
		drivingLicenceUploadLayout.setOnClickListener(uploadClickListener);
		
		showPicLayout.setOnClickListener(photoClickListener);
		
		reGetPicButton.setOnClickListener(uploadClickListener);
		
		confirmButton.setOnClickListener(confirmClickListener);
		
		getCodeButton.setOnClickListener(getCodeClickListener);
		
		protocolContent.setOnClickListener(protocolClickListener);
		
		// Colours characters 1 to 7 of the agreement text blue, the end index 8 being exclusive;
		// the text must be at least 8 characters long or setSpan throws.
		SpannableStringBuilder style = new SpannableStringBuilder(protocolContent.getText().toString());
		ForegroundColorSpan color = new ForegroundColorSpan(Color.BLUE);
		style.setSpan(color, 1, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolContent.setText(style);
		
		protocolConfirmButton.setOnClickListener(protocolConfirmClickListener);
		
		// When the application already holds a non-empty account id, it is used as the phone
		// number and the field is locked against editing.
		if(DorvoZaApplication.accountId != null && !"".equals(DorvoZaApplication.accountId)){
			phoneEdit.setText(DorvoZaApplication.accountId);
			phoneEdit.setEnabled(false);
		}
    	
	}

	/**
	 * Restores the index and paths, then redraws only the slot other than photoIndex: with
	 * photoIndex 1 the ID card thumbnail is redrawn from slot 0. The slot at photoIndex is left to
	 * onActivityResult, which Android calls after this method when a result is pending.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if(savedInstanceState != null){
			photoIndex = savedInstanceState.getInt("photoIndexKey");
			photoPaths = savedInstanceState.getStringArray("photosPathKey");
			int index = photoIndex == 0 ? 1 : 0;
			String photoPath = photoPaths[index];
			if(photoPath != null){
				if(index == 0){
					idCardPic.setImageBitmap(AppUtils.decodeSampledBitmap(photoPath, 100, 100, 100));
				}else{
					drivingLicencePic.setImageBitmap(AppUtils.decodeSampledBitmap(photoPath, 100, 100, 100));
				}
			}
		}
	}

	/**
	 * Both branches store the same two entries under the keys onRestoreInstanceState reads; a null
	 * bundle is replaced by a new one before being passed on.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		if(outState != null){
			outState.putInt("photoIndexKey", photoIndex);
			outState.putStringArray("photosPathKey", photoPaths);
		}else{
			outState = new Bundle();
			outState.putInt("photoIndexKey", photoIndex);
			outState.putStringArray("photosPathKey", photoPaths);
		}
		super.onSaveInstanceState(outState);
	}
}
