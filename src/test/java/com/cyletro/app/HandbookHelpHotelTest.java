/*
 * Drives MainActivity and the handbook activities through Robolectric by clicking views found by
 * their resource id names, then checks the intents, texts and saved searches that follow. The
 * private helpers look a view up in the topmost window that shows it, click it and call runFor
 * before the next lookup, so each step works on what the previous click left on screen. Activities
 * started by a click do not run by themselves: next takes the last started intent from the
 * starting activity's shadow, checks its target class and builds that activity from the same
 * intent. The hotel tests read back searches stored through DBManager, and the rating tests seed
 * the launch counter in SharedPrefManager before MainActivity is built.
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Region;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.handbook.activities.AirlineActivity;
import com.cyletro.app.modules.handbook.activities.AirlinesActivity;
import com.cyletro.app.modules.handbook.activities.QuestionActivity;
import com.cyletro.app.modules.handbook.activities.QuestionsCategoryActivity;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.main.fragments.HotelSearchFragment;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Handbook (airlines, questions), about us, the help tab, the rating prompt, hotel search, error dialogs. */
public class HandbookHelpHotelTest extends AppTestBase {

    /**
     * Robolectric's application context, used here for string resources, system services and the
     * database helper.
     */
    private static Context app() { return RuntimeEnvironment.getApplication(); }

    private static MainActivity main() {
        // setup() takes a fresh MainActivity through create, start and resume on each call, so the
        // rating tests that call main several times count as several launches.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(50);
        return a;
    }

    /** The shown view id in the topmost window that has one (a dialog shown from onCreate lies under the activity's window). */
    private static View find(String id) {
        List<View> roots = windowRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View x = findById(roots.get(i), id);
            // A match that is not shown, such as a view in a hidden fragment, does not end the
            // search; the next lower window is tried instead.
            if (x != null && x.isShown()) return x;
        }
        return null;
    }

    private static View v(String id) {
        View x = find(id);
        // Failing here names the missing id, which a later cast or click on null would not.
        assertNotNull("no view " + id, x);
        return x;
    }

    /**
     * runFor follows every click, so a dialog or screen the click opens is in place before the
     * test looks again.
     */
    private static void click(String id) { v(id).performClick(); runFor(50); }

    private static String text(String id) { return ((TextView) v(id)).getText().toString(); }

    /** Clicks the row of list that shows text (the row, not its label, takes clicks). */
    private static void clickRow(String list, String text) {
        clickRow(v(list), text);
        runFor(50);
    }

    /** The activity a started last (cls), built and shown. */
    private static <T extends Activity> T next(Activity a, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only intents
        // started after this one, and a click that started nothing fails here with the class name.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Building from the same intent gives the new activity the extras the click put there,
        // such as the chosen airline or question.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Reads only the rows the RecyclerView has laid out as children, not the adapter's full
        // count, and every row, letter headers included, must hold a tv_name.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return out;
    }

    private static AirlinesActivity airlines(Intent intent) {
        return Robolectric.buildActivity(AirlinesActivity.class, intent).setup().get();
    }

    // ------------------------------------------------------------------ handbook

    @Test
    public void airlinesFromTheHandbookAreSearchedAndOpened() {
        MainActivity m = main();
        drawer(m, "Справочник");
        runFor(100);
        // The handbook screen lists its entries in ll_container; the label is read from resources,
        // so the test follows whatever string the app shows.
        clickRow("ll_container", app().getString(R.string.handbook_airlines));
        AirlinesActivity list = next(m, AirlinesActivity.class);
        ((EditText) v("et_search")).setText("аэро");
        runFor(100);
        // Exactly one row remains, so the filtered list shows no letter header above the match.
        assertEquals(List.of("Аэрофлот"), rows((RecyclerView) v("rv_airlines")));
        clickRow("rv_airlines", "Аэрофлот");
        AirlineActivity page = next(list, AirlineActivity.class);
        assertEquals("+7 000 000-00-01", text("tv_phone"));
        // The wiki row starts a VIEW intent whose data is an article address built from the
        // airline's name; the call row then starts one whose data is a tel: URI of the shown
        // phone.
        click("rl_wiki");
        Intent web = shadowOf(page).getNextStartedActivity();
        // Joining action and data with a space checks both in one assertion.
        assertEquals(Intent.ACTION_VIEW + " https://ru.wikipedia.org/wiki/Аэрофлот", web.getAction() + " " + web.getDataString());
        click("rl_call");
        assertEquals("tel:+7 000 000-00-01", shadowOf(page).getNextStartedActivity().getData().toString());
    }

    @Test
    public void airlineListHasLetterHeadersDropsSparseRowsAndPicksForBonusCards() {
        airlines(new Intent(app(), AirlinesActivity.class));
        RecyclerView rv = (RecyclerView) v("rv_airlines");
        // Unfiltered, the list starts with a letter header and then the airlines under that
        // letter, in alphabetical order.
        assertEquals(List.of("A", "Air Astana", "Air France"), rows(rv).subList(0, 3));
        ((EditText) v("et_search")).setText("georgian"); // name and code only: not listed
        runFor(100);
        // An empty list also means no header is left, since headers appear only above matching
        // airlines.
        assertTrue(rows(rv).isEmpty());
        ((EditText) v("et_search")).setText("su"); // by code too
        runFor(100);
        assertEquals(List.of("Аэрофлот"), rows(rv));

        // With IS_PASSENGER set the activity acts as a picker: a tapped row finishes it with
        // RESULT_OK and the Airline under AIRLINE, instead of opening the airline page.
        AirlinesActivity picker = airlines(new Intent(app(), AirlinesActivity.class).putExtra("IS_PASSENGER", true));
        ((EditText) v("et_search")).setText("S7");
        runFor(100);
        clickRow("rv_airlines", "S7 Airlines");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("S7", ((Airline) shadowOf(picker).getResultIntent().getParcelableExtra("AIRLINE")).getIata());
    }

    @Test
    public void questionsOpenFromTheHandbookWithTheirAnswers() {
        MainActivity m = main();
        drawer(m, "Справочник");
        runFor(100);
        clickRow("ll_container", app().getString(R.string.category_one));
        QuestionsCategoryActivity list = next(m, QuestionsCategoryActivity.class);
        // The first category holds five questions; counted through the adapter, so rows not yet
        // laid out still count.
        assertEquals(5, ((RecyclerView) v("rv_questions")).getAdapter().getItemCount());
        clickRow("rv_questions", app().getString(R.string.category_one_question_one));
        next(list, QuestionActivity.class);
        assertEquals(app().getString(R.string.category_one_question_one), text("tv_question"));
        // The answer goes into the WebView through loadDataWithBaseURL, so the shadow's last
        // loaded data is the answer string itself.
        assertEquals(app().getString(R.string.category_one_answer_one),
                shadowOf((WebView) v("wv_answer")).getLastLoadDataWithBaseURL().data);
    }

    // ------------------------------------------------------------------ about us, help

    @Test
    public void aboutUsEntriesOpenThePagesAndTheDialer() {
        MainActivity m = main();
        drawer(m, "О нас");
        runFor(100);
        click("tv_call");
        Intent call = shadowOf(m).getNextStartedActivity();
        // The phone entry starts ACTION_DIAL, which opens the dialer with the number rather than
        // placing the call.
        assertEquals(Intent.ACTION_DIAL + " tel:+70000000000", call.getAction() + " " + call.getDataString());
        click("ll_telegram");
        assertEquals("https://t.me/ticket_office", shadowOf(m).getNextStartedActivity().getDataString());
    }

    @Test
    public void helpTabOpensFaqSupportAndFindOrder() {
        main();
        // The help tab is reopened before each entry because each entry replaces it with its own
        // screen; FAQ and support both load into wv_content and differ only by the
        // showFeedbackForm query.
        click("rl_help");
        click("rl_faq");
        assertTrue(shadowOf((WebView) v("wv_content")).getLastLoadedUrl().contains("/usefuldata/faq"));
        click("rl_help");
        click("rl_support");
        assertTrue(shadowOf((WebView) v("wv_content")).getLastLoadedUrl().contains("/usefuldata/faq?showFeedbackForm=1"));
        click("rl_help");
        click("rl_find_order");
        // Find order opens a native screen whose title is checked, not a web page.
        assertEquals("Найти заказ", text("tv_title"));
    }

    // ------------------------------------------------------------------ rating

    @Test
    public void ratingPromptOnTheFourthLaunchLeadsToTheStore() {
        // Seeding the counter at 3 makes this launch the fourth, the one that shows the prompt;
        // the two taps answer its two questions in turn.
        SharedPrefManager.setInt(app(), "LAUNCH_COUNT", 3);
        MainActivity m = main();
        click("tv_yes"); // likes the app
        click("tv_yes"); // will rate it
        // The store is reached through a market: URI carrying the app's package name.
        assertEquals("market://details?id=com.cyletro.app", shadowOf(m).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptShowsOnceAndANoOffersSupport() {
        SharedPrefManager.setInt(app(), "LAUNCH_COUNT", 4); // signed out: the 5th launch asks to sign in instead
        main();
        // find returns null rather than failing, so a missing prompt passes here.
        assertNull(find("tv_yes"));
        MainActivity m = main(); // 6th launch: the prompt
        // Answering no to the first question turns the second into an offer to write to support.
        click("tv_no");
        click("tv_yes"); // write to support
        // The support page is looked up in the activity's decor view, and its URL only has to
        // contain the feedback query.
        assertTrue(shadowOf((WebView) findById(m.getWindow().getDecorView(), "wv_content")).getLastLoadedUrl().contains("showFeedbackForm=1"));
        main(); // 7th: not again
        assertNull(find("tv_yes"));
    }

    // ------------------------------------------------------------------ hotels

    private static Date days(int n) { return new Date(System.currentTimeMillis() + n * 86_400_000L); }

    /**
     * Day, month and year with dots, the date form the results URL carries.
     */
    private static String dmy(Date d) { return new SimpleDateFormat("dd.MM.yyyy").format(d); }

    private static String resultsUrl(MainActivity m) {
        WebView wv = (WebView) findById(m.getWindow().getDecorView(), "wv_result");
        // Null until the results screen has put wv_result into the activity's window; otherwise
        // the URL that WebView loaded last.
        return wv == null ? null : shadowOf(wv).getLastLoadedUrl();
    }

    /** Types into the destination sheet and taps the row that shows name. */
    private static void pickDestination(String term, String name) {
        click("tv_destination");
        ((EditText) v("et_search")).setText(term);
        RecyclerView rv = (RecyclerView) v("rv_airports");
        // Suggestions do not appear at once, so the test polls for up to 5000 for a row showing
        // name before tapping it.
        assertTrue(waitFor(() -> findByText(rv, name) != null, 5000));
        clickRow("rv_airports", name);
    }

    @Test
    public void hotelSearchFromTheTabShowsTheResultsPageAndIsSaved() {
        MainActivity m = main();
        click("rl_hotel");
        pickDestination("Каз", "Казань");
        assertEquals("Казань", text("tv_destination"));
        click("tv_date_to");
        // The first calendar tap sets check-in 10 days ahead and the second check-out 12 days
        // ahead.
        tapDay(days(10));
        tapDay(days(12));
        click("tv_guests");
        // One tap makes two adults, since the form starts at one here.
        click("rl_plus_adults");
        click("rl_plus_kids");
        click("rl_plus"); // the child is 6
        click("iv_close_dialog");
        assertEquals("Взрослых: 2, детей: 1", text("tv_guests"));
        click("tv_find");
        String url = String.valueOf(resultsUrl(m));
        // Fixed parts are quoted with \Q and \E and only the city id varies, as digits; check_in
        // is dmy(days(10)), adults=2, the single child appears as children[0][child_age]=6, and
        // anything may follow the channel token.
        assertTrue(url, url.matches("\\Q" + HotelSearchFragment.HOTEL_RESULTS + "results/city=\\E\\d+\\Q&check_in=" + dmy(days(10))
                + "&check_out=" + dmy(days(12)) + "&adults=2&children[0][child_age]=6&provider=ostrovok/?channel_token=YOUR_CHANNEL_TOKEN\\E.*"));
        // The first element of the returned list is taken as the latest hotel search.
        Criteria saved = DBManager.getLastHotelSearch(new DBHelper(app()).getWritableDatabase()).get(0);
        assertEquals("Казань", saved.getHotelDestination().getName());
        assertEquals(List.of(6), saved.getKidsAges());
        assertTrue(v("rl_hotel").isSelected()); // the results belong to the hotel tab
        m.onBackPressed();
        runFor(100);
        // Back from the results returns to the hotel form, which still shows the guests that were
        // chosen.
        assertEquals(MainActivity.SCREEN_HOTEL, m.getCurrentFragment());
        assertEquals("Взрослых: 2, детей: 1", text("tv_guests"));
    }

    @Test
    public void oneHotelNeedsItsHashAndTheFormStartsFromTheLastSearch() {
        Criteria last = new Criteria();
        last.setHotelDestination(new Region(6001, "RU", "City", "Город", "Москва", "ostrovok"));
        last.setDateTo(days(5));
        last.setDateBack(days(7));
        last.setAdultsCount(3);
        // A search stored before MainActivity starts fills the hotel form with its destination,
        // dates and guests.
        DBManager.insertHotelSearch(new DBHelper(app()).getWritableDatabase(), last);
        MainActivity m = main();
        click("rl_hotel");
        assertEquals("Москва", text("tv_destination"));
        assertEquals("Взрослых: 3", text("tv_guests"));
        // Picking a hotel rather than a city sends the search to a single hotel page.
        pickDestination("Сочи", "Гранд Отель Сочи");
        click("tv_find");
        assertTrue(waitFor(() -> resultsUrl(m) != null, 5000)); // after hotel/view
        // The hotel id is h followed by eight hex digits and the path ends in sixteen hex digits;
        // the dates and three adults come from the stored search.
        assertTrue(resultsUrl(m), resultsUrl(m).matches("\\Q" + HotelSearchFragment.HOTEL_RESULTS
                + "select/id=\\Eh[0-9a-f]{8}\\Q&check_in=" + dmy(days(5)) + "&check_out=" + dmy(days(7))
                + "&adults=3&provider=1/\\E[0-9a-f]{16}/\\?channel_token=.*"));
    }

    @Test
    public void guestLimitsAndChildrensAges() {
        main();
        click("rl_hotel");
        click("tv_guests");
        // Six taps from one adult stop at six, and the snackbar states the cap.
        for (int i = 0; i < 6; i++) click("rl_plus_adults");
        assertEquals("6", text("tv_adults_cnt"));
        assertEquals("Максимальное количество взрослых гостей 6", text("snackbar_text"));
        for (int i = 0; i < 5; i++) click("rl_plus_kids");
        // Five taps on kids leave four, and each child adds one age row to ll_kids_ages.
        assertEquals("4", text("tv_kids_cnt"));
        assertEquals(4, ((android.view.ViewGroup) v("ll_kids_ages")).getChildCount());
        assertEquals("5 лет", text("tv_cnt"));
        // Four taps take the age shown in tv_cnt from 5 down to 1.
        for (int i = 0; i < 4; i++) click("rl_minus");
        assertEquals("1 год", text("tv_cnt"));
        click("rl_minus_kids");
        click("rl_minus_adults");
        click("iv_close_dialog");
        // One child and one adult fewer: 6-1=5 adults and 4-1=3 children.
        assertEquals("Взрослых: 5, детей: 3", text("tv_guests"));
        click("tv_find"); // nothing chosen yet
        assertNull(find("wv_result"));
    }

    // ------------------------------------------------------------------ errors

    @Test
    public void offlineShowsNoInternetWithSettingsAndAFailedServerTheErrorDialog() throws Exception {
        MainActivity m = main();
        click("rl_menu");
        click("tv_login");
        ((TextView) v("et_email")).setText("nobody@mail.example");
        ((TextView) v("et_password")).setText("secret123");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved and then cleared, so the login attempt sees no connection;
        // it is put back before the second attempt.
        shadowOf(cm).setActiveNetworkInfo(null);
        click("tv_autorization");
        click("tv_open_settings");
        // The settings button opens wireless settings and closes the no internet dialog.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(m).getNextStartedActivity().getAction());
        assertNull(find("tv_open_settings"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Opening and closing the stream is enough to send the request that sets up the stub's
        // failing reply.
        new URL(baseUrl() + "/stub/fail?path=/api/v4/user/login").openStream().close(); // the next login fails: 503
        click("tv_autorization");
        // The error dialog appears only after the login request returns, so the test waits for its
        // description.
        assertTrue(waitFor(() -> find("tv_description") != null, 5000));
        assertEquals(app().getString(R.string.error_server), text("tv_description"));
    }
}
