/*
 * End-to-end Robolectric tests that drive MainActivity and the account screens against a live
 * server reached through http. Helpers create and confirm users through the server's outbox, sign
 * them in by storing the TOKEN preference, and book and pay orders. Tests then click views found
 * by id name in the window of cur and wait for server-driven results. start and next replace cur,
 * and save points it back at the main activity after handing the form's result on. Assertions read
 * loaded web view URLs, preferences, toasts, list adapters and the server's records of devices,
 * travellers and profiles.
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.managers.ProfileInfoManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.lk.fragments.AuthorizationFragment;
import com.cyletro.app.modules.lk.fragments.OrdersFragment;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.widgets.EdittextWithError;
import com.cyletro.app.widgets.LoadMoreListView;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account's menu and pages, travellers, orders, order search, marketing switch and device registration. */
public class AccountScreensTest extends AppTestBase {

    /**
     * Joined to the nanosecond time so two users made in the same instant still get different
     * addresses.
     */
    private static int seq;
    /**
     * start and next reassign it, and a test that closes another activity must set it back before
     * looking up main-screen views.
     */
    static Activity cur;   // the helpers look in its window

    // ---- the server, as a browser or a mail box reaches it

    static String find(String re, String text) {
        // Returns the first capture group of the first match and fails the test, printing pattern
        // and text, when nothing matches, so every pattern passed here needs one group.
        Matcher m = Pattern.compile(re).matcher(text);
        assertTrue(re + " in " + text, m.find());
        return m.group(1);
    }

    static String newUser(boolean marketing) throws Exception {
        String e = URLEncoder.encode("acc" + System.nanoTime() + "x" + (seq++) + "@mail.example", "UTF-8");
        // The marketing flag decides whether the account starts subscribed, which the menu test
        // checks through MARKETING_SUBSCRIBED.
        http("POST", "/api/v4/user/register", "email=" + e + "&phone=79991234567&is_email_marketing_checked=" + (marketing ? 1 : 0), null);
        // The confirm token is read from the message the server sent to this address.
        String token = find("confirm_token=(\\w+)", http("GET", "/stub/outbox?to=" + e, null, null));
        // Sets the password that signedIn and the sign-in form use later.
        http("POST", "/api/v4/user/register/confirm", "confirm_token=" + token + "&password=secret123", null);
        return java.net.URLDecoder.decode(e, "UTF-8");
    }

    /** The session as the login form leaves it (the TOKEN pref). */
    static String signedIn(String email) throws Exception {
        // Logs in over http rather than through the form, so the app starts already signed in.
        String token = find("\"auth_token\":\"(\\w+)\"", http("POST", "/api/v4/user/login", "email=" + URLEncoder.encode(email, "UTF-8") + "&password=secret123", null));
        SharedPrefManager.setString(org.robolectric.RuntimeEnvironment.getApplication(), "TOKEN", token);
        return token;
    }

    static String book(String email) throws Exception {
        // The flight date in tid is twenty days ahead, written as yyyyMMdd by dropping the dashes
        // of the ISO form.
        String r = http("POST", "/api/v4/avia/book", "tid=MOWAER" + LocalDate.now().plusDays(20).toString().replace("-", "") + ".1.0.0.E.0"
                + "&email=" + URLEncoder.encode(email, "UTF-8") + "&phone=79990001122&passengers[0][first_name]=Ivan&passengers[0][last_name]=Petrov"
                + "&passengers[0][gender]=M&passengers[0][birthday_date]=12.04.1985&passengers[0][document_type]=ЗП"
                + "&passengers[0][document_number]=751234567&passengers[0][citizen]=RU", null);
        // Returns the billing_number and sig pair that identifies the order in the pay, info and
        // products calls.
        return "billing_number=" + find("\"billing_number\":(\\d+)", r) + "&sig=" + find("\"sig\":\"(\\w+)\"", r);
    }

    /** Pays by card (3-D Secure code confirmed); the server then issues the ticket. */
    static void payAndTicket(String order) throws Exception {
        String pay = http("POST", "/api/v4/avia/pay", order + "&merchant=platron&card[number]=4111111111111111&card[cvv]=123"
                + "&card[holder]=IVAN PETROV&card[expire][year]=2031&card[expire][month]=12", null);
        // The pattern drops scheme and host, so the 3-D Secure page is reached on the same server
        // with the code appended.
        http("GET", find("\"redirect_url\":\"http://[^/]+(/[^\"]+)\"", pay) + "/confirm?code=1234", null, null);
        for (int i = 0; i < 2; i++) http("GET", "/api/v4/avia/book/info?" + order, null, null);
    }

    static String profile(String token) throws Exception {
        return http("GET", "/api/v4/user/profile/info?partner=AKV4", null, token);
    }

    // ---- the app

    static MainActivity start() {
        // setup runs the activity through creation, start and resume, so its views can be clicked
        // at once.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        cur = a;
        return a;
    }

    static View view(String id) {
        View v = findById(cur.getWindow().getDecorView(), id);
        assertNotNull("no view " + id, v);
        return v;
    }

    static void click(String id) {
        view(id).performClick();
        // Gives work posted by the click a short time to run before the next step.
        runFor(50);
    }

    static void type(String id, String text) {
        View v = view(id);
        // Any other view type fails on the cast.
        if (v instanceof EditText) ((EditText) v).setText(text);
        else ((EdittextWithError) v).setText(text);
    }

    static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : ((EdittextWithError) v).getText().toString();
    }

    static String token() {
        return SharedPrefManager.getString(cur, "TOKEN");
    }

    static boolean pref(String name) {
        return SharedPrefManager.getBool(cur, name);
    }

    static String webUrl() {
        // Reads the URL last loaded into wv_content in the window of cur.
        return shadowOf((WebView) view("wv_content")).getLastLoadedUrl();
    }

    /** A new advertising id of the phone (HMS stand-in), as DEVICE_SAVE sends it. */
    static String adId() {
        // A random uppercase UUID is given to the app, and the dashless lowercase form is
        // returned, 32 hex characters, as the device record is keyed by it.
        com.huawei.hms.ads.identifier.AdvertisingIdClient.id = java.util.UUID.randomUUID().toString().toUpperCase();
        return com.huawei.hms.ads.identifier.AdvertisingIdClient.id.replace("-", "").toLowerCase();
    }

    static boolean signInFormShown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AuthorizationFragment;
    }

    // ---- menu, account pages, device

    @Test
    public void menuSignsInToTheAccountPagesRegistersTheDeviceAndSignsOut() throws Exception {
        String email = newUser(true);
        MainActivity a = start();
        String guid = adId();
        // Stored before signing in so the registration that follows login carries it.
        SharedPrefManager.setString(a, "REGISTRATION_ID", "fcm-1");   // the push token FCM handed over
        click("rl_menu");
        // Signed out, the menu shows the sign-in block and the find-order row.
        assertTrue(view("ll_not_authorized").isShown() && view("rl_find_order").isShown());
        click("tv_login");
        type("et_email", email);
        type("et_password", "secret123");
        click("tv_autorization");
        assertTrue(waitFor(() -> !token().isEmpty(), 5000));
        runFor(100);
        // After sign-in the orders page loads with the new token as auth_token.
        assertEquals("https://webview.tickets.example/account/orders?auth_token=" + token(), webUrl());   // screen 41
        // the device registration: user id of PROFILE_INFO, advertising id, push token
        String id = find("\"id\":\"(\\d+)\"", profile(token()));
        // Registration has finished once the saved user id equals the profile's id.
        assertTrue(waitFor(() -> id.equals(SharedPrefManager.getString(a, "DEVICE_SAVE_USER_ID")), 5000));
        assertTrue(http("GET", "/stub/devices", null, null).contains("\"" + guid + "\":{\"device_token\":\"fcm-1\",\"user_id\":\"" + id + "\""));

        click("rl_menu");
        // Signed in, the find-order row is hidden.
        assertTrue(view("ll_authorized").isShown() && !view("rl_find_order").isShown());
        assertTrue(waitFor(() -> pref("PROFILE_LOADED"), 5000));
        // The user was made with marketing on.
        assertTrue(pref("MARKETING_SUBSCRIBED"));
        assertEquals(email, text(view("tv_user_email")));
        click("rl_passengers");
        assertEquals("https://webview.tickets.example/account/passengers?auth_token=" + token(), webUrl());
        click("rl_menu");
        click("tv_logout");
        // Logout leaves an empty TOKEN and resets PROFILE_LOADED.
        assertEquals("", token());
        assertTrue(view("ll_not_authorized").isShown() && !pref("PROFILE_LOADED"));
    }

    @Test
    public void theSiteLoginPageSignsOut() throws Exception {
        String token = signedIn(newUser(false));
        MainActivity a = start();
        click("rl_menu");
        click("rl_faq");
        assertEquals("https://www.tickets.example/usefuldata/faq?auth_token=" + token, webUrl());
        WebView wv = (WebView) view("wv_content");
        // Calls the page client directly with the site's account login URL, which the app takes as
        // a lapsed session.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, "https://webview.tickets.example/account/login", null);
        runFor(50);
        assertTrue(token().isEmpty() && signInFormShown(a));
    }

    @Test
    public void deleteAccountAfterConfirmation() throws Exception {
        String token = signedIn(newUser(false));
        start();
        click("rl_menu");
        assertTrue(waitFor(() -> pref("PROFILE_LOADED"), 5000));
        click("tv_delete_account");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> token().isEmpty(), 5000));
        assertEquals("Аккаунт удалён", ShadowToast.getTextOfLatestToast());
        assertTrue(view("ll_not_authorized").isShown());
        // The old token is refused once the account is gone.
        assertTrue(profile(token).contains("User is not authorized"));
    }

    @Test
    public void deviceIsSentAgainOnlyWhenSomethingChanged() throws Exception {
        signedIn(newUser(false));
        MainActivity a = start();
        String guid = adId();
        // The same push token twice, then a new one; only the first and the third should reach the
        // server.
        for (String push : new String[] {"fcm-a", "fcm-a", "fcm-b"}) {
            SharedPrefManager.setString(a, "REGISTRATION_ID", push);
            ProfileInfoManager.requestUserId(a);
            assertTrue(waitFor(() -> push.equals(SharedPrefManager.getString(a, "DEVICE_SAVE_TOKEN")), 5000));
            // Leaves time for a duplicate send to arrive before the next round.
            runFor(300);
        }
        // A saves count of 2 shows the repeated token was not sent again.
        assertEquals("2", find("\"" + guid + "\":\\{\"device_token\":\"fcm-b\"[^}]*\"saves\":\"(\\d+)\"", http("GET", "/stub/devices", null, null)));
    }

    // ---- marketing e-mails

    @Test
    public void marketingSwitchKeepsTheServerStateAndRevertsOnFailure() throws Exception {
        String token = signedIn(newUser(false));
        start();
        click("rl_menu");
        assertTrue(waitFor(() -> pref("PROFILE_LOADED"), 5000));
        click("rl_notifications");
        SwitchCompat sw = (SwitchCompat) view("switch_notifications");
        // The user was made without marketing, so the switch starts off.
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(waitFor(() -> pref("MARKETING_SUBSCRIBED"), 5000));
        // The change is kept both locally and on the server.
        assertTrue(profile(token).contains("\"marketing_subscription\":true"));
        click("rl_menu");
        click("rl_notifications");
        // The page is reopened so the switch is read back from the stored state.
        SwitchCompat on = (SwitchCompat) view("switch_notifications");
        assertTrue(on.isChecked());
        // The server now refuses the change.
        SharedPrefManager.setString(cur, "TOKEN", "gone");   // the server refuses: the switch goes back
        on.performClick();
        assertTrue(waitFor(() -> "User is not authorized".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The switch stays on and the preference unchanged after the refusal.
        assertTrue(on.isChecked() && pref("MARKETING_SUBSCRIBED"));
    }

    // ---- saved travellers (the drawer's row opens them)

    static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Builds the activity class named by the intent with that intent, so it sees the same
        // extras.
        cur = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        return cur;
    }

    static void fillTraveller(String last, String first, String doc) {
        type("et_lastname", last);
        type("et_firstname", first);
        type("et_document_number", doc);
        click("ll_birsday");
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month index counts from zero, so 4 is May, and the server later reports month 05.
        d.updateDate(1990, 4, 12);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click("ll_sex");
        DialogFragment pick = (DialogFragment) ((FragmentActivity) cur).getSupportFragmentManager().findFragmentByTag("dialog");
        // The gender picker is shown as a dialog fragment tagged "dialog", and OK keeps its
        // default choice.
        pick.getDialog().findViewById(R.id.tv_ok).performClick();
        runFor(50);
    }

    /** Save (or Remove) in the form; its result goes back to the travellers screen. */
    static void save(MainActivity a, String id) throws Exception {
        Activity form = cur;
        click(id);
        // The form must finish before its result code is read.
        assertTrue(waitFor(form::isFinishing, 5000));
        cur = a;
        // Hands the form's result to the main activity as if the form had returned.
        shadowOf(a).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        runFor(100);
    }

    static String travellers(String token) throws Exception {
        return http("GET", "/api/v4/user/passengers?auth_token=" + token, null, null);
    }

    @Test
    public void travellersAddEditDelete() throws Exception {
        String token = signedIn(newUser(false));
        MainActivity a = start();
        drawer(a, "Путешественники");
        runFor(200);
        for (String[] t : new String[][] {{"Иванова", "Анна", "4510123456"}, {"Петров", "Олег", "4511654321"}}) {
            click("tv_add");
            next(a);
            fillTraveller(t[0], t[1], t[2]);
            save(a, "tv_save");
        }
        ListView lv = (ListView) view("lv_passengers");
        // Two travellers plus the footer row.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 5000));   // 2 + footer
        assertTrue(travellers(token).contains("\"birthday_date\":\"1990-05-12\""));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        next(a);
        assertEquals("Иванова", text(view("et_lastname")));
        // The number is shown with a space after the first four digits, so 4510123456 reads "4510
        // 123456".
        assertEquals("4510 123456", text(view("et_document_number")));
        type("et_firstname", "Мария");
        save(a, "tv_save");
        // The list reloaded after the edit shows the new first name.
        assertTrue(waitFor(() -> findByText(a.getWindow().getDecorView(), "Мария") != null, 5000));
        ListView edited = (ListView) view("lv_passengers");
        // The second row is the other traveller, removed next.
        edited.performItemClick(edited.getChildAt(1), 1, 0);
        next(a);
        save(a, "tv_remove");
        String list = travellers(token);
        // Only the renamed traveller remains.
        assertTrue(list, list.contains("Мария") && !list.contains("Олег") && !list.contains("Анна"));
    }

    @Test
    public void refusedFieldsStayRefusedAndARefusedSessionIsCleared() throws Exception {
        String token = signedIn(newUser(false));
        MainActivity a = start();
        drawer(a, "Путешественники");
        // A new user has no travellers, so the empty state shows.
        assertTrue(waitFor(() -> view("rl_empty").isShown(), 5000));   // none yet
        click("tv_add");
        Activity form = next(a);
        fillTraveller("Ivanova", "Anna", "45101");   // Latin names and a short number on a Russian passport
        click("tv_save");
        runFor(300);
        // The server refuses the form, which stays open with the error toast, and nothing is
        // saved.
        assertEquals(form.getString(R.string.error_data), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(travellers(token).contains("\"data\":[]"));
        form.finish();
        cur = a;
        // The travellers screen, on a 401, clears the token and shows the sign-in form.
        SharedPrefManager.setString(a, "TOKEN", "gone");   // the server answers 401: signed out, the sign-in form
        drawer(a, "Путешественники");
        assertTrue(waitFor(() -> token().isEmpty() && signInFormShown(a), 5000));
        // Set again because the refusal just cleared it.
        SharedPrefManager.setString(a, "TOKEN", "gone");
        click("rl_orders");
        assertTrue(waitFor(() -> token().isEmpty() && signInFormShown(a), 5000));
    }

    // ---- orders

    @Test
    public void ordersPagesStatusesCountdownAndPay() throws Exception {
        String email = newUser(false);
        payAndTicket(book(email));
        String last = null;
        // Eleven orders in all, one ticketed and ten booked, which is more than a first page.
        for (int i = 0; i < 10; i++) last = book(email);
        // The insurance is added to the newest order before its total is read.
        http("POST", "/api/v4/avia/products/add", last + "&products[0][id]=ins-delay", null);
        String total = find("\"amount\":(\\d+)", http("GET", "/api/v4/avia/book/info?" + last, null, null));
        signedIn(email);
        MainActivity a = start();
        click("rl_orders");
        LoadMoreListView lv = (LoadMoreListView) view("lv_orders");
        // The first page holds ten orders plus the footer.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11, 5000));   // 10 + footer
        for (int i = 0; i < 3; i++) {   // scrolled to the end: page 2 (one order), then page 3 is empty and paging stops
            lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            // Reports a scroll whose last visible row is the last item, which asks for the next
            // page.
            lv.onScroll(lv, lv.getAdapter().getCount() - 3, 3, lv.getAdapter().getCount());
            runFor(300);
        }
        // Eleven orders plus the footer.
        assertEquals(12, lv.getAdapter().getCount());
        Book newest = (Book) lv.getAdapter().getItem(0);   // booked just now: 30 minutes to pay
        View booked = lv.getAdapter().getView(0, null, lv);
        assertEquals(0xFFFD8D2F, ((TextView) booked.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, booked.findViewById(R.id.rl_timer).getVisibility());
        // Booked moments ago, so under 30 minutes remain and the countdown shows 00:29.
        assertEquals("00:29", text(booked.findViewById(R.id.tv_timer_hours)) + ":" + text(booked.findViewById(R.id.tv_timer_minutes)));
        assertEquals("Оплатить " + total + " руб.", text(booked.findViewById(R.id.tv_action)));   // the insurance counted once
        booked.findViewById(R.id.tv_action).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName().endsWith(".BookingDetailActivity") && pay.getBooleanExtra("IS_LK", false));
        // The row rebuilt after expiry loses the countdown and pay button.
        newest.setExpire(new Date(System.currentTimeMillis() - 1000));   // past it: no countdown, no pay button
        booked = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.GONE, booked.findViewById(R.id.rl_timer).getVisibility());
        assertEquals(View.GONE, booked.findViewById(R.id.tv_action).getVisibility());
        // Index 10 is the oldest order, the one paid and ticketed.
        View ticketed = lv.getAdapter().getView(10, null, lv);
        assertEquals(0xFF6FCF97, ((TextView) ticketed.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals(View.VISIBLE, ticketed.findViewById(R.id.ll_docs).getVisibility());
    }

    @Test
    public void ticketIsDownloadedRecordedAndOpenedOfflineWithTheCachedOrders() throws Exception {
        String email = newUser(false);
        payAndTicket(book(email));
        signedIn(email);
        // The server fails the next orders request, so only reloadOrders fills the list.
        http("GET", "/stub/fail?path=/api/v4/user/orders", null, null); // the first load fails; a refresh loads again
        MainActivity a = start();
        click("rl_orders");
        runFor(1000);
        ((OrdersFragment) a.getSupportFragmentManager().findFragmentById(R.id.container)).reloadOrders();
        ListView lv = (ListView) view("lv_orders");
        // The one order plus the footer.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 5000));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_download).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        // The ticket is opened as a PDF link.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith(".pdf"));
        // offline: the cached orders with their date; the ticket opens from the saved file
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click("rl_search");
        // Leaving and reopening the orders screen makes it load again, now without a network.
        click("rl_orders");
        assertTrue(waitFor(() -> view("tv_cash_message").isShown(), 3000));
        assertTrue(text(view("tv_cash_message")).startsWith("Нет подключения к интернету. Показаны данные на "));
        // The static map outlives each test's application, and emptying it makes the provider's
        // roots resolve against this activity's directories.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");   // roots of an earlier test's app
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ListView cached = (ListView) view("lv_orders");
        cached.getAdapter().getView(0, null, cached).findViewById(R.id.tv_download).performClick();
        // The started intent carries the viewing intent in EXTRA_INTENT.
        Intent open = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String uri = open.getDataString();
        assertTrue(uri, uri.startsWith("content://com.cyletro.app.provider/downloads/") && "application/pdf".equals(open.getType()));
        // The file is looked up by the URI's last segment in the app's external downloads
        // directory.
        File pdf = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.substring(uri.lastIndexOf('/') + 1));
        // A saved PDF begins with the "%PDF" header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    // ---- find an order

    @Test
    public void findOrderByEmailOrPhone() throws Exception {
        String email = newUser(false);
        book(email);
        start();
        click("rl_help");
        click("rl_find_order");
        // The help screen's find-order row opens the same form.
        assertTrue(view("et_contact").isShown());
        click("rl_menu");
        click("rl_find_order");
        type("et_contact", "12345");
        click("tv_send");
        // Five digits are neither an address nor a phone number, so only a toast appears and
        // neither result block shows.
        assertEquals("Введите корректный e-mail или номер телефона", ShadowToast.getTextOfLatestToast());
        assertFalse(view("ll_error").isShown() || view("ll_success").isShown());
        // Formatted with spaces, brackets and dashes, this is the phone number every booking uses.
        type("et_contact", "+7 (999) 000-11-22");
        click("tv_send");
        assertTrue(waitFor(() -> view("ll_success").isShown(), 5000));
        type("et_contact", "nobody" + email);
        click("tv_send");
        // An address with no orders shows the error block only.
        assertTrue(waitFor(() -> view("ll_error").isShown() && !view("ll_success").isShown(), 5000));
        book("tag+" + email); // a plus in the address reaches the server as a plus
        type("et_contact", "tag+" + email);
        click("tv_send");
        assertTrue(waitFor(() -> view("ll_success").isShown(), 5000));
    }
}
