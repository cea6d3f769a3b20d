/*
 * Shows one list of flights in a RecyclerView, built from the fragment's arguments. A factory
 * stores either a COUNT index or an explicit FLIGHTS list, plus the search Criteria. onCreate
 * turns these into mFlights and mCriteria, and onCreateView then hands both to a FlightsAdapter,
 * so onCreate must run first. When a child screen returns RESULT_OK, the host activity is either
 * closed or switched to its orders screen.
 */
package com.cyletro.app.modules.search.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.search.activities.FlightsGroupActivity;
import com.cyletro.app.modules.search.adapters.FlightsAdapter;

import java.util.ArrayList;

public class FlightsContentFragment extends Fragment {


    private View mRootView;
    private RecyclerView mRvFlights;
    private FlightsAdapter mAdapter;
    private ArrayList<Flight> mFlights;
    private Criteria mCriteria;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; state comes
     * back through the arguments bundle, not through this constructor.
     */
    public FlightsContentFragment() {
    }

    /**
     * Stores only an index, and onCreate reads the list from DataManager later, so the rows
     * reflect whatever flights are current when the fragment is created.
     */
    public static FlightsContentFragment newInstance(int index, Criteria criteria) {
        FlightsContentFragment fragment = new FlightsContentFragment();
        Bundle args = new Bundle();
        args.putInt("COUNT", index);
        args.putParcelable("CRITERIA", criteria);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing the list directly makes onCreate skip DataManager entirely, because the FLIGHTS key
     * is then non-null.
     */
    public static FlightsContentFragment newInstance(ArrayList<Flight> flights, Criteria criteria) {
        FlightsContentFragment fragment = new FlightsContentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("FLIGHTS", flights);
        args.putParcelable("CRITERIA", criteria);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must have been set by a newInstance factory, since getArguments() is
        // dereferenced without a null check; a missing FLIGHTS list selects the COUNT path.
        if (getArguments().getParcelableArrayList("FLIGHTS") == null) {
            if (DataManager.getInstance(getActivity()).getFlightsForView() != null) {

                mFlights = UIManager.getFlightsWithTransfersCnt(DataManager.getInstance(getActivity()).getFlightsForView(), getArguments().getInt("COUNT"));
            } else {
                // When there are no shared flights yet, the adapter still gets a non-null list and
                // shows no rows.
                mFlights = new ArrayList<>();
            }
        } else
            mFlights = getArguments().getParcelableArrayList("FLIGHTS");


        mCriteria = getArguments().getParcelable("CRITERIA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_search_content, container, false);
        mRvFlights = (RecyclerView) mRootView.findViewById(R.id.rv_flights);

        setAdapter();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        return mRootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks test the host type, so at most one acts: a group screen finishes, while
        // MainActivity switches to orders.
        if (resultCode == Activity.RESULT_OK && getActivity() instanceof FlightsGroupActivity)
            getActivity().finish();

        if (resultCode == Activity.RESULT_OK && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setOrdersScreen();
        }
    }

    private void setAdapter() {

        // The fragment itself is handed to the adapter, and the boolean tells the adapter whether
        // the host is a FlightsGroupActivity.
        mAdapter = new FlightsAdapter(mFlights, this, getActivity(), getActivity() instanceof FlightsGroupActivity, mCriteria);
        mRvFlights.setAdapter(mAdapter);
        mRvFlights.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

}
