/*
 * Shows the searchable airline list. Each time the view is created, the airline table is rebuilt
 * from a bundled JSON asset, read back into a display list and handed to AirlinesAdapter. Typing
 * filters that list by name or IATA code and puts in a new adapter; empty text restores the full
 * list. The adapter gets this fragment so that a row tap can check the host intent and return a
 * choice.
 */
package com.cyletro.app.modules.handbook.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.handbook.adapters.AirlinesAdapter;
import com.cyletro.app.widgets.RecyclerViewAirportsDivider;

import java.util.ArrayList;

public class HandbookAirlinesFragment extends Fragment{
    private View mRootView;
    private EditText mEtSearch;
    private TextView mTvClear;
    private RecyclerView mRvAirlines;

    private DBHelper mHelper;
    /**
     * The display list from the database mixes Airline entries with String header rows. It stays
     * unfiltered and is the source for every search.
     */
    private ArrayList<Object> mAirlines;

    private AirlinesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_handbook_airlines, container, false);
        mHelper = new DBHelper(getActivity());
        // Opened writable because the table is cleared and refilled before it is read. The helper
        // is closed as soon as the list is loaded, so the screen afterwards works only from
        // memory.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The table is filled afresh from the list shipped in assets/airlines.json.
        DBManager.clearAirlines(db);
        DBManager.insertAirlines(db, ParseManager.parseAirlines(UIManager.readFileFromAssets(getActivity(), "airlines.json")));
        mAirlines = DBManager.getAirlinesForView(db);
        mHelper.close();
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        // Shows the full list. It must come after initViews, which finds the RecyclerView.
        initZero();
        return mRootView;
    }

    private void initViews() {
        mEtSearch = mRootView.findViewById(R.id.et_search);
        mTvClear = mRootView.findViewById(R.id.tv_clear);
        mRvAirlines = mRootView.findViewById(R.id.rv_airlines);
    }

    private void setListeners() {
        mTvClear.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtSearch.setText("");
                    }
                }
        );

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the clear button's setText(""), which takes the
                // else branch.
                if (mEtSearch.getText().toString().length() > 0) {
                    mTvClear.setVisibility(View.VISIBLE);
                    initList(searchAirline(mEtSearch.getText().toString()));
                } else {
                    // INVISIBLE rather than GONE keeps the button's layout space.
                    mTvClear.setVisibility(View.INVISIBLE);
                    initZero();
                }
            }
        });
    }

    private void initZero() {
        mAdapter = new AirlinesAdapter(mAirlines, this);
        mRvAirlines.setAdapter(mAdapter);
        mRvAirlines.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView keeps its decorations when the adapter is swapped, so without this
        // check each swap would add another divider.
        if (mRvAirlines.getItemDecorationCount() == 0) {
            mRvAirlines.addItemDecoration(new RecyclerViewAirportsDivider(getActivity()));
        }
    }

    /**
     * Same setup as initZero but with a filtered list, so each keystroke builds a new adapter and
     * layout manager.
     */
    private void initList(ArrayList<Object> airlines) {
        mAdapter = new AirlinesAdapter(airlines, this);
        mRvAirlines.setAdapter(mAdapter);
        mRvAirlines.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (mRvAirlines.getItemDecorationCount() == 0) {
            mRvAirlines.addItemDecoration(new RecyclerViewAirportsDivider(getActivity()));
        }
    }

    /**
     * Lower-cases the text and keeps airlines whose lower-cased name or IATA code contains it.
     * Header strings are dropped, so results come as a flat list. For example, "AIR" keeps an
     * airline named Northair whatever its code. No match gives an empty list.
     */
    private ArrayList<Object> searchAirline(String text) {
        text = text.toLowerCase();
        ArrayList<Object> airlines = new ArrayList<>();
        for (int i = 0; i < mAirlines.size(); i++) {
            if(mAirlines.get(i) instanceof  Airline) {
                Airline airline = (Airline) mAirlines.get(i);
                // Every Airline in the list must have a non-null name and IATA code for this
                // comparison.
                if (airline.getName().toLowerCase().contains(text) || airline.getIata().toLowerCase().contains(text)) {
                    airlines.add(airline);
                }
            }
        }
        return airlines;
    }
}
