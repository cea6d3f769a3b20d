/*
 * Drives the app's account flows under Robolectric: sign-in by e-mail, social accounts and QR
 * code, e-mail binding, registration and its confirmation, password reset, and the sign-in prompt.
 * Each test builds activities, types into and clicks views looked up by id name in the top window,
 * then checks stored prefs, shown views, started intents or replies from the stub server. Helpers
 * at the bottom set up accounts straight over HTTP: they register an address, confirm it with the
 * token read from the stub outbox, and test logins, so the UI steps start from a known state. The
 * static main controller, set by signInForm, is shared state that a test can keep to pause,
 * restart and resume the same MainActivity. Helpers search whatever window is on top, so the order
 * in which a test builds activities decides which screen they act on.
 */
package com.cyletro.app;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.checkout.activities.DocumentActivity;
import com.cyletro.app.modules.lk.activities.AddEmailActivity;
import com.cyletro.app.modules.lk.activities.ConfirmRegistrationActivity;
import com.cyletro.app.modules.lk.activities.ForgotPasswordActivity;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sign-in (e-mail, social, QR), e-mail binding, registration and its confirmation, password reset, the sign-in prompt. */
public class AccountSignInTest extends AppTestBase {

    /**
     * Password given to every confirmedUser account and typed in the sign-in tests; the tests
     * expect the forms to reject the seven-character "1234567".
     */
    private static final String PW = "secret123";
    /**
     * Static counter used by newEmail and the fake token strings; it is never reset, so it keeps
     * growing across tests run in the same JVM.
     */
    private static int seq;

    private static String newEmail() {
        return "si" + System.nanoTime() + "_" + (seq++) + "@mail.example";
    }

    @Test
    public void signInWithEmailSavesTokenAndOpensAccount() throws Exception {
        String email = confirmedUser();
        MainActivity a = signInForm();
        signIn(email, PW);
        assertTrue(waitFor(() -> !SharedPrefManager.getString(a, "USER_ID").isEmpty(), 5000)); // profile info
        assertEquals(email, SharedPrefManager.getString(a, "PROFILE_EMAIL"));
        assertNotNull(findById(topRoot(), "wv_content")); // the account
    }

    @Test
    public void signInChecksFieldsThenShowsServerMessage() throws Exception {
        String email = confirmedUser();
        signInForm();
        // A malformed address and a seven-character password should each show their own error
        // label.
        signIn("not-an-email", "1234567");
        assertTrue(v("tv_email_error").isShown());
        assertTrue(v("tv_password_error").isShown());
        // Correct address with a wrong password passes the field checks, so the refusal comes back
        // as the server's message in the inline error block.
        signIn(email, "wrongpass1");
        assertTrue(waitFor(() -> shown("rl_inline_error"), 5000));
        assertEquals("Неверный e-mail или пароль", text("tv_inline_error"));
        // A refused attempt must leave TOKEN empty.
        assertFalse(signedIn());
        signIn(register(newEmail()), PW); // registered, not confirmed
        assertTrue(waitFor(() -> findByText(topRoot(), "Подтвердите e-mail") != null, 5000));
    }

    @Test
    public void googleAccountSignInAsksForEmailThenSignsIn() throws Exception {
        String email = newEmail();
        // The shadow AccountManager gets an account with a token for the profile scope, so the app
        // can obtain a token without a device account.
        Account account = new Account(email, "com.google");
        AccountManager am = AccountManager.get(app());
        shadowOf(am).addAccount(account);
        am.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/userinfo.profile", "g-" + email);
        MainActivity a = signInForm();
        // Keeps this activity's controller to pause, restart and resume the same MainActivity
        // around AddEmailActivity.
        ActivityController<MainActivity> c = main;
        click("iv_google");
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent; // the system account chooser answers
        // Answers with KEY_ACCOUNT_NAME, the field an account chooser returns.
        shadowOf(a).receiveResult(chooser, RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        Intent add = started(a, AddEmailActivity.class); // a new social account: bind an e-mail first
        assertEquals("google", add.getStringExtra("SOCIAL"));
        // Moves MainActivity off screen before AddEmailActivity is built, as a real switch between
        // activities would.
        c.pause().stop();
        AddEmailActivity e = Robolectric.buildActivity(AddEmailActivity.class, add).setup().get();
        // The e-mail field must arrive prefilled with the chosen account's name.
        assertEquals(email, text("et_email"));
        click("tv_get_link");
        assertTrue(waitFor(e::isFinishing, 5000));
        c.restart(); // back on the sign-in form: the pending social sign-in is sent again
        // Delivers AddEmailActivity's own result code and intent before resume, the order the
        // system uses when returning to an activity.
        shadowOf(a).receiveResult(add, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        c.resume();
        assertTrue(waitFor(AccountSignInTest::signedIn, 5000));
        assertEquals(MainActivity.SCREEN_LK, a.getCurrentFragment());
    }

    @Test
    public void vkMailRuAndYandexTokensReachSocialSignIn() throws Exception {
        // Each row holds the icon id, the provider name expected in SOCIAL, and the redirect page
        // prefix; an empty prefix means the login result is faked directly instead of driving a
        // web page.
        String[][] cases = {{"iv_vk", "vkontakte", ""}, {"iv_mail", "mailru", "http://connect.mail.ru/oauth/success.html"},
                {"iv_yandex", "yandex", "https://oauth.yandex.ru/verification_code"}};
        for (String[] k : cases) {
            MainActivity a = signInForm();
            // One provider is clicked from the registration form so that form's icons are covered
            // as well.
            if (k[1].equals("yandex")) click("tv_registration"); // the registration form's icons sign in too
            click(k[0]);
            ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
            // Result used when there is no web page to drive; seq keeps each token distinct.
            Intent result = new Intent().putExtra("extra-token-data", "access_token=vk-" + seq + "&user_id=7&expires_in=0");
            if (!k[2].isEmpty()) { // the provider's page redirects with the token in the fragment
                // The login activity is loaded by the class name in the started intent, so
                // whichever activity the app chose can be built.
                Class<? extends Activity> cls = Class.forName(login.intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity page = Robolectric.buildActivity(cls, login.intent).setup().get();
                WebView wv = (WebView) v("wv");
                // Reports a page start at the redirect URL with the token after "#", as a real
                // load would; the page must then finish with a result.
                shadowOf(wv).getWebViewClient().onPageStarted(wv, k[2] + "#access_token=" + k[1] + seq + "&token_type=bearer", null);
                assertTrue(page.isFinishing());
                result = shadowOf(page).getResultIntent();
            }
            shadowOf(a).receiveResult(login.intent, RESULT_OK, result);
            Intent add = started(a, AddEmailActivity.class);
            assertEquals(k[1], add.getStringExtra("SOCIAL"));
            // The social user id is the provider name followed by an underscore, e.g. "yandex_…".
            assertTrue(add.getStringExtra("USER_ID").startsWith(k[1] + "_"));
        }
    }

    @Test
    public void ordersBannerBindsAnotherEmail() throws Exception {
        String email = confirmedUser(), other = newEmail();
        MainActivity a = signInForm();
        signIn(email, PW);
        assertTrue(waitFor(AccountSignInTest::signedIn, 5000));
        click("rl_orders");
        click("tv_add_email");
        // The banner's binding screen opens prefilled with the current address.
        AddEmailActivity e = Robolectric.buildActivity(AddEmailActivity.class, started(a, AddEmailActivity.class)).setup().get();
        assertEquals(email, text("et_email"));
        fill("et_email", other);
        click("tv_get_link");
        assertTrue(waitFor(e::isFinishing, 5000));
        // Checked against the login endpoint directly rather than through the UI.
        assertTrue(canSignIn(other, PW)); // the account's e-mail is now the new one
    }

    @Test
    public void registerFromSignInFormSendsConfirmMail() throws Exception {
        String email = newEmail();
        signInForm();
        click("tv_registration");
        fill("et_email", email, "et_phone_number", "9991234567");
        // The consent box must be ticked before registering goes through; the next test shows the
        // refusal when it is not.
        click("cb_personal_data");
        click("tv_register");
        assertTrue(waitFor(() -> shown("rl_step_three"), 5000));
        // The matched link with "?confirm_token=" is 59 characters before the token, so a length
        // over 60 needs a token of at least two characters.
        assertTrue(mail(email, "https://www.app-host.example/account/confirm\\?confirm_token=\\w+").length() > 60);
    }

    @Test
    public void registrationNeedsConsentAndShowsServerRefusal() throws Exception {
        String email = confirmedUser();
        MainActivity a = signInForm();
        click("tv_registration");
        fill("et_email", email, "et_phone_number", "9991234567");
        // Consent is not ticked yet, so the app must refuse with the personal_data_error toast.
        click("tv_register");
        assertEquals(a.getString(R.string.personal_data_error), ShadowToast.getTextOfLatestToast());
        // The two labels' links should open DocumentActivity with TYPE 3 and then 4.
        int type = 3;
        for (String id : new String[] {"tv_personal_data", "tv_marketing"}) {
            Spanned s = (Spanned) ((TextView) v(id)).getText();
            // Fires the first clickable span in the label, as a tap on the link would.
            s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(v(id));
            assertEquals(type++, started(a, DocumentActivity.class).getIntExtra("TYPE", 0));
        }
        click("cb_personal_data");
        click("tv_register");
        // With consent given, the request reaches the server, which refuses an address that is
        // already confirmed.
        assertTrue(waitFor(() -> findByText(topRoot(), "Пользователь с таким e-mail уже зарегистрирован") != null, 5000));
    }

    @Test
    public void confirmLinkSetsPasswordThenSignInWorks() throws Exception {
        String email = register(newEmail());
        // view also asserts that the mailed link resolves to ConfirmRegistrationActivity.
        Intent link = view(mail(email, "https://\\S+confirm_token=\\w+"), ConfirmRegistrationActivity.class);
        Activity c = Robolectric.buildActivity(ConfirmRegistrationActivity.class, link).setup().get();
        fill("et_password", PW, "et_password_confirm", PW);
        click("tv_complete");
        Intent next = started(c, MainActivity.class);
        assertEquals(MainActivity.TYPE_LK, next.getIntExtra("TYPE", 0));
        // Puts the account screen on top so signIn types into its form.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        signIn(email, PW); // the account screen shows the sign-in form
        assertTrue(waitFor(AccountSignInTest::signedIn, 5000));
    }

    @Test
    public void confirmChecksPasswordsAndShowsServerMessage() throws Exception {
        String site = "https://www.app-host.example/account/confirm";
        // The server never issued "unknown1", so only the final server step can fail on it.
        Activity c = Robolectric.buildActivity(ConfirmRegistrationActivity.class, view(site + "?confirm_token=unknown1", ConfirmRegistrationActivity.class)).setup().get();
        fill("et_password", "1234567", "et_password_confirm", "1234567");
        click("tv_complete");
        // Checks run in order: password rule first, then the mismatch, then the server.
        assertEquals(c.getString(R.string.password_error), text("tv_password"));
        fill("et_password", PW, "et_password_confirm", PW + "x");
        click("tv_complete");
        assertEquals(c.getString(R.string.password_confirm_error), text("tv_password_confirm"));
        fill("et_password_confirm", PW);
        click("tv_complete");
        assertTrue(waitFor(() -> findByText(topRoot(), "Ссылка подтверждения недействительна") != null, 5000));
        // A link with no confirm_token makes the activity finish as soon as it starts.
        assertTrue(Robolectric.buildActivity(ConfirmRegistrationActivity.class, view(site + "?x=1", ConfirmRegistrationActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void scannedCodeOpensConfirmation() throws Exception {
        MainActivity a = signInForm();
        click("tv_scan"); // asks for the camera first
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(a).grantPermissions(Manifest.permission.CAMERA);
        // grantPermissions only changes the permission state, so the test calls the result
        // callback itself with a granted answer.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // Uses the extra names that ZXing's IntentIntegrator reads from a scanner result.
        shadowOf(a).receiveResult(scan.intent, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "qr-token").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        Intent confirm = started(a, ConfirmRegistrationActivity.class);
        assertEquals("qr-token", confirm.getStringExtra("TOKEN"));
        // A TOKEN extra keeps the confirmation screen open, unlike a link without a token.
        assertFalse(Robolectric.buildActivity(ConfirmRegistrationActivity.class, confirm).setup().get().isFinishing());
    }

    @Test
    public void forgotPasswordMailLinkSetsNewPassword() throws Exception {
        String email = confirmedUser();
        signInForm();
        // The typed address should carry over into the reset form.
        fill("et_email", email);
        click("tv_forgot_password");
        assertEquals(email, text("et_email"));
        click("tv_restore");
        assertTrue(waitFor(() -> findById(topRoot(), "tv_autorization") != null, 5000)); // back to the sign-in form
        Intent link = view(mail(email, "https://\\S+next\\w+"), ForgotPasswordActivity.class);
        Activity f = Robolectric.buildActivity(ForgotPasswordActivity.class, link).setup().get();
        assertTrue(v("tv_save").isShown());
        // "newpass9" is one character short of "newpass99", so the mismatch toast appears and
        // nothing is sent.
        fill("et_password", "newpass99", "et_password_confirm", "newpass9");
        click("tv_save");
        assertEquals(f.getString(R.string.password_confirm_error), ShadowToast.getTextOfLatestToast());
        fill("et_password_confirm", "newpass99");
        click("tv_save");
        assertTrue(waitFor(f::isFinishing, 5000));
        // The finished screen hands its message back through the result intent.
        assertEquals(f.getString(R.string.password_was_changed), shadowOf(f).getResultIntent().getStringExtra("MESSAGE"));
        assertTrue(canSignIn(email, "newpass99"));
    }

    @Test
    public void forgotPasswordShowsServerRefusal() throws Exception {
        signInForm();
        // An address that was never registered, so the server refuses the reset.
        fill("et_email", newEmail());
        click("tv_forgot_password");
        click("tv_restore");
        assertTrue(waitFor(() -> findByText(topRoot(), "Пользователь с таким e-mail не найден") != null, 5000));
    }

    @Test
    public void signInPromptOnSecondLaunchOpensSignInOrRegistration() {
        // Each row holds the LAUNCH_COUNT to store, the prompt button to press, and a view id
        // expected afterwards; the last row stores a TOKEN and expects no prompt at all.
        String[][] cases = {{"1", "tv_login", "tv_autorization"}, {"4", "tv_register", "cb_personal_data"}, {"7", "", ""}};
        for (String[] k : cases) {
            SharedPrefManager.setInt(app(), "LAUNCH_COUNT", Integer.parseInt(k[0]));
            if (k[1].isEmpty()) SharedPrefManager.setString(app(), "TOKEN", "t"); // signed in: no prompt
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            Fragment prompt = a.getSupportFragmentManager().findFragmentByTag("authPopup");
            // A prompt is expected exactly when the row names a button.
            assertEquals(!k[1].isEmpty(), prompt != null);
            if (prompt == null) continue;
            prompt.requireView().findViewById(idOf(k[1])).performClick();
            runFor(50);
            assertNotNull(findById(topRoot(), k[2]));
        }
    }

    private static String register(String email) throws Exception {
        // Registers through the API with the phone number in full, including its leading 7, and
        // returns the address so calls can be chained.
        http("POST", "/api/v4/user/register", "email=" + URLEncoder.encode(email, "UTF-8") + "&phone=79991234567", null);
        return email;
    }

    /** The last text in the stub server's mails to email that matches regex. */
    private static String mail(String email, String regex) throws Exception {
        // Each match overwrites the last one, so a newer mail's link wins over an older one; with
        // no match the assertion names the address and the pattern.
        Matcher m = Pattern.compile(regex).matcher(http("GET", "/stub/outbox?to=" + URLEncoder.encode(email, "UTF-8"), null, null));
        String last = null;
        while (m.find()) last = m.group();
        assertNotNull("no mail to " + email + " with " + regex, last);
        return last;
    }

    private static String confirmedUser() throws Exception {
        String email = register(newEmail());
        // The matched "confirm_token=…" text is itself the first form field, so the password is
        // appended as a second parameter.
        http("POST", "/api/v4/user/register/confirm", mail(email, "confirm_token=\\w+") + "&password=" + PW, null);
        return email;
    }

    private static boolean canSignIn(String email, String pw) throws Exception {
        // A login counts as working when the reply text contains auth_token; the password goes
        // unencoded, which these alphanumeric passwords allow.
        return http("POST", "/api/v4/user/login", "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + pw, null).contains("auth_token");
    }

    /**
     * Fails the test with the missing id, where findById would return null.
     */
    private static View v(String id) {
        View x = findById(topRoot(), id);
        assertNotNull("no view " + id, x);
        return x;
    }

    /** Shown in the top window (a progress dialog may cover the screen while a request runs). */
    private static boolean shown(String id) {
        View x = findById(topRoot(), id);
        return x != null && x.isShown();
    }

    private static void click(String id) {
        v(id).performClick();
        // Gives each click 50 of run time so its immediate follow-up work settles; network replies
        // still need waitFor.
        runFor(50);
    }

    /** Types into fields: id, text, id, text... */
    private static void fill(String... idText) {
        // Arguments come in pairs; an odd count reads past the end, e.g. three arguments throw at
        // index 3.
        for (int i = 0; i < idText.length; i += 2) ((TextView) v(idText[i])).setText(idText[i + 1]);
    }

    private static String text(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static Context app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Controller of the latest MainActivity built by signInForm; each call replaces it.
     */
    private static ActivityController<MainActivity> main;

    private static MainActivity signInForm() {
        MainActivity a = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
        if (a.getSupportFragmentManager().findFragmentByTag("authPopup") != null) click("iv_close"); // a later launch's prompt
        // Opens the side menu, then its login entry, to reach the sign-in form.
        click("rl_menu");
        click("tv_login");
        return a;
    }

    private static void signIn(String email, String pw) {
        fill("et_email", email, "et_password", pw);
        click("tv_autorization");
    }

    private static boolean signedIn() {
        // Signed in means a non-empty TOKEN preference.
        return !SharedPrefManager.getString(app(), "TOKEN").isEmpty();
    }

    /** The latest start of cls by the app, waiting for network-driven starts. */
    private static Intent started(Activity a, Class<?> cls) {
        // One-element array so the lambda can store the match it finds.
        Intent[] hit = new Intent[1];
        assertTrue(cls.getSimpleName() + " not started", waitFor(() -> {
            // Takes started intents off the queue in order and stops at the first one for cls; the
            // intents it skips are consumed and cannot be found by a later call.
            for (Intent i; hit[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) hit[0] = i;
            return hit[0] != null;
        }, 5000));
        return hit[0];
    }

    private static Intent view(String link, Class<?> opens) {
        // BROWSABLE is added as a browser would, so only activities that accept links can match.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // A link that no activity handles makes resolveActivity return null and fails the test
        // here.
        assertEquals(opens.getName(), app().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        return i;
    }
}
