package com.cyletro.app.modules.main.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.databinding.ActivityMainBinding;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.DrawerItem;
import com.cyletro.app.dialogs.ReviewFirstDialog;
import com.cyletro.app.dialogs.ReviewSecondDialog;
import com.cyletro.app.dialogs.ReviewThirdDialog;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.GetPaymentParamsActivity;
import com.cyletro.app.modules.lk.dialogs.AuthPopupDialog;
import com.cyletro.app.modules.lk.fragments.AuthorizationFragment;
import com.cyletro.app.modules.lk.fragments.ForgotPasswordFragment;
import com.cyletro.app.modules.lk.fragments.OrdersFragment;
import com.cyletro.app.modules.lk.fragments.PassengersFragment;
import com.cyletro.app.modules.lk.fragments.RegistrationFragment;
import com.cyletro.app.modules.main.adapters.DrawerAdapter;
import com.cyletro.app.modules.main.fragments.AboutUsFragment;
import com.cyletro.app.modules.main.fragments.FindOrderFragment;
import com.cyletro.app.modules.main.fragments.HandbookFragment;
import com.cyletro.app.modules.main.fragments.HelpFragment;
import com.cyletro.app.modules.main.fragments.HotelSearchFragment;
import com.cyletro.app.modules.main.fragments.MenuFragment;
import com.cyletro.app.modules.main.fragments.MenuWebViewFragment;
import com.cyletro.app.modules.main.fragments.NewSearchFragment;
import com.cyletro.app.modules.main.fragments.NotificationsSettingsFragment;
import com.cyletro.app.modules.main.fragments.SearchFragment;
import com.cyletro.app.modules.main.fragments.SearchHistoryFragment;
import com.cyletro.app.modules.main.fragments.WebViewSearchFragment;
import com.cyletro.app.modules.notifications.NotificationsActivity;
import com.cyletro.app.modules.search_params.dialogs.SelectSearchParamsDialog;
import com.google.zxing.integration.android.IntentIntegrator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen: a toolbar over R.id.container and a bottom tab bar, with a drawer (DrawerAdapter)
 * for the screens no tab opens. Every screen is a fragment in the container; getCurrentFragment()
 * tells which one is shown.
 */
public class MainActivity extends AppCompatActivity {

    // Screen codes (0..6 and 41 are the ones the fragments and DrawerAdapter use)
    public static final int SCREEN_SEARCH = 0;
    public static final int SCREEN_NEW_SEARCH = 1;
    public static final int SCREEN_HANDBOOK = 2;
    public static final int SCREEN_ABOUT = 3;
    public static final int SCREEN_ORDERS = 4;
    public static final int SCREEN_PASSENGERS = 5;
    public static final int SCREEN_HOTEL = 6;
    public static final int SCREEN_HISTORY = 7;
    public static final int SCREEN_HELP = 8;
    public static final int SCREEN_MENU = 9;
    public static final int SCREEN_MENU_WEB_VIEW = 10;
    public static final int SCREEN_FIND_ORDER = 11;
    public static final int SCREEN_NOTIFICATIONS_SETTINGS = 12;
    public static final int SCREEN_REGISTRATION = 14;
    public static final int SCREEN_FORGOT_PASSWORD = 15;
    public static final int SCREEN_LK = 41;

    // TYPE extra
    public static final int TYPE_LK = 41;
    public static final int TYPE_REGISTRATION = 42;
    public static final int TYPE_SEARCH = 43;

    // Request codes of activities started here
    public static final int REQUEST_NOTIFICATIONS = 31;
    public static final int REQUEST_BOOKING = 32;
    public static final int REQUEST_URL = 33;
    /** VK.login(activity, …) starts the VK screen with this code (VKAuthManager.VK_APP_AUTH_CODE). */
    public static final int VK_LOGIN = 282;
    public static final int PERMISSION_REQUEST = 1;

    /** The account pages opened as screen 41 when signed in. */
    private static final String LK_PATH = "/account/orders";
    private static final String SITE_HOME = "https://www.travel-tickets.example/";

    private static final String PREF_LAUNCH_COUNT = "LAUNCH_COUNT";
    private static final String PREF_REVIEW_SHOWN = "REVIEW_SHOWN";
    private static final int REVIEW_LAUNCH = 4;

    private ActivityMainBinding binding;
    private DrawerLayout mDrawerLayout;

    /** The search form. It stays added and is hidden while other screens show. */
    public NewSearchFragment newSearchFragmet;
    /** Native results, kept until SearchFragment clears it with setSearchFragment(null). */
    private SearchFragment mSearchFragment;
    /** Results page of the site for the last search. */
    private WebViewSearchFragment mWebSearchFragment;
    /** The hotel form. It stays added while its results show, so back returns to its values. */
    private HotelSearchFragment mHotelFragment;
    private ArrayList<Criteria> mCriterias = new ArrayList<>();

    private Fragment mFragment;
    private int mCurrentFragment = -1;
    private View mSelectedTab;
    private boolean mIsSubScreen;
    /** Set when NotificationsActivity asked for a login that must end on the subscriptions. */
    private boolean mOpenSubscriptionsAfterLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIManager.loadFonts(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        mDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.drawer_main, null);
        mDrawerLayout.addView(binding.getRoot(), 0);
        setContentView(mDrawerLayout);

        setSupportActionBar(binding.toolbarActionbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        setDrawer();
        UIManager.setDarkStatusBar(this, getWindow());

        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) binding.getRoot());

        newSearchFragmet = new NewSearchFragment();
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        } else {
            // Screens restored into the container are not tracked here, so the form starts anew.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.container) ft.remove(f);
            }
            ft.commitNow();
            setSearchScreen();
        }

        if (savedInstanceState == null) showStartPopups();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * TYPE 41 opens the account (sign-in when signed out), 42 the registration, anything else the
     * search form. A link in the intent data (push click) is routed as a site URL.
     */
    private void handleIntent(Intent intent) {
        int type = intent != null ? intent.getIntExtra("TYPE", TYPE_SEARCH) : TYPE_SEARCH;
        if (type == TYPE_LK) {
            choiseWebViewFragment();
        } else if (type == TYPE_REGISTRATION) {
            choiseRegistrationFragment();
        } else {
            setSearchScreen();
        }
        if (intent != null && intent.getData() != null) {
            // The form is added first, so the link's screen hides it.
            getSupportFragmentManager().executePendingTransactions();
            startActivityFromUrl(intent.getDataString());
        }
    }

    private void setListeners() {
        binding.rlSearch.setOnClickListener(v -> setSearchScreen());
        binding.rlOrders.setOnClickListener(v -> setOrdersScreen());
        binding.rlHotel.setOnClickListener(v -> choiseHotelFragment());
        binding.rlHistory.setOnClickListener(v -> choiseHistoryFragment());
        binding.rlNotification.setOnClickListener(v -> openNotifications(false));
        binding.rlHelp.setOnClickListener(v -> choiseHelpFragment());
        binding.rlMenu.setOnClickListener(v -> choiseMenuFragment());

        binding.ivBack.setOnClickListener(v -> onBackClick());
        binding.ivFilters.setOnClickListener(v -> {
            if (mFragment instanceof SearchFragment) ((SearchFragment) mFragment).onFiltersClick();
        });
        binding.llSearchTitle.setOnClickListener(v -> openSearchParamsDialog());
        binding.ivLogout.setOnClickListener(v -> performLogoutFromMenu());
        binding.tvAdd.setOnClickListener(v -> {
            if (mFragment instanceof PassengersFragment) ((PassengersFragment) mFragment).startAddPassengerActivity();
        });
    }

    /**
     * The drawer's rows: the travellers, the handbook and about us, by their DrawerAdapter types.
     */
    private void setDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                binding.toolbarActionbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        ArrayList<DrawerItem> items = new ArrayList<>();
        String[] names = {"Путешественники", "Справочник", "О нас"};
        int[] images = {R.drawable.group, R.drawable.briefcase, R.drawable.icon_2};
        int[] types = {SCREEN_PASSENGERS, SCREEN_HANDBOOK, SCREEN_ABOUT};
        for (int i = 0; i < names.length; i++) {
            DrawerItem item = new DrawerItem();
            item.setName(names[i]);
            item.setImageResId(images[i]);
            item.setType(types[i]);
            items.add(item);
        }
        RecyclerView list = mDrawerLayout.findViewById(R.id.rv_drawer);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new DrawerAdapter(items, this));
    }

    // ── screens ──────────────────────────────────────────────────────────────

    /**
     * Shows the last results: the native ones, else the site's results page, else the form.
     */
    public void choiseSearchFragment() {
        if (mSearchFragment != null) {
            show(mSearchFragment, SCREEN_SEARCH, null, binding.rlSearch, true);
        } else if (mWebSearchFragment != null) {
            show(mWebSearchFragment, SCREEN_SEARCH, null, binding.rlSearch, true);
        } else {
            choiseNewSearchFragment();
        }
    }

    /**
     * Shows the site's results page for url; criterias (may be empty for a link) give the route
     * and dates in the toolbar.
     */
    public void choiseSearchFragment(String url, ArrayList<Criteria> criterias) {
        dropResults();
        mCriterias = new ArrayList<>();
        if (criterias != null) {
            for (Criteria criteria : criterias) mCriterias.add(criteria.copy());
        }
        mWebSearchFragment = WebViewSearchFragment.newInstance(url);
        show(mWebSearchFragment, SCREEN_SEARCH, null, binding.rlSearch, true);
    }

    public void choiseNewSearchFragment() {
        show(newSearchFragmet, SCREEN_NEW_SEARCH, null, binding.rlSearch, false);
        // The form stays added while hidden, so its strip of recent searches is refreshed here.
        newSearchFragmet.addSearchHistoryViews();
    }

    public void setSearchScreen() {
        choiseNewSearchFragment();
    }

    /**
     * Runs a stored search natively (SearchFragment takes one Criteria; a return trip is one
     * Criteria with a back date).
     */
    public void search(ArrayList<Criteria> criterias) {
        if (criterias == null || criterias.isEmpty()) return;
        dropResults();
        mCriterias = new ArrayList<>(criterias);
        if (newSearchFragmet != null) newSearchFragmet.setCriterias(criterias);
        mSearchFragment = SearchFragment.newInstance(criterias.get(0));
        show(mSearchFragment, SCREEN_SEARCH, null, binding.rlSearch, true);
    }

    /**
     * Only holds the reference: a dropped SearchFragment stays on screen (its no-tickets dialog
     * still calls it) and is removed when another screen is shown.
     */
    public void setSearchFragment(SearchFragment searchFragment) {
        mSearchFragment = searchFragment;
        if (searchFragment == null) binding.ivFilters.setVisibility(View.GONE);
    }

    /**
     * Drops the results, so the search tab starts from the form.
     */
    public void clearSearch() {
        dropResults();
        mCriterias = new ArrayList<>();
    }

    /**
     * Removes the hidden result screens; one on screen is removed when the next screen shows.
     */
    private void dropResults() {
        if (mSearchFragment != null && mSearchFragment != mFragment) remove(mSearchFragment);
        if (mWebSearchFragment != null && mWebSearchFragment != mFragment) remove(mWebSearchFragment);
        mSearchFragment = null;
        mWebSearchFragment = null;
    }

    public void setOrdersScreen() {
        choiseOrdersFragment();
    }

    public void choiseOrdersFragment() {
        if (UIManager.isAutorized(this)) {
            show(new OrdersFragment(), SCREEN_ORDERS, "Заказы", binding.rlOrders, false);
        } else {
            show(new AuthorizationFragment(), SCREEN_ORDERS, "Вход", binding.rlOrders, false);
        }
    }

    public void choisePassengersFragment() {
        if (UIManager.isAutorized(this)) {
            final PassengersFragment fragment = new PassengersFragment();
            show(fragment, SCREEN_PASSENGERS, "Путешественники", binding.rlMenu, false);
            // The fragment loads nothing by itself; its views exist only after the commit runs.
            binding.container.post(() -> {
                if (fragment.isAdded() && fragment.getView() != null) fragment.loadPassengers();
            });
        } else {
            show(new AuthorizationFragment(), SCREEN_PASSENGERS, "Вход", binding.rlMenu, false);
        }
    }

    /**
     * Account screen (41): the account pages when signed in, the sign-in form otherwise.
     */
    public void choiseWebViewFragment() {
        openLk(LK_PATH);
    }

    public void choiseLkFragment() {
        openLk(LK_PATH);
    }

    private void openLk(String path) {
        if (UIManager.isAutorized(this)) {
            show(MenuWebViewFragment.newInstance(path, true), SCREEN_LK, "Личный кабинет", binding.rlMenu, false);
        } else {
            choiseAutorizeFragment();
        }
    }

    public void choiseHandbookFragment() {
        show(new HandbookFragment(), SCREEN_HANDBOOK, "Справочник", binding.rlMenu, false);
    }

    public void choiseAboutUsFragment() {
        show(new AboutUsFragment(), SCREEN_ABOUT, "О нас", binding.rlMenu, false);
    }

    public void choiseHotelFragment() {
        if (mHotelFragment == null) mHotelFragment = new HotelSearchFragment();
        show(mHotelFragment, SCREEN_HOTEL, "Отели", binding.rlHotel, false);
    }

    /** The site's hotel results, a sub-screen of the hotel tab: back returns to the hotel form. */
    public void choiseHotelResultsFragment(String url) {
        show(WebViewSearchFragment.newInstance(url), SCREEN_HOTEL, "Отели", binding.rlHotel, true);
    }

    private void choiseHistoryFragment() {
        show(new SearchHistoryFragment(), SCREEN_HISTORY, "История", binding.rlHistory, false);
    }

    private void choiseHelpFragment() {
        show(new HelpFragment(), SCREEN_HELP, "Помощь", binding.rlHelp, false);
    }

    private void choiseMenuFragment() {
        show(new MenuFragment(), SCREEN_MENU, "Меню", binding.rlMenu, false);
    }

    /**
     * The sign-in form as the account screen (41), so AuthorizationFragment replays a pending
     * social login when it comes back.
     */
    public void choiseAutorizeFragment() {
        show(new AuthorizationFragment(), SCREEN_LK, "Вход", binding.rlMenu, false);
    }

    public void choiseAutorizeFragmentWithSocial(String socialNetwork) {
        AuthorizationFragment fragment = new AuthorizationFragment();
        show(fragment, SCREEN_LK, "Вход", binding.rlMenu, false);
        getSupportFragmentManager().executePendingTransactions();
        if (fragment.isAdded()) fragment.triggerSocialLogin(socialNetwork);
    }

    public void choiseRegistrationFragment() {
        show(new RegistrationFragment(), SCREEN_REGISTRATION, "Регистрация", binding.rlMenu, true);
    }

    /**
     * The e-mail typed on the sign-in form (or the last login e-mail) goes to the form in the
     * argument ForgotPasswordFragment reads.
     */
    public void choiseForgotPasswordFragment() {
        String email = SharedPrefManager.getString(this, "info.mobile@cyletro.com");
        if (mFragment instanceof AuthorizationFragment && mFragment.getView() != null) {
            EditText etEmail = mFragment.getView().findViewById(R.id.et_email);
            if (etEmail != null && etEmail.getText().length() > 0) email = etEmail.getText().toString();
        }
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString("info.mobile@cyletro.com", email);
        fragment.setArguments(args);
        show(fragment, SCREEN_FORGOT_PASSWORD, "Восстановление пароля", binding.rlMenu, true);
    }

    public void openMenuWebView(String title, String path, boolean needsAuth) {
        show(MenuWebViewFragment.newInstance(path, needsAuth), SCREEN_MENU_WEB_VIEW, title, mSelectedTab, true);
    }

    public void openFindOrderScreen() {
        show(new FindOrderFragment(), SCREEN_FIND_ORDER, "Найти заказ", mSelectedTab, true);
    }

    public void openNotificationsSettingsScreen(boolean subscribed, String email) {
        show(NotificationsSettingsFragment.newInstance(subscribed, email), SCREEN_NOTIFICATIONS_SETTINGS,
                "Уведомления", binding.rlMenu, true);
    }

    private void openNotifications(boolean openSubscriptions) {
        Intent intent = new Intent(this, NotificationsActivity.class);
        if (openSubscriptions) intent.putExtra("OPEN_SUBSCRIPTIONS_AFTER_LOGIN", true);
        startActivityForResult(intent, REQUEST_NOTIFICATIONS);
    }

    private void openSearchParamsDialog() {
        if (getSupportFragmentManager().findFragmentByTag("searchParamsDialog") == null && !mCriterias.isEmpty()) {
            SelectSearchParamsDialog dialog = SelectSearchParamsDialog.Companion.newInstance(new ArrayList<>(mCriterias));
            dialog.show(getSupportFragmentManager(), "searchParamsDialog");
        }
    }

    public int getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Puts fragment into the container. The form, the native results and the results page are
     * hidden when left, every other screen is removed.
     */
    private void show(Fragment fragment, int code, String title, View tab, boolean subScreen) {
        mDrawerLayout.closeDrawers();
        mCurrentFragment = code;
        mIsSubScreen = subScreen;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mFragment != null && mFragment != fragment && mFragment.isAdded()) {
            if (isKept(mFragment)) ft.hide(mFragment);
            else ft.remove(mFragment);
        }
        if (fragment.isAdded()) ft.show(fragment);
        else ft.add(R.id.container, fragment);
        ft.commitAllowingStateLoss();
        mFragment = fragment;

        if (getSupportActionBar() != null) getSupportActionBar().show();
        selectTab(tab != null ? tab : binding.rlSearch);
        updateToolbar(title);
    }

    private boolean isKept(Fragment fragment) {
        return fragment == newSearchFragmet || fragment == mSearchFragment || fragment == mWebSearchFragment
                || fragment == mHotelFragment;
    }

    private void remove(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void selectTab(View tab) {
        mSelectedTab = tab;
        View[] tabs = {binding.rlSearch, binding.rlOrders, binding.rlHotel, binding.rlHistory,
                binding.rlNotification, binding.rlHelp, binding.rlMenu};
        for (View t : tabs) {
            t.setSelected(t == tab);
            t.setAlpha(t == tab ? 1f : 0.5f);
        }
    }

    /**
     * Toolbar for the current screen: title or logo, the route summary on results, back on
     * sub-screens, filters on native results, logout on signed-in account screens, add on
     * passengers.
     */
    private void updateToolbar(String title) {
        boolean results = mCurrentFragment == SCREEN_SEARCH;
        boolean authorized = UIManager.isAutorized(this);
        boolean accountScreen = (mCurrentFragment == SCREEN_LK || mCurrentFragment == SCREEN_ORDERS
                || mCurrentFragment == SCREEN_PASSENGERS) && !(mFragment instanceof AuthorizationFragment);

        if (title != null || !results) {
            binding.tvTitle.setText(title != null ? title : "");
        }
        binding.tvTitle.setVisibility(!results && !TextUtils.isEmpty(binding.tvTitle.getText()) ? View.VISIBLE : View.GONE);
        binding.ivLogo.setVisibility(!results && TextUtils.isEmpty(binding.tvTitle.getText()) ? View.VISIBLE : View.GONE);
        binding.llSearchTitle.setVisibility(results ? View.VISIBLE : View.GONE);
        if (results) setSearchTitle();

        binding.ivBack.setVisibility(mIsSubScreen ? View.VISIBLE : View.GONE);
        binding.ivFilters.setVisibility(results && mFragment instanceof SearchFragment && mFragment == mSearchFragment
                ? View.VISIBLE : View.GONE);
        binding.ivLogout.setVisibility(accountScreen && authorized ? View.VISIBLE : View.GONE);
        binding.tvAdd.setVisibility(mFragment instanceof PassengersFragment ? View.VISIBLE : View.GONE);
    }

    /**
     * "Москва → Санкт-Петербург" and "12 мая - 20 мая, 2 пасс." for one segment; codes and dates
     * joined for several.
     */
    private void setSearchTitle() {
        if (mCriterias.isEmpty() || mCriterias.get(0).getFrom() == null || mCriterias.get(0).getTo() == null) {
            binding.tvTitleSearch.setText("Поиск");
            binding.tvDescriptionSearch.setText("");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        StringBuilder route = new StringBuilder();
        StringBuilder dates = new StringBuilder();
        for (int i = 0; i < mCriterias.size(); i++) {
            Criteria cr = mCriterias.get(i);
            if (mCriterias.size() == 1) {
                route.append(cr.getFrom().getName()).append(" \u2192 ").append(cr.getTo().getName());
            } else {
                if (i > 0) route.append(", ");
                if (cr.getFrom() != null && cr.getTo() != null)
                    route.append(cr.getFrom().getCode()).append(" \u2192 ").append(cr.getTo().getCode());
            }
            if (cr.getDateTo() != null) {
                if (dates.length() > 0) dates.append(" - ");
                dates.append(sdf.format(cr.getDateTo()));
            }
            if (mCriterias.size() == 1 && cr.isBack() && cr.getDateBack() != null) {
                dates.append(" - ").append(sdf.format(cr.getDateBack()));
            }
        }
        dates.append(", ").append(mCriterias.get(0).getAllPassengersCount()).append(" пасс.");
        binding.tvTitleSearch.setText(route.toString());
        binding.tvDescriptionSearch.setText(dates.toString());
    }

    // ── back ─────────────────────────────────────────────────────────────────

    /**
     * Toolbar arrow: web history first, then the screen the sub-screen was opened from.
     */
    public void onBackClick() {
        if (backInWebView()) return;
        goBack();
    }

    @Override
    public void onBackPressed() {
        if (backInWebView()) return;
        if (mIsSubScreen) {
            goBack();
        } else if (mCurrentFragment != SCREEN_NEW_SEARCH) {
            setSearchScreen();
        } else {
            super.onBackPressed();
        }
    }

    private boolean backInWebView() {
        if (mFragment instanceof MenuWebViewFragment) return ((MenuWebViewFragment) mFragment).backClick();
        if (mFragment instanceof WebViewSearchFragment) return ((WebViewSearchFragment) mFragment).backClick();
        return false;
    }

    private void goBack() {
        if (mCurrentFragment == SCREEN_SEARCH) {
            setSearchScreen();
        } else if (mCurrentFragment == SCREEN_REGISTRATION || mCurrentFragment == SCREEN_FORGOT_PASSWORD) {
            choiseAutorizeFragment();
        } else if (mSelectedTab != null) {
            mSelectedTab.performClick();
        } else {
            setSearchScreen();
        }
    }

    // ── sign-in state ────────────────────────────────────────────────────────

    /**
     * After e-mail sign-in: the subscriptions when the login was asked for by them, else the
     * screen that asked for it (orders, passengers), else the account.
     */
    public void onLogin() {
        clearSearch();
        if (consumeSubscriptionsRedirect()) return;
        if (mCurrentFragment == SCREEN_ORDERS) choiseOrdersFragment();
        else if (mCurrentFragment == SCREEN_PASSENGERS) choisePassengersFragment();
        else choiseLkFragment();
    }

    /**
     * True when a login started from the subscriptions has just ended: the subscriptions open
     * again and the caller skips its own navigation.
     */
    public boolean consumeSubscriptionsRedirect() {
        if (!mOpenSubscriptionsAfterLogin) return false;
        mOpenSubscriptionsAfterLogin = false;
        choiseMenuFragment();
        openNotifications(true);
        return true;
    }

    /**
     * Ends the session on this device. fromMenu true stays on the (signed-out) menu; false (the
     * site reached its login page) shows the sign-in form.
     */
    public void onLogout(boolean fromMenu) {
        SharedPrefManager.setString(this, "TOKEN", "");
        SharedPrefManager.setString(this, "PROFILE_EMAIL", "");
        SharedPrefManager.setBooll(this, "MARKETING_SUBSCRIBED", false);
        SharedPrefManager.setBooll(this, "PROFILE_LOADED", false);
        if (fromMenu) {
            if (!(mFragment instanceof MenuFragment)) choiseMenuFragment();
            else updateToolbar(binding.tvTitle.getText().toString());
        } else {
            choiseAutorizeFragment();
        }
    }

    public void performLogoutFromMenu() {
        onLogout(true);
    }

    // ── links ────────────────────────────────────────────────────────────────

    /**
     * Routes a site URL: results page, order (…/<billing>~<sig>), account pages, home page; any
     * other page opens in WebViewActivity.
     */
    public void startActivityFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        String last = uri.getLastPathSegment();
        if (url.contains("avia/results/")) {
            choiseSearchFragment(url, new ArrayList<>());
        } else if (url.contains("avia/booking/") && last != null && last.contains("~")) {
            Intent intent = new Intent(this, GetPaymentParamsActivity.class);
            intent.putExtra("BILLING_NUMBER", last.split("~")[0]);
            intent.putExtra("SIG", last.split("~").length > 1 ? last.split("~")[1] : "");
            startActivityForResult(intent, REQUEST_BOOKING);
        } else if (url.contains("/account/login")) {
            choiseAutorizeFragment();
        } else if (url.contains("/account/")) {
            String path = uri.getPath() + (uri.getQuery() != null ? "?" + uri.getQuery() : "");
            openLk(path);
        } else if (url.equalsIgnoreCase(SITE_HOME)) {
            setSearchScreen();
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", url);
            startActivityForResult(intent, REQUEST_URL);
        }
    }

    // ── results ──────────────────────────────────────────────────────────────

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NOTIFICATIONS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getBooleanExtra("OPEN_AUTH", false)) {
                        mOpenSubscriptionsAfterLogin = data.getBooleanExtra("OPEN_SUBSCRIPTIONS_AFTER_LOGIN", false);
                        choiseAutorizeFragment();
                    } else if (data.hasExtra("URL")) {
                        startActivityFromUrl(data.getStringExtra("URL"));
                    }
                }
                break;
            case REQUEST_URL:
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("URL")) {
                    startActivityFromUrl(data.getStringExtra("URL"));
                }
                break;
            case REQUEST_BOOKING:
                if (resultCode == Activity.RESULT_OK) setOrdersScreen();
                break;
            case OrdersFragment.ADD_EMAIL_ACTIVITY:
                if (mFragment != null) mFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case VK_LOGIN:
            case IntentIntegrator.REQUEST_CODE:
                if (mFragment instanceof AuthorizationFragment) {
                    mFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Code 1 comes from the storage request of the orders screen and the camera request of the
     * QR scan on the sign-in form.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        if (mFragment instanceof OrdersFragment) {
            ((OrdersFragment) mFragment).onPermissionGranted();
        } else if (mFragment instanceof AuthorizationFragment
                && Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
            ((AuthorizationFragment) mFragment).startScanActivity();
        }
    }

    // ── start pop-ups ────────────────────────────────────────────────────────

    /**
     * Launches are counted in a pref. Signed-out users get the sign-in pop-up on every third
     * launch from the second on (the first launch went through onboarding, which offers sign-in);
     * the rating prompt shows once, from the fourth launch, on a launch without the pop-up.
     */
    private void showStartPopups() {
        int type = getIntent() != null ? getIntent().getIntExtra("TYPE", TYPE_SEARCH) : TYPE_SEARCH;
        if (type != TYPE_SEARCH) return;
        SharedPrefManager.incrInt(this, PREF_LAUNCH_COUNT);
        int launches = SharedPrefManager.getInt(this, PREF_LAUNCH_COUNT);
        if (!UIManager.isAutorized(this) && launches % 3 == 2) {
            new AuthPopupDialog().show(getSupportFragmentManager(), "authPopup");
        } else if (launches >= REVIEW_LAUNCH && !SharedPrefManager.getBool(this, PREF_REVIEW_SHOWN)) {
            SharedPrefManager.setBooll(this, PREF_REVIEW_SHOWN, true);
            new ReviewFirstDialog().show(getSupportFragmentManager(), "reviewDialog");
        }
    }

    /**
     * First prompt: does the user like the app? Yes asks for a store rating, no offers support.
     */
    public void onFirstDialogFinished(boolean yes) {
        if (yes) new ReviewSecondDialog().show(getSupportFragmentManager(), "reviewDialog2");
        else new ReviewThirdDialog().show(getSupportFragmentManager(), "reviewDialog3");
    }

    public void onSecondDialogFinished(boolean yes) {
        if (yes) UIManager.onRateClick(this);
    }

    public void onThirdDialogFinished(boolean yes) {
        if (yes) openMenuWebView("Техническая поддержка", "/usefuldata/faq?showFeedbackForm=1", false);
    }
}
