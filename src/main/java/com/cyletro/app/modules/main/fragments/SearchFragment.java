/*
 * Runs a flight search for the Criteria passed in its arguments and shows the results in a pager
 * with one page per transfer count. search() sends the query and shows a progress dialog. The
 * single-object parse callback turns the search reply into an sro token for a second request. The
 * list callback takes the returned flights, sorts them by price, publishes them to DataManager and
 * builds the tabs and pager in initTabs. The tab views in mViews drive both the tab strip and the
 * pager adapter, so they are rebuilt before initPager runs. Failures and empty results hand
 * control back to MainActivity by clearing its search fragment and showing the search screen;
 * closing the progress dialog does the same.
 */
package com.cyletro.app.modules.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.comparators.FlightsPriceComparator;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.dialogs.NoTicketsDialog;
import com.cyletro.app.dialogs.ProgressPlainDialog;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.interfaces.NoTicketsDialogListener;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.search.activities.FiltersActivity;
import com.cyletro.app.modules.search.fragments.FlightsContentFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class SearchFragment extends Fragment implements IRequestDone, OnDialogClosedListener, NoTicketsDialogListener{

    private Criteria mCriteria;
    private ProgressPlainDialog mProgressDialog;

    private HorizontalScrollView mTabs;
    private ViewPager mPager;
    private LinearLayout mLlTabsContainer;

    private FragmentStatePagerAdapter mVpAdapter;
    /**
     * Tab views in pager order; the adapter's page count and each page's transfer count are read
     * from this list.
     */
    private ArrayList<View> mViews;
    private ArrayList<Flight> mFlights;
    /**
     * The flights the pages show: a full copy after a search, or the filtered list returned from
     * FiltersActivity.
     */
    private ArrayList<Flight> mFlightsForView;

    private View mRootView;

    /**
     * Criteria travels as a parcelable under "CRITERIA", which onCreate reads back.
     */
    public static SearchFragment newInstance(Criteria criteria){
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CRITERIA", criteria);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when no criteria are held yet, so criteria replaced after
        // filtering are not overwritten.
        if(mCriteria == null){
            mCriteria = getArguments().getParcelable("CRITERIA");
        }
        // The instance is retained across activity recreation, which lets onCreateView reuse
        // mRootView and the loaded flights instead of searching again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // First creation inflates, wires and starts the search. On later calls with a kept view:
        // if DataManager has lost its flights, they are restored from mFlightsForView, or a new
        // search runs when none were loaded; otherwise only the pager adapter is recreated.
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_search, container, false);
            initViews();
            setListeners();
            search();
            UIManager.setTypafaceByTag((ViewGroup)mRootView);
        } else if (DataManager.getInstance(getActivity()).getFlightsForView() == null){
            if (mFlightsForView != null && mFlightsForView.size() > 0){
                DataManager.getInstance(getActivity()).setFlightsForView(mFlightsForView);
                initPager();
            } else {
                search();
            }
        } else {
            initPager();
        }
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from FiltersActivity is handled; any other result leaves the current tabs
        // as they are.
        switch (resultCode){
            case Activity.RESULT_OK:
                // The filtered, sorted list comes from DataManager; the intent only carries the
                // possibly changed criteria.
                mFlightsForView = DataManager.getInstance(getActivity()).getFlightsSortered();
                DataManager.getInstance(getActivity()).setFlightsForView(mFlightsForView);
                mCriteria = data.getExtras().getParcelable("CRITERIA");
                // Tabs are rebuilt either way, so an empty filter result clears the old pages. The
                // no-tickets dialog then opens without delay and with fromFilters true, which
                // keeps this fragment registered in MainActivity.
                if (mFlightsForView.size() > 0){
                    initTabs();
                } else {
                    initTabs();
                    startNoTicketsDialog(true, 0);
                }
                break;
        }
    }

    private void initViews(){
        mTabs = (HorizontalScrollView) mRootView.findViewById(R.id.hsv_tabs);
        mPager = (ViewPager) mRootView.findViewById(R.id.vp_flights);
        mLlTabsContainer = (LinearLayout) mRootView.findViewById(R.id.ll_transfers_tab_container);
    }

    private void setListeners(){
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // перехватывает клики, чтобы они не доходили до view под фрагментом
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                initTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void initTabs(){
        if(getActivity() != null){
            // Position and page count are captured before the adapter is replaced, to decide below
            // whether the selected tab can be kept.
            final int currentPosition = mPager.getCurrentItem();
            int previousAdapterCnt = 0;
            if (mVpAdapter != null){
                previousAdapterCnt = mVpAdapter.getCount();
            }
            mViews = new ArrayList<View>();
            mLlTabsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Tabs cover transfer counts 0 to 4, and a tab is added only when some flight in
            // mFlightsForView has that count, so tab indices are not transfer counts: flights with
            // 0 and 2 transfers give two tabs, at positions 0 and 1.
            for(int tabNumb = 0; tabNumb < 5; tabNumb++){
                if(UIManager.getFlightsWithTransfersCnt(mFlightsForView, tabNumb).size() > 0){
                    View view = inflater.inflate(R.layout.view_transfer_tab, null);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    String transfers = UIManager.getTransfersText(tabNumb, getActivity());
                    tvTitle.setText(transfers);
                    mViews.add(view);
                    // Each click handler captures its own pager index, which is the tab's position
                    // among the tabs actually added.
                    final int pos = mViews.size() - 1;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPager.setCurrentItem(pos);
                        }
                    });
                    mLlTabsContainer.addView(view);
                }
            }
            DataManager.getInstance(getActivity()).setFlightsForView(mFlightsForView);
            initPager();
            if(mViews != null && mViews.size() > 0){
                // Example: three tabs with the third selected, still three after filtering, keeps
                // position 2; if filtering leaves two tabs, the selection falls back to the first
                // tab.
                if ((previousAdapterCnt == mVpAdapter.getCount()) && (mVpAdapter.getCount() > currentPosition)){
                    initTab(currentPosition);
                    mPager.setCurrentItem(currentPosition);
                } else {
                    initTab(0);
                    mPager.setCurrentItem(0);
                }
            }
        }
    }

    private void initPager(){
        mVpAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // Page count equals the tab count, so mViews must be rebuilt before this adapter
                // is used.
                return mViews.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The page's transfer count is recovered from its tab title, and later checks
                // override earlier ones: a title containing both "1" and "3" gives 3, and a title
                // with no digit from 1 to 4 gives 0.
                String transfersCntStr = ((TextView) mViews.get(position).findViewById(R.id.tv_title)).getText().toString();
                int transfersCnt = 0;
                if (transfersCntStr.contains("1")){
                    transfersCnt = 1;
                }
                if (transfersCntStr.contains("2")){
                    transfersCnt = 2;
                }
                if (transfersCntStr.contains("3")){
                    transfersCnt = 3;
                }
                if (transfersCntStr.contains("4")){
                    transfersCnt = 4;
                }
                DataManager.getInstance(getActivity()).setFlightsForView(mFlightsForView);
                // If the flights were lost, a new search starts; the page is still created with
                // the current criteria.
                if (mFlightsForView == null){
                    search();
                }
                return FlightsContentFragment.newInstance(transfersCnt, mCriteria);
            }

            @Override
            public Parcelable saveState() {
                // No fragment state is saved, so pages are rebuilt through getItem whenever the
                // adapter is recreated.
                return null;
            }

        };
        mPager.setAdapter(mVpAdapter);
    }

    // запросы и парсинг

    private void search(){
        // The reply arrives in actionAfterResponse; the dialog stays open until a result or a
        // failure path ends it.
        showProgressDialog();
        RequestManager.getWithOkHttp(getActivity(), this, Urls.SEARCH + getParamsForSearch(), false);
    }

    /**
     * Second step of the search: results are requested by the sro token that the first reply
     * produced.
     */
    private void getSearchResult(String sro){
        RequestManager.getWithOkHttp(getActivity(), this, Urls.SEARCH_RESULT + "sro=" + sro, false);
    }

    // построение строки запроса

    private String getParamsForSearch(){
        // Example: 2 adults, 1 child, no infants, class type 1 and a one-way trip give
        // "adt=2&chd=1&inf=0&class=b&segments[0][from]=...", followed by lang and channel_token. A
        // class type outside 0 to 2 adds no class parameter.
        String params = "";
        params += "adt=" + mCriteria.getAdultsCount();
        params += "&chd=" + mCriteria.getKidsCount();
        params += "&inf=" + mCriteria.getInfantsCount();
        switch (mCriteria.getClassType()){
            case 0: params += "&class=e"; break;
            case 1: params += "&class=b"; break;
            case 2: params += "&class=f"; break;
        }
        params += "&segments[0][from]=" + mCriteria.getFrom().getCode();
        params += "&segments[0][to]=" + mCriteria.getTo().getCode();
        params += "&segments[0][date]=" + new SimpleDateFormat("dd.MM.yyyy").format(mCriteria.getDateTo());
        // Return trips add a second segment with from and to swapped and the return date,
        // formatted as dd.MM.yyyy like the first.
        if(mCriteria.isBack()){
            params += "&segments[1][from]=" + mCriteria.getTo().getCode();
            params += "&segments[1][to]=" + mCriteria.getFrom().getCode();
            params +=  "&segments[1][date]=" + new SimpleDateFormat("dd.MM.yyyy").format(mCriteria.getDateBack());
        }
        params += "&lang=ru";
        // Authorized users with a corporate email get the corporate channel token; everyone else
        // gets the regular one.
        params += UIManager.isAutorized(getActivity()) && UIManager.isCorpEmail(getActivity()) ? "&channel_token=YOUR_CORP_CHANNEL_TOKEN" : "&channel_token=YOUR_CHANNEL_TOKEN";
        return params;
    }

    // диалоги

    private void showProgressDialog() {
        // Requires MainActivity as host; closing the dialog calls onDialogClosed, which leaves the
        // search.
        FragmentTransaction ft = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        mProgressDialog = new ProgressPlainDialog();
        mProgressDialog.setOnDialogClosedListener(this);
        mProgressDialog.show(ft, "dialog");
    }

    // after responce

    @Override
    public void actionAfterResponse(String response, String url) {
        // isArray decides from the URL whether ParseManager parses the reply as a list or as a
        // single object.
        ParseManager.parse(this, url, response, isArray(url));
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // A single object from the search URL carries the sro token used to fetch the actual
        // results.
        if(url.contains(Urls.SEARCH)){
            if(object != null && object instanceof UniversalObject){
                getSearchResult(((UniversalObject)object).getString());
            }
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String url) {
        // The progress dialog is told to start its animation only while it is still attached.
        if(mProgressDialog != null && mProgressDialog.isAdded() ){
            mProgressDialog.startAnim();
        }
        // Only the first element's type is checked; an empty list or a non-flight first element
        // opens the no-tickets dialog after one second.
        if(objects != null && objects.size() > 0 &&  objects.get(0)instanceof Flight){
            getFlights(objects);
            // Both lists are sorted by price: mFlights feeds the filters screen and
            // mFlightsForView the pages.
            Collections.sort(mFlights, new FlightsPriceComparator());
            Collections.sort(mFlightsForView, new FlightsPriceComparator());
            DataManager.getInstance(getActivity()).setFlightsForView(mFlightsForView);
            initTabs();
        } else {
            startNoTicketsDialog(false, 1000);
        }
    }

    @Override
    public void actionOnFail(int errorCode, String message) {
        if(mProgressDialog != null && mProgressDialog.isAdded() ){
            mProgressDialog.startAnim();
        }
        // The error message depends on connectivity: with a connection present, the failure is
        // reported as a server error.
        if(UIManager.isInternetConnected(getActivity())){
            UIManager.showServerError((AppCompatActivity) getActivity());
        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
        ((MainActivity)getActivity()).setSearchFragment(null);
        // onNewSearchClick clears MainActivity's search fragment and shows the search screen.
        onNewSearchClick();
    }

    // методы класса

    public void getFlights(ArrayList<BaseObject> flights){
        // Both lists are replaced rather than merged, and mFlightsForView starts as a full copy of
        // mFlights.
        mFlights = new ArrayList<Flight>();
        for(int flightNumb = 0; flightNumb < flights.size(); ++flightNumb){
            Flight flight = (Flight) flights.get(flightNumb);
            mFlights.add(flight);
        }
        mFlightsForView = new ArrayList<Flight>();
        mFlightsForView.addAll(mFlights);
    }

    private void initTab(int position){
        // The selector is hidden on every tab and then shown on the chosen one; position must be a
        // valid index into mViews.
        for(int tabNumb = 0; tabNumb < mViews.size(); tabNumb++){
            mViews.get(tabNumb).findViewById(R.id.view_selector).setVisibility(View.INVISIBLE);
        }
        mViews.get(position).findViewById(R.id.view_selector).setVisibility(View.VISIBLE);
        // Asking the parent to focus the tab lets the horizontal scroll view bring it into view.
        mViews.get(position).getParent().requestChildFocus(mViews.get(position), mViews.get(position));
    }

    // геттеры, сеттеры

    public Criteria getCriteria(){
        return mCriteria;
    }

    public ArrayList<Flight> getFlights(){
        // Returns an empty list before any flights are loaded, so onFiltersClick never stores
        // null.
        return mFlights == null ? new ArrayList<Flight>() : mFlights;
    }

    @Override
    public void onDialogClosed() {
        ((MainActivity)getActivity()).setSearchFragment(null);
        ((MainActivity)getActivity()).setSearchScreen();
    }

    // для работы Urls с двумя разными типами запросов

    private boolean isArray(String url){
        return url.contains(Urls.SEARCH);
    }

    // диалоги

    private void startNoTicketsDialog(final boolean fromFilters, long delay){
        // The dialog is posted with a delay and checks the activity again when it runs, since the
        // fragment may be detached by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null){
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    NoTicketsDialog transferTab = NoTicketsDialog.newInstance(fromFilters);
                    transferTab.setListener(SearchFragment.this);
                    ft.add(transferTab, "dialog");
                    // commitAllowingStateLoss lets the dialog be added even after the activity's
                    // state has been saved.
                    ft.commitAllowingStateLoss();
                    // After a failed search the fragment is dropped from MainActivity; when the
                    // dialog comes from filtering, the fragment stays registered.
                    if (!fromFilters){
                        ((MainActivity)getActivity()).setSearchFragment(null);
                    }
                }
            }
        }, delay);
    }

    @Override
    public void onNewSearchClick() {
        ((MainActivity)getActivity()).setSearchFragment(null);
        ((MainActivity)getActivity()).setSearchScreen();
    }

    @Override
    public void onFiltersClick() {
        // Flights go through DataManager and criteria through the intent; the result for request
        // code 0 is handled in onActivityResult.
        Intent filters = new Intent(getActivity(), FiltersActivity.class);
        DataManager.getInstance(getActivity()).setFlights(getFlights());
        filters.putExtra("CRITERIA", getCriteria());
        startActivityForResult(filters, 0);
    }
}
