/*
 * Converts org.json objects received as JSON into the app's model classes, with one static method
 * per model and two more that turn arrays into lists. Each method creates a fresh model and copies
 * keys onto fields, mostly only when the key exists and is not JSON null, so absent keys leave the
 * model's default values. Some date strings are converted through AppUtils helpers, while others
 * are kept as raw strings. A few keys are read with no presence check, so their absence throws
 * JSONException and aborts the whole parse. The methods are independent and share no state.
 */
package com.dorvoza.util.json;

import com.dorvoza.model.AddressDetails;
import com.dorvoza.model.Address2;
import com.dorvoza.model.Driver;
import com.dorvoza.model.FuelPrice;
import com.dorvoza.model.FuelReceipt;
import com.dorvoza.model.Invoice;
import com.dorvoza.model.LoadingAd;
import com.dorvoza.model.Order;
import com.dorvoza.model.ReceiptStatus;
import com.dorvoza.model.Registration;
import com.dorvoza.model.RepairShop;
import com.dorvoza.model.ReleaseInfo;
import com.dorvoza.model.ServiceShop;
import com.dorvoza.model.Shipment;
import com.dorvoza.model.Token;
import com.dorvoza.model.Transaction;
import com.dorvoza.model.Vehicle;
import com.dorvoza.model.VehicleReview;
import com.dorvoza.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	private static String TAG = JsonParser.class.getName();

	/**
	 * Keys are hyphenated and match JsonEncoder.tokenToJson, so a token written there reads back
	 * here. A missing key leaves that field as the new Token had it.
	 */
	public static Token parseToken(JSONObject jsonObject) throws JSONException {
		Token token = new Token();

		if (jsonObject.has("access-token"))
			token.accessToken = jsonObject.getString("access-token");
		if (jsonObject.has("refresh-token"))
			token.refreshToken = jsonObject.getString("refresh-token");
		if (jsonObject.has("expires-in"))
			token.expiresIn = jsonObject.getString("expires-in");

		return token;
	}

	/**
	 * Builds one Invoice per array element, and every element must be a JSON object or
	 * getJSONObject throws. An empty array returns null rather than an empty list, so callers must
	 * check for null before iterating.
	 */
	public static List parseAdverts(JSONArray ids) throws JSONException {
		List adverts = null;
		final int len = ids.length();
		if (len > 0) {
			adverts = new ArrayList(len);
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = ids.getJSONObject(i);
				// parseNotice reads the same keys into LoadingAd.
				Invoice item = new Invoice();

				// Each key is copied only when present and not JSON null, so {"image": null}
				// leaves item.image unset.
				if (jsonObject.has("image") && !jsonObject.isNull("image"))
					item.image = jsonObject.getString("image");
				if (jsonObject.has("expires_in")
						&& !jsonObject.isNull("expires_in"))
					item.expiresIn = jsonObject.getString("expires_in");
				if (jsonObject.has("action") && !jsonObject.isNull("action"))
					item.action = jsonObject.getString("action");
				if (jsonObject.has("updated_at")
						&& !jsonObject.isNull("updated_at"))
					item.updatedAt = jsonObject.getString("updated_at");
				if (jsonObject.has("published_at")
						&& !jsonObject.isNull("published_at"))
					item.publishedAt = jsonObject.getString("published_at");
				if (jsonObject.has("station") && !jsonObject.isNull("station"))
					item.station = jsonObject.getString("station");
				if (jsonObject.has("created_at")
						&& !jsonObject.isNull("created_at"))
					item.createdAt = jsonObject.getString("created_at");
				if (jsonObject.has("id") && !jsonObject.isNull("id"))
					item.id = jsonObject.getString("id");
				if (jsonObject.has("title") && !jsonObject.isNull("title"))
					item.title = jsonObject.getString("title");
				// rank is the only numeric field here, and getInt throws JSONException when its
				// value is not a number.
				if (jsonObject.has("rank") && !jsonObject.isNull("rank"))
					item.rank = jsonObject.getInt("rank");

				adverts.add(item);
			}
		}
		return adverts;
	}

	/**
	 * Six keys (code, md5, message, size, uri and version) are read with no presence check, so a
	 * reply missing any of them throws JSONException and no ReleaseInfo is returned. Only summary
	 * and debug are optional.
	 */
	public static ReleaseInfo parseVersion(JSONObject jsonData)
			throws JSONException {
		ReleaseInfo version = new ReleaseInfo();

		version.versionCode = jsonData.getInt("code");
		version.md5 = jsonData.getString("md5");
		version.content = jsonData.getString("message");
		version.size = jsonData.getInt("size");
		version.downloadUrl = jsonData.getString("uri");
		version.versionName = jsonData.getString("version");
		if (jsonData.has("summary"))
			version.summary = jsonData.getString("summary");
		// isNull is true both for a missing key and for an explicit null, so this single check
		// covers both cases. When it skips, phones keeps its default value.
		if (!jsonData.isNull("debug")) {
			JSONArray jArray = jsonData.getJSONArray("debug");
			String[] debugArray = new String[jArray.length()];
			for (int i = 0; i < jArray.length(); i++)
				debugArray[i] = jArray.getString(i);
			version.phones = debugArray;
		}

		return version;
	}

	/**
	 * Turns a price array into FuelPrice objects and returns null for an empty array, as
	 * parseAdverts does. "group" is stored in fuelType and "type" in type.
	 */
	public static List parsePrices(JSONArray ids) throws JSONException {
		List pl = null;

		final int len = ids.length();
		if (len > 0) {
			pl = new ArrayList(len);
			for (int i = 0; i < len; i++) {
				JSONObject jsonObject = ids.getJSONObject(i);

				FuelPrice p = new FuelPrice();
				// The price is reformatted to two decimals, so "6.5" becomes "6.50". String.format
				// uses the default locale, so the decimal separator can be a comma. A non-numeric
				// price throws NumberFormatException rather than JSONException.
				if (jsonObject.has("price") && !jsonObject.isNull("price"))
					p.price = String.format("%.2f",
							Double.parseDouble(jsonObject.getString("price")));
				// "type" and "group" are checked only for presence, not for JSON null.
				if (jsonObject.has("type"))
					p.type = jsonObject.getString("type");
				if (jsonObject.has("group"))
					p.fuelType = jsonObject.getString("group");

				pl.add(p);
			}
		}
		return pl;
	}

	/**
	 * Copies "checksum" into id, "root" into name and "description" into licenseNo of a new
	 * Driver; absent keys leave those fields untouched.
	 */
	public static Driver parseChecksum(JSONObject jsonData) throws JSONException {
		Driver c = new Driver();

		if (jsonData.has("checksum"))
			c.id = jsonData.getString("checksum");
		if (jsonData.has("root"))
			c.name = jsonData.getString("root");
		if (jsonData.has("description"))
			c.licenseNo = jsonData.getString("description");

		return c;
	}

	/**
	 * An LNG station record; "partner" marks a cooperating station.
	 */
	public static Shipment parseStation(JSONObject jsonData) throws JSONException {
		// Text keys are copied when present and non-null, the phone and contact arrays become
		// String arrays, facility and image become lists, and the "partner" and "advertiser"
		// booleans go to paid and advertiser.
		Shipment c = new Shipment();
		new StringBuilder("the lng data -->> ").append(jsonData.toString());
		if (jsonData.has("uuid") && !jsonData.isNull("uuid"))
			c.uid = jsonData.getString("uuid");
		if (jsonData.has("name") && !jsonData.isNull("name"))
			c.name = jsonData.getString("name");
		if (jsonData.has("province") && !jsonData.isNull("province"))
			c.province = jsonData.getString("province");
		if (jsonData.has("city") && !jsonData.isNull("city"))
			c.city = jsonData.getString("city");
		if (jsonData.has("district") && !jsonData.isNull("district"))
			c.district = jsonData.getString("district");
		// Coordinates have only a presence check, so latitude and longitude must be readable as
		// numbers whenever they appear.
		if (jsonData.has("latitude"))
			c.latitude = jsonData.getDouble("latitude");
		if (jsonData.has("longitude"))
			c.longitude = jsonData.getDouble("longitude");
		if (jsonData.has("address") && !jsonData.isNull("address"))
			c.address = jsonData.getString("address");

		// Phone and contact arrays are copied only when non-empty, so an empty array leaves phones
		// as the new Shipment had it. Each element is cast to String, so a numeric entry throws
		// ClassCastException.
		if (jsonData.has("phone") && !jsonData.isNull("phone")) {
			JSONArray jsonArray = jsonData.getJSONArray("phone");
			int length = jsonArray.length();
			if (length > 0) {
				String values[] = new String[length];
				for (int i = 0; i < length; i++)
					values[i] = (String) jsonArray.get(i);

				c.phones = values;
			}

		}
		if (jsonData.has("contact") && !jsonData.isNull("contact")) {
			JSONArray jsonArray = jsonData.getJSONArray("contact");
			int length = jsonArray.length();
			if (length > 0) {
				String values[] = new String[length];
				for (int i = 0; i < length; i++)
					values[i] = (String) jsonArray.get(i);

				c.contacts = values;
			}
		}
		if (jsonData.has("post") && !jsonData.isNull("post"))
			c.post = jsonData.getString("post");
		// Unlike phones and images, facilities gets a list even for an empty array, so callers
		// then see an empty list.
		if (jsonData.has("facility") && !jsonData.isNull("facility")) {
			JSONArray jsonArray = jsonData.getJSONArray("facility");
			c.facilities = new ArrayList();
			int length = jsonArray.length();
			for (int i = 0; i < length; i++)
				c.facilities.add(jsonArray.getString(i));
		}
		if (jsonData.has("type") && !jsonData.isNull("type"))
			c.type = jsonData.getString("type");
		if (jsonData.has("owner") && !jsonData.isNull("owner"))
			c.owner = jsonData.getString("owner");
		// "partner" has only a presence check, so an explicit null makes getBoolean throw
		// JSONException. The value read lands in paid.
		if (jsonData.has("partner"))
			c.paid = jsonData.getBoolean("partner");
		// sale and discount pass through AppUtils.nullIfEmpty before being stored.
		if (jsonData.has("sale") && !jsonData.isNull("sale"))
			c.sale = AppUtils
					.nullIfEmpty(jsonData.getString("sale"));
		if (jsonData.has("discount") && !jsonData.isNull("discount"))
			c.discount = AppUtils.nullIfEmpty(jsonData
					.getString("discount"));
		if (jsonData.has("advertiser") && !jsonData.isNull("advertiser"))
			c.advertiser = jsonData.getBoolean("advertiser");

		// images is created only for a non-empty array, and it is presized to that array's length.
		if (jsonData.has("image") && !jsonData.isNull("image")) {
			JSONArray jsonArray = jsonData.getJSONArray("image");
			int length = jsonArray.length();
			if (length > 0) {
				c.images = new ArrayList(length);

				for (int i = 0; i < length; i++)
					c.images.add(jsonArray.getString(i));
			}
		}

		return c;
	}

	/**
	 * Uses the same location keys as parseStation, but phones come as two single strings,
	 * "phone_1" and "phone_2", and "brand" fills the brands list.
	 */
	public static RepairShop parseRepairShop(JSONObject jsonData)
			throws JSONException {
		RepairShop c = new RepairShop();
		new StringBuilder("the repair data -->> ").append(jsonData.toString());
		if (jsonData.has("uuid") && !jsonData.isNull("uuid"))
			c.uid = jsonData.getString("uuid");
		if (jsonData.has("name") && !jsonData.isNull("name"))
			c.name = jsonData.getString("name");
		if (jsonData.has("province") && !jsonData.isNull("province"))
			c.province = jsonData.getString("province");
		if (jsonData.has("city") && !jsonData.isNull("city"))
			c.city = jsonData.getString("city");
		// a null district is kept as an empty string
		if (jsonData.has("district"))
			if (!jsonData.isNull("district"))
				c.district = jsonData.getString("district");
			else
				c.district = "";
		if (jsonData.has("latitude"))
			c.latitude = jsonData.getDouble("latitude");
		if (jsonData.has("longitude"))
			c.longitude = jsonData.getDouble("longitude");
		if (jsonData.has("address") && !jsonData.isNull("address"))
			c.address = jsonData.getString("address");

		if (jsonData.has("phone_1") && !jsonData.isNull("phone_1"))
			c.phone1 = jsonData.getString("phone_1");
		if (jsonData.has("phone_2") && !jsonData.isNull("phone_2"))
			c.phone2 = jsonData.getString("phone_2");
		if (jsonData.has("service") && !jsonData.isNull("service"))
			c.service = jsonData.getString("service");
		if (jsonData.has("manager") && !jsonData.isNull("manager"))
			c.manager = jsonData.getString("manager");
		if (jsonData.has("image") && !jsonData.isNull("image"))
			c.image = jsonData.getString("image");

		// brands is created for any non-null "brand" array, so an empty array yields an empty
		// list.
		if (jsonData.has("brand") && !jsonData.isNull("brand")) {
			JSONArray jsonArray = jsonData.getJSONArray("brand");
			c.brands = new ArrayList(jsonArray.length());
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				c.brands.add(jsonArray.getString(i));
			}
		}

		// Only a presence check guards "partner", so a null here throws JSONException, while
		// parseServiceShop skips a null partner.
		if (jsonData.has("partner"))
			c.paid = jsonData.getBoolean("partner");

		return c;
	}

	/**
	 * Reads the same keys as parseRepairShop except "uuid" and adds "advertiser". A null
	 * "district" is skipped here instead of becoming an empty string.
	 */
	public static ServiceShop parseServiceShop(JSONObject jsonData)
			throws JSONException {
		ServiceShop c = new ServiceShop();

		if (jsonData.has("name") && !jsonData.isNull("name"))
			c.name = jsonData.getString("name");
		if (jsonData.has("province") && !jsonData.isNull("province"))
			c.province = jsonData.getString("province");
		if (jsonData.has("city") && !jsonData.isNull("city"))
			c.city = jsonData.getString("city");
		if (jsonData.has("district") && !jsonData.isNull("district"))
			c.district = jsonData.getString("district");
		if (jsonData.has("latitude"))
			c.latitude = jsonData.getDouble("latitude");
		if (jsonData.has("longitude"))
			c.longitude = jsonData.getDouble("longitude");
		if (jsonData.has("address") && !jsonData.isNull("address"))
			c.address = jsonData.getString("address");

		if (jsonData.has("phone_1") && !jsonData.isNull("phone_1"))
			c.phone1 = jsonData.getString("phone_1");
		if (jsonData.has("phone_2") && !jsonData.isNull("phone_2"))
			c.phone2 = jsonData.getString("phone_2");
		if (jsonData.has("service") && !jsonData.isNull("service"))
			c.service = jsonData.getString("service");
		if (jsonData.has("manager") && !jsonData.isNull("manager"))
			c.manager = jsonData.getString("manager");
		if (jsonData.has("image") && !jsonData.isNull("image"))
			c.image = jsonData.getString("image");

		if (jsonData.has("brand") && !jsonData.isNull("brand")) {
			JSONArray jsonArray = jsonData.getJSONArray("brand");
			c.brands = new ArrayList(jsonArray.length());
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				c.brands.add(jsonArray.getString(i));
			}
		}

		// Both flags are guarded against JSON null, so a null leaves paid and advertiser at their
		// defaults.
		if (jsonData.has("partner") && !jsonData.isNull("partner"))
			c.paid = jsonData.getBoolean("partner");
		if (jsonData.has("advertiser") && !jsonData.isNull("advertiser"))
			c.advertiser = jsonData.getBoolean("advertiser");

		return c;
	}

	/**
	 * A fuel station record; "partner" marks a cooperating station.
	 */
	public static Order parseGasStation(JSONObject chargers)
			throws JSONException {
		new StringBuilder("the gas data --->> ").append(chargers);
		// Reads the same keys as parseStation except "post" and "type", and stores them in an
		// Order instead of a Shipment.
		Order c = new Order();

		if (chargers.has("uuid") && !chargers.isNull("uuid"))
			c.uid = chargers.getString("uuid");
		if (chargers.has("name") && !chargers.isNull("name"))
			c.name = chargers.getString("name");
		if (chargers.has("province") && !chargers.isNull("province"))
			c.province = chargers.getString("province");
		if (chargers.has("city") && !chargers.isNull("city"))
			c.city = chargers.getString("city");
		if (chargers.has("district") && !chargers.isNull("district"))
			c.district = chargers.getString("district");
		if (chargers.has("latitude"))
			c.latitude = chargers.getDouble("latitude");
		if (chargers.has("longitude"))
			c.longitude = chargers.getDouble("longitude");
		if (chargers.has("address") && !chargers.isNull("address"))
			c.address = chargers.getString("address");
		// paid has to be read before the phone block below, because that block tests c.paid and
		// would otherwise see only the new Order's value.
		if (chargers.has("partner"))
			c.paid = chargers.getBoolean("partner");

		// phone numbers are only read for partners
		if (c.paid && chargers.has("phone") && !chargers.isNull("phone")) {
			JSONArray jsonArray = chargers.getJSONArray("phone");
			int length = jsonArray.length();
			if (length > 0) {
				String values[] = new String[length];
				for (int i = 0; i < length; i++)
					values[i] = (String) jsonArray.get(i);

				c.phones = values;
			}
		}

		// facilities is created even for an empty array, while contacts and images are set only
		// when their arrays are non-empty.
		if (chargers.has("facility") && !chargers.isNull("facility")) {
			JSONArray jsonArray = chargers.getJSONArray("facility");
			c.facilities = new ArrayList(jsonArray.length());
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				c.facilities.add(jsonArray.getString(i));
			}
		}

		if (chargers.has("contact") && !chargers.isNull("contact")) {
			JSONArray jsonArray = chargers.getJSONArray("contact");
			int length = jsonArray.length();
			if (length > 0) {
				String values[] = new String[length];
				for (int i = 0; i < length; i++)
					values[i] = (String) jsonArray.get(i);

				c.contacts = values;
			}

		}
		if (chargers.has("owner") && !chargers.isNull("owner"))
			c.owner = chargers.getString("owner");
		if (chargers.has("sale") && !chargers.isNull("sale"))
			c.sale = AppUtils
					.nullIfEmpty(chargers.getString("sale"));
		if (chargers.has("discount") && !chargers.isNull("discount"))
			c.discount = AppUtils.nullIfEmpty(chargers
					.getString("discount"));
		if (chargers.has("advertiser") && !chargers.isNull("advertiser"))
			c.advertiser = chargers.getBoolean("advertiser");

		if (chargers.has("image") && !chargers.isNull("image")) {
			JSONArray jsonArray = chargers.getJSONArray("image");
			int length = jsonArray.length();
			if (length > 0) {
				c.images = new ArrayList(length);
				for (int i = 0; i < length; i++)
					c.images.add(jsonArray.getString(i));
			}
		}
		return c;
	}

	/**
	 * "owner" goes to oid, "owner_name" to owner and "owner_contact" to contact, while "type"
	 * becomes model and "license" becomes plateNum.
	 */
	public static Vehicle parseVehicle(JSONObject jsonData) throws JSONException {
		Vehicle v = new Vehicle();
		// "id", "type", "brand" and "purchase_date" have only presence checks; the other keys are
		// also skipped when null.
		if (jsonData.has("id"))
			v.id = jsonData.getString("id");
		if (jsonData.has("owner") && !jsonData.isNull("owner"))
			v.oid = jsonData.getString("owner");

		if (jsonData.has("owner_name") && !jsonData.isNull("owner_name"))
			v.owner = jsonData.getString("owner_name");

		if (jsonData.has("owner_contact") && !jsonData.isNull("owner_contact"))
			v.contact = jsonData.getString("owner_contact");
		if (jsonData.has("type"))
			v.model = jsonData.getString("type");
		if (jsonData.has("brand"))
			v.brand = jsonData.getString("brand");
		if (jsonData.has("license") && !jsonData.isNull("license"))
			v.plateNum = jsonData.getString("license");
		// purchase_date is converted with AppUtils.parseIsoDateTime rather than kept as a string.
		if (jsonData.has("purchase_date"))
			v.boughtDate = AppUtils.parseIsoDateTime(jsonData.getString("purchase_date"));
		if (jsonData.has("fuel_type") && !jsonData.isNull("fuel_type"))
			v.fuelType = jsonData.getString("fuel_type");
		if (jsonData.has("image") && !jsonData.isNull("image"))
			v.image = jsonData.getString("image");

		return v;
	}

	/**
	 * Reads a driver's profile: "vid" is its id, "driving_exp" its driving age.
	 */
	public static Registration parseDriver(JSONObject jsonData) throws JSONException {
		// "name" is stored as nickName and "signature" as sign. Every key here is optional and
		// skipped when null.
		Registration r = new Registration();
		if (jsonData.has("vid") && !jsonData.isNull("vid"))
			r.id = jsonData.getString("vid");

		if (jsonData.has("name") && !jsonData.isNull("name"))
			r.nickName = jsonData.getString("name");
		if (jsonData.has("gender") && !jsonData.isNull("gender"))
			r.gender = jsonData.getString("gender");
		if (jsonData.has("driving_exp") && !jsonData.isNull("driving_exp"))
			r.drivingAge = jsonData.getString("driving_exp");
		if (jsonData.has("portrait") && !jsonData.isNull("portrait"))
			r.portrait = jsonData.getString("portrait");
		if (jsonData.has("signature") && !jsonData.isNull("signature"))
			r.sign = jsonData.getString("signature");
		return r;
	}

	/**
	 * "id", "summary" and "deleted" are required, so a missing one throws JSONException. "summary"
	 * fills amount, the reverse of JsonEncoder.transactionToJson.
	 */
	public static Transaction parseTransaction(JSONObject jsonData)
			throws JSONException {
		Transaction t = new Transaction();

		t.id = jsonData.getString("id");
		t.amount = jsonData.getDouble("summary");
		t.deleted = jsonData.getBoolean("deleted");
		if (jsonData.has("type") && !jsonData.isNull("type"))
			t.category = jsonData.getString("type");
		if (jsonData.has("regular") && !jsonData.isNull("regular"))
			t.regular = jsonData.getString("regular");
		if (jsonData.has("way") && !jsonData.isNull("way"))
			t.way = jsonData.getString("way");
		if (jsonData.has("description") && !jsonData.isNull("description"))
			t.description = jsonData.getString("description");

		// Only traded_at is converted to a date. created_at and sync_at stay as raw strings, and
		// transactionToJson reparses createdAt when sending it back.
		if (jsonData.has("traded_at") && !jsonData.isNull("traded_at"))
			t.date = AppUtils.parseIsoDateTime(jsonData.getString("traded_at"));

		if (jsonData.has("created_at") && !jsonData.isNull("created_at"))
			t.createdAt = jsonData.getString("created_at");
		if (jsonData.has("sync_at") && !jsonData.isNull("sync_at"))
			t.syncAt = jsonData.getString("sync_at");

		return t;
	}

	/**
	 * Keys here are hyphenated, such as "plate-no" and "engine-no", unlike the underscored keys in
	 * parseVehicle. "uid" is the only key read without a null check.
	 */
	public static VehicleReview parseVehicleLicense(JSONObject jsonData)
			throws JSONException {
		VehicleReview v = new VehicleReview();
		if (jsonData.has("uid"))
			v.id = jsonData.getString("uid");
		if (jsonData.has("status") && !jsonData.isNull("status"))
			v.status = jsonData.getString("status");

		if (jsonData.has("disabled") && !jsonData.isNull("disabled"))
			v.disabled = jsonData.getBoolean("disabled");

		if (jsonData.has("reason") && !jsonData.isNull("reason"))
			v.reason = jsonData.getString("reason");
		if (jsonData.has("name") && !jsonData.isNull("name"))
			v.name = jsonData.getString("name");
		if (jsonData.has("phone") && !jsonData.isNull("phone"))
			v.phone = jsonData.getString("phone");
		if (jsonData.has("identify") && !jsonData.isNull("identify"))
			v.identify = jsonData.getString("identify");
		if (jsonData.has("vehicle-license")
				&& !jsonData.isNull("vehicle-license"))
			v.vehicleLicense = jsonData.getString("vehicle-license");
		if (jsonData.has("plate-no") && !jsonData.isNull("plate-no"))
			v.plateNum = jsonData.getString("plate-no");

		if (jsonData.has("engine-no") && !jsonData.isNull("engine-no"))
			v.engineNum = jsonData.getString("engine-no");

		if (jsonData.has("vin") && !jsonData.isNull("vin"))
			v.vin = jsonData.getString("vin");
		// issue-date goes through AppUtils.parseDate, while both timestamps use parseIsoDateTime,
		// so two formats reach two different helpers.
		if (jsonData.has("issue-date") && !jsonData.isNull("issue-date"))
			v.issueDate = AppUtils.parseDate(jsonData.getString("issue-date"));
		if (jsonData.has("updated-at") && !jsonData.isNull("updated-at"))
			v.updatedAt = AppUtils
					.parseIsoDateTime(jsonData.getString("updated-at"));
		if (jsonData.has("created-at") && !jsonData.isNull("created-at"))
			v.createdAt = AppUtils
					.parseIsoDateTime(jsonData.getString("created-at"));

		return v;
	}

	/**
	 * "uid", "type" and "id" have presence checks only, and "type" must be an integer because it
	 * is read with getInt.
	 */
	public static FuelReceipt parseOrder(JSONObject jsonData) throws JSONException {
		FuelReceipt v = new FuelReceipt();
		if (jsonData.has("uid"))
			v.uid = jsonData.getString("uid");
		if (jsonData.has("type"))
			v.type = jsonData.getInt("type");
		if (jsonData.has("id"))
			v.id = jsonData.getString("id");
		if (jsonData.has("station") && !jsonData.isNull("station"))
			v.station = jsonData.getString("station");
		if (jsonData.has("receipt") && !jsonData.isNull("receipt"))
			v.receiptNo = jsonData.getString("receipt");
		// "date" is parsed with AppUtils.parseIsoMinute, unlike the hyphenated timestamps below,
		// which use parseIsoDateTime.
		if (jsonData.has("date") && !jsonData.isNull("date"))
			v.date = AppUtils.parseIsoMinute(jsonData.getString("date"));
		// weight, price, total and reward are read as doubles. paid here comes from the key
		// "paid", unlike the station parsers, which take paid from "partner".
		if (jsonData.has("weight") && !jsonData.isNull("weight"))
			v.weight = jsonData.getDouble("weight");
		if (jsonData.has("price") && !jsonData.isNull("price"))
			v.price = jsonData.getDouble("price");
		if (jsonData.has("total") && !jsonData.isNull("total"))
			v.total = jsonData.getDouble("total");
		if (jsonData.has("status") && !jsonData.isNull("status"))
			v.status = jsonData.getString("status");
		if (jsonData.has("reason") && !jsonData.isNull("reason"))
			v.reason = jsonData.getString("reason");
		if (jsonData.has("paid") && !jsonData.isNull("paid"))
			v.paid = jsonData.getBoolean("paid");
		if (jsonData.has("reward") && !jsonData.isNull("reward"))
			v.reward = jsonData.getDouble("reward");
		if (jsonData.has("updated-at") && !jsonData.isNull("updated-at"))
			v.updatedAt = AppUtils
					.parseIsoDateTime(jsonData.getString("updated-at"));
		if (jsonData.has("created-at") && !jsonData.isNull("created-at"))
			v.createdAt = AppUtils
					.parseIsoDateTime(jsonData.getString("created-at"));
		return v;

	}

	/**
	 * Reads only two optional keys: "occurred-at" becomes date through parseIsoDateTime, and the
	 * integer "type" becomes code.
	 */
	public static ReceiptStatus parseEvent(JSONObject jsonData) throws JSONException {
		ReceiptStatus e = new ReceiptStatus();
		if (jsonData.has("occurred-at") && !jsonData.isNull("occurred-at"))
			e.date = AppUtils
					.parseIsoDateTime(jsonData.getString("occurred-at"));
		if (jsonData.has("type") && !jsonData.isNull("type"))
			e.code = jsonData.getInt("type");
		return e;

	}

	/**
	 * Reads a bank card: "account" is its number and "name" its owner.
	 */
	public static AddressDetails parseBankCard(JSONObject jsonData) throws JSONException {
		// "id" and "bank" have only presence checks, while "account" and "name" are also skipped
		// when null.
		AddressDetails a = new AddressDetails();
		if (jsonData.has("id"))
			a.id = jsonData.getString("id");
		if (jsonData.has("bank"))
			a.bank = jsonData.getString("bank");
		if (jsonData.has("account") && !jsonData.isNull("account"))
			a.cardNumber = jsonData.getString("account");
		if (jsonData.has("name") && !jsonData.isNull("name"))
			a.owner = jsonData.getString("name");
		return a;

	}

	/**
	 * Reads an Alipay account.
	 */
	public static Address2 parseAccount(JSONObject jsonData) throws JSONException {
		// Same shape as parseBankCard without "bank": "id" is skipped only when absent, while
		// "account" and "name" are also skipped when null.
		Address2 a = new Address2();
		if (jsonData.has("id"))
			a.id = jsonData.getString("id");
		if (jsonData.has("account") && !jsonData.isNull("account"))
			a.account = jsonData.getString("account");
		if (jsonData.has("name") && !jsonData.isNull("name"))
			a.name = jsonData.getString("name");
		return a;
	}

	public static LoadingAd parseNotice(JSONObject jsonData) throws JSONException {
		// Handles a single object rather than an array, so an empty object yields a LoadingAd with
		// default fields instead of null. All ten keys are skipped when absent or null.
		LoadingAd l = new LoadingAd();
		if (jsonData.has("image") && !jsonData.isNull("image"))
			l.image = jsonData.getString("image");
		if (jsonData.has("expires_in") && !jsonData.isNull("expires_in"))
			l.expiresIn = jsonData.getString("expires_in");
		if (jsonData.has("action") && !jsonData.isNull("action"))
			l.action = jsonData.getString("action");
		if (jsonData.has("updated_at") && !jsonData.isNull("updated_at"))
			l.updatedAt = jsonData.getString("updated_at");
		if (jsonData.has("published_at") && !jsonData.isNull("published_at"))
			l.publishedAt = jsonData.getString("published_at");
		if (jsonData.has("station") && !jsonData.isNull("station"))
			l.station = jsonData.getString("station");
		if (jsonData.has("created_at") && !jsonData.isNull("created_at"))
			l.createdAt = jsonData.getString("created_at");
		if (jsonData.has("id") && !jsonData.isNull("id"))
			l.id = jsonData.getString("id");
		if (jsonData.has("title") && !jsonData.isNull("title"))
			l.title = jsonData.getString("title");
		// rank is the one integer field. The rest stay strings, including the three timestamps,
		// which get no date conversion.
		if (jsonData.has("rank") && !jsonData.isNull("rank"))
			l.rank = jsonData.getInt("rank");
		return l;

	}
}
