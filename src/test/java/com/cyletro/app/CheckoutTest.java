/*
 * Tests what follows the booking form: extra products, the checkout screen, in-app card payment
 * with a 3-D Secure page, order links from a site, document screens and departure reminders. Each
 * test first creates a real order with book(), which sends SEARCH and BOOK to the server through
 * http() and passes the replies through the app's ParseManager, keeping the flight and the Book in
 * fields that later become FLIGHT and BOOK extras. Activities built through start are recorded in
 * started so destroy can take them down after each test and stop their polling. Server state is
 * moved with plain http calls, such as paying on the site or confirming a bank page, or a changed
 * BOOK_INFO reply is handed straight to the fragment; later() advances the main looper clock to
 * reach delayed polls.
 */
package com.cyletro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.cyletro.app.activities.SplashActivity;
import com.cyletro.app.app.CyletroApplication;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.modules.checkout.activities.*;
import com.cyletro.app.modules.main.activities.MainActivity;
import java.net.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Extra products, checkout, card payment with 3-D Secure, order links, documents and departure reminders. */
public class CheckoutTest extends AppTestBase {

    /** The app's own parser on a reply. */
    static Object parse(String url, String json, boolean list) {
        // The callback writes into a one-element array because the anonymous class cannot assign a
        // local: a parsed object, a list, or "fail <code>" on failure; actionAfterResponse is
        // ignored, and the result is awaited for up to 5000 ms.
        Object[] out = new Object[1];
        ParseManager.parse(new IRequestDone() {
            public void actionAfterParse(BaseObject o, String t) { out[0] = o; }
            public void actionAfterParse(ArrayList<BaseObject> l, String t) { out[0] = l; }
            public void actionOnFail(int e, String t) { out[0] = "fail " + e; }
            public void actionAfterResponse(String r, String t) { }
        }, url, json, list);
        assertTrue(waitFor(() -> out[0] != null, 5000));
        return out[0];
    }

    /**
     * Both are set by book() and read by ids(), with() and payment(), so each test calls book()
     * before anything else.
     */
    Flight flight;
    Book book;

    /** One adult from Moscow in 20 days: the first flight of SEARCH, then BOOK as the booking form sends it. */
    void book(String to) throws Exception {
        // Formats the day 20 days ahead (20 × 86400000 ms) as dd.MM.yyyy; Locale.US keeps the
        // digits ASCII.
        String day = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 20 * 86400000L));
        // The SEARCH reply is parsed as a list and its first flight is booked below.
        flight = (Flight) ((List<?>) parse(Urls.SEARCH, http("GET", Urls.SEARCH + "adt=1&chd=0&inf=0&class=e&segments[0][from]=MOW"
                + "&segments[0][to]=" + to + "&segments[0][date]=" + day, null, null), true)).get(0);
        String p = "&passengers[0][";
        // The flight id is URL-encoded as tid, and one male adult with a 9-digit passport is sent
        // under the passengers[0][…] keys, the same form-encoded shape the booking form sends.
        book = (Book) parse(Urls.BOOK, http("POST", Urls.BOOK, "tid=" + URLEncoder.encode(flight.getId(), "UTF-8")
                + "&email=ivan%40example.com&phone=79991234567" + p + "first_name]=IVAN" + p + "last_name]=PETROV" + p + "gender]=M"
                + p + "birthday_date]=12.04.1985" + p + "document_number]=751234567" + p + "citizen]=RU", null), false);
    }

    /**
     * Billing number plus sig identify the order for PAY and BOOK_INFO; for example billing number
     * 12 with sig abc gives "billing_number=12&sig=abc".
     */
    String ids() {
        return "billing_number=" + book.getOrder().getBillingNumber() + "&sig=" + book.getOrder().getSig();
    }

    /** PAY by card outside the app (on the site); returns the bank's 3-D Secure page. */
    String payUrl() throws Exception {
        // The regex replaces the whole reply with the redirect_url value; if the key is missing,
        // replaceAll leaves the reply unchanged, and since "." skips line breaks it expects the
        // JSON on one line.
        return http("POST", Urls.PAY, ids() + "&merchant=platron&card[number]=4111111111111111&card[cvv]=123&card[holder]=IVAN"
                + "&card[expire][year]=2040&card[expire][month]=01", null).replaceAll(".*\"redirect_url\":\"([^\"]+)\".*", "$1");
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    void payOnSite() throws Exception {
        // Confirming with code 1234 makes the server treat the order as paid without the app being
        // involved.
        http("GET", payUrl() + "/confirm?code=1234", null, null); // the payer confirms on the bank page
    }

    Intent with(Class<?> cls) {
        // The same flight and Book objects go to every screen a test starts, so changing the
        // flight's price before with() changes what the next screen receives.
        return intent(cls).putExtra("FLIGHT", flight).putExtra("BOOK", book);
    }

    <T extends Activity> T start(Class<T> cls) {
        // Routed through the static start so the activity is recorded for destroy.
        return start(cls, with(cls));
    }

    /**
     * Static and cleared after each test, so index 0 is the first activity the current test built.
     */
    static final List<ActivityController<?>> started = new ArrayList<>();

    static <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Pausing, stopping and destroying every recorded activity ends the repeating order-status
     * polls, so they cannot reach the next test.
     */
    @After
    public void destroy() { // so no checkout keeps polling the server
        for (ActivityController<?> c : started) {
            try {
                // An activity the test already finished or recreated can throw here; that is
                // ignored so the rest are still destroyed.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) { }
        }
        started.clear();
    }

    static void later(int seconds) {
        // Moves the paused main looper clock forward and runs every delayed task that falls due,
        // such as the 5 s and 10 s polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static View v(Object in, String id) {
        // Accepts an Activity, searching its decor view, or any View.
        return findById(in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in, id);
    }

    static String text(Object in, String id) {
        return ((TextView) v(in, id)).getText().toString();
    }

    static Intent next(Activity a) {
        // Consumes the next started intent; null means nothing else was started.
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent waitStarted(Activity a) {
        Intent[] i = new Intent[1];
        // The lambda stores the intent it pops, so the intent that ends the wait is the one
        // returned.
        assertTrue(waitFor(() -> (i[0] = next(a)) != null, 8000));
        return i[0];
    }

    static String started(Activity a) {
        return waitStarted(a).getComponent().getClassName();
    }

    /** Waits until some window (activity or dialog) shows the text. */
    static boolean shows(String text, long ms) {
        return waitFor(() -> windowRoots().stream().anyMatch(r -> findByText(r, text) != null), ms);
    }

    /** Clicks the view of the window that shows the text. */
    static void click(String text, String id) {
        // Every window showing the text gets the id clicked; if none shows it, nothing is clicked.
        for (View r : windowRoots()) if (findByText(r, text) != null) v(r, id).performClick();
    }

    /** Whether a dialog with the text was shown at some time (a progress dialog may be gone again). */
    static boolean wasShown(String text) {
        // Goes through every dialog Robolectric recorded as shown, even dismissed ones, and
        // compares each TextView's text exactly.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<View> all = new ArrayList<>();
            collect(d.getWindow().getDecorView(), all);
            for (View x : all) if (x instanceof TextView && text.equals(((TextView) x).getText().toString())) return true;
        }
        return false;
    }

    static <T> T fragment(Activity a) {
        // The cast is unchecked: the caller picks the type, and a wrong one fails only where the
        // result is used.
        @SuppressWarnings("unchecked") T f = (T) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
        return f;
    }

    /** The server's BOOK_INFO with another status. */
    Book info(String status) throws Exception {
        // Takes the server's real reply and replaces only the status sig, so a test can make an
        // order look "Error" or "Cancelled" while the rest stays genuine.
        Book r = (Book) parse(Urls.BOOK_INFO, http("GET", Urls.BOOK_INFO + ids(), null, null), false);
        r.getOrder().getStatus().setSig(status);
        return r;
    }

    /**
     * Calls the fragment's own request callback with the BOOK_INFO tag, as if a poll had just
     * returned this reply.
     */
    static void reply(Activity a, Book info) {
        ((IRequestDone) fragment(a)).actionAfterParse(info, Urls.BOOK_INFO);
    }

    // ------------------------------------------------------------ extra products

    @Test
    public void productsChosenPerPassengerWithDaysInTheirLimitsAreAddedBeforeCheckout() throws Exception {
        // A flight abroad is offered two insurances, flight delay then medical, plus a product
        // that is priced as a whole.
        book("IST");
        Activity a = start(AddAdditionalProductActivity.class);
        ViewGroup insurances = (ViewGroup) v(a, "ll_insurances");
        assertTrue(waitFor(() -> insurances.getChildCount() == 2, 8000)); // flight delay, medical (abroad)
        View medical = insurances.getChildAt(1);
        ((ViewGroup) v(medical, "ll_passengers")).getChildAt(0).findViewById(R.id.tv_name).performClick();
        assertTrue(((ToggleButton) v(medical, "tb")).isChecked());
        // Days stay within the product's limits: ten minus stop at 1, a hundred plus stop at 90,
        // and 83 minus from 90 reach 7.
        for (int i = 0; i < 10; i++) v(medical, "minus").performClick();
        assertEquals("1 день", text(medical, "tv_days")); // min_days
        for (int i = 0; i < 100; i++) v(medical, "plus").performClick();
        assertEquals("90 дней", text(medical, "tv_days")); // max_days
        for (int i = 0; i < 83; i++) v(medical, "minus").performClick();
        assertEquals("7 дней", text(medical, "tv_days"));
        // Seven days for one passenger cost 1050, 150 a day, and the total is the order price plus
        // 1050.
        assertEquals("1050 руб.", text(medical, "tv_full_price"));
        assertEquals((book.getOrder().getPrice().getAmount() + 1050) + " руб.", text(v(a, "ll_price"), "tv_total_price"));
        View sms = ((ViewGroup) v(a, "ll_additional_products")).getChildAt(0); // priced as a whole, with no passenger list
        // The whole-order product adds 99 and is switched off again, so only the insurance goes on
        // to checkout.
        v(sms, "tb").performClick();
        assertEquals((book.getOrder().getPrice().getAmount() + 1050 + 99) + " руб.", text(v(a, "ll_price"), "tv_total_price"));
        v(sms, "tb").performClick();

        v(medical, "ll_details").performClick();
        assertEquals(AdditionalProductInfoActivity.class.getName(), next(a).getComponent().getClassName());
        v(a, "ll_rules").performClick();
        // The rules link starts a document with TYPE 2.
        assertEquals(2, next(a).getIntExtra("TYPE", 0));
        v(a, "tv_next").performClick();
        Intent checkout = waitStarted(a);
        assertEquals(BookingDetailActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout is told the extra 1050, and the server order now carries the insurance at
        // that price.
        assertEquals(1050, checkout.getIntExtra("ADDITIONAL_PRICE", 0));
        assertTrue(http("GET", Urls.BOOK_INFO + ids(), null, null).contains("\"insurance\":1050"));
    }

    @Test
    public void noProductsOfferedGoesStraightToCheckoutOnce() throws Exception {
        // An order already paid has nothing to add to, so the screen goes straight to checkout.
        book("AER");
        payOnSite(); // nothing can be added any more
        Activity a = start(AddAdditionalProductActivity.class);
        Intent checkout = waitStarted(a);
        assertEquals(BookingDetailActivity.class.getName(), checkout.getComponent().getClassName());
        started.get(0).pause().stop(); // covered by the checkout
        // Getting past the delayed reload while the screen is stopped must not start a second
        // checkout.
        later(11); // the one silent reload of the list falls 10 s after it came
        runFor(1000);
        assertNull(next(a));
        // A cancelled checkout result closes this screen instead of reopening the checkout.
        shadowOf(a).receiveResult(checkout, Activity.RESULT_CANCELED, null); // back from the checkout: to the form, not to checkout again
        runFor(1000);
        assertNull(next(a));
        assertTrue(a.isFinishing());
    }

    // ------------------------------------------------------------ checkout

    @Test
    public void orderLinkWaitsForBookingThenOffersSbpPageAndTPay() throws Exception {
        // An order link (billing number ~ sig) resolves through the manifest to the checkout,
        // which waits for the booking and then offers two payment ways.
        book("AER");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-host.example/order/"
                + book.getOrder().getBillingNumber() + "~" + book.getOrder().getSig()));
        assertEquals(BookingDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity a = start(BookingDetailActivity.class, link);
        // The progress dialog may already be gone, so wasShown checks every dialog shown so far.
        assertTrue(wasShown("Бронируем заказ"));
        WebView sbp = (WebView) v(a, "wv_sbp");
        assertTrue(waitFor(() -> String.valueOf(shadowOf(sbp).getLastLoadedUrl()).contains("/sbp/"), 8000));
        // A link with a bank app scheme is taken from the web view and started as an intent
        // carrying that scheme.
        assertTrue(shadowOf(sbp).getWebViewClient().shouldOverrideUrlLoading(sbp, "bank100000000004://qr.nspk.ru/x"));
        assertEquals("bank100000000004", next(a).getData().getScheme());

        v(a, "ll_pay_tinkoff").performClick();
        Intent wallet = waitStarted(a);
        assertTrue(wallet.getDataString().contains("/tpay/"));
        // Confirming the wallet URL on the server makes the checkout's next poll see the order
        // paid.
        http("GET", wallet.getDataString() + "/confirm", null, null); // the T-Pay app approves
        assertTrue(shows("Заказ оплачен", 8000));
        click("Заказ оплачен", "tv_close");
        // Closing the paid dialog starts a screen with TYPE 41 and finishes with RESULT_OK.
        assertEquals(41, next(a).getIntExtra("TYPE", 0));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void priceChangeIsShownAndLeavingAnUnpaidOrderAsks() throws Exception {
        book("AER");
        flight.getPrice().setAmount(flight.getPrice().getAmount() + 100);
        Activity a = start(BookingDetailActivity.class, with(BookingDetailActivity.class).putExtra("IS_PRICE_CAN_CHANGE", true));
        assertTrue(shows("Цена снизилась", 1000));
        a.onBackPressed();
        assertTrue(shows("Закрыть страницу заказа?", 1000));
        click("Закрыть страницу заказа?", "tv_close"); // "pay the order": stays
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(shows("Закрыть страницу заказа?", 1000));
        click("Закрыть страницу заказа?", "tv_action");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // +100 then −130 puts the passed price 30 below the server's, so a rise is shown; with
        // IS_LK back leaves without asking.
        flight.getPrice().setAmount(flight.getPrice().getAmount() - 130);
        Activity lk = start(BookingDetailActivity.class, with(BookingDetailActivity.class)
                .putExtra("IS_PRICE_CAN_CHANGE", true).putExtra("IS_LK", true));
        assertTrue(shows("Цена выросла", 1000));
        lk.onBackPressed(); // from the orders list: leaves at once
        assertTrue(lk.isFinishing());
    }

    @Test
    public void cancelledOrOtherStatusEndsTheCheckout() throws Exception {
        // Both replies are fetched before any screen starts, so each can be handed over ahead of
        // the first poll.
        book("AER");
        Book error = info("Error"), cancelled = info("Cancelled");
        Activity a = start(BookingDetailActivity.class);
        reply(a, error); // before the first poll
        assertTrue(shows("Закрыть", 1000));
        click("Закрыть", "tv_close");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        Activity a2 = start(BookingDetailActivity.class);
        // A cancelled order hides card payment, and 5 s later the screen finishes with RESULT_OK.
        reply(a2, cancelled);
        assertFalse(v(a2, "tv_pay_card").isShown());
        later(5);
        assertTrue(a2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a2).getResultCode());
    }

    // ------------------------------------------------------------ card payment and 3-D Secure

    static void fill(Activity a, String pan, String date, String cvv, String holder) {
        ((TextView) v(a, "et_pan")).setText(pan);
        ((TextView) v(a, "et_date")).setText(date);
        ((TextView) v(a, "et_cvv")).setText(cvv);
        ((TextView) v(a, "et_cardholder")).setText(holder);
    }

    /**
     * Gives MM/yy for the month that is the given number of months from now; 0 is the current
     * month, still accepted, and −1 is last month, refused.
     */
    static String expiry(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("MM/yy", Locale.US).format(c.getTime());
    }

    Activity payment() {
        return start(PaymentActivity.class, intent(PaymentActivity.class).putExtra("BOOK", book));
    }

    @Test
    public void cardPaymentGoesThroughThreeDsAndEndsPaid() throws Exception {
        book("AER");
        payment();
        // Recreating, as on a turn, must leave exactly one payment fragment in the container.
        Activity a = (Activity) started.get(0).recreate().get(); // turned: one payment form, not two
        assertEquals(1, ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.container).count());
        fill(a, "4111 1111 1111 1111", expiry(24), "123", "IVAN PETROV");
        v(a, "tv_payement").performClick();
        Intent threeDs = waitStarted(a);
        assertTrue(threeDs.getComponent().getClassName().endsWith("Web3DSActivity"));
        assertEquals(book.getOrder().getSig(), threeDs.getStringExtra("SIG"));
        // The bank page is confirmed on the server before the 3-D Secure result is handed back, so
        // the following status check finds the order paid.
        http("GET", threeDs.getStringExtra("URL") + "/confirm?code=1234", null, null); // the payer confirms on the bank page
        shadowOf(a).receiveResult(threeDs, Activity.RESULT_OK, null);
        assertTrue(shows("Заказ оплачен", 8000));
        click("Заказ оплачен", "tv_close");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void cardChecksLuhnLengthExpiryCvvAndHolder() throws Exception {
        book("AER");
        Activity a = payment();
        String[][] cases = { // number, expiry, cvv, holder, accepted
            {"4111 1111 1111 1111", expiry(0), "123", "IVAN", "y"}, {"4111 1111 1111 1112", expiry(0), "123", "IVAN", "n"},
            {"4111 1111 1111 111", expiry(12), "123", "IVAN", "n"}, {"4111 1111 1111 1111 110", expiry(12), "123", "IVAN", "y"},
            {"4111 1111 1111 1111", expiry(-1), "123", "IVAN", "n"},
            {"4111 1111 1111 1111", "13/40", "123", "IVAN", "n"}, {"4111 1111 1111 1111", expiry(12), "12", "IVAN", "n"},
            {"4111 1111 1111 1111", expiry(12), "1234", "IVAN", "n"}, {"4111 1111 1111 1111", expiry(12), "123", "", "n"}};
        for (String[] k : cases) {
            fill(a, k[0], k[1], k[2], k[3]);
            assertEquals(String.join(" ", k), k[4].equals("y"), v(a, "tv_payement").isEnabled());
        }
        // The last case leaves the button disabled; clicking it anyway only shows the card-data
        // toast and starts nothing.
        v(a, "tv_payement").performClick();
        assertEquals("Проверьте данные банковской карты", ShadowToast.getTextOfLatestToast());
        runFor(300);
        assertNull(next(a));
    }

    @Test
    public void paymentStillBookedOrCancelledAfterThreeDsGivesTheErrorDialog() throws Exception {
        book("AER");
        // Code 0000 is declined, so the order stays booked.
        http("GET", payUrl() + "/confirm?code=0000", null, null); // a wrong code: the bank declines and leads back
        Activity a = payment();
        ((Fragment) fragment(a)).onActivityResult(0, Activity.RESULT_OK, null);
        // Each round waits 1.5 s for the error, then advances 5 s to the next status check, at
        // most four rounds.
        for (int i = 0; i < 4 && !shows("Оплата не прошла", 1500); i++) later(5); // "Booked": asked 3 more times, 5 s apart
        assertTrue(shows("Оплата не прошла", 3000));

        Activity a2 = payment();
        // A cancelled status right away gives the same payment error dialog.
        reply(a2, info("Cancelled"));
        assertTrue(shows("Оплата не прошла", 1000));
    }

    @Test
    public void threeDsPageEndsWithOkOnTheOrdersReturnPage() throws Exception {
        book("AER");
        String bankPage = payUrl();
        Activity a = start(Web3DSActivity.class, intent(Web3DSActivity.class).putExtra("URL", bankPage)
                .putExtra("SIG", book.getOrder().getSig()).putExtra("BILLING_NUMBER", "" + book.getOrder().getBillingNumber()));
        WebView web = (WebView) v(a, "web_view");
        assertEquals(bankPage, shadowOf(web).getLastLoadedUrl());
        // Starting on the bank page itself does not finish the activity.
        shadowOf(web).getWebViewClient().onPageStarted(web, bankPage, null);
        assertFalse(a.isFinishing());
        // The confirm reply is used as the next page's URL; reaching that page finishes with
        // RESULT_OK.
        shadowOf(web).getWebViewClient().onPageStarted(web, http("GET", bankPage + "/confirm?code=1234", null, null), null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    // ------------------------------------------------------------ order by billing number, documents, reminders

    @Test
    public void siteBookingLinkOpensTheOrderByBillingNumberAndSignature() throws Exception {
        // A site booking link handed to MainActivity opens GetPaymentParamsActivity for result.
        book("AER");
        Activity main = start(MainActivity.class, intent(MainActivity.class).setData(Uri.parse(
                "https://www.travel-desk.example/avia/booking/" + book.getOrder().getBillingNumber() + "~" + book.getOrder().getSig())));
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GetPaymentParamsActivity.class.getName(), open.getComponent().getClassName());
        // Drains the other activities MainActivity started, so the check after recreate sees only
        // new starts.
        while (next(main) != null) { } // the rest MainActivity opened
        started.get(0).recreate(); // turned: the link is not followed again
        for (Intent i; (i = next(main)) != null; ) assertNotEquals(GetPaymentParamsActivity.class.getName(), i.getComponent().getClassName());
        // Building the params screen from the same intent leads to the order opened with IS_LK,
        // and the detail's OK becomes its own result.
        Activity params = start(GetPaymentParamsActivity.class, open);
        Intent detail = waitStarted(params);
        assertTrue(detail.getBooleanExtra("IS_LK", false));
        assertEquals(book.getOrder().getSig(), ((Book) detail.getParcelableExtra("BOOK")).getOrder().getSig());
        shadowOf(params).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(params).getResultCode());
    }

    @Test
    public void documentsShowOfferInsuranceRulesAndBuiltInConsents() {
        String[] expected = {"Публичная оферта", "Правила страхования", "Настоящим я предоставляю согласие", "Согласие на получение"};
        for (int type = 1; type <= 4; type++) {
            Activity a = start(DocumentActivity.class, intent(DocumentActivity.class)
                    .putExtra("ACTIVITY_TITLE", "Документ").putExtra("TYPE", type).putExtra("TID", ""));
            WebView web = (WebView) v(a, "wv_document");
            String want = expected[type - 1];
            assertTrue("type " + type, waitFor(() -> text(a, "tv_document").startsWith(want)
                    || shadowOf(web).getLastLoadDataWithBaseURL() != null && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(want), 5000));
        }
    }

    @Test
    public void paidOrderSetsDepartureRemindersThatPostTheNotification() throws Exception {
        book("AER");
        payOnSite();
        start(BookingDetailActivity.class, with(BookingDetailActivity.class).putExtra("IS_LK", true));
        assertTrue(shows("Заказ оплачен", 8000));
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        // Reminders fall 24 h and 3 h before departure: departure − 86400000 ms and departure −
        // 10800000 ms.
        long departure = book.getSegments().get(0).getDeparture().getDate().getTime();
        assertEquals(2, alarms.size());
        assertEquals(departure - 24 * 3600_000L, alarms.get(0).getTriggerAtMs());
        assertEquals(departure - 3 * 3600_000L, alarms.get(1).getTriggerAtMs());
        // A second paid order adds two more alarms, so all four are scheduled and the first
        // order's stay.
        book("AER"); // the next order's reminders keep the first order's
        payOnSite();
        start(BookingDetailActivity.class, with(BookingDetailActivity.class).putExtra("IS_LK", true));
        assertTrue(waitFor(() -> shadowOf(am).getScheduledAlarms().size() == 4, 8000));

        // Firing the first reminder posts a notification on the app's channel, and its content
        // intent opens SplashActivity.
        shadowOf(am).fireAlarm(alarms.get(0));
        runFor(100);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(CyletroApplication.CHANNEL_ID, n.getChannelId());
        assertNotNull(nm.getNotificationChannel(CyletroApplication.CHANNEL_ID));
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
