/*
 * Loads every generated view-binding class of the app and calls its static inflate method with a
 * themed inflater, collecting failures instead of stopping at the first. bindingClasses scans the
 * class path for the binding package, whether it sits in a directory or a jar, and returns
 * top-level class names in sorted order; find picks the inflate overload each class offers; simple
 * and chain turn each failure into a single line. The activity has to get its theme before setup,
 * and the inflater is cloned into a themed context, so layouts that read theme attributes can
 * resolve them.
 */
package com.cyletro.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Inflates every layout through its binding class (com.cyletro.app.databinding) in the app theme, so each
 * bind() throws on a missing or mistyped view and inflation fails on an unknown class or attribute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // layouts only: not the app's startup
public class LayoutsTest {

    private static final String PKG = "com.cyletro.app.databinding";

    @Test
    public void everyBindingInflates() throws Exception {
        // not declared in the manifest: give it the app theme before onCreate (AppCompat insists on one)
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Setting the theme before setup means onCreate already runs with AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        Activity activity = controller.setup().get();
        ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.AppTheme);
        // Inflating through a clone tied to the themed wrapper gives every inflated view AppTheme
        // as its context theme.
        LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(themed);

        List<String> failures = new ArrayList<>();
        TreeSet<String> classes = bindingClasses();
        // An empty set would let the loop pass without checking a single layout, so the test fails
        // at once.
        assertTrue("no binding classes found in " + PKG, !classes.isEmpty());
        for (String name : classes) {
            try {
                // Initialising the class here runs its static initialisers, so their errors land
                // in this binding's failure entry.
                Class<?> cls = Class.forName(name, true, LayoutsTest.class.getClassLoader());
                // A new parent for each binding keeps one layout's views out of the next; with
                // attachToParent false it still supplies layout params.
                ViewGroup parent = new FrameLayout(themed);
                Method three = find(cls, LayoutInflater.class, ViewGroup.class, boolean.class);
                Method two = find(cls, LayoutInflater.class, ViewGroup.class); // <merge> layouts
                if (three != null) {
                    three.invoke(null, inflater, parent, false);
                } else if (two != null) {
                    two.invoke(null, inflater, parent);
                } else {
                    failures.add(simple(name) + ": no static inflate(LayoutInflater, ViewGroup[, boolean])");
                }
            } catch (InvocationTargetException e) {
                // Reflection wraps what inflate throws; its cause is the error the layout itself
                // raised.
                failures.add(simple(name) + ": " + chain(e.getCause()));
            } catch (Throwable t) {
                failures.add(simple(name) + ": " + chain(t));
            }
        }
        // Runs what inflation posted to the main looper before the totals are reported.
        ShadowLooper.idleMainLooper();
        System.out.println("LayoutsTest: " + classes.size() + " bindings, " + failures.size() + " failing");
        // All failures are reported together, one line per binding.
        if (!failures.isEmpty()) fail(failures.size() + " of " + classes.size() + " bindings fail:\n  " + String.join("\n  ", failures));
    }

    private static Method find(Class<?> cls, Class<?>... params) {
        try {
            Method m = cls.getMethod("inflate", params);
            // A non-static inflate would need an instance, so it counts as absent.
            return Modifier.isStatic(m.getModifiers()) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The top-level classes of the binding package, from the class path directory or jar that holds it. */
    private static TreeSet<String> bindingClasses() throws Exception {
        TreeSet<String> out = new TreeSet<>();
        String path = PKG.replace('.', '/');
        // getResources returns every class path entry holding the package, so a directory and a
        // jar can both add classes.
        Enumeration<URL> urls = LayoutsTest.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    // Names containing $ are nested classes and are skipped; the last six
                    // characters cut off are .class.
                    if (n.endsWith(".class") && !n.contains("$")) out.add(PKG + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                // A jar URL path has the form file:/some/dir/app.jar!/com/...; the text between
                // file: and the ! is the jar file.
                String jar = url.getPath().substring("file:".length(), url.getPath().indexOf('!'));
                try (JarFile jf = new JarFile(jar)) {
                    for (Enumeration<JarEntry> en = jf.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith(path + "/") && n.endsWith(".class") && !n.contains("$")
                                && n.indexOf('/', path.length() + 1) < 0) {
                            out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return out;
    }

    private static String simple(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static String chain(Throwable t) {
        StringBuilder sb = new StringBuilder(String.valueOf(t));
        // Stops when a cause is its own cause; for an A caused by B the text reads A <- B.
        for (Throwable c = t.getCause(); c != null && c != c.getCause(); c = c.getCause()) sb.append(" <- ").append(c);
        return sb.toString();
    }
}
