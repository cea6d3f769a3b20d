/*
 * Robolectric tests that walk the app's start path: the launcher screen, onboarding, and the main
 * screen's TYPE extra and tab bar. Each test builds activities with Robolectric, reads the next
 * activity they started through next(), and checks its component and TYPE extra. main(type) builds
 * a MainActivity for one TYPE and calls runFor(50) before returning it, and shown() reads the
 * visible fragment in R.id.container. SharedPrefManager values persist across activities within a
 * test, so the onboarding test needs its two launches in that order, and the TOKEN write must come
 * before the last main(41).
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.cyletro.app.activities.SplashActivity;
import com.cyletro.app.app.CyletroApplication;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.modules.lk.fragments.AuthorizationFragment;
import com.cyletro.app.modules.lk.fragments.RegistrationFragment;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.main.fragments.HelpFragment;
import com.cyletro.app.modules.main.fragments.HotelSearchFragment;
import com.cyletro.app.modules.main.fragments.MenuFragment;
import com.cyletro.app.modules.main.fragments.MenuWebViewFragment;
import com.cyletro.app.modules.main.fragments.NewSearchFragment;
import com.cyletro.app.modules.main.fragments.SearchHistoryFragment;
import com.cyletro.app.modules.notifications.NotificationsActivity;
import com.cyletro.app.modules.onboarding.OnboardingActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: launcher, onboarding, the main screen's tabs and its TYPE routing. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsTheAppAndGoesOnToOnboarding() {
        // setup() takes the activity through create, start and resume, so whatever the splash
        // starts is already queued.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(OnboardingActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the application creates the reminders' and pushes' channel at start
        assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel(CyletroApplication.CHANNEL_ID));
    }

    @Test
    public void onboardingShowsOnceAndOpensMainWithTheChosenType() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next(splash)).setup().get();
        // On a first launch, onboarding starts nothing until one of its buttons is pressed.
        assertNull(shadowOf(onboarding).getNextStartedActivity());

        // Four taps on next move the pager from page 0 to page 4, the last one, where the final
        // button row is visible.
        for (int i = 0; i < 4; i++) onboarding.findViewById(R.id.tv_next).performClick();
        assertEquals(4, ((ViewPager) onboarding.findViewById(R.id.vp_onboarding)).getCurrentItem());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.ll_last_buttons).getVisibility());
        // close: the search form (43); register: 42; login: the account (41)
        int[][] buttons = {{R.id.iv_close, 43}, {R.id.tv_register, 42}, {R.id.tv_login, 41}};
        // Each press starts its own MainActivity; next() takes that intent off the queue, so the
        // following pass sees only its own button's start.
        for (int[] button : buttons) {
            onboarding.findViewById(button[0]).performClick();
            Intent main = next(onboarding);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(button[1], main.getIntExtra("TYPE", 0));
        }

        // a later launch goes straight on to the search form
        Activity later = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // This new onboarding activity starts MainActivity with TYPE 43 without any click, because
        // the first run already showed onboarding.
        Intent main = next(later);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(43, main.getIntExtra("TYPE", 0));
    }

    @Test
    public void typesAndTabsOpenTheirScreens() {
        // getCurrentFragment() reports the TYPE number itself, 41, for the sign-in screen.
        MainActivity signIn = main(41);
        assertEquals(41, signIn.getCurrentFragment());
        assertTrue(shown(signIn) instanceof AuthorizationFragment);
        assertTrue(shown(main(42)) instanceof RegistrationFragment);

        MainActivity activity = main(43);
        assertTrue(shown(activity) instanceof NewSearchFragment);
        // Each row holds the clicked view, the expected fragment class, the getCurrentFragment()
        // code and the title. The search tab is last, so the loop ends back on the first screen,
        // whose title is empty.
        Object[][] tabs = {
                {R.id.rl_history, SearchHistoryFragment.class, 7, "История"},
                {R.id.rl_orders, AuthorizationFragment.class, 4, "Вход"}, // signed out: sign in, then back to the orders
                {R.id.rl_hotel, HotelSearchFragment.class, 6, "Отели"},
                {R.id.rl_help, HelpFragment.class, 8, "Помощь"},
                {R.id.rl_menu, MenuFragment.class, 9, "Меню"},
                {R.id.rl_search, NewSearchFragment.class, 1, ""}};
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            runFor(50);
            // The failure message names the tab's title and the fragment that was actually shown.
            assertTrue(tab[3] + " shows " + shown(activity), ((Class<?>) tab[1]).isInstance(shown(activity)));
            assertEquals(tab[2], activity.getCurrentFragment());
            assertEquals(tab[3], ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        }
        activity.findViewById(R.id.rl_notification).performClick();
        // The notifications screen is started for a result, so it is read from the for-result
        // queue, not with next().
        ShadowActivity.IntentForResult notifications = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NotificationsActivity.class.getName(), notifications.intent.getComponent().getClassName());

        // signed in, 41 shows the site's account pages
        SharedPrefManager.setString(activity, "TOKEN", "t");
        // With TOKEN set, a new main(41) shows the web account pages instead of the sign-in form
        // checked at the top.
        assertTrue(shown(main(41)) instanceof MenuWebViewFragment);
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity() also removes the intent, so successive calls return successive
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", intent);
        return intent;
    }

    private static MainActivity main(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("TYPE", type);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        runFor(50);
        return activity;
    }

    /** The screen shown in the main screen's container. */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment in the container counts, so hidden fragments the manager
            // still holds are skipped.
            if (f.getId() == R.id.container && f.isVisible()) return f;
        }
        // A null result makes the instanceof checks fail, and the tab loop's message shows it as
        // null.
        return null;
    }
}
