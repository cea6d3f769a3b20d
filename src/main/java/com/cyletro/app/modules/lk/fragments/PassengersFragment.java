/*
 * Lists the user's saved travellers and opens AddPassengerActivity to add or edit one.
 * loadPassengers requests the list with the stored token. The answer is parsed as a list into the
 * list form of actionAfterParse, which maps citizenship codes to country names and rebuilds the
 * adapter. A successful result from the add or edit screen reloads the list. The single-object
 * form handles the user-info answer by showing or hiding the add-email banner. A 401, or the
 * matching error message, clears the token and switches MainActivity to its web view screen.
 */
package com.cyletro.app.modules.lk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.lk.activities.AddEmailActivity;
import com.cyletro.app.modules.lk.activities.AddPassengerActivity;
import com.cyletro.app.modules.lk.adapters.PassengersAdapter;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.Arrays;

public class PassengersFragment extends Fragment implements IRequestDone {

    private RelativeLayout mRlAddEmail;
    private View mRootView, mEmpty;
    private TextView mTvAdd, mTvAddEmail;
    private LoadMoreListView mLvPassengers;
    private ArrayList<Passenger> mPassengers;
    private PassengersAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_passengers, container, false);

        initViews();
        setListeners();

        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Add and edit both use request code 0, so any RESULT_OK reloads the list.
        if (resultCode == Activity.RESULT_OK) loadPassengers();
    }

    @Override
    public void actionAfterResponse(String response, String url) {
        // The last argument is true only for the passengers URL, so that answer reaches the list
        // form of actionAfterParse.
        ParseManager.parse(this, url, response, url.contains(Urls.GET_PASSENGERS));

    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {

        if (url.contains(Urls.GET_USER_INFO)){

            // Any other object is replaced by an empty UniversalObject, so the banner is shown.
            UniversalObject user = object instanceof UniversalObject ? (UniversalObject) object : new UniversalObject();

            // A non-empty value is stored under the preference key read by startAddEmailActivity,
            // and the banner is hidden.
            if (!TextUtils.isEmpty(user.getString())){
                SharedPrefManager.setString(getActivity(), "info.mobile@cyletro.com", user.getString());
                mRlAddEmail.setVisibility(View.GONE);
            }
            else mRlAddEmail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String url) {

        // The type of the first element decides the branch. An empty list (no travellers, or the
        // last one removed) shows the empty placeholder; a null one leaves the screen unchanged.
        if (objects != null && (objects.isEmpty() || objects.get(0) instanceof Passenger)) {

            // A new list on each answer, so a reload replaces the old rows instead of adding to
            // them.
            mPassengers = new ArrayList<>();

            String[] country_codes_array = getResources().getStringArray(R.array.countri_codes);
            ArrayList<String> country_codes = new ArrayList<String>();
            country_codes.addAll(Arrays.asList(country_codes_array));

            String[] country_array = getResources().getStringArray(R.array.countries);

            for (int i = 0; i < objects.size(); i++) {

                mPassengers.add((Passenger) objects.get(i));

                if (!TextUtils.isEmpty(mPassengers.get(i).getCitizenship())) {
                    // A code maps by index from countri_codes to countries, so the two arrays must
                    // stay in the same order. A code at index 5 becomes country_array[5]; unknown
                    // codes stay as received.
                    int position = country_codes.indexOf(mPassengers.get(i).getCitizenship());

                    if (position >= 0) {
                        mPassengers.get(i).setCitizenship(country_array[position]);
                    }
                }
            }

            setAdapter();
        }

        else if (objects != null && objects.size() > 0 && objects.get(0) instanceof ErrorObject){
            ErrorObject err = (ErrorObject) objects.get(0);

            // Routed to actionOnFail as a 401, so it logs out the same way as an HTTP 401.
            if (err.getMessage().equalsIgnoreCase("User is not authorized")){
                actionOnFail(401, Urls.GET_PASSENGERS);
            }

        }
    }

    @Override
    public void actionOnFail(int code, String url) {

        // Other codes show a server error when a connection exists and an internet error
        // otherwise.
        if (code == 401){

            SharedPrefManager.setString(getActivity(), "TOKEN", "");

            ((MainActivity)getActivity()).choiseWebViewFragment();
        }
        else if (UIManager.isInternetConnected(getActivity())) UIManager.showServerError((AppCompatActivity) getActivity());
        else UIManager.showInternetError((AppCompatActivity) getActivity());
    }

    public void loadPassengers() {

        // The spinner is hidden as soon as the request is sent.
        mSwipeRefreshLayout.setRefreshing(false);

        String passengers = Urls.GET_PASSENGERS + "auth_token=" +
                SharedPrefManager.getString(getActivity(), "TOKEN");

        RequestManager.getWithOkHttp(getActivity(), this, passengers, true);
    }

    private void initViews() {
        mLvPassengers = (LoadMoreListView) mRootView.findViewById(R.id.lv_passengers);
        mEmpty = mRootView.findViewById(R.id.rl_empty);
        mTvAdd = (TextView) mRootView.findViewById(R.id.tv_add);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh);
        mRlAddEmail = (RelativeLayout) mRootView.findViewById(R.id.rl_add_email);
        mTvAddEmail = (TextView) mRootView.findViewById(R.id.tv_add_email);
    }

    private void setListeners() {

        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddPassengerActivity();
            }
        });

        mLvPassengers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mPassengers, the same list the adapter was built on.
                editPassenger(mPassengers.get(position));
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPassengers();
            }
        });

        mTvAddEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddEmailActivity();
            }
        });
    }

    private void editPassenger(Passenger passenger) {

        Intent intent = new Intent(getActivity(), AddPassengerActivity.class);
        intent.putExtra("PASSENGER", passenger);
        // Started from the fragment itself, so onActivityResult here receives the result.
        startActivityForResult(intent, 0);
    }

    public void reloadPassengers() {
        loadPassengers();
    }

    public void startAddPassengerActivity() {
        startActivityForResult(new Intent(getActivity(), AddPassengerActivity.class), 0);
    }

    private void setAdapter() {

        // A fresh adapter is created per load. When the list is empty, only the placeholder is
        // switched on and the old adapter stays set.
        if (mPassengers.size() > 0) {
            mEmpty.setVisibility(View.GONE);
            mLvPassengers.setVisibility(View.VISIBLE);

            mAdapter = new PassengersAdapter(getActivity(), mPassengers);
            mLvPassengers.setAdapter(mAdapter);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mLvPassengers.setVisibility(View.GONE);
        }
    }

    public void startAddEmailActivity(){
        Intent intent = new Intent(getActivity(), AddEmailActivity.class);
        intent.putExtra("SOCIAL", "");
        intent.putExtra("USER_ID", "");
        intent.putExtra("info.mobile@cyletro.com", SharedPrefManager.getString(getActivity(), "info.mobile@cyletro.com"));

        // Uses OrdersFragment's request code and starts through the activity, so the activity
        // handles the result, not this fragment's onActivityResult.
        getActivity().startActivityForResult(intent, OrdersFragment.ADD_EMAIL_ACTIVITY);
    }

}
