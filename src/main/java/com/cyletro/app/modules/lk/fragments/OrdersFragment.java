/*
 * Shows the user's orders in a paged list that fetches more pages as it is scrolled, while
 * pull-to-refresh starts again from page one. getOrders either requests page mPage + 1 from the
 * server or, with no connection, fills the list from the local database and shows when the data
 * was last refreshed. A server answer goes through actionAfterResponse, then ParseManager, then
 * actionAfterParse, or ends in actionOnFail. Those paths share mPage, mMaxPage and isOrdersLoad,
 * which decide whether another page or reload may start. A timer calls notifyDataSetChanged on the
 * adapter every second while the fragment lives.
 */
package com.cyletro.app.modules.lk.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.OrdersResponse;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.lk.activities.AddEmailActivity;
import com.cyletro.app.modules.lk.adapters.OrdersAdapter;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.widgets.LoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class OrdersFragment extends Fragment implements IRequestDone {

    private RelativeLayout mRlAddEmail;
    private View mRootView, mEpty;
    private TextView mTvGoToSearch, mTvCashMessage, mTvAddEmail;
    private LoadMoreListView mLvOrders;
    private ArrayList<Book> mOrders;
    private OrdersAdapter mAdapter;
    /**
     * mPage counts pages received from the server. mMaxPage is a gate: load-more sends a request
     * only while mPage < mMaxPage, so setting it to 0 stops paging.
     */
    private int mPage, mMaxPage;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Timer mTimer;
    public static final int ADD_EMAIL_ACTIVITY = 21;
    /**
     * True from sending a request until its response or failure arrives. While it is set,
     * reloadOrders and onResume start nothing, so two requests for the same page cannot overlap.
     */
    private boolean isOrdersLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_orders, container, false);
        // A high cap, so the first load-more after the view is created is allowed to request a
        // page.
        mMaxPage = 10000;
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        checkPermissions();
        startOrdersTimer();
        return mRootView;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Reloads only when nothing is listed, no request is pending and MainActivity reports the
        // orders screen as current. Returning to a filled list does not refetch it.
        if ((mAdapter == null || mAdapter.getCount() == 0) && !isOrdersLoad && ((MainActivity)getActivity()).getCurrentFragment() == MainActivity.SCREEN_ORDERS){
            reloadOrders();
        }

    }

    private void initViews() {
        mLvOrders = (LoadMoreListView) mRootView.findViewById(R.id.lv_orders);
        mEpty = mRootView.findViewById(R.id.rl_empty);
        mTvGoToSearch = (TextView) mRootView.findViewById(R.id.tv_go_to_search);
        mTvCashMessage = (TextView) mRootView.findViewById(R.id.tv_cash_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefresh);
        mRlAddEmail = (RelativeLayout) mRootView.findViewById(R.id.rl_add_email);
        mTvAddEmail = (TextView) mRootView.findViewById(R.id.tv_add_email);
    }

    private void setListeners() {

        mLvOrders.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogManager.log("ON LOAD MORE " + mPage + " " + mMaxPage);
                // Once mPage reaches mMaxPage (for example 1 ≥ 0 after an empty page), the list's
                // loading footer is closed without a request.
                if (mPage < mMaxPage) getOrders();
                else mLvOrders.onLoadMoreComplete();
            }
        });

        mTvGoToSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSearchScreen();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadOrders();
            }
        });

        mTvAddEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddEmailActivity();
            }
        });
    }

    public void getOrders() {

        LogManager.log("GET ORDERS");

        // получаем с сервера только при наличии интернета
        if (UIManager.isInternetConnected(getActivity())) {

            isOrdersLoad = true;

            mTvCashMessage.setVisibility(View.GONE);

            // Page numbers are one-based: after a reset mPage is 0, so page=1 is asked for. mPage
            // only advances on a parsed success, so a failed page is requested again next time.
            String orders = Urls.GET_ORDERS +
                    "auth_token=" +
                    SharedPrefManager.getString(getActivity(), "TOKEN") +
                    "&page=" +
                    (mPage + 1);

            RequestManager.getWithOkHttp(getActivity(), this, orders, true);
        }
        // а если интернета нет, то будем пытаться взять из БД
        else {

            // No response will arrive offline, so the load-more state is ended here.
            mLvOrders.onLoadMoreComplete();

            ArrayList<Book> mOrdersTemp = DBManager.getOrders(new DBHelper(getActivity()).getWritableDatabase());
            if (mOrdersTemp.size() > 0) {

                isOrdersLoad = false;

                // Both are set to 0 so load-more stops: the cached list is shown whole. mOrders is
                // cleared first because initList appends.
                mPage = 0;
                mMaxPage = 0;
                if (mOrders != null) mOrders.clear();
                initList(mOrdersTemp);
                mTvCashMessage.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                // The shown time is the one stored in actionAfterParse after the last successful
                // server load.
                mTvCashMessage.setText(String.format(getString(R.string.orders_internet_message), sdf.format(new Date(SharedPrefManager.getLong(getActivity(), "LAST_ORDERS_UPDATE_TIME")))));
            } else {
                isOrdersLoad = false;
                UIManager.showInternetError((AppCompatActivity) getActivity());
            }
        }
    }

    public void reloadOrders(){
        // The spinner is hidden at once, even when a load is already running and the reload is
        // skipped, so a pull never leaves it spinning.
        mSwipeRefreshLayout.setRefreshing(false);
        if (!isOrdersLoad) {
            mPage = 0;
            mMaxPage = 10000;
            if (mOrders != null) mOrders.clear();
            getOrders();
        }
    }

    @Override
    public void actionAfterResponse(String response, String url) {

        // Cleared before parsing, so a new reload is possible even if parsing yields an error.
        isOrdersLoad = false;
        int maxLogSize = 3000;
        // Logs the body in slices of 3000 characters. A 7000-character body logs 0–3000, 3000–6000
        // and 6000–7000.
        for (int i = 0; i < response.length(); i = i + maxLogSize) {
            int end = Math.min(i + maxLogSize, response.length());
            LogManager.log(response.substring(i, end));
        }
        ParseManager.parse(this, url, response, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {

        // загрузка списка заказов
        if (url.contains(Urls.GET_ORDERS)) {

            mLvOrders.onLoadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);

            if (object instanceof OrdersResponse) {

                // сохраняем время последнего удачного обновления
                SharedPrefManager.setLong(getActivity(), "LAST_ORDERS_UPDATE_TIME", System.currentTimeMillis());

                // Advanced only here, so the next load-more asks for the following page.
                mPage++;
                OrdersResponse orders = (OrdersResponse) object;

                // A non-empty page keeps paging open (mPage 1 < 1000). An empty or missing page
                // sets 0 and ends it.
                if (orders.getOrders() != null && orders.getOrders().size() != 0) mMaxPage = 1000;
                else mMaxPage = 0;

                // An empty list is still passed, so initList can switch on the empty placeholder.
                initList(orders.getOrders() != null ? orders.getOrders() : new ArrayList<Book>());
            }

            else if (object instanceof ErrorObject) {

                ErrorObject err = (ErrorObject) object;

                // обработка ошибки: истекло время сессии (нужно перелогиниться)
                if (err.getMessage().toLowerCase().contains("истекло время сессии")) {
                    // Clearing the token before asking MainActivity to choose the orders screen
                    // makes that choice see a logged-out user.
                    SharedPrefManager.setString(getActivity(), "TOKEN", "");
                    ((MainActivity)getActivity()).choiseOrdersFragment();
                }
                else
                    UIManager.showInfoDialog((MainActivity) getActivity(), getString(R.string.error), err.getMessage());
            }
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String url) {
    }

    @Override
    public void actionOnFail(int code, String url) {

        mLvOrders.onLoadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);

        // After a failure, paging stays closed until reloadOrders sets mMaxPage back to 10000.
        mMaxPage = 0;
        isOrdersLoad = false;

        // A 401 takes the same logout path as the session-expired message.
        if (code == 401) {
            SharedPrefManager.setString(getActivity(), "TOKEN", "");
            ((MainActivity)getActivity()).choiseOrdersFragment();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops the timer so it no longer posts to the activity after the fragment is gone.
        if (mTimer != null) mTimer.cancel();
    }

    private void startOrdersTimer() {

        // Cancels any earlier timer so only one ticks at a time.
        if (mTimer != null) mTimer.cancel();

        mTimer = new Timer();
        // The first tick is after 1000 ms, then one every 1000 ms. The task runs on the Timer
        // thread, so the adapter is notified through runOnUiThread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 1000, 1000);
    }

    private void initList(ArrayList<Book> orders) {

        LogManager.log("INIT ORDERS");

        // Appends rather than replaces; callers clear mOrders before a fresh load. The adapter is
        // built once around mOrders, so later additions show through notifyDataSetChanged.
        if (mOrders == null) mOrders = new ArrayList<>();

        mOrders.addAll(orders);

        if (mAdapter == null) {

            mAdapter = new OrdersAdapter(getActivity(), mOrders);
            mLvOrders.setAdapter(mAdapter);
        }

        mAdapter.notifyDataSetChanged();

        // The placeholder depends on the total count of all loaded pages, not on the page just
        // added.
        if (mAdapter.getCount() == 0) {
            mLvOrders.setVisibility(View.GONE);
            mEpty.setVisibility(View.VISIBLE);
            LogManager.log("INIT ORDERS SET EMTY VISIBLE");
        }
        else {
            LogManager.log("INIT ORDERS SET EMTY GONE");
            mLvOrders.setVisibility(View.VISIBLE);
            mEpty.setVisibility(View.GONE);
        }
    }

    public void onPermissionGranted() {
        // Passes a storage permission grant on to the adapter; nothing happens before the list
        // exists.
        if (mAdapter != null) mAdapter.onPermissionGarnted();
    }

    private void checkPermissions() {

        ArrayList<String> permissions = new ArrayList<>();
        // Only below API 33. When write access is missing, write and read storage are requested
        // together with request code 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            int size = permissions.size();
            String[] sizes = new String[size];

            for (int i = 0; i < permissions.size(); i++)
                sizes[i] = permissions.get(i);

            if (size > 0)
                getActivity().requestPermissions(sizes, 1);
        }
    }

    public void startAddEmailActivity(){

        // Opens the e-mail screen with empty SOCIAL and USER_ID extras plus a stored preference
        // value. It is started through the activity, so the result with ADD_EMAIL_ACTIVITY reaches
        // the activity rather than this fragment.
        Intent intent = new Intent(getActivity(), AddEmailActivity.class);
        intent.putExtra("SOCIAL", "");
        intent.putExtra("USER_ID", "");
        intent.putExtra("info.mobile@cyletro.com", SharedPrefManager.getString(getActivity(), "info.mobile@cyletro.com"));

        getActivity().startActivityForResult(intent, ADD_EMAIL_ACTIVITY);
    }
}
