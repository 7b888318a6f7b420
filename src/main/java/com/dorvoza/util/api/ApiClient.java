/*
 * Wraps the server's REST endpoints for profiles, trucks, wallet accounts and income and outgoing
 * sync, turning HTTP responses into model objects or ApiException. Each call builds a URL and a
 * form or JSON body, sends it through HttpClient, checks the status code, and on failure hands the
 * response to throwOnError. throwOnError maps the status to a message through an optional per-call
 * SparseArray, then a global table. Instance methods other than refreshTokens retry after a 401:
 * they call refreshTokens, store the new pair with applySession, and resend with it. Static
 * methods take only an access token and never refresh.
 */
package com.dorvoza.util.api;

import android.util.SparseArray;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.ReleaseInfo;
import com.dorvoza.model.Registration;
import com.dorvoza.model.Token;
import com.dorvoza.model.Transaction;
import com.dorvoza.model.Vehicle;
import com.dorvoza.model.VehicleReview;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.store.UserManager;
import com.dorvoza.util.json.JsonEncoder;
import com.dorvoza.util.json.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client to talk to API server
 */
public class ApiClient {
    private static String className = ApiClient.class.getName();
    /**
     * Created lazily by getInstance and then reused; the constructor is private, so getInstance is
     * the only way to obtain one.
     */
    private static ApiClient instance;
    /**
     * Assigned only in getInstance. fetchReleaseInfo reads this field directly, so getInstance
     * must have run before it; the other calls fetch HttpClient.getInstance() themselves.
     */
    private static HttpClient httpClient;

    /**
     * get instance of the API client
     * @return the single instance of this class
     */
    public static ApiClient getInstance() {
        // The first call sets both the HttpClient reference and the client; later calls return the
        // same object.
        if (null == instance) {
            httpClient = HttpClient.getInstance();
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
    }

    /**
     * Persists the token through UserManager and copies both strings into DorvoZaApplication's
     * static fields. Each refresh path calls this right after refreshTokens and before resending,
     * so the stored pair matches the one the retry uses.
     */
    public static void applySession(Token token) {
        /* save new access token and refresh token */
        UserManager.getInstance().saveToken(token);
        DorvoZaApplication.accessToken = token.accessToken;
        DorvoZaApplication.refreshToken = token.refreshToken;
    }

    /**
     * Built on the first failed refresh and kept for the rest of the process, like the other
     * lazily filled error tables below.
     */
    private static SparseArray refreshErrors = null;

    /**
     * Never returns normally: every path ends in a throw. A status found in apiErrorCodes wins;
     * otherwise 403, 401 and 503 get global messages and any other status gets the unknown-error
     * message. Example: a 404 with ProfileErrors gives ApiException(404, not-registered message),
     * while a 404 with null codes gives ApiException(404, unknown-error message).
     */
    public static void throwOnError(HttpResponse respond,
            SparseArray apiErrorCodes) throws ApiException {
        if (null != apiErrorCodes) {
            int statusCode = respond.code;
            String err = (String) apiErrorCodes.get(statusCode);
            if (null != err) {
                throw new ApiException(statusCode, err);
            }
        }

        // The callers' throwOnError(null, null) form ends here, reporting status 500 with the
        // unknown-error message.
        if (null == respond) {
            throw new ApiException(500, "未知错误");
        }

        /* global re-mapping */
        String err;
        // Statuses with no per-call entry fall to this table; the real status code is kept on the
        // exception either way.
        switch (respond.code) {
        case 403:
            err = "用户尚未登录";
            break;
        case 401:
            err = "无效的授权码";
            break;
        case 503:
            err = "访问服务器频率过高";
            break;
        default:
            err = "未知错误";
            break;
        }
        throw new ApiException(respond.code, err);
    }

    public static SparseArray registerErrors = null;

    public static SparseArray loginErrors = null;

    private static SparseArray truckUpdateErrors = null;

    public static SparseArray truckErrors = null;

    private static SparseArray truckImageErrors = null;

    private static SparseArray profileErrors = null;

    public static SparseArray userErrors = null;

    private static SparseArray portraitErrors = null;

    /**
     * Posts the phone number as a form field with no access token. A 202 means the code was sent
     * and returns true, status 0 throws with the response body as the message, and any other
     * status returns false rather than throwing.
     */
    public static boolean sendVerificationCode(String phone) throws ApiException, IOException {
        StringBuilder url = new StringBuilder(
                "https://api.fleetbook.example/v1.7/accounts/code");
        HttpResponse respond = HttpClient.getInstance().postForm(null,
                url.toString(), "phone=" + phone);
        // throwOnError(null, null) always throws, so the status checks below never see a null
        // response; every method here repeats this guard.
        if (null == respond) {
            throwOnError(null, null);
        }

        if (respond.code == 202) {
            return true;
        } else if (respond.code == 0) {
            throw new ApiException(respond.code, respond.body);
        }
        return false;
    }

    /**
     * Parses the response body as a JSON object with no status check and hands it to
     * JsonParser.parseVersion.
     */
    public static ReleaseInfo fetchReleaseInfo() throws JSONException, IOException {
        HttpResponse respond = httpClient.get(null,
                "https://www.fleetbook.example/updateRelease");
        JSONObject json = new JSONObject(respond.body);
        return  JsonParser.parseVersion(json);
    }

    /**
     * Gets the current user's profile. A 200 returns JsonParser.parseDriver's result, a 401
     * refreshes the tokens and repeats the GET, and any other status throws with ProfileErrors as
     * the per-call table.
     */
    public final Registration fetchProfile(String accessToken,
            String refreshToken) throws ApiException, JSONException, IOException {
        Registration profile = null;
        boolean persist;
        HttpResponse respond;

        // persist is reset on each pass and set only on 401, so the loop repeats only after a
        // successful refresh; a failed refresh throws out of the loop. A server that keeps
        // answering 401 keeps the loop going.
        do {
            persist = false;
            StringBuilder url = new StringBuilder(
                    "https://api.fleetbook.example/v1.7/profiles");
            respond = HttpClient.getInstance().get(accessToken, url.toString());
            if (null == respond) {
                throwOnError(null, null);
            }

            if (respond.code == 200) {
                JSONObject json = new JSONObject(respond.body);
                profile = JsonParser.parseDriver(json);
            } else if (respond.code == 401) {
                Token token = refreshTokens(accessToken, refreshToken);
                applySession(token);
                persist = true;
                // The local copies are replaced so the retry, and any further refresh, use the new
                // pair rather than the rejected one.
                accessToken = token.accessToken;
                refreshToken = token.refreshToken;
            } else {
                if (null == profileErrors) {
                    profileErrors = new ProfileErrors(this);
                }

                throwOnError(respond, profileErrors);
            }
        } while (persist);

        return profile;
    }

    /**
     * Creates a truck by form POST and, on 201, writes the server's id into the passed Vehicle and
     * returns that same object. Text fields are URL-encoded as UTF-8, and the purchase date goes
     * through AppUtils.formatIsoDateTime before encoding.
     */
    public final Vehicle addTruck(String accessToken, String refreshToken,
            Vehicle truck) throws ApiException, UnsupportedEncodingException,
            JSONException, IOException {
        HttpResponse respond;
        // The loop exits only by the return on 201 or by an exception. A 401 refreshes and falls
        // through, so the request is rebuilt with the new access token.
        while (true) {
            StringBuilder url = new StringBuilder(
                    "https://api.fleetbook.example/v1.7/trucks");
            StringBuilder params = new StringBuilder();

            params.append("owner_name=")
                    .append(URLEncoder.encode(truck.owner, "UTF-8"))
                    .append("&owner_contact=").append(truck.contact)
                    .append("&type=")
                    .append(URLEncoder.encode(truck.model, "UTF-8"))
                    .append("&brand=")
                    .append(URLEncoder.encode(truck.brand, "UTF-8"))
                    .append("&license=")
                    .append(URLEncoder.encode(truck.plateNum, "UTF-8"))
                    .append("&purchase_date=")
                    .append(URLEncoder.encode(AppUtils.formatIsoDateTime(
                            truck.boughtDate), "UTF-8")).append("&fuel_type=")
                            .append(truck.fuelType);
            // Optional field: a null image leaves the image parameter out of the form entirely.
            if (null != truck.image) {
                params.append("&image=").append(truck.image);
            }

            respond = HttpClient.getInstance().postForm(accessToken,
                    url.toString(), params.toString());
            if (null == respond) {
                throwOnError(null, null);
            }

        	if (respond.code == 201) {
        		JSONObject json = new JSONObject(respond.body);
        		truck.id = json.getString("id");
        		return truck;
        	} else if (respond.code == 401) {
                Token newToken = refreshTokens(accessToken, refreshToken);
                applySession(newToken);
                accessToken = newToken.accessToken;
                refreshToken = newToken.refreshToken;
        	} else {
                // throwOnError throws, so control never reaches another loop pass from here. With
                // no per-call table, only the global messages apply.
                throwOnError(respond, null);
        	}
        }
    }

    /**
     * Exchanges the current pair for a new Token by form PUT with no auth header. A 201 returns
     * JsonParser.parseToken's result; other statuses throw, with 404 mapped by RefreshTokenErrors.
     * It does not store the token; callers pass it to applySession.
     */
    public final Token refreshTokens(String accessToken, String refreshToken)
            throws ApiException, JSONException, IOException {
        Token newToken = null;

        StringBuilder url = new StringBuilder(
                "https://api.fleetbook.example/v1.7/accounts/refresh");
        StringBuilder params = new StringBuilder();
        params.append("access-token=").append(accessToken)
                .append("&refresh-token=").append(refreshToken);

        HttpResponse respond = HttpClient.getInstance().putForm(null,
                url.toString(), params.toString());
        if (null == respond) {
            throwOnError(null, null);
        }

        if (respond.code == 201) {
            JSONObject json = new JSONObject(respond.body);
            newToken = JsonParser.parseToken(json);
        } else {
            if (null == refreshErrors) {
                refreshErrors = new RefreshTokenErrors(this);
            }
            throwOnError(respond, refreshErrors);
        }
        return newToken;
    }

    /**
     * Sends every truck field by form PUT to the truck's id path. Any status other than 200 either
     * retries after a refresh or throws, so whenever this returns, it returns true.
     */
    public final boolean updateTruck(String accessToken, String refreshToken,
            Vehicle truck) throws ApiException, UnsupportedEncodingException,
            JSONException, IOException {
        boolean updated = false;
        HttpResponse respond;
        boolean persist;

        do {
            persist = false;
            StringBuilder url = new StringBuilder(
                    "https://api.fleetbook.example/v1.7/trucks/").append(truck.id);
            StringBuilder params = new StringBuilder();
            params.append("owner_name=")
                    .append(URLEncoder.encode(truck.owner, "UTF-8"))
                    .append("&owner_contact=").append(truck.contact)
                    .append("&type=")
                    .append(URLEncoder.encode(truck.model, "UTF-8"))
                    .append("&brand=")
                    .append(URLEncoder.encode(truck.brand, "UTF-8"))
                    .append("&license=")
                    .append(URLEncoder.encode(truck.plateNum, "UTF-8"))
                    .append("&purchase_date=")
                    .append(URLEncoder.encode(AppUtils.formatIsoDateTime(
                            truck.boughtDate), "UTF-8")).append("&fuel_type=")
                            .append(truck.fuelType);
            if (null != truck.image) {
                params.append("&image=").append(truck.image);
            }

            respond = HttpClient.getInstance().putForm(accessToken,
                    url.toString(), params.toString());
            if (null == respond) {
                throwOnError(null, null);
            }

            if (respond.code == 200) {
                updated = true;
            } else if (respond.code == 401) {
                Token newToken = refreshTokens(accessToken, refreshToken);
                applySession(newToken);
                persist = true;
                accessToken = newToken.accessToken;
                refreshToken = newToken.refreshToken;
            } else {
                // The table is built once and kept in the static field for later calls.
                if (null == truckUpdateErrors) {
                    truckUpdateErrors = new TruckUpdateErrors(this);
                }

                throwOnError(respond, truckUpdateErrors);
            }
        } while (persist);

        return updated;
    }

    /**
     * Downloads income records changed since the given value, URL-encoded with the ascii charset,
     * and parses the JSON array body into Transactions in order. There is no refresh here, so a
     * 401 surfaces as ApiException(401) with the invalid-authorization message.
     */
    public static List fetchIncomes(String accessToken, String since)
            throws ApiException, UnsupportedEncodingException, JSONException, IOException {
        List<Transaction> incomes = null;
        StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/income/sync");
        url.append("?since=").append(
                URLEncoder.encode(since, "ascii"));

        HttpResponse respond = HttpClient.getInstance().get(accessToken,
                url.toString());
        if (null == respond) {
            throwOnError(null, null);
        }

        switch (respond.code) {
            case 200:
                JSONArray incomesJson = new JSONArray(
                        respond.body);
                // Sized from the array length, so an empty array gives an empty list, not null.
                incomes = new ArrayList(incomesJson.length());
                for (int i = 0; i < incomesJson.length(); ++i) {
                    JSONObject json = incomesJson.getJSONObject(i);
                    Transaction income = JsonParser.parseTransaction(json);
                    incomes.add(income);
                }
                break;

            default:
                throwOnError(respond, null);
        }

        return incomes;
    }

    /**
     * Same flow as fetchIncomes, against the outgoings sync endpoint, with the same lack of
     * refresh on 401.
     */
    public static List fetchOutgoings(String accessToken, String since) throws ApiException,
            UnsupportedEncodingException, JSONException, IOException {
        List<Transaction> outgoings = null;
        StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/outgoings/sync");
        url.append("?since=").append(URLEncoder.encode(since, "ascii"));

        HttpResponse response = HttpClient.getInstance().get(accessToken, url.toString());
        if (null == response) {
            throwOnError(null, null);
        }

        switch (response.code) {
        case 200:
            JSONArray incomesJson = new JSONArray(response.body);
            outgoings = new ArrayList<Transaction>(incomesJson.length());
            for (int i = 0; i < incomesJson.length(); ++i) {
                JSONObject json = incomesJson.getJSONObject(i);
                Transaction income = JsonParser.parseTransaction(json);
                outgoings.add(income);
            }
            break;

        default:
            throwOnError(response, null);
        }

        return outgoings;
    }

    /**
     * Sends DELETE for the wallet account with the given id and returns true on 200, refreshing
     * and retrying on 401. As in updateTruck, any return is true, and other statuses throw.
     */
    public final boolean verifyAlipay(String accessToken, String refreshToken,
            String alipayId) throws ApiException, JSONException, IOException {
        HttpResponse response;
        boolean done = false;
        boolean persist;
        
        do {
            persist = false;
            response = HttpClient.getInstance().delete(accessToken,
                    "https://api.fleetbook.example/v1.7/wallet/alipaies/" + alipayId);

            if (null == response) {
                throwOnError(null, null);
            }

            if (response.code == 200) {
                done = true;
            } else if (response.code == 401) {
                Token newToken = refreshTokens(accessToken, refreshToken);
                applySession(newToken);
                persist = true;
                accessToken = newToken.accessToken;
                refreshToken = newToken.refreshToken;
            } else {
                throwOnError(response, null);
            }
        } while (persist);

        return done;
    }

    /**
     * Encodes each Transaction with JsonEncoder.transactionToJson into one JSON array and POSTs it
     * as application/json. A 201 returns the server's sync_at string; any other status throws.
     */
    public static String uploadIncomes(String accessToken,
            List incomes) throws ApiException, JSONException, IOException {
    	String syncAt = null;

    	StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/income/sync");
        JSONArray incomesJson = new JSONArray();
        // Raw Iterator with a cast: a list element that is not a Transaction fails with
        // ClassCastException before any request is sent.
        for (Iterator iter = incomes.iterator(); iter.hasNext();) {
        	Transaction income = (Transaction) iter.next();
            incomesJson.put(JsonEncoder.transactionToJson(income));
        }

        HttpResponse response = HttpClient.getInstance().post(
                accessToken, "application/json", url.toString(),
                incomesJson.toString());

        if (null == response) {
            throwOnError(null, null);
        }

        if (response.code == 201) {
            JSONObject json = new JSONObject(response.body);
            syncAt = json.getString("sync_at");
        } else {
            throwOnError(response, null);
        }

		return syncAt;
	}

	/**
	 * Same JSON array as uploadIncomes, sent by PUT instead; success here is 202, not 201.
	 */
	public static String updateIncomes(String accessToken, List incomes)
			throws ApiException, JSONException, IOException {
    	String syncAt = null;
    	
    	StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/income/sync");
        JSONArray incomesJson = new JSONArray();
        for (Iterator iter = incomes.iterator(); iter.hasNext();) {
        	Transaction income = (Transaction) iter.next();
            incomesJson.put(JsonEncoder.transactionToJson(income));
        }

        HttpResponse response = HttpClient.getInstance().put(accessToken,
                "application/json", url.toString(), incomesJson.toString());

        if (null == response) {
            throwOnError(null, null);
        }

        if (response.code == 202) {
            JSONObject json = new JSONObject(response.body);
            syncAt = json.getString("sync_at");
        } else {
            throwOnError(response, null);
        }

		return syncAt;
	}

	/**
	 * Deletes incomes through a comma-separated ids query parameter and returns sync_at on 200.
	 * Only the id of each Transaction is used.
	 */
	public static String deleteIncomes(String accessToken,
			List incomes) throws ApiException, JSONException, IOException {
		String syncAt = null;
		
    	StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/income/sync?ids=");
    	StringBuilder idList = new StringBuilder();
		for (Iterator iter = incomes.iterator(); iter.hasNext();) {
			Transaction income = (Transaction) iter.next();
			idList.append(',').append(income.id);
		}
		// Each id was prefixed with a comma, so the first character is dropped: ids 5 and 9 build
		// ",5,9" and send ids=5,9. An empty list leaves ids= with no value.
		if (incomes.size() > 0) {
			url.append(idList.toString().substring(1));
		} else {
			url.append(idList.toString());
		}

		HttpResponse response = HttpClient.getInstance().delete(accessToken,
				url.toString());
		if (null == response) {
			throwOnError(null, null);
		}

		if (response.code == 200) {
			JSONObject json = new JSONObject(response.body);
			syncAt = json.getString("sync_at");
		} else {
			throwOnError(response, null);
		}

		return syncAt;
	}

	/**
	 * Mirrors uploadIncomes for outgoings: it POSTs the encoded array, and a 201 yields sync_at.
	 */
	public static String uploadOutgoings(String accessToken, List outgoings)
			throws ApiException, JSONException, IOException {
    	String syncAt = null;
    	
    	StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/outgoings/sync");
        JSONArray outgoingsJson = new JSONArray();
        for (Iterator iter = outgoings.iterator(); iter.hasNext();) {
        	Transaction outgoing = (Transaction) iter.next();
        	outgoingsJson.put(JsonEncoder.transactionToJson(outgoing));
        }

        HttpResponse response = HttpClient.getInstance().post(
                accessToken, "application/json", url.toString(),
                outgoingsJson.toString());

        if (null == response) {
        	throwOnError(null, null);
        }

        if (response.code == 201) {
            JSONObject json = new JSONObject(response.body);
            syncAt = json.getString("sync_at");
        } else {
        	throwOnError(response, null);
        }

		return syncAt;
	}

	/**
	 * Mirrors updateIncomes for outgoings: it PUTs the array, and a 202 yields sync_at.
	 */
	public static String updateOutgoings(String accessToken, List outgoings)
			throws ApiException, JSONException, IOException {
    	String syncAt = null;
    	
    	StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/outgoings/sync");
        JSONArray outgoingsJson = new JSONArray();
        for (Iterator iter = outgoings.iterator(); iter.hasNext();) {
        	Transaction outgoing = (Transaction) iter.next();
        	outgoingsJson.put(JsonEncoder.transactionToJson(outgoing));
        }

        HttpResponse response = HttpClient.getInstance().put(accessToken,
                "application/json", url.toString(), outgoingsJson.toString());

        if (null == response) {
        	throwOnError(null, null);
        }

        if (response.code == 202) {
            JSONObject json = new JSONObject(response.body);
            syncAt = json.getString("sync_at");
        } else {
        	throwOnError(response, null);
        }

		return syncAt;
	}

	/**
	 * Mirrors deleteIncomes for outgoings, with the same comma join and the same empty-list
	 * result.
	 */
	public static String deleteOutgoings(String accessToken, List outgoings)
			throws ApiException, JSONException, IOException {
		String syncAt = null;
		
    	StringBuilder url = new StringBuilder("https://api.fleetbook.example/v1.7/outgoings/sync?ids=");
    	StringBuilder idList = new StringBuilder();
		for (Iterator iter = outgoings.iterator(); iter.hasNext();) {
			Transaction outgoingJson = (Transaction) iter.next();
			idList.append(',').append(outgoingJson.id);
		}
		if (outgoings.size() > 0) {
			url.append(idList.toString().substring(1));
		} else {
			url.append(idList.toString());
		}

		HttpResponse response = HttpClient.getInstance().delete(accessToken,
				url.toString());
		if (null == response) {
			throwOnError(null, null);
		}

		if (response.code == 200) {
			JSONObject json = new JSONObject(response.body);
			syncAt = json.getString("sync_at");
		} else {
			throwOnError(response, null);
		}

		return syncAt;
	}

	/**
	 * Posts the profile and expects 201. Null fields are given defaults in place, so the caller's
	 * object is changed even if the call fails. drivingAge is sent as driving_exp and sign as
	 * signature.
	 */
	public final void saveProfile(String accessToken, String refreshToken,
            Registration profile) throws ApiException,
            UnsupportedEncodingException, JSONException, IOException {
        HttpResponse respond;
        boolean persist;
        do {
            persist = false;
            StringBuilder url = new StringBuilder(
                    "https://api.fleetbook.example/v1.7/profiles");
            StringBuilder params = new StringBuilder();

            // The defaults are written back on the first pass, so a retry after 401 resends
            // exactly the same values.
            if (null == profile.nickName) {
                profile.nickName = "";
            }
            if (null == profile.gender) {
                profile.gender = "m";
            }
            if (null == profile.drivingAge) { /* driving experience level*/
                profile.drivingAge = "1"; /* default experience */
            }

            params.append("name=")
                    .append(URLEncoder.encode(profile.nickName, "UTF-8"))
                    .append("&gender=").append(profile.gender)
                    .append("&driving_exp=").append(profile.drivingAge);

            if (null != profile.portrait) {
                params.append("&portrait=").append(profile.portrait);
            }

            if (null != profile.sign) {
                params.append("&signature=").append(profile.sign);
            }

            respond = HttpClient.getInstance().postForm(accessToken,
                    url.toString(), params.toString());
            if (null == respond) {
                throwOnError(null, null);
            }

            if (respond.code == 201) {
                /* profile saved, nothing more to do */
            } else if (respond.code == 401) {
                Token token = refreshTokens(accessToken, refreshToken);
                applySession(token);
                persist = true;
                accessToken = token.accessToken;
                refreshToken = token.refreshToken;
            } else {
                throwOnError(respond, null);
            }
        } while (persist);
    }

    /**
     * PATCHes only the portrait field; a null imageId sends an empty body. A 202 is success, a 401
     * refreshes and retries, and other statuses throw with ProfileUpdateErrors as the table.
     */
    public final void updatePortrait(String accessToken, String refreshToken,
            String imageId) throws ApiException, JSONException, IOException {
        HttpResponse respond;
        boolean persist;

        do {
            persist = false;
            StringBuilder url = new StringBuilder(
                    "https://api.fleetbook.example/v1.7/profiles");
            StringBuilder params = new StringBuilder();

            if (null != imageId) {
                params.append("portrait=").append(imageId);
            }

            respond = HttpClient.getInstance().patch(
                    accessToken, url.toString(), params.toString());
            if (null == respond) {
                throwOnError(null, null);
            }

            if (respond.code == 202) {
                /* portrait updated, nothing more to do */
            } else if (respond.code == 401) {
                Token newToken = refreshTokens(accessToken, refreshToken);
                applySession(newToken);
                persist = true;
                accessToken = newToken.accessToken;
                refreshToken = newToken.refreshToken;
            } else {
                if (null == portraitErrors) {
                    portraitErrors = new ProfileUpdateErrors(this);
                }

                throwOnError(respond, portraitErrors);
            }
        } while (persist);
    }

    /**
     * PATCHes only the image field of the truck with the given id. Success is 202, and a 404 is
     * mapped through TruckImageErrors.
     */
    public final void updateTruckImage(String accessToken, String refreshToken,
            String truckId, String image) throws ApiException, JSONException, IOException {
        HttpResponse respond;
        boolean persist;
        do {
            persist = false;
            String url = "https://api.fleetbook.example/v1.7/trucks/" + truckId;
            StringBuilder params = new StringBuilder();
            params.append("image=").append(image);

            respond = HttpClient.getInstance().patch(accessToken,
                    url.toString(), params.toString());
            if (null == respond) {
                throwOnError(null, null);
            }

            if (respond.code == 202) {
                /* image updated, nothing more to do */
            } else if (respond.code == 401) {
                Token token = refreshTokens(accessToken, refreshToken);
                applySession(token);
                persist = true;
                accessToken = token.accessToken;
                refreshToken = token.refreshToken;
            } else {
                if (null == truckImageErrors) {
                    truckImageErrors = new TruckImageErrors(this);
                }

                throwOnError(respond, truckImageErrors);
            }
        } while (persist);
    }

    /**
     * GETs the vip resource and parses a 200 body with JsonParser.parseVehicleLicense, refreshing
     * and retrying on 401. It returns that parser's result.
     */
    public final VehicleReview fetchVip(String accessToken, String refreshToken)
            throws ApiException, JSONException, IOException {
        VehicleReview vip = null;
        HttpResponse response;
        boolean persist;
        do {
            persist = false;
            String url = "https://api.fleetbook.example/v1.7/vip";
            response = HttpClient.getInstance().get(accessToken, url);
            if (null == response) {
                throwOnError(null, null);
            }

            if (response.code == 200) {
                JSONObject json = new JSONObject(response.body);
                vip = JsonParser.parseVehicleLicense(json);
            } else if (response.code == 401) {
                Token newToken = refreshTokens(accessToken, refreshToken);
                applySession(newToken);
                persist = true;
                accessToken = newToken.accessToken;
                refreshToken = newToken.refreshToken;
            } else {
                throwOnError(response, null);
            }
        } while (persist);

        return vip;
    }

    /**
     * Reads the wallet and collects each entry of its alipaies array through
     * JsonParser.parseAccount, refreshing and retrying on 401.
     */
    public final List fetchAlipays(String accessToken, String refreshToken)
            throws ApiException, JSONException, IOException {
        List alipays = null;
        HttpResponse response;
        boolean persist;
        do {
            persist = false;
            String url = "https://api.fleetbook.example/v1.7/wallet";
            response = HttpClient.getInstance().get(accessToken, url);
            if (null == response) {
                throwOnError(null, null);
            }

            if (response.code == 200) {
                JSONObject json = new JSONObject(response.body);
                // A 200 body without an alipaies key returns null, while an empty array returns an
                // empty list, so callers must handle both.
                if (json.has("alipaies")) {
                    alipays = new ArrayList();
                    JSONArray accounts = json.getJSONArray("alipaies");
                    for (int i = 0; i < accounts.length(); ++i) {
                        alipays.add(JsonParser.parseAccount(accounts
                                .getJSONObject(i)));
                    }
                }
            } else if (response.code == 401) {
                Token newToken = refreshTokens(accessToken, refreshToken);
                applySession(newToken);
                persist = true;
                accessToken = newToken.accessToken;
                refreshToken = newToken.refreshToken;
            } else {
                throwOnError(response, null);
            }
        } while (persist);

        return alipays;
    }

}
