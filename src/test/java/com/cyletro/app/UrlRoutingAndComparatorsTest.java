/*
 * Checks that ParseManager.parse hands each canned reply, sent under a URL built as its caller
 * builds it, to the parser meant for that URL: a recording IRequestDone keeps whatever comes back,
 * and each expectation accepts only the type or value that parser produces. The single-object and
 * list routes are parsed with the list flag off and on, then polled until all have a result or 20
 * seconds pass, and every mismatch is reported at once. The test then checks literal parts of the
 * Urls constants that other code matches on. A second test orders seeded airlines and hand-built
 * flights, codes, books and date prices with each comparator and asserts the order of one key per
 * element.
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import com.cyletro.app.app.Urls;
import com.cyletro.app.comparators.BaseCodeByNameComparator;
import com.cyletro.app.comparators.BookComparator;
import com.cyletro.app.comparators.DatePriceByPriceComparator;
import com.cyletro.app.comparators.DatePriceComparator;
import com.cyletro.app.comparators.FlightsPriceComparator;
import com.cyletro.app.dataclasses.AdditionalProduct;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.dataclasses.Banner;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.DatePrice;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Login;
import com.cyletro.app.dataclasses.Order;
import com.cyletro.app.dataclasses.OrdersResponse;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.dataclasses.Price;
import com.cyletro.app.dataclasses.Region;
import com.cyletro.app.dataclasses.Rule;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.ParseManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The orders of the comparators and the app.Urls constants against ParseManager's first-match routing. */
public class UrlRoutingAndComparatorsTest extends AppTestBase {

    /** Replies (org.json reads single quotes) that only the meant parser, of it and the branches before it, turns into the expected result. */
    private static final String OFFER = "{success:true,data:{content:'C'}}", TEMPLATE = "{success:true,data:{template:'T'}}",
            BOOKING = "{success:true,data:{order:{id:7}}}", REDIRECT = "{success:true,data:{redirect_url:'R'}}",
            USER_ID = "{success:true,data:{user_id:'U'}}", AUTH = "{success:true,data:{auth_token:'A'}}",
            NO_ORDERS = "{success:true,data:[]}", HIT = "{success:true,data:{token:'H'}}",
            MESSAGE = "{success:true,data:{message:'M'}}", FAILED = "{success:false,data:{message:'M'}}",
            EMAIL = "{success:true,data:{email:'E'}}", REFUSED = "{success:false}", HOTEL = "{success:true,data:{hs:'HS'}}",
            AIRPORTS = "{success:true,data:[{name:'N',iata:'LED'}]}", REGIONS = "{success:true,data:{provider:'p',regions:[{name:'R'}]}}",
            FLIGHTS = "{success:true,data:[{id:'F',provider:{supplier:{title:'S'}}}]}", RULES = "{success:true,data:{rules:{x:[{text:'t'}]}}}",
            PASSENGERS = "{success:true,data:[{id:'1'}]}", PRODUCTS = "{success:true,data:{additional_products:[{id:'p'}]}}",
            BANNERS = "{success:true,data:[{is_active:1}]}", PRICES = "{success:true,data:{m:[{date:'2030-01-02',price:5}]}}";

    /**
     * One expectation; the parse outcome lands in got through whichever callback ParseManager
     * calls: an object, a list or a failure code.
     */
    private static final class Route implements IRequestDone {
        final String url, reply, expected;
        final Predicate<Object> check;
        /**
         * Volatile because the callbacks may set it on another thread while the test thread polls
         * it.
         */
        volatile Object got;

        Route(String url, String reply, String expected, Predicate<Object> check) {
            // RequestManager.addParamsToUrl: the callbacks, and so ParseManager, see the versioned URL
            this.url = url + (url.contains("?") ? "&" : "?") + "v=1.0-1";
            this.reply = reply;
            this.expected = expected;
            this.check = check;
        }

        @Override public void actionAfterParse(BaseObject o, String tag) { got = o; }
        @Override public void actionAfterParse(ArrayList<BaseObject> list, String tag) { got = list; }
        /**
         * The failure is kept as an Integer, which fails() compares with 800.
         */
        @Override public void actionOnFail(int code, String tag) { got = code; }
        /**
         * The raw response is ignored, so got stays null until a parse result or failure arrives.
         */
        @Override public void actionAfterResponse(String response, String tag) { }
    }

    private static Route text(String url, String reply, String s) {
        // An exact class match rather than instanceof, so a UniversalObject subclass from another
        // parser does not pass; its string must equal s.
        return new Route(url, reply, "text " + s, o -> o != null && o.getClass() == UniversalObject.class && s.equals(((UniversalObject) o).getString()));
    }

    private static Route flag(String url, String reply, boolean b) {
        // A bare flag has the boolean and no string, which tells it apart from a text result with
        // the same class.
        return new Route(url, reply, "bare flag " + b, o -> o != null && o.getClass() == UniversalObject.class
                && ((UniversalObject) o).isBool() == b && ((UniversalObject) o).getString() == null);
    }

    private static Route is(String url, String reply, Class<?> c) {
        // Passes any instance of c, subclasses included.
        return new Route(url, reply, c.getSimpleName(), c::isInstance);
    }

    private static Route fails(String url, String reply) {
        // equals on the expected 800 is false for a null got as well as for any object result.
        return new Route(url, reply, "failure 800", o -> Integer.valueOf(800).equals(o));
    }

    private static Route listOf(String url, String reply, Class<?> c) {
        // The list must be non-empty and its first element an instance of c.
        return new Route(url, reply, "list of " + c.getSimpleName(),
                o -> o instanceof List && !((List<?>) o).isEmpty() && c.isInstance(((List<?>) o).get(0)));
    }

    @Test
    public void eachUrlAsItsCallerBuildsItReachesItsOwnParser() {
        // Single-object routes, parsed below with the list flag off.
        List<Route> single = Arrays.asList(
                text(Urls.CMS_OFFER_PAGE + "&lang=ru", OFFER, "C"),
                text(Urls.INSURANCE_RULES + "?lang=ru", TEMPLATE, "T"),
                is(Urls.BOOK, BOOKING, Book.class),
                is(Urls.BOOK_INFO + "billing_number=100&sig=s", BOOKING, Book.class),
                text(Urls.PAY, REDIRECT, "R"),
                text(Urls.REGISTER, USER_ID, "U"), text(Urls.CONFIRM_REGISTRATION, USER_ID, "U"),
                text(Urls.RESTORE_PASSWORD, USER_ID, "U"), text(Urls.LOGOUT, USER_ID, "U"), text(Urls.SAVE_PASSWORD, USER_ID, "U"),
                is(Urls.LOGIN, AUTH, Login.class),
                is(Urls.GET_ORDERS + "auth_token=t&page=1", NO_ORDERS, OrdersResponse.class),
                text(Urls.GET_HIT_TOKEN + "tid=T1", HIT, "H"),
                text(Urls.SOCIAL_LOGIN + "social_network=vkontakte&access_token=a", AUTH, "A"),
                flag(Urls.SOCIAL_EMAIL_BINDING + "social_network_name=vk&social_network=vkontakte&user_id=1&user_email=a@b.c", MESSAGE, true),
                flag(Urls.EMAIL_BINDING + "user_email=a@b.c&auth_token=t", MESSAGE, true),
                // parseBase is the e-mail binding's twin on success; the failure tells them apart
                flag(Urls.ADD_PASSENGER + "auth_token=t&first_name=A", MESSAGE, true), fails(Urls.ADD_PASSENGER + "auth_token=t", FAILED),
                flag(Urls.EDIT_PASSENGER + "auth_token=t&id=1&first_name=A", MESSAGE, true), fails(Urls.EDIT_PASSENGER + "auth_token=t&id=1", FAILED),
                flag(Urls.REMOVE_PASSENGER + "auth_token=t&id=1", MESSAGE, true), fails(Urls.REMOVE_PASSENGER + "auth_token=t&id=2", FAILED),
                text(Urls.GET_USER_INFO + "auth_token=t", EMAIL, "E"),
                // parseAddProduct only needs success: a message rules out the empty-reply parser, a data array the social login
                flag(Urls.ADD_PRODUCTS, MESSAGE, false), flag(Urls.ADD_PRODUCTS, NO_ORDERS, false),
                flag(Urls.REMOVE_PRODUCTS, MESSAGE, false), flag(Urls.REMOVE_PRODUCTS, NO_ORDERS, false),
                is(Urls.PROFILE_INFO + "?partner=AKV4", REFUSED, ErrorObject.class),
                text(Urls.FIND_ORDER + "?email=a@b.c&partner=YOUR_PARTNER_ID", USER_ID, "U"),
                text(Urls.MARKETING_SUBSCRIBE + "?partner=AKV4&email=a@b.c&page_name=NOTIFICATIONS_SETTINGS", USER_ID, "U"),
                text(Urls.MARKETING_UNSUBSCRIBE + "?partner=AKV4&email=a@b.c&page_name=NOTIFICATIONS_SETTINGS", USER_ID, "U"),
                text(Urls.DELETE_ACCOUNT, USER_ID, "U"),
                text(Urls.HOTEL_VIEW + "id=1", HOTEL, "HS"));
        // List routes, parsed below with the list flag on.
        List<Route> lists = Arrays.asList(
                listOf(Urls.GET_AIRPORTS + "part=%D0%9C%D0%BE%D1%81&lang=ru", AIRPORTS, Destination.class),
                listOf(Urls.HOTEL_DESTINATION + "part=sochi&lang=ru", REGIONS, Region.class),
                listOf(Urls.SEARCH + "adt=1&chd=0&inf=0&class=e&segments[0][from]=MOW&segments[0][to]=LED"
                        + "&segments[0][date]=01.02.2030&lang=ru&channel_token=YOUR_CHANNEL_TOKEN", FLIGHTS, Flight.class),
                listOf(Urls.SEARCH_RESULT + "sro=abc", FLIGHTS, Flight.class),
                listOf(Urls.SEARCH_RESULT + "sro=abc", "{\"success\":true,\"data\":[{\"id\":\"1\"}]}", Flight.class), // no provider
                listOf(Urls.RULES + "tid=T1&lang=ru", RULES, Rule.class),
                listOf(Urls.GET_PASSENGERS + "auth_token=t", PASSENGERS, Passenger.class),
                listOf(Urls.GET_PRODUCTS + "billing_number=100&signature=s", PRODUCTS, AdditionalProduct.class),
                listOf(Urls.BANNER_LIST, BANNERS, Banner.class),
                listOf(Urls.GET_PRICES + "?departure_airport_iata_code=MOW&arrival_airport_iata_code=LED&calendar_date_start=2030-01-01"
                        + "&calendar_date_end=2030-03-01&channel_token=YOUR_CHANNEL_TOKEN", PRICES, DatePrice.class),
                fails(Urls.GET_PRICES + "?departure_airport_iata_code=MOW", "<html>502</html>")); // a server's error page

        for (Route r : single) ParseManager.parse(r, r.url, r.reply, false);
        for (Route r : lists) ParseManager.parse(r, r.url, r.reply, true);
        List<Route> all = new ArrayList<>(single);
        all.addAll(lists);
        // The result of the wait is not asserted; a route still without a result shows up below as
        // got null.
        waitFor(() -> all.stream().allMatch(r -> r.got != null), 20000);
        StringBuilder wrong = new StringBuilder();
        for (Route r : all) {
            // Every mismatch is gathered first, so one failure lists all misrouted URLs.
            if (!r.check.test(r.got)) wrong.append("\n").append(r.url).append(": expected ").append(r.expected).append(", got ").append(r.got);
        }
        assertEquals("misrouted:" + wrong, 0, wrong.length());

        // the literal parts the screens dispatch on (MenuFragment, NotificationsSettingsFragment)
        assertTrue(Urls.PROFILE_INFO.contains("profile/info") && Urls.DELETE_ACCOUNT.contains("user/delete"));
        // The subscribe URL must not contain "unsubscribe", or a contains check for the
        // unsubscribe path would match both.
        assertTrue(Urls.MARKETING_SUBSCRIBE.contains("subscribe") && !Urls.MARKETING_SUBSCRIBE.contains("unsubscribe"));
        assertTrue(Urls.MARKETING_UNSUBSCRIBE.contains("unsubscribe"));
        // PriceSubscriptionManager appends "/<id>"
        assertFalse(Urls.PRICE_SUBSCRIPTIONS.endsWith("/") || Urls.PRICE_SUBSCRIPTIONS.contains("?"));
    }

    @Test
    public void comparatorsGiveTheOrdersTheirCallersRelyOn() {
        // DBManager.getAirlinesForView: one upper-case header per first letter, whatever the names' case
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Clearing first leaves only the four rows inserted here.
        DBManager.clearAirlines(db);
        for (String name : new String[] {"brussels", "Azul", "aeroflot", "Belavia"}) {
            // Only the names differ; iata and phone are the same for every row.
            db.execSQL("INSERT INTO airlines (iata, name, phone) VALUES ('XX', ?, '1')", new Object[] {name});
        }
        List<String> shown = new ArrayList<>();
        // Entries that are not Airline objects are the letter headers, marked with '#'.
        for (Object o : DBManager.getAirlinesForView(db)) shown.add(o instanceof Airline ? ((Airline) o).getName() : "#" + o);
        // Names in either case sort together under one upper-case header per first letter.
        assertEquals(Arrays.asList("#A", "aeroflot", "Azul", "#B", "Belavia", "brussels"), shown);

        // SearchFragment / FiltersContentFragment: the first flight is the cheapest; no price goes last
        assertEquals(Arrays.asList(100, 200, 300, null), sorted(Arrays.asList(flight(300), flight(null), flight(100), flight(200)),
                new FlightsPriceComparator(), f -> f.getPrice() == null ? null : f.getPrice().getAmount()));
        // UIManager filter rows: by the shown title, ignoring case; no title goes last
        assertEquals(Arrays.asList("Внуково", "домодедово", "Шереметьево", null), sorted(Arrays.asList(code("Шереметьево"), code(null),
                code("домодедово"), code("Внуково")), new BaseCodeByNameComparator(), BaseObjectCode::getTitle));
        // DBManager.getOrders: newest order (highest id) first; a book without an order goes last
        assertEquals(Arrays.asList(9, 7, 5, null), sorted(Arrays.asList(book(5), book(null), book(9), book(7)),
                new BookComparator(), b -> b.getOrder() == null ? null : b.getOrder().getId()));
        // ViewPagerCalendarView.findMinPrice takes index min(4, size - 1) as the fifth cheapest
        List<DatePrice> prices = Arrays.asList(day(3, 500), day(1, 100), day(5, 300), day(2, 600), day(4, 200), day(6, 400));
        // Sorted by price the six values run 100 to 600, and index 4, which is min(4, 5), holds
        // 500.
        assertEquals(Integer.valueOf(500), sorted(prices, new DatePriceByPriceComparator(), DatePrice::getPrice).get(4));
        // ViewPagerCalendarView.initMonthPrices: by date, so each month is one run
        List<DatePrice> days = Arrays.asList(day(40, 1), day(3, 2), day(35, 4), day(1, 5));
        // Days of the year 1, 3, 35 and 40 carry prices 5, 2, 4 and 1, so date order gives 5, 2,
        // 4, 1.
        assertEquals(Arrays.asList(5, 2, 4, 1), sorted(days, new DatePriceComparator(), DatePrice::getPrice));
    }

    private static <T, K> List<K> sorted(List<T> items, Comparator<T> comparator, Function<T, K> key) {
        // Sorting a copy leaves the fixed-size Arrays.asList inputs in their given order.
        List<T> copy = new ArrayList<>(items);
        copy.sort(comparator);
        List<K> keys = new ArrayList<>();
        for (T t : copy) keys.add(key.apply(t));
        return keys;
    }

    private static Flight flight(Integer amount) {
        Flight f = new Flight();
        // A null amount leaves the flight with no price object.
        if (amount != null) {
            Price p = new Price();
            p.setAmount(amount);
            f.setPriceRUB(p);
        }
        return f;
    }

    private static BaseObjectCode code(String title) {
        BaseObjectCode c = new BaseObjectCode();
        c.setTitle(title);
        return c;
    }

    private static Book book(Integer id) {
        Book b = new Book();
        // A null id leaves the book without an order.
        if (id != null) {
            Order o = new Order();
            o.setId(id);
            b.setOrder(o);
        }
        return b;
    }

    private static DatePrice day(int dayOfYear2030, int price) {
        // The deprecated Date constructor counts years from 1900 and months from 0, so this is
        // January 2030, and a day past the month's end rolls over: day 35 is 4 February.
        DatePrice d = new DatePrice(new Date(130, 0, dayOfYear2030));
        d.setPrice(price);
        return d;
    }
}
