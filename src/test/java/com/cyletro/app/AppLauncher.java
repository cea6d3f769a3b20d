package com.cyletro.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * main() that runs AppTour through JUnit (Robolectric needs its runner): the README's start command,
 * pom execution exec:exec@app. Arguments, if any, are the steps (they replace -Dtour.steps).
 */
public final class AppLauncher {
    public static void main(String[] args) {
        if (args.length > 0) {
            StringBuilder steps = new StringBuilder();
            for (String a : args) { // one argument is one step, spaces and all
                String q = a.replace("\"", "\\\"");
                steps.append(steps.length() > 0 ? " " : "").append(q.matches(".*\\s.*") ? "\"" + q + "\"" : q);
            }
            System.setProperty("tour.steps", steps.toString());
        }
        Result result = JUnitCore.runClasses(AppTour.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.out.println(result.wasSuccessful() ? "tour done" : "tour FAILED: " + (result.getFailures().isEmpty() ? "" : result.getFailures().get(0).getMessage()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
