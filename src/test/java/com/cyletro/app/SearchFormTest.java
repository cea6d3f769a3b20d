/*
 * Drives MainActivity under Robolectric through the search form, its sheets, the results page and
 * the history. Each test seeds the searches table through DBManager, so the form starts pre-filled
 * from the newest saved search, then starts the activity, taps views looked up by id name, drains
 * the main looper after every tap, and reads back texts, toasts, the visible fragment and the
 * results WebView's last loaded URL. Dates are offsets from the current time, and the expected
 * texts and URLs format them the same way the app does. Waits on lists and prices poll for up to
 * five seconds.
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.lk.fragments.AuthorizationFragment;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.main.activities.WebViewActivity;
import com.cyletro.app.modules.main.fragments.SearchFragment;
import com.cyletro.app.modules.search_params.CriteriaToUrlHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search form, its city, date and passenger sheets, the results page, the route title's sheet, the history. */
public class SearchFormTest extends AppTestBase {

    /**
     * Prefix of every results URL; the assertions append the query built from adults, children,
     * infants, class letter and segments.
     */
    private static final String RESULTS = "https://webview.flight-booking.example/avia/results/";
    /**
     * Set by start(); form(), screen(), resultsUrl() and shown() all read it, so every test calls
     * start() before using them.
     */
    private MainActivity main;

    /** A leg from "CODE City" to "CODE City" in n days, back in `back` days (0: one way). */
    private static Criteria leg(String from, String to, int n, int back) {
        Criteria c = new Criteria();
        c.setFrom(place(from));
        c.setTo(place(to));
        // A negative n gives a date already passed, which some tests use to keep the form from
        // pre-filling the date.
        c.setDateTo(days(n));
        // A back of 0 or less leaves the return date unset, so the leg is one way.
        if (back > 0) c.setDateBack(days(back));
        c.setAdultsCount(1);
        return c;
    }

    private static Destination place(String codeAndCity) {
        Destination d = new Destination();
        // The text is split as a three-letter code, one separator and the name: "MOW Москва" gives
        // code "MOW" and name "Москва"; anything shorter than four characters throws from
        // substring.
        d.setCode(codeAndCity.substring(0, 3));
        d.setName(codeAndCity.substring(4));
        // The city repeats the destination's code and name, and the country is an empty object
        // rather than null.
        d.setCity(new BaseObjectCode());
        d.getCity().setCode(d.getCode());
        d.getCity().setTitle(d.getName());
        d.setCountry(new BaseObjectCode());
        return d;
    }

    private static Date days(int n) {
        // The long literal makes the product long, so large n cannot overflow int; days(10) is now
        // plus 864,000,000 ms.
        return new Date(System.currentTimeMillis() + n * 86_400_000L);
    }

    /** A search as the form saves it (a user's searches are more than a millisecond apart). */
    private static void save(Criteria... legs) {
        // Letting time pass before each insert gives successive save() calls increasing search
        // times, so history order follows call order.
        runFor(5);
        // All legs go into one insert, so several legs make one multi-leg search rather than
        // several searches.
        DBManager.insertSearch(db(), new ArrayList<>(Arrays.asList(legs)));
    }

    private static SQLiteDatabase db() {
        // A new helper on the application context on each call; tests use it both to seed searches
        // and to count them afterwards.
        return new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private void start() {
        // setup() runs the activity through create, start and resume; idle() then runs what those
        // steps posted, so the form is filled before any assertion.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private View form() {
        // requireView throws if the fragment has no view yet, which is one more reason form() is
        // only valid after start().
        return main.newSearchFragmet.requireView();
    }

    private View screen() {
        // Lookups from the decor view cover the whole window, including views outside the form
        // such as the results WebView and the route title.
        return main.getWindow().getDecorView();
    }

    private static void idle() {
        // Robolectric's paused main looper holds posted work until it is idled; without this,
        // clicks and loads would not yet show in the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, String id) {
        // Every click is followed by idle(), so the next lookup sees the screen the click led to.
        findById(root, id).performClick();
        idle();
    }

    private static String text(View root, String id) {
        return ((TextView) findById(root, id)).getText().toString();
    }

    private static String day(Date d) {
        // Only the day and month name are compared, against the part of the form's date text
        // before its first comma.
        return new SimpleDateFormat("dd MMMM").format(d);
    }

    private static String dm(Date d) {
        // The date format of the results URL's segments, such as 05.03.2030.
        return new SimpleDateFormat("dd.MM.yyyy").format(d);
    }

    private static List<TextView> texts(View root) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<TextView> out = new ArrayList<>();
        // isShown keeps only views visible along with all their ancestors, so hidden labels inside
        // a row or sheet are not counted.
        for (View v : all) if (v instanceof TextView && v.isShown()) out.add((TextView) v);
        return out;
    }

    private String resultsUrl() {
        WebView wv = (WebView) findById(screen(), "wv_result");
        // Null when the results WebView is missing or hidden, so a test fails rather than reading
        // a URL the page no longer shows.
        return wv != null && wv.isShown() ? shadowOf(wv).getLastLoadedUrl() : null;
    }

    private Fragment shown() {
        // The fragment visible in the activity's main container; null when none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible() && f.getId() == R.id.container) return f;
        return null;
    }

    private static String row(RecyclerView rv, int n) {
        // The holder is null while row n is not laid out; the row then reads as empty, which keeps
        // a waitFor polling.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        StringBuilder sb = new StringBuilder();
        if (h != null) for (TextView t : texts(h.itemView)) sb.append(t.getText()).append(' ');
        return sb.toString();
    }

    /** Types the term into the open city sheet and taps row n once the server's list holds it. */
    private static void pickCity(String term, int n) {
        ((EditText) findById(topRoot(), "et_search")).setText(term);
        RecyclerView rv = (RecyclerView) findById(topRoot(), "rv_airports");
        // The match ignores case, so "SVO" or "Екатер" is found inside the row's texts; the term
        // labels the failure if the list never shows it.
        assertTrue(term, waitFor(() -> row(rv, n).toLowerCase().contains(term.toLowerCase()), 5000));
        // The tap happens only once the row shows the typed term, so a row left from the list
        // before typing is never picked.
        rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        idle();
    }

    private static boolean pricesShown(View sheet) {
        // Matches a price with a thousands separator of comma, space or no-break space, such as
        // "12 345"; a price under 1000 would not count, and any match means the calendar's prices
        // have loaded.
        for (TextView t : texts(findById(sheet, "calendar"))) if (t.getText().toString().matches("\\d+[,\\s\u00a0]\\d{3}")) return true;
        return false;
    }

    // ------------------------------------------------------------------ searches

    @Test
    public void formSearchShowsResultsAndIsSaved() {
        // A return 17 days ahead is still in the future, so both dates are pre-filled along with
        // the cities.
        save(leg("MOW Москва", "AER Сочи", 10, 17));
        start();
        assertEquals("Москва, MOW", text(form(), "tv_city_from")); // the last search, pre-filled
        // Swapping the airports and clearing the return date turn the seeded round trip into the
        // one-way AER to MOW search the URL asserts.
        click(form(), "iv_replace_airports");
        click(form(), "iv_clear_back_date");
        click(form(), "tv_search");
        // Everything from the device_id parameter on is cut before comparing.
        assertEquals(RESULTS + "adt=1&chd=0&inf=0&class=e&segments[0][0][from]=AER&segments[0][0][to]=MOW&segments[0][0][date]="
                + dm(days(10)) + "&sort[by]=price&sort[direction]=asc&page[number]=1&page[limit]=100/?channel_token=YOUR_CHANNEL_TOKEN",
                resultsUrl().replaceAll("&device_id=.*", ""));
        assertEquals("Сочи → Москва", text(screen(), "tv_title_search"));
        // The seeded search plus the one just run.
        assertEquals(2, DBManager.getSearches(db()).size());
    }

    @Test
    public void cityIsPickedFromWhatIsTyped() {
        save(leg("LED Петербург", "MOW Москва", 5, 0));
        start();
        click(form(), "rl_from");
        RecyclerView rv = (RecyclerView) findById(topRoot(), "rv_airports");
        // Before anything is typed the sheet holds a list of ten items.
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10, 5000)); // built-in list
        pickCity("SVO", 1); // Sheremetyevo is in Moscow, the other end: refused
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_airport_equals_error), ShadowToast.getTextOfLatestToast());
        // Row 0 is taken once it shows the partial name typed.
        pickCity("Екатер", 0);
        click(form(), "rl_to");
        pickCity("Новосиб", 0);
        assertEquals("Екатеринбург, SVX", text(form(), "tv_city_from"));
        assertEquals("Новосибирск, OVB", text(form(), "tv_city_to"));
    }

    @Test
    public void datesArePickedOnThePriceCalendar() {
        save(leg("MOW Москва", "AER Сочи", -2, 0)); // the date has passed: the form keeps the cities only
        start();
        click(form(), "rl_date_to");
        View sheet = topRoot();
        // The outbound prices must load before a day is tapped.
        assertTrue(waitFor(() -> pricesShown(sheet), 5000));
        tapDay(days(3));
        assertEquals("Обратно", text(sheet, "tv_title")); // the return step, with the prices of the way back
        assertTrue(waitFor(() -> pricesShown(sheet), 5000));
        tapDay(days(9));
        assertEquals(day(days(9)), text(form(), "tv_date_back").split(",")[0]);
        // Opening the return date again and tapping tv_back_ticket clears the return, so the field
        // shows its placeholder.
        click(form(), "rl_date_back");
        click(topRoot(), "tv_back_ticket");
        assertEquals("Обратно", text(form(), "tv_date_back"));
        assertEquals(day(days(3)), text(form(), "tv_date_to").split(",")[0]);
    }

    @Test
    public void passengersAndClassGoIntoTheResultsUrl() {
        save(leg("MOW Москва", "LED Петербург", 5, 0));
        start();
        click(form(), "rl_passengers");
        View sheet = topRoot();
        // One tap on each plus, on business class, then close: 1 adult becomes 2 adults, 1 child
        // and 1 infant, 4 in all.
        for (String id : new String[] {"rl_plus_adults", "rl_plus_kids", "rl_plus_infants", "cb_business", "iv_close_dialog"}) click(sheet, id);
        assertEquals("4, бизнес", text(form(), "tv_pas_count"));
        click(form(), "tv_search");
        // The counts and the business class letter b lead the query.
        assertTrue(resultsUrl().startsWith(RESULTS + "adt=2&chd=1&inf=1&class=b&"));
    }

    @Test
    public void resultsPageAndThePagesTheSiteLeadsTo() {
        save(leg("MOW Москва", "LED Петербург", 5, 0));
        start();
        click(form(), "tv_search");
        WebView wv = (WebView) findById(screen(), "wv_result");
        // The WebView client is called directly as if the site had started loading its orders
        // page.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, "https://www.travel-tickets.example/account/orders", null);
        idle();
        assertTrue(shown() instanceof AuthorizationFragment); // signed out: the sign-in form
        // Back to the new-search screen before the next page start.
        main.choiseSearchFragment();
        idle();
        // The site's root page leads back to the new-search screen.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, "https://www.travel-tickets.example/", null);
        idle();
        assertEquals(MainActivity.SCREEN_NEW_SEARCH, main.getCurrentFragment());
        // a page opened in the in-app browser that leads to results comes back as the results screen
        main.startActivityFromUrl("https://www.travel-tickets.example/news/summer-sale");
        // startActivityFromUrl starts the in-app browser for a result; its intent is reused to
        // build that activity by hand.
        Intent browser = shadowOf(main).getNextStartedActivityForResult().intent;
        WebViewActivity wa = Robolectric.buildActivity(WebViewActivity.class, browser).setup().get();
        // The first fragment's view is taken as the page's WebView.
        WebView page = (WebView) wa.getSupportFragmentManager().getFragments().get(0).getView();
        String link = RESULTS + "adt=1&chd=0&inf=0&class=e&segments[0][0][from]=MOW&segments[0][0][to]=KZN&segments[0][0][date]=01.03.2030/";
        shadowOf(page).getWebViewClient().onPageStarted(page, link, null);
        // A results link started in the browser finishes it.
        assertTrue(wa.isFinishing());
        // The browser's result is handed to main by hand, since the two activities were built
        // separately.
        shadowOf(main).receiveResult(browser, shadowOf(wa).getResultCode(), shadowOf(wa).getResultIntent());
        idle();
        // The results screen loads exactly the link the browser met.
        assertEquals(link, resultsUrl());
    }

    @Test
    public void routeTitleChangesTheSearch() {
        save(leg("MOW Москва", "LED Петербург", 10, 17));
        start();
        click(form(), "tv_search");
        // Tapping the route title opens a sheet that edits the current search.
        click(screen(), "ll_search_title");
        View sheet = topRoot();
        click(sheet, "rl_date_to");
        tapDay(days(4));
        tapDay(days(6)); // the calendar's return step: no second one after it
        // No fragment is registered under that tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("selectDateBackDialog"));
        click(sheet, "iv_replace_airports");
        click(sheet, "tv_search");
        // Out and back go into one group as segments [0][0] and [0][1], after the swap LED to MOW
        // on day 4 and MOW to LED on day 6.
        assertTrue(resultsUrl().startsWith(RESULTS + "adt=1&chd=0&inf=0&class=e&segments[0][0][from]=LED&segments[0][0][to]=MOW&segments[0][0][date]="
                + dm(days(4)) + "&segments[0][1][from]=MOW&segments[0][1][to]=LED&segments[0][1][date]=" + dm(days(6)) + "&"));
        assertEquals("Петербург → Москва", text(screen(), "tv_title_search"));
        // rl_search returns to the form, which now holds the search run from the title sheet.
        click(screen(), "rl_search");
        assertEquals("Петербург, LED", text(form(), "tv_city_from")); // the form follows
        assertEquals("Петербург → Москва", text(findById(form(), "ll_search_history"), "tv_destination")); // newest first
    }

    @Test
    public void historyTabRepeatsAFutureSearchOnly() {
        save(leg("MOW Москва", "LED Петербург", -5, 0));
        // One past search and one future one; the future one is newer.
        save(leg("AER Сочи", "SVX Екатеринбург", 6, 0));
        start();
        click(screen(), "rl_history");
        ListView lv = (ListView) findById(screen(), "lv_searches");
        assertEquals(3, lv.getCount()); // a day header, then the newest search first
        assertEquals("Сегодня", ((List<?>) lv.getItemAtPosition(0)).get(0));
        // Position 2 is the older search, whose date has passed, so it is refused with a toast.
        lv.performItemClick(null, 2, 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.date_passed), ShadowToast.getTextOfLatestToast());
        // Position 1 is the newer, future search, which is run again.
        lv.performItemClick(null, 1, 0);
        idle();
        assertTrue(shown() instanceof SearchFragment);
        assertEquals("Сочи → Екатеринбург", text(screen(), "tv_title_search"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void anEmptyFieldIsRefusedWithTheFormsOwnMessage() {
        save(leg("MOW Москва", "LED Петербург", -3, 0)); // a date that has passed is not pre-filled
        start();
        assertEquals("Когда", text(form(), "tv_date_to"));
        click(form(), "tv_search");
        // The form refuses the search with this message instead of opening results.
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.SCREEN_NEW_SEARCH, main.getCurrentFragment());
        // Only the seeded search is stored: a refused search is not saved.
        assertEquals(1, DBManager.getSearches(db()).size());
    }

    @Test
    public void passengerLimits() {
        // Nothing is seeded, so the sheet starts at its defaults of one adult.
        start();
        click(form(), "rl_passengers");
        View sheet = topRoot();
        // Infants stop at 1 while there is one adult.
        for (int i = 0; i < 2; i++) click(sheet, "rl_plus_infants");
        assertEquals("1", text(sheet, "tv_infants_cnt")); // no more infants than adults
        // Children stop at 5, with 1 adult and 1 infant making 7.
        for (int i = 0; i < 6; i++) click(sheet, "rl_plus_kids");
        assertEquals("5", text(sheet, "tv_kids_cnt"));
        for (int i = 0; i < 4; i++) click(sheet, "rl_plus_adults");
        assertEquals("3", text(sheet, "tv_adults_cnt")); // 9 in all
        for (int i = 0; i < 2; i++) click(sheet, "rl_minus_kids");
        // After two children are removed, 3 adults and 3 children leave room for infants up to 3,
        // again 9 in all.
        for (int i = 0; i < 3; i++) click(sheet, "rl_plus_infants");
        assertEquals("3", text(sheet, "tv_infants_cnt"));
        click(sheet, "rl_minus_adults"); // fewer adults take the infants down with them
        assertEquals("2", text(sheet, "tv_infants_cnt"));
        // Adults stop at 1, however many minus taps follow.
        for (int i = 0; i < 3; i++) click(sheet, "rl_minus_adults");
        assertEquals("1", text(sheet, "tv_adults_cnt"));
    }

    @Test
    public void resultsUrlRules() {
        start();
        Criteria c = leg("LED Петербург", "KGD Калининград", 3, 0);
        c.setClassType(Criteria.CLASS_PREMIUM);
        // "R/" stands as the base URL, so the built URL starts with it.
        CriteriaToUrlHelper helper = new CriteriaToUrlHelper(new ArrayList<>(Arrays.asList(c)), "R/", main);
        // The premium class becomes the letter w.
        assertTrue(helper.getUrlFromCriteria().startsWith("R/adt=1&chd=0&inf=0&class=w&segments[0][0][from]=LED&"));
        assertEquals("f", helper.getClassLetterFromInt(Criteria.CLASS_FIRST));
        SharedPrefManager.setString(main, "TOKEN", "t0k"); // signed in: the session goes along
        assertTrue(helper.getUrlFromCriteria().contains("/?channel_token=YOUR_CHANNEL_TOKEN&auth_token=t0k"));
    }

    @Test
    public void complexRouteTakesUpToThreeLegs() {
        // A round trip with a return 9 days out.
        save(leg("MOW Москва", "IST Стамбул", 5, 9));
        start();
        // Adds a second leg and switches the form to the multi-leg list.
        click(form(), "rl_add_segment");
        ViewGroup legs = (ViewGroup) findById(form(), "ll_multi_criteria");
        assertEquals(2, legs.getChildCount());
        assertEquals("Стамбул, IST", text(legs.getChildAt(1), "tv_city_from")); // goes on from where the first lands
        click(legs.getChildAt(1), "tv_add_segment");
        assertEquals(3, legs.getChildCount());
        // At three legs no leg shows the add button.
        for (int i = 0; i < 3; i++) assertFalse(findById(legs.getChildAt(i), "tv_add_segment").isShown());
        click(legs.getChildAt(2), "tv_remove_segment");
        assertEquals(2, legs.getChildCount());
        // The same control that added a leg switches back to the simple route.
        click(form(), "rl_add_segment"); // back to a simple route
        assertTrue(findById(form(), "ll_one_criteria").isShown());
        assertEquals("Обратно", text(form(), "tv_date_back")); // the first leg lost its return
    }

    @Test
    public void historyHasDayHeadersLegsInOrderAndTheFormShowsFiveSearches() {
        // Five searches from Moscow, saved one per call in this order.
        for (String to : new String[] {"KZN Казань", "OVB Новосибирск", "KRR Краснодар", "UFA Уфа", "AER Сочи"}) save(leg("MOW Москва", to, 9, 0));
        save(leg("LED Петербург", "KGD Калининград", 4, 0));
        // Moving the LED search's time back one day puts it under the "Вчера" header.
        db().execSQL("UPDATE searches SET search_time = search_time - ? WHERE airport_from_code = 'LED'", new Object[] {86_400_000L});
        // One search of three legs, the newest of all.
        save(leg("MOW Москва", "IST Стамбул", 5, 0), leg("IST Стамбул", "TBS Тбилиси", 8, 0), leg("TBS Тбилиси", "MOW Москва", 12, 0));
        start();
        ViewGroup strip = (ViewGroup) findById(form(), "ll_search_history");
        assertEquals(1 + 5 * 2, strip.getChildCount()); // five cards between spacers
        // Child 1 is the first card after the leading spacer, the three-leg search.
        strip.getChildAt(1).performClick(); // the newest one, searched again
        idle();
        assertTrue(resultsUrl().contains("[0][0][from]=MOW&segments[0][0][to]=IST&segments[0][0][date]=" + dm(days(5))
                + "&segments[0][1][from]=IST&segments[0][1][to]=TBS"));
        click(screen(), "rl_history");
        ListView lv = (ListView) findById(screen(), "lv_searches");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Each row is built from the adapter rather than read from the ListView, which only
            // creates the rows it lays out; header rows carry tv_date.
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(text(row, findById(row, "tv_date") != null ? "tv_date" : "tv_destination"));
        }
        // Six searches fall under today, while the form's strip holds five cards.
        assertEquals(Arrays.asList("Сегодня", "MOW → IST, IST → TBS, TBS → MOW", "Москва → Сочи", "Москва → Уфа", "Москва → Краснодар",
                "Москва → Новосибирск", "Москва → Казань", "Вчера", "Петербург → Калининград"), rows);
    }
}
