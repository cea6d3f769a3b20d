/*
 * Runs a hotel search form and hands it off to a results screen. onCreateView opens a writable
 * database and seeds mCriteria from the stored history. It then wires each field to a dialog that
 * returns an updated Criteria through onCriteriaUpdated or onPassengersUpdated. search() validates
 * the criteria and stores them, then shows results either at once or after a request through
 * RequestManager. That request's response comes back through actionAfterResponse and ParseManager
 * into actionAfterParse. The database handle is open only between onCreateView and onDestroyView.
 */
package com.cyletro.app.modules.main.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Hotel;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.search_params.CriteriaToHotelUrlHelper;
import com.cyletro.app.modules.search_params.CriteriaUpdatedListener;
import com.cyletro.app.modules.search_params.PassengersUpdatedListener;
import com.cyletro.app.modules.search_params.dialogs.SelectDateDialog;
import com.cyletro.app.modules.search_params.dialogs.SelectDestinationDialog;
import com.cyletro.app.modules.search_params.dialogs.SelectPassengersDialogHotel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Hotel search form (Hotel tab): destination, check-in/out and guests in one Criteria, started from
 * the last hotel search. Search stores it and shows the site's results page for the URL
 * CriteriaToHotelUrlHelper builds.
 */
public class HotelSearchFragment extends Fragment implements CriteriaUpdatedListener, PassengersUpdatedListener, IRequestDone {

    /** The site's hotel pages; CriteriaToHotelUrlHelper appends results/… or select/…. */
    public static final String HOTEL_RESULTS = "https://webview.flight-booking.example/hotels/";

    /**
     * Replaced on every onCreateView and never cleared, so setViews always draws into the latest
     * inflated layout.
     */
    private View mRootView;
    /**
     * Used by lastSearch and search, so both must run between onCreateView and onDestroyView.
     */
    private SQLiteDatabase mDB;
    /**
     * Kept across view recreation, and each dialog returns a Criteria that replaces it wholesale.
     */
    private Criteria mCriteria;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_hotel_search, container, false);
        mDB = new DBHelper(getActivity()).getWritableDatabase();
        // Reading history only when nothing is held yet keeps a user's edits when the view is
        // rebuilt from the back stack.
        if (mCriteria == null) mCriteria = lastSearch();
        setListeners();
        setViews();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    /**
     * The newest stored hotel search with past dates dropped, or a blank one for 1 adult.
     */
    private Criteria lastSearch() {
        ArrayList<Criteria> last = DBManager.getLastHotelSearch(mDB);
        if (last == null || last.isEmpty()) {
            Criteria criteria = new Criteria();
            criteria.setAdultsCount(1);
            return criteria;
        }
        Criteria criteria = last.get(0);
        // Only the check-in date is tested. A stored stay with check-in yesterday and check-out
        // next week comes back with both dates cleared, so search refuses until both are picked
        // again.
        if (criteria.getDateTo() != null && criteria.getDateTo().getTime() < System.currentTimeMillis()) {
            criteria.setDateTo(null);
            criteria.setDateBack(null);
        }
        return criteria;
    }

    private void setListeners() {
        mRootView.findViewById(R.id.tv_destination).setOnClickListener(v -> {
            // Every dialog is shown with this fragment as listener, so its result lands in
            // onCriteriaUpdated or onPassengersUpdated and redraws the form.
            SelectDestinationDialog dialog = SelectDestinationDialog.newInstance(mCriteria, true);
            dialog.setListener(this);
            dialog.show(getChildFragmentManager(), "destinationDialog");
        });
        mRootView.findViewById(R.id.tv_date_to).setOnClickListener(v -> openDates(false));
        mRootView.findViewById(R.id.tv_date_back).setOnClickListener(v -> openDates(true));
        mRootView.findViewById(R.id.tv_guests).setOnClickListener(v -> {
            SelectPassengersDialogHotel dialog = SelectPassengersDialogHotel.Companion.newInstance(mCriteria);
            dialog.setListener(this);
            dialog.show(getChildFragmentManager(), "guestsDialog");
        });
        mRootView.findViewById(R.id.tv_find).setOnClickListener(v -> search());
    }

    private void openDates(boolean isBack) {
        // isBack chooses which of the two dates the dialog edits, and the remaining flags are
        // passed unchanged.
        SelectDateDialog dialog = SelectDateDialog.Companion.newInstance(mCriteria, isBack, false, true);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), "dateDialog");
    }

    private void setViews() {
        // The pattern gives the day and the full month name in the device locale, for example "05
        // March" in English.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
        ((TextView) mRootView.findViewById(R.id.tv_destination)).setText(
                mCriteria.getHotelDestination() != null ? mCriteria.getHotelDestination().getName() : "");
        ((TextView) mRootView.findViewById(R.id.tv_date_to)).setText(
                mCriteria.getDateTo() != null ? sdf.format(mCriteria.getDateTo()) : "");
        ((TextView) mRootView.findViewById(R.id.tv_date_back)).setText(
                mCriteria.getDateBack() != null ? sdf.format(mCriteria.getDateBack()) : "");
        // The children part is appended only for a positive count, so 2 adults and 0 children
        // shows just the adults part.
        String guests = "Взрослых: " + mCriteria.getAdultsCount();
        if (mCriteria.getKidsCount() > 0) guests += ", детей: " + mCriteria.getKidsCount();
        ((TextView) mRootView.findViewById(R.id.tv_guests)).setText(guests);
    }

    @Override
    public void onDestroyView() {
        // Closing and nulling the handle makes a repeated onDestroyView harmless, and onCreateView
        // opens a fresh one.
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCriteriaUpdated(@NonNull Criteria criteria) {
        mCriteria = criteria;
        // Skips redrawing if a callback arrives before any view has been inflated.
        if (mRootView != null) setViews();
    }

    @Override
    public void onPassengersUpdated(@NonNull Criteria criteria) {
        // Guest changes take the same replace-and-redraw path as the other fields.
        onCriteriaUpdated(criteria);
    }

    /**
     * Destination and both dates are needed. A single hotel's page needs its hash (hotel/view),
     * which the destination list does not carry.
     */
    private void search() {
        if (mCriteria.getHotelDestination() == null || mCriteria.getDateTo() == null || mCriteria.getDateBack() == null) {
            UIManager.showToastShort(getActivity(), "Заполните все поля");
            return;
        }
        if (!UIManager.isInternetConnected(getActivity())) {
            UIManager.showInternetError((AppCompatActivity) getActivity());
            return;
        }
        // The search is stored before any hash lookup, so the history keeps the destination as it
        // was chosen.
        DBManager.insertHotelSearch(mDB, mCriteria);
        // Only a Hotel without a hash needs the extra request, and cities or hotels that already
        // carry one go straight to results.
        if (mCriteria.getHotelDestination() instanceof Hotel && ((Hotel) mCriteria.getHotelDestination()).getHs() == null) {
            // The hotel id is URL-encoded, and the reply arrives later in actionAfterResponse.
            RequestManager.getWithOkHttp(getActivity(), this,
                    Urls.HOTEL_VIEW + "id=" + Uri.encode(((Hotel) mCriteria.getHotelDestination()).getId()), true);
        } else {
            showResults();
        }
    }

    private void showResults() {
        // requireActivity throws when detached, and the asynchronous path reaches this only after
        // its isAdded check.
        String url = new CriteriaToHotelUrlHelper(mCriteria, HOTEL_RESULTS, requireActivity()).getUrlFromCriteria();
        ((MainActivity) requireActivity()).choiseHotelResultsFragment(url);
    }

    @Override
    public void actionAfterResponse(String response, String url) {
        // ParseManager reports back to this fragment through one of the actionAfterParse
        // overloads.
        ParseManager.parse(this, url, response, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // The reply can arrive after the fragment has left its activity, when showing UI or
        // results would fail.
        if (!isAdded()) return;
        if (object instanceof UniversalObject && ((UniversalObject) object).getString() != null) {
            Hotel hotel = (Hotel) mCriteria.getHotelDestination();
            // Hotel is rebuilt with the parsed string as its third argument, the hash, while id,
            // city, name and provider are copied from the old value.
            mCriteria.setHotelDestination(new Hotel(hotel.getId(), hotel.getCity(),
                    ((UniversalObject) object).getString(), hotel.getName(), hotel.getProvider()));
            showResults();
        } else {
            UIManager.showServerError((AppCompatActivity) getActivity());
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String url) {
    }

    @Override
    public void actionOnFail(int code, String url) {
        // A failed request only shows an error while the fragment is still attached.
        if (isAdded()) UIManager.showServerError((AppCompatActivity) getActivity());
    }
}
