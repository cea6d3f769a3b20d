/*
 * Repeats a saved search from the History tab against the stub server and checks the native
 * results screen, then calls UIManager.filterFlights directly on hand-built flights. repeat stores
 * the criteria through DBManager and taps the history row; results waits until SearchFragment
 * holds flights and the loading dialog is gone, and the tab and row helpers work from that flight
 * list. firstRow maps a transfer count to its tab index, clicks the tab and waits for the
 * ViewPager to settle, while assertShows derives the expected tab titles and first-page prices
 * from the flights themselves. Activities started by a click are built by hand from the recorded
 * intent, and the filters result is fed back through the shadow.
 */
package com.cyletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cyletro.app.dataclasses.Baggage;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.dataclasses.Duration;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.FlightPoint;
import com.cyletro.app.dataclasses.Provider;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.dialogs.NoTicketsDialog;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.BookingActivity;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.main.fragments.SearchFragment;
import com.cyletro.app.modules.search.activities.FiltersActivity;
import com.cyletro.app.modules.search.activities.FlightDetailActivity;
import com.cyletro.app.modules.search.activities.FlightsGroupActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Native results of a search repeated from the History tab, against the stub server: tabs by
 * transfers, same-price groups, no flights, filters and the flight detail; then the filter rules.
 */
public class NativeResultsTest extends AppTestBase {

    /**
     * Tab titles indexed by transfer count, index 0 being direct; the detail test indexes it by
     * legs less one.
     */
    private static final int[] TRANSFERS = {R.string.direct, R.string.one_transfer, R.string.two_transfers,
            R.string.three_transfers, R.string.fore_transfers};

    @Test
    public void historySearchListsFlightsByTransfersCheapestFirstAndOpensGroups() {
        // A round trip back 27 days out, so every flight has legs in both directions.
        MainActivity main = repeat("MOW", "OVB", 27);
        List<Flight> all = results(main).getFlights();
        assertShows(main, all);
        // The cheapest price is sold at least twice: its tab's first row offers the others.
        Flight cheapest = all.get(0);
        // Linear scan for the lowest price; on a tie the flight found first is kept.
        for (Flight f : all) if (f.getPrice().getAmount() < cheapest.getPrice().getAmount()) cheapest = f;
        int price = cheapest.getPrice().getAmount();
        // Counts every flight at that price across all tabs, not just the cheapest one's tab.
        int same = select(all, f -> f.getPrice().getAmount() == price).size();
        View row = firstRow(main, all, transfers(cheapest));
        assertEquals(price, price(row));
        // The row counts the others at its price: three flights at that price make the text start
        // with Ещё 2 рейс.
        assertTrue(text(row, R.id.tv_other_reises_count).startsWith("Ещё " + (same - 1) + " рейс"));
        row.findViewById(R.id.rl_other_reises).performClick();
        // The intent goes through a parcel first, so the group screen reads its extras as after a
        // real delivery.
        FlightsGroupActivity group = Robolectric.buildActivity(FlightsGroupActivity.class,
                delivered(shadowOf(main).getNextStartedActivity())).setup().get();
        assertEquals(same, ((RecyclerView) group.findViewById(R.id.rv_flights)).getAdapter().getItemCount());
        assertNotNull(findByText(group.getWindow().getDecorView(), "Перелёты за " + price));
    }

    @Test
    public void noFlightsOffersANewSearchThatReturnsToTheForm() {
        MainActivity main = repeat("AER", "KRR", 0); // no airline flies 190 km
        // The no tickets dialog is a fragment whose view exists only once it is shown, hence both
        // checks.
        assertTrue(waitFor(() -> noTickets(main) != null && noTickets(main).getView() != null, 10000));
        View box = noTickets(main).getView();
        // With nothing found there is nothing to filter, so the filters row is hidden.
        assertEquals(View.GONE, box.findViewById(R.id.rl_filters).getVisibility());
        box.findViewById(R.id.tv_new_search).performClick();
        // A condition that never holds turns waitFor into a plain pause of 100 before the checks.
        waitFor(() -> false, 100);
        assertEquals(MainActivity.SCREEN_NEW_SEARCH, main.getCurrentFragment());
        assertTrue(main.newSearchFragmet.isVisible());
    }

    @Test
    public void filtersNarrowTheListAndResetRestoresIt() {
        MainActivity main = repeat("MOW", "OVB", 27);
        List<Flight> all = results(main).getFlights();
        IntentForResult request = openFilters(main);
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, request.intent).setup().get();
        // Unchecks an airline of the outbound page that some, not all, flights fly there.
        LinearLayout airlines = (LinearLayout) findById(filters.getWindow().getDecorView(), "ll_airlines");
        List<Flight> left = all;
        // The loop runs while left still holds every flight, so it ends right after the first
        // click that removes some.
        for (int i = 0; i < airlines.getChildCount() && left.size() == all.size(); i += 2) { // rows, separators
            String name = text(airlines.getChildAt(i), R.id.tv_name);
            List<Flight> rest = select(all, f -> f.getSegments().stream()
                    .noneMatch(s -> s.getDirection() == 0 && name.equals(s.getProvider().getSupplier().getTitle())));
            // An airline every flight flies out on is skipped, since unchecking it would leave no
            // flights at all.
            if (rest.isEmpty()) continue;
            airlines.getChildAt(i).performClick();
            left = rest;
        }
        assertTrue(left.size() > 0 && left.size() < all.size());
        // The filters screen title counts the flights the current choice keeps.
        assertTrue(text(filters.getWindow().getDecorView(), R.id.tv_title).startsWith(left.size() + " рейс"));
        apply(main, request, filters);
        // Once the result is back, the tabs and first page must follow the narrowed list alone.
        assertShows(main, left);

        request = openFilters(main);
        filters = Robolectric.buildActivity(FiltersActivity.class, request.intent).setup().get();
        // Clear selects every choice again, so the title counts all flights once more.
        filters.findViewById(R.id.tv_clear).performClick();
        assertTrue(text(filters.getWindow().getDecorView(), R.id.tv_title).startsWith(all.size() + " рейс"));
        apply(main, request, filters);
        assertShows(main, all);
    }

    @Test
    public void detailShowsBothLegsAndSelectOpensBookingWithTheHitToken() {
        MainActivity main = repeat("MOW", "OVB", 27);
        List<Flight> all = results(main).getFlights();
        // 99 starts above any real transfer count, so the minimum over flights with transfers
        // picks that tab.
        int fewest = 99; // the first tab with transfers
        for (Flight f : all) if (transfers(f) > 0) fewest = Math.min(fewest, transfers(f));
        firstRow(main, all, fewest).performClick();
        Intent shown = shadowOf(main).getNextStartedActivity();
        // The flight handed to the detail screen is read back from the extras, and its segments
        // give the expected times.
        Flight flight = shown.getParcelableExtra("FLIGHT");
        FlightDetailActivity detail = Robolectric.buildActivity(FlightDetailActivity.class, shown).setup().get();
        waitFor(() -> false, 200);

        List<View> times = new ArrayList<>(); // one per page: there and back
        for (View v : all(detail.getWindow().getDecorView())) if (v.getId() == R.id.tv_time) times.add(v);
        assertEquals(2, times.size());
        for (int direction = 0; direction < 2; direction++) {
            int minutes = 0, legs = 0;
            for (Segment s : flight.getSegments()) {
                if (s.getDirection() != direction) continue;
                // A direction's travel time sums flight and transfer minutes over its segments.
                minutes += s.getDuration().getFlight() + s.getDuration().getTransfer();
                legs++;
            }
            // A day or more adds days: 1500 minutes gives 1 д 1 ч 0 мин, since 1500/1440=1,
            // 1500/60%24=1 and 1500%60=0.
            String way = minutes >= 24 * 60
                    ? String.format("В пути %d д %d ч %d мин", minutes / 1440, minutes / 60 % 24, minutes % 60)
                    : String.format("В пути %d ч %d мин", minutes / 60, minutes % 60);
            // legs-1 is the transfer count, so two legs take TRANSFERS[1] and one leg reads as
            // without transfers.
            String stops = legs == 1 ? "без пересадок" : detail.getString(TRANSFERS[legs - 1]);
            assertEquals(way + " " + stops, ((TextView) times.get(direction)).getText().toString());
        }
        assertNotNull(findByText(detail.getWindow().getDecorView(), "Пересадка в аэропорту"));

        // Select once the hit token has come back: booking gets the flight with it and the criteria.
        Intent[] booking = new Intent[1];
        // Each try clicks select again and reads the new intent, until the flight it carries has a
        // non-empty hit token or 10000 runs out.
        assertTrue(waitFor(() -> {
            detail.findViewById(R.id.tv_select).performClick();
            booking[0] = shadowOf(detail).getNextStartedActivity();
            return !((Flight) booking[0].getParcelableExtra("FLIGHT")).getHitToken().isEmpty();
        }, 10000));
        assertEquals(BookingActivity.class.getName(), booking[0].getComponent().getClassName());
        assertEquals(flight.getId(), ((Flight) booking[0].getParcelableExtra("FLIGHT")).getId());
        assertEquals("MOW", ((Criteria) booking[0].getParcelableExtra("CRITERIA")).getFrom().getCode());
    }

    @Test
    public void filterRulesNarrowPerDirection() {
        // A: from SVO at 00:30, direct, refundable. B: SU, a 120 min transfer in KZN, no bag there.
        // C: a 210 min transfer from SVO to DME (airport change), no bag back.
        Flight a = flight("A", true, seg(0, "SVO", "00:30", "OVB", "05:00", "S7", 0, 1), seg(1, "OVB", "10:00", "SVO", "14:00", "S7", 0, 1));
        // B is the only flight flown by SU, and its first leg carries no bag.
        Flight b = flight("B", false, seg(0, "DME", "09:00", "KZN", "11:00", "SU", 0, 0), seg(0, "KZN", "13:00", "OVB", "18:00", "SU", 120, 0),
                seg(1, "OVB", "20:00", "DME", "23:50", "SU", 0, 1));
        Flight c = flight("C", false, seg(0, "LED", "12:00", "SVO", "13:30", "U6", 0, 1), seg(0, "DME", "17:00", "OVB", "23:30", "U6", 210, 1),
                seg(1, "OVB", "06:00", "LED", "09:00", "U6", 0, 0));
        ArrayList<Flight> all = new ArrayList<>(Arrays.asList(a, b, c));

        assertFiltered("ABC", all, x -> { });
        assertFiltered("A", all, x -> x.getCriteriaTo().setTimeDepToSelected(6 * 60)); // 00:30 is in 00:00-06:00
        // Arrival from 20:00 keeps only C, landing at 23:30; A lands at 05:00 and B at 18:00.
        assertFiltered("C", all, x -> x.getCriteriaTo().setTimeArrFromSelected(20 * 60));
        // Only A leaves from SVO, so removing SVO from departures drops A alone.
        assertFiltered("BC", all, x -> x.getCriteriaTo().getAirportsDepartureSelected().remove(code("SVO")));
        assertFiltered("AC", all, x -> x.getCriteriaTo().getAirlinesSelected().remove(code("SU")));
        // B's 120 minute transfer is under 150 and C's 210 is over, so C goes.
        assertFiltered("AB", all, x -> x.getCriteriaTo().setMaxTransferDurationSelected(150));
        assertFiltered("AC", all, x -> x.getCriteriaTo().setMinTransferDurationSelected(150)); // direct ones stay
        assertFiltered("AC", all, x -> x.getCriteriaTo().setBaggage(true));
        assertFiltered("AB", all, x -> x.getCriteriaBack().setBaggage(true));
        // A is the only refundable flight.
        assertFiltered("A", all, x -> x.getCriteriaBack().setRefund(true));
        // C arrives in SVO and leaves from DME, so only C changes airport and drops out.
        assertFiltered("AB", all, x -> x.getCriteriaTo().setTransferWithoutAirportChange(true));
        assertFiltered("", all, x -> x.setCriteriaTo(null)); // the outbound criteria are the gate
    }

    // ---------------------------------------------------------------- helpers

    /** Saves a search 20 days ahead (back after backDays) as the form does, and repeats it from History. */
    private static MainActivity repeat(String from, String to, int backDays) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Criteria c = new Criteria();
        c.setFrom(city(from));
        c.setTo(city(to));
        // The outbound date is 20 days from now, and backDays counts from today too, not from the
        // outbound date; 0 leaves no return date.
        c.setDateTo(new Date(System.currentTimeMillis() + 20 * 86_400_000L));
        if (backDays > 0) c.setDateBack(new Date(System.currentTimeMillis() + backDays * 86_400_000L));
        c.setAdultsCount(1);
        DBManager.insertSearch(new DBHelper(main).getWritableDatabase(), new ArrayList<>(Arrays.asList(c)));
        main.findViewById(R.id.rl_history).performClick();
        waitFor(() -> false, 50);
        ((ListView) main.findViewById(R.id.lv_searches)).performItemClick(null, 1, 1); // row 0: the day header
        return main;
    }

    /**
     * Each Destination uses the code as its own name and city, with country RU.
     */
    private static Destination city(String code) {
        Destination d = new Destination();
        d.setCode(code);
        d.setName(code);
        d.setCity(code(code));
        d.setCountry(code("RU"));
        return d;
    }

    /** The results once the flights are in and the loading dialog is gone. */
    private static SearchFragment results(MainActivity main) {
        SearchFragment[] found = new SearchFragment[1];
        // Polls for up to 15000 until a SearchFragment has flights and no fragment tagged dialog
        // is left.
        assertTrue(waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchFragment) found[0] = (SearchFragment) f;
            }
            return found[0] != null && !found[0].getFlights().isEmpty()
                    && main.getSupportFragmentManager().findFragmentByTag("dialog") == null;
        }, 15000));
        return found[0];
    }

    private static NoTicketsDialog noTickets(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoTicketsDialog) return (NoTicketsDialog) f;
        }
        return null;
    }

    /** Transfers of a round trip: its legs less one per direction. */
    private static int transfers(Flight f) {
        // Two outbound legs and one back make three segments and one transfer; it holds only for
        // round trips.
        return f.getSegments().size() - 2;
    }

    private static List<Flight> select(List<Flight> flights, Predicate<Flight> p) {
        List<Flight> out = new ArrayList<>();
        for (Flight f : flights) if (p.test(f)) out.add(f);
        return out;
    }

    /** One tab per transfer count, ascending; the first page: one row per price, the cheapest first. */
    private static void assertShows(MainActivity main, List<Flight> flights) {
        TreeSet<Integer> counts = new TreeSet<>();
        for (Flight f : flights) counts.add(transfers(f));
        LinearLayout tabs = main.findViewById(R.id.ll_transfers_tab_container);
        List<String> titles = new ArrayList<>(), expected = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(text(tabs.getChildAt(i), R.id.tv_title));
        for (int n : counts) expected.add(main.getString(TRANSFERS[n]));
        // The expected titles follow the sorted set of transfer counts, so a count that no flight
        // has gets no tab.
        assertEquals(expected, titles);
        TreeSet<Integer> prices = new TreeSet<>();
        // The first tab's page should show one row per distinct price, lowest first.
        for (Flight f : select(flights, f -> transfers(f) == counts.first())) prices.add(f.getPrice().getAmount());
        View row = firstRow(main, flights, counts.first());
        assertEquals((int) prices.first(), price(row));
        // The count comes from the adapter of the row's own RecyclerView, so rows off screen count
        // too.
        assertEquals(prices.size(), ((RecyclerView) row.getParent()).getAdapter().getItemCount());
    }

    /** Clicks the tab of that transfer count and returns the first row of its list. */
    private static View firstRow(MainActivity main, List<Flight> flights, int count) {
        TreeSet<Integer> counts = new TreeSet<>();
        for (Flight f : flights) counts.add(transfers(f));
        // headSet(count).size() is how many counts sort below count, which is the tab index:
        // counts {0,1,2} and count 2 give index 2.
        int index = counts.headSet(count).size();
        ((LinearLayout) main.findViewById(R.id.ll_transfers_tab_container)).getChildAt(index).performClick();
        ViewPager pager = main.findViewById(R.id.vp_flights);
        RecyclerView[] shown = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            pager.computeScroll(); // the frames a device draws run the pager's scroll
            for (View v : all(main.getWindow().getDecorView())) {
                Rect r = new Rect();
                // Several pages hold an rv_flights; the one visible across its full width is the
                // page on screen.
                if (v.getId() == R.id.rv_flights && v.getGlobalVisibleRect(r) && r.width() == v.getWidth()) shown[0] = (RecyclerView) v;
            }
            // The pager's scroll must also have reached the page, so the visible list belongs to
            // the clicked tab.
            return pager.getCurrentItem() == index && pager.getScrollX() == index * pager.getWidth()
                    && shown[0] != null && shown[0].getChildCount() > 0;
        }, 3000));
        return shown[0].getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int price(View row) {
        // Every non-digit is dropped, so a price shown with spaces and a currency sign, like 12
        // 345, reads as 12345.
        return Integer.parseInt(text(row, R.id.tv_price).replaceAll("\\D", ""));
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The intent as the system hands it to the started activity: written to a parcel and read back. */
    private static Intent delivered(Intent sent) {
        Parcel p = Parcel.obtain();
        sent.writeToParcel(p, 0);
        // The parcel has to be rewound to the start before the intent written into it can be read
        // back.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    private static IntentForResult openFilters(MainActivity main) {
        main.findViewById(R.id.iv_filters).performClick();
        // The filters screen is started for a result; the request keeps the intent that
        // receiveResult must be given back.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FiltersActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Select on the filters, and their result back to the results. */
    private static void apply(MainActivity main, IntentForResult request, FiltersActivity filters) {
        findById(filters.getWindow().getDecorView(), "tv_select").performClick();
        assertTrue(filters.isFinishing());
        // receiveResult hands the filters' result code and data to MainActivity's onActivityResult
        // for that request.
        shadowOf(main).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        waitFor(() -> false, 100);
    }

    /** Filters with fresh criteria for both directions, changed by change. */
    private static void assertFiltered(String ids, ArrayList<Flight> all, Consumer<Criteria> change) {
        Criteria c = new Criteria();
        // Criteria built from all flights start with every choice selected, so with no change all
        // three flights stay.
        c.setCriteriaTo(UIManager.getNewPostCriteriaTo(all));
        c.setCriteriaBack(UIManager.getNewPostCriteriaBack(all));
        change.accept(c);
        StringBuilder got = new StringBuilder();
        // Kept flight ids are joined in result order, so A and C kept read AC.
        for (Flight f : UIManager.filterFlights(all, c)) got.append(f.getId());
        assertEquals(ids, got.toString());
    }

    private static BaseObjectCode code(String code) {
        BaseObjectCode o = new BaseObjectCode();
        o.setCode(code);
        o.setTitle(code);
        return o;
    }

    private static Flight flight(String id, boolean refund, Segment... segments) {
        Flight f = new Flight();
        f.setId(id);
        f.setRefund(refund);
        f.setSegments(new ArrayList<>(Arrays.asList(segments)));
        return f;
    }

    private static Segment seg(int direction, String from, String dep, String to, String arr, String airline, int transfer, int bags) {
        Segment s = new Segment();
        s.setDirection(direction);
        s.setDeparture(point(from, dep));
        s.setArrival(point(to, arr));
        Provider p = new Provider();
        p.setSupplier(code(airline));
        s.setProvider(p);
        // Only the transfer minutes are set; flight minutes are left as the new Duration has them.
        s.setDuration(new Duration());
        s.getDuration().setTransfer(transfer);
        s.setBaggage(new Baggage());
        s.getBaggage().setPiece(bags);
        return s;
    }

    private static FlightPoint point(String airport, String time) {
        FlightPoint p = new FlightPoint();
        p.setAirport(code(airport));
        try {
            // All points fall on one fixed day, so the time filters compare only the clock times
            // given.
            p.setDate(new SimpleDateFormat("dd.MM.yyyy HH:mm").parse("05.01.2030 " + time));
        } catch (java.text.ParseException e) {
            // The pattern is fixed, so a parse failure can only come from a malformed time and is
            // rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        return p;
    }
}
