/*
 * Lets the user choose the departure or arrival airport. Typing two or more characters queries the
 * local database on a background thread, and results replace the list only if the search text is
 * unchanged when they arrive. Shorter text shows the last destinations from the database instead.
 * A row tap goes through selectCity, which rejects the airport already set on the other end and
 * otherwise returns the updated Criteria as the activity result. As an IRequestDone it also takes
 * network airport lists, applies them when their search part matches the current text, and keeps
 * the raw JSON per search part.
 */
package com.cyletro.app.modules.search_params.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search_params.adapters.AirportsAdapter;
import com.cyletro.app.widgets.RecyclerViewAirportsDivider;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityFragment extends Fragment implements IRequestDone {


    private View mRootView;
    private Criteria mCriteria;
    /**
     * True when the arrival airport is picked, false for departure.
     */
    private boolean isTo;
    private EditText mEtSearch;
    private RecyclerView mRvAirports;
    private ArrayList<Destination> mDestinations;
    private AirportsAdapter mAdapter;
    private Handler mHandler;
    private Runnable mRunnable;
    private DBHelper mHelper;
    /**
     * Raw response JSON keyed by the search part it was requested for.
     */
    private HashMap<String, String> mCash;
    private TextView mTvClear;
    private TextView mTvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_select_city, container, false);
        mCriteria = getActivity().getIntent().getExtras().getParcelable("CRITERIA");
        isTo = getActivity().getIntent().getExtras().getBoolean("IS_TO");
        mHelper = new DBHelper(getActivity());
        initViews();
        setListeners();
        // Runs the network lookup for the current text; each text change removes any pending post
        // of it from mHandler.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                getAirportsByTerm();
            }
        };
        mHandler = new Handler();
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        // Must follow initViews and the DBHelper setup, since it uses mTvTitle, mEtSearch and
        // mHelper.
        initZero();
        return mRootView;
    }

    private void initViews(){
        mEtSearch = (EditText) mRootView.findViewById(R.id.et_search);
        mTvClear = (TextView) mRootView.findViewById(R.id.tv_clear);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mRvAirports = (RecyclerView)mRootView.findViewById(R.id.rv_airports);
    }

    private void setListeners(){
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher, which then goes back to the
                // recent-destinations list.
                mEtSearch.setText("");
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mHandler.removeCallbacks(mRunnable);
                // Two characters or more start a search; a single character or none shows the
                // recent list.
                if (mEtSearch.getText().toString().length()>1) {
                    mTvClear.setVisibility(View.VISIBLE);
                    // The query runs off the UI thread; each qualifying change starts its own
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String term = mEtSearch.getText().toString();
                            final ArrayList<Destination> found = DBManager.searchAirport(
                                    mHelper.getWritableDatabase(),
                                    term);
                            // getActivity() is null once the fragment is detached, and the result
                            // is then dropped.
                            if (getActivity()!=null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skip stale results if the search text changed meanwhile
                                        if (term.equalsIgnoreCase(mEtSearch.getText().toString())){
                                            mDestinations = found;
                                            mTvTitle.setVisibility(View.GONE);
                                            initList();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                }else{
                    mTvClear.setVisibility(View.INVISIBLE);
                    initZero();
                }
            }
        });
    }

    /**
     * Codes are compared ignoring case, so choosing "led" when the other end is "LED" shows the
     * error toast and leaves Criteria unchanged.
     */
    public void selectCity(Destination destination){
        if (isTo){
            if (mCriteria.getFrom()!=null && mCriteria.getFrom().getCode().equalsIgnoreCase(
                    destination.getCode())){
                UIManager.showToastShort(getActivity(),getString(R.string.select_airport_equals_error));
            }else {
                mCriteria.setTo(destination);
                setResult();
            }
        }  else{
            if (mCriteria.getTo()!=null && mCriteria.getTo().getCode().equalsIgnoreCase(
                    destination.getCode())){
                UIManager.showToastShort(getActivity(),getString(R.string.select_airport_equals_error));
            }else {
                mCriteria.setFrom(destination);
                setResult();
            }
        }
    }

    private void setResult(){
        Intent intent = new Intent();
        intent.putExtra("CRITERIA", mCriteria);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void actionAfterResponse(String json, String url) {
        Uri uri = Uri.parse(url);
        // A response whose part parameter differs from the current text is not parsed, so late
        // answers to old searches don't replace the list.
        if (uri.getQueryParameter("part")==null || uri.getQueryParameter("part").equalsIgnoreCase(mEtSearch.getText().toString())) {
            ParseManager.parse(this, url, json, true);
        }
        if (mCash==null){
            mCash = new HashMap<>();
        }
        // The JSON is cached even when it was not parsed; an absent or empty part is not stored.
        if (uri.getQueryParameter("part")!=null && uri.getQueryParameter("part").length()>0) {
            String part = uri.getQueryParameter("part");
            mCash.put(part, json);
        }
    }

    @Override
    public void actionAfterParse(BaseObject object, String json) {

    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> list, String json) {
        // Parsed results replace the list and hide the title shown for recent destinations.
        mDestinations = getDestinations(list);
        mTvTitle.setVisibility(View.GONE);
        initList();
    }

    @Override
    public void actionOnFail(int code, String json) {

    }

    private void getAirportsByTerm(){
        RequestManager.getWithOkHttp(getActivity(), this, Urls.GET_AIRPORTS+"part="+mEtSearch.getText().toString()+"&lang="+
                UIManager.getLocale(getActivity()),false);
    }

    /**
     * Keeps only the Destination entries, in their original order.
     */
    private ArrayList<Destination> getDestinations(ArrayList<BaseObject> list){
        ArrayList<Destination> locations = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            if (list.get(i) instanceof Destination){
                locations.add((Destination) list.get(i));
            }
        }
        return locations;
    }

    /**
     * A locked database leaves mDestinations as it was before this call.
     */
    private void initZero(){
        mTvTitle.setVisibility(View.VISIBLE);
        try {
            mDestinations = DBManager.getLastDestinations(mHelper.getWritableDatabase());
        } catch (SQLiteDatabaseLockedException e){}
        initList();
    }

    /**
     * Builds a new adapter on every call so rows highlight the current search text.
     */
    private void initList(){
        if (getActivity()!=null) {
            mAdapter = new AirportsAdapter(mDestinations, this, mEtSearch.getText().toString());
            mRvAirports.setAdapter(mAdapter);
            mRvAirports.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The count check keeps repeated calls from stacking one more divider each time.
            if (mRvAirports.getItemDecorationCount()==0) {
                mRvAirports.addItemDecoration(new RecyclerViewAirportsDivider(getActivity()));
            }
        }
    }

}
