package com.cyletro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * "Start the app" for a person (not a unit test: surefire skips it, no *Test name; AppLauncher runs it).
 * Starts the stub server, launches SplashActivity (or -Dtour.activity=…, or the activity whose manifest
 * intent filter takes VIEW of -Dtour.url=…), follows the activities the app starts and finishes, performs
 * the steps of -Dtour.steps, writes screenshots (target/screenshots, -Dtour.out) and prints what the top
 * window shows.
 *
 * <p>Steps, space separated; quote values holding spaces ({@code text:et_name="Ivan Petrov"}):
 * {@code click:<id>  text:<id>=<value>  item:<id>=<n>  clicktext:<shown text>  back  wait:<ms>
 * shot:<name>  dump  push:<k>=<v>&<k>=<v>  notification:<n>  relaunch}. Item and notification numbers count from 0.
 * {@code relaunch}: the user leaves the app and starts it again from its icon (every activity is finished and
 * destroyed, the process with its preferences, database and the stub server stays; SplashActivity starts anew).
 * Views are looked up in the top window: a dialog, bottom sheet or popup when one shows, else the activity;
 * {@code <id>#<n>} names the n-th shown view with that id (from 0), e.g. the second traveller's form field.
 * {@code text:} into a layout that wraps one EditText (widgets.EdittextWithError) types into that EditText.
 * {@code click:}, {@code text:} and {@code clicktext:} act as a finger does: a view off the screen is first scrolled
 * on through its scrolling parents, then the bottom sheet that holds it is expanded (dragged up), and the step fails
 * when none of that brings it there.
 * A failing step fails the tour with a message naming the step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-rRU-w360dp-h640dp-xhdpi")
public class AppTour {

    static final String SPLASH = "com.cyletro.app.activities.SplashActivity";
    static final String MESSAGING_SERVICE = "com.cyletro.app.push.MindboxFirebaseMessagingService";

    /** One activity the tour follows. */
    private static final class Entry {
        final ActivityController<? extends Activity> ctl;
        final int requestCode; // as started by the entry below; -1: not for result
        boolean resumed = true;
        boolean stopped = false;

        Entry(ActivityController<? extends Activity> ctl, int requestCode) {
            this.ctl = ctl;
            this.requestCode = requestCode;
        }

        Activity act() {
            return ctl.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private static final List<Notification> posted = new ArrayList<>();
    private File out;
    private int toastsSeen;

    @BeforeClass
    public static void stubServer() {
        try {
            AppTestBase.startStubServer();
        } catch (IllegalStateException e) {
            System.out.println("WARNING: " + e.getMessage() + "; the app keeps Urls' default host");
        }
    }

    @Test
    public void tour() throws Exception {
        String q = prop("tour.qualifiers");
        if (q != null) RuntimeEnvironment.setQualifiers(q);
        AppTestBase.installContentProviders();
        out = new File(System.getProperty("tour.out", "target/screenshots"));
        toastsSeen = ShadowToast.shownToastCount();

        Intent start = startIntent();
        System.out.println("start: " + describe(start));
        try {
            launch(start, -1);
            settle();
            shot("start");
        } catch (Throwable t) {
            throw fail("starting " + describe(start), t);
        }

        List<String> steps = tokens(prop("tour.steps") == null ? "" : prop("tour.steps"));
        for (int i = 0; i < steps.size(); i++) {
            String step = steps.get(i);
            System.out.println("step " + (i + 1) + ": " + step);
            try {
                run(step);
                settle();
            } catch (Throwable t) {
                throw fail("step " + (i + 1) + " '" + step + "'", t);
            }
        }
        System.out.println(dumpTop());
    }

    private AssertionError fail(String what, Throwable t) {
        try {
            System.out.println(dumpTop());
        } catch (Throwable ignored) {
            // the dump is a courtesy
        }
        StringBuilder msg = new StringBuilder("tour failed at ").append(what).append(": ").append(t);
        for (Throwable c = t.getCause(); c != null && c != c.getCause(); c = c.getCause()) {
            msg.append("\n  caused by ").append(c);
        }
        return new AssertionError(msg.toString(), t);
    }

    // ------------------------------------------------------------------ steps

    private void run(String step) throws Exception {
        int colon = step.indexOf(':');
        String kind = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (kind) {
            case "click": {
                View v = view(arg);
                requireShown(v, arg);
                reach(v, arg);
                if (!v.isEnabled()) System.out.println("  note: " + arg + " is disabled");
                v.performClick();
                break;
            }
            case "text": {
                String[] kv = pair(arg, step);
                View v = view(kv[0]);
                if (v instanceof ViewGroup) {
                    List<View> inner = new ArrayList<>();
                    AppTestBase.collect(v, inner);
                    for (View c : inner) if (c instanceof android.widget.EditText) { v = c; break; }
                }
                if (!(v instanceof TextView)) {
                    throw new IllegalArgumentException(kv[0] + " is a " + typeName(v) + ", not a text view");
                }
                requireShown(v, kv[0]);
                reach(v, kv[0]);
                v.requestFocus();
                ((TextView) v).setText(kv[1]);
                break;
            }
            case "item": {
                String[] kv = pair(arg, step);
                int n;
                try {
                    n = Integer.parseInt(kv[1].trim());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("item number '" + kv[1] + "' is not a number");
                }
                View v = view(kv[0]);
                requireShown(v, kv[0]);
                item(v, kv[0], n);
                break;
            }
            case "clicktext": {
                View root = top();
                View v = AppTestBase.findByText(root, arg);
                if (v == null) throw new IllegalArgumentException("no shown view with text '" + arg + "' in the top window (" + describeWindow(root) + ")");
                reach(v, "'" + arg + "'");
                clickNearest(v);
                break;
            }
            case "back":
                back();
                break;
            case "wait":
                waitMs(arg.isEmpty() ? 1000 : Long.parseLong(arg.trim()));
                break;
            case "shot":
                shot(arg.isEmpty() ? "shot" : arg);
                break;
            case "dump":
                settle();
                System.out.println(dumpTop());
                break;
            case "push":
                push(arg);
                break;
            case "notification":
                openNotification(arg.isEmpty() ? 0 : Integer.parseInt(arg.trim()));
                break;
            case "relaunch":
                relaunch();
                break;
            default:
                throw new IllegalArgumentException("unknown step '" + kind
                        + "' (steps: click: text: item: clicktext: back wait: shot: dump push: notification: relaunch)");
        }
    }

    private static String[] pair(String arg, String step) {
        int eq = arg.indexOf('=');
        if (eq < 0) throw new IllegalArgumentException("'" + step + "' needs <id>=<value>");
        return new String[] {arg.substring(0, eq), arg.substring(eq + 1)};
    }

    /** The view with that id in the top window, with a message saying where it is when it is not there. */
    private View view(String idName) {
        View root = top();
        int hash = idName.lastIndexOf('#');
        if (hash > 0) {
            int n = Integer.parseInt(idName.substring(hash + 1).trim());
            List<View> all = new ArrayList<>();
            AppTestBase.collect(root, all);
            for (View c : all) {
                if (c.getId() == AppTestBase.idOf(idName.substring(0, hash)) && c.isShown() && n-- == 0) return c;
            }
            throw new IllegalArgumentException("no shown view " + idName + " in the top window (" + describeWindow(root) + ")");
        }
        View v = AppTestBase.findById(root, idName);
        if (v != null) return v;
        if (AppTestBase.idOf(idName) == 0) throw new IllegalArgumentException("no view id named '" + idName + "' in the app's resources");
        StringBuilder msg = new StringBuilder("no view with id " + idName + " in the top window (" + describeWindow(root) + ")");
        for (View other : AppTestBase.windowRoots()) {
            if (other != root && AppTestBase.findById(other, idName) != null) {
                msg.append("; it is in a window below: ").append(describeWindow(other));
            }
        }
        throw new IllegalArgumentException(msg.toString());
    }

    private static void requireShown(View v, String idName) {
        if (!v.isShown()) throw new IllegalStateException(idName + " is not shown (visibility or a parent's is not VISIBLE)");
    }

    /**
     * As a finger does: a view off the screen is first scrolled into view through its scrolling parents, and
     * when it is still off, the bottom sheet that holds it is dragged up (expanded).
     */
    private static void reach(View v, String what) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        for (ViewParent p = v.getParent(); !AppTestBase.onScreen(v) && p instanceof View; p = p.getParent()) {
            ViewGroup.LayoutParams lp = ((View) p).getLayoutParams();
            Object behavior = lp instanceof CoordinatorLayout.LayoutParams ? ((CoordinatorLayout.LayoutParams) lp).getBehavior() : null;
            if (!(behavior instanceof BottomSheetBehavior)) continue;
            ((BottomSheetBehavior<?>) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppTestBase.drawWindows();
        }
        if (!AppTestBase.onScreen(v)) {
            throw new IllegalStateException(what + " is off the screen, and no scrolling parent brings it on");
        }
    }

    private void item(View v, String idName, int n) throws Exception {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            checkIndex(idName, n, count);
            rv.scrollToPosition(n);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                h = rv.findViewHolderForAdapterPosition(n);
            }
            if (h == null) throw new IllegalStateException("item " + n + " of " + idName + " is not laid out");
            clickItemView(h.itemView);
        } else if (v instanceof ViewPager) {
            ViewPager vp = (ViewPager) v;
            int count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
            checkIndex(idName, n, count);
            vp.setCurrentItem(n, false);
            ShadowLooper.idleMainLooper();
            View page = currentPage(vp);
            if (page == null) throw new IllegalStateException("page " + n + " of " + idName + " has no view");
            clickItemView(page);
        } else if (v instanceof AbsSpinner) {
            AbsSpinner s = (AbsSpinner) v;
            checkIndex(idName, n, s.getCount());
            s.setSelection(n);
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            checkIndex(idName, n, av.getCount());
            av.setSelection(n);
            ShadowLooper.idleMainLooper();
            View child = av.getChildAt(n - av.getFirstVisiblePosition());
            av.performItemClick(child, n, av.getItemIdAtPosition(n));
        } else {
            throw new IllegalArgumentException(idName + " is a " + typeName(v) + ", not a list, recycler or pager");
        }
    }

    private static void checkIndex(String idName, int n, int count) {
        if (n < 0 || n >= count) throw new IllegalArgumentException(idName + " has " + count + " items; no item " + n + " (items count from 0)");
    }

    private static View currentPage(ViewPager vp) throws Exception {
        Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
        infoForChild.setAccessible(true);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View child = vp.getChildAt(i);
            Object info = infoForChild.invoke(vp, child);
            if (info == null) continue;
            Field position = info.getClass().getDeclaredField("position");
            position.setAccessible(true);
            if (position.getInt(info) == vp.getCurrentItem()) return child;
        }
        return null;
    }

    /** Clicks an item's view, or, when the item itself has no listener, its first shown descendant that has one. */
    private static void clickItemView(View item) {
        if (!item.hasOnClickListeners()) {
            List<View> all = new ArrayList<>();
            AppTestBase.collect(item, all);
            for (View c : all) {
                if (c != item && c.isShown() && c.hasOnClickListeners()) {
                    System.out.println("  (item has no click listener; clicking its " + typeName(c)
                            + (AppTestBase.idName(c) != null ? " #" + AppTestBase.idName(c) : "") + ")");
                    c.performClick();
                    return;
                }
            }
        }
        item.performClick();
    }

    /** Clicks the view or its nearest clickable ancestor; a row of a ListView gets an item click. */
    private static void clickNearest(View v) {
        for (View cur = v; cur != null; ) {
            if (cur.isClickable() || cur.hasOnClickListeners()) {
                cur.performClick();
                return;
            }
            if (cur != v && hasTouchListener(cur) && !hasTouchListener(v)) { // e.g. a calendar day takes a tap, not a click
                tap(cur);
                return;
            }
            ViewParent p = cur.getParent();
            if (p instanceof AdapterView && !(p instanceof AbsSpinner)) {
                AdapterView<?> av = (AdapterView<?>) p;
                int pos = av.getPositionForView(cur);
                av.performItemClick(cur, pos, av.getItemIdAtPosition(pos));
                return;
            }
            cur = p instanceof View ? (View) p : null;
        }
        v.performClick();
    }

    private static boolean hasTouchListener(View v) {
        try {
            Field f = View.class.getDeclaredField("mListenerInfo");
            f.setAccessible(true);
            Object info = f.get(v);
            if (info == null) return false;
            Field t = info.getClass().getDeclaredField("mOnTouchListener");
            t.setAccessible(true);
            return t.get(info) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** A finger's tap on the middle of the view: down, then up. */
    private static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private void back() {
        Activity a = current();
        View root = top();
        if (a != null && root == a.getWindow().getDecorView()) {
            a.onBackPressed();
            return;
        }
        // a dialog, bottom sheet or popup: the back key goes to its window
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        Dialog d = dialogOf(root);
        if (d != null && d.isShowing() && d.getWindow().getDecorView().getVisibility() == View.VISIBLE) d.onBackPressed();
    }

    private void waitMs(long ms) throws Exception {
        long end = System.nanoTime() + ms * 1_000_000L;
        while (true) {
            long left = (end - System.nanoTime()) / 1_000_000L;
            if (left <= 0) break;
            long slice = Math.min(50, left);
            Thread.sleep(slice);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            AppTestBase.drawWindows();
            settle();
        }
    }

    private void push(String arg) throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        for (String kv : arg.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            data.put(eq < 0 ? kv : kv.substring(0, eq), eq < 0 ? "" : kv.substring(eq + 1));
        }
        // FCM stamps every message with the time it was sent (RemoteMessage.getSentTime).
        data.putIfAbsent("google.sent_time", String.valueOf(System.currentTimeMillis()));
        int before = notifications().size();
        Class<? extends Service> cls = Class.forName(MESSAGING_SERVICE, true, AppTour.class.getClassLoader()).asSubclass(Service.class);
        Service service = Robolectric.setupService(cls);
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        ShadowLooper.idleMainLooper();
        List<Notification> all = notifications();
        if (all.size() == before) System.out.println("  (no notification posted)");
        for (int i = before; i < all.size(); i++) System.out.println("  notification " + i + ": " + describe(all.get(i)));
    }

    private void openNotification(int n) throws Exception {
        List<Notification> all = notifications();
        checkIndex("the notification list", n, all.size());
        Notification notification = all.get(n);
        if (notification.contentIntent == null) throw new IllegalStateException("notification " + n + " has no content intent");
        System.out.println("  opening notification " + n + ": " + describe(notification));
        notification.contentIntent.send();
    }

    /** The notifications shown, in the order they were posted (the shadow's list has no order). */
    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        posted.removeIf(n -> !shown.contains(n));
        for (Notification n : shown) if (!posted.contains(n)) posted.add(n);
        return posted;
    }

    private static String describe(Notification n) {
        Bundle x = n.extras;
        return "\"" + (x == null ? "" : x.getCharSequence(Notification.EXTRA_TITLE)) + "\" \""
                + (x == null ? "" : x.getCharSequence(Notification.EXTRA_TEXT)) + "\" channel=" + n.getChannelId()
                + (n.contentIntent != null ? " -> " + describe(shadowOf(n.contentIntent).getSavedIntent()) : "");
    }

    // ------------------------------------------------------------------ activities

    private Intent startIntent() {
        Context app = RuntimeEnvironment.getApplication();
        String url = prop("tour.url");
        if (url != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.setPackage(app.getPackageName());
            Intent browsable = new Intent(view).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo ri = resolveInApp(browsable);
            if (ri != null) {
                view = browsable;
            } else {
                ri = resolveInApp(view);
            }
            if (ri == null) throw new AssertionError("no activity of " + app.getPackageName() + " has an intent filter for VIEW " + url);
            view.setComponent(new ComponentName(app.getPackageName(), ri.activityInfo.name));
            return view;
        }
        String cls = prop("tour.activity");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        main.setClassName(app, cls != null ? cls : SPLASH);
        return main;
    }

    private static ResolveInfo resolveInApp(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        for (ResolveInfo ri : app.getPackageManager().queryIntentActivities(intent, 0)) {
            if (ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) return ri;
        }
        return null;
    }

    /** Starts the activity of {@code intent} above the current one, honouring task flags and launch modes. */
    private void launch(Intent intent, int requestCode) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ClassLoader loader = AppTour.class.getClassLoader();
        ComponentName cn = intent.getComponent();
        String clsName = null;
        if (cn != null && app.getPackageName().equals(cn.getPackageName())) { // another package's screen leaves the app
            clsName = cn.getClassName();
            try {
                Class.forName(clsName, false, loader);
            } catch (ClassNotFoundException e) {
                clsName = null;
            }
        } else {
            ResolveInfo ri = resolveInApp(intent);
            if (ri != null) clsName = ri.activityInfo.name;
        }
        if (clsName == null) {
            System.out.println("  -> leaves the app: " + describe(intent) + (requestCode >= 0 ? " (for result " + requestCode + ", none comes back)" : ""));
            return;
        }
        Class<? extends Activity> cls = Class.forName(clsName, true, loader).asSubclass(Activity.class);
        intent = new Intent(intent).setComponent(new ComponentName(app.getPackageName(), clsName));

        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = app.getPackageManager().getActivityInfo(new ComponentName(app.getPackageName(), clsName), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("  note: " + clsName + " is not declared in AndroidManifest.xml");
        }
        int flags = intent.getFlags();
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean reuse = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;

        if (clearTask) {
            while (!stack.isEmpty()) end(stack.remove(stack.size() - 1));
        } else {
            int at = -1;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).act().getClass() == cls) {
                    at = i;
                    break;
                }
            }
            if (at >= 0 && clearTop) {
                while (stack.size() > at + 1) end(stack.remove(stack.size() - 1));
                if (reuse) {
                    newIntent(stack.get(at), intent);
                    return;
                }
                end(stack.remove(at));
            } else if (at >= 0 && at == stack.size() - 1 && reuse) {
                newIntent(stack.get(at), intent);
                return;
            }
        }

        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.ctl.pause();
            below.resumed = false;
        }
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && !below.stopped) {
            below.ctl.stop();
            below.stopped = true;
        }
        stack.add(new Entry(ctl, requestCode));
        System.out.println("  -> " + describe(intent) + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
    }

    /** As when the task is removed: every activity finishes and is destroyed; then the launcher icon starts SplashActivity. */
    private void relaunch() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // time passes while the user is away
        settle();
        while (!stack.isEmpty()) {
            Entry e = stack.remove(stack.size() - 1);
            e.act().finish();
            end(e);
        }
        ShadowLooper.idleMainLooper();
        ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        while (sa.getNextStartedActivityForResult() != null) sa.getNextStartedActivity(); // the gone task's starts
        System.out.println("  <- all activities finished; the app is started again from its icon");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        main.setClassName(RuntimeEnvironment.getApplication(), SPLASH);
        launch(main, -1);
    }

    private void newIntent(Entry e, Intent intent) {
        if (e.resumed) e.ctl.pause();
        if (e.stopped) e.ctl.restart();
        e.ctl.newIntent(intent);
        e.ctl.resume();
        e.resumed = true;
        e.stopped = false;
        System.out.println("  -> new intent to " + describe(intent));
    }

    /** Pause, stop and destroy (which also removes its window). */
    private static void end(Entry e) {
        if (e.resumed) e.ctl.pause();
        if (!e.stopped) e.ctl.stop();
        e.ctl.destroy();
        e.resumed = false;
        e.stopped = true;
    }

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    private void settle() throws Exception {
        for (int round = 0; round < 100; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = followStarted();
            changed |= popFinished();
            if (!changed) break;
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private boolean followStarted() throws Exception {
        ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = sa.getNextStartedActivityForResult()) != null) {
            sa.getNextStartedActivity(); // keep the plain list in step
            launch(next.intent, next.requestCode);
            ShadowLooper.idleMainLooper();
            changed = true;
        }
        return changed;
    }

    private boolean popFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.act().isFinishing()) continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            ShadowActivity sa = shadowOf(e.act());
            String result = resultName(sa.getResultCode());
            if (wasTop && !stack.isEmpty()) {
                Entry back = stack.get(stack.size() - 1);
                if (e.resumed) {
                    e.ctl.pause();
                    e.resumed = false;
                }
                if (back.stopped) {
                    back.ctl.restart();
                    back.stopped = false;
                }
                if (e.requestCode >= 0) {
                    shadowOf(back.act()).callOnActivityResult(e.requestCode, sa.getResultCode(), sa.getResultIntent());
                }
                back.ctl.resume();
                back.resumed = true;
                System.out.println("  <- " + name(e.act()) + " finished" + (e.requestCode >= 0 ? " with " + result
                        + (sa.getResultIntent() != null ? " " + extras(sa.getResultIntent()) : "") : "") + "; back to " + name(back.act()));
            } else {
                System.out.println("  <- " + name(e.act()) + " finished" + (stack.isEmpty() ? "; the app has no activity left" : ""));
            }
            end(e);
        }
        return changed;
    }

    private static String resultName(int code) {
        return code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : "result " + code;
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).act();
    }

    /** The top window's root: the last shown window (dialog, bottom sheet, popup), else the activity. */
    private View top() {
        View root = AppTestBase.topRoot();
        if (root == null && current() != null) root = current().getWindow().getDecorView();
        if (root == null) throw new IllegalStateException("no window is shown (the app has no activity left)");
        return root;
    }

    // ------------------------------------------------------------------ screenshots and dump

    private void shot(String name) throws Exception {
        settle();
        name = name.replaceAll("[^\\p{L}\\p{N}._-]", "_");
        List<View> roots = AppTestBase.windowRoots();
        Activity a = current();
        int from = a == null ? -1 : roots.indexOf(a.getWindow().getDecorView());
        List<View> layers;
        if (from >= 0) {
            layers = roots.subList(from, roots.size());
        } else {
            layers = new ArrayList<>();
            layers.add(top());
        }
        View base = layers.get(0);
        int w = base.getWidth() > 0 ? base.getWidth() : base.getResources().getDisplayMetrics().widthPixels;
        int h = base.getHeight() > 0 ? base.getHeight() : base.getResources().getDisplayMetrics().heightPixels;
        File f = Screenshots.writeWindows(layers, w, h, new File(out, name + ".png"));
        System.out.println("screenshot: " + f.getAbsolutePath());
    }

    private String dumpTop() {
        StringBuilder sb = new StringBuilder();
        sb.append("== screen: ");
        if (stack.isEmpty()) {
            sb.append("(no activity)");
        } else {
            for (int i = 0; i < stack.size(); i++) sb.append(i == 0 ? "" : " > ").append(name(stack.get(i).act()));
        }
        View root;
        try {
            root = top();
        } catch (IllegalStateException e) {
            return sb.append(" ==\n(no window)").toString();
        }
        sb.append(" ==\n-- top window: ").append(describeWindow(root)).append('\n');
        dump(root, 0, sb);
        return sb.toString();
    }

    private String describeWindow(View root) {
        for (Entry e : stack) {
            if (e.act().getWindow().getDecorView() == root) return "activity " + name(e.act());
        }
        Dialog d = dialogOf(root);
        if (d != null) {
            String owner = null;
            for (Entry e : stack) {
                if (e.act() instanceof FragmentActivity) {
                    owner = dialogFragmentOf(((FragmentActivity) e.act()).getSupportFragmentManager(), d);
                    if (owner != null) break;
                }
            }
            return (owner != null ? owner + " " : "") + "dialog " + typeName(d);
        }
        return "window " + typeName(root);
    }

    private static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) return d;
        }
        return null;
    }

    private static String dialogFragmentOf(FragmentManager fm, Dialog d) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) return typeName(f);
            if (f.isAdded()) {
                String inner = dialogFragmentOf(f.getChildFragmentManager(), d);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (depth > 0 && v.getWidth() > 0 && !AppTestBase.onScreen(v)) return; // scrolled or paged out of sight
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(typeName(v));
        String id = AppTestBase.idName(v);
        if (id != null) sb.append(" #").append(id);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText() != null && tv.getText().length() > 0) {
                sb.append(" \"").append(clip(tv.getText())).append('"');
            } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                sb.append(" hint=\"").append(clip(tv.getHint())).append('"');
            }
        } else if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            sb.append(" desc=\"").append(clip(v.getContentDescription())).append('"');
        }
        if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> ad = ((RecyclerView) v).getAdapter();
            sb.append(" items=").append(ad == null ? 0 : ad.getItemCount());
        } else if (v instanceof AdapterView) {
            sb.append(" items=").append(((AdapterView<?>) v).getCount());
        } else if (v instanceof ViewPager) {
            ViewPager vp = (ViewPager) v;
            sb.append(" page=").append(vp.getCurrentItem()).append('/').append(vp.getAdapter() == null ? 0 : vp.getAdapter().getCount());
        } else if (v instanceof WebView) {
            sb.append(" url=").append(((WebView) v).getUrl());
        }
        if (!v.isEnabled()) sb.append(" (disabled)");
        sb.append('\n');
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    private static String clip(CharSequence s) {
        String t = s.toString().replace("\n", "\\n");
        return t.length() > 160 ? t.substring(0, 157) + "..." : t;
    }

    static String typeName(Object o) {
        String n = o.getClass().getSimpleName();
        if (n.isEmpty()) {
            n = o.getClass().getName();
            n = n.substring(n.lastIndexOf('.') + 1);
        }
        return n;
    }

    private static String name(Activity a) {
        return typeName(a);
    }

    static String describe(Intent i) {
        if (i == null) return "(no intent)";
        StringBuilder sb = new StringBuilder();
        ComponentName cn = i.getComponent();
        if (cn != null) {
            String c = cn.getClassName();
            sb.append(c.substring(c.lastIndexOf('.') + 1));
        } else {
            sb.append(i.getAction() != null ? i.getAction() : "(implicit)");
        }
        if (i.getData() != null) sb.append(' ').append(i.getData());
        String extras = extras(i);
        if (!extras.isEmpty()) sb.append(' ').append(extras);
        return sb.toString();
    }

    private static String extras(Intent i) {
        Bundle b = i.getExtras();
        if (b == null || b.isEmpty()) return "";
        StringBuilder sb = new StringBuilder("{");
        for (String k : b.keySet()) {
            Object v = b.get(k);
            String s = String.valueOf(v);
            if (s.length() > 60) s = s.substring(0, 57) + "...";
            sb.append(sb.length() > 1 ? ", " : "").append(k).append('=').append(s);
        }
        return sb.append('}').toString();
    }

    // ------------------------------------------------------------------ properties

    /** A system property, or null when unset, empty, or an unfilled Maven placeholder like "${url}". */
    static String prop(String name) {
        String v = System.getProperty(name);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() || v.startsWith("${") ? null : v;
    }

    /** Splits steps on white space outside double quotes; the quotes are dropped ({@code \"} is a quote). */
    static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == '"') {
                cur.append('"');
                i++;
                any = true;
            } else if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) out.add(cur.toString());
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (quoted) throw new IllegalArgumentException("unbalanced quote in steps: " + s);
        if (any) out.add(cur.toString());
        return out;
    }
}
