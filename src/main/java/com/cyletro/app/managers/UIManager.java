/*
 * Static helpers for an Android flight-search app. They cover keyboard and font setup over view
 * trees, toasts, snackbars and dialogs, dialer and store intents, locale, and text and date
 * formatting. The flight logic treats a Flight as an ordered segment list: direction 0 marks the
 * outbound leg and any other direction the return leg, and the leg-boundary helpers, transfer sums
 * and baggage checks all build on that split. getNewPostCriteriaTo and getNewPostCriteriaBack
 * derive a PostCriteria whose options and selections cover every given flight, and filterFlights
 * then applies the edited criteria, outbound first and return second. The Typeface fields are
 * process-wide state that loadFonts fills and setTypafaceByTag reads, so fonts must be loaded
 * first.
 */
package com.cyletro.app.managers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyletro.app.R;
import com.cyletro.app.comparators.BaseCodeByNameComparator;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.PostCriteria;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.dialogs.InfoDialog;
import com.cyletro.app.dialogs.NoInternetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class UIManager {

    /**
     * Returns false for a null context. Otherwise it returns true only when an active network
     * exists and is connected or connecting, so a network that is still coming up counts as
     * connected.
     */
    public static boolean isInternetConnected(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
        return isConnected;
    }

    /**
     * Recursively walks the tree from view and gives every view except EditText fields a touch
     * listener that hides the keyboard, so tapping outside an input dismisses it. The listener
     * returns false, leaving the touch unconsumed so buttons and lists still react. It replaces
     * any touch listener set earlier on those views.
     */
    public static void setupUI(final Activity act, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(act);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(act,innerView);
            }
        }
    }

    /**
     * Hides the keyboard only when some view has focus and that view is attached to a window,
     * since hideSoftInputFromWindow needs the focused view's window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus()!=null){
            if (activity.getCurrentFocus().getWindowToken()!=null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }


    /**
     * Shared across the app once loadFonts runs. Until then they are null, and setTypafaceByTag
     * would apply a null typeface.
     */
    public static Typeface BOLD, MEDIUM, REGULAR, SEMIBOLD;

    /**
     * Descends through nested ViewGroups and sets each TextView's typeface from its tag, so
     * layouts choose the weight through the tag rather than code. TextView subclasses such as
     * buttons and EditText fields match the instanceof check too.
     */
    public static void setTypafaceByTag(ViewGroup root) {
        for (int i=0; i<root.getChildCount(); i++){

            View child = root.getChildAt(i);

            if (child instanceof ViewGroup) {
                setTypafaceByTag((ViewGroup) child);
            }
            else if (child instanceof TextView) {

                // Concatenation turns a missing tag into the text null, which falls to the default
                // branch. For example, an untagged label and a label tagged regular both get
                // REGULAR.
                String typefaceName= child.getTag()+"";
                switch (typefaceName) {
                    case "bold":
                        ((TextView) child).setTypeface(BOLD);
                        break;
                    case "semibold":
                        ((TextView) child).setTypeface(SEMIBOLD);
                        break;
                    case "medium":
                        ((TextView) child).setTypeface(MEDIUM);
                        break;
                    case "regular":
                        ((TextView) child).setTypeface(REGULAR);
                        break;
                    default:
                        ((TextView) child).setTypeface(REGULAR);
                }
            }
        }
    }

    public static void loadFonts(Context context) {
        // REGULAR doubles as the loaded flag, so repeated calls from several screens read the four
        // font assets only once.
        if (REGULAR==null) {
            BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");
            MEDIUM = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf");
            REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
            SEMIBOLD = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-SemiBold.ttf");
        }
    }


    /**
     * A status bar color takes effect only when the window draws system bar backgrounds and is not
     * translucent, which is why the two flag changes come before setStatusBarColor.
     */
    public static void setDarkStatusBar(Context context, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimary));
    }


    public static String getDayOfWeekName(Date date) {
        // EE yields the abbreviated weekday name in the default locale, which setLocale switches
        // to Russian. Creating a formatter per call avoids sharing a SimpleDateFormat, which is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("EE");
        String dateNowStr = format.format(date);
        return dateNowStr;
    }

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT ).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG ).show();
    }

    public static void call(Context context) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed. A device without a dialer raises
            // ActivityNotFoundException, which is ignored, making the call a no-op.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:+70000000000"));

            if (context != null)
                context.startActivity(callIntent);

        }
        catch (ActivityNotFoundException activityException) {
        }
    }

    /**
     * Same as the no-argument form but uses the caller's number, appended after tel: exactly as
     * given.
     */
    public static void call(Context context, String phoneNumber) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));

            if (context != null)
                context.startActivity(callIntent);

        }
        catch (ActivityNotFoundException activityException) {
        }
    }

    /**
     * Returns ru for every context. getOvEnding relies on this value to decide whether the Russian
     * endings apply.
     */
    public static String getLocale(Context context) {

        return "ru";
    }


    /**
     * Counts transfers over both legs. A leg with n segments has n - 1 transfers, so the total is
     * the segment count minus the number of legs. Example: 3 outbound and 2 return segments give 5
     * - 2 = 3, which is 2 outbound transfers plus 1 return transfer.
     */
    public static int getTransfersCnt(Flight flight) {
        if (isHasBackTransfer(flight)) {
            return flight.getSegments().size()-2;
        }
        else
            return flight.getSegments().size() - 1;
    }

    /**
     * A null list gives an empty result. Otherwise matching flights are added in their original
     * order to a new list, leaving the input list unchanged.
     */
    public static ArrayList<Flight> getFlightsWithTransfersCnt(ArrayList<Flight> flights, int transfersCnt) {
        if (flights == null)
            return new ArrayList<>();

        ArrayList<Flight> flightsWithTransfers = new ArrayList<>();
        for (int i = 0; i < flights.size(); i++) {
            if (UIManager.getTransfersCnt(flights.get(i)) == transfersCnt)
                flightsWithTransfers.add(flights.get(i));
        }
        return flightsWithTransfers;
    }

    /**
     * Builds the outbound filter defaults from a result set. The distinct departure airports of
     * first segments, the arrival airports of last outbound segments and the outbound suppliers
     * become both the offered options and the initial selections, so a fresh criteria matches
     * every flight. Each flight must have at least one segment.
     */
    public static PostCriteria getNewPostCriteriaTo(ArrayList<Flight> flights) {

        ArrayList airportsDeparture = new ArrayList<>();
        ArrayList airportsArrival = new ArrayList<>();
        ArrayList code = new ArrayList<>();
        // 100000 is a sentinel above any real total. Only totals above zero may lower the minimum,
        // so direct flights never pull it down to zero.
        int transferDurationMin = 100000, transferDurationMax = 0;

        for (int i = 0; i < flights.size(); i++) {

            Flight flight = flights.get(i);

            // Only the leg's first departure and last arrival count as endpoints, so intermediate
            // transfer airports are not offered as options.
            Segment firstTo = flight.getSegments().get(0);
            if (!airportsDeparture.contains(firstTo.getDeparture().getAirport())) {
                airportsDeparture.add(firstTo.getDeparture().getAirport());
            }
            Segment lastToSegment = getLastToSegment(flight);
            if (!airportsArrival.contains(lastToSegment.getArrival().getAirport())) {
                airportsArrival.add(lastToSegment.getArrival().getAirport());
            }

            for (int j = 0; j < flight.getSegments().size(); j++) {
                if (flight.getSegments().get(j).getDirection() == 0) {
                    // The raw lists rely on the equals of the supplier and airport objects when
                    // contains drops duplicates.
                    if (!code.contains(flight.getSegments().get(j).getProvider().getSupplier())) {
                        code.add(flight.getSegments().get(j).getProvider().getSupplier());
                    }
                }
            }

            // Sums transfer durations over outbound segments. A direct flight gives 0.
            int allTransfTo = getAllTrasfersDuration(flight, 0);
            if ((allTransfTo > 0) && (allTransfTo < transferDurationMin))
                transferDurationMin = allTransfTo;

            if (allTransfTo > transferDurationMax)
                transferDurationMax = allTransfTo;

        }

        PostCriteria postCriteria = new PostCriteria();

        // The options are sorted with BaseCodeByNameComparator before being stored, so the lists
        // have a stable order.
        Collections.sort(code, new BaseCodeByNameComparator());
        Collections.sort(airportsArrival, new BaseCodeByNameComparator());
        Collections.sort(airportsDeparture, new BaseCodeByNameComparator());

        postCriteria.setAirlines(code);
        postCriteria.setAirportsArrival(airportsArrival);
        postCriteria.setAirportsDeparture(airportsDeparture);

        // The range is published only when flights differ in transfer time. Example: totals 0, 90
        // and 240 give a range of 90 to 240. If every flight is direct, min stays 100000 and max
        // stays 0, so the range stays unset. The selections below then hold 100000 and 0, which
        // the filter treats as no limit for direct flights.
        if (transferDurationMin < transferDurationMax) {
            postCriteria.setTransferDurationMin(transferDurationMin);
            postCriteria.setTransferDurationMax(transferDurationMax);
        }

        // addAll fills the selected lists with every option, so a new criteria starts with
        // everything chosen.
        postCriteria.getAirlinesSelected().addAll(code);
        postCriteria.getAirportsArrivalSelected().addAll(airportsArrival);
        postCriteria.getAirportsDepartureSelected().addAll(airportsDeparture);
        postCriteria.setMaxTransferDurationSelected(transferDurationMax);
        postCriteria.setMinTransferDurationSelected(transferDurationMin);

        // Times are minutes after midnight. The span 0 to 23 * 60 + 59, that is 00:00 to 23:59, is
        // the full day, which the filter recognises as no time restriction.
        postCriteria.setTimeDepFromSelected(0);
        postCriteria.setTimeArrFromSelected(0);
        postCriteria.setTimeDepToSelected(23 * 60 + 59);
        postCriteria.setTimeArrToSelected(23 * 60 + 59);

        return postCriteria;
    }

    /**
     * Mirrors getNewPostCriteriaTo for the return leg. Endpoints come from the first and last
     * return segments, and suppliers come from segments with any non-zero direction. Every flight
     * must contain a return segment, because the first one found is read directly.
     */
    public static PostCriteria getNewPostCriteriaBack(ArrayList<Flight> flights) {

        ArrayList airportsDeparture = new ArrayList<>();
        ArrayList airportsArrival = new ArrayList<>();
        ArrayList code = new ArrayList<>();
        int transferDurationMin = 100000, transferDurationMax = 0;

        for (int i = 0; i < flights.size(); i++) {

            Flight flight = flights.get(i);

            Segment firstTo = getFirstBackSegment(flight);
            if (!airportsDeparture.contains(firstTo.getDeparture().getAirport())) {
                airportsDeparture.add(firstTo.getDeparture().getAirport());
            }
            Segment lastToSegment = getLastBackSegment(flight);
            if (!airportsArrival.contains(lastToSegment.getArrival().getAirport())) {
                airportsArrival.add(lastToSegment.getArrival().getAirport());
            }

            for (int j = 0; j < flight.getSegments().size(); j++) {
                if (flight.getSegments().get(j).getDirection() != 0) {
                    if (!code.contains(flight.getSegments().get(j).getProvider().getSupplier())) {
                        code.add(flight.getSegments().get(j).getProvider().getSupplier());
                    }
                }
            }

            // The transfer sum counts only segments whose direction is exactly 1, while the
            // supplier loop above accepts any non-zero direction.
            int allTransfTo = getAllTrasfersDuration(flight, 1);
            if ((allTransfTo > 0) && (allTransfTo < transferDurationMin))
                transferDurationMin = allTransfTo;

            if (allTransfTo > transferDurationMax)
                transferDurationMax = allTransfTo;

        }

        PostCriteria postCriteria = new PostCriteria();

        Collections.sort(code, new BaseCodeByNameComparator());
        Collections.sort(airportsArrival, new BaseCodeByNameComparator());
        Collections.sort(airportsDeparture, new BaseCodeByNameComparator());

        postCriteria.setAirlines(code);
        postCriteria.setAirportsArrival(airportsArrival);
        postCriteria.setAirportsDeparture(airportsDeparture);

        if (transferDurationMin < transferDurationMax) {
            postCriteria.setTransferDurationMin(transferDurationMin);
            postCriteria.setTransferDurationMax(transferDurationMax);
        }

        postCriteria.getAirlinesSelected().addAll(code);
        postCriteria.getAirportsArrivalSelected().addAll(airportsArrival);
        postCriteria.getAirportsDepartureSelected().addAll(airportsDeparture);
        postCriteria.setMaxTransferDurationSelected(transferDurationMax);
        postCriteria.setMinTransferDurationSelected(transferDurationMin);

        postCriteria.setTimeDepFromSelected(0);
        postCriteria.setTimeArrFromSelected(0);
        postCriteria.setTimeDepToSelected(23 * 60 + 59);
        postCriteria.setTimeArrToSelected(23 * 60 + 59);

        return postCriteria;
    }

    /**
     * Checks one flight's outbound leg against the criteria in order: departure and arrival
     * airports, suppliers, departure and arrival time windows, transfer duration bounds, then the
     * optional same-airport, baggage and refund flags. Any failed check returns false at once, so
     * later checks run only for flights that passed the earlier ones.
     */
    public static boolean isFlightFillteredTo(Flight flight, PostCriteria criteria) {
        Segment firstToSegment = flight.getSegments().get(0);
        if (!criteria.getAirportsDepartureSelected().contains(firstToSegment.getDeparture().getAirport())) {
            return false;
        }
        Segment lastToSegment = getLastToSegment(flight);
        if (!criteria.getAirportsArrivalSelected().contains(lastToSegment.getArrival().getAirport())) {
            return false;
        }


        for (int j = 0; j < flight.getSegments().size(); j++) {
            if (flight.getSegments().get(j).getDirection() == 0) {
                // Every outbound supplier has to be selected. One unselected carrier on any
                // outbound segment rejects the flight.
                if (!criteria.getAirlinesSelected().contains(flight.getSegments().get(j).getProvider().getSupplier())) {
                    return false;
                }
            }
        }


        int allTransfTo = getAllTrasfersDuration(flight, 0);

        // The time is parsed only when the window is narrower than the full day. Example: a window
        // of 360 to 720 and a 14:05 departure give 845. That is above 720, so the flight is
        // rejected.
        if (criteria.getTimeDepFromSelected() > 0 || criteria.getTimeDepToSelected() < (23 * 60 + 59)) {
            int departureFirstToSegment = getMinutes(firstToSegment.getDeparture().getDate());
            if (departureFirstToSegment < criteria.getTimeDepFromSelected() || departureFirstToSegment > criteria.getTimeDepToSelected())
                return false;
        }

        if (criteria.getTimeArrFromSelected() > 0 || criteria.getTimeArrToSelected() < (23 * 60 + 59)) {
            int arrivalLastToSegment = getMinutes(lastToSegment.getArrival().getDate());
            if ((arrivalLastToSegment < criteria.getTimeArrFromSelected()) || (arrivalLastToSegment > criteria.getTimeArrToSelected()))
                return false;
        }

        // A maximum of 0 means no upper limit. The minimum applies only to flights with transfers,
        // so direct flights always pass it.
        if ((criteria.getMaxTransferDurationSelected() != 0) && (allTransfTo > criteria.getMaxTransferDurationSelected()))
            return false;

        if ((allTransfTo > 0) && (allTransfTo < criteria.getMinTransferDurationSelected()))
            return false;


        // These three flags are opt-in. When a flag is unset, the flight is not checked for it.
        if (criteria.isTransferWithoutAirportChange()) {
            if (isTransferWithoutAirportChange(flight, 0) == false)
                return false;
        }

        if (criteria.isBaggage()) {
            if (isBaggage(flight, 0) == false)
                return false;
        }

        if (criteria.isRefund()) {
            if (!flight.isRefund())
                return false;
        }

        return true;
    }

    /**
     * Runs the same sequence as isFlightFillteredTo for the return leg, bounded by the first
     * return segment and the flight's last segment. The flight is expected to have a return
     * segment.
     */
    public static boolean isFlightFillteredBack(Flight flight, PostCriteria criteria) {
        Segment firstBackSegment = getFirstBackSegment(flight);
        if (!criteria.getAirportsDepartureSelected().contains(firstBackSegment.getDeparture().getAirport())) {
            return false;
        }
        Segment lastBackSegment = flight.getSegments().get(flight.getSegments().size() - 1);
        if (!criteria.getAirportsArrivalSelected().contains(lastBackSegment.getArrival().getAirport())) {
            return false;
        }


        for (int j = 0; j < flight.getSegments().size(); j++) {
            if (flight.getSegments().get(j).getDirection() != 0) {
                if (!criteria.getAirlinesSelected().contains(flight.getSegments().get(j).getProvider().getSupplier())) {
                    return false;
                }
            }
        }

        // Only segments whose direction is exactly 1 enter this sum.
        int allTransfTo = getAllTrasfersDuration(flight, 1);

        if (criteria.getTimeDepFromSelected() > 0 || criteria.getTimeDepToSelected() < (23 * 60 + 59)) {
            int departureFirstBackSegment = getMinutes(firstBackSegment.getDeparture().getDate());
            if (departureFirstBackSegment < criteria.getTimeDepFromSelected() || departureFirstBackSegment > criteria.getTimeDepToSelected())
                return false;
        }

        if (criteria.getTimeArrFromSelected() > 0 || criteria.getTimeArrToSelected() < (23 * 60 + 59)) {
            int arrivalLastBackSegment = getMinutes(lastBackSegment.getArrival().getDate());
            if ((arrivalLastBackSegment < criteria.getTimeArrFromSelected()) || (arrivalLastBackSegment > criteria.getTimeArrToSelected()))
                return false;
        }

        if ((criteria.getMaxTransferDurationSelected() != 0) && (allTransfTo > criteria.getMaxTransferDurationSelected()))
            return false;

        if ((allTransfTo > 0) && (allTransfTo < criteria.getMinTransferDurationSelected()))
            return false;


        if (criteria.isTransferWithoutAirportChange()) {
            if (isTransferWithoutAirportChange(flight, 1) == false)
                return false;
        }

        if (criteria.isBaggage()) {
            if (isBaggage(flight, 1) == false)
                return false;
        }

        if (criteria.isRefund()) {
            if (!flight.isRefund())
                return false;
        }

        return true;
    }


    /**
     * Finds the first segment with the given direction, then walks the following segments while
     * they stay in that direction. Each must depart from the airport where the previous one
     * arrived. Example: A to B then B to C passes, while A to B then D to C returns false. The
     * walk stops at the first segment of another direction, and a one-segment leg returns true. At
     * least one segment with that direction is expected.
     */
    public static boolean isTransferWithoutAirportChange(Flight flight, int direction) {

        Segment prevSegment = null;

        int index = 1;
        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getDirection() == direction) {
                prevSegment = flight.getSegments().get(i);
                index = i + 1;
                break;
            }
        }

        for (int i = index; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getDirection() != prevSegment.getDirection())
                break;

            if (!prevSegment.getArrival().getAirport().equals(flight.getSegments().get(i).getDeparture().getAirport()))
                return false;

            prevSegment = flight.getSegments().get(i);
        }

        return true;
    }

    /**
     * Every segment with exactly this direction needs baggage with at least one piece. Missing
     * baggage or zero pieces fails the check, and a direction with no segments returns true.
     */
    public static boolean isBaggage(Flight flight, int direction) {

        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getDirection() == direction) {
                if (flight.getSegments().get(i).getBaggage() == null || flight.getSegments().get(i).getBaggage().getPiece() < 1)
                    return false;
            }
        }

        return true;
    }

    /**
     * Converts the clock time of date, in the default time zone, to minutes after midnight.
     * Example: 14:05 gives 14 * 60 + 5 = 845.
     */
    private static int getMinutes(Date date) {

        DateFormat formatHours = new SimpleDateFormat("HH");
        DateFormat formatMinutes = new SimpleDateFormat("mm");
        return (Integer.parseInt(formatHours.format(date)) * 60 + Integer.parseInt(formatMinutes.format(date)));
    }

    /**
     * Direction 1 collects every return segment, meaning any non-zero direction. Any other
     * argument matches the direction exactly. Segment order is kept.
     */
    public static ArrayList<Segment> getSegmentsWithDirection(Flight flight, int direction) {
        ArrayList<Segment> arrayList = new ArrayList<>();

        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (direction == 1) {
                if (flight.getSegments().get(i).getDirection() != 0) {
                    arrayList.add(flight.getSegments().get(i));
                }
            } else {
                if (flight.getSegments().get(i).getDirection() == direction) {
                    arrayList.add(flight.getSegments().get(i));
                }
            }
        }

        return arrayList;
    }

    /**
     * Runs the outbound check first, then removes from that result the flights that fail the
     * return check. With no outbound criteria the result is empty even when flights were given.
     * Without return criteria, only the outbound check applies.
     */
    public static ArrayList<Flight> filterFlights(ArrayList<Flight> flights, Criteria criteria) {

        ArrayList<Flight> filterFlights = new ArrayList<>();

        PostCriteria criteriaTo = criteria.getCriteriaTo();

        if (criteriaTo != null) {
            Flight flight;
            for (int i = 0; i < flights.size(); i++) {
                flight = flights.get(i);

                if (isFlightFillteredTo(flight, criteriaTo))
                    filterFlights.add(flight);
            }

            PostCriteria criteriaBack = criteria.getCriteriaBack();
            if (criteriaBack != null) {
                Flight flightBack;
                for (int i = 0; i < filterFlights.size(); i++) {
                    flightBack = filterFlights.get(i);
                    if (!isFlightFillteredBack(flightBack, criteriaBack)) {
                        filterFlights.remove(i);
                        // Stepping i back after a removal revisits the index that now holds the
                        // next flight, which would otherwise be skipped.
                        i--;
                    }
                }
            }

        }

        return filterFlights;
    }

    /**
     * Sums getTransfer over segments whose direction equals the argument exactly. A direct leg, or
     * a direction with no segments, gives 0.
     */
    public static int getAllTrasfersDuration(Flight flight, int direction) {
        int transf = 0;
        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getDirection() == direction) {
                transf = transf + flight.getSegments().get(i).getDuration().getTransfer();
            }
        }

        return transf;
    }

    /**
     * Returns true as soon as one segment has a non-zero direction, meaning the flight includes a
     * return leg.
     */
    public static boolean isHasBackTransfer(Flight flight) {
        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getDirection() != 0)
                return true;
        }

        return false;
    }

    /**
     * Same check as the Flight overload, over a bare segment list.
     */
    public static boolean isHasBackTransfer(ArrayList<Segment> segments) {
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getDirection() != 0)
                return true;
        }

        return false;
    }


    public static Segment getFirstToSegment(Flight flight) {
        return flight.getSegments().get(0);
    }

    /**
     * Outbound segments come first, so the segment just before the first return segment ends the
     * outbound leg. With no return segment, the last segment ends it. The first segment is
     * expected to be outbound.
     */
    public static Segment getLastToSegment(Flight flight) {
        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getDirection() != 0)
                return flight.getSegments().get(i - 1);
        }

        return flight.getSegments().get(flight.getSegments().size() - 1);
    }

    /**
     * Returns null when the flight has no return segment.
     */
    public static Segment getFirstBackSegment(Flight flight) {
        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getDirection() != 0)
                return flight.getSegments().get(i);
        }

        return null;
    }

    /**
     * Return segments follow the outbound ones, so the final segment ends the return leg. For a
     * one-way flight this is the last outbound segment.
     */
    public static Segment getLastBackSegment(Flight flight) {
        return flight.getSegments().get(flight.getSegments().size() - 1);
    }


    // ARRAY LIST
    public static Segment getFirstToSegment(ArrayList<Segment> segments) {
        return segments.get(0);
    }

    /**
     * Same rule as the Flight overload, applied to a bare segment list.
     */
    public static Segment getLastToSegment(ArrayList<Segment> segments) {
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getDirection() != 0)
                return segments.get(i - 1);
        }

        return segments.get(segments.size() - 1);
    }

    public static Segment getFirstBackSegment(ArrayList<Segment> segments) {
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getDirection() != 0)
                return segments.get(i);
        }

        return null;
    }

    public static Segment getLastBackSegment(ArrayList<Segment> segments) {
        return segments.get(segments.size() - 1);
    }


    public static String getValuteString(Context context) {
        // Reads the currency label from the rub string resource of the given context.
        String valute = context.getString(R.string.rub);
        return valute;
    }


    /**
     * Shows the server error dialog under the tag dialog. A null activity does nothing.
     * IllegalStateException, which the fragment manager can raise when a dialog is shown after the
     * activity saved its state, is swallowed, so the dialog is then skipped silently.
     */
    public static void showServerError(AppCompatActivity activity) {
        if (activity != null) {
            try {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                InfoDialog infoDialog = InfoDialog.newInstance(activity.getString(R.string.error),
                        activity.getString(R.string.error_server));
                infoDialog.show(ft, "dialog");
            } catch (IllegalStateException e) {

            }

        }
    }

    /**
     * Same pattern as showServerError, using the no-connection dialog.
     */
    public static void showInternetError(AppCompatActivity activity) {
        if (activity != null) {
            try {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                NoInternetDialog infoDialog = new NoInternetDialog();
                infoDialog.show(ft, "dialog");
            } catch (IllegalStateException e) {

            }
        }
    }

    /**
     * Same pattern as showServerError, with a caller-supplied title and message.
     */
    public static void showInfoDialog(AppCompatActivity activity, String title, String message) {
        if (activity != null) {
            try {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                InfoDialog infoDialog = InfoDialog.newInstance(title, message);
                infoDialog.show(ft, "dialog");
            } catch (IllegalStateException e) {

            }
        }
    }


    /**
     * Forces Russian resources for this context, and Russian dates, regardless of the device language.
     */
    public static void setLocale(Context context) {

        Locale locale = new Locale("ru");
        // Locale.setDefault affects the whole process, including formatters created later without
        // an explicit locale, such as the ones in this class.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        // updateConfiguration writes into this context's Resources, so strings loaded from it
        // afterwards resolve against the Russian resources. Text already set on inflated views is
        // not reloaded.
        res.updateConfiguration(conf, dm);
    }


    /**
     * Maps 0 to 4 transfers to their resource labels. Any other count, including negatives and 5
     * or more, yields an empty string.
     */
    public static String getTransfersText(int transfers, Context context) {

        switch (transfers) {
            case 0:
                return context.getString(R.string.direct);
            case 1:
                return context.getString(R.string.one_transfer);
            case 2:
                return context.getString(R.string.two_transfers);
            case 3:
                return context.getString(R.string.three_transfers);
            case 4:
                return context.getString(R.string.fore_transfers);
        }

        return "";
    }

    /**
     * Chooses the noun form by count: 1 uses the singular form, 2 to 4 share the two form, and 0,
     * 5 or more and negatives use the five form. Example: 3 gives 3 followed by the
     * two_baggage_place text, and 7 gives 7 followed by the five_baggage_place text.
     */
    public static String getBaggageString(int baggage, Context context) {

        switch (baggage) {
            case 1:
                return "1 " + context.getString(R.string.one_baggage_place);
            case 2:
                return baggage + " " + context.getString(R.string.two_baggage_place);
            case 3:
                return baggage + " " + context.getString(R.string.two_baggage_place);
            case 4:
                return baggage + " " + context.getString(R.string.two_baggage_place);
            default:
                return baggage + " " + context.getString(R.string.five_baggage_place);
        }
    }

    public static boolean isBack(Flight flight) {
        // The loop starts at the second segment, so the first segment's direction is never
        // consulted. It returns true once any later segment has a non-zero direction.
        for (int j = 1; j < flight.getSegments().size(); j++) {
            if (flight.getSegments().get(j).getDirection() != 0)
                return true;
        }

        return false;
    }

    /**
     * Russian plural suffix for a count. Last two digits 5 to 20 give "ов". Otherwise the last digit
     * decides: 2 to 4 give "а", 0 and 5 to 9 give "ов", and 1 gives "". Examples: 3 gives "а", 12
     * gives "ов", 21 gives "", 25 gives "ов", 111 gives "ов".
     */
    public static String getOvEnding(int cnt, Context context) {

        String locale = getLocale(context);
        // With getLocale returning ru, execution always continues to the Russian rules below.
        if (!locale.equalsIgnoreCase("ru"))
            return "";

        if (cnt % 100 >= 5 && cnt % 100 <= 20)
            return "ов";

        cnt = cnt % 10;
        if (cnt >= 2 && cnt <= 4)
            return "а";

        if (cnt == 0 || cnt >= 5)
            return "ов";

        return "";
    }

    /**
     * Compares two itineraries segment by segment in order. Null lists or different lengths count
     * as unequal. Arrival, departure and duration must match by their equals methods. Baggage and
     * flight number are compared only when both sides have them, and the flight number comparison
     * ignores case.
     */
    public static boolean equalsFlights(ArrayList<Segment> segments, ArrayList<Segment> segments2) {
        if (segments == null || segments2 == null)
            return false;

        if (segments.size() != segments2.size())
            return false;

        for (int i = 0; i < segments.size(); i++) {
            Segment segment1 = segments.get(i);
            Segment segment2 = segments2.get(i);
            if (!segment1.getArrival().equals(segment2.getArrival()))
                return false;

            if (!segment1.getDeparture().equals(segment2.getDeparture()))
                return false;

            if (!segment1.getDuration().equals(segment2.getDuration()))
                return false;

            if (segment1.getBaggage() != null && segment2.getBaggage() != null) {
                if (!segment1.getBaggage().equals(segment2.getBaggage()))
                    return false;
            }

            if (segment1.getFlightNumber() != null && segment2.getFlightNumber() != null) {
                if (!segment1.getFlightNumber().equalsIgnoreCase(segment2.getFlightNumber()))
                    return false;
            }
        }

        return true;
    }

    /**
     * Returns true when baggage may differ. A null list or a length mismatch counts as a change,
     * as does any same-position pair where both segments carry baggage that is not equal. A
     * segment missing baggage on either side is not counted as a change.
     */
    public static boolean isBaggageChange(ArrayList<Segment> segments, ArrayList<Segment> segments2) {
        if (segments == null || segments2 == null)
            return true;

        if (segments.size() != segments2.size())
            return true;

        for (int i = 0; i < segments.size(); i++) {
            Segment segment1 = segments.get(i);
            Segment segment2 = segments2.get(i);


            if (segment1.getBaggage() != null && segment2.getBaggage() != null) {
                if (!segment1.getBaggage().equals(segment2.getBaggage()))
                    return true;
            }
        }

        return false;
    }

    /**
     * Keeps, in order, only the characters that Character.isDigit accepts. Example: a1b-2 3 gives
     * 123. Digits from other scripts also qualify.
     */
    public static String getNumber(String text) {
        String numbers = "";
        for (int i = 0; i < text.length(); i++) {

            if (Character.isDigit(text.charAt(i)))
                numbers = numbers + text.charAt(i);
        }

        return numbers;
    }

    /**
     * Keeps Cyrillic letters in the basic а to я and А to Я ranges, plus space and hyphen. ё and Ё
     * lie outside those Unicode ranges, so they are listed separately. Example: Ёлка-1x gives
     * Ёлка-.
     */
    public static String getRussianName(String name) {
        String text = "";
        for (int i = 0; i < name.length(); i++) {
            Character ch = name.charAt(i);
            if ((ch >= 'а' && ch <= 'я') || (ch >= 'А' && ch <= 'Я') || (ch == ' ' || ch == '-' || ch == 'ё' || ch == 'Ё'))
                text = text + ch;
        }

        return text;
    }

    /**
     * Keeps only ASCII letters, space and hyphen, so accented Latin letters and digits are
     * dropped.
     */
    public static String getEnglishName(String name) {
        String text = "";
        for (int i = 0; i < name.length(); i++) {
            Character ch = name.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch == ' ' || ch == '-'))
                text = text + ch;
        }

        return text;
    }

    /**
     * Rejects null, the empty string and the literal text null in any case, which is what a null
     * value becomes when turned into a string.
     */
    public static boolean isNotEmty(String text) {
        boolean result = text != null && text.length() > 0 && !text.equalsIgnoreCase("null");
        return result;
    }

    /**
     * Tries the store app's details page first. If no activity handles the market scheme, it opens
     * the same listing as a web page instead.
     */
    public static void onRateClick(Context mContext) {
        try {
            Uri uri = Uri.parse("market://details?id=com.cyletro.app");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.cyletro.app")));
        }
    }

    /**
     * setDuration overrides LENGTH_LONG with 4000 milliseconds. The message view is found by the
     * Material library's snackbar_text id so its text can be centered.
     */
    public static void showSnack(View view, String text) {

        Snackbar mySnackbar = Snackbar.make(view,
                text, Snackbar.LENGTH_LONG);
        TextView textView = mySnackbar
                .getView()
                .findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mySnackbar.setDuration(4000);
        mySnackbar.show();
    }

    /**
     * Treats the user as authorized when the token stored under TOKEN is non-empty. The result is
     * also logged.
     */
    public static boolean isAutorized(Context context) {

        String token = SharedPrefManager.getString(context, "TOKEN");
        LogManager.log("TOKEN IS AUTORIZED " + (token.length() > 0));
        return token.length() > 0;
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, so line breaks are
     * dropped: a file holding the lines a and b yields ab. Any exception ends reading, and the
     * text read so far, possibly empty, is returned.
     */
    public static String readFileFromAssets(Context context, String file) {

        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;

        try {
            fIn = context.getResources().getAssets()
                    .open(file, AssetManager.ACCESS_RANDOM);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);

            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Each stream is closed only if it was created, so a failure while opening still lets
            // the streams that were created be closed.
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage(); // игнорируемое сообщение
            }
        }
        return returnString.toString();
    }


    /**
     * Collects distinct supplier codes in segment order, skipping segments that have no provider.
     */
    public static ArrayList<String> getAllSuppliers(Flight flight) {
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < flight.getSegments().size(); i++) {
            if (flight.getSegments().get(i).getProvider() != null && !codes.contains(flight.getSegments().get(i).getProvider().getSupplier().getCode()))
                codes.add(flight.getSegments().get(i).getProvider().getSupplier().getCode());
        }
        return codes;
    }

    public static boolean isVTRIP(Flight flight) {
        // Returns true when the flight's segments use more than one distinct supplier code.
        return getAllSuppliers(flight).size() > 1;
    }


    /**
     * Returns true when any segment's supplier code is DP, ignoring case. Every segment must have
     * a provider.
     */
    public static boolean isDP(Flight flight) {
        for (int j = 0; j < flight.getSegments().size(); j++) {
            String code = flight.getSegments().get(j).getProvider().getSupplier().getCode();
            if (code.equalsIgnoreCase("DP"))
                return true;
        }

        return false;
    }


    public static boolean isCorpEmail(Context context) {
        // Reads the value stored under this preference key and returns true when it contains any
        // of six domain fragments.
        String email = SharedPrefManager.getString(context, "info.mobile@cyletro.com");
        if (email.contains("corp-a.example") || email.contains("corp-b.example") || email.contains("corp-c.example") ||
                email.contains("corp-d.example") || email.contains("corp-e.example") || email.contains("corp-f.example"))
            return true;
        else
            return false;
    }


    /**
     * Counts whole calendar days between two dates in either order. Either date being null gives
     * 0. Both dates are first cut to midnight by formatting the day and parsing it back. The
     * absolute millisecond gap is then divided by one day and rounded, which absorbs days of 23 or
     * 25 hours at clock changes. Example: day 1 at 23:00 and day 3 at 01:00 become midnights two
     * days apart, giving 2.
     */
    public static int getDateRangeInDays(Date date1, Date date2) {

        if (date1 == null || date2 == null)
            return 0;

        long START_DAY = -1, END_DAY = -1;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy kk:mm");


        try {
            date1 = format.parse(simpleDateFormat.format(date1) + " 00:00");
            date2 = format.parse(simpleDateFormat.format(date2) + " 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }


        START_DAY = date2.getTime();
        END_DAY = date1.getTime();

        long daysBetween = 0;
        long different = START_DAY - END_DAY;
        different = Math.abs(different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        daysBetween = Math.round((double) different / daysInMilli);
        return (int) daysBetween;
    }


    /**
     * Compares the day, month and year text of both dates in the default time zone, so any two
     * times on the same calendar day are equal. A null on either side gives false.
     */
    public static boolean equalsDate(Date date1, Date date2) {

        if (date1 == null || date2 == null)
            return false;


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        return simpleDateFormat.format(date1).equals(simpleDateFormat.format(date2));
    }
}
