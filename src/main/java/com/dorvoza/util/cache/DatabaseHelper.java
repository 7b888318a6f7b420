/*
 * Opens one SQLite database per account and defines its seven tables: truck, user, payment,
 * income, message, landmark_history and fuel_price. getInstance keeps a single helper and swaps
 * it, closing the old one, when the account changes. onCreate builds the tables in a new file and
 * onUpgrade rebuilds them for an older file. Both therefore hold the same CREATE statements and
 * must be edited together.
 */
package com.dorvoza.util.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getName();

    private static DatabaseHelper instance;

    /**
     * Account whose database this helper opens; getInstance compares it to decide whether to reuse
     * the helper.
     */
    private String accountName = "";

    private DatabaseHelper(Context context, String accountName) {
        // The file is named after the account, so account "abc" opens "abc.db". SQLiteOpenHelper
        // compares the stored schema version with 1770 to decide whether onCreate or onUpgrade
        // runs when the database is first opened.
        super(context, accountName + ".db", null, 1770);
        this.accountName = accountName;
    }

    // 获取单例模式下DatabaseHelper的实例，账号变化时重新创建
    public synchronized static DatabaseHelper getInstance(Context context, String accountName) {
        // The method is synchronized on the class, so concurrent callers cannot both build a
        // helper; once a helper exists, accountName must be non-null because equals is called on
        // it.
        if (instance == null) {
            instance = new DatabaseHelper(context, accountName);
        } else if (instance.accountName != null && accountName.equals(instance.accountName)) {

        } else {
            // Closing releases any database the previous account's helper had open before a helper
            // for the new account takes its place.
            instance.close();
            instance = new DatabaseHelper(context, accountName);
        }
        return instance;
    }

    /**
     * Runs when the account's file has no schema yet; every CREATE uses IF NOT EXISTS, so a table
     * already present is left as it is.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 卡车表
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS truck(");
        // SQLite assigns no value to a TEXT primary key, so inserts must carry their own id.
        sb.append("id TEXT PRIMARY KEY,");
        sb.append("brand TEXT  DEFAULT '',model TEXT  DEFAULT '',");
        sb.append("bought_date DATETIME,plate_province TEXT  DEFAULT '',");
        sb.append("plate_num TEXT  DEFAULT '',");
        sb.append("owner  TEXT  DEFAULT '',contact  TEXT  DEFAULT '',");
        sb.append("fuel_type  TEXT  DEFAULT '',image TEXT  DEFAULT '',");
        // create_at defaults to the insertion time converted to the device's local time rather
        // than UTC.
        sb.append("create_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb.append(")");
        db.execSQL(sb.toString());

        // 用户表
        StringBuilder sb1 = new StringBuilder();
        sb1.append("CREATE TABLE IF NOT EXISTS user(");
        sb1.append("id TEXT PRIMARY KEY,");
        sb1.append("account  TEXT  DEFAULT '',portrait  TEXT  DEFAULT '',");
        sb1.append("nick_name TEXT  '',gender TEXT  DEFAULT 'm',");
        sb1.append("driving_age TEXT  DEFAULT '',sign  TEXT  DEFAULT '',");
        // user and truck name this column create_at; payment, income, message and landmark_history
        // use created_at, and fuel_price uses updated_at.
        sb1.append("current_truck_id TEXT DEFAULT '',create_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb1.append(")");
        db.execSQL(sb1.toString());

        // 支出表
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE TABLE IF NOT EXISTS payment(");
        // payment has no primary key, so nothing stops two rows with the same uuid.
        sb2.append("uuid TEXT,sum TEXT  DEFAULT '',type  TEXT  DEFAULT '',");
        sb2.append("date DATETIME  '',way TEXT  DEFAULT '',regular TEXT  DEFAULT '',");
        // sync_at may be null, while dirty and deleted start false on each new row.
        sb2.append("description  TEXT  DEFAULT '',sync_at  TEXT NULL,dirty BOOLEAN DEFAULT false,deleted  BOOLEAN  DEFAULT false,");
        sb2.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb2.append(")");
        db.execSQL(sb2.toString());

        // 收入表
        StringBuilder sb3 = new StringBuilder();
        // income repeats the payment columns exactly, so one column list fits both tables.
        sb3.append("CREATE TABLE IF NOT EXISTS income(");
        sb3.append("uuid TEXT,sum TEXT  DEFAULT '',type  TEXT  DEFAULT '',");
        sb3.append("date DATETIME  '',way TEXT  DEFAULT '',regular TEXT  DEFAULT '',");
        sb3.append("description  TEXT  DEFAULT '',sync_at  TEXT NULL,dirty BOOLEAN DEFAULT false,deleted  BOOLEAN  DEFAULT false,");
        sb3.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb3.append(")");
        db.execSQL(sb3.toString());

        // 信息表
        StringBuilder sb4 = new StringBuilder();
        sb4.append("CREATE TABLE IF NOT EXISTS message(");
        sb4.append("id TEXT,");
        sb4.append("content TEXT  DEFAULT '',title TEXT DEFAULT '',channel  TEXT  DEFAULT '',");
        // is_read is 1 unless an insert sets it.
        sb4.append("priority TEXT DEFAULT '',is_read INTEGER  DEFAULT 1,");
        sb4.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb4.append(")");
        db.execSQL(sb4.toString());

        // 地标搜索历史
        StringBuilder sb5 = new StringBuilder();
        sb5.append("CREATE TABLE IF NOT EXISTS landmark_history(");
        // INTEGER PRIMARY KEY aliases SQLite's rowid, so an id is assigned automatically when an
        // insert leaves it out.
        sb5.append("id INTEGER PRIMARY KEY,");
        sb5.append("name TEXT  DEFAULT '',hint TEXT DEFAULT '',");
        // Coordinates default to 0, so a row inserted without them sits at latitude 0, longitude
        // 0.
        sb5.append("latitude  DOUBLE  DEFAULT 0,longitude DOUBLE DEFAULT 0,");
        sb5.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb5.append(")");
        db.execSQL(sb5.toString());

        // 油价表
        StringBuilder sb6 = new StringBuilder();
        sb6.append("CREATE TABLE IF NOT EXISTS fuel_price(");
        // Unlike most other text columns, id, trader_id and min_price have no default and are null
        // when an insert omits them.
        sb6.append("id TEXT,");
        sb6.append("trader_id TEXT,");
        sb6.append("min_price TEXT,");
        sb6.append("content TEXT  DEFAULT '',channel  TEXT  DEFAULT '',");
        // The default fills updated_at only on insert; an UPDATE does not refresh it.
        sb6.append("updated_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb6.append(")");
        db.execSQL(sb6.toString());
    }

    /**
     * Runs when the stored schema version is below 1770. Tables not dropped below keep their rows,
     * and because every CREATE uses IF NOT EXISTS, an existing table also keeps its old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 如果数据修改,则执行如下操作
        new StringBuilder("on Upgrade and the oldVersion = ").append(oldVersion)
                .append(" and the newVersion = ").append(newVersion);
        // A file at version 5 or older loses its truck and user rows; version 3 drops both, while
        // version 6 and later keep them.
        if (oldVersion <= 5) {
            db.execSQL("DROP TABLE IF EXISTS truck;");
            db.execSQL("DROP TABLE IF EXISTS user;");
        }
        // 卡车表
        StringBuilder sb = new StringBuilder();
        // Recreates truck exactly as onCreate does; without this, a file upgraded from version 5
        // or older would have no truck table.
        sb.append("CREATE TABLE IF NOT EXISTS truck(");
        sb.append("id TEXT PRIMARY KEY,");
        sb.append("brand TEXT  DEFAULT '',model TEXT  DEFAULT '',");
        sb.append("bought_date DATETIME,plate_province TEXT  DEFAULT '',");
        sb.append("plate_num TEXT  DEFAULT '',");
        sb.append("owner  TEXT  DEFAULT '',contact  TEXT  DEFAULT '',");
        sb.append("fuel_type  TEXT  DEFAULT '',image TEXT  DEFAULT '',");
        sb.append("create_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb.append(")");
        db.execSQL(sb.toString());

        // 用户表
        StringBuilder sb1 = new StringBuilder();
        sb1.append("CREATE TABLE IF NOT EXISTS user(");
        sb1.append("id TEXT PRIMARY KEY,");
        sb1.append("account  TEXT  DEFAULT '',portrait  TEXT  DEFAULT '',");
        sb1.append("nick_name TEXT  '',gender TEXT  DEFAULT 'm',");
        sb1.append("driving_age TEXT  DEFAULT '',sign  TEXT  DEFAULT '',");
        sb1.append("current_truck_id TEXT DEFAULT '',create_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb1.append(")");
        db.execSQL(sb1.toString());

        // 支出表
        StringBuilder sb2 = new StringBuilder();
        // payment, income, message, landmark_history and fuel_price are created here only when the
        // older file lacks them.
        sb2.append("CREATE TABLE IF NOT EXISTS payment(");
        sb2.append("uuid TEXT,sum TEXT  DEFAULT '',type  TEXT  DEFAULT '',");
        sb2.append("date DATETIME  '',way TEXT  DEFAULT '',regular TEXT  DEFAULT '',");
        sb2.append("description  TEXT  DEFAULT '',sync_at  TEXT NULL,dirty BOOLEAN DEFAULT false,deleted  BOOLEAN  DEFAULT false,");
        sb2.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb2.append(")");
        db.execSQL(sb2.toString());

        // 收入表
        StringBuilder sb3 = new StringBuilder();
        sb3.append("CREATE TABLE IF NOT EXISTS income(");
        sb3.append("uuid TEXT,sum TEXT  DEFAULT '',type  TEXT  DEFAULT '',");
        sb3.append("date DATETIME  '',way TEXT  DEFAULT '',regular TEXT  DEFAULT '',");
        sb3.append("description  TEXT  DEFAULT '',sync_at  TEXT NULL,dirty BOOLEAN DEFAULT false,deleted  BOOLEAN  DEFAULT false,");
        sb3.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb3.append(")");
        db.execSQL(sb3.toString());

        // 信息表
        StringBuilder sb4 = new StringBuilder();
        sb4.append("CREATE TABLE IF NOT EXISTS message(");
        sb4.append("id TEXT,");
        sb4.append("content TEXT  DEFAULT '',title TEXT DEFAULT '',channel  TEXT  DEFAULT '',");
        sb4.append("priority TEXT DEFAULT '',is_read INTEGER  DEFAULT 1,");
        sb4.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb4.append(")");
        db.execSQL(sb4.toString());

        // 地标搜索历史
        StringBuilder sb5 = new StringBuilder();
        sb5.append("CREATE TABLE IF NOT EXISTS landmark_history(");
        sb5.append("id INTEGER PRIMARY KEY,");
        sb5.append("name TEXT  DEFAULT '',hint TEXT DEFAULT '',");
        sb5.append("latitude  DOUBLE  DEFAULT 0,longitude DOUBLE DEFAULT 0,");
        sb5.append("created_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb5.append(")");
        db.execSQL(sb5.toString());

        // 油价表
        StringBuilder sb6 = new StringBuilder();
        sb6.append("CREATE TABLE IF NOT EXISTS fuel_price(");
        sb6.append("id TEXT,");
        sb6.append("trader_id TEXT,");
        sb6.append("min_price TEXT,");
        sb6.append("content TEXT  DEFAULT '',channel  TEXT  DEFAULT '',");
        sb6.append("updated_at DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime'))");
        sb6.append(")");
        db.execSQL(sb6.toString());
    }
}
