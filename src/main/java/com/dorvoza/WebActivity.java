/*
 * Loads a page URL from the intent into a JavaScript-enabled WebView that prefers cached content,
 * and offers sharing the page to WeChat. The back, share-popup, page and progress callbacks are
 * listeners built with this activity. shareToWeixin builds a webpage message from contentUrl and
 * title with a compressed logo thumbnail, then sends it through wxApi, which onCreate creates and
 * registers. Without a "webContentKey" extra, nothing is loaded and the back and share buttons get
 * no listeners.
 */
package com.dorvoza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.dorvoza.base.BaseActivity;

import java.io.ByteArrayOutputStream;

public class WebActivity extends BaseActivity{
	private static final String TAG=WebActivity.class.getName();
	private ImageButton backButton,shareButton;
	private TextView titleText;
	private WebView webView;
	ProgressBar progressBar;
	private View rootView;
	String contentUrl,title;
	private String iconUrl,description;
	PopupWindow sharePopup;
	IWXAPI wxApi;
	private View.OnClickListener backListener=new WebBackClickListener(this),
	                        shareListener=new SharePopupClickListener(this);
	private WebViewClient webViewClient=new WebPageClient(this);
	View.OnClickListener popupClickListener=
	    new SharePopupItemClickListener(this);
	private WebChromeClient webChromeClient=
	      new WebProgressClient(this);

	/**
	 * scene picks the WeChat target, for example SendMessageToWX.Req.WXSceneSession for a chat.
	 */
	static void shareToWeixin(WebActivity activity,int scene){
		WXWebpageObject webpage=new WXWebpageObject();
		webpage.webpageUrl=activity.contentUrl;
		WXMediaMessage message=new WXMediaMessage(webpage);
		message.title=activity.title;
		message.description=activity.getString(R.string.share_from_kcb);
		// The thumbnail is null when the compressed logo exceeds 12000 bytes.
		message.thumbData=bitmapToByteArray(
		      BitmapFactory.decodeResource(activity.getResources(),R.drawable.ic_share_logo));
		SendMessageToWX.Req req=new SendMessageToWX.Req();
		// The millisecond timestamp gives each request its own transaction tag.
		req.transaction="webpage"+String.valueOf(System.currentTimeMillis());
		req.message=message;
		req.scene=scene;
		activity.wxApi.sendReq(req);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView=getLayoutInflater().inflate(R.layout.activity_web,null);
		setContentView(rootView);
		backButton=(ImageButton)findViewById(R.id.web_back);
		titleText=(TextView)findViewById(R.id.web_title);
		webView=(WebView)findViewById(R.id.web_content);
		progressBar=(ProgressBar)findViewById(R.id.web_progress);
		shareButton=(ImageButton)findViewById(R.id.web_share);
		
		Intent webIntent=getIntent();
		contentUrl=
		webIntent.getStringExtra("webContentKey");
		title=webIntent.getStringExtra("webTitleKey");
		iconUrl=webIntent.getStringExtra("webIconKey");
		description=webIntent.getStringExtra("webDescriptionKey");
		if(contentUrl!=null){
			String url=contentUrl;
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(webChromeClient);
			webView.getSettings().setJavaScriptEnabled(true);
			WebSettings webSettings=webView.getSettings();
			// LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
			// network only when no copy exists.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webView.loadUrl(url);
			backButton.setOnClickListener(backListener);
			// The header shows this fixed text, not the "webTitleKey" extra, which is used only as
			// the share title.
			titleText.setText("推广信息");
			shareButton.setOnClickListener(shareListener);
		}
		// wxApi is created even when no URL was passed, so shareToWeixin can rely on it after
		// onCreate.
		wxApi=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * Compresses to JPEG at quality 50 and recycles the input bitmap, so callers must not use that
	 * bitmap afterward. Returns null when the output exceeds 12000 bytes; for example, a
	 * 15000-byte result becomes null.
	 */
	static byte[] bitmapToByteArray(Bitmap bitmap){
		byte[] result=null;
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		bitmap.recycle();
		result=out.toByteArray();
		try{
			// Closing a ByteArrayOutputStream has no effect, and the bytes are already copied out.
			out.close();
		}catch(Exception e){
			Log.w(TAG,"bmpToByteArray error -->> ",e);
		}
		return (result==null||result.length>12000?null:result);
	}
}
