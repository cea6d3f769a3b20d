/*
 * Defines the app's SQLite schema and keeps it current through SQLiteOpenHelper. A fresh install
 * runs every statement in DATABASE_CREATE_LIST in onCreate. An existing database runs onUpgrade
 * instead, where each step from the stored version upward adds the tables and columns that came
 * later. Each step catches its own error, so one failing statement does not stop the next.
 */
package com.cyletro.app.managers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number is what makes SQLiteOpenHelper call onUpgrade on existing installs, so a
     * schema change needs both a bump here and a matching step in onUpgrade.
     */
    public static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "cyletro_data";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Already holds search_uuid, so on a fresh install the later ALTER for that column is never
     * needed.
     */
    public static final String CREATE_SEARCHES_TABLE = "create table searches " +
            "(id integer primary key autoincrement," +
            "search_time bigint," +
            "airport_from_code varchar(10)," +
            "airport_to_code varchar(10)," +
            "airport_from_name varchar(200)," +
            "airport_to_name varchar(200)," +
            "airport_from_city_name varchar(200)," +
            "airport_to_city_name varchar(200)," +
            "airport_from_city_code varchar(10)," +
            "airport_to_city_code varchar(10)," +
            "airport_from_country_name varchar(200)," +
            "airport_to_country_name varchar(200)," +
            "airport_from_country_code varchar(10)," +
            "airport_to_country_code varchar(10)," +
            "date_to bigint," +
            "date_back bigint," +
            "is_back integer," +
            "class integer," +
            "adults_cnt integer," +
            "kids_cnt integer," +
            "infants_cnt integer," +
            "search_uuid varchar(50)" +
            ");";

    public static final String CREATE_AIRLINES_TABLE = "create table airlines " +
            "(id integer primary key autoincrement," +
            "address varchar(200)," +
            "phone varchar(100)," +
            "color bigint," +
            "checkin varchar(200)," +
            "wiki varchar(200)," +
            "baggage varchar(200)," +
            "feedback varchar(200)," +
            "animals varchar(200)," +
            "iata varchar(20)," +
            "name varchar(200)," +
            "url varchar(200));";

    public static final String CREATE_AIRPORTS_TABLE = "create table airports " +
            "(id integer primary key autoincrement," +
            "iata varchar(10)," +
            "airport_name_ru varchar(200)," +
            "airport_name_en varchar(200)," +
            "city_name_ru varchar(200)," +
            "city_name_en varchar(200)," +
            "country_name_ru varchar(200)," +
            "country_name_en varchar(200)," +
            "country_iata varchar(10)," +
            "hits integer);";

    /**
     * Has no primary key and already includes notification_cnt, which the version-3 step adds only
     * to older copies of this table.
     */
    public static final String CREATE_ORDERS_TABLE = "create table orders " +
            "(id varchar(20)," +
            "json varchar(10000)," +
            "notification_cnt integer);";

    public static final String CREATE_DOCUMENTS_TABLE = "create table documents " +
            "(url varchar(100)," +
            "uuid varchar(50)," +
            "order_id varchar(20));";

    public static final String CREATE_PUSHES_TABLE = "create table pushes " +
            "(id integer primary key autoincrement," +
            "title text," +
            "description text," +
            "link text," +
            "time bigint);";

    // v7
    public static final String CREATE_HOTEL_SEARCHES_TABLE = "create table hotel_searches " +
            "(id integer primary key autoincrement," +
            "search_time bigint," +
            "destination_t varchar(10)," +
            "destination_name varchar(200)," +
            "destination_iata varchar(200)," +
            "destination_id varchar(200)," +
            "destination_city varchar(200)," +
            "destination_country varchar(200)," +
            "destination_type varchar(200)," +
            "destination_type_ru varchar(200)," +
            "destination_provider varchar(200)," +
            "date_to bigint," +
            "date_back bigint," +
            "adults_cnt integer," +
            "kids_ages varchar(200)" +
            ");";

    private static final String ADD_NOTIFICATION_CNT_TO_ORDERS = "ALTER TABLE orders ADD COLUMN notification_cnt INTEGER DEFAULT 0";
    private static final String ADD_SEARCH_UUID = "ALTER TABLE searches ADD COLUMN search_uuid varchar(50)";

    /**
     * No table references another, so the order carries no dependency. A new table must be listed
     * here for fresh installs, since onCreate does not run the upgrade steps.
     */
    public static final String[] DATABASE_CREATE_LIST = new String[]{CREATE_SEARCHES_TABLE, CREATE_AIRLINES_TABLE, CREATE_AIRPORTS_TABLE, CREATE_ORDERS_TABLE, CREATE_DOCUMENTS_TABLE, CREATE_PUSHES_TABLE, CREATE_HOTEL_SEARCHES_TABLE};

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs once, only when the database file does not yet exist.
        for (int i = 0; i < DATABASE_CREATE_LIST.length; i++) {
            sqLiteDatabase.execSQL(DATABASE_CREATE_LIST[i]);
        }
    }

    /**
     * Left empty so that opening with a lower version keeps the existing schema and data instead
     * of failing, which is what SQLiteOpenHelper does by default.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * i is the stored old version and i1 the new one. The checks use <= with no else, so an old
     * version runs every later step: from 3 it adds notification_cnt and search_uuid, then creates
     * pushes and hotel_searches.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        if (i <= 1) {
            try {
                sqLiteDatabase.execSQL(CREATE_AIRPORTS_TABLE);
            } catch (Exception e) {

            }
        }
        if (i <= 2) {
            try {
                // From version 2 this creates orders already carrying notification_cnt, so the
                // version-3 ALTER that follows fails on the duplicate column and the error is
                // swallowed.
                sqLiteDatabase.execSQL(CREATE_ORDERS_TABLE);
            } catch (Exception e) {
            }
            try {
                sqLiteDatabase.execSQL(CREATE_DOCUMENTS_TABLE);
            } catch (Exception e) {
            }
        }
        if (i <= 3) {
            try {
                sqLiteDatabase.execSQL(ADD_NOTIFICATION_CNT_TO_ORDERS);
            } catch (Exception e) {
            }
        }
        if (i <= 4) {
            try {
                sqLiteDatabase.execSQL(ADD_SEARCH_UUID);
            } catch (Exception e) {
            }
        }
        if (i <= 5) {
            try {
                sqLiteDatabase.execSQL(CREATE_PUSHES_TABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any new step goes after this one as i <= 7, matching the next DATABASE_VERSION.
        if (i <= 6) {
            try {
                sqLiteDatabase.execSQL(CREATE_HOTEL_SEARCHES_TABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
