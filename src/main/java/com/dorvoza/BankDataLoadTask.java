/*
 * Reads bank names from the "banks" asset, one name per line, on a background thread. On the UI
 * thread it puts the list in the activity's cardList and tells the adapter to redraw. If reading
 * fails, the activity keeps its previous list.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class BankDataLoadTask extends AsyncTask{
     final BindingBankCardActivity activity;
     
     private BankDataLoadTask(BindingBankCardActivity activity){
    	 this.activity=activity;
     }

     BankDataLoadTask(BindingBankCardActivity activity,byte unused){
    	 this(activity);
     }
     
     /**
      * Returns null on IOException. Blank lines are kept as empty names, and the reader uses the
      * platform default charset.
      */
     private static List loadBanks(){
    	 try{
        	 InputStream in=BindingBankCardActivity.application.getAssets().open("banks");
        	 List cardList=new ArrayList();
        	 BufferedReader br=new BufferedReader(new InputStreamReader(in));
        	 String bankName=null;
        	 while((bankName=br.readLine())!=null){
        		 cardList.add(bankName);
        	 }
        	 return cardList;
    	 }catch(IOException e){
    		 Log.w(BindingBankCardActivity.TAG,
    		       "GetBankDataTask -->> error ",e);
    	 }
    	 return null;
     }
     
	@Override
	protected final Object doInBackground(final Object[] arg0) {
		return loadBanks();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		List<String> cardList=(List)result;
		// A null result leaves cardList and the adapter as they were.
		if(cardList!=null){
			activity.cardList=cardList;
			activity.adapter.notifyDataSetChanged();
		}
	}
}
