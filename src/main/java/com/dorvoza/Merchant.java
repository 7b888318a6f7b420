/*
 * Turns one of three station kinds (Shipment, Order or RepairShop) into one set of display fields
 * for CooperationStationActivity. The constructor picks a branch by runtime type and fills title,
 * icon, share URL, location, contacts, services and photos. It can also parse a JSON price array
 * from body. Any exception is logged, and the fields not yet reached keep their defaults, so a
 * caller can get a partly filled object.
 */
package com.dorvoza;

import android.util.Log;

import com.dorvoza.model.FuelPrice;
import com.dorvoza.model.Order;
import com.dorvoza.model.RepairShop;
import com.dorvoza.model.Shipment;
import com.dorvoza.util.json.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 服务站点信息
 *
 */
final class Merchant {

	/**
	 * Used to look up string resources in the constructor and in defaultServices.
	 */
	final CooperationStationActivity activity;

	/**
	 * The object as it was passed in; its runtime type decided which branch filled the fields
	 * below.
	 */
	public Serializable station;

	/** 图标 */
	public int iconRes;

	/** 标题 */
	public String title;

	/** 分享页面的 URL */
	public String shareUrl;

	/** 油价 */
	public List fuelPrices;

	/** 站点的 ID */
	public String stationId;

	/** 站点信息 */
	public String stationName;
	public double latitude;
	public double longitude;
	public boolean cooperation;
	public String province;
	public String city;
	public String region;
	public String address;
	public String[] phones;

	/** 站点的服务详情 */
	public List services;

	/** 站点的图片 */
	public List photos;

	/** 站点的备注 */
	public String note;

	public String website;

	public Merchant(CooperationStationActivity activity, Serializable station, String body) {
		this.activity = activity;
		try {
			this.station = station;
			if (station instanceof Shipment) {
				// A null body leaves fuelPrices null. A body that is not a JSON array throws
				// before title is set, and the catch then leaves every later field unset.
				if (body != null) {
					// Shipment prices keep the parser's order and are not filtered by type, unlike
					// the Order branch, which goes through fillFuelPrices.
					fuelPrices = JsonParser.parsePrices(new JSONArray(body));
				}
				title = activity.getString(R.string.lng_station);
				// paid selects the cooperation variant of the map icon, and the same flag is
				// copied into cooperation below.
				iconRes = ((Shipment) station).paid ? R.drawable.nav_map_gas_cooperation : R.drawable.nav_map_gas;
				shareUrl = "http://share.roadservice.example/" + ((Shipment) station).uid + "/gas";

				stationId = ((Shipment) station).uid;
				stationName = ((Shipment) station).name;
				latitude = ((Shipment) station).latitude;
				longitude = ((Shipment) station).longitude;
				cooperation = ((Shipment) station).paid;
				province = ((Shipment) station).province;
				city = ((Shipment) station).city;
				region = ((Shipment) station).district;
				address = ((Shipment) station).address;
				phones = ((Shipment) station).phones;
				// Null or empty facilities are replaced by the default list of six services.
				services = defaultServices(((Shipment) station).facilities);
				photos = ((Shipment) station).images;
				note = ((Shipment) station).sale;
				website = ((Shipment) station).discount;
			} else if (station instanceof Order) {
				if (body != null) {
					// Order stations keep only diesel and petrol prices, with diesel first.
					fillFuelPrices(JsonParser.parsePrices(new JSONArray(body)));
				}
				iconRes = ((Order) station).paid ? R.drawable.nav_map_fuel_cooperation : R.drawable.nav_map_fuel;
				title = activity.getString(R.string.petrol_station);
				shareUrl = "http://share.roadservice.example/" + ((Order) station).uid + "/petrol";

				stationId = ((Order) station).uid;
				stationName = ((Order) station).name;
				latitude = ((Order) station).latitude;
				longitude = ((Order) station).longitude;
				cooperation = ((Order) station).paid;
				province = ((Order) station).province;
				city = ((Order) station).city;
				region = ((Order) station).district;
				address = ((Order) station).address;
				phones = ((Order) station).phones;
				services = defaultServices(((Order) station).facilities);
				photos = ((Order) station).images;
				note = ((Order) station).sale;
				website = ((Order) station).discount;
			} else {
				// Every type other than Shipment or Order is cast as a RepairShop. A null station
				// or one of another type throws here and is caught, so title and all later fields
				// stay unset. Repair shops never get prices, services, a note or a website.
				iconRes = ((RepairShop) station).paid ? R.drawable.nav_map_repair_cooperation : R.drawable.nav_map_repair;
				title = activity.getString(R.string.repair_station);
				shareUrl = "http://203.0.113.160/" + ((RepairShop) station).uid + "/repair";

				stationId = ((RepairShop) station).uid;
				stationName = ((RepairShop) station).name;
				latitude = ((RepairShop) station).latitude;
				longitude = ((RepairShop) station).longitude;
				cooperation = ((RepairShop) station).paid;
				province = ((RepairShop) station).province;
				city = ((RepairShop) station).city;
				region = ((RepairShop) station).district;
				address = ((RepairShop) station).address;
				// There is always exactly one phone entry. When phone1 is null the second phone is
				// used, even if it is null too.
				phones = ((RepairShop) station).phone1 != null
					? new String[] {((RepairShop) station).phone1}
					: new String[] {((RepairShop) station).phone2};
				// Without an image, photos stays null rather than becoming an empty list.
				if (((RepairShop) station).image != null) {
					photos = new ArrayList(1);
					photos.add(((RepairShop) station).image);
				}
			}
		} catch (Exception e) {
			Log.w(CooperationStationActivity.TAG3, "new Merchant error -->> ", e);
		}
	}

	/** 柴油排在汽油之前 */
	private void fillFuelPrices(List prices) {
		// Diesel entries are appended to fuelPrices as they come, and petrol entries are collected
		// separately and added after them; all other fuel types are dropped. Example: [petrol A,
		// diesel B, lpg C, diesel D] gives [B, D, A]. If neither type occurs, fuelPrices stays
		// null.
		List petrols = null;
		Iterator i = prices.iterator();
		while (i.hasNext()) {
			FuelPrice fuelPrice = (FuelPrice) i.next();
			if ("diesel".equals(fuelPrice.fuelType)) {
				if (fuelPrices == null) {
					fuelPrices = new ArrayList();
				}
				fuelPrices.add(fuelPrice);
			}
			if ("petrol".equals(fuelPrice.fuelType)) {
				if (petrols == null) {
					petrols = new ArrayList();
				}
				petrols.add(fuelPrice);
			}
		}
		if (fuelPrices != null) {
			if (petrols != null) {
				fuelPrices.addAll(petrols);
			}
		} else {
			// With no diesel, the petrol list becomes the result directly, and it is null if there
			// was no petrol either.
			fuelPrices = petrols;
		}
	}

	private List defaultServices(List events) {
		// A non-empty list is returned as is, so services refers to the station's own list object.
		if (events == null || events.size() == 0) {
			events = new ArrayList();
			events.add(activity.getString(R.string.service_market));
			events.add(activity.getString(R.string.service_card_pay));
			events.add(activity.getString(R.string.service_hot_water));
			events.add(activity.getString(R.string.service_wifi));
			events.add(activity.getString(R.string.service_hotel));
			events.add(activity.getString(R.string.service_toilet));
		}
		return events;
	}

}
