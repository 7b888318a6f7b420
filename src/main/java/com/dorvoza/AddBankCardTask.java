/*
 * Registers the card held in the activity's bankCardInfo with the wallet service on a background
 * thread and reports the outcome on the UI thread. onPreExecute shows the progress overlay, and
 * doInBackground runs addBankCard, which posts a form body and refreshes tokens whenever the
 * server answers 401. onPostExecute hides the overlay, then either returns the card with its new
 * id to the caller through setResult or shows an error. errorCode is written on the worker thread
 * and read later in onPostExecute.
 */
package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvoza.model.AddressDetails;
import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

final class AddBankCardTask extends AsyncTask{
     final BindingBankCardActivity activity;
     /**
      * Holds the ApiException code of a failed request. It stays 0 on success or on any other
      * exception, and onPostExecute checks it for 412.
      */
     private int errorCode;
     
     private AddBankCardTask(BindingBankCardActivity activity){
    	 this.activity=activity;
     }

     /**
      * The byte argument is ignored; only the activity is kept.
      */
     AddBankCardTask(BindingBankCardActivity activity,byte unused){
    	 this(activity);
     }
     
     /**
      * Returns the new card id, or null when the request failed or the 201 body had no "id" field.
      */
     private String addBankCard(){
    	 String result=null;
    	 try{
    		 Token token;
    		 ApiClient apiClient=ApiClient.getInstance();
    		 String accessToken=DorvoZaApplication.accessToken;
    		 String refreshToken=DorvoZaApplication.refreshToken;
    		 AddressDetails bankInfo=activity.bankCardInfo;
    		 // retried with refreshed tokens while the server answers 401
    		 while(true){
    			 StringBuilder urlBuilder=
    			     new StringBuilder("https://api.service.example/v1.7/wallet/cards");
    			 // Bank and owner names are percent-encoded for the form body (a space becomes
    			 // "+"), while cardNumber is appended as it is.
    			 String bankName=URLEncoder.encode(bankInfo.bank, "utf-8");
    			 String cardNumber=bankInfo.cardNumber;
    			 String userName=URLEncoder.encode(bankInfo.owner, "utf-8");
    			 StringBuilder contentBuilder=new StringBuilder();
    			 contentBuilder.append("bank=").append(bankName).append("&")
    			 .append("account=").append(cardNumber).append("&").append("name=")
    			                     .append(userName);
    	         HttpResponse response=
    	         HttpClient.getInstance().post(accessToken, 
    	        		 urlBuilder.toString(), contentBuilder.toString());
    	         if(response==null){
    	        	 ApiClient.throwOnError(null,null);
    	         }
    	         int code=response.code;
    	         // 201 Created is the only success status, and the id is read from its JSON body.
    	         if(code==HttpURLConnection.HTTP_CREATED){
    	        	 JSONObject jsonObject=new JSONObject(response.body);
    	        	 if(jsonObject.has("id")){
    	        		 String cardId=jsonObject.getString("id");
    	        		 result=cardId;
    	        	 }
    	        	 return result;
    	         }else if(code==HttpURLConnection.HTTP_UNAUTHORIZED){
    	        	 // Fresh tokens are stored through applySession and also kept locally, so the
    	        	 // next loop pass posts with the new access token. The loop has no attempt
    	        	 // limit.
    	        	 token=apiClient.refreshTokens(accessToken, refreshToken);
    	        	 ApiClient.applySession(token);
    	        	 accessToken=token.accessToken;
    	        	 refreshToken=token.refreshToken;
    	         }else{
    	        	 // Any other status goes to throwOnError; if that returns instead of throwing,
    	        	 // null is returned.
    	        	 ApiClient.throwOnError(response, null);
    	        	 return result;
    	         }
    		 }
    	 }catch(ApiException apiEx){
    		 Log.w(BindingBankCardActivity.TAG,
    		       "AddBankCardTask api exception -->> error ",apiEx);
    		 // Saved so onPostExecute can choose between the VIP message and the generic failure
    		 // message.
    		 errorCode=apiEx.code;
    	 }catch(Exception e){
    		 // JSON, encoding or other failures leave errorCode at 0, which leads to the generic
    		 // message.
    		 Log.w(BindingBankCardActivity.TAG,
    		       "AddBankCardTask -->> error ",e);
    	 }
    	 return result;
     }
     
	@Override
	protected final Object doInBackground(final Object[] v) {
		return addBankCard();
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		String cardId=(String)result;
		// The overlay is hidden before either branch runs, so it clears on success and on failure.
		BindingBankCardActivity.setProgressVisible(activity, false);
		if(cardId!=null){
			BindingBankCardActivity.application.showToast(
					activity.getString(R.string.add_bank_card_success));
			activity.bankCardInfo.id=cardId;
			Intent intent=new Intent();
			// The card, now carrying its server id, goes back to the caller under this key with
			// RESULT_OK.
			intent.putExtra("bankorzhifubaodatakey", activity.bankCardInfo);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}else{
			// A 412 shows the VIP-disabled message and sets vipChanged, which makes
			// VipHomeActivity.onResume reload the VIP status.
			if(errorCode==HttpURLConnection.
					HTTP_PRECON_FAILED){
				BindingBankCardActivity.showError(activity,
						activity.getString(R.string.vip_disable_can_not_add_bank_card));
				DorvoZaApplication.vipChanged=true;
			}else
				BindingBankCardActivity.showTaskError(activity,
						activity.getString(R.string.add_bank_card_failed));
		}
	}
	
	@Override
	protected final void onPreExecute() {
		BindingBankCardActivity.setProgressVisible(activity, true);
	}
}
