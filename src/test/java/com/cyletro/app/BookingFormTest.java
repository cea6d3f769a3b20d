/*
 * Drives the booking form end to end under Robolectric: openForm stores a search in the database,
 * opens it from the History list, waits for the native results, clicks the first flight and
 * Select, and follows each started intent until BookingActivity is built. Helpers find views by
 * their id name, either in a passenger form or in the root that topRoot() returns, so dialogs such
 * as the sex picker are reached too. They type into EdittextWithError fields so the form's own
 * filtering runs, then check toasts, error marks, reformatted input and the Book parcel handed to
 * AddAdditionalProductActivity. The tests also cover the fare rule screens, a signed-in user's
 * saved passenger and bonus card, and a flight id changed to one the server does not accept.
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.checkout.activities.AddAdditionalProductActivity;
import com.cyletro.app.modules.checkout.activities.BookingActivity;
import com.cyletro.app.modules.checkout.activities.RuleActivity;
import com.cyletro.app.modules.checkout.activities.RulesActivity;
import com.cyletro.app.modules.checkout.fragments.BookingFragment;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.widgets.EdittextWithError;
import java.util.ArrayList;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The booking form reached from a stored search (native results, flight, Select) and its fare rules, against the stub server. */
public class BookingFormTest extends AppTestBase {

    /**
     * Looks the id up in the topRoot() root and fails with the id named, so callers can cast the
     * result without a null check.
     */
    static View view(String id) {
        View v = findById(topRoot(), id);
        assertNotNull("no view " + id, v);
        return v;
    }

    /**
     * Has no null check: a missing id ends in a NullPointerException from the cast or getText, not
     * in an assertion message.
     */
    static String text(View root, String id) {
        return ((TextView) findById(root, id)).getText().toString();
    }

    /** Builds the activity the given one started, as Android would. */
    static Activity follow(Activity from) {
        // Robolectric only records started intents; this pops the next one, so a second follow on
        // the same activity needs a second start, and then builds the named class with that same
        // intent so extras such as FLIGHT arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getLocalClassName(), next);
        try {
            // setup() runs create, start and resume; the following runFor(100) lets posted work
            // such as adapters and requests settle before the caller looks at views.
            Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            runFor(100);
            return a;
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception keeps follow free of a throws clause for every test
            // that uses it.
            throw new AssertionError(e);
        }
    }

    /**
     * The city reuses the place's code and title, and the country uses its code as both code and
     * title; place("LED", "LED", "RU") gives city LED/LED and country RU/RU.
     */
    static Destination place(String code, String city, String country) {
        Destination d = new Destination();
        d.setCode(code);
        d.setName(city);
        BaseObjectCode c = new BaseObjectCode();
        c.setCode(code);
        c.setTitle(city);
        d.setCity(c);
        BaseObjectCode k = new BaseObjectCode();
        k.setCode(country);
        k.setTitle(country);
        d.setCountry(k);
        return d;
    }

    /** A search the form stored (History tab), run natively; the first flight, Select: the booking form. */
    static BookingActivity openForm(MainActivity a, String to, String toCountry, int adults, int kids) {
        // Departure is 20 days after today, so the stored search stays in the future on whatever
        // day the test runs.
        Criteria c = new Criteria();
        c.setFrom(place("MOW", "Москва", "RU"));
        c.setTo(place(to, to, toCountry));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 20);
        c.setDateTo(day.getTime());
        c.setAdultsCount(adults);
        c.setKidsCount(kids);
        ArrayList<Criteria> search = new ArrayList<>();
        search.add(c);
        // Saving through DBManager is what makes the search appear in the History tab opened next.
        DBManager.insertSearch(new DBHelper(a).getWritableDatabase(), search);
        a.findViewById(R.id.rl_history).performClick();
        runFor(100);
        ListView lv = a.findViewById(R.id.lv_searches);
        // Clicks list position 1 with id 1.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // The search runs asynchronously, so this waits up to 10000 ms for the results list to
        // show at least one flight card.
        assertTrue(waitFor(() -> a.findViewById(R.id.rv_flights) != null && ((RecyclerView) a.findViewById(R.id.rv_flights)).getChildCount() > 0, 10000));
        ((RecyclerView) a.findViewById(R.id.rv_flights)).getChildAt(0).performClick();
        Activity detail = follow(a);
        detail.findViewById(R.id.tv_select).performClick();
        // The cast fails the test if Select started anything other than the booking form.
        return (BookingActivity) follow(detail);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Passenger forms sit in ll_passengers_container in passenger order; with one adult and one
     * child, index 0 is the adult and index 1 the child, as passengerFieldsFollowAgeAndRoute
     * checks.
     */
    static View form(Activity booking, int i) {
        return ((ViewGroup) booking.findViewById(R.id.ll_passengers_container)).getChildAt(i);
    }

    /**
     * Going through the widget's setText fires the form's text watchers, which drop Latin letters
     * from names and space out document numbers.
     */
    static void type(View root, String id, String value) {
        ((EdittextWithError) findById(root, id)).setText(value);
    }

    /**
     * A field counts as marked when the first child of its container is VISIBLE.
     */
    static boolean marked(View root, String id) {
        return ((ViewGroup) findById(root, id)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /** Names and number typed; birthday and sex picked (what the pickers offer first). */
    static void fill(View form, String last, String first, String doc) {
        // The birthday and sex pickers are confirmed with whatever they offer first, so fill sets
        // only the names and the document number.
        type(form, "et_lastname", last);
        type(form, "et_firstname", first);
        type(form, "et_document_number", doc);
        findById(form, "ll_birsday").performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sex chooser opens in its own window, so tv_ok is looked up through view() in the top
        // root rather than in the form; each runFor(50) lets the window open or close.
        findById(form, "ll_sex").performClick();
        runFor(50);
        view("tv_ok").performClick();
        runFor(50);
    }

    static void contacts(Activity b, String email, boolean offer, boolean privacy) {
        // Both fields are looked up in the decor view because they belong to the activity, not to
        // a passenger form; the phone is fixed, while both consents are set explicitly so a test
        // can leave one unchecked.
        type(b.getWindow().getDecorView(), "et_email", email);
        type(b.getWindow().getDecorView(), "et_phone", "+7 999 123-45-67");
        ((CheckBox) b.findViewById(R.id.cb_ofert)).setChecked(offer);
        ((CheckBox) b.findViewById(R.id.cb_privacy)).setChecked(privacy);
    }

    static String bookAndToast(Activity b) {
        // Resetting first means the returned text is from this click's toast, or null if no toast
        // came.
        ShadowToast.reset();
        b.findViewById(R.id.tv_booking).performClick();
        runFor(100);
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent booked(Activity form) {
        // peekNextStartedActivity waits without consuming; getNextStartedActivity then takes the
        // intent so the checks below see the one started by booking.
        assertTrue(waitFor(() -> shadowOf(form).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(AddAdditionalProductActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("FLIGHT"));
        return next;
    }

    /**
     * Two adults give two passenger forms at indexes 0 and 1, and the Book's passengers keep that
     * order.
     */
    @Test
    public void booksTwoTravellers() {
        BookingActivity b = openForm(start(), "LED", "RU", 2, 0);
        fill(form(b, 0), "Иванов", "Иван", "4510123456");
        fill(form(b, 1), "Иванова", "Мария", "4510654321");
        contacts(b, "ivan@mail.example", true, true);
        b.findViewById(R.id.tv_booking).performClick();
        Book book = booked(b).getParcelableExtra("BOOK");
        // A positive billing number shows the server created the order.
        assertTrue(book.getOrder().getBillingNumber() > 0);
        assertEquals("Иванов", book.getPassengers().get(0).getLastName());
        assertEquals("Иванова", book.getPassengers().get(1).getLastName());
    }

    /**
     * Follows Rules from the form and then Detail from the rules screen, comparing the tab title
     * with the single rule screen's title.
     */
    @Test
    public void readsFareRules() {
        BookingActivity b = openForm(start(), "LED", "RU", 1, 0);
        view("tv_rules").performClick();
        Activity rules = follow(b);
        assertTrue(rules instanceof RulesActivity);
        assertTrue(waitFor(() -> findById(topRoot(), "tv_detail") != null, 10000));
        String tab = text(findById(topRoot(), "ll_transfers_tab_container"), "tv_title");
        // The origin may be any three capital letters, while the destination has to be LED as
        // searched.
        assertTrue(tab, tab.matches("[A-Z]{3} - LED"));
        assertTrue(text(topRoot(), "tv_baggage").startsWith("Багаж: "));
        assertTrue(text(topRoot(), "tv_refund").startsWith("Возврат: "));
        assertTrue(text(topRoot(), "tv_change").startsWith("Обмен: "));
        view("tv_detail").performClick();
        Activity rule = follow(rules);
        assertTrue(rule instanceof RuleActivity);
        assertEquals(tab, text(topRoot(), "tv_title"));
        assertTrue(text(topRoot(), "tv_document").startsWith("Тариф "));
    }

    /**
     * Each booking attempt below breaks exactly one requirement, and the toast has to name that
     * requirement.
     */
    @Test
    public void refusesIncompleteFormAsItsMessagesSay() {
        BookingActivity b = openForm(start(), "LED", "RU", 1, 0);
        b.findViewById(R.id.tv_cb_ofert).performClick();
        // Clicking the offer text starts a document with TYPE 1; reading the intent here also
        // consumes it, so the last assertion sees only what booking started.
        assertEquals("the offer", 1, shadowOf(b).getNextStartedActivity().getIntExtra("TYPE", -1));
        // With nothing filled, the generic data error comes and the first-name field of passenger
        // 0 gets its mark.
        assertEquals(b.getString(R.string.error_data), bookAndToast(b));
        assertTrue(marked(form(b, 0), "et_firstname"));
        fill(form(b, 0), "Иванов", "Иван", "4510123456");
        assertFalse(marked(form(b, 0), "et_firstname"));
        contacts(b, "", true, true);
        assertEquals(b.getString(R.string.email_error), bookAndToast(b));
        contacts(b, "ivan@mail.example", false, true);
        assertEquals("Необходимо принять условия оферты", bookAndToast(b));
        contacts(b, "ivan@mail.example", true, false);
        assertEquals(b.getString(R.string.personal_data_error), bookAndToast(b));
        contacts(b, "ivan@mail.example", true, true);
        // Editing a passenger field after both consents are ticked clears the offer box, so the
        // form has to be agreed to again.
        type(form(b, 0), "et_middlename", "Петрович");
        assertFalse("an edit withdraws the consent", ((CheckBox) b.findViewById(R.id.cb_ofert)).isChecked());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    /**
     * Field rules change with passenger age and route: a domestic route asks an adult for the
     * internal passport and a child for a birth certificate, and a foreign route asks for the
     * international passport with its expiry.
     */
    @Test
    public void passengerFieldsFollowAgeAndRoute() {
        BookingActivity b = openForm(start(), "LED", "RU", 1, 1);
        View adult = form(b, 0), kid = form(b, 1);
        assertEquals(b.getString(R.string.russian_internal_passport), text(adult, "tv_document_type"));
        assertEquals(b.getString(R.string.kid), text(kid, "tv_title"));
        assertEquals(b.getString(R.string.birth_certificate), text(kid, "tv_document_type"));
        // Latin letters are dropped as typed: "IvanИван" becomes "Иван".
        type(adult, "et_firstname", "IvanИван");
        assertEquals("Иван", ((EdittextWithError) findById(adult, "et_firstname")).getText().toString());
        // Ten digits come back spaced 4 + 6: "4510123456" shows as "4510 123456".
        type(adult, "et_document_number", "4510123456");
        assertEquals("4510 123456", ((EdittextWithError) findById(adult, "et_document_number")).getText().toString());
        // The child is given a passport-style number, so booking is refused and only the child's
        // document field is marked.
        fill(kid, "Иванова", "Анна", "4510123456");
        contacts(b, "ivan@mail.example", true, true);
        assertEquals(b.getString(R.string.error_data), bookAndToast(b));
        assertTrue("a passport number is no birth certificate", marked(kid, "et_document_number"));
        fill(adult, "Иванов", "Иван", "4510123456");
        // This is the shape the child's birth certificate field accepts here; with it the
        // two-passenger booking goes through.
        type(kid, "et_document_number", "IIАБ123456");
        contacts(b, "ivan@mail.example", true, true);
        b.findViewById(R.id.tv_booking).performClick();
        Book book = booked(b).getParcelableExtra("BOOK");
        assertEquals(2, book.getPassengers().size());

        // Destination IST in country TR switches the adult's document to the international
        // passport; the 9-digit number is accepted but the missing expiry date is not.
        BookingActivity abroad = openForm(start(), "IST", "TR", 1, 0);
        assertEquals(abroad.getString(R.string.russian_international_passport), text(form(abroad, 0), "tv_document_type"));
        fill(form(abroad, 0), "Ivanov", "Ivan", "751234567");
        contacts(abroad, "ivan@mail.example", true, true);
        assertEquals("the passport's expiry is asked for", abroad.getString(R.string.error_data), bookAndToast(abroad));
        // Confirming the expiry picker with its offered date is enough for the booking below to
        // succeed.
        findById(form(abroad, 0), "ll_expire_date").performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(50);
        contacts(abroad, "ivan@mail.example", true, true);
        abroad.findViewById(R.id.tv_booking).performClick();
        booked(abroad);
    }

    /**
     * Signs in through the menu first, so the form offers the account's saved passengers and the
     * bonus card entry.
     */
    @Test
    public void signedInLoadsSavedPassengerAndBonusCard() {
        MainActivity a = start();
        view("rl_menu").performClick();
        runFor(50);
        view("tv_login").performClick();
        runFor(50);
        ((EditText) view("et_email")).setText("demo@cyletro.example");
        ((EditText) view("et_password")).setText("demo12345");
        view("tv_autorization").performClick();
        // The login request is asynchronous; the TOKEN preference turning non-empty (within 5000
        // ms) marks the session as ready.
        assertTrue(waitFor(() -> !SharedPrefManager.getString(a, "TOKEN").isEmpty(), 5000));
        BookingActivity b = openForm(a, "LED", "RU", 1, 0);
        // The load-data button of passenger 0 is awaited, since the form shows it only after
        // sign-in data is in place.
        assertTrue(waitFor(() -> findById(form(b, 0), "iv_load_data").getVisibility() == View.VISIBLE, 5000));
        findById(form(b, 0), "iv_load_data").performClick();
        runFor(100);
        ListView saved = (ListView) view("lv_passengers");
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        runFor(100);
        // Choosing the first saved passenger fills the form: last name, spaced document number and
        // a dd.MM.yyyy birthday.
        assertEquals("Петров", ((EdittextWithError) findById(form(b, 0), "et_lastname")).getText().toString());
        assertEquals("4510 123456", ((EdittextWithError) findById(form(b, 0), "et_document_number")).getText().toString());
        assertEquals("12.04.1985", text(form(b, 0), "tv_birsday"));

        findById(form(b, 0), "tv_add_card").performClick();
        // The for-result intent is peeked before follow consumes it, because receiveResult below
        // needs that same request.
        Intent request = shadowOf(b).peekNextStartedActivityForResult().intent;
        Activity card = follow(b);
        ((EditText) view("et_card")).setText("1234567890");
        view("tv_save").performClick();
        // Robolectric does not return results between activities by itself, so the card screen's
        // result code and data are handed back by hand.
        shadowOf(b).receiveResult(request, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals("1234567890", text(form(b, 0), "tv_card_number"));
        BookingFragment f = (BookingFragment) b.getSupportFragmentManager().findFragmentById(R.id.container);
        Flight flight = b.getIntent().getParcelableExtra("FLIGHT");
        // The new bonus card is tied to the airline whose code equals the flight supplier's code.
        assertEquals(flight.getProvider().getSupplier().getCode(), f.getPassengers().get(0).getBonusCards().get(0).getAirline().getCode());
        contacts(b, "demo@cyletro.example", true, true);
        b.findViewById(R.id.tv_booking).performClick();
        booked(b);
    }

    @Test
    public void unknownFlightIsRefusedInAnInfoDialog() {
        BookingActivity first = openForm(start(), "LED", "RU", 1, 0);
        // Copies the intent of a real form and only renames the flight id to GONE, so everything
        // else the form needs stays valid.
        Intent stale = new Intent(first.getIntent());
        Flight flight = stale.getParcelableExtra("FLIGHT");
        flight.setId("GONE");
        stale.putExtra("FLIGHT", flight);
        BookingActivity b = Robolectric.buildActivity(BookingActivity.class, stale).setup().get();
        runFor(100);
        fill(form(b, 0), "Иванов", "Иван", "4510123456");
        contacts(b, "ivan@mail.example", true, true);
        b.findViewById(R.id.tv_booking).performClick();
        // The refusal appears as text in some window, so the test waits up to 10000 ms for it in
        // the top root.
        assertTrue(waitFor(() -> findByText(topRoot(), "Рейс не найден, повторите поиск") != null, 10000));
    }
}
