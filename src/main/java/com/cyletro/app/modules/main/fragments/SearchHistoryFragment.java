/*
 * Shows past searches from the local database as a list grouped by day. onCreateView first calls
 * DBManager.removeSameSearches, then setViews loads the groups of Criteria and builds mSearches, a
 * flat list in which header rows hold one String and search rows hold a group's Criteria. Tapping
 * a search row whose departure date has not passed hands all its criteria to MainActivity.search;
 * header rows ignore taps.
 */
package com.cyletro.app.modules.main.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.modules.main.adapters.SearchesAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SearchHistoryFragment extends Fragment{

    private View mRootView;
    private SearchesAdapter mAdapter;

    /**
     * Each entry is either a header holding one String or a search holding its Criteria, and the
     * type of the first element tells them apart.
     */
    private ArrayList<ArrayList<Object>> mSearches;
    private ListView mLvSeaches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_search_histrory, container, false);
        // Pruning runs and the database is closed before setViews opens it again to read the
        // searches.
        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        DBManager.removeSameSearches(database);
        database.close();
        initViews();
        setListeners();
        setViews();
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        return mRootView;
    }

    // инициализация views

    private void initViews(){
        mLvSeaches = (ListView) mRootView.findViewById(R.id.lv_searches);
    }

    // установка слушателей

    private void setListeners(){
        mLvSeaches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
                // Header rows hold a String, so only rows whose first element is a Criteria react
                // to a tap.
                if(mSearches.get(position).get(0) instanceof Criteria){
                    // Only the first criterion's outbound date is checked; if it is earlier than
                    // now, the whole search is refused with a toast.
                    if (((Criteria) mSearches.get(position).get(0)).getDateTo().getTime() >= System.currentTimeMillis()){
                        ArrayList<Criteria> criteries = new ArrayList<Criteria>();
                        for(Object criteria : mSearches.get(position)){
                            criteries.add((Criteria) criteria);
                        }
                        ((MainActivity)getActivity()).search(criteries);
                    } else {
                        UIManager.showToastShort(getActivity(), getString(R.string.date_passed));
                    }
                }
            }
        });
    }

    // установка views

    private void setViews(){
        mSearches = new ArrayList<ArrayList<Object>>();
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        DBHelper dbHelper = new DBHelper(getActivity());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<ArrayList<Criteria>> criteres = DBManager.getSearches(database);
        database.close();
        LogManager.log("SEARCHES SIZE " + criteres.size());
        if(criteres.size() > 0){
            // A group's date is the search time of its first criterion, counted in days back from
            // now.
            int daysCnt = UIManager.getDateRangeInDays(criteres.get(0).get(0).getSearchTime(), new Date());
            ArrayList<Object> header = new ArrayList<Object>();
            // 0 days gives the today label, 1 gives the yesterday label and more than 1 gives the
            // formatted date; a negative count adds no header row.
            if(daysCnt == 0){
                header.add(getString(R.string.today));
            }
            if(daysCnt == 1){
                header.add(getString(R.string.yesturday));
            }
            if(daysCnt > 1){
                header.add(formatter.format(criteres.get(0).get(0).getSearchTime()));
            }
            if(daysCnt >= 0){
                mSearches.add(header);
            }
            ArrayList<Object> searches = new ArrayList<Object>();
            searches.addAll(criteres.get(0));
            mSearches.add(searches);
            for(int criteNumb = 1; criteNumb < criteres.size(); criteNumb++){
                // A header is inserted only when a group's search date differs from the previous
                // group's. Example: groups searched today, today and five days ago give header,
                // search, search, header, search.
                if(!UIManager.equalsDate(criteres.get(criteNumb - 1).get(0).getSearchTime(), criteres.get(criteNumb).get(0).getSearchTime())){
                    daysCnt = UIManager.getDateRangeInDays(criteres.get(criteNumb).get(0).getSearchTime(), new Date());
                    header = new ArrayList<Object>();
                    if(daysCnt == 0){
                        header.add(getString(R.string.today));
                    }
                    if(daysCnt == 1){
                        header.add(getString(R.string.yesturday));
                    }
                    if(daysCnt > 1){
                        header.add(formatter.format(criteres.get(criteNumb).get(0).getSearchTime()));
                    }
                    if(daysCnt >= 0){
                        mSearches.add(header);
                    }
                }
                searches = new ArrayList<Object>();
                searches.addAll(criteres.get(criteNumb));
                mSearches.add(searches);
            }
        }
        mAdapter = new SearchesAdapter(getActivity(), mSearches);
        mLvSeaches.setAdapter(mAdapter);
    }

}
