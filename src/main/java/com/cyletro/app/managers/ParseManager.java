/*
 * Turns JSON response bodies from the server into the app's data objects and hands them to a
 * request callback. The entry point parse tests which Urls constant the request URL contains and
 * picks a parser from that. It runs the parser inside an AsyncTask so the JSON work happens off
 * the main thread, then reports on the main thread through IRequestDone: a null result becomes
 * actionOnFail with code 800, and anything else goes to actionAfterParse. Small helpers such as
 * parseFlight, parseSegment, parseFlightPoint and parsePrice build search results and orders from
 * the innermost objects outward. The class keeps no mutable state of its own. The order parsers
 * also pass raw order JSON to DBManager.insertOrder when the callback is a Fragment with an
 * activity or an AppCompatActivity.
 */
package com.cyletro.app.managers;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.AdditionalProduct;
import com.cyletro.app.dataclasses.AdditionalProductAmount;
import com.cyletro.app.dataclasses.AdditionalProductPassenger;
import com.cyletro.app.dataclasses.AdditionalProductRestriction;
import com.cyletro.app.dataclasses.AdditionalProductTexts;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.dataclasses.Airport;
import com.cyletro.app.dataclasses.Baggage;
import com.cyletro.app.dataclasses.Banner;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.DatePrice;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.dataclasses.Duration;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.FlightPoint;
import com.cyletro.app.dataclasses.Hotel;
import com.cyletro.app.dataclasses.Insurance;
import com.cyletro.app.dataclasses.Login;
import com.cyletro.app.dataclasses.Merchant;
import com.cyletro.app.dataclasses.Order;
import com.cyletro.app.dataclasses.OrdersResponse;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.dataclasses.PassengerName;
import com.cyletro.app.dataclasses.Price;
import com.cyletro.app.dataclasses.Provider;
import com.cyletro.app.dataclasses.Region;
import com.cyletro.app.dataclasses.Rule;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.dataclasses.Status;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseManager {
    /**
     * Key names looked up in the response JSON. Several parsers also use string literals inline,
     * for example "mobile_uri", "regions", "template" and "content", so a key renamed on the
     * server may need a change both here and in those literals. CITY_NAME_RU and CITY_NAME hold
     * the same key text, so either constant reads the same field.
     */
    private static final String PASSENGERS_COUNT = "passengers_count";
    private static final String RULES = "rules";
    private static final String LIST = "list";
    private static final String ARRIVAL = "arrival";
    private static final String DEPARTURE = "departure";
    private static final String COUNTRY_NAME_RU = "country_name_ru";
    private static final String COUNTRY_NAME_EN = "country_name_en";
    private static final String AIRPORT_NAME_EN = "airport_name_en";
    private static final String AIRPORT_NAME_RU = "airport_name_ru";
    private static final String CITY_NAME_EN = "city_name_en";
    private static final String CITY_NAME_RU = "city_name";
    private static final String TYPE = "type";
    private static final String SOCIAL_NETWORK = "social_network";
    private static final String USER_ID = "user_id";
    private static final String IS_APPROVED_EMAIL = "is_approved_email";
    private static final String PRICE = "price";
    private static final String EUR = "EUR";
    private static final String USD = "USD";
    private static final String IS_CHANGE = "is_change";
    private static final String IS_BAGGAGE = "is_baggage";
    private static final String COLOR = "color";
    private static final String AIRPORT_HITS = "airport_hits";
    private static final String COUNTRY_IATA = "country_iata";
    private static final String CARRIER = "carrier";
    private static final String CBAGGAGE = "cbaggage";
    private static final String BAGGAGE = "baggage";
    private static final String DURATION = "duration";
    private static final String DIRECTION = "direction";
    private static final String FLIGHT_NUMBER = "flight_number";
    private static final String PASSENGERS = "passengers";
    private static final String DOCUMENT = "document";
    private static final String GENDER = "gender";
    private static final String ADDRESS = "address";
    private static final String FLIGHTS = "flights";
    private static final String TICKETS = "tickets";
    private static final String BILLING_NUMBER = "billing_number";
    private static final String ORDER = "order";
    private static final String URL = "url";
    private static final String TIME = "time";
    private static final String IS_INNER = "is_inner_flight";
    private static final String FEE = "fee";
    private static final String TAXES = "taxes";
    private static final String FARE = "fare";
    private static final String EXTRA_BAGGAGE = "extra_baggage";
    private static final String ADDITIONAL_PRODUCTS = "additional_products";
    private static final String ADDITIONAL_SERVICES = "additional_services";
    private static final String STATUS = "status";
    private static final String UAH = "UAH";
    private static final String RUB = "RUB";
    private static final String AMOUNT = "amount";
    private static final String AMOUNT_BASE = "amount_base";
    private static final String INSURANCE = "insurance";
    private static final String CLASS = "class";
    private static final String IS_REFUND = "is_refund";
    private static final String ARR = "arr";
    private static final String DEP = "dep";
    private static final String FLIGHT = "flight";
    private static final String TRANSFER = "transfer";
    private static final String TERMINAL = "terminal";
    private static final String CHECKIN = "checkin";
    private static final String WIKI = "wiki";
    private static final String FEEDBACK = "feedback";
    private static final String ANIMALS = "animals";
    private static final String IS_REAL = "is_real";
    private static final String EXPIRE = "expire";
    private static final String REDIRECT_URL = "redirect_url";
    private static final String DOCUMENTS = "documents";
    private static final String TICKET_RECEIPT = "ticket_receipt";
    private static final String NAME = "name";
    private static final String IATA = "iata";
    private static final String CODE = "code";
    private static final String TITLE = "title";
    private static final String INSURANCES = "insurances";
    private static final String PAYMENTS = "payments";
    private static final String MSG = "msg";
    private static final String MESSAGE = "message";
    private static final String SUPPLIER = "supplier";
    private static final String PROVIDER = "provider";
    private static final String SEGMENTS = "segments";
    private static final String IATA_CITY = "iatacity";
    private static final String EMAIL = "email";
    private static final String IS_SUPSISIZED = "is_subsidized";
    private static final String COMMON = "common";
    private static final String WEIGHT = "weight";
    private static final String PIECE = "piece";
    private static final String PAGES_COUNT = "pagesCount";
    private static final String PAGE = "page";
    private static final String GDS = "gds";
    private static final String DATE = "date";
    private static final String ID = "id";
    private static final String SUCCESS = "success";
    private static final String DATA = "data";
    private static final String AIRPORT = "airport";
    private static final String ORDERS = "orders";
    private static final String LAST = "last";
    private static final String MIDDLE = "middle";
    private static final String FIRST = "first";
    private static final String BIRTHDATE = "birthdate";
    private static final String CITIZENSHIP = "citizenship";
    private static final String PHONE = "phone";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String USER = "user";
    private static final String TOKEN = "token";
    private static final String COUNTRY = "country";
    private static final String CITY_NAME = "city_name";
    private static final String AVIA = "avia";
    private static final String LOCATOR = "locator";
    private static final String CITY = "city";
    private static final String AIRCRAFT = "aircraft";
    private static final String SIGN = "sign";
    private static final String NUM = "num";
    private static final String BOOK = "book";
    private static final String SIG = "sig";
    private static final String SRO = "sro";
    private static final String TEXT = "text";

    /**
     * isArray must match the endpoint. List parsers sit only in the first branch and single-object
     * parsers only in the second, so a wrong flag matches no branch and ends in actionOnFail(800,
     * url). With a null parent the parser still runs, including any database hand-off that depends
     * on the parent's type, but no callback fires and the result is dropped.
     */
    public static void parse(final IRequestDone parent, final String url, final String response, boolean isArray){
        LogManager.log("PARSE");
        if(isArray){
            // A new task is created for every call. doInBackground runs the chosen parser on an
            // AsyncTask worker thread and onPostExecute delivers the result on the main thread, so
            // the callback methods may touch views while the parsers run without a UI thread.
            new AsyncTask<Void,Void, ArrayList<BaseObject>>(){
                @Override
                protected ArrayList<BaseObject> doInBackground(Void... params) {
                    // Branches are tested top to bottom with String.contains, so the first
                    // constant found anywhere in the URL wins. A URL that contains two of these
                    // constants is routed to the earlier branch, and a new endpoint has to be
                    // placed with that in mind.
                    if(url.contains(Urls.GET_AIRPORTS)) {
                        return parseAirports(response);
                    }
                    else if(url.contains(Urls.HOTEL_DESTINATION)) {
                        return parseHotelDestinations(response);
                    }
                    else if(url.contains(Urls.SEARCH)){
                        // parseBannerResponse, parseGetAdditionalProducts,
                        // parseAddProduct and parseHotelView rethrow malformed JSON as
                        // RuntimeException. For those endpoints, bad JSON does not become null and
                        // never reaches actionOnFail.
                        return parseSearchResult(response);
                    }
                    else if(url.contains(Urls.RULES)){
                        // parseRules starts from an empty list and never returns null. The rules
                        // endpoint therefore always reaches actionAfterParse, possibly with an
                        // empty list, even when the body is not JSON at all.
                        return parseRules(response);
                    }
                    else if(url.contains(Urls.GET_PASSENGERS)) {
                        // parsePassengers can return a list whose only element is an ErrorObject.
                        // parse treats that like any other non-null result and passes it to
                        // actionAfterParse.
                        return parsePassengers(response);
                    }
                    else if(url.contains(Urls.GET_PRODUCTS)) {
                        return parseGetAdditionalProducts(response);
                    }
                    else if(url.contains(Urls.BANNER_LIST)){
                        return parseBannerResponse(response);
                    }
                    else if(url.contains(Urls.GET_PRICES)){
                        return parsePrices(response);
                    }
                    // No branch matched. The null is reported through actionOnFail exactly like a
                    // parse failure, so the callback cannot tell an unknown endpoint from a broken
                    // response.
                    return null;
                }

                @Override
                protected void onPostExecute(ArrayList<BaseObject> baseObjects) {
                    super.onPostExecute(baseObjects);
                    // Both branches pass the same code, 800, to actionOnFail for every failure, so
                    // the url argument is what tells the callback which request failed.
                    if(parent != null) {
                        if (baseObjects == null) {
                            parent.actionOnFail(800, url);
                        } else {
                            parent.actionAfterParse(baseObjects, url);
                        }
                    }
                }
            }.execute();
        }else{
            LogManager.log("PARSE isArray false");
            new AsyncTask<Void,Void,BaseObject>(){
                @Override
                protected BaseObject doInBackground(Void... params) {
                    // The same first-match rule applies here. The BOOK / BOOK_INFO test comes
                    // before PAY and the account endpoints, and a URL containing both an account
                    // constant and LOGIN goes to parseEnptyResponse because that branch is tested
                    // first.
                    if(url.contains(Urls.CMS_OFFER_PAGE)){
                        return parseOfert(response);
                    }
                    else if(url.contains(Urls.INSURANCE_RULES)){
                        return parseInsuresRule(response);
                    }
                    else if(url.contains(Urls.BOOK) || url.contains(Urls.BOOK_INFO)){
                        // parent is passed through so that parseBookJson can hand the order JSON
                        // to DBManager.insertOrder from this worker thread, depending on whether
                        // the parent is a Fragment or an AppCompatActivity.
                        return parseBooking(response, parent);
                    }
                    else if(url.contains(Urls.PAY)){
                        return parsePay(response);
                    }
                    else if(url.contains(Urls.RESTORE_PASSWORD) || url.contains(Urls.REGISTER) || url.contains(Urls.CONFIRM_REGISTRATION) || url.contains(Urls.LOGOUT) || url.contains(Urls.SAVE_PASSWORD)){
                        // These account endpoints share one parser. A failure that carries a
                        // message comes back as an ErrorObject and reaches actionAfterParse rather
                        // than actionOnFail.
                        return parseEnptyResponse(response);
                    }
                    else if(url.contains(Urls.LOGIN)){
                        return parseLogin(response);
                    }
                    else if(url.contains(Urls.GET_ORDERS)){
                        // parseOrdersList also needs parent, to decide whether each parsed order
                        // is passed to DBManager.insertOrder.
                        return parseOrdersList(response, parent);
                    }
                    else if(url.contains(Urls.GET_HIT_TOKEN)) {
                        return parseHitToken(response);
                    }
                    else if(url.contains(Urls.SOCIAL_LOGIN)) {
                        return parseSocialLogin(response);
                    }
                    else if(url.contains(Urls.SOCIAL_EMAIL_BINDING) || url.contains(Urls.EMAIL_BINDING)) {
                        return parseEmailBinding(response);
                    }
                    else if(url.contains(Urls.ADD_PASSENGER) || url.contains(Urls.EDIT_PASSENGER) || url.contains(Urls.REMOVE_PASSENGER)) {
                        // Passenger add, edit and remove only report success. parseBase returns an
                        // object with the flag set, or null, which leads to actionOnFail.
                        return parseBase(response);
                    }
                    else if(url.contains(Urls.GET_USER_INFO)) {
                        return parseUserInfo(response);
                    }
                    else if(url.contains(Urls.ADD_PRODUCTS) || url.contains(Urls.REMOVE_PRODUCTS)){
                        return parseAddProduct(response);
                    }
                    else if(url.contains(Urls.PROFILE_INFO)) {
                        return parseProfileInfo(response);
                    }
                    else if(url.contains(Urls.FIND_ORDER) || url.contains(Urls.MARKETING_SUBSCRIBE) || url.contains(Urls.MARKETING_UNSUBSCRIBE) || url.contains(Urls.DELETE_ACCOUNT)){
                        // FIND_ORDER and the marketing and account-deletion endpoints go through
                        // the same parser as the login-related endpoints above. Only the success
                        // flag, an optional message and an optional user_id are read.
                        return parseEnptyResponse(response);
                    }
                    else if(url.contains(Urls.HOTEL_VIEW)) {
                        return parseHotelView(response);
                    }
                    // No endpoint matched the URL, so onPostExecute below reports
                    // actionOnFail(800, url).
                    return null;
                }

                @Override
                protected void onPostExecute(BaseObject baseObject) {
                    super.onPostExecute(baseObject);
                    if(parent != null) {
                        if (baseObject == null) {
                            parent.actionOnFail(800, url);
                        } else {
                            parent.actionAfterParse(baseObject, url);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Returns null when success is false. A successful response without a data object gives
     * an empty list. A missing success key or non-JSON input also returns null.
     */
    private static ArrayList<BaseObject> parsePrices(String response){
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<BaseObject> result = null;
            if(json.getBoolean(SUCCESS)){
                result = new ArrayList<BaseObject>();
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    // Each key of data is expected to hold an array of day objects. A value that
                    // is not an array makes getJSONArray throw, which nulls the whole response
                    // rather than just that month. Days from all months are appended to one flat
                    // list in key iteration order.
                    Iterator<String> monthes = data.keys();
                    while(monthes.hasNext()){
                        JSONArray month = data.getJSONArray(monthes.next());
                        for (int i = 0; i<month.length(); i++){
                            JSONObject day = month.getJSONObject(i);
                            Date date = null;
                            // A day without a date key throws here, and the catch below turns the
                            // entire result into null, not just that day.
                            String j_date = day.getString(DATE);
                            try {
                                // The pattern is fixed to yyyy-MM-dd with Locale.US. A day whose
                                // date text does not fit that pattern is logged and skipped
                                // through continue, while the other days of the month are kept.
                                date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(j_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            // price must be convertible to int. A missing price makes the whole
                            // response null.
                            int price = day.getInt(PRICE);
                            // Each DatePrice pairs the parsed calendar day with its integer price.
                            // Several days with the same date are all added, with no merging.
                            DatePrice d_price = new DatePrice(date);
                            d_price.setPrice(price);
                            result.add(d_price);
                        }
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ArrayList<BaseObject> parseBannerResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<BaseObject> result = null;
            // getBoolean throws when success is missing, and this method rethrows that as a
            // RuntimeException instead of returning null. success false returns null and so
            // reaches actionOnFail.
            if(json.getBoolean(SUCCESS)){
                // When success is true, data must be an array. Any other shape throws and is
                // rethrown as a RuntimeException.
                JSONArray data = json.getJSONArray(DATA);
                result = new ArrayList<BaseObject>();
                for(int i = 0; i<data.length(); i++){
                    JSONObject item = data.getJSONObject(i);
                    // Only banners whose is_active is 1 are kept. An item with 0 is dropped
                    // without trace, and an item lacking the flag makes getInt throw, which aborts
                    // the whole list.
                    if(item.getInt("is_active")==1){
                        Banner b = new Banner();
                        // Each of the four optional fields is set only when present and non-null,
                        // so a missing field keeps whatever the Banner holds by default.
                        if(item.has("mobile_uri") && !item.isNull("mobile_uri")){
                            b.setMobileUri(item.getString("mobile_uri"));
                        }
                        if(item.has("mobile_image") && !item.isNull("mobile_image")){
                            b.setMobileImage(item.getString("mobile_image"));
                        }
                        if(item.has(ID) && !item.isNull(ID)){
                            b.setId(item.getInt(ID));
                        }
                        if(item.has("external_link") && !item.isNull("external_link")){
                            b.setExternalLink(item.getString("external_link"));
                        }
                        result.add(b);
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private static BaseObject parseAddProduct(String response) {
        try {
            JSONObject json = new JSONObject(response);
            UniversalObject result = null;
            // Anything other than a true success returns null, and so actionOnFail. Nothing from
            // the body besides the flag is read, so the returned UniversalObject carries no
            // values.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                result = new UniversalObject();
            }
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static BaseObject parseHotelView(String response) {
        try {
            JSONObject json = new JSONObject(response);
            UniversalObject result = null;
            // A result is built only when success is true and data is an object. The hs value goes
            // to setString and hotel.id to setSecondString, and either stays unset when it is
            // absent.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS) && json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                JSONObject data = json.getJSONObject(DATA);
                result = new UniversalObject();
                if(data.has("hs") && !data.isNull("hs")){
                    result.setString(data.getString("hs"));
                }
                if(data.has("hotel") && !data.isNull("hotel")){
                    // getJSONObject throws if hotel is present but not an object, and this method
                    // rethrows that as a RuntimeException, the same as for malformed JSON.
                    JSONObject hotel = data.getJSONObject("hotel");
                    if(hotel.has(ID) && !hotel.isNull(ID)){
                        result.setSecondString(hotel.getString(ID));
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static BaseObject parseUserInfo(String response) {
        UniversalObject result = null;
        try {
            JSONObject json = new JSONObject(response);
            // Returns null unless success is true and data is an object. A successful object
            // without email still yields a UniversalObject with its string unset, so the receiver
            // can get an empty value.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    result = new UniversalObject();
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has(EMAIL) && !data.isNull(EMAIL)){
                        result.setString(data.getString(EMAIL));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static BaseObject parseEmailBinding(String response) {
        UniversalObject result = null;
        try {
            JSONObject json = new JSONObject(response);
            // Success yields a UniversalObject with bool true. A failure with data.message yields
            // an ErrorObject carrying that text, which parse passes to actionAfterParse rather
            // than actionOnFail. A failure without a message returns null.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                result = new UniversalObject();
                result.setBool(true);
            }else if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                JSONObject data = json.getJSONObject(DATA);
                if(data.has(MESSAGE) && !data.isNull(MESSAGE)){
                    ErrorObject errorObject = new ErrorObject();
                    errorObject.setMessage(data.getString(MESSAGE));
                    return errorObject;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static BaseObject parseSocialLogin(String response) {
        UniversalObject result = null;
        try {
            JSONObject json = new JSONObject(response);
            // An object is returned whenever success is true and data is an object, even if data
            // holds none of the fields below. Each field is optional and is copied as text.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS) && json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                JSONObject data = json.getJSONObject(DATA);
                result = new UniversalObject();
                // bool is first set to true when a token is present. The approval flag read
                // afterwards can change it again.
                if(data.has(AUTH_TOKEN) && !data.isNull(AUTH_TOKEN)){
                    result.setString(data.getString(AUTH_TOKEN));
                    result.setBool(true);
                }
                if(data.has(SOCIAL_NETWORK) && !data.isNull(SOCIAL_NETWORK)){
                    result.setSecondString(data.getString(SOCIAL_NETWORK));
                }
                if(data.has(USER_ID) && !data.isNull(USER_ID)){
                    result.setThirdString(data.getString(USER_ID));
                }
                // is_approved_email is read after the token, so it overrides the flag. A token
                // with is_approved_email false ends with bool false. An approved email without a
                // token ends with bool true.
                if(data.has(IS_APPROVED_EMAIL) && !data.isNull(IS_APPROVED_EMAIL)){
                    result.setBool(data.getBoolean(IS_APPROVED_EMAIL));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static ArrayList<BaseObject> parsePassengers(String response){
        ArrayList<BaseObject> result = null;
        try {
            JSONObject json = new JSONObject(response);
            // There are three outcomes. Success gives a list to fill, which stays empty if data is
            // not an array. A failure with data.message gives a one-element list holding an
            // ErrorObject. Any other failure returns null.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                result = new ArrayList<BaseObject>();
            }
            else {
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has(MESSAGE) && !data.isNull(MESSAGE)){
                        result = new ArrayList<BaseObject>();
                        ErrorObject err = new ErrorObject();
                        err.setMessage(data.getString(MESSAGE));
                        result.add(err);
                        return result;
                    }
                }
                return null;
            }
            // Only an array data is read. A successful response with any other data shape returns
            // the empty list.
            if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONArray){
                LogManager.log("DATA JSONARRAY");
                JSONArray data = json.getJSONArray(DATA);

                for (int i = 0; i<data.length(); i++){
                    // This read sits outside the per-passenger try. An element that is not an
                    // object ends parsing through the outer catch, and the passengers added before
                    // it are returned.
                    JSONObject passenger_json = data.getJSONObject(i);
                    Passenger pass = new Passenger();
                    LogManager.log("PARSE PASSENGER");
                    // The inner try makes a bad passenger stop the loop through break while
                    // keeping those already added. It does not skip just the bad entry and go on
                    // with the next one.
                    try {
                        if(passenger_json.has(ID) && !passenger_json.isNull(ID)){
                            pass.setId(passenger_json.getString(ID));
                        }
                        if(passenger_json.has("birthday_date") && !passenger_json.isNull("birthday_date")){
                            try {
                                // Birthdays use yyyy-MM-dd with the device's default locale. An
                                // unparseable value is ignored silently and the birthday stays
                                // unset, while the passenger is still kept.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = dateFormat.parse(passenger_json.getString("birthday_date"));
                                pass.setBirthday(date);
                            } catch (ParseException e) {

                            }
                        }
                        if(passenger_json.has("patronymic") && !passenger_json.isNull("patronymic")){
                            pass.setMiddleName(passenger_json.getString("patronymic"));
                        }
                        if(passenger_json.has("document_number") && !passenger_json.isNull("document_number")){
                            pass.setDocumentNumber(passenger_json.getString("document_number"));
                        }
                        if(passenger_json.has(GENDER) && !passenger_json.isNull(GENDER)){
                            // Gender maps exactly "F" to 2. Every other value, including a
                            // lowercase "f", maps to 1.
                            pass.setSex(passenger_json.getString(GENDER).equals("F") ? 2 : 1);
                        }
                        if(passenger_json.has("document_type") && !passenger_json.isNull("document_type")){
                            LogManager.log("DOCUMENT TYPE " + passenger_json.getString("document_type"));
                            // getIntDocType turns the server code into DOMESTIC, INTERNATIONAL,
                            // BIRTH_CERTIFICATE, CERTIFICATE or OTHER by exact match.
                            pass.setDocumentType(getIntDocType(passenger_json.getString("document_type")));
                            // passengers with an unknown document type are skipped
                            if(pass.getDocumentType() == OTHER){
                                continue;
                            }
                        }
                        // The document type decides which name fields are read: DOMESTIC and
                        // BIRTH_CERTIFICATE use first_name and last_name, and every other type
                        // uses the _en fields. The type is set above, so the name reads must stay
                        // after it. When document_type is absent, this check sees whatever default
                        // Passenger holds.
                        if(pass.getDocumentType() == DOMESTIC || pass.getDocumentType() == BIRTH_CERTIFICATE){
                            if(passenger_json.has("first_name") && !passenger_json.isNull("first_name")){
                                pass.setFirstName(passenger_json.getString("first_name"));
                            }
                            if(passenger_json.has("last_name") && !passenger_json.isNull("last_name")){
                                pass.setLastName(passenger_json.getString("last_name"));
                            }
                        }else {
                            if (passenger_json.has("first_name_en") && !passenger_json.isNull("first_name_en")) {
                                pass.setFirstName(passenger_json.getString("first_name_en"));
                            }
                            if (passenger_json.has("last_name_en") && !passenger_json.isNull("last_name_en")) {
                                pass.setLastName(passenger_json.getString("last_name_en"));
                            }
                        }
                        if(passenger_json.has("citizen") && !passenger_json.isNull("citizen")){
                            pass.setCitizenship(passenger_json.getString("citizen"));
                        }
                        // An unparseable expire_date is logged and left unset, and the passenger
                        // is still added.
                        if(passenger_json.has("expire_date") && !passenger_json.isNull("expire_date")){
                            LogManager.log("PARSE EXPIRE DATA");
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                pass.setExpireDate(format.parse(passenger_json.getString("expire_date")));
                                LogManager.log("PARSE EXPIRE " + passenger_json.getString("expire_date"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        result.add(pass);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            // On success this is the filled list. The outer catch below handles malformed text or
            // a non-object element and returns null or the passengers read so far.
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static BaseObject parseLogin(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A successful body may still carry an error. data.message, then data.msg, are checked
            // first and turn the result into an ErrorObject. Otherwise a Login is filled with the
            // token and the user's email and phone, each of which may be absent.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                Login login = new Login();
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has(MESSAGE) && !data.isNull(MESSAGE)){
                        ErrorObject errorObject = new ErrorObject();
                        errorObject.setMessage(data.getString(MESSAGE));
                        LogManager.log("RETURN ERROR OBJECT");
                        return errorObject;
                    }
                    else if(data.has(MSG) && !data.isNull(MSG)){
                        ErrorObject errorObject = new ErrorObject();
                        errorObject.setMessage(data.getString(MSG));
                        LogManager.log("RETURN ERROR OBJECT");
                        return errorObject;
                    }
                    // The token is copied only after both error keys were ruled out, so a body
                    // with a message and a token returns the ErrorObject and the token is ignored.
                    if(data.has(AUTH_TOKEN) && !data.isNull(AUTH_TOKEN)){
                        login.setToken(data.getString(AUTH_TOKEN));
                    }
                    if(data.has(USER) && !data.isNull(USER) && data.get(USER) instanceof JSONObject){
                        JSONObject user = data.getJSONObject(USER);
                        if(user.has(EMAIL) && !user.isNull(EMAIL)){
                            login.setEmail(user.getString(EMAIL));
                        }
                        if(user.has(PHONE) && !user.isNull(PHONE)){
                            login.setPhone(user.getString(PHONE));
                        }
                    }
                }
                // A successful response without a data object still returns an empty Login, so the
                // receiver gets no token in that case.
                return login;
            }
            else if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                JSONObject data = json.getJSONObject(DATA);
                if(data.has(MESSAGE) && !data.isNull(MESSAGE)){
                    ErrorObject errorObject = new ErrorObject();
                    errorObject.setMessage(data.getString(MESSAGE));
                    LogManager.log("RETURN ERROR OBJECT");
                    return errorObject;
                }
                else if(data.has(MSG) && !data.isNull(MSG)){
                    ErrorObject errorObject = new ErrorObject();
                    errorObject.setMessage(data.getString(MSG));
                    LogManager.log("RETURN ERROR OBJECT");
                    return errorObject;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static BaseObject parseHitToken(String response) {
        UniversalObject result = null;
        try {
            JSONObject json = new JSONObject(response);
            // A UniversalObject is created only when the token is present, so a success without a
            // token also ends in actionOnFail.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has(TOKEN) && !data.isNull(TOKEN)){
                        result = new UniversalObject();
                        result.setString(data.getString(TOKEN));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static ArrayList<BaseObject> parseRules(String response) {
        LogManager.log("RULES",response);
        // The list starts out non-null and is returned in every case, so a failure gives an empty
        // or partial list instead of null.
        ArrayList<BaseObject> result = new ArrayList<>();
        // This runs on the raw text before parsing. The regex matches a backslash followed by n,
        // the JSON escape for a newline, so each escaped line break in any string value becomes "
        // <br />", an HTML line break. For example, the raw text a\nb parses to "a <br />b".
        response = response.replaceAll("\\\\n"," <br />");
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    // rules maps arbitrary keys to arrays of rule items. Every array is flattened
                    // into one list in key iteration order, and the keys themselves are not kept.
                    if(data.has(RULES) && !data.isNull(RULES) && data.get(RULES) instanceof JSONObject){
                        JSONObject rules = data.getJSONObject(RULES);
                        Iterator<String> keys = rules.keys();
                        while (keys.hasNext()){
                            JSONArray items = rules.getJSONArray(keys.next());
                            for(int i = 0; i<items.length(); i++){
                                JSONObject item = items.getJSONObject(i);
                                Rule rule = new Rule();
                                if(item.has(DEPARTURE) && !item.isNull(DEPARTURE) && item.get(DEPARTURE) instanceof JSONObject){
                                    JSONObject dep = item.getJSONObject(DEPARTURE);
                                    BaseObjectCode code = new BaseObjectCode();
                                    // Inside departure and arrival, both iata and name are
                                    // required. A missing one throws, the outer catch ends
                                    // parsing, and only the rules added before that item are
                                    // returned.
                                    code.setCode(dep.getString("iata"));
                                    code.setTitle(dep.getString("name"));
                                    rule.setDep(code);
                                }
                                if(item.has(ARRIVAL) && !item.isNull(ARRIVAL) && item.get(ARRIVAL) instanceof JSONObject){
                                    JSONObject arr = item.getJSONObject(ARRIVAL);
                                    BaseObjectCode code = new BaseObjectCode();
                                    code.setCode(arr.getString("iata"));
                                    code.setTitle(arr.getString("name"));
                                    rule.setArr(code);
                                }
                                // text may be absent. The rule is still added with only its
                                // departure and arrival codes.
                                if(item.has("text") && !item.isNull("text")){
                                    rule.setText(item.getString("text"));
                                }
                                result.add(rule);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static BaseObject parseOfert(String response) {
        UniversalObject result = null;
        try {
            JSONObject json = new JSONObject(response);
            // The content string is returned only when success is true, data is an object and
            // content is present. Anything else, including malformed JSON, gives null and so
            // actionOnFail.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has("content") && !data.isNull("content")){
                        result = new UniversalObject();
                        result.setString(data.getString("content"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static BaseObject parseInsuresRule(String response) {
        UniversalObject result = null;
        try {
            JSONObject object = new JSONObject(response);
            // This follows the same pattern as parseOfert, but reads the template field. A
            // successful body without template also ends in actionOnFail.
            if(object.has(SUCCESS) && !object.isNull(SUCCESS) && object.getBoolean(SUCCESS)){
                if(object.has(DATA) && !object.isNull(DATA) && object.get(DATA) instanceof JSONObject){
                    JSONObject data = object.getJSONObject(DATA);
                    if(data.has("template") && !data.isNull("template")){
                        result = new UniversalObject();
                        result.setString(data.getString("template"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static ArrayList<BaseObject> parseAirports(String response){
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<BaseObject> result = null;
            // Unlike most parsers here, success must be a real JSON boolean. A quoted "true" is a
            // String and fails this instanceof check, even though org.json's getBoolean used
            // elsewhere accepts it.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.get(SUCCESS) instanceof Boolean && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONArray){
                    JSONArray data = json.getJSONArray(DATA);
                    result = new ArrayList<BaseObject>();
                    for(int i = 0; i<data.length(); i++){
                        JSONObject destination = data.getJSONObject(i);
                        // parseDestination never throws, but getJSONObject here does when an
                        // element is not an object. The catch then returns null for the whole
                        // response.
                        result.add(parseDestination(destination));
                    }
                    return result;
                }
            }
            // When the list path did not return, an integer code becomes a one-element list with
            // an ErrorObject, which parse delivers to actionAfterParse. Without a usable code the
            // result is null and actionOnFail follows. For example, {"success":false,"code":7}
            // gives a list holding ErrorObject(7).
            if(json.has(CODE) && !json.isNull(CODE) && json.get(CODE) instanceof Integer){
                result = new ArrayList<BaseObject>();
                result.add(new ErrorObject(json.getInt(CODE)));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<BaseObject> parseHotelDestinations(String response){
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<BaseObject> result = null;
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.get(SUCCESS) instanceof Boolean && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    result = new ArrayList<BaseObject>();
                    // optString with a null fallback leaves provider null when the key is missing.
                    // The same value is attached to every region and hotel built below.
                    String provider = data.optString("provider", null);

                    // Regions are added before hotels, so in the combined list every region comes
                    // first. A regions or hotels value that is not an array throws and nulls the
                    // whole response.
                    if(data.has("regions") && !data.isNull("regions")){
                        JSONArray regions = data.getJSONArray("regions");
                        for(int i = 0; i<regions.length(); i++){
                            JSONObject region = regions.getJSONObject(i);
                            result.add(parseRegion(region, provider));
                        }
                    }
                    if(data.has("hotels") && !data.isNull("hotels")){
                        JSONArray hotels = data.getJSONArray("hotels");
                        for(int i = 0; i<hotels.length(); i++){
                            JSONObject hotel = hotels.getJSONObject(i);
                            result.add(parseHotel(hotel, provider));
                        }
                    }
                    return result;
                }
            }
            // This has the same error-code fallback as parseAirports. An integer code gives a
            // one-element list with an ErrorObject, and anything else gives null.
            if(json.has(CODE) && !json.isNull(CODE) && json.get(CODE) instanceof Integer){
                result = new ArrayList<BaseObject>();
                result.add(new ErrorObject(json.getInt(CODE)));
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never throws despite its signature. The opt getters return 0 or "" for missing keys, so a
     * region without iata gets 0 and one without a name gets an empty name. typeRu is kept beside
     * type rather than replacing it.
     */
    private static BaseObject parseRegion(JSONObject object, String provider) throws JSONException {
        long iata = object.optLong("iata");
        String country = object.optString("country");
        String type = object.optString("type");
        String ruType = object.optString("typeRu");
        String name = object.optString("name");
        return new Region(iata,country,type,ruType,name, provider);
    }

    /**
     * countryIata is always null here. Only id, city and name come from the JSON, and each is ""
     * when its key is missing.
     */
    private static BaseObject parseHotel(JSONObject object, String provider) throws JSONException {
        String id = object.optString(ID);
        String city = object.optString(CITY);
        String countryIata = null;
        String name = object.optString(NAME);
        return new Hotel(id, city, countryIata, name, provider);
    }

    /**
     * Public and synchronous, outside the parse dispatcher. Returns one code/title pair per item,
     * or null unless success is a JSON boolean true and data is an array. An item missing either
     * key still adds a pair with that half unset.
     */
    public static ArrayList<BaseObjectCode> parseCountries(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.get(SUCCESS) instanceof Boolean && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONArray){
                    JSONArray items = json.getJSONArray(DATA);
                    ArrayList<BaseObjectCode> result = new ArrayList<BaseObjectCode>();
                    for(int i = 0; i<items.length(); i++){
                        JSONObject item = items.getJSONObject(i);
                        BaseObjectCode code = new BaseObjectCode();
                        if(item.has(COUNTRY_IATA) && !item.isNull(COUNTRY_IATA)){
                            code.setCode(item.getString(COUNTRY_IATA));
                        }
                        if(item.has("country_name") && !item.isNull("country_name")){
                            code.setTitle(item.getString("country_name"));
                        }
                        result.add(code);
                    }
                    // After the list is built, all codes are logged as one <item> line each, then
                    // all titles the same way. The returned list is the same either way.
                    String res1 = "";
                    for(int i = 0; i<result.size(); i++){
                        res1+= "<item>"+result.get(i).getCode()+"</item>\n";
                    }
                    // The log text is split into slices of 1000 characters. A 2500-character
                    // string is logged as [0,1000), [1000,2000) and [2000,2500), with Math.min
                    // keeping the last slice inside the string.
                    for(int i = 0; i<res1.length(); i+=1000){
                        LogManager.log(res1.substring(i, Math.min(res1.length(), i+1000)));
                    }
                    String res2 = "";
                    for(int i = 0; i<result.size(); i++){
                        res2+= "<item>"+result.get(i).getTitle()+"</item>\n";
                    }
                    for(int i = 0; i<res2.length(); i+=1000){
                        LogManager.log(res2.substring(i, Math.min(res2.length(), i+1000)));
                    }
                    return result;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<BaseObject> parseSearchResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                // data may arrive either as an array of flights or as an object whose values are
                // flights. Both shapes produce the same kind of list.
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONArray){
                    LogManager.log("PARSE DATA");
                    JSONArray data = json.getJSONArray(DATA);
                    ArrayList<BaseObject> result = new ArrayList<BaseObject>();
                    for(int i = 0; i<data.length(); i++){
                        JSONObject flight = data.getJSONObject(i);
                        // In the array form a non-object element makes getJSONObject throw, and
                        // the outer catch returns null for the whole search.
                        result.add(parseFlight(flight));
                    }
                    return result;
                }
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    Iterator<String> flights = json.getJSONObject(DATA).keys();
                    ArrayList<BaseObject> result = new ArrayList<BaseObject>();

                    // In the object form each key is looked up on its own. A value that is not an
                    // object is skipped by the empty catch, so one odd entry does not lose the
                    // others.
                    while(flights.hasNext()){
                        String f = flights.next();
                        try{
                            JSONObject flight = json.getJSONObject(DATA).getJSONObject(f);
                            result.add(parseFlight(flight));
                        }
                        catch (JSONException e){

                        }
                    }
                    return result;
                }
            }
            // A success without a usable data value, or a failure, falls through to the integer
            // code check. If there is no code either, the method returns null.
            if(json.has(CODE) && !json.isNull(CODE) && json.get(CODE) instanceof Integer){
                ArrayList<BaseObject> result = new ArrayList<BaseObject>();
                result.add(new ErrorObject(json.getInt(CODE)));
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static BaseObject parseProfileInfo(String response){
        try {
            JSONObject json = new JSONObject(response);
            // Success yields a UniversalObject with the email string and the
            // marketing_subscription flag. Every non-success, including a body with no success
            // key, yields an ErrorObject whose message is set only when data.message exists.
            // Failures therefore reach actionAfterParse, and only non-JSON input returns null.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                UniversalObject result = new UniversalObject();
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has(EMAIL) && !data.isNull(EMAIL)){
                        result.setString(data.getString(EMAIL));
                    }
                    if(data.has("marketing_subscription") && !data.isNull("marketing_subscription")){
                        // getBoolean throws when marketing_subscription is not a boolean value,
                        // and the catch then returns null instead of the partly filled object.
                        result.setBool(data.getBoolean("marketing_subscription"));
                    }
                }
                return result;
            }
            else{
                ErrorObject result = new ErrorObject();
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has(MESSAGE) && !data.isNull(MESSAGE)){
                        result.setMessage(data.getString(MESSAGE));
                    }
                }
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static BaseObject parseEnptyResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            // A success body can still carry data.message or data.msg and is then reported as an
            // ErrorObject, with message checked before msg. Otherwise the UniversalObject is
            // returned, even when data is absent.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                UniversalObject result = new UniversalObject();
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has(MESSAGE) && !data.isNull(MESSAGE)){
                        ErrorObject errorObject = new ErrorObject();
                        errorObject.setMessage(data.getString(MESSAGE));
                        return errorObject;
                    }
                    else if(data.has(MSG) && !data.isNull(MSG)){
                        ErrorObject errorObject = new ErrorObject();
                        errorObject.setMessage(data.getString(MSG));
                        return errorObject;
                    }
                    else if(data.has(USER_ID) && !data.isNull(USER_ID)){
                        result.setString(data.getString(USER_ID));
                    }
                }
                return result;
            }
            else if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                JSONObject data = json.getJSONObject(DATA);
                if(data.has(MESSAGE) && !data.isNull(MESSAGE)){
                    ErrorObject errorObject = new ErrorObject();
                    errorObject.setMessage(data.getString(MESSAGE));
                    LogManager.log("RETURN ERROR OBJECT");
                    return errorObject;
                }
                else if(data.has(MSG) && !data.isNull(MSG)){
                    ErrorObject errorObject = new ErrorObject();
                    errorObject.setMessage(data.getString(MSG));
                    LogManager.log("RETURN ERROR OBJECT");
                    return errorObject;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static BaseObject parseSearch(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Returns the sro value as a UniversalObject string on success. A successful body
            // without sro, or a failure, falls to the integer code check, which gives an
            // ErrorObject. Every other case gives null.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has("sro") && !data.isNull("sro")){
                        UniversalObject result = new UniversalObject();
                        result.setString(data.getString("sro"));
                        return result;
                    }
                }
            }
            if(json.has(CODE) && !json.isNull(CODE) && json.get(CODE) instanceof Integer){
                return new ErrorObject(json.getInt(CODE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Destination parseDestination(JSONObject json){
        // Never returns null. Missing keys leave fields unset, and country and city are always
        // attached as BaseObjectCode objects even when all their keys are absent. A JSONException
        // partway is logged and the partly filled Destination is returned.
        Destination result = new Destination();
        try {
            if(json.has(NAME) && !json.isNull(NAME)){
                result.setName(json.getString(NAME));
            }
            if(json.has(IATA) && !json.isNull(IATA)){
                result.setCode(json.getString(IATA));
            }
            BaseObjectCode country = new BaseObjectCode();
            if(json.has(COUNTRY) && !json.isNull(COUNTRY)){
                country.setTitle(json.getString(COUNTRY));
            }
            if(json.has(COUNTRY_IATA) && !json.isNull(COUNTRY_IATA)){
                country.setCode(json.getString(COUNTRY_IATA));
            }
            result.setCountry(country);
            BaseObjectCode city = new BaseObjectCode();
            if(json.has(CITY_NAME) && !json.isNull(CITY_NAME)){
                city.setTitle(json.getString(CITY_NAME));
            }
            if(json.has(IATA_CITY) && !json.isNull(IATA_CITY)){
                city.setCode(json.getString(IATA_CITY));
            }
            result.setCity(city);
            // airport_aggregation is copied as text when present. It is read last, so an exception
            // earlier in the method leaves it unset.
            if(json.has("airport_aggregation") && !json.isNull("airport_aggregation")){
                result.setAirportAggregation(json.getString("airport_aggregation"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static BaseObjectCode parseBaseCodeObject(JSONObject json){
        // Used for suppliers, airports, cities, countries, carriers and aircraft. It reads title
        // and code, both optional, and never returns null, so callers always get an object even
        // for an empty JSON object.
        BaseObjectCode result = new BaseObjectCode();
        try {
            if (json.has(TITLE) && !json.isNull(TITLE)){
                result.setTitle(json.getString(TITLE));
            }
            if (json.has(CODE) && !json.isNull(CODE)){
                result.setCode(json.getString(CODE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Provider parseProvider(JSONObject json){
        Provider result = new Provider();
        try {
            // gds is kept only when it parsed as an Integer. A fractional or quoted value, or one
            // too large for an int, leaves it unset without an error.
            if(json.has(GDS) && !json.isNull(GDS) && json.get(GDS) instanceof Integer){
                result.setGDS(json.getInt(GDS));
            }
            if(json.has(NAME) && !json.isNull(NAME)){
                result.setName(json.getString(NAME));
            }
            // A supplier that is not an object is ignored. parseSegment and parseFlight later fill
            // a missing supplier from other sources.
            if(json.has(SUPPLIER) && !json.isNull(SUPPLIER) && json.get(SUPPLIER) instanceof JSONObject){
                result.setSupplier(parseBaseCodeObject(json.getJSONObject(SUPPLIER)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Price parsePrice(JSONObject json){
        // Each component is copied only when it parsed as a JSON Integer, so a value such as
        // 1500.5 or "1500" leaves that component at the Price default. No totals are computed
        // here; amount and amount_base are taken exactly as sent.
        Price result = new Price();
        try {
            if (json.has(FARE) && !json.isNull(FARE) && json.get(FARE) instanceof Integer) {
                result.setFare(json.getInt(FARE));
            }
            if (json.has(FEE) && !json.isNull(FEE) && json.get(FEE) instanceof Integer) {
                result.setFee(json.getInt(FEE));
            }
            if (json.has(TAXES) && !json.isNull(TAXES) && json.get(TAXES) instanceof Integer) {
                result.setTaxes(json.getInt(TAXES));
            }
            if (json.has(AMOUNT) && !json.isNull(AMOUNT) && json.get(AMOUNT) instanceof Integer) {
                result.setAmount(json.getInt(AMOUNT));
            }
            if (json.has(ADDITIONAL_SERVICES) && !json.isNull(ADDITIONAL_SERVICES) && json.get(ADDITIONAL_SERVICES) instanceof Integer) {
                result.setAdditionalServices(json.getInt(ADDITIONAL_SERVICES));
            }
            if (json.has(ADDITIONAL_PRODUCTS) && !json.isNull(ADDITIONAL_PRODUCTS) && json.get(ADDITIONAL_PRODUCTS) instanceof Integer) {
                result.setAdditionalProducts(json.getInt(ADDITIONAL_PRODUCTS));
            }
            if (json.has(EXTRA_BAGGAGE) && !json.isNull(EXTRA_BAGGAGE) && json.get(EXTRA_BAGGAGE) instanceof Integer) {
                result.setExtraBaggage(json.getInt(EXTRA_BAGGAGE));
            }
            if (json.has(AMOUNT_BASE) && !json.isNull(AMOUNT_BASE) && json.get(AMOUNT_BASE) instanceof Integer) {
                result.setAmountBase(json.getInt(AMOUNT_BASE));
            }
            if (json.has(INSURANCE) && !json.isNull(INSURANCE) && json.get(INSURANCE) instanceof Integer) {
                result.setInsurance(json.getInt(INSURANCE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static FlightPoint parseFlightPoint(JSONObject json){
        FlightPoint result = new FlightPoint();
        try {
            // date and time are joined into one dd.MM.yyyy HH:mm string before parsing, and
            // without a time the point is set to 00:00. For example, a date D with time "14:30"
            // parses the text "D 14:30".
            if (json.has(DATE) && !json.isNull(DATE)){
                String date = json.getString(DATE);
                if (json.has(TIME) && !json.isNull(TIME)){
                    date +=" "+ json.getString(TIME);
                }
                else {
                    date +=" 00:00";
                }
                // The pattern has no zone, so the text is read in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                Date d = format.parse(date);
                result.setDate(d);
            }
            // datetime is read after date and uses the same pattern, so when both are present
            // datetime decides the final value.
            if (json.has("datetime") && !json.isNull("datetime")){
                String date = json.getString("datetime");
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                Date d = format.parse(date);
                result.setDate(d);
            }
            // These fields are read only when the date steps above did not throw. A bad date or
            // time sends control to the ParseException catch and leaves terminal, airport, city
            // and country unset even when they are present.
            if (json.has(TERMINAL) && !json.isNull(TERMINAL)){
                result.setTerminal(json.getString(TERMINAL));
            }
            if (json.has(AIRPORT) && !json.isNull(AIRPORT) && json.get(AIRPORT) instanceof JSONObject){
                result.setAirport(parseBaseCodeObject(json.getJSONObject(AIRPORT)));
            }
            if (json.has(CITY) && !json.isNull(CITY) && json.get(CITY) instanceof JSONObject){
                result.setCity(parseBaseCodeObject(json.getJSONObject(CITY)));
            }
            if (json.has(COUNTRY) && !json.isNull(COUNTRY) && json.get(COUNTRY) instanceof JSONObject){
                result.setCountry(parseBaseCodeObject(json.getJSONObject(COUNTRY)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Duration parseDurantion(JSONObject json){
        Duration result = new Duration();
        try {
            // flight and transfer may each arrive as a plain integer or as an object with a common
            // field. The instanceof checks make the two forms exclusive for each key.
            if (json.has(FLIGHT) && !json.isNull(FLIGHT) && json.get(FLIGHT) instanceof Integer){
                result.setFlight(json.getInt(FLIGHT));
            }
            if (json.has(TRANSFER) && !json.isNull(TRANSFER) && json.get(TRANSFER) instanceof Integer){
                result.setTransfer(json.getInt(TRANSFER));
            }
            if (json.has(FLIGHT) && !json.isNull(FLIGHT) && json.get(FLIGHT) instanceof JSONObject){
                // The object form takes the absolute value, so {"common": -90} gives 90. A missing
                // common throws and stops the method, so transfer is not read after a bad flight
                // object.
                result.setFlight(Math.abs(json.getJSONObject(FLIGHT).getInt(COMMON)));
            }
            if (json.has(TRANSFER) && !json.isNull(TRANSFER) && json.get(TRANSFER) instanceof JSONObject){
                result.setTransfer(Math.abs(json.getJSONObject(TRANSFER).getInt(COMMON)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Baggage parseBaggage(JSONObject json){
        Baggage result = new Baggage();
        try {
            // piece and weight each need an Integer value. Anything else, including a decimal
            // number, leaves the field unset without an error.
            if(json.has(PIECE) && !json.isNull(PIECE) && json.get(PIECE) instanceof Integer){
                result.setPiece(json.getInt(PIECE));
            }
            if(json.has(WEIGHT) && !json.isNull(WEIGHT) && json.get(WEIGHT) instanceof Integer){
                result.setWeight(json.getInt(WEIGHT));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Segment parseSegment(JSONObject json){
        Segment result = new Segment();
        try {
            // Arrival is parsed before departure. Both go through parseFlightPoint and stay unset
            // when absent, which matters to the transfer calculations in parseFlight and the order
            // parsers.
            if(json.has(ARR) && !json.isNull(ARR) && json.get(ARR) instanceof JSONObject){
                result.setArrival(parseFlightPoint(json.getJSONObject(ARR)));
            }
            if(json.has(DEP) && !json.isNull(DEP) && json.get(DEP) instanceof JSONObject){
                result.setDeparture(parseFlightPoint(json.getJSONObject(DEP)));
            }
            if(json.has(FLIGHT_NUMBER) && !json.isNull(FLIGHT_NUMBER)){
                result.setFlightNumber(json.getString(FLIGHT_NUMBER));
            }
            if(json.has(DIRECTION) && !json.isNull(DIRECTION) && json.get(DIRECTION) instanceof Integer){
                result.setDirection(json.getInt(DIRECTION));
            }
            if(json.has(DURATION) && !json.isNull(DURATION) && json.get(DURATION) instanceof JSONObject){
                result.setDuration(parseDurantion(json.getJSONObject(DURATION)));
            }
            if(json.has(BAGGAGE) && !json.isNull(BAGGAGE) && json.get(BAGGAGE) instanceof JSONObject){
                result.setBaggage(parseBaggage(json.getJSONObject(BAGGAGE)));
            }
            if(json.has(CBAGGAGE) && !json.isNull(CBAGGAGE) && json.get(CBAGGAGE) instanceof JSONObject){
                // cbaggage uses the same piece and weight shape as baggage and is stored
                // separately through setCbaggage.
                result.setCbaggage(parseBaggage(json.getJSONObject(CBAGGAGE)));
            }
            if(json.has(IS_REFUND) && !json.isNull(IS_REFUND) && json.get(IS_REFUND) instanceof Boolean){
                result.setRefund(json.getBoolean(IS_REFUND));
            }
            if(json.has(IS_BAGGAGE) && !json.isNull(IS_BAGGAGE) && json.get(IS_BAGGAGE) instanceof Boolean){
                result.setBaggage(json.getBoolean(IS_BAGGAGE));
            }
            if(json.has(IS_CHANGE) && !json.isNull(IS_CHANGE) && json.get(IS_CHANGE) instanceof Boolean){
                result.setChange(json.getBoolean(IS_CHANGE));
            }
            if(json.has(CARRIER) && !json.isNull(CARRIER) && json.get(CARRIER) instanceof JSONObject){
                result.setCarrier(parseBaseCodeObject(json.getJSONObject(CARRIER)));
            }
            // aircraft may be an object with title and code, or a plain value. The plain form
            // becomes a BaseObjectCode with code "" and the value as its title.
            if(json.has(AIRCRAFT) && !json.isNull(AIRCRAFT) && json.get(AIRCRAFT) instanceof JSONObject){
                result.setAircraft(parseBaseCodeObject(json.getJSONObject(AIRCRAFT)));
            }else if(json.has(AIRCRAFT) && !json.isNull(AIRCRAFT)){
                BaseObjectCode obj = new BaseObjectCode();
                obj.setCode("");
                obj.setTitle(json.getString(AIRCRAFT));
                result.setAircraft(obj);
            }
            if(json.has(PROVIDER) && !json.isNull(PROVIDER) && json.get(PROVIDER) instanceof JSONObject){
                result.setProvider(parseProvider(json.getJSONObject(PROVIDER)));
            }
            // Here class is an object whose name is E, B or F in any case, mapped to 0, 1 and 2.
            // Any other name leaves the class unset. parseFlight reads the same letters from a
            // plain string instead.
            if(json.has(CLASS) && !json.isNull(CLASS) && json.get(CLASS) instanceof JSONObject){
                JSONObject cs = json.getJSONObject(CLASS);
                if(cs.has(NAME) && !cs.isNull(NAME)){
                    String nam = cs.getString(NAME);
                    if(nam.equalsIgnoreCase("E")){
                        result.setFlightClass(0);
                    }
                    if(nam.equalsIgnoreCase("B")){
                        result.setFlightClass(1);
                    }
                    if(nam.equalsIgnoreCase("F")){
                        result.setFlightClass(2);
                    }
                }
            }
            // supplier is a fallback used only when no provider object was read above. It builds a
            // Provider holding just the supplier code, and nothing is set if that code is absent.
            if (result.getProvider() == null && json.has(SUPPLIER) && !json.isNull(SUPPLIER) && json.get(SUPPLIER) instanceof JSONObject) {
                JSONObject supplier = json.getJSONObject(SUPPLIER);

                if (supplier.has(CODE) && !supplier.isNull(CODE)) {
                    Provider provider = new Provider();
                    BaseObjectCode obj = new BaseObjectCode();
                    obj.setCode(supplier.getString(CODE));
                    provider.setSupplier(obj);
                    result.setProvider(provider);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Flight parseFlight(JSONObject json){
        Flight result = new Flight();
        try {
            if(json.has(ID) && !json.isNull(ID)){
                result.setId(json.getString(ID));
            }
            // At flight level class is a plain string, with the same E/B/F to 0/1/2 mapping as in
            // parseSegment. Other values leave the class unset.
            if(json.has(CLASS) && !json.isNull(CLASS)){
                String nam = json.getString(CLASS);
                if(nam.equalsIgnoreCase("E")){
                    result.setFlightClass(0);
                }
                if(nam.equalsIgnoreCase("B")){
                    result.setFlightClass(1);
                }
                if(nam.equalsIgnoreCase("F")){
                    result.setFlightClass(2);
                }
            }
            if(json.has(TYPE) && !json.isNull(TYPE)){
                result.setType(json.getString(TYPE));
            }
            if(json.has(IS_BAGGAGE) && !json.isNull(IS_BAGGAGE) && json.get(IS_BAGGAGE) instanceof Boolean){
                result.setBaggage(json.getBoolean(IS_BAGGAGE));
            }
            if(json.has(IS_REFUND) && !json.isNull(IS_REFUND) && json.get(IS_REFUND) instanceof Boolean){
                result.setRefund(json.getBoolean(IS_REFUND));
            }
            if(json.has(IS_CHANGE) && !json.isNull(IS_CHANGE) && json.get(IS_CHANGE) instanceof Boolean){
                result.setChange(json.getBoolean(IS_CHANGE));
            }
            if(json.has(IS_INNER) && !json.isNull(IS_INNER) && json.get(IS_INNER) instanceof Boolean){
                result.setInner(json.getBoolean(IS_INNER));
            }
            if(json.has(IS_SUPSISIZED) && !json.isNull(IS_SUPSISIZED) && json.get(IS_SUPSISIZED) instanceof Boolean){
                result.setSubsidized(json.getBoolean(IS_SUPSISIZED));
            }
            if(json.has(PROVIDER) && !json.isNull(PROVIDER) && json.get(PROVIDER) instanceof JSONObject){
                result.setProvider(parseProvider(json.getJSONObject(PROVIDER)));
            }
            // Prices come as one object per currency. Only USD, EUR, RUB and UAH are read, each
            // becomes its own Price, and other currencies are ignored.
            if(json.has(PRICE) && !json.isNull(PRICE) && json.get(PRICE) instanceof JSONObject){
                JSONObject price = json.getJSONObject(PRICE);
                if(price.has(USD) && !price.isNull(USD) && price.get(USD) instanceof JSONObject){
                    result.setPriceUSD(parsePrice(price.getJSONObject(USD)));
                }
                if(price.has(EUR) && !price.isNull(EUR) && price.get(EUR) instanceof JSONObject){
                    result.setPriceEUR(parsePrice(price.getJSONObject(EUR)));
                }
                if(price.has(RUB) && !price.isNull(RUB) && price.get(RUB) instanceof JSONObject){
                    result.setPriceRUB(parsePrice(price.getJSONObject(RUB)));
                }
                if(price.has(UAH) && !price.isNull(UAH) && price.get(UAH) instanceof JSONObject){
                    result.setPriceUAH(parsePrice(price.getJSONObject(UAH)));
                }
            }
            // Segments are parsed in array order. Each one gets a transfer time in minutes to the
            // previous segment when both share a direction, and 0 otherwise, including the first
            // segment.
            if(json.has(SEGMENTS) && !json.isNull(SEGMENTS) && json.get(SEGMENTS) instanceof JSONArray){
                JSONArray segments = json.getJSONArray(SEGMENTS);
                ArrayList<Segment> result_segments = new ArrayList<Segment>();
                for(int i = 0; i<segments.length(); i++){
                    JSONObject segment = segments.getJSONObject(i);
                    result_segments.add(parseSegment(segment));
                    if(i>0 && result_segments.get(i-1).getDirection() == result_segments.get(i).getDirection()){
                        // The transfer is this segment's departure minus the previous arrival, in
                        // whole minutes. Arrival at 10:00 and departure at 11:30 give 5400000 ms,
                        // then 5400 s, then 90. Integer division truncates, and overlapping times
                        // give a negative value. The step expects both dates and this segment's
                        // duration to be set; a null there throws NullPointerException, which the
                        // JSONException catch does not handle.
                        long millisDice = (result_segments.get(i).getDeparture().getDate().getTime() - result_segments.get(i-1).getArrival().getDate().getTime())/1000/60;
                        result_segments.get(i).getDuration().setTransfer((int)millisDice);
                    }else{
                        result_segments.get(i).getDuration().setTransfer(0);
                    }
                }
                result.setSegments(result_segments);
            }
            // When the flight-level provider has no supplier, or a supplier with an empty title,
            // the supplier of the first segment's provider is copied in. That may be the code-only
            // supplier built by the segment fallback. Nothing is copied when the flight has no
            // provider at all.
            if (result.getProvider() != null && (result.getProvider().getSupplier() == null || result.getProvider().getSupplier().getTitle() == null || result.getProvider().getSupplier().getTitle().length() == 0) && result.getSegments() != null && result.getSegments().size()>0 && result.getSegments().get(0).getProvider() != null) {
                result.getProvider().setSupplier(result.getSegments().get(0).getProvider().getSupplier());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<Airline> parseAirlines(String response){
        // Public and synchronous. The input is a bare JSON array rather than the success/data
        // envelope. A JSONException partway returns the airlines read so far, and text that is not
        // an array gives an empty list.
        ArrayList<Airline> airlines = new ArrayList<Airline>();
        try {
            JSONArray array = new JSONArray(response);
            for(int i = 0; i<array.length(); i++){
                Airline a = new Airline();
                JSONObject object = array.getJSONObject(i);
                if(object.has(ADDRESS) && !object.isNull(ADDRESS)){
                    a.setAddress(object.getString(ADDRESS));
                }
                if(object.has(PHONE) && !object.isNull(PHONE)){
                    a.setPhone(object.getString(PHONE));
                }
                if(object.has(CHECKIN) && !object.isNull(CHECKIN)){
                    a.setCheckin(object.getString(CHECKIN));
                }
                if(object.has(WIKI) && !object.isNull(WIKI)){
                    a.setWiki(object.getString(WIKI));
                }
                if(object.has(BAGGAGE) && !object.isNull(BAGGAGE)){
                    a.setBaggage(object.getString(BAGGAGE));
                }
                if(object.has(FEEDBACK) && !object.isNull(FEEDBACK)){
                    a.setFeedback(object.getString(FEEDBACK));
                }
                if(object.has(ANIMALS) && !object.isNull(ANIMALS)){
                    a.setAnimals(object.getString(ANIMALS));
                }
                if(object.has(IATA) && !object.isNull(IATA)){
                    a.setIata(object.getString(IATA));
                }
                if(object.has(NAME) && !object.isNull(NAME)){
                    a.setName(object.getString(NAME));
                }
                if(object.has(URL) && !object.isNull(URL)){
                    a.setUrl(object.getString(URL));
                }
                if(object.has(COLOR) && !object.isNull(COLOR)){
                    // The hex color text is prefixed with ff to make an opaque ARGB value. For
                    // example, "1a2b3c" becomes 0xff1a2b3c, which is 4279905084. A non-hex value
                    // throws NumberFormatException, which the JSONException catch does not handle.
                    a.setColor(Long.parseLong("ff"+object.getString(COLOR),16));
                }
                airlines.add(a);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return airlines;
    }

    public static ArrayList<Airport> parseAirportsJson(String response){
        // This is a bare JSON array, like parseAirlines. Every field is optional, and a
        // JSONException partway returns the airports read so far.
        ArrayList<Airport> airports = new ArrayList<Airport>();
        try {
            JSONArray array = new JSONArray(response);
            for(int i = 0; i<array.length(); i++) {
                Airport a = new Airport();
                JSONObject o = array.getJSONObject(i);
                if(o.has(IATA) && !o.isNull(IATA)){
                    a.setIata(o.getString(IATA));
                }
                if(o.has(AIRPORT_NAME_RU) && !o.isNull(AIRPORT_NAME_RU)){
                    a.setNameRu(o.getString(AIRPORT_NAME_RU));
                }
                if(o.has(AIRPORT_NAME_EN) && !o.isNull(AIRPORT_NAME_EN)){
                    a.setNameEn(o.getString(AIRPORT_NAME_EN));
                }
                if(o.has(CITY_NAME) && !o.isNull(CITY_NAME)){
                    a.setCityRu(o.getString(CITY_NAME));
                }
                if(o.has(CITY_NAME_EN) && !o.isNull(CITY_NAME_EN)){
                    a.setCityEn(o.getString(CITY_NAME_EN));
                }
                if(o.has(COUNTRY_NAME_RU) && !o.isNull(COUNTRY_NAME_RU)){
                    a.setCountryRu(o.getString(COUNTRY_NAME_RU));
                }
                if(o.has(COUNTRY_NAME_EN) && !o.isNull(COUNTRY_NAME_EN)){
                    a.setCountryEn(o.getString(COUNTRY_NAME_EN));
                }
                if(o.has(COUNTRY_IATA) && !o.isNull(COUNTRY_IATA)){
                    a.setCountryIata(o.getString(COUNTRY_IATA));
                }
                if(o.has(COUNTRY_IATA) && !o.isNull(COUNTRY_IATA)){
                    a.setCountryIata(o.getString(COUNTRY_IATA));
                }
                // airport_hits is kept only when it parsed as an Integer. A decimal or quoted
                // count leaves hits unset.
                if(o.has(AIRPORT_HITS) && !o.isNull(AIRPORT_HITS) && o.get(AIRPORT_HITS) instanceof Integer){
                    a.setHits(o.getInt(AIRPORT_HITS));
                }
                airports.add(a);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return airports;
    }

    private static Book parseBooking(String response, IRequestDone parent){
        try {
            JSONObject object = new JSONObject(response);
            Book result = null;
            if(object.has(SUCCESS) && !object.isNull(SUCCESS) && object.getBoolean(SUCCESS)){
                if(object.has(DATA) && !object.isNull(DATA) && object.get(DATA) instanceof JSONObject){
                    JSONObject data = object.getJSONObject(DATA);
                    // The book fields may sit directly in data or inside data.book. The nested
                    // object is used when it is an object, and otherwise data itself is passed on.
                    // parseBookJson never returns null, so only a non-success or data-less
                    // response gives null here.
                    if(!(data.has(BOOK) && !data.isNull(BOOK) && data.get(BOOK) instanceof JSONObject)){
                        result = parseBookJson(data, parent);
                    }else {
                        result = parseBookJson(data.getJSONObject(BOOK), parent);
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static BaseObject parseOrdersList(String response, IRequestDone parent){
        BaseObject result = null;
        try {
            JSONObject object = new JSONObject(response);
            if(object.has(SUCCESS) && !object.isNull(SUCCESS) && object.getBoolean(SUCCESS)){
                // An OrdersResponse is returned only for a success with an array data; any other
                // shape gives null and actionOnFail. If an item throws, the loop stops, and the
                // OrdersResponse already assigned to result is returned without setOrders having
                // run.
                if(object.has(DATA) && !object.isNull(DATA) && object.get(DATA) instanceof JSONArray){
                    JSONArray data = object.getJSONArray(DATA);
                    OrdersResponse orders = new OrdersResponse();
                    result = orders;
                    ArrayList<Book> or = new ArrayList<Book>();
                    for(int i = 0; i<data.length(); i++){
                        JSONObject item = data.getJSONObject(i);
                        // parseOrderJson never returns null. It leaves getOrder null when the item
                        // has no order object or when parsing stopped before setOrder, and the
                        // check below depends on that.
                        Book order = parseOrderJson(item);
                        or.add(order);
                        if(parent instanceof Fragment && ((Fragment) parent).getActivity() != null && order.getOrder() != null){
                            // The raw order JSON is cached only when the parent is a Fragment with
                            // an attached activity and the item has an Order.
                            // Other parents get the parsed list without caching.
                            DBManager.insertOrder(new DBHelper(((Fragment) parent).getActivity()).getWritableDatabase(),item.toString(),""+order.getOrder().getId());
                        }
                    }
                    orders.setOrders(or);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Book parseBookJson(JSONObject object, IRequestDone parent){
        // Reads order, flight segments, top-level segments and tickets, in that order, into one
        // Book. Every part is optional. A JSONException outside the tickets block ends parsing,
        // and the outer catch keeps the fields read so far.
        Book result = new Book();
        try {
            if(object.has(ORDER) && !object.isNull(ORDER) && object.get(ORDER) instanceof JSONObject){
                JSONObject order = object.getJSONObject(ORDER);
                Order o = new Order();
                if(order.has(SIG) && !order.isNull(SIG)){
                    o.setSig(order.getString(SIG));
                }
                if(order.has(IS_REAL) && !order.isNull(IS_REAL) && order.get(IS_REAL) instanceof Boolean){
                    // is_real true marks the booking as booked. false leaves the flag alone, and
                    // nothing later in this method sets it to false.
                    if(order.getBoolean(IS_REAL)){
                        result.setBooked(true);
                    }
                }
                if(order.has(ID) && !order.isNull(ID) && order.get(ID) instanceof Integer){
                    o.setId(order.getInt(ID));
                }
                // billing_number is accepted as an Integer or a Long, so numbers beyond the int
                // range still parse, and getLong reads both forms.
                if(order.has(BILLING_NUMBER) && !order.isNull(BILLING_NUMBER) && (order.get(BILLING_NUMBER) instanceof Long || order.get(BILLING_NUMBER) instanceof Integer)){
                    o.setBillingNumber(order.getLong(BILLING_NUMBER));
                }
                if(order.has(EXPIRE) && !order.isNull(EXPIRE)){
                    // expire comes without a zone and is read as UTC+3
                    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ssZ", Locale.getDefault());
                    String data = order.getString(EXPIRE)+"+0300";
                    try {
                        Date d = format.parse(data);
                        result.setExpire(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Each payment becomes a Merchant. form and disabled use getInt and getBoolean,
                // which throw on a wrong type and stop the whole parse, not just that payment.
                if(order.has(PAYMENTS) && !order.isNull(PAYMENTS) && order.get(PAYMENTS) instanceof JSONArray){
                    JSONArray payments = order.getJSONArray(PAYMENTS);
                    ArrayList<Merchant> ms = new ArrayList<Merchant>();
                    for(int i = 0; i<payments.length(); i++){
                        Merchant m = new Merchant();
                        if(payments.getJSONObject(i).has(TYPE) && !payments.getJSONObject(i).isNull(TYPE)){
                            m.setType(payments.getJSONObject(i).getString(TYPE));
                        }
                        if(payments.getJSONObject(i).has(NAME) && !payments.getJSONObject(i).isNull(NAME)){
                            m.setName(payments.getJSONObject(i).getString(NAME));
                        }
                        if(payments.getJSONObject(i).has("form") && !payments.getJSONObject(i).isNull("form")){
                            m.setForm(payments.getJSONObject(i).getInt("form"));
                        }
                        if(payments.getJSONObject(i).has("disabled") && !payments.getJSONObject(i).isNull("disabled")){
                            m.setDisabled(payments.getJSONObject(i).getBoolean("disabled"));
                        }
                        ms.add(m);
                    }
                    o.setMerchants(ms);
                }
                // status may be an object with sign and title, or a plain string, which is then
                // used as the sig only.
                if(order.has(STATUS) && !order.isNull(STATUS) && order.get(STATUS) instanceof JSONObject){
                    JSONObject status = order.getJSONObject(STATUS);
                    Status orderStatus = new Status();
                    if(status.has(SIGN) && !status.isNull(SIGN)){
                        orderStatus.setSig(status.getString(SIGN));
                    }
                    if(status.has(TITLE) && !status.isNull(TITLE)){
                        orderStatus.setTitle(status.getString(TITLE));
                    }
                    // DBManager.insertOrder receives the whole book JSON and the order id. The id
                    // is read above, so it has to stay parsed before this step or the call would
                    // get the default id. With an object status, only a Fragment parent with an
                    // activity leads to this call.
                    if(parent instanceof Fragment && ((Fragment)parent).getActivity() != null){
                        DBManager.insertOrder(new DBHelper(((Fragment) parent).getActivity()).getWritableDatabase(), object.toString(), ""+o.getId());
                    }
                    o.setStatus(orderStatus);
                }
                else {
                    Status s = new Status();
                    if(order.has(STATUS) && !order.isNull(STATUS)){
                        s.setSig(order.getString(STATUS));
                        LogManager.log("SET BOOKED STATUS " +s.getSig());
                    }
                    o.setStatus(s);
                    // With a plain status, a Fragment with an activity or an AppCompatActivity
                    // parent each lead to insertOrder. A parent cannot be both classes, so at most
                    // one call happens. The repeated setStatus calls assign the same object again.
                    if(parent instanceof Fragment && ((Fragment)parent).getActivity()!=null) {
                        DBManager.insertOrder(new DBHelper(((Fragment) parent).getActivity()).getWritableDatabase(), object.toString(), ""+o.getId());
                        o.setStatus(s);
                    }
                    if(parent instanceof AppCompatActivity && parent != null){
                        DBManager.insertOrder(new DBHelper((AppCompatActivity)parent).getWritableDatabase(), object.toString(), ""+o.getId());
                        o.setStatus(s);
                    }
                }
                // Same per-currency reading as in parseFlight: only USD, EUR, RUB and UAH objects
                // become Price values on the order.
                if(order.has(PRICE) && !order.isNull(PRICE) && order.get(PRICE) instanceof JSONObject){
                    JSONObject prices = order.getJSONObject(PRICE);
                    if(prices.has(USD) && !prices.isNull(USD) && prices.get(USD) instanceof JSONObject){
                        o.setPriceUSD(parsePrice(prices.getJSONObject(USD)));
                    }
                    if(prices.has(EUR) && !prices.isNull(EUR) && prices.get(EUR) instanceof JSONObject){
                        o.setPriceEUR(parsePrice(prices.getJSONObject(EUR)));
                    }
                    if(prices.has(RUB) && !prices.isNull(RUB) && prices.get(RUB) instanceof JSONObject){
                        o.setPriceRUB(parsePrice(prices.getJSONObject(RUB)));
                    }
                    if(prices.has(UAH) && !prices.isNull(UAH) && prices.get(UAH) instanceof JSONObject){
                        o.setPriceUAH(parsePrice(prices.getJSONObject(UAH)));
                    }
                }
                // setOrder runs only at the end of this block, so an exception anywhere in the
                // order object leaves the Book without an order.
                result.setOrder(o);
            }
            // Segments may come from flight.segments and then from top-level segments. If both
            // exist, the top-level list replaces the first because setSegments is called again.
            if(object.has(FLIGHT) && !object.isNull(FLIGHT) && object.get(FLIGHT) instanceof JSONObject){
                JSONObject flight = object.getJSONObject(FLIGHT);
                if(flight.has(SEGMENTS) && !flight.isNull(SEGMENTS) && flight.get(SEGMENTS) instanceof JSONArray){
                    JSONArray segments = flight.getJSONArray(SEGMENTS);
                    ArrayList<Segment> segs = new ArrayList<Segment>();
                    for(int i = 0; i<segments.length(); i++){
                        JSONObject item = segments.getJSONObject(i);
                        segs.add(parseSegment(item));
                        // Unlike parseFlight, a segment whose direction differs from the previous
                        // one keeps the transfer it was parsed with, instead of being reset to 0.
                        if(i>0){
                            if(segs.get(i).getDirection() == segs.get(i-1).getDirection()) {
                                long millisDice = (segs.get(i).getDeparture().getDate().getTime() - segs.get(i - 1).getArrival().getDate().getTime()) / 1000 / 60;
                                segs.get(i).getDuration().setTransfer((int) millisDice);
                            }
                        }
                    }
                    result.setSegments(segs);
                }
            }
            if(object.has(SEGMENTS) && !object.isNull(SEGMENTS) && object.get(SEGMENTS) instanceof JSONArray){
                JSONArray segments = object.getJSONArray(SEGMENTS);
                ArrayList<Segment> segs = new ArrayList<Segment>();
                for(int i = 0; i<segments.length(); i++){
                    JSONObject item = segments.getJSONObject(i);
                    segs.add(parseSegment(item));
                    if(i>0){
                        if(segs.get(i).getDirection() == segs.get(i-1).getDirection()) {
                            long millisDice = (segs.get(i).getDeparture().getDate().getTime() - segs.get(i - 1).getArrival().getDate().getTime()) / 1000 / 60;
                            segs.get(i).getDuration().setTransfer((int) millisDice);
                        }
                    }
                }
                result.setSegments(segs);
            }
            // Tickets contribute booking state, receipts, expiry and passengers. A JSONException
            // here is swallowed by the inner catch: the remaining tickets are skipped and the
            // booked flag from this block is not applied, but the Book is still returned.
            if(object.has(TICKETS) && !object.isNull(TICKETS) && object.get(TICKETS) instanceof JSONArray){
                JSONArray tickets = object.getJSONArray(TICKETS);
                try{
                    if(tickets.length()>0) {
                        // booked only while every ticket has a non-empty locator
                        boolean booked = true;
                        for(int i = 0; i<tickets.length(); i++) {
                            JSONObject first = tickets.getJSONObject(i);
                            Flight f = new Flight();
                            f.setSegments(result.getSegments());
                            // The previous value of booked comes last, so the locator of every
                            // ticket is still read. Three tickets with locators "L1", "" and "L3"
                            // give true, false and then false.
                            booked = first.has(LOCATOR) && !first.isNull(LOCATOR) && first.getString(LOCATOR).length()!=0 && booked;
                            if(first.has(DOCUMENTS) && !first.isNull(DOCUMENTS) && first.get(DOCUMENTS) instanceof JSONObject){
                                JSONObject docs = first.getJSONObject(DOCUMENTS);
                                if(docs.has(TICKET_RECEIPT) && !docs.isNull(TICKET_RECEIPT)){
                                    // Every ticket's receipt is appended to the same documents
                                    // list, so several tickets give several entries, in ticket
                                    // order.
                                    result.getDocumets().add(docs.getString(TICKET_RECEIPT));
                                }
                            }
                            if(first.has(AVIA) && !first.isNull(AVIA) && first.get(AVIA) instanceof JSONObject){
                                JSONObject avia = first.getJSONObject(AVIA);
                                // avia.expire replaces the order-level expire read earlier. With
                                // several tickets, the last one that has it wins.
                                if(avia.has(EXPIRE) && !avia.isNull(EXPIRE)){
                                    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ssZ", Locale.getDefault());
                                    String data = avia.getString(EXPIRE)+"+0300";
                                    try {
                                        Date d = format.parse(data);
                                        result.setExpire(d);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Each ticket with passengers replaces the list, so the Book ends up
                            // with the passengers of the last such ticket.
                            if(first.has(PASSENGERS) && !first.isNull(PASSENGERS) && first.get(PASSENGERS) instanceof JSONArray) {
                                JSONArray passengers = first.getJSONArray(PASSENGERS);
                                ArrayList<Passenger> passengers1 = new ArrayList<>();
                                for (int j = 0; j<passengers.length(); j++){
                                    JSONObject passenger = passengers.getJSONObject(j);
                                    Passenger p = new Passenger();
                                    if(passenger.has(NAME) && !passenger.isNull(NAME) && passenger.get(NAME) instanceof JSONObject){
                                        JSONObject name = passenger.getJSONObject(NAME);
                                        if(name.has(FIRST) && !name.isNull(FIRST)){
                                            p.setFirstName(name.getString(FIRST));
                                        }
                                        if(name.has(LAST) && !name.isNull(LAST)){
                                            p.setLastName(name.getString(LAST));
                                        }
                                        if(name.has(MIDDLE) && !name.isNull(MIDDLE)){
                                            p.setMiddleName(name.getString(MIDDLE));
                                        }
                                    }
                                    if(passenger.has(DOCUMENT) && !passenger.isNull(DOCUMENT) && passenger.get(DOCUMENT) instanceof JSONObject){
                                        JSONObject documentType = passenger.getJSONObject(DOCUMENT);
                                        if(documentType.has(TYPE) && !documentType.isNull(TYPE)){
                                            String typeName = documentType.getString(TYPE);
                                            // The type text is lowercased and matched by substring
                                            // in the order shown, and the first match wins.
                                            // Anything unmatched becomes CERTIFICATE, so this path
                                            // never yields OTHER, unlike getIntDocType.
                                            if(typeName.toLowerCase().contains("российский паспорт")){
                                                p.setDocumentType(DOMESTIC);
                                            }else if(typeName.toLowerCase().contains("российский загранпаспорт")){
                                                p.setDocumentType(INTERNATIONAL);
                                            }else if(typeName.toLowerCase().contains("свидетельство")){
                                                p.setDocumentType(BIRTH_CERTIFICATE);
                                            }else {
                                                p.setDocumentType(CERTIFICATE);
                                            }
                                        }
                                        if(documentType.has(NUM) && !documentType.isNull(NUM)){
                                            p.setDocumentNumber(documentType.getString(NUM));
                                        }
                                        if(documentType.has("expire") && !documentType.isNull("expire")){
                                            String s = documentType.getString("expire");
                                            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                                        }
                                    }
                                    if(passenger.has(GENDER) && !passenger.isNull(GENDER)){
                                        String sex = passenger.getString(GENDER);
                                        // Sex is set to 1 whenever gender is present and becomes 2
                                        // only when the text contains the substring below. Without
                                        // gender the field is not set at all.
                                        p.setSex(1);
                                        if(sex.toLowerCase().contains("женский")){
                                            p.setSex(2);
                                        }
                                    }
                                    if(passenger.has(BIRTHDATE) && !passenger.isNull(BIRTHDATE)){
                                        String s = passenger.getString(BIRTHDATE);
                                        // Birthdates here use dd.MM.yyyy with the default locale,
                                        // unlike the yyyy-MM-dd form in parsePassengers. A bad
                                        // value is logged and left unset.
                                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                                        try {
                                            Date d= format.parse(s);
                                            p.setBirthday(d);
                                        } catch (ParseException e){
                                            e.printStackTrace();
                                        }
                                    }
                                    if(passenger.has(CITIZENSHIP) && !passenger.isNull(CITIZENSHIP)){
                                        String s = passenger.getString(CITIZENSHIP);
                                        p.setCitizenship(s);
                                    }
                                    passengers1.add(p);
                                }
                                result.setPassengers(passengers1);
                            }
                        }
                        // Only a true result is written. A missing locator therefore cannot undo
                        // an earlier is_real true, and a Book without tickets keeps whatever
                        // is_real gave.
                        if(booked) {
                            result.setBooked(booked);
                        }
                    }
                } catch (JSONException e) {

                }
            }
        } catch (JSONException e) {
        }
        return result;
    }

    public static Book parseOrderJson(JSONObject object){
        // Public, and used for each item of an orders list. Without an order object it returns an
        // empty Book, and on a JSONException it returns what it has. It never returns null and
        // never lets a JSONException escape.
        Book result = new Book();
        try {
            if(!(object.has(ORDER) && !object.isNull(ORDER) && object.get(ORDER) instanceof JSONObject)){
                LogManager.log("! contains order" + object.toString());
                return result;
            }
            JSONObject order = object.getJSONObject(ORDER);
            Order o = new Order();
            if(order.has(SIG) && !order.isNull(SIG)){
                o.setSig(order.getString(SIG));
            }
            // billing_number is accepted as an Integer or a Long, as in parseBookJson. It is
            // logged before it is stored.
            if(order.has(BILLING_NUMBER) &&  !order.isNull(BILLING_NUMBER) && (order.get(BILLING_NUMBER) instanceof Long || order.get(BILLING_NUMBER) instanceof Integer)){
                LogManager.log("parse order", "SET BILLING NUMBER " + order.getLong(BILLING_NUMBER));
                o.setBillingNumber(order.getLong(BILLING_NUMBER));
            }
            // Each insurance keeps price only when it is an Integer, and title is optional. The
            // list replaces any insurances on the Order.
            if(order.has(INSURANCES) && !order.isNull(INSURANCES) && order.get(INSURANCES) instanceof JSONArray){
                JSONArray insures = order.getJSONArray(INSURANCES);
                ArrayList<Insurance> ins = new ArrayList<Insurance>();
                for(int i = 0; i<insures.length(); i++){
                    Insurance in = new Insurance();
                    JSONObject insurance = insures.getJSONObject(i);
                    if(insurance.has(PRICE) && !insurance.isNull(PRICE) && insurance.get(PRICE) instanceof Integer){
                        in.setPrice(insurance.getInt(PRICE));
                    }
                    if(insurance.has(TITLE) && !insurance.isNull(TITLE)){
                        in.setTitle(insurance.getString(TITLE));
                    }
                    ins.add(in);
                }
                o.setInsurances(ins);
            }
            if(order.has(ID) && !order.isNull(ID) && order.get(ID) instanceof Integer){
                o.setId(order.getInt(ID));
            }
            // A plain string status is used for both sig and title here, whereas parseBookJson
            // sets only the sig.
            if(order.has(STATUS) && !order.isNull(STATUS) && order.get(STATUS) instanceof JSONObject){
                JSONObject status = order.getJSONObject(STATUS);
                Status orderStatus = new Status();
                LogManager.log(status.toString());
                if(status.has(SIGN) && !status.isNull(SIGN)){
                    orderStatus.setSig(status.getString(SIGN));
                    LogManager.log("SET SIG " + orderStatus.getSig());
                }
                if(status.has(TITLE) && !status.isNull(TITLE)){
                    orderStatus.setTitle(status.getString(TITLE));
                    LogManager.log("SET TITLE " + orderStatus.getTitle());
                }
                o.setStatus(orderStatus);
            }
            else {
                Status orderStatus = new Status();
                if(order.has(STATUS) && !order.isNull(STATUS)){
                    orderStatus.setSig(order.getString(STATUS));
                    orderStatus.setTitle(order.getString(STATUS));
                }
                o.setStatus(orderStatus);
            }
            if(order.has(PRICE) && !order.isNull(PRICE) && order.get(PRICE) instanceof JSONObject){
                JSONObject prices = order.getJSONObject(PRICE);
                if(prices.has(USD) && !prices.isNull(USD) && prices.get(USD) instanceof JSONObject){
                    o.setPriceUSD(parsePrice(prices.getJSONObject(USD)));
                }
                if(prices.has(EUR) && !prices.isNull(EUR) && prices.get(EUR) instanceof JSONObject){
                    o.setPriceEUR(parsePrice(prices.getJSONObject(EUR)));
                }
                if(prices.has(RUB) && !prices.isNull(RUB) && prices.get(RUB) instanceof JSONObject){
                    o.setPriceRUB(parsePrice(prices.getJSONObject(RUB)));
                }
                if(prices.has(UAH) && !prices.isNull(UAH) && prices.get(UAH) instanceof JSONObject){
                    o.setPriceUAH(parsePrice(prices.getJSONObject(UAH)));
                }
            }
            // Every ticket must hold an avia object. getJSONObject throws otherwise, which ends
            // parsing before setOrder and leaves the Book without an order, so parseOrdersList
            // skips insertOrder for that item.
            if(order.has(TICKETS) && !order.isNull(TICKETS) && order.get(TICKETS) instanceof JSONArray){
                JSONArray avia = order.getJSONArray(TICKETS);
                for (int i = 0; i<avia.length(); i++){
                    JSONObject avia_json = avia.getJSONObject(i).getJSONObject(AVIA);
                    // With several tickets the last expire that parses wins, since each one
                    // overwrites the previous value.
                    if(avia_json.has(EXPIRE) && !avia_json.isNull(EXPIRE)){
                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ssZ", Locale.getDefault());
                        String data = avia_json.getString(EXPIRE)+"+0300";
                        try {
                            Date d = format.parse(data);
                            result.setExpire(d);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Here documents is an array of objects that carry url, unlike the single
                    // ticket_receipt field read in parseBookJson. Each url is appended and logged.
                    if(avia_json.has(DOCUMENTS) && !avia_json.isNull(DOCUMENTS) && avia_json.get(DOCUMENTS) instanceof JSONArray){
                        JSONArray documents = avia_json.getJSONArray(DOCUMENTS);
                        for(int i1 = 0; i1< documents.length(); i1++){
                            JSONObject d = documents.getJSONObject(i1);
                            if(d.has(URL) && !d.isNull(URL)){
                                result.getDocumets().add(d.getString(URL));
                                LogManager.log("ADD DOCUMENT " + d.getString(URL));
                            }
                        }
                    }
                    // Passengers are read from the first ticket only. The passenger count below is
                    // overwritten by every ticket, so it reflects the last ticket that has a
                    // passengers array.
                    if(i==0){
                        if(avia_json.has(PASSENGERS) && !avia_json.isNull(PASSENGERS) && avia_json.get(PASSENGERS) instanceof JSONArray) {
                            JSONArray passengers = avia_json.getJSONArray(PASSENGERS);
                            ArrayList<Passenger> passengers1 = new ArrayList<>();
                            for (int j = 0; j<passengers.length(); j++){
                                JSONObject passenger = passengers.getJSONObject(j);
                                Passenger p = new Passenger();
                                if(passenger.has(NAME) && !passenger.isNull(NAME) && passenger.get(NAME) instanceof JSONObject){
                                    JSONObject name = passenger.getJSONObject(NAME);
                                    if(name.has(FIRST) && !name.isNull(FIRST)){
                                        p.setFirstName(name.getString(FIRST));
                                    }
                                    if(name.has(LAST) && !name.isNull(LAST)){
                                        p.setLastName(name.getString(LAST));
                                    }
                                    if(name.has(MIDDLE) && !name.isNull(MIDDLE)){
                                        p.setMiddleName(name.getString(MIDDLE));
                                    }
                                }
                                if(passenger.has(DOCUMENT) && !passenger.isNull(DOCUMENT) && passenger.get(DOCUMENT) instanceof JSONObject){
                                    JSONObject documentType = passenger.getJSONObject(DOCUMENT);
                                    if(documentType.has(TYPE) && !documentType.isNull(TYPE)){
                                        String typeName = documentType.getString(TYPE);
                                        // This uses the same lowercase substring matching as
                                        // parseBookJson: the first match wins and unmatched text
                                        // becomes CERTIFICATE.
                                        if(typeName.toLowerCase().contains("российский паспорт")){
                                            p.setDocumentType(DOMESTIC);
                                        }else if(typeName.toLowerCase().contains("российский загранпаспорт")){
                                            p.setDocumentType(INTERNATIONAL);
                                        }else if(typeName.toLowerCase().contains("свидетельство")){
                                            p.setDocumentType(BIRTH_CERTIFICATE);
                                        }else {
                                            p.setDocumentType(CERTIFICATE);
                                        }
                                    }
                                    if(documentType.has(NUM) && !documentType.isNull(NUM)){
                                        p.setDocumentNumber(documentType.getString(NUM));
                                    }
                                    if(documentType.has("expire") && !documentType.isNull("expire")){
                                        String s = documentType.getString("expire");
                                        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                                    }
                                }
                                if(passenger.has(GENDER) && !passenger.isNull(GENDER)){
                                    String sex = passenger.getString(GENDER);
                                    p.setSex(1);
                                    if(sex.toLowerCase().contains("женский")){
                                        p.setSex(2);
                                    }
                                }
                                if(passenger.has(BIRTHDATE) && !passenger.isNull(BIRTHDATE)){
                                    String s = passenger.getString(BIRTHDATE);
                                    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                                    try {
                                        Date d= format.parse(s);
                                        p.setBirthday(d);
                                    } catch (ParseException e){
                                        e.printStackTrace();
                                    }
                                }
                                if(passenger.has(CITIZENSHIP) && !passenger.isNull(CITIZENSHIP)){
                                    String s = passenger.getString(CITIZENSHIP);
                                    p.setCitizenship(s);
                                }
                                passengers1.add(p);
                            }
                            result.setPassengers(passengers1);
                        }
                    }
                    // Segments from every ticket are appended to one list. Transfer times are
                    // computed only between segments of the same ticket, so the first segment of
                    // each later ticket keeps the transfer it was parsed with.
                    if(avia_json.has(FLIGHT) && !avia_json.isNull(FLIGHT) && avia_json.get(FLIGHT) instanceof JSONObject){
                        JSONObject flight = avia_json.getJSONObject(FLIGHT);
                        if(flight.has(SEGMENTS) && !flight.isNull(SEGMENTS) && flight.get(SEGMENTS) instanceof JSONArray){
                            JSONArray segments = flight.getJSONArray(SEGMENTS);
                            ArrayList<Segment> segs = new ArrayList<Segment>();
                            for(int i1 = 0; i1< segments.length(); i1++){
                                JSONObject segment = segments.getJSONObject(i1);
                                segs.add(parseSegment(segment));
                                if (i1 > 0) {
                                    if (segs.get(i1).getDirection() == segs.get(i1 - 1).getDirection()) {
                                        long millisDice = (segs.get(i1).getDeparture().getDate().getTime() - segs.get(i1 - 1).getArrival().getDate().getTime()) / 1000 / 60;
                                        segs.get(i1).getDuration().setTransfer((int) millisDice);
                                    }
                                }
                            }
                            result.getSegments().addAll(segs);
                        }
                    }
                    if(avia_json.has(PASSENGERS) && !avia_json.isNull(PASSENGERS) && avia_json.get(PASSENGERS) instanceof JSONArray){
                        JSONArray passengers = avia_json.getJSONArray(PASSENGERS);
                        result.setPassengersCount(passengers.length());
                    }
                }
                // Fallback for when no ticket supplied segments: the top-level segments array is
                // used instead.
                if(result.getSegments().size() == 0) {
                    if (object.has(SEGMENTS) && !object.isNull(SEGMENTS) && object.get(SEGMENTS) instanceof JSONArray) {
                        JSONArray segments = object.getJSONArray(SEGMENTS);
                        ArrayList<Segment> segs = new ArrayList<Segment>();
                        for (int i = 0; i < segments.length(); i++) {
                            segs.add(parseSegment(segments.getJSONObject(i)));
                            if (i > 0) {
                                if (segs.get(i).getDirection() == segs.get(i - 1).getDirection()) {
                                    long millisDice = (segs.get(i).getDeparture().getDate().getTime() - segs.get(i - 1).getArrival().getDate().getTime()) / 1000 / 60;
                                    segs.get(i).getDuration().setTransfer((int) millisDice);
                                }
                            }
                        }
                        result.getSegments().addAll(segs);
                    }
                }
                // Sorted with SegmentsDirectionComparator after all tickets are read, so the final
                // order follows that comparator rather than the ticket order.
                Collections.sort(result.getSegments(), new SegmentsDirectionComparator());
            }
            // Runs when tickets is absent or not an array. It also runs after the ticket block if
            // that still produced no segments, but then it repeats the same top-level lookup and
            // adds nothing new.
            if(result.getSegments().size() == 0) {
                if (object.has(SEGMENTS) && !object.isNull(SEGMENTS) && object.get(SEGMENTS) instanceof JSONArray) {
                    JSONArray segments = object.getJSONArray(SEGMENTS);
                    ArrayList<Segment> segs = new ArrayList<Segment>();
                    for (int i = 0; i < segments.length(); i++) {
                        segs.add(parseSegment(segments.getJSONObject(i)));
                        if (i > 0) {
                            if (segs.get(i).getDirection() == segs.get(i - 1).getDirection()) {
                                long millisDice = (segs.get(i).getDeparture().getDate().getTime() - segs.get(i - 1).getArrival().getDate().getTime()) / 1000 / 60;
                                segs.get(i).getDuration().setTransfer((int) millisDice);
                            }
                        }
                    }
                    result.getSegments().addAll(segs);
                    Collections.sort(result.getSegments(), new SegmentsDirectionComparator());
                }
            }
            // The order is attached last, so a JSONException anywhere above means the returned
            // Book has no order.
            result.setOrder(o);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static UniversalObject parsePay(String response) {
        UniversalObject result = null;
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                if(json.has(DATA) && !json.isNull(DATA) && json.get(DATA) instanceof JSONObject){
                    JSONObject data = json.getJSONObject(DATA);
                    // redirect_url is preferred, and redirect.url is used otherwise. A redirect
                    // value that is not an object throws and the result is null, as is a success
                    // without either form.
                    if(data.has(REDIRECT_URL) && !data.isNull(REDIRECT_URL)){
                        result = new UniversalObject();
                        result.setString(data.getString(REDIRECT_URL));
                    }
                    else if(data.has("redirect") && !data.isNull("redirect")){
                        JSONObject redirect = data.getJSONObject("redirect");
                        if(redirect.has(URL) && !redirect.isNull(URL)){
                            result = new UniversalObject();
                            result.setString(redirect.getString(URL));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static ArrayList<BaseObject> parseGetAdditionalProducts(String response) {
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<BaseObject> result = null;
            // Success gives a list even when data is absent or empty, so an empty list is a valid
            // answer. A non-success gives null and actionOnFail.
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                result = new ArrayList<BaseObject>();
                // data, when present, must be an object, and each of the three keys must be an
                // array. Flight insurances, then medical insurances, then other products are
                // appended in that order into one flat list.
                if(json.has(DATA) && !json.isNull(DATA)){
                    JSONObject data = json.getJSONObject(DATA);
                    if(data.has("flight_insurances") && !data.isNull("flight_insurances")){
                        JSONArray flightInsurances = data.getJSONArray("flight_insurances");
                        for(int i = 0; i<flightInsurances.length(); i++){
                            JSONObject item = flightInsurances.getJSONObject(i);
                            result.add(parseAdditionalProduct(item));
                        }
                    }
                    if(data.has("medical_insurances") && !data.isNull("medical_insurances")){
                        JSONArray medicalInsurances = data.getJSONArray("medical_insurances");
                        for(int i = 0; i<medicalInsurances.length(); i++){
                            JSONObject item = medicalInsurances.getJSONObject(i);
                            result.add(parseAdditionalProduct(item));
                        }
                    }
                    if(data.has(ADDITIONAL_PRODUCTS) && !data.isNull(ADDITIONAL_PRODUCTS)){
                        JSONArray products = data.getJSONArray(ADDITIONAL_PRODUCTS);
                        for(int i = 0; i<products.length(); i++){
                            JSONObject item = products.getJSONObject(i);
                            result.add(parseAdditionalProduct(item));
                        }
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one product from any of the three arrays. Every field is optional, but a field of the
     * wrong JSON type throws, and through parseGetAdditionalProducts that becomes a
     * RuntimeException.
     */
    private static AdditionalProduct parseAdditionalProduct(JSONObject jo) throws JSONException {
        AdditionalProduct a = new AdditionalProduct();
        if(jo.has("type") && !jo.isNull("type")){
            a.setType(jo.getString("type"));
        }
        if(jo.has(ID) && !jo.isNull(ID)){
            a.setId(jo.getString(ID));
        }
        if(jo.has(CODE) && !jo.isNull(CODE)){
            a.setCode(jo.getString(CODE));
        }
        if(jo.has(PROVIDER) && !jo.isNull(PROVIDER)){
            a.setProvider(jo.getString(PROVIDER));
        }
        if(jo.has("auto_select") && !jo.isNull("auto_select")){
            a.setAutoSelect(jo.getBoolean("auto_select"));
        }
        if(jo.has("tariff_name") && !jo.isNull("tariff_name")){
            a.setTariffName(jo.getString("tariff_name"));
        }
        if(jo.has(STATUS) && !jo.isNull(STATUS)){
            a.setStatus(jo.getString(STATUS));
        }
        if(jo.has("texts") && !jo.isNull("texts")){
            a.setTexts(parseTexts(jo.getJSONObject("texts")));
        }
        if(jo.has(AMOUNT) && !jo.isNull(AMOUNT)){
            a.setAmount(parseAdditionalProductAmount(jo.getJSONObject(AMOUNT)));
        }
        if(jo.has(PASSENGERS) && !jo.isNull(PASSENGERS)){
            a.setPassengers(parseAdditionalProductPassengers(jo.getJSONArray(PASSENGERS)));
        }
        if(jo.has("restrictions") && !jo.isNull("restrictions")){
            a.setRestrictions(parseAdditionalProductRestrictions(jo.getJSONArray("restrictions")));
        }
        return a;
    }

    /**
     * Each passenger's id is read with getInt, and its amount and name reuse the amount and name
     * helpers below. Missing fields are left unset, and a wrong-typed one throws out of the whole
     * product list.
     */
    private static ArrayList<AdditionalProductPassenger> parseAdditionalProductPassengers(JSONArray passengers) throws JSONException {
        ArrayList<AdditionalProductPassenger> result = new ArrayList<AdditionalProductPassenger>();
        for(int i = 0; i<passengers.length(); i++){
            JSONObject item = passengers.getJSONObject(i);
            AdditionalProductPassenger p = new AdditionalProductPassenger();
            if(item.has(ID) && !item.isNull(ID)){
                p.setId(item.getInt(ID));
            }
            if(item.has(AMOUNT) && !item.isNull(AMOUNT)){
                p.setAmount(parseAdditionalProductAmount(item.getJSONObject(AMOUNT)));
            }
            if(item.has(NAME) && !item.isNull(NAME)){
                p.setName(parsePasengerName(item.getJSONObject(NAME)));
            }
            if(item.has(STATUS) && !item.isNull(STATUS)){
                p.setStatus(item.getString(STATUS));
            }
            if(item.has("is_booking_available") && !item.isNull("is_booking_available")){
                p.setBookingAvailable(item.getBoolean("is_booking_available"));
            }
            result.add(p);
        }
        return result;
    }

    /**
     * Each name part is optional and copied as text. An empty name object gives a PassengerName
     * with nothing set.
     */
    private static PassengerName parsePasengerName(JSONObject jo) throws JSONException {
        PassengerName result = new PassengerName();
        if(jo.has(FIRST) && !jo.isNull(FIRST)){
            result.setFirstName(jo.getString(FIRST));
        }
        if(jo.has(LAST) && !jo.isNull(LAST)){
            result.setLastName(jo.getString(LAST));
        }
        if(jo.has(MIDDLE) && !jo.isNull(MIDDLE)){
            result.setMiddleName(jo.getString(MIDDLE));
        }
        return result;
    }

    /**
     * Restrictions are kept as raw type and value strings, without interpretation, in array order.
     */
    private static ArrayList<AdditionalProductRestriction> parseAdditionalProductRestrictions(JSONArray restrictions) throws JSONException {
        ArrayList<AdditionalProductRestriction> result = new ArrayList<AdditionalProductRestriction>();
        for(int i = 0; i<restrictions.length(); i++){
            JSONObject res = restrictions.getJSONObject(i);
            AdditionalProductRestriction restriction = new AdditionalProductRestriction();
            if(res.has(TYPE) && !res.isNull(TYPE)){
                restriction.setType(res.getString(TYPE));
            }
            if(res.has("value") && !res.isNull("value")){
                restriction.setValue(res.getString("value"));
            }
            result.add(restriction);
        }
        return result;
    }

    /**
     * price goes through getInt. currency and price_type are kept as text and are not checked
     * against each other or against the flight prices.
     */
    private static AdditionalProductAmount parseAdditionalProductAmount(JSONObject jo) throws JSONException {
        AdditionalProductAmount amount = new AdditionalProductAmount();
        if(jo.has("price_type") && !jo.isNull("price_type")){
            amount.setPriceType(jo.getString("price_type"));
        }
        if(jo.has("currency") && !jo.isNull("currency")){
            amount.setCurrency(jo.getString("currency"));
        }
        if(jo.has(PRICE) && !jo.isNull(PRICE)){
            amount.setPrice(jo.getInt(PRICE));
        }
        return amount;
    }

    /**
     * name, description and details are copied as text and each is optional. A texts value that is
     * not an object throws in the caller's getJSONObject.
     */
    private static AdditionalProductTexts parseTexts(JSONObject jo) throws JSONException {
        AdditionalProductTexts texts = new AdditionalProductTexts();
        if(jo.has(NAME) && !jo.isNull(NAME)){
            texts.setName(jo.getString(NAME));
        }
        if(jo.has("description") && !jo.isNull("description")){
            texts.setDescription(jo.getString("description"));
        }
        if(jo.has("details") && !jo.isNull("details")){
            texts.setDetails(jo.getString("details"));
        }
        return texts;
    }

    /**
     * Only the success flag is read. true gives a UniversalObject with bool true, and anything
     * else, including malformed JSON, gives null.
     */
    private static BaseObject parseBase(String response) {
        UniversalObject result = null;
        try {
            JSONObject json = new JSONObject(response);
            if(json.has(SUCCESS) && !json.isNull(SUCCESS) && json.getBoolean(SUCCESS)){
                result = new UniversalObject();
                result.setBool(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Document type codes stored on Passenger. parsePassengers compares against them to choose
     * which name fields to read, and OTHER serves only there, as the marker for passengers that
     * are skipped.
     */
    private static final int DOMESTIC = 0;
    private static final int INTERNATIONAL = 1;
    private static final int BIRTH_CERTIFICATE = 2;
    private static final int CERTIFICATE = 3;
    private static final int OTHER = 4;

    /**
     * Maps a server document code to the constants above by exact, case-sensitive match. Each type
     * accepts one or two Latin letters plus one escaped code, and anything else, including
     * lowercase letters, gives OTHER. The only caller passes getString output, so type is never
     * null here.
     */
    private static int getIntDocType(String type){
        switch (type){
            case "C":
            case "\u041f\u041d":
                return DOMESTIC;
            case "P":
            case "\u0417\u041f":
                return INTERNATIONAL;
            case "B":
            case "F":
            case "\u0421\u0420":
                return BIRTH_CERTIFICATE;
            case "A":
            case "\u0417\u0417":
                return CERTIFICATE;
            default:
                return OTHER;
        }
    }
}
