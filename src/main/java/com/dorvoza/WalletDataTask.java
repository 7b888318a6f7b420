/*
 * Background task that loads the card list screen's entries for the current cardType and fills the
 * matching activity list. For type 1 it calls the wallet endpoint directly, refreshing tokens on
 * 401, and parses each element of the cards array; other types go through ApiClient.fetchAlipays.
 * Errors are caught in the background step and recorded in hasError and errorCode. onPostExecute
 * combines these with pendingItem to choose between the fetched list, the pending entry, an error
 * tip and the empty view.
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
import com.dorvoza.util.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class WalletDataTask extends AsyncTask {
	private boolean hasError;
	/**
	 * Set only from an ApiException, so it stays 0 for other failures.
	 */
	private int errorCode;
	final BankCardListActivity activity;
	private Object pendingItem;

	/**
	 * data is an entry just bound by the user, shown when the list cannot be fetched; it may be null.
	 */
	public WalletDataTask(BankCardListActivity transaction, Object data) {
		activity = transaction;
		pendingItem = data;
	}

	private List fetchWalletData() {
		try {
			if (BankCardListActivity.cardType == 1) {
				ApiClient apiClient = ApiClient.getInstance();
				String token = DorvoZaApplication.accessToken;
				String session = DorvoZaApplication.refreshToken;
				StringBuilder builder = new StringBuilder("https://api.truckapp.example");
				builder.append("/").append("v1.7").append("/wallet");
				String url = builder.toString();
				// Repeats the GET until the server answers with a code other than 401, storing
				// refreshed tokens each time.
				do {
					HttpClient.init();
					HttpResponse response = HttpClient.get(token, url);
					if (response == null)
						ApiClient.throwOnError((HttpResponse) null, (SparseArray) null);

					if (response.code == 200) {
						JSONObject root = new JSONObject(response.body);
						// A 200 body without a cards key returns null, which onPostExecute shows
						// as empty unless pendingItem is set.
						if (root.has("cards")) {
							List list = new ArrayList();
							JSONArray array = root.getJSONArray("cards");
							int i = 0;

							// Each element goes through JsonParser.parseBankCard in server order,
							// and an empty array yields an empty list, not null.
							while (i < array.length()) {
								list.add(JsonParser.parseBankCard(array
										.getJSONObject(i)));
								i++;
							}
							return list;
						} else {
							return null;
						}

					} else if (response.code == 401) {
						// refresh the tokens and retry the request
						Token token1 = apiClient.refreshTokens(token, session);
						ApiClient.applySession(token1);
						token = token1.accessToken;
						session = token1.refreshToken;
					} else {
						// Other codes go to throwOnError, whose exception lands in the catch
						// blocks below; the return covers the case where it does not throw.
						ApiClient.throwOnError(response, null);
						return null;
					}
				} while (true);
			}

			// Types other than 1 are fetched with fetchAlipays and the stored token pair.
			return ApiClient.getInstance().fetchAlipays(
					DorvoZaApplication.accessToken,
					DorvoZaApplication.refreshToken);

		} catch (ApiException apiEx) {
			Log.w(BankCardListActivity.TAG,
					(new StringBuilder()).append(
							"the GetWalletDataTask ApiException -->> error ")
							.toString(), apiEx);
			errorCode = apiEx.code;
			hasError = true;
		} catch (Exception ex) {
			Log.w(BankCardListActivity.TAG,
					(new StringBuilder()).append(
							"the GetWalletDataTask -->> error ").toString(), ex);

			hasError = true;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfVoid) {
		return fetchWalletData();
	}

	@Override
	protected final void onPostExecute(Object obj) {

		List list = (List) obj;
		activity.showProgress(false);
		activity.hideErrorTip();
		// A non-null list replaces the selected list completely, and a list of size 0 shows the
		// empty view.
		if (list != null) {
			if (BankCardListActivity.cardType == 1) {
				activity.bankCardData = list;

				if (activity.bankCardData.size() > 0) {
					activity.showBankCardEmpty(false);
				} else {
					activity.showBankCardEmpty(true);
				}

			} else {
				activity.zhifubaoData = list;

				if (activity.zhifubaoData.size() > 0) {
					activity.showZhifubaoEmpty(false);
				} else {
					activity.showZhifubaoEmpty(true);
				}
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			// When no list came back, a just-bound entry is shown on its own, and this is checked
			// before any error handling.
			if (pendingItem != null) {
				if (BankCardListActivity.cardType == 1) {
					activity.bankCardData = new ArrayList();
					activity.bankCardData
							.add((AddressDetails) pendingItem);
					activity.showBankCardEmpty(false);
				} else {
					activity.zhifubaoData = new ArrayList();
					activity.zhifubaoData
							.add((Address2) pendingItem);
					activity.showZhifubaoEmpty(false);
				}
				activity.adapter.notifyDataSetChanged();
			} else if (hasError) {
				// A 412 sets DorvoZaApplication.vipChanged and shows the VIP-disabled tip, a 404
				// shows the empty view, and any other error shows a network tip, each for the
				// current type.
				if (errorCode == 412) {
					DorvoZaApplication.vipChanged = true;
					if (BankCardListActivity.cardType == 1) {
						activity.showErrorTip(activity
								.getString(R.string.vip_disable_can_not_can_not_get_bankcard_list));
						activity.showBankCardEmpty(false);
					} else {
						activity.showErrorTip(activity
								.getString(R.string.vip_disable_can_not_can_not_get_zhifubao_list));
						activity.showZhifubaoEmpty(false);
					}

				} else if (errorCode == 404) {
					if (BankCardListActivity.cardType == 1) {
						activity.showBankCardEmpty(true);
					} else {
						activity.showZhifubaoEmpty(true);
					}
				} else if (BankCardListActivity.cardType == 1) {
					activity.showErrorTip(activity
							.getString(R.string.network_is_error_can_not_get_bank_card_list));
					activity.showBankCardEmpty(false);
				} else {
					activity.showErrorTip(activity
							.getString(R.string.network_is_error_can_not_get_zhifubao_list));
					activity.showZhifubaoEmpty(false);
				}
			} else if (BankCardListActivity.cardType == 1) {
				activity.showBankCardEmpty(true);
			} else {
				activity.showZhifubaoEmpty(true);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress(true);
	}
}
