/*
 * Keeps a per-user SQLite store of messages, the user profile, trucks, landmark history, fuel
 * prices and payment and income records, through one shared instance whose database getInstance
 * sets first. Writes bind values into compiled statements through bindStat or apply ContentValues
 * updates, and reads walk a Cursor and hand each row to the static readers near the end. Payment
 * and income rows carry text flags dirty and deleted plus sync_at: inserts write 'false' flags,
 * edits set dirty, deletions are soft marks, and markClean and purgeDeleted finish the sync cycle.
 * Most methods swallow errors and answer null, false or zero.
 */
package com.dorvoza.util.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dorvoza.DorvoZaApplication;
import com.dorvoza.model.FmItem;
import com.dorvoza.model.ItemList;
import com.dorvoza.model.Landmark;
import com.dorvoza.model.Measurement;
import com.dorvoza.model.Registration;
import com.dorvoza.model.Transaction;
import com.dorvoza.model.Vehicle;
import com.dorvoza.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备端数据库操作类
 */
public class AppDatabase {
	public static final String TAG = AppDatabase.class.getName();

	/**
	 * Shared by every caller; each getInstance call repoints its database, so a call with another
	 * user name switches the store for all holders of the instance.
	 */
	private static AppDatabase instance;

	/**
	 * Null until the first getInstance; every method below dereferences it without a check.
	 */
	public SQLiteDatabase database = null;
	
	private AppDatabase() {}
	
	public static AppDatabase getInstance(String userName){
		if (instance == null) {
			instance = new AppDatabase();
		}
		// Runs on every call, not only on creation, fetching the writable database for this user
		// name from DatabaseHelper.
		instance.database = DatabaseHelper.getInstance(DorvoZaApplication.getInstance(), userName).getWritableDatabase();

		return instance;
	}

	/**
	 * 支出收入分类统计
	 */
	public final List sumByType(String beginDate, String endDate, String table) {
		Cursor cursor = null;
		try {
			// The table name is joined into the SQL, so it must be a table with type, sum, date
			// and deleted columns, such as payment or income; both date bounds are inclusive and
			// only rows whose deleted is the text 'false' count. Each group becomes one
			// Measurement, e.g. rows of one type with sums 100 and 50 give that type with 150.
			String sql = "SELECT type, sum(sum) FROM " + table + " where date >= ? and date <= ? and deleted = 'false' GROUP BY type;";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(beginDate), String.valueOf(endDate)});
			if (cursor.moveToFirst()) {
				List items = new ArrayList();
				do {
					items.add(readTypeSummary(cursor));
				} while (cursor.moveToNext());
				return items;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached both when no row matched and when the query threw, so callers get null rather
		// than an empty list in either case.
		return null;
	}
	
	/**
	 * 支出收入分类统计
	 */
	public final List sumSince(String beginDate, String table) {
		Cursor cursor = null;
		try {
			// Same grouping as sumByType, with no upper date bound.
			String sql = "SELECT type, sum(sum) FROM " + table + " where date >= ? and deleted = 'false' GROUP BY type;";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(beginDate)});
			if (cursor.moveToFirst()) {
				List items = new ArrayList();
				do {
					items.add(readTypeSummary(cursor));
				} while (cursor.moveToNext());
				return items;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	public final boolean insertMessage(FmItem item) {
		// Insert or ignore keeps an already stored message as is; the ignored insert makes
		// executeInsert return -1, so the method then answers false.
		String sql = "insert or ignore into message(id, content, title, channel, priority, is_read) values (?,?,?,?,?,?)";
		SQLiteStatement stat = database.compileStatement(sql);
		bindStat(stat, 1, item.id);
		bindStat(stat, 2, item.content);
		bindStat(stat, 3, item.title);
		bindStat(stat, 4, item.channel);
		bindStat(stat, 5, item.priority);
		// is_read is inverted: an unread item is stored as 1, as countUnreadMessages counts it.
		bindStat(stat, 6, String.valueOf((item.unread) ? 1 : 0));

		boolean result = false;
		try {
			long resultId = stat.executeInsert();
			stat.close();
			if (resultId > 0) {
				result = true;
			}
		} catch (Exception e) {}
		return result;
	}

	/**
	 * @param userName 用户账号
	 */
	public final AppDatabase insertUser(Registration registration, String userName) {
		String sql = "insert or ignore into user(account, portrait, nick_name, gender, driving_age, sign, current_truck_id, id) values (?,?,?,?,?,?,?,?)";

		SQLiteStatement stat = database.compileStatement(sql);
		bindStat(stat, 1, userName);
		// loadUser and updateUser use the same column mapping, so all three must change together.
		bindStat(stat, 2, registration.portrait);
		bindStat(stat, 3, registration.nickName);
		bindStat(stat, 4, registration.gender);
		bindStat(stat, 5, registration.drivingAge);
		bindStat(stat, 6, registration.sign);
		// current_truck_id always starts null here; loadUser does not read it and updateUser does
		// not write it.
		bindStat(stat, 7, null); // currentTruck
		bindStat(stat, 8, registration.id);

		try {
			// Ignore error.
			stat.executeInsert();
			stat.close();
		} catch (Exception e) {}

		// Returns this so calls can be chained; the caller cannot tell whether a row was written.
		return this;
	}

	/**
	 * @param landmark 历史访问地点
	 */
	public final boolean insertLandmark(Landmark landmark) {
		boolean result = true;
		// touchLandmark answers true when the name is already stored and its created_at was
		// refreshed, and then no insert is tried; the result stays true unless the insert throws,
		// including when insert or ignore skips the row.
		if (!touchLandmark(landmark.name)) { // 历史纪录中没有，新增
			String sql = "insert or ignore into landmark_history(name, hint, latitude, longitude) values (?,?,?,?)";

			SQLiteStatement stat = database.compileStatement(sql);
			bindStat(stat, 1, landmark.name);
			bindStat(stat, 2, landmark.region);
			// Coordinates are stored as decimal text, e.g. 31.2 becomes "31.2"; readLandmark reads
			// them back with getDouble.
			bindStat(stat, 3, String.valueOf(landmark.latitude));
			bindStat(stat, 4, String.valueOf(landmark.longitude));

			try {
				stat.executeInsert();
				stat.close();
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * @param truck 车辆资料
	 */
	public final String insertTruck(Vehicle truck) {
		String sql = "insert or ignore into truck(model, bought_date, plate_province, plate_num, owner, contact, fuel_type, id, image, brand) values (?,?,?,?,?,?,?,?,?,?)";

		SQLiteStatement stat = database.compileStatement(sql);
		bindStat(stat, 1, truck.model);
		// Written with AppUtils.formatDate and read back by readTruck through AppUtils.parseDate,
		// so the two must stay matching.
		bindStat(stat, 2, AppUtils.formatDate(truck.boughtDate));
		// plate_province is always written null, and updateTruck never sets it.
		bindStat(stat, 3, null);
		bindStat(stat, 4, truck.plateNum);
		bindStat(stat, 5, truck.owner);
		bindStat(stat, 6, truck.contact);
		bindStat(stat, 7, truck.fuelType);
		bindStat(stat, 8, truck.id);
		bindStat(stat, 9, truck.image);
		bindStat(stat, 10, truck.brand);

		try {
			// Ignore error.
			stat.executeInsert();
			stat.close();
		} catch (Exception e) {}

		// Returns the caller's id whether or not a row was inserted.
		return truck.id;
	}

	/**
	 * 新增支出，带uuid时先尝试更新已有纪录
	 */
	public final boolean insertPayment(Transaction one, boolean withUUID) {
		// 如果payment存在，则替换
		if (withUUID && updatePayment(one)) {
			return true;
		}

		// With withUUID the caller's uuid and sync_at are stored, so a row received from sync
		// keeps its identity; without it a random uuid is made and sync_at is not written.
		// Example: withUUID true and updatePayment matching no row leads here and inserts that
		// uuid.
		StringBuilder builder = new StringBuilder();
		builder.append("insert or ignore into payment");
		if (withUUID) {
			builder.append("(uuid, sum, type, date, way, regular, description, sync_at) values (?,?,?,?,?,?,?,?)");
		} else {
			builder.append("(uuid, sum, type, date, way, regular, description) values (?,?,?,?,?,?,?)");
		}

		SQLiteStatement stat = database.compileStatement(builder.toString());
		if (withUUID) {
			bindStat(stat, 1, one.id);
			// Position 8 exists only in the longer column list, so it may be bound only in this
			// branch.
			bindStat(stat, 8, one.syncAt);
		} else {
			bindStat(stat, 1, UUID.randomUUID().toString());
		}
		// The amount goes in as decimal text, e.g. 12.5 as "12.5", while updatePayment puts it as
		// a number.
		bindStat(stat, 2, String.valueOf(one.amount));
		bindStat(stat, 3, one.category);
		bindStat(stat, 4, AppUtils.formatDate(one.date));
		bindStat(stat, 5, one.way);
		bindStat(stat, 6, one.regular);
		bindStat(stat, 7, one.description);

		try {
			long rowId = stat.executeInsert();
			stat.close();
			// An ignored insert gives rowId -1, so the flag update matches no row; if either step
			// throws the method returns false, though the insert may already have taken place.
			writeCleanFlags("payment", rowId);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 燃油价格插入(假如trader_id存在则更新)
	 * @param message 燃油价格消息
	 */
	public final boolean saveFuelPrice(FmItem message) {
		// 存在则进入更新操作
		if (loadFuelPriceMessage(message.traderId) != null) {
			// Any stored row for this traderId sends the message to an update instead; a load that
			// failed also returns null and so leads to the insert below.
			return updateFuelPrice(message);
		}

		String sql = "insert or ignore into fuel_price(id, content, channel, min_price, trader_id) values (?,?,?,?,?)";

		SQLiteStatement stat = database.compileStatement(sql);
		bindStat(stat, 1, message.id);
		bindStat(stat, 2, message.content);
		bindStat(stat, 3, message.channel);
		// The price is stored with two decimals, e.g. "5.6" becomes "5.60", and a null price as
		// empty text; a price that is not a number throws NumberFormatException out of the method,
		// since this runs before the try.
		bindStat(stat, 4, (message.minPrice != null) ? String.format("%.2f", Double.parseDouble(message.minPrice))
				: "");
		bindStat(stat, 5, message.traderId);

		try {
			long resultId = stat.executeInsert();
			stat.close();
			if (resultId > 0) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * 删除支出（仅仅标记删除）
	 * @param uuid 支出的uuid
	 */
	public final boolean markPaymentDeleted(String uuid) {
		// Soft delete: dirty marks the row for sync and deleted hides it from the sums, daily
		// lists and dates; purgeDeleted removes it after markClean clears dirty. The answer is
		// true even when no row had this uuid.
		boolean result = true;
		ContentValues values = new ContentValues();
		values.put("dirty", "true");
		values.put("deleted", "true");
		try {
			database.update("payment", values, "uuid=?", new String[]{uuid});
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 删除收入（仅仅标记删除）
	 * @param uuid 收入的uuid
	 */
	public final boolean markIncomeDeleted(String uuid) {
		// Same soft delete as markPaymentDeleted, for the income table.
		boolean result = true;
		ContentValues values = new ContentValues();
		values.put("dirty", "true");
		values.put("deleted", "true");
		try {
			database.update("income", values, "uuid=?", new String[]{uuid});
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public final boolean updatePayment(Transaction payment) {
		// Only rows with this uuid change; a false answer means none existed or the update threw,
		// which insertPayment uses to fall back to an insert.
		ContentValues values = new ContentValues();
		values.put("sum", payment.amount);
		values.put("type", payment.category);
		values.put("date", AppUtils.formatDate(payment.date));
		values.put("way", payment.way);
		values.put("regular", payment.regular);
		values.put("description", payment.description);
		// dirty 'true' makes queryByFlags with dirty set pick the row up for sync; deleted and
		// sync_at stay unchanged.
		values.put("dirty", "true");

		try {
			int num = database.update("payment", values, "uuid=?", new String[]{payment.id});
			if (num > 0) { // update之后
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * dirty and deleted are created BOOLEAN DEFAULT false, which SQLite stores as 0, while every
	 * query reads them as the text 'false': a new row gets the text, so it lists and syncs.
	 */
	private void writeCleanFlags(String table, long rowId) {
		ContentValues values = new ContentValues();
		values.put("dirty", "false");
		values.put("deleted", "false");
		// rowid is the value executeInsert returned, so only the row just inserted is touched.
		database.update(table, values, "rowid=?", new String[]{String.valueOf(rowId)});
	}

	public final boolean markSynced(String table, String uuid, String syncAt) {
		// The table name comes from the caller; an unmatched uuid still answers true, as only a
		// thrown error gives false.
		boolean result = true;
		ContentValues values = new ContentValues();
		values.put("sync_at", syncAt);
		try {
			database.update(table, values, "uuid=?", new String[]{uuid});
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * 统一更新dirty标志位
	 */
	public final boolean markClean(String table, String uuid) {
		boolean result = true;
		ContentValues values = new ContentValues();
		// Only dirty is cleared; a row that is also marked deleted then matches purgeDeleted.
		values.put("dirty", "false");
		try {
			database.update(table, values, "uuid=?", new String[]{uuid});
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * 获取当前所有未读消息总数
	 * @param channel 消息channel
	 */
	public final int countUnreadMessages(String channel) {
		Cursor cursor = null;
		int count = 0;
		String sql = "";
		// Public counts cover both the public and media channels; any other value, null included,
		// counts only the private channel, whatever the passed name.
		if ("channel.public".equals(channel)) {
			sql = "SELECT id FROM message WHERE is_read = 1 and (channel = 'channel.public' or channel = 'channel.media')";
		} else {
			sql = "SELECT id FROM message WHERE is_read = 1 and channel = 'channel.private'";
		}
		try {
			cursor = database.rawQuery(sql, null);
			// is_read = 1 marks an unread message, so the row count is the unread total.
			count = cursor.getCount();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 标记消息为已读
	 * @param channel 消息channel
	 */
	public final int markMessagesRead(String channel) {
		int result = 0;
		ContentValues values = new ContentValues();
		values.put("is_read", 0); // 已读标志
		try {
			if ("channel.public".equals(channel)) { // 公共消息
				result = database.update("message", values, "channel=? or channel=?",
						new String[]{"channel.public", "channel.media"});
			} else { // 私有消息
				// Unlike countUnreadMessages, this branch uses the passed channel itself; the
				// answer is the number of rows changed, 0 on failure.
				result = database.update("message", values, "channel=?", new String[]{channel});
			}
		} catch (Exception e) {}
		return result;
	}

	/**
	 * 删除消息
	 * @param messageId 消息ID
	 */
	public final boolean deleteMessage(String messageId) {
		boolean result = true;
		try {
			// False when no message had this id as well as when the delete threw.
			if (database.delete("message", "id=?", new String[]{messageId}) <= 0) {
				result = false;
			}
		} catch (Exception e) {
			Log.w(TAG, "deleteMessage error -->> ", e);
			result = false;
		}
		return result;
	}
	
	/**
	 * 删除某个channel的全部消息
	 * @param channel 消息channel
	 */
	public final int deleteMessagesByChannel(String channel) {
		int result = 0;
		try {
			if ("channel.public".equals(channel)) { // 公共消息
				result = database.delete("message", "channel=? or channel =?",
						new String[]{"channel.public", "channel.media"});
			} else { // 私有消息
				// Non-public channels delete by the passed name, as in markMessagesRead; the
				// answer is the row count, 0 on failure.
				result = database.delete("message", "channel=?", new String[]{channel});
			}
		} catch (Exception e) {
			Log.w(TAG, "deleteAllMessage error -->> ", e);
		}
		return result;
	}
	
	/**
	 * 删除支出或者收入
	 * @param uuid 支出或者收入ID
	 * @param label 表名（payment或income）
	 */
	public final boolean deleteRecord(String uuid, String label) {
		int result = -1;
		String table = "payment";
		// Any label other than "payment", null included, selects income.
		if ("payment".equals(label)) { // 支出
			table = "payment";
		} else { // 收入
			table = "income";
		}
		try {
			// A hard delete: the row is gone at once, so unlike a soft delete nothing is left for
			// queryByFlags to report to sync.
			result = database.delete(table, "uuid=?", new String[]{uuid});
		} catch (Exception e) {
		}
		if (result > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 实质删除已同步且标记删除的支出或者收入
	 *
	 * @param label 表名（payment或income）
	 */
	public final boolean purgeDeleted(String label) {
		int result = -1;
		String table = "payment";
		if ("payment".equals(label)) { // 支出
			table = "payment";
		} else { // 收入
			table = "income";
		}

		try {
			// Removes only rows that were soft deleted and then cleared by markClean; false also
			// when there was nothing to purge.
			result = database.delete(table, "dirty='false' and deleted='true'", null);
		} catch (Exception e) {
		}
		if (result > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 按trader_id更新燃油价格
	 * @param message 燃油价格消息
	 * @return 是否修改成功
	 */
	private boolean updateFuelPrice(FmItem message) {
		ContentValues values = new ContentValues();
		values.put("id", message.id);
		values.put("content", message.content);
		values.put("min_price", (message.minPrice != null) ? String.format("%.2f",
				Double.parseDouble(message.minPrice)) : "");
		// updated_at uses a MEDIUM date-time in the device locale, a different text form from the
		// AppUtils date helpers used elsewhere; channel and trader_id stay as stored.
		values.put("updated_at", DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM).format(new Date()));

		try {
			int num = database.update("fuel_price", values, "trader_id=?", new String[]{message.traderId});
			if (num > 0) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * 读取某个用户信息
	 * @param userName 用户名
	 */
	public final Registration loadUser(String userName) {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM user where account = ?";
			// String.valueOf turns a null userName into the text "null", so the query looks for
			// that account rather than failing; the same holds for the other String.valueOf
			// arguments in this class.
			cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
			if (cursor.moveToFirst()) {
				Registration reg = new Registration();
				reg.id = cursor.getString(cursor.getColumnIndex("id"));
				reg.portrait = cursor.getString(cursor.getColumnIndex("portrait"));
				reg.nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
				reg.gender = cursor.getString(cursor.getColumnIndex("gender"));
				reg.drivingAge = cursor.getString(cursor.getColumnIndex("driving_age"));
				reg.sign = cursor.getString(cursor.getColumnIndex("sign"));
				// Only the first matching row is read; null comes back when no row matched or the
				// read threw.
				return reg;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 更新用户的资料
	 * @param registration 注册信息
	 * @param userName 用户名
	 */
	public final void updateUser(Registration registration, String userName) {
		ContentValues values = new ContentValues();
		values.put("id", registration.id); // id
		values.put("portrait", registration.portrait);
		values.put("nick_name", registration.nickName); // nick
		values.put("gender", registration.gender); // gender
		values.put("driving_age", registration.drivingAge);
		values.put("sign", registration.sign);

		try {
			// Keyed by account, so nothing is written until insertUser has created the row.
			database.update("user", values, "account=?", new String[]{userName});
		} catch (Exception e) {
			Log.w(TAG, "updateUser -->> error", e);
		}
	}

	/**
	 * 更新车辆的资料
	 * @param truck 车辆资料
	 */
	public final void updateTruck(Vehicle truck) {
		ContentValues values = new ContentValues();
		values.put("brand", truck.brand); // brand
		values.put("model", truck.model); // model
		values.put("bought_date", AppUtils.formatDate(truck.boughtDate)); // boughtDate
		values.put("plate_num", truck.plateNum); // plateNum
		values.put("owner", truck.owner); // owner
		values.put("contact", truck.contact); // contact
		values.put("fuel_type", truck.fuelType); // fuelType
		values.put("image", truck.image);

		try {
			// Keyed by id; a truck never inserted is left unwritten and no error is reported.
			database.update("truck", values, "id=?", new String[]{truck.id});
		} catch (Exception e) {}
	}

	/**
	 * 装载全部公共消息
	 */
	public final List listPublicMessages() {
		Cursor cursor = null;
		try {
			// Public and media messages are ordered by id, highest first, while
			// listPrivateMessages orders by created_at.
			String sql = "SELECT * FROM message WHERE channel = 'channel.public' or channel = 'channel.media' ORDER BY id DESC";
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				List items = new ArrayList();
				do {
					items.add(readMessage(cursor));
				} while (cursor.moveToNext());
				return items;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Null, not an empty list, when no message matched or the query threw.
		return null;
	}

	/**
	 * 装载全部私有消息
	 */
	public final List listPrivateMessages() {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM message WHERE channel = 'channel.private' ORDER BY created_at DESC";
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				List items = new ArrayList();
				do {
					items.add(readMessage(cursor));
				} while (cursor.moveToNext());
				return items;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 加载消息
	 * @param messageId 消息ID
	 */
	public final FmItem loadMessage(String messageId) {
		Cursor cursor = null;
		FmItem result = null;
		try {
			String sql = "SELECT * FROM message where id = ?";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(messageId)});
			if (cursor.moveToFirst()) {
				result = readMessage(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 加载最新的一条状态消息
	 */
	public final String loadLatestMessage(String channel) {
		Cursor cursor = null;
		String result = null;
		try {
			if ("channel.public".equals(channel)) { // 公共
				// Any channel other than "channel.public", null included, reads the private
				// channel; both branches take the highest id.
				String sql = "SELECT * FROM message WHERE channel = 'channel.public' or channel = 'channel.media' ORDER BY id DESC limit 1";
				cursor = database.rawQuery(sql, null);
			} else { // 私有
				String sql = "SELECT * FROM message WHERE channel = 'channel.private' ORDER BY id DESC limit 1";
				cursor = database.rawQuery(sql, null);
			}

			if (cursor.moveToFirst()) {
				// Media messages keep a JSON object in content and only its inner content field is
				// returned; a parse failure is swallowed and the result stays null.
				if ("channel.media".equals(cursor.getString(cursor.getColumnIndex("channel")))) {
					// JSON解析结果
					JSONObject obj = new JSONObject(cursor.getString(cursor.getColumnIndex("content")));
					result = obj.getString("content");
				} else {
					result = cursor.getString(cursor.getColumnIndex("content"));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 加载油价信息
	 */
	public final FmItem loadFuelPriceMessage(String traderId) {
		Cursor cursor = null;
		FmItem result = null;
		try {
			String sql = "SELECT * FROM fuel_price where trader_id = ?";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(traderId)});

			if (cursor.moveToFirst()) {
				result = new FmItem();
				result.id = cursor.getString(cursor.getColumnIndex("id"));
				result.traderId = cursor.getString(cursor.getColumnIndex("trader_id"));
				result.minPrice = cursor.getString(cursor.getColumnIndex("min_price"));
				result.channel = cursor.getString(cursor.getColumnIndex("channel"));
				result.content = cursor.getString(cursor.getColumnIndex("content"));
				// 更新价格类型
				result.priceType = gasPriceType(result.channel, result.content, result.minPrice);
			}
		} catch (Exception e) {
			Log.w(TAG, "loadFuelPriceMessage error", e);
			// saveFuelPrice treats this null as no stored row.
			result = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 加载油价信息及其单位
	 */
	public final String[] loadFuelPriceText(String traderId, boolean isCNG) {
		Cursor cursor = null;
		String[] result = null;
		try {
			String sql = "SELECT min_price, channel, content  FROM fuel_price where trader_id = ?";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(traderId)});

			if (cursor.moveToFirst()) {
				String priceNum = cursor.getString(cursor.getColumnIndex("min_price"));
				String priceType = null;

				// The unit is worked out only when isCNG is set; otherwise the second slot stays
				// null.
				if (isCNG) { // 同时判定价格单位
					priceType = gasPriceType(cursor.getString(cursor.getColumnIndex("channel")),
							cursor.getString(cursor.getColumnIndex("content")), priceNum);
				}

				// 获取价格
				result = new String[2];
				// Empty text, which saveFuelPrice stores for a missing price, and the text "null"
				// both come back as a null price, e.g. "" gives {null, unit}.
				result[0] = ("null".equals(priceNum) || "".equals(priceNum)) ? null : priceNum;
				result[1] = priceType;
			}
		} catch (Exception e) {
			Log.w(TAG, "loadFuelPriceMessage error", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 加载每日某个周期的支出和收入
	 * @param offset 偏移量
	 * @param number 每页大小
	 */
	public final List loadDailyRecords(int offset, int number) {
		// queryDates takes its arguments as (number, offset), the reverse of this method. Example:
		// offset 0 and number 10 give the 10 newest dates that have records.
		List dates = queryDates(number, offset);
		List outcome = null;
		if (dates != null) { // 格式化返回数据
			outcome = new ArrayList();
			for (Object obj : dates) {
				ItemList item = new ItemList();
				item.title = (String) obj;
				List payments = queryRecords(item.title, "payment");
				List incomes = queryRecords(item.title, "income");
				// Payments come first with that day's incomes appended; a day with no payments
				// gets the income list alone.
				if (payments != null) {
					if (incomes != null) {
						payments.addAll(incomes);
					}
					item.items = payments;
				} else {
					item.items = incomes;
				}
				outcome.add(item);	
			}
		}

		return outcome;
	}
	
	public final boolean truckExists(String id) {
		boolean result = false;
		try {
			String sql = "SELECT * FROM truck where id = ?";
			Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
			// True when any truck row has this id; a thrown error leaves false.
			result = cursor.moveToFirst();
			cursor.close();
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * 获取某张表最近的同步时间(sync_at)
	 */
	public final String getLastSyncTime(String label) {
		String result = null;
		Cursor cursor = null;
		try {
			// 根据sync_at排序
			String sql = "SELECT ifnull(sync_at, 0) as sync_at FROM " + label + " ORDER BY sync_at DESC LIMIT 1;";
			cursor = database.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndex("sync_at"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 新增收入，带uuid时先尝试更新已有纪录
	 */
	public final boolean insertIncome(Transaction one, boolean update) {
		// 如果income存在，则替换
		if (update && updateIncome(one)) {
			return true;
		}

		// Same steps as insertPayment, with update playing the part of withUUID.
		StringBuilder builder = new StringBuilder();
		builder.append("insert or ignore into income");
		if (update) {
			builder.append("(uuid, sum, type, date, way, regular, description, sync_at) values (?,?,?,?,?,?,?,?)");
		} else {
			builder.append("(uuid, sum, type, date, way, regular, description) values (?,?,?,?,?,?,?)");
		}

		SQLiteStatement stat = database.compileStatement(builder.toString());
		if (update) {
			bindStat(stat, 1, one.id);
			bindStat(stat, 8, one.syncAt);
		} else {
			bindStat(stat, 1, UUID.randomUUID().toString());
		}
		bindStat(stat, 2, String.valueOf(one.amount));
		bindStat(stat, 3, one.category);
		bindStat(stat, 4, AppUtils.formatDate(one.date));
		bindStat(stat, 5, one.way);
		bindStat(stat, 6, one.regular);
		bindStat(stat, 7, one.description);

		try {
			long rowId = stat.executeInsert();
			stat.close();
			// An ignored insert gives rowId -1, so no row gets the flags; a throw here returns
			// false even if the insert took place.
			writeCleanFlags("income", rowId);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * 按uuid更新收入
	 */
	public final boolean updateIncome(Transaction income) {
		ContentValues values = new ContentValues();
		values.put("sum", income.amount);
		values.put("type", income.category);
		values.put("date", AppUtils.formatDate(income.date));
		values.put("way", income.way);
		values.put("regular", income.regular);
		values.put("description", income.description);
		// dirty 'true' queues the edit for sync, as in updatePayment.
		values.put("dirty", "true");

		try {
			int num = database.update("income", values, "uuid=?", new String[]{income.id});
			Log.i(TAG, "the updateIncome sum -->> " + num);
			if (num > 0) { // update之后
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * 获取有支出或收入纪录的日期列表（倒序分页）
	 */
	private final List queryDates(int number, int offset) {
		Cursor cursor = null;
		try {
			String sql;
			// UNION drops repeated dates, so a day with both payments and income is listed once.
			// Example: number 10 and offset 20 give the third page of ten; SQLite treats a
			// negative limit as no limit.
			sql = "SELECT date FROM (SELECT date FROM payment where deleted = 'false' UNION SELECT date FROM income where deleted = 'false') order by date desc limit "
					+ number + " offset " + offset;

			cursor = database.rawQuery(sql, null);

			if (cursor.moveToFirst()) {
				List keys = new ArrayList();
				do {
					keys.add(cursor.getString(cursor.getColumnIndex("date")));
				} while (cursor.moveToNext());
				return keys;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 获取某日支出或者收入
	 * @param date 特定某日
	 * @param label 表名（payment或income）
	 */
	private final List queryRecords(String date, String label) {
		Cursor cursor = null;
		// The kind tag lets entries from both tables be told apart once loadDailyRecords merges
		// them into one list.
		String key = "payment".equals(label) ? "paymentKey" : "incomeKey";
		try {
			String sql = "SELECT * FROM " + label + " WHERE date = ? and deleted = 'false'";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(date)});

			if (cursor.moveToFirst()) {
				List payments = new ArrayList();
				do {
					Transaction payment = readRecord(cursor);
					payment.kind = key;
					payments.add(payment);
				} while (cursor.moveToNext());
				return payments;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * @param dirty 是否需要更新
	 * @param deleted 是否删除
	 * @param needSync 是否只取尚未同步过(sync_at为空)的纪录
	 */
	public final List queryByFlags(String label, boolean dirty, boolean deleted, boolean needSync) {
		Cursor cursor = null;
		String sql = "";

		if (needSync) {
			// The booleans are joined as the text 'true' or 'false', matching how the flags are
			// written. Example: dirty false, deleted false and needSync true select new rows that
			// have never synced.
			sql = "SELECT * FROM " + label + " where dirty = '" + dirty + "'"
					+ " and deleted = '" + deleted + "'" + " and sync_at IS NULL;";
		} else {
			sql = "SELECT * FROM " + label + " where dirty = '" + dirty + "'" + " and deleted = '" + deleted + "';";
		}

		try {
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				List items = new ArrayList();
				do {
					// Rows from here carry no kind tag, unlike those from queryRecords.
					items.add(readRecord(cursor));
				} while (cursor.moveToNext());
				return items;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 存入历史纪录判定：已存在时刷新其时间
	 * @param name 地名
	 * @return 历史纪录中是否已有该地点
	 */
	private boolean touchLandmark(String name) {
		Cursor cursor = null;
		// Answers true when the name exists and created_at was refreshed, false when the name is
		// absent or the update changed nothing; a thrown error keeps true, so insertLandmark then
		// skips the insert.
		boolean result = true;
		try {
			String sql = "SELECT * FROM landmark_history where name = ?";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(name)});
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("created_at", AppUtils.formatDateTime(new Date())); // 刷新created_at
				if (database.update("landmark_history", values, "name=?", new String[]{name}) <= 0) {
					result = false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * @return 历史访问地点
	 */
	public final List listLandmarks() {
		Cursor cursor = null;
		try {
			// touchLandmark refreshes created_at on each reuse, so the most recently used place
			// comes first.
			String sql = "SELECT * FROM landmark_history ORDER BY created_at DESC";
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				List items = new ArrayList();
				do {
					items.add(readLandmark(cursor));
				} while (cursor.moveToNext());
				return items;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * @return 历史车辆纪录
	 */
	public final List listTrucks() {
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM truck ORDER BY create_at DESC";
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				List trucks = new ArrayList();
				do {
					trucks.add(readTruck(cursor));
				} while (cursor.moveToNext());
				return trucks;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	// ============================= 以下是静态绑定通用方法 =============================
	private static Transaction readRecord(Cursor cursor) {
		Transaction payment = new Transaction();
		// Needs a cursor over every listed column of payment or income, as from SELECT *; kind is
		// set by queryRecords, not here.
		payment.id = cursor.getString(cursor.getColumnIndex("uuid"));
		payment.amount = cursor.getDouble(cursor.getColumnIndex("sum"));
		payment.category = cursor.getString(cursor.getColumnIndex("type"));
		payment.date = AppUtils.parseDate(cursor.getString(cursor.getColumnIndex("date")));
		payment.way = cursor.getString(cursor.getColumnIndex("way"));
		payment.regular = cursor.getString(cursor.getColumnIndex("regular"));
		payment.description = cursor.getString(cursor.getColumnIndex("description"));
		payment.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
		return payment;
	}

	private static Vehicle readTruck(Cursor cursor) {
		Vehicle truck = new Vehicle();
		truck.id = cursor.getString(cursor.getColumnIndex("id"));
		truck.brand = cursor.getString(cursor.getColumnIndex("brand"));
		truck.model = cursor.getString(cursor.getColumnIndex("model"));
		truck.boughtDate = AppUtils.parseDate(cursor.getString(cursor.getColumnIndex("bought_date")));
		truck.plateNum = cursor.getString(cursor.getColumnIndex("plate_num"));
		truck.owner = cursor.getString(cursor.getColumnIndex("owner"));
		truck.contact = cursor.getString(cursor.getColumnIndex("contact"));
		truck.fuelType = cursor.getString(cursor.getColumnIndex("fuel_type"));
		truck.image = cursor.getString(cursor.getColumnIndex("image"));
		return truck;
	}

	private static Landmark readLandmark(Cursor cursor) {
		Landmark hint = new Landmark();
		hint.name = cursor.getString(cursor.getColumnIndex("name"));
		// The hint column holds the region, mirroring insertLandmark.
		hint.region = cursor.getString(cursor.getColumnIndex("hint"));
		hint.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		hint.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
		return hint;
	}

	private static Measurement readTypeSummary(Cursor cursor) {
		Measurement type = new Measurement();
		type.unit = cursor.getString(cursor.getColumnIndex("type"));
		// The column name is the literal expression text from sumByType and sumSince, so adding an
		// alias there breaks this lookup.
		type.value = cursor.getDouble(cursor.getColumnIndex("sum(sum)"));
		return type;
	}

	private final static FmItem readMessage(Cursor cursor) {
		FmItem message = new FmItem();
		message.id = cursor.getString(cursor.getColumnIndex("id"));
		message.title = cursor.getString(cursor.getColumnIndex("title"));
		message.content = cursor.getString(cursor.getColumnIndex("content"));
		message.channel = cursor.getString(cursor.getColumnIndex("channel"));
		message.priority = cursor.getString(cursor.getColumnIndex("priority"));
		// The mirror of the insert mapping: a stored 1 is read back as unread == true.
		message.unread = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
		return message;
	}

	private static void bindStat(SQLiteStatement stat, int pos, String value) {
		// Android's bindString rejects null, so null values go through bindNull and the column
		// gets NULL.
		if (value == null) {
			stat.bindNull(pos);
		} else {
			stat.bindString(pos, value);
		}
	}

	/**
	 * 根据价格在油价列表中查找对应的价格单位
	 * @param channel 频道
	 * @param content 内容(JSON数组)
	 * @param priceString 价格
	 * @return 价格单位，找不到时为null
	 */
	private static String gasPriceType(String channel, String content, String priceString) {
		String priceType = null;
		try {
			// Only gas price channel content is parsed, as a JSON array of objects with price and
			// type; every other channel gives null.
			if ("channel.gas_price".equals(channel)) { // 油价频道
				double price = Double.parseDouble(priceString);
				JSONArray array = new JSONArray(content);
				if (array.length() > 0) {
					// 找出与价格相同的一项
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						// Prices are compared as doubles after parsing, so "5.60" matches "5.6";
						// when several entries match, the last one's unit wins.
						if (price == Double.parseDouble(obj.getString("price"))) {
							// A type containing "cng" in any case gets the cubic-metre unit, every
							// other type the kilogram unit.
							priceType = obj.getString("type").toLowerCase().contains("cng") ? "元/立方" : "元/公斤";
						}
					}
				}
			}
		} catch (Exception e) {
			// A failed parse, e.g. an empty min_price, ends the search with null or with the unit
			// found before the failure.
			Log.w(TAG, "getGasPriceType error -->> ", e);
		}
		return priceType;
	}
}
