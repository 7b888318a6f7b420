/*
 * Background task that deletes one entry from the card list screen. doInBackground receives the
 * row position, calls the server for the entry chosen by cardType and reports the outcome as a
 * Boolean. onPostExecute then either removes that row from the matching list and refreshes the
 * adapter, or shows a failure toast. The position is kept in a field so the UI-thread step removes
 * the same index the request used.
 */
package com.dorvoza;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.dorvoza.model.Address2;
import com.dorvoza.model.AddressDetails;
import com.dorvoza.model.Token;
import com.dorvoza.util.api.ApiClient;
import com.dorvoza.util.api.ApiException;
import com.dorvoza.util.api.HttpClient;
import com.dorvoza.util.api.HttpResponse;

final class DeleteCardTask  extends AsyncTask {
	final BankCardListActivity activity;
	private int position;

	private DeleteCardTask(BankCardListActivity transaction) {
		activity = transaction;
	}

	DeleteCardTask(BankCardListActivity transaction, byte byte1) {
		this(transaction);
	}

	private Boolean deleteCard(Integer... params) {
		boolean flag = false;

		// Only the first parameter is read, and DeleteConfirmListener passes exactly one position.
		position = params[0].intValue();
		try {
			ApiClient apiClient ;
			String token;
			String session ;

			if (BankCardListActivity.cardType == 1) {
				AddressDetails address = (AddressDetails) activity.bankCardData
						.get(position);
				String orderId = address.id;
				apiClient = ApiClient.getInstance();
				token = DorvoZaApplication.accessToken;
				session = DorvoZaApplication.refreshToken;
				StringBuilder builder = new StringBuilder("https://api.truckapp.example");
				builder.append("/").append("v1.7");
				String url=builder.append("/wallet/cards/").append(orderId).toString();
				boolean success = false;
				// The DELETE repeats until the answer is not 401. A 200 sets the result to true,
				// and any other code goes to throwOnError; if that returns without throwing, the
				// result stays false.
				do {
					HttpClient.init();
					HttpResponse response = HttpClient.delete(
							token, url);
					if (response == null)
						ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);
					if (response.code == 200) {
						flag = true;
						break;
					}
					// on 401 the tokens are refreshed and the request is retried
					if (response.code == 401) {
						Token token1 = apiClient.refreshTokens(token, session);
						// applySession stores the new token pair, and the local copies are updated
						// so the next pass sends the refreshed access token.
						ApiClient.applySession(token1);
						token = token1.accessToken;
						session = token1.refreshToken;
						continue;
					}
					ApiClient.throwOnError(response, null);
					flag = success;
					break;
				} while (true);

				if (flag) {
					return flag;
				}
			} else {
				Address2 address = (Address2) activity.zhifubaoData
						.get(position);
				// The Alipay entry id sent to the server.
				String orderId = address.id;
				flag = ApiClient.getInstance().verifyAlipay(
						DorvoZaApplication.accessToken,
						DorvoZaApplication.refreshToken, orderId);

				if (flag) {
					return flag;
				}
			}

		} catch (ApiException apiEx) {
			// Failures are logged and fall through to return false, so onPostExecute shows the
			// delete-failed toast.
			Log.w(BankCardListActivity.TAG,
					(new StringBuilder())
							.append("the DeleteTask api exception -->> error ")
							.toString(), apiEx);
		} catch (Exception ex) {
			Log.w(BankCardListActivity.TAG,
					(new StringBuilder())
							.append("the DeleteTask -->> error ")
							.toString(), ex);
		}
		return flag;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		return deleteCard((Integer[]) paramArrayOfParams);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Boolean flag = (Boolean) obj;
		activity.showProgress(false);

		// deleteCard returns a boxed primitive, so flag is never null here.
		if (flag == false) {
			BankCardListActivity.application.showToast(activity
					.getString(R.string.delete_failed));
		} else {
			if (BankCardListActivity.cardType == 1) {
				// The index removed is the one read in deleteCard, kept in the position field
				// between the two threads.
				activity.bankCardData.remove(position);
			} else {
				activity.zhifubaoData.remove(position);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress(true);
	}
}
