/*
 * Persists and reads the app's local SQLite data through static methods that each take an open
 * database from the caller: push messages, flight and hotel search history, airlines, orders,
 * document links and airports. insertSearch writes a flight search as one searches row per leg.
 * The legs share a random uuid and take consecutive search_time values. getSearches and
 * getLastSearch rebuild the legs into groups by that uuid, and removeSameSearches deletes older
 * duplicate groups leg by leg through removeSearch. Hotel searches follow the same pattern with
 * one row each. clearAirlines empties the airlines table or, when the delete fails, creates it
 * with the column order that getAirlinesForView reads by position; orders are kept as JSON text
 * and parsed by ParseManager when read.
 */
package com.cyletro.app.managers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.cyletro.app.comparators.AirlinesComparator;
import com.cyletro.app.comparators.BookComparator;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.dataclasses.Hotel;
import com.cyletro.app.dataclasses.PushMessage;
import com.cyletro.app.dataclasses.Region;
import com.cyletro.app.dataclasses.Segment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state. Every method works on the handle passed in, and none of them opens, closes or
 * begins a transaction on it. A caller that needs several writes to land together, such as the
 * legs written by insertSearch, has to wrap the call itself.
 */
public class DBManager {

    /**
     * Writes one pushes row from the message's four fields; the row id that insert returns is not
     * used, so nothing here tells the caller whether the row was stored.
     */
    public static void insertPush(SQLiteDatabase db, PushMessage pushMessage) {
        ContentValues cv = new ContentValues();
        cv.put("title", pushMessage.getTitle());
        cv.put("description", pushMessage.getDescription());
        cv.put("link", pushMessage.getLink());
        cv.put("time", pushMessage.getTime());
        db.insert("pushes", null, cv);
    }

    /**
     * Returns all stored pushes, highest id first. The SELECT lists columns in the same order as
     * the PushMessage constructor arguments, so reordering either side mismatches fields. An empty
     * table yields an empty list.
     */
    public static List<PushMessage> getAllPushes(SQLiteDatabase db) {
        List<PushMessage> pushes = new ArrayList<>();

        Cursor cursorDbPushes = db.rawQuery(
                "SELECT title, description, link, time " +
                        " FROM pushes " +
                        " ORDER BY id DESC", null);
        while (cursorDbPushes.moveToNext()) {
            PushMessage push = new PushMessage(
                    cursorDbPushes.getString(0),
                    cursorDbPushes.getString(1),
                    cursorDbPushes.getString(2),
                    cursorDbPushes.getLong(3)
            );
            pushes.add(push);
        }
        cursorDbPushes.close();

        return pushes;
    }

    /**
     * Saves one hotel search row. The destination is either a Hotel, stored with destination_t 1
     * plus its id and city, or a Region, stored with destination_t 0 plus iata, country and both
     * type fields. Fields of the kind not chosen keep their defaults, so a hotel row stores "0" as
     * destination_iata and a region row stores an empty id and city.
     */
    public static void insertHotelSearch(SQLiteDatabase db, Criteria hotelCriteria) {
        long destinationIata = 0;
        int type = 0;
        String destinationCity = "";
        String destinationCountry = "";
        String destinationNameType = "";
        String destinationNameTypeRu = "";
        String destinationName = hotelCriteria.getHotelDestination().getName();
        String providerName = hotelCriteria.getHotelDestination().getProvider();
        String destinationId = "";

        if (hotelCriteria.getHotelDestination() instanceof Hotel) {
            Hotel hotel = (Hotel) hotelCriteria.getHotelDestination();
            destinationId = hotel.getId();
            destinationCity = hotel.getCity();
            type = 1;
        } else {
            // Anything that is not a Hotel is cast to Region here, so any other destination type
            // throws ClassCastException.
            Region region = (Region) hotelCriteria.getHotelDestination();
            destinationIata = region.getIata();
            destinationCountry = region.getCountry();
            destinationNameType = region.getType();
            destinationNameTypeRu = region.getTypeRu();
        }

        String destinationAgesList;
        // Kids ages are stored as JSON array text, so ages 3 and 7 become "[3,7]". With no kids
        // "[]" is stored, which the readers parse back to an empty list and a kids count of 0.
        if (hotelCriteria.getKidsAges().size() > 0) {
            JSONArray jsonArray = new JSONArray(hotelCriteria.getKidsAges());
            destinationAgesList = jsonArray.toString();
        } else {
            destinationAgesList = "[]";
        }

        ContentValues cv = new ContentValues();
        // The wall-clock millisecond is both the sort key for the readers and the only key
        // removeHotelSearch deletes by.
        cv.put("search_time", System.currentTimeMillis());
        cv.put("destination_t", type);
        cv.put("destination_name", destinationName);
        // Stored as text. The readers run Long.parseLong on it, and the "0" default for hotels
        // keeps that parse valid.
        cv.put("destination_iata", String.valueOf(destinationIata));
        cv.put("destination_id", destinationId);
        cv.put("destination_provider", providerName);
        cv.put("destination_city", destinationCity);
        cv.put("destination_country", destinationCountry);
        cv.put("destination_type", destinationNameType);
        cv.put("destination_type_ru", destinationNameTypeRu);

        // Unlike insertSearch, getDateBack is not null-checked here, so the criteria must carry a
        // return date. Readers treat a stored 0 as no return date.
        cv.put("date_to", hotelCriteria.getDateTo().getTime());
        cv.put("date_back", hotelCriteria.getDateBack().getTime());

        cv.put("adults_cnt", hotelCriteria.getAdultsCount());
        cv.put("kids_ages", destinationAgesList);

        db.insert("hotel_searches", null, cv);
    }

    /**
     * Records a flight search as one searches row per element of criteriaList, all sharing
     * searchUuid so the readers can regroup them. Three legs saved at time T get search_time T,
     * T+1 and T+2 through the post-increment, which also gives each leg its own key for
     * removeSearch. An empty list writes nothing.
     */
    public static void insertSearch(SQLiteDatabase db, ArrayList<Criteria> criteriaList) {
        String searchUuid = UUID.randomUUID().toString();
        long dateBackTime = 0;
        // Each leg gets a later time than the one before: the readers order the legs by search_time.
        long searchTime = System.currentTimeMillis();
        for (Criteria c : criteriaList) {
            // Reset for each leg, so a leg without a return date stores 0, which the readers turn
            // back into a null date.
            dateBackTime = 0;
            if (c.getDateBack() != null) {
                dateBackTime = c.getDateBack().getTime();
            }
            // Text fields are bound to the sixteen ? placeholders, all passed through
            // String.valueOf, so a null name or title is stored as the text "null". is_back, class
            // and the three passenger counts are spliced into the SQL as integer literals. The 21
            // listed columns must stay in step with the 15 leading placeholders, the five literals
            // and the final uuid placeholder.
            db.execSQL("INSERT INTO searches (  search_time, " +
                    "airport_from_code, " +
                    "airport_to_code, " +
                    "airport_from_name, " +
                    "airport_to_name, " +
                    "airport_from_city_name," +
                    "airport_to_city_name, " +
                    "airport_from_city_code, " +
                    "airport_to_city_code, " +
                    "airport_from_country_name," +
                    "airport_to_country_name, " +
                    "airport_from_country_code, " +
                    "airport_to_country_code, " +
                    "date_to, " +
                    "date_back, " +
                    "is_back, " +
                    "class, " +
                    "adults_cnt, " +
                    "kids_cnt, " +
                    "infants_cnt, " +
                    "search_uuid " +
                    ") VALUES  (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                    + getIntFromBool(c.isBack()) + ", "
                    + c.getClassType() + ", "
                    + c.getAdultsCount() + ", "
                    + c.getKidsCount() + ", "
                    + c.getInfantsCount() + ", "
                    + "?) ",
                    new Object[]{
                            String.valueOf(searchTime++),
                            String.valueOf(c.getFrom().getCode()), String.valueOf(c.getTo().getCode()),
                            String.valueOf(c.getFrom().getName()), String.valueOf(c.getTo().getName()),
                            String.valueOf(c.getFrom().getCity().getTitle()), String.valueOf(c.getTo().getCity().getTitle()),
                            String.valueOf(c.getFrom().getCity().getCode()), String.valueOf(c.getTo().getCity().getCode()),
                            String.valueOf(c.getFrom().getCountry().getTitle()), String.valueOf(c.getTo().getCountry().getTitle()),
                            String.valueOf(c.getFrom().getCountry().getCode()), String.valueOf(c.getTo().getCountry().getCode()),
                            String.valueOf(c.getDateTo().getTime()), String.valueOf(dateBackTime),
                            searchUuid
                    });
        }
    }

    /**
     * Deletes every searches row whose search_time equals time, written as a quoted literal.
     * insertSearch gives each leg a distinct time, so one call normally removes a single leg, and
     * removing a whole search takes one call per leg.
     */
    public static void removeSearch(SQLiteDatabase db, long time) {
        db.execSQL("DELETE FROM searches WHERE search_time = '" + time + "'");
    }

    /**
     * Deletes the hotel search rows saved at that millisecond; two hotel searches stored in the
     * same millisecond both go.
     */
    public static void removeHotelSearch(SQLiteDatabase db, long time) {
        db.execSQL("DELETE FROM hotel_searches WHERE search_time = '" + time + "'");
    }

    /**
     * Reads the grouped history from getSearches, newest group first, and keeps the first
     * occurrence of each group. A later group that equals an earlier one under List.equals, which
     * compares the Criteria legs pairwise in order, has every leg deleted by its search time. For
     * groups [A], [B], [A2] where A2 equals A, only A2's rows are removed. Only the 100 newest
     * rows that getSearches reads are examined.
     */
    public static void removeSameSearches(SQLiteDatabase db) {
        ArrayList<ArrayList<Criteria>> searches = getSearches(db);
        ArrayList<ArrayList<Criteria>> separateList = new ArrayList<>();
        for (int i = 0; i < searches.size(); i++) {
            if (!separateList.contains(searches.get(i))) {
                separateList.add(searches.get(i));
            } else {
                for (int j = 0; j < searches.get(i).size(); j++)
                    removeSearch(db, searches.get(i).get(j).getSearchTime().getTime());
            }

        }

    }

    /**
     * Applies the same pruning to hotel searches: among the 100 newest, any Criteria equal to a
     * newer one is deleted by its search time.
     */
    public static void removeSameHotelSearches(SQLiteDatabase db) {
        ArrayList<Criteria> searches = getHotelSearches(db);
        ArrayList<Criteria> separateList = new ArrayList<>();
        for (int i = 0; i < searches.size(); i++) {
            if (!separateList.contains(searches.get(i))) {
                separateList.add(searches.get(i));
            } else {
                removeHotelSearch(db, searches.get(i).getSearchTime().getTime());
            }
        }

    }


    /**
     * Builds the airline list for display: the airlines that pass the filters, sorted, with a
     * one-letter String header before each run of names sharing a first letter. The list mixes
     * Airline and String items, so callers must check each item's type.
     */
    public static ArrayList<Object> getAirlinesForView(SQLiteDatabase db) {
        Airline airline;
        ArrayList<Object> listItems = new ArrayList<>();
        ArrayList<Airline> list = new ArrayList<>();

        Cursor cursorDbAirlines = db.rawQuery("SELECT * FROM airlines", new String[]{});
        cursorDbAirlines.moveToFirst();
        while (!cursorDbAirlines.isAfterLast()) {
            airline = new Airline();

            // Column positions follow the airlines table created in clearAirlines.
            if (cursorDbAirlines.getString(1) != null)
                airline.setAddress(cursorDbAirlines.getString(1));
            if (cursorDbAirlines.getString(2) != null)
                airline.setPhone(cursorDbAirlines.getString(2));
            // The color comes back as text and is parsed with Long.parseLong; a non-numeric value
            // throws NumberFormatException out of this method.
            if (cursorDbAirlines.getString(3) != null)
                airline.setColor(Long.parseLong(cursorDbAirlines.getString(3)));
            if (cursorDbAirlines.getString(4) != null)
                airline.setCheckin(cursorDbAirlines.getString(4));
            if (cursorDbAirlines.getString(5) != null)
                airline.setWiki(cursorDbAirlines.getString(5));
            if (cursorDbAirlines.getString(6) != null)
                airline.setBaggage(cursorDbAirlines.getString(6));
            if (cursorDbAirlines.getString(7) != null)
                airline.setFeedback(cursorDbAirlines.getString(7));
            if (cursorDbAirlines.getString(8) != null)
                airline.setAnimals(cursorDbAirlines.getString(8));
            if (cursorDbAirlines.getString(9) != null)
                airline.setIata(cursorDbAirlines.getString(9));
            if (cursorDbAirlines.getString(10) != null)
                airline.setName(cursorDbAirlines.getString(10));
            if (cursorDbAirlines.getString(11) != null)
                airline.setUrl(cursorDbAirlines.getString(11));

            // Rows whose name fails UIManager.isNotEmty are dropped before scoring.
            if (!UIManager.isNotEmty(airline.getName())) {
                cursorDbAirlines.moveToNext();
                continue;
            }

            // cnt scores how complete the row is: 1 for the name, plus 1 for each of url, iata,
            // address, checkin, baggage, feedback, phone and wiki that passes isNotEmty; animals
            // is not scored. A row without iata is dropped, so name and iata alone give 2, and the
            // cnt >= 3 test needs one more field. Name, iata and phone score 3 and are kept; name,
            // iata and only animals score 2 and are dropped.
            int cnt = 1;
            if (UIManager.isNotEmty(airline.getUrl())) cnt++;
            if (UIManager.isNotEmty(airline.getIata())) {
                cnt++;
            } else {
                cursorDbAirlines.moveToNext();
                continue;
            }

            if (UIManager.isNotEmty(airline.getAddress())) cnt += 1;
            if (UIManager.isNotEmty(airline.getCheckin())) cnt += 1;
            if (UIManager.isNotEmty(airline.getBaggage())) cnt += 1;
            if (UIManager.isNotEmty(airline.getFeedback())) cnt += 1;
            if (UIManager.isNotEmty(airline.getPhone())) cnt += 1;
            if (UIManager.isNotEmty(airline.getWiki())) cnt += 1;

            if (cnt >= 3) {
                list.add(airline);
            }

            cursorDbAirlines.moveToNext();
        }

        cursorDbAirlines.close();
        // Headers are derived afterwards from neighbouring items, so each letter appears once per
        // run of consecutive names that share it in the comparator's order.
        Collections.sort(list, new AirlinesComparator());

        listItems.addAll(list);

        //добавляем заглушки
        if (listItems.size() > 0)
            listItems.add(0, ((Airline) listItems.get(0)).getName().substring(0, 1).toUpperCase());

        // Compares each Airline with the next item and inserts the next letter between them when
        // the first letters differ. size is re-read on each pass, and the header inserted at i + 1
        // is skipped on the next pass by the instanceof test, so the item at i + 1 is always an
        // Airline when cast. Sorted names Alpha, Amber, Bravo give [A, Alpha, Amber, B, Bravo].
        for (int i = 1; i < listItems.size() - 1; i++) {
            if (listItems.get(i) instanceof Airline) {
                String dC = ((Airline) listItems.get(i)).getName().substring(0, 1).toUpperCase();
                String dC2 = ((Airline) listItems.get(i + 1)).getName().substring(0, 1).toUpperCase();
                if (!dC.equals(dC2)) listItems.add(i + 1, dC2);
            }
        }


        return listItems;
    }

    /**
     * Returns every order whose JSON in column 1 parses and has at least one passenger, sorted by
     * BookComparator. A row with malformed JSON is printed and skipped rather than failing the
     * whole read; an empty table gives an empty list.
     */
    public static ArrayList<Book> getOrders(SQLiteDatabase db) {
        ArrayList<Book> listOrder = new ArrayList<>();
        Cursor cursorOrders = db.rawQuery("SELECT * FROM orders", new String[]{});
        cursorOrders.moveToFirst();
        while (!cursorOrders.isAfterLast()) {
            Book o = null;
            try {
                JSONObject jsonObject = new JSONObject(cursorOrders.getString(1));
                o = ParseManager.parseOrderJson(jsonObject);
                if (o.getPassengersCount() > 0) {
                    listOrder.add(o);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cursorOrders.moveToNext();
        }

        cursorOrders.close();
        Collections.sort(listOrder, new BookComparator());
        return listOrder;
    }

    /**
     * Sets notification_cnt for one order, matching the id as a quoted text literal; getNextOrder
     * reads a count from column 2 of orders and uses it to decide which time windows still
     * qualify.
     */
    static public void updateOrderCnt(SQLiteDatabase db, int id, int cnt) {
        db.execSQL("UPDATE orders SET notification_cnt = " + cnt + " where id = '" + id + "'");
    }

    /**
     * Picks the eligible order with the soonest upcoming departure, or returns null when none
     * qualifies. Only orders whose status sig is "ticketed" or "paid", ignoring case, are
     * considered. If the first segment has not yet departed, it qualifies within 24 hours
     * (86400000 ms) while the count is 0, or within 3 hours (10800000 ms) while the count is 1.
     * Once it has departed, the first return segment from UIManager.getFirstBackSegment is checked
     * in the same way with higher counts.
     */
    public static Book getNextOrder(SQLiteDatabase db) {
        Book o;
        Cursor cursorOrders = db.rawQuery("SELECT * FROM orders", new String[]{});
        // Starts at twice the current time, so the first qualifying departure, which is always
        // earlier, replaces it; each later candidate must be earlier still.
        long ttt = System.currentTimeMillis() * 2;
        Book orderN = null;
        cursorOrders.moveToFirst();
        while (!cursorOrders.isAfterLast()) {
            o = null;
            int cnt = 0;
            try {
                JSONObject jsonObject = new JSONObject(cursorOrders.getString(1));
                o = ParseManager.parseOrderJson(jsonObject);
                try {
                    // A missing or non-numeric count, such as a null value, makes parseInt throw;
                    // the exception is caught and cnt stays 0.
                    cnt = Integer.parseInt(cursorOrders.getString(2));
                } catch (Exception e) {

                }

                if (o.getOrder().getStatus().getSig().equalsIgnoreCase("ticketed") || o.getOrder().getStatus().getSig().equalsIgnoreCase("paid")) {
                    long ts = 0;
                    Book order;
                    ts = ((Segment) o.getSegments().get(0)).getDeparture().getDate().getTime();

                    if (ts > System.currentTimeMillis()) {
                        // A departure under 3 hours away is also under 24 hours, so the else-if
                        // only applies once cnt is at least 1. For a departure in 2 hours, cnt 0
                        // takes the first branch, cnt 1 the second and cnt 2 neither. A departure
                        // in 5 hours with cnt 1 does not qualify.
                        if (ts - System.currentTimeMillis() < 86400000L && cnt < 1) {
                            if (ts < ttt) {
                                orderN = o;
                                ttt = ts;
                            }
                        } else if (ts - System.currentTimeMillis() < 10800000L && cnt < 2) {
                            if (ts < ttt) {
                                orderN = o;
                                ttt = ts;
                            }
                        }
                    } else {
                        order = o;
                        Segment s = UIManager.getFirstBackSegment(order.getSegments());
                        if (s != null) {
                            long ts2 = 0;
                            ts2 = s.getDeparture().getDate().getTime();
                            if (ts2 > System.currentTimeMillis()) {
                                // Uses the same two windows for the return leg: within 24 hours
                                // while cnt is below 3, or within 3 hours while it is exactly 3. A
                                // return segment that has already departed is ignored.
                                if (ts2 - System.currentTimeMillis() < 86400000L && cnt < 3) {
                                    if (ts2 < ttt) {
                                        orderN = o;
                                        ttt = ts2;
                                    }
                                } else if (ts2 - System.currentTimeMillis() < 10800000L && cnt < 4) {
                                    if (ts2 < ttt) {
                                        orderN = o;
                                        ttt = ts2;
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cursorOrders.moveToNext();
        }


        cursorOrders.close();
        return orderN;
    }


    /**
     * Upserts one order by counting rows with this id, then either inserting a new row or
     * replacing only the json of the existing one. An update therefore leaves the row's other
     * columns, such as notification_cnt, as they were.
     */
    public static void insertOrder(SQLiteDatabase db, String jsonString, String uid) {
        Cursor orderCursor = db.rawQuery("SELECT COUNT(*) FROM orders WHERE id = ?", new String[]{uid});
        orderCursor.moveToFirst();
        int length = 0;
        if (!orderCursor.isAfterLast()) {
            length = orderCursor.getInt(0);
        }
        orderCursor.close();
        if (length == 0) {
            db.execSQL("INSERT INTO orders (id, json) VALUES (?, ?)", new Object[]{uid, jsonString});
        } else {
            db.execSQL("UPDATE orders SET json = ? WHERE id = ?", new Object[]{jsonString, uid});
        }
    }

    /**
     * Adds a url-to-uuid row without checking for an existing url, so repeated calls leave several
     * rows. String.valueOf stores a null argument as the text "null".
     */
    public static void insertDoc(SQLiteDatabase db, String url, String uuid) {
        db.execSQL("INSERT INTO documents (  url, " +
                "uuid " +
                ") VALUES  (?, ?) ",
                new Object[]{String.valueOf(url), String.valueOf(uuid)});
    }

    /**
     * Returns the uuid of the first row matching url, or null when none matches. The loop body
     * returns on its first pass, so it acts as an if; the cursor is closed on both paths.
     */
    public static String getDocUUID(SQLiteDatabase db, String url) {
        Cursor cursorDocs = db.rawQuery("SELECT uuid FROM documents WHERE url = ?", new String[]{String.valueOf(url)});
        cursorDocs.moveToFirst();
        while (!cursorDocs.isAfterLast()) {
            String uuid = cursorDocs.getString(0);
            cursorDocs.close();
            return uuid;
        }

        cursorDocs.close();
        return null;
    }

    /**
     * Returns the first non-null color stored for the IATA code, parsed from text. If there is
     * none it returns 0xff555555, an int literal that is negative and widens to a negative long;
     * casting the result back to int restores that ARGB value.
     */
    public static long getAirlineColor(SQLiteDatabase db, String code) {
        Cursor cursorDbAirlines = db.rawQuery("SELECT color FROM airlines WHERE iata = ?", new String[]{String.valueOf(code)});
        cursorDbAirlines.moveToFirst();
        while (!cursorDbAirlines.isAfterLast()) {
            if (cursorDbAirlines.getString(0) != null) {
                String color = cursorDbAirlines.getString(0);
                cursorDbAirlines.close();
                return Long.parseLong(color);
            }
            cursorDbAirlines.moveToNext();
        }

        cursorDbAirlines.close();
        return 0xff555555;
    }

    /**
     * Empties the airlines table; any SQLiteException from the delete, such as the table not
     * existing yet, leads to creating it instead. The column order here fixes the positions
     * getAirlinesForView reads: id 0, then address 1 through url 11.
     */
    public static void clearAirlines(SQLiteDatabase db) {
        try {
            db.execSQL("DELETE FROM airlines");
        } catch (SQLiteException e) {
            db.execSQL("create table airlines (id integer primary key autoincrement,address varchar(200),phone varchar(100),color bigint,checkin varchar(200),wiki varchar(200),baggage varchar(200),feedback varchar(200),animals varchar(200),iata varchar(20),name varchar(200),url varchar(200));");
        }
    }

    /**
     * Inserts each airline as its own row. The table's only key is the autoincrement id, so
     * reloading without clearAirlines first leaves duplicates, and getAirlineColor then returns
     * the first match.
     */
    public static void insertAirlines(SQLiteDatabase db, ArrayList<Airline> airlines) {
        for (Airline airline : airlines) {
            ContentValues cv = new ContentValues();
            cv.put("address", airline.getAddress());
            cv.put("phone", airline.getPhone());
            cv.put("color", airline.getColor());
            cv.put("checkin", airline.getCheckin());
            cv.put("wiki", airline.getWiki());
            cv.put("baggage", airline.getBaggage());
            cv.put("feedback", airline.getFeedback());
            cv.put("animals", airline.getAnimals());
            cv.put("iata", airline.getIata());
            cv.put("name", airline.getName());
            cv.put("url", airline.getUrl());
            db.insert("airlines", null, cv);
        }
    }

    public static void clearDocs(SQLiteDatabase db) {
        db.execSQL("DELETE FROM documents");
    }

    /**
     * Deletes every document row with this uuid.
     */
    public static void removeDocument(SQLiteDatabase db, String uuid) {
        db.execSQL("DELETE FROM documents WHERE uuid = ?", new Object[]{String.valueOf(uuid)});
    }

    public static void clearOrders(SQLiteDatabase db) {
        db.execSQL("DELETE FROM orders");
    }

    public static void clearAirports(SQLiteDatabase db) {
        db.execSQL("DELETE FROM airports");
    }


    /**
     * Any non-zero value counts as true; used to read the is_back column written through
     * getIntFromBool.
     */
    private static boolean getBoolFromInt(int i) {
        return i != 0;
    }

    private static int getIntFromBool(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Returns up to the 100 newest hotel searches, newest first. Columns are looked up by name, so
     * their order does not matter, but a missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    public static ArrayList<Criteria> getHotelSearches(SQLiteDatabase db) {
        ArrayList<Criteria> criteriaList = new ArrayList<>();
        Cursor corsor = db.rawQuery("SELECT * FROM hotel_searches ORDER BY search_time DESC LIMIT 100", null);
        if (corsor.moveToFirst()) {
            do {
                Criteria criteria = new Criteria();

                int type = corsor.getInt(corsor.getColumnIndexOrThrow("destination_t"));
                String name = corsor.getString(corsor.getColumnIndexOrThrow("destination_name"));
                String city = corsor.getString(corsor.getColumnIndexOrThrow("destination_city"));
                String source = corsor.getString(corsor.getColumnIndexOrThrow("destination_provider"));
                String country = corsor.getString(corsor.getColumnIndexOrThrow("destination_country"));
                String id = corsor.getString(corsor.getColumnIndexOrThrow("destination_id"));
                long iata = Long.parseLong(corsor.getString(corsor.getColumnIndexOrThrow("destination_iata")));
                // The local typeRu holds destination_type and nameType holds destination_type_ru;
                // they reach the Region constructor in that order.
                String typeRu = corsor.getString(corsor.getColumnIndexOrThrow("destination_type"));
                String nameType = corsor.getString(corsor.getColumnIndexOrThrow("destination_type_ru"));
                // destination_t 1 rebuilds a Hotel. Any other value, including the 0 that
                // insertHotelSearch writes for regions, rebuilds a Region.
                if (type == 1) {
                    Hotel hotel = new Hotel(id, city, null, name, source);
                    criteria.setHotelDestination(hotel);
                } else {
                    Region region = new Region(iata, country, typeRu, nameType, name, source);
                    criteria.setHotelDestination(region);
                }

                long dateTo = corsor.getLong(corsor.getColumnIndexOrThrow("date_to"));
                long dateBack = corsor.getLong(corsor.getColumnIndexOrThrow("date_back"));
                criteria.setDateTo(new Date(dateTo));
                // A stored 0 means no return date, so dateBack is left unset.
                if (dateBack != 0)
                    criteria.setDateBack(new Date(dateBack));
                criteria.setAdultsCount(corsor.getInt(corsor.getColumnIndexOrThrow("adults_cnt")));
                String kidsDestination = corsor.getString(corsor.getColumnIndexOrThrow("kids_ages"));

                ArrayList<Integer> ages = new ArrayList<>();

                // Any exception while parsing, including a null or non-array text, stops the loop
                // and keeps the ages read so far. The kids count is then derived from them, so
                // "[3,7]" gives a count of 2.
                try {
                    JSONArray kidsList = new JSONArray(kidsDestination);
                    for (int i = 0; i < kidsList.length(); i++) {
                        ages.add(kidsList.getInt(i));
                    }
                } catch (Exception e) {
                }

                criteria.setKidsAges(ages);
                criteria.setKidsCount(ages.size());

                criteria.setSearchTime(new Date(corsor.getLong(corsor.getColumnIndexOrThrow("search_time"))));

                criteriaList.add(criteria);
            } while (corsor.moveToNext());
        }
        corsor.close();
        return criteriaList;
    }

    /**
     * Returns up to the 100 newest flight-search rows regrouped into searches, newest search
     * first, with each group's legs in the ascending search_time order insertSearch wrote. Columns
     * are read by position: 1 is search_time, 2 to 13 the airport, city and country fields, 14 and
     * 15 the dates, 16 to 20 the flag, class and counts, and 21 the uuid. The row limit can cut
     * the oldest group so that only its later legs are returned.
     */
    public static ArrayList<ArrayList<Criteria>> getSearches(SQLiteDatabase db) {
        Criteria criteria;
        Destination destinationFrom, destinationTo;
        ArrayList<ArrayList<Criteria>> listSearches = new ArrayList<>();
        boolean isExitst = false;
        Cursor cursorSearches = db.rawQuery("SELECT * FROM searches ORDER BY search_time DESC LIMIT 100 ", new String[]{});
        cursorSearches.moveToFirst();
        ArrayList<Criteria> listCriteria = new ArrayList<>();
        long out = 0;
        while (!cursorSearches.isAfterLast()) {
            // Rows arrive newest first, so each row is compared with the first leg collected for
            // the current group. Rows (T+1, u1), (T, u1), (S, u2) give [[T, T+1], [S]]. A row with
            // an empty uuid always ends up in a group of its own.
            String sId = cursorSearches.getString(21);
            // rows of one search share a uuid; a different or missing uuid starts a new group
            if ((listCriteria.size() > 0 && (
                    (
                            TextUtils.isEmpty(sId) ||
                                    TextUtils.isEmpty(listCriteria.get(0).getSearchUuid()) ||
                                    !sId.equalsIgnoreCase(listCriteria.get(0).getSearchUuid())
                    )
            ))) {
                listSearches.add(listCriteria);
                listCriteria = new ArrayList<>();
            }
            criteria = new Criteria();

            destinationFrom = new Destination();
            destinationTo = new Destination();

            destinationFrom.setCode(cursorSearches.getString(2));
            destinationTo.setCode(cursorSearches.getString(3));

            destinationFrom.setName(cursorSearches.getString(4));
            destinationTo.setName(cursorSearches.getString(5));

            destinationFrom.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationFrom.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationTo.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationTo.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());

            destinationFrom.getCity().setTitle(cursorSearches.getString(6));
            destinationTo.getCity().setTitle(cursorSearches.getString(7));

            destinationFrom.getCity().setCode(cursorSearches.getString(8));
            destinationTo.getCity().setCode(cursorSearches.getString(9));

            destinationFrom.getCountry().setTitle(cursorSearches.getString(10));
            destinationTo.getCountry().setTitle(cursorSearches.getString(11));

            destinationFrom.getCountry().setCode(cursorSearches.getString(12));
            destinationTo.getCountry().setCode(cursorSearches.getString(13));

            // Dates were stored as text of epoch milliseconds and are parsed back with
            // Long.parseLong; a stored return date of 0 becomes null.
            Date to = new Date(Long.parseLong(cursorSearches.getString(14)));
            out = Long.parseLong(cursorSearches.getString(15));
            Date back = null;

            if (out != 0) back = new Date(out);


            criteria.setFrom(destinationFrom);
            criteria.setTo(destinationTo);
            criteria.setDateTo(to);
            criteria.setDateBack(back);
            criteria.setBack(getBoolFromInt(Integer.parseInt(cursorSearches.getString(16))));
            criteria.setClassType(Integer.parseInt(cursorSearches.getString(17)));
            criteria.setAdultsCount(Integer.parseInt(cursorSearches.getString(18)));
            criteria.setKidsCount(Integer.parseInt(cursorSearches.getString(19)));
            criteria.setInfantsCount(Integer.parseInt(cursorSearches.getString(20)));
            criteria.setSearchUuid(sId);

            criteria.setSearchTime(new Date(Long.parseLong(cursorSearches.getString(1))));


            // Inserting at index 0 reverses the descending rows, so each group ends up in leg
            // order.
            listCriteria.add(0, criteria);

            cursorSearches.moveToNext();
            // Set once any row is read, so an empty table returns an empty list instead of one
            // holding an empty group.
            isExitst = true;
        }

        if (isExitst)
            listSearches.add(listCriteria);
        cursorSearches.close();

        return listSearches;
    }

    /**
     * Returns the same 100 newest rows as getSearches, mapped by the same column positions, but as
     * one Criteria per row, newest first and without grouping. The uuid is not copied onto the
     * Criteria.
     */
    public static ArrayList<Criteria> getSearchesSeparate(SQLiteDatabase db) {
        ArrayList<Criteria> list = new ArrayList<>();

        Criteria criteria;
        Destination destinationFrom, destinationTo;

        Cursor cursorSearches = db.rawQuery("SELECT * FROM searches ORDER BY search_time DESC LIMIT 100 ", new String[]{});
        cursorSearches.moveToFirst();

        long out = 0;
        while (!cursorSearches.isAfterLast()) {
            criteria = new Criteria();

            destinationFrom = new Destination();
            destinationTo = new Destination();

            destinationFrom.setCode(cursorSearches.getString(2));
            destinationTo.setCode(cursorSearches.getString(3));

            destinationFrom.setName(cursorSearches.getString(4));
            destinationTo.setName(cursorSearches.getString(5));

            destinationFrom.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationFrom.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationTo.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationTo.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());

            destinationFrom.getCity().setTitle(cursorSearches.getString(6));
            destinationTo.getCity().setTitle(cursorSearches.getString(7));

            destinationFrom.getCity().setCode(cursorSearches.getString(8));
            destinationTo.getCity().setCode(cursorSearches.getString(9));

            destinationFrom.getCountry().setTitle(cursorSearches.getString(10));
            destinationTo.getCountry().setTitle(cursorSearches.getString(11));

            destinationFrom.getCountry().setCode(cursorSearches.getString(12));
            destinationTo.getCountry().setCode(cursorSearches.getString(13));

            Date to = new Date(Long.parseLong(cursorSearches.getString(14)));
            out = Long.parseLong(cursorSearches.getString(15));
            Date back = null;

            if (out != 0) back = new Date(out);


            criteria.setFrom(destinationFrom);
            criteria.setTo(destinationTo);
            criteria.setDateTo(to);
            criteria.setDateBack(back);
            criteria.setBack(getBoolFromInt(Integer.parseInt(cursorSearches.getString(16))));
            criteria.setClassType(Integer.parseInt(cursorSearches.getString(17)));
            criteria.setAdultsCount(Integer.parseInt(cursorSearches.getString(18)));
            criteria.setKidsCount(Integer.parseInt(cursorSearches.getString(19)));
            criteria.setInfantsCount(Integer.parseInt(cursorSearches.getString(20)));
            criteria.setSearchTime(new Date(Long.parseLong(cursorSearches.getString(1))));

            list.add(criteria);

            cursorSearches.moveToNext();
        }
        cursorSearches.close();

        return list;
    }

    /**
     * Finds up to 20 airports, highest hits first, whose iata, airport_name_ru, airport_name_en,
     * city_name_ru or city_name_en contains the term anywhere, comparing both sides after
     * uppercasing. A null term throws at toUpperCase, and % or _ inside the term act as LIKE
     * wildcards.
     */
    public static ArrayList<Destination> searchAirport(SQLiteDatabase db, String term) {
        Destination d;

        // A term of "mos" becomes "%MOS%", which is bound to all five conditions.
        String filter2 = "%" + term.toUpperCase() + "%";
        String filter = term.toUpperCase() + "%";
        ArrayList<Destination> list = new ArrayList<>();
        Cursor cursorAirports = db.rawQuery("" +
                        "SELECT * FROM airports " +
                        "WHERE UPPER(iata) LIKE ?  or UPPER(airport_name_ru) like ? or UPPER(airport_name_en) like ? or UPPER(city_name_ru) like ? or UPPER(city_name_en) like ? " +
                        "order by hits DESC LIMIT 20 ",
                new String[]{filter2, filter2, filter2, filter2, filter2});
        cursorAirports.moveToFirst();


        while (!cursorAirports.isAfterLast()) {
            d = new Destination();

            // Positions read are 1 code, 2 name, 4 city title, 6 country title and 8 country code;
            // the city code is left empty.
            d.setCode(cursorAirports.getString(1));

            com.cyletro.app.dataclasses.BaseObjectCode city = new com.cyletro.app.dataclasses.BaseObjectCode();

            city.setTitle(cursorAirports.getString(4));
            city.setCode("");

            d.setCity(city);

            d.setName(cursorAirports.getString(2));

            com.cyletro.app.dataclasses.BaseObjectCode country = new com.cyletro.app.dataclasses.BaseObjectCode();

            country.setTitle(cursorAirports.getString(6));
            country.setCode(cursorAirports.getString(8));

            d.setCountry(country);

            list.add(d);

            cursorAirports.moveToNext();
        }
        cursorAirports.close();

        return list;
    }


    /**
     * Collects distinct destinations from all search rows, most recent first. Each row adds its
     * arrival before its departure, skipping any already present by Destination.equals. Unlike the
     * other search readers it has no row limit, and each contains check scans the whole list.
     */
    public static ArrayList<Destination> getLastDestinations(SQLiteDatabase db) {
        Destination d, dTo;
        ArrayList<Destination> list = new ArrayList<>();

        Cursor cursorSearches = db.rawQuery("SELECT * FROM searches ORDER BY search_time DESC ", new String[]{});
        cursorSearches.moveToFirst();

        while (!cursorSearches.isAfterLast()) {

            d = new Destination();
            dTo = new Destination();

            d.setCode(cursorSearches.getString(2));
            dTo.setCode(cursorSearches.getString(3));

            d.setName(cursorSearches.getString(4));
            dTo.setName(cursorSearches.getString(5));

            d.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            d.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());
            dTo.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            dTo.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());

            d.getCity().setTitle(cursorSearches.getString(6));
            dTo.getCity().setTitle(cursorSearches.getString(7));

            d.getCity().setCode(cursorSearches.getString(8));
            dTo.getCity().setCode(cursorSearches.getString(9));

            d.getCountry().setTitle(cursorSearches.getString(10));
            dTo.getCountry().setTitle(cursorSearches.getString(11));

            d.getCountry().setCode(cursorSearches.getString(12));
            dTo.getCountry().setCode(cursorSearches.getString(13));

            if (!list.contains(dTo))
                list.add(dTo);
            if (!list.contains(d))
                list.add(d);


            cursorSearches.moveToNext();
        }
        cursorSearches.close();

        return list;
    }

    /**
     * Returns the legs of the newest flight search in leg order, an empty list when there are
     * none, or null for a null database. It first prunes duplicate searches, so calling it changes
     * the table. Reading stops at the first row whose uuid differs from the newest row's, and the
     * returned Criteria carry no uuid or search time.
     */
    public static ArrayList<Criteria> getLastSearch(SQLiteDatabase db) {
        if (db == null) return null;

        removeSameSearches(db);

        Cursor cursorSearches = db.rawQuery("SELECT * FROM searches ORDER BY search_time DESC ", new String[]{});
        cursorSearches.moveToFirst();

        Criteria criteria;
        Destination destinationFrom, destinationTo;
        ArrayList<Criteria> criteriaList = new ArrayList<>();

        String searchId = "";

        long out = 0;

        while (!cursorSearches.isAfterLast()) {
            if (!TextUtils.isEmpty(searchId)) {
                if (!searchId.equalsIgnoreCase(cursorSearches.getString(21))) {
                    cursorSearches.close();
                    return criteriaList;
                }
            } else {
                searchId = cursorSearches.getString(21);
                // A newest row without a uuid gets the marker "empty". A following row with a null
                // or empty uuid does not match the marker, so such a search comes back as a single
                // leg.
                if (TextUtils.isEmpty(searchId)) searchId = "empty";
            }

            criteria = new Criteria();

            destinationFrom = new Destination();
            destinationTo = new Destination();

            destinationFrom.setCode(cursorSearches.getString(2));
            destinationTo.setCode(cursorSearches.getString(3));

            destinationFrom.setName(cursorSearches.getString(4));
            destinationTo.setName(cursorSearches.getString(5));

            destinationFrom.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationFrom.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationTo.setCity(new com.cyletro.app.dataclasses.BaseObjectCode());
            destinationTo.setCountry(new com.cyletro.app.dataclasses.BaseObjectCode());

            destinationFrom.getCity().setTitle(cursorSearches.getString(6));
            destinationTo.getCity().setTitle(cursorSearches.getString(7));

            destinationFrom.getCity().setCode(cursorSearches.getString(8));
            destinationTo.getCity().setCode(cursorSearches.getString(9));

            destinationFrom.getCountry().setTitle(cursorSearches.getString(10));
            destinationTo.getCountry().setTitle(cursorSearches.getString(11));

            destinationFrom.getCountry().setCode(cursorSearches.getString(12));
            destinationTo.getCountry().setCode(cursorSearches.getString(13));

            Date to = new Date(Long.parseLong(cursorSearches.getString(14)));
            out = Long.parseLong(cursorSearches.getString(15));
            Date back = null;

            if (out != 0) back = new Date(out);


            criteria.setFrom(destinationFrom);
            criteria.setTo(destinationTo);
            criteria.setDateTo(to);
            criteria.setDateBack(back);
            criteria.setBack(getBoolFromInt(Integer.parseInt(cursorSearches.getString(16))));
            criteria.setClassType(Integer.parseInt(cursorSearches.getString(17)));
            criteria.setAdultsCount(Integer.parseInt(cursorSearches.getString(18)));
            criteria.setKidsCount(Integer.parseInt(cursorSearches.getString(19)));
            criteria.setInfantsCount(Integer.parseInt(cursorSearches.getString(20)));

            // Prepending turns the descending rows into leg order, as in getSearches.
            criteriaList.add(0, criteria);

            cursorSearches.moveToNext();
        }

        cursorSearches.close();
        return criteriaList;
    }

    /**
     * Returns a list holding the newest hotel search, or an empty list, and null for a null
     * database. Duplicate hotel searches are pruned first, so this call also deletes rows. The row
     * is rebuilt the same way as in getHotelSearches.
     */
    public static ArrayList<Criteria> getLastHotelSearch(SQLiteDatabase db) {
        if (db == null) return null;

        removeSameHotelSearches(db);

        ArrayList<Criteria> criteriaList = new ArrayList<>();
        Cursor corsor = db.rawQuery("SELECT * FROM hotel_searches ORDER BY search_time DESC LIMIT 1", null);

        if (corsor.moveToFirst()) {

            Criteria criteria = new Criteria();

            int type = corsor.getInt(corsor.getColumnIndexOrThrow("destination_t"));
            String name = corsor.getString(corsor.getColumnIndexOrThrow("destination_name"));
            String city = corsor.getString(corsor.getColumnIndexOrThrow("destination_city"));
            String country = corsor.getString(corsor.getColumnIndexOrThrow("destination_country"));
            String source = corsor.getString(corsor.getColumnIndexOrThrow("destination_provider"));
            String id = corsor.getString(corsor.getColumnIndexOrThrow("destination_id"));
            long iata = Long.parseLong(corsor.getString(corsor.getColumnIndexOrThrow("destination_iata")));
            String typeRu = corsor.getString(corsor.getColumnIndexOrThrow("destination_type"));
            String nameType = corsor.getString(corsor.getColumnIndexOrThrow("destination_type_ru"));

            if (type == 1) {
                Hotel hotel = new Hotel(id, city, null, name, source);
                criteria.setHotelDestination(hotel);
            } else {
                Region region = new Region(iata, country, typeRu, nameType, name, source);
                criteria.setHotelDestination(region);
            }

            long dateTo = corsor.getLong(corsor.getColumnIndexOrThrow("date_to"));
            long dateBack = 0;
            dateBack = corsor.getLong(corsor.getColumnIndexOrThrow("date_back"));

            criteria.setDateTo(new Date(dateTo));
            if (dateBack != 0)
                criteria.setDateBack(new Date(dateBack));

            criteria.setAdultsCount(corsor.getInt(corsor.getColumnIndexOrThrow("adults_cnt")));

            String kidsDestination = corsor.getString(corsor.getColumnIndexOrThrow("kids_ages"));

            ArrayList<Integer> ages = new ArrayList<>();

            try {
                JSONArray kidsList = new JSONArray(kidsDestination);
                for (int i = 0; i < kidsList.length(); i++) {
                    ages.add(kidsList.getInt(i));
                }
            } catch (Exception e) {
            }

            criteria.setKidsAges(ages);
            criteria.setKidsCount(ages.size());

            criteria.setSearchTime(new Date(corsor.getLong(corsor.getColumnIndexOrThrow("search_time"))));

            criteriaList.add(criteria);
        }


        corsor.close();
        return criteriaList;
    }
}
