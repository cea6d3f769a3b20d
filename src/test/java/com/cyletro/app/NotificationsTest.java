/*
 * Drives the app's notifications screen and related flows under Robolectric, against a backend
 * reached through the inherited http helper. Robolectric does not launch activities, so each test
 * builds MainActivity, opens the notifications tab, and moves intents forward with next and
 * results back with back. Backend state is prepared through API calls (register, confirm through
 * the stub outbox, login, add a subscription) and read back through the same API. Pushes are fed
 * straight into the messaging service, and the notifications it shows are read from the shadow
 * NotificationManager. CRM calls are checked through the operations the Mindbox instance records.
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import cloud.mindbox.mobile_sdk.Mindbox;
import com.cyletro.app.activities.SplashActivity;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.checkout.activities.GetPaymentParamsActivity;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.main.activities.WebViewActivity;
import com.cyletro.app.modules.notifications.NotificationsActivity;
import com.cyletro.app.modules.onboarding.OnboardingActivity;
import com.cyletro.app.push.MindboxFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Notifications screen (price subscriptions, pushes, promo banners), CRM events and analytics. */
public class NotificationsTest extends AppTestBase {

    /**
     * Password for every user made here: confirm sets it on the server, and signIn and apiLogin
     * send it, so all three must agree.
     */
    private static final String PW = "secret123";
    private static final String RESULTS = "https://www.travel-desk.example/avia/results/MOW0101AER1";
    /**
     * The last path segment holds a billing number and a signature joined by "~", which the
     * payment test expects to come back split into two extras.
     */
    private static final String BOOKING = "https://www.travel-desk.example/avia/booking/77001~ab12";
    /**
     * Application context used for preferences, the notification service and package lookups, so
     * it does not depend on any one activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void subscriptionsAskForSignInAndReopenAfterIt() throws Exception {
        String email = newUser();
        LocalDate d = LocalDate.now().plusDays(20);
        // The subscription is created through the API first, so the app only ever sees it after
        // signing in.
        addSub(apiLogin(email), d, d.plusDays(7));
        MainActivity main = main();
        NotificationsActivity n = notificationsTab(main);
        click(n, R.id.tv_subscriptions);
        assertEquals("Нужна авторизация", text(n, R.id.tv_empty_title));
        click(n, R.id.btn_empty_action);
        // The empty-state action finishes the notifications screen, and back passes its result to
        // main, which is where the sign-in form is then filled.
        back(main, n);
        signIn(main, email);
        // Sign-in is asynchronous: main starts the next activity only after the server replies, so
        // the test polls for up to 8 seconds.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 8000));
        NotificationsActivity again = next(main, NotificationsActivity.class);
        assertTrue(waitFor(() -> list(again).getChildCount() == 1, 8000));
        // Both legs appear in one route line, outbound first and then the return.
        assertEquals("Москва – Сочи (Адлер), Сочи (Адлер) – Москва", text(list(again).getChildAt(0), R.id.tv_route));
    }

    @Test
    public void subscriptionSwitchesChangesALegWithinItsBoundsAndIsDeleted() throws Exception {
        String token = apiLogin(newUser());
        LocalDate d1 = LocalDate.now().plusDays(20), d2 = d1.plusDays(7);
        addSub(token, d1, d2);
        NotificationsActivity n = signedInSubscriptions(token);
        assertTrue(waitFor(() -> list(n).getChildCount() == 1, 5000));
        View row = list(n).getChildAt(0);
        View sw = row.findViewById(R.id.sw_active);
        sw.performClick();
        // The server is read only once the switch is enabled again, so the switch is expected to
        // stay disabled while the change is in flight.
        assertTrue(waitFor(sw::isEnabled, 5000));
        assertEquals("disabled", serverSubs(token).getJSONObject(0).getString("status"));

        ViewGroup legs = row.findViewById(R.id.ll_segments);
        legs.getChildAt(0).findViewById(R.id.fl_segment_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long now = System.currentTimeMillis();
        // The first leg's earliest date is the current time; the 60-second margin covers the gap
        // between building the picker and reading the clock.
        assertTrue(Math.abs(picker.getDatePicker().getMinDate() - now) < 60_000);
        // The outbound leg can't be moved past the return date d2.
        assertEquals(millis(d2), picker.getDatePicker().getMaxDate());
        LocalDate moved = d1.plusDays(3);
        // DatePicker months start at 0, so a date of March 13 becomes updateDate(year, 2, 13).
        picker.updateDate(moved.getYear(), moved.getMonthValue() - 1, moved.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> moved.toString().equals(serverLegDate(token, 0)), 5000));
        // Only the edited leg changes on the server; the return date stays d2.
        assertEquals(d2.toString(), serverLegDate(token, 1));
        legs.getChildAt(1).findViewById(R.id.fl_segment_date).performClick();
        // The return leg's lower bound follows the new outbound date, not the old one.
        assertEquals(millis(moved), ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
        ShadowDialog.getLatestDialog().dismiss();

        click(row, R.id.tv_delete);
        // The delete confirmation sits in its own window, so its button is looked up from topRoot
        // rather than from the activity's decor view.
        click(topRoot(), R.id.btn_delete);
        assertTrue(waitFor(() -> list(n).getChildCount() == 0, 5000));
        assertEquals(0, serverSubs(token).length());
        // A signed-in user with no subscriptions gets a different empty title from the sign-in
        // prompt.
        assertEquals("Пока вы ни за одной ценой не следите", text(n, R.id.tv_empty_title));
    }

    @Test
    public void expiredSessionClearsTheTokenAndAsksToSignIn() {
        // The backend doesn't accept this token, so loading the list fails as an expired session
        // would.
        NotificationsActivity n = signedInSubscriptions("expired-token");
        assertTrue(waitFor(() -> "Нужна авторизация".equals(text(n, R.id.tv_empty_title)), 5000));
        // Afterwards TOKEN reads back as an empty string, so later screens treat the user as
        // signed out.
        assertEquals("", SharedPrefManager.getString(n, "TOKEN"));
    }

    @Test
    public void pushIsStoredNotifiedListedAndItsLinkOpensInMain() {
        // Resolving the Firebase messaging action proves the manifest routes real pushes to this
        // service.
        Intent fcmEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MindboxFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(fcmEvent, 0).serviceInfo.name);
        MindboxFirebaseMessagingService fcm = Robolectric.setupService(MindboxFirebaseMessagingService.class);
        // A new token is handed both to the Mindbox SDK and to preferences under REGISTRATION_ID.
        fcm.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", Mindbox.INSTANCE.getPushToken(app));
        assertEquals("fcm-token-1", SharedPrefManager.getString(app, "REGISTRATION_ID"));
        // A sent time of now keeps the push fresh, so its link stays active.
        fcm.onMessageReceived(push("Скидки", RESULTS, System.currentTimeMillis()));
        assertTrue(SharedPrefManager.getBool(app, "NEW_PUSH"));
        assertEquals("Скидки", title(shown().get(0)));

        MainActivity main = main();
        NotificationsActivity n = notificationsTab(main);
        assertTrue(n.findViewById(R.id.ll_pushes).isShown());
        assertEquals("Скидки", text(row(n, 0), R.id.tv_title));
        // Tapping a fresh push row finishes the notifications screen. After back returns its
        // result to main, main loads the link into its results web view, and runFor(300) gives
        // that load time to run.
        row(n, 0).performClick();
        back(main, n);
        runFor(300);
        assertEquals(RESULTS, shadowOf((WebView) findById(main.getWindow().getDecorView(), "wv_result")).getLastLoadedUrl());
        // Tapped with the app closed: a new main screen shows the results alone, the form hidden beneath.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, shadowOf(shown().get(0).contentIntent).getSavedIntent()).setup().get();
        assertFalse(fresh.newSearchFragmet.isVisible());
    }

    @Test
    public void pushLinksOpenOnlyWhenFreshAndOffTheSiteRoot() {
        MindboxFirebaseMessagingService fcm = Robolectric.setupService(MindboxFirebaseMessagingService.class);
        long now = System.currentTimeMillis();
        fcm.onMessageReceived(push("Root", "https://www.tickets-shop.example/", now));
        // 31 days in milliseconds is 2,678,400,000, which is above the int maximum of
        // 2,147,483,647, so the long suffix on 31L is needed to avoid overflow.
        fcm.onMessageReceived(push("Old", BOOKING, now - 31L * 24 * 3600 * 1000));
        fcm.onMessageReceived(push("Order", BOOKING, now));
        for (Notification shown : shown()) { // every link mask leads to MainActivity, with the link as data
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            // Only the booking push is checked for carrying its link as intent data.
            if (title(shown).equals("Order")) assertEquals(BOOKING, tap.getDataString());
        }

        MainActivity main = main();
        NotificationsActivity n = notificationsTab(main);
        // The site root link (row 2) and the month-old link (row 1) both leave the screen open;
        // only the fresh booking link finishes it.
        row(n, 2).performClick(); // newest first: Order, Old, Root
        row(n, 1).performClick();
        assertFalse(n.isFinishing());
        row(n, 0).performClick();
        back(main, n);
        // The booking link leads main to the payment screen, with the two parts of the last
        // segment split at "~".
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(GetPaymentParamsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("77001", pay.getStringExtra("BILLING_NUMBER"));
        assertEquals("ab12", pay.getStringExtra("SIG"));
    }

    @Test
    public void promoBannerOpensItsPageAndTheSiteLeadsBackToMain() {
        MainActivity main = main();
        NotificationsActivity n = notificationsTab(main);
        ViewPager vp = n.findViewById(R.id.vp);
        // Banners load asynchronously, and the adapter is only set once they arrive.
        assertTrue(waitFor(() -> vp.getAdapter() != null, 5000));
        assertEquals(3, vp.getAdapter().getCount()); // the inactive fourth banner is left out
        click(vp.getChildAt(0), R.id.iv);
        Intent open = shadowOf(n).getNextStartedActivity();
        // The banner path gets page and lang query parameters added.
        assertEquals(baseUrl() + "/promo/1?page=main&lang=ru", open.getStringExtra("URL"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView wv = (WebView) web.getSupportFragmentManager().getFragments().get(0).getView();
        String results = baseUrl() + "/avia/results/";
        // Starting to load a results page inside the web view makes WebViewActivity finish with a
        // result. That result is passed to the notifications screen here and then on to main
        // through back.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, results, null);
        shadowOf(n).receiveResult(open, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        back(main, n);
        runFor(300);
        assertEquals(results, shadowOf((WebView) findById(main.getWindow().getDecorView(), "wv_result")).getLastLoadedUrl());
    }

    @Test
    public void registrationAndSignInReachTheCrmSdk() throws Exception {
        // nanoTime keeps the email unique, so repeated runs never hit an existing account.
        String email = "crm" + System.nanoTime() + "@mail.example";
        Intent reg = new Intent(app, MainActivity.class).putExtra("TYPE", MainActivity.TYPE_REGISTRATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reg).setup().get();
        ((TextView) main.findViewById(R.id.et_email)).setText(email);
        ((TextView) main.findViewById(R.id.et_phone_number)).setText("9991234567");
        click(main, R.id.cb_personal_data);
        click(main, R.id.tv_register);
        // Step three appears only after the server accepts the registration.
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_step_three).isShown(), 5000));
        // The SDK sends operations in the background; the test waits for its queue before reading
        // what was executed.
        assertTrue(Mindbox.INSTANCE.awaitOperations(5000));
        // The registerClient call must carry the entered email and phone and a numeric ClientId.
        assertTrue(Mindbox.INSTANCE.getExecutedOperations().stream().anyMatch(op -> op.getOperationSystemName().equals("mobileapp.registerClient")
                && email.equals(op.getBody().getCustomer().getEmail()) && "9991234567".equals(op.getBody().getCustomer().getMobilePhone())
                && op.getBody().getCustomer().getIds() != null && op.getBody().getCustomer().getIds().getIds().get("ClientId").matches("\\d+")));

        // Confirming sets the password PW, which the sign-in below depends on.
        confirm(email);
        main.choiseAutorizeFragment();
        runFor(100);
        signIn(main, email);
        assertTrue(waitFor(() -> !SharedPrefManager.getString(main, "TOKEN").isEmpty(), 5000));
        assertTrue(Mindbox.INSTANCE.awaitOperations(5000));
        List<Mindbox.ExecutedOperation> ops = Mindbox.INSTANCE.getExecutedOperations();
        assertEquals("mobileapp.authClient", ops.get(ops.size() - 1).getOperationSystemName());
        // endsWith allows a prefix in front of the ten digits typed into the form.
        assertTrue(ops.get(ops.size() - 1).getBody().getCustomer().getMobilePhone().endsWith("9991234567"));
    }

    @Test
    public void analyticsStartWithTheAppAndKeepTheDeviceId() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The device id is saved while the splash screen is being set up, before any navigation.
        assertFalse(SharedPrefManager.getString(app, "APPMETRICA_DEVICE_UUID").isEmpty());
        OnboardingActivity onboarding = next(splash, OnboardingActivity.class);
        click(onboarding, R.id.iv_close); // reports onboarding_skipped to AppMetrica
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private NotificationsActivity signedInSubscriptions(String token) {
        // The token must be stored before main is built, so the screen starts out signed in.
        SharedPrefManager.setString(app, "TOKEN", token);
        NotificationsActivity n = notificationsTab(main());
        click(n, R.id.tv_subscriptions);
        return n;
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static NotificationsActivity notificationsTab(MainActivity main) {
        click(main, R.id.rl_notification);
        return next(main, NotificationsActivity.class);
    }

    /**
     * Every notification posted so far in the test, in the order they were posted.
     */
    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /**
     * Push rows in display order, newest first.
     */
    private static View row(Activity n, int i) {
        return ((ViewGroup) n.findViewById(R.id.ll_pushes)).getChildAt(i);
    }

    private static void signIn(MainActivity main, String email) {
        ((TextView) main.findViewById(R.id.et_email)).setText(email);
        ((TextView) main.findViewById(R.id.et_password)).setText(PW);
        click(main, R.id.tv_autorization);
    }

    private static ViewGroup list(Activity n) {
        return n.findViewById(R.id.ll_subscriptions_list);
    }

    /**
     * Accepts an Activity or a View as the search root. runFor(50) lets work posted by the click
     * run before the next step.
     */
    private static void click(Object in, int id) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        root.findViewById(id).performClick();
        // Without this pause, async work started by the click could still be pending when the next
        // assertion runs.
        runFor(50);
    }

    private static String text(Object in, int id) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent off the queue, so each call consumes one start.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Builds the target with that exact intent, so it receives the extras it was started with.
        T started = Robolectric.buildActivity(cls, i).setup().get();
        runFor(200);
        return started;
    }

    /** Hands a finished activity's result to the one that started it, as the system does. */
    private static void back(Activity to, Activity child) {
        // The child must already be finishing; otherwise there is no result to hand back.
        assertTrue(child.isFinishing());
        shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        runFor(100);
    }

    /**
     * The push data carries the title, a message made of the title plus "!", the click link and a
     * sent time in epoch milliseconds.
     */
    private static RemoteMessage push(String title, String link, long sent) {
        return new RemoteMessage.Builder("app").addData("title", title).addData("message", title + "!")
                .addData("clickUrl", link).addData("google.sent_time", String.valueOf(sent)).build();
    }

    private static long millis(LocalDate d) {
        // Midnight in the system zone, which is the value the picker bounds are compared against.
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // The backend's own API: a confirmed user, a session, and subscriptions made "on the site".

    private static String newUser() throws Exception {
        String email = "sub" + System.nanoTime() + "@mail.example";
        // Registration alone does not make a usable account; confirm must run next.
        http("POST", "/api/v4/user/register?phone=79990001122&email=" + email, null, null);
        confirm(email);
        return email;
    }

    private static void confirm(String email) throws Exception {
        // The confirmation token is taken from the stub outbox mail with a regex, and the test
        // fails if no mail has arrived.
        Matcher m = Pattern.compile("confirm_token=([0-9a-zA-Z]+)").matcher(http("GET", "/stub/outbox?to=" + email, null, null));
        assertTrue(m.find());
        http("POST", "/api/v4/user/register/confirm?password=" + PW + "&confirm_token=" + m.group(1), null, null);
    }

    private static String apiLogin(String email) throws Exception {
        String r = http("POST", "/api/v4/user/login?password=" + PW + "&email=" + email, null, null);
        // The session token is read from data.auth_token in the login response.
        return new JSONObject(r).getJSONObject("data").getString("auth_token");
    }

    /** Moscow - Sochi and back, for two adults. */
    private static void addSub(String token, LocalDate date, LocalDate back) throws Exception {
        // The subscription is posted on the user's behalf with their token, as if made on the
        // site.
        http("POST", "/stub/price-subscriptions", new JSONObject().put("from", "MOW").put("to", "AER")
                .put("date", date.toString()).put("back_date", back.toString()).put("adults", 2).toString(), token);
    }

    private static JSONArray serverSubs(String token) throws Exception {
        return new JSONObject(http("GET", "/api/v4/price-subscriptions", null, token)).getJSONArray("subscriptions");
    }

    /**
     * Checked exceptions are wrapped in AssertionError, so this can be called from a waitFor
     * lambda.
     */
    private static String serverLegDate(String token, int leg) {
        try {
            return serverSubs(token).getJSONObject(0).getJSONArray("dates").getJSONObject(leg).getString("date");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
