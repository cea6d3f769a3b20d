/*
 * Shows the main menu in one of two states, signed in or signed out, and keeps a small profile
 * cache for the signed-in state. Every onResume runs updateUI, which switches the visible blocks
 * by login state. When signed in, it either fetches the profile over the network or restores the
 * email and marketing flag from shared preferences. Network replies come back through the
 * IRequestDone callbacks, which route on substrings of the request URL to the profile handler or
 * the account-deletion handler. Logout and a successful deletion both clear the cache in
 * preferences and in memory, ask MainActivity to log out, then run updateUI again.
 */
package com.cyletro.app.modules.main.fragments;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

import java.util.ArrayList;

public class MenuFragment extends Fragment implements IRequestDone {

    /**
     * Preference keys for the profile cache. Once PROFILE_LOADED is true, updateUI stops fetching
     * the profile on each resume.
     */
    private static final String PREF_MARKETING_SUBSCRIBED = "MARKETING_SUBSCRIBED";
    private static final String PREF_PROFILE_EMAIL        = "PROFILE_EMAIL";
    private static final String PREF_PROFILE_LOADED       = "PROFILE_LOADED";

    private View mRootView;
    private View      mLlNotAuthorized;
    private View      mLlAuthorized;
    private View      mLlAccountActions;
    private View      mRlFindOrder;
    private View      mDividerFindOrder;
    private TextView  mTvUserEmail;
    private View      mProgressBar;

    // Кэш профиля
    private boolean mCachedMarketingSubscription = false;
    /**
     * In-memory copies of the profile. They stay false and null until a profile reply arrives or
     * updateUI restores them from preferences, and the notifications row passes them on.
     */
    private String  mCachedEmail                 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_menu, container, false);

        initViews();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        setListeners();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a login or logout screen refreshes the visible
        // state. While the profile is not marked as loaded, each resume sends another profile
        // request.
        updateUI();
    }

    private void initViews() {
        mLlNotAuthorized  = mRootView.findViewById(R.id.ll_not_authorized);
        mLlAuthorized     = mRootView.findViewById(R.id.ll_authorized);
        mLlAccountActions = mRootView.findViewById(R.id.ll_account_actions);
        mRlFindOrder      = mRootView.findViewById(R.id.rl_find_order);
        mDividerFindOrder = mRootView.findViewById(R.id.divider_find_order);
        mTvUserEmail      = (TextView) mRootView.findViewById(R.id.tv_user_email);
        mProgressBar      = mRootView.findViewById(R.id.progress_bar);
    }

    public void updateUI() {
        // Signed in shows the account blocks and hides the find-order row and its divider; signed
        // out shows the reverse.
        if (UIManager.isAutorized(getActivity())) {
            mLlNotAuthorized.setVisibility(View.GONE);
            mLlAuthorized.setVisibility(View.VISIBLE);
            mLlAccountActions.setVisibility(View.VISIBLE);
            mRlFindOrder.setVisibility(View.GONE);
            mDividerFindOrder.setVisibility(View.GONE);

            // Показываем сохранённый email
            String savedEmail = SharedPrefManager.getString(getActivity(), PREF_PROFILE_EMAIL);
            // Shows the email saved by the last successful profile load, so the text appears
            // before any network reply.
            mTvUserEmail.setText(savedEmail.isEmpty() ? "" : savedEmail);

            // Если профиль ещё не загружен — загружаем
            if (!SharedPrefManager.getBool(getActivity(), PREF_PROFILE_LOADED)) {
                // Leaves the in-memory cache unchanged here; it is filled when actionAfterParse
                // handles the profile reply.
                loadProfileInfo();
            } else {
                mCachedEmail                = savedEmail;
                mCachedMarketingSubscription = SharedPrefManager.getBool(getActivity(), PREF_MARKETING_SUBSCRIBED);
            }
        } else {
            mLlNotAuthorized.setVisibility(View.VISIBLE);
            mLlAuthorized.setVisibility(View.GONE);
            mLlAccountActions.setVisibility(View.GONE);
            mRlFindOrder.setVisibility(View.VISIBLE);
            mDividerFindOrder.setVisibility(View.VISIBLE);
        }
    }

    private void loadProfileInfo() {

        // Guards the preference read and request below, which both need the activity as context.
        if (getActivity() == null) return;

        // Hidden again in actionAfterParse or actionOnFail for the profile URL, so the spinner
        // stops whether the request succeeds or fails.
        mProgressBar.setVisibility(View.VISIBLE);

        String token = SharedPrefManager.getString(getActivity(), "TOKEN");

        // Sends the saved TOKEN as a bearer token. The reply is routed back by the profile/info
        // substring of this URL.
        RequestManager.getWithBearer(
                getActivity(),
                this,
                Urls.PROFILE_INFO + "?partner=AKV4",
                token,
                false
        );
    }

    /**
     * Holds the value from the last profile load or preference restore; it is false before any
     * load and after clearProfileCache.
     */
    public boolean getCachedMarketingSubscription() {
        return mCachedMarketingSubscription;
    }

    /**
     * Null before any load or restore and again after clearProfileCache; it can be an empty string
     * when the saved email was empty.
     */
    public String getCachedEmail() {
        return mCachedEmail;
    }

    private void setListeners() {

        // ── Не авторизован ──────────────────────────────────────────────────
        mRootView.findViewById(R.id.tv_login).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).choiseAutorizeFragment();
            }
        });

        // ── Авторизован — пункты аккаунта ───────────────────────────────────
        mRootView.findViewById(R.id.rl_orders).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openMenuWebView("Заказы", "/account/orders", true);
            }
        });
        mRootView.findViewById(R.id.rl_profile).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openMenuWebView("Личные данные", "/account/profile", true);
            }
        });
        mRootView.findViewById(R.id.rl_passengers).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openMenuWebView("Путешественники", "/account/passengers", true);
            }
        });
        // Настройки уведомлений
        mRootView.findViewById(R.id.rl_notifications).setOnClickListener(view -> {
            // Passes the cached values as they stand at the moment of the tap, so a tap made
            // before the profile reply sends false and null.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openNotificationsSettingsScreen(
                        mCachedMarketingSubscription, mCachedEmail);
            }
        });

        // ── Не авторизован + авторизован ────────────────────────────────────
        mRlFindOrder.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openFindOrderScreen();
            }
        });
        mRootView.findViewById(R.id.rl_faq).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openMenuWebView("Вопросы и ответы", "/usefuldata/faq", false);
            }
        });
        mRootView.findViewById(R.id.rl_support).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openMenuWebView("Техническая поддержка", "/usefuldata/faq?showFeedbackForm=1", false);
            }
        });

        // ── Выйти из аккаунта ────────────────────────────────────────────────
        mRootView.findViewById(R.id.tv_logout).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                // Clears the cache, including PROFILE_LOADED, before logging out, so the next
                // signed-in updateUI fetches a fresh profile. updateUI then checks isAutorized
                // again and switches the blocks.
                clearProfileCache();
                ((MainActivity) getActivity()).performLogoutFromMenu();
                updateUI();
            }
        });

        // ── Удалить аккаунт ──────────────────────────────────────────────────
        mRootView.findViewById(R.id.tv_delete_account).setOnClickListener(view -> {
            // Deletion only starts from the positive button; Cancel passes a null listener, which
            // just closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Удаление аккаунта")
                    .setMessage("Вы уверены, что хотите удалить аккаунт? Это действие необратимо.")
                    .setPositiveButton("Удалить", (dialog, which) -> deleteAccount())
                    .setNegativeButton("Отмена", null)
                    .show();
        });
    }

    // Удаление аккаунта
    private void deleteAccount() {

        if (getActivity() == null) return;

        // Each value is percent-encoded, so an email containing + or & becomes %2B or %26 and
        // cannot split the form fields. A null cached email is sent as an empty email= field.
        if (UIManager.isInternetConnected(getActivity())) {
            String params = "partner=AKV4"
                    + "&email=" + Uri.encode(mCachedEmail != null ? mCachedEmail : "")
                    + "&auth_token=" + Uri.encode(SharedPrefManager.getString(getActivity(), "TOKEN"));
            RequestManager.postWithOkHttp(getActivity(), this, Urls.DELETE_ACCOUNT, params, true);
        } else {
            // With no connection, no request is made and only a toast is shown.
            UIManager.showToastShort(getActivity(), "Нет подключения к интернету");
        }
    }

    /**
     * Resets both the preferences and the in-memory copies. Clearing PROFILE_LOADED makes the next
     * signed-in updateUI fetch the profile again.
     */
    private void clearProfileCache() {
        if (getActivity() == null) return;
        SharedPrefManager.setString(getActivity(),  PREF_PROFILE_EMAIL,        "");
        SharedPrefManager.setBooll (getActivity(), PREF_MARKETING_SUBSCRIBED, false);
        SharedPrefManager.setBooll (getActivity(), PREF_PROFILE_LOADED,        false);
        mCachedEmail                = null;
        mCachedMarketingSubscription = false;
    }

    @Override
    public void actionAfterResponse(String url, String result) {
        // Hands the raw reply and its URL to ParseManager with this fragment as the receiver, so
        // the parsed result can be routed by URL in actionAfterParse.
        ParseManager.parse(this, result, url, false);
        LogManager.log(url);
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // A reply can arrive after the fragment has left its activity; without this guard the
        // preference writes, view updates and toasts below would have no context.
        if (!isAdded() || getActivity() == null) return;

        // Routing depends on the request URL containing one of these substrings; a URL that
        // matches neither branch is ignored.
        if (url.contains("profile/info")) {

            mProgressBar.setVisibility(View.GONE);

            // A reply of any other type only hides the spinner. PROFILE_LOADED then stays false,
            // so the next resume tries again.
            if (object instanceof UniversalObject) {
                UniversalObject data = (UniversalObject) object;
                mCachedEmail                = data.getString();
                mCachedMarketingSubscription = data.isBool();

                // Сохраняем в SharedPrefs
                SharedPrefManager.setString(getActivity(), PREF_PROFILE_EMAIL,         mCachedEmail != null ? mCachedEmail : "");
                SharedPrefManager.setBooll (getActivity(), PREF_MARKETING_SUBSCRIBED, mCachedMarketingSubscription);
                SharedPrefManager.setBooll (getActivity(), PREF_PROFILE_LOADED,        true);

                // Обновляем UI
                mTvUserEmail.setText(mCachedEmail != null && !mCachedEmail.isEmpty() ? mCachedEmail : "Профиль");
            }

        } else if (url.contains("user/delete")) {

            // Any reply that is not an ErrorObject counts as a successful deletion.
            if (object instanceof ErrorObject) {
                UIManager.showToastShort(getActivity(), ((ErrorObject) object).getMessage());
            } else {
                UIManager.showToastShort(getActivity(), "Аккаунт удалён");
                // Uses the same sequence as the logout row: clear the cache, log out through
                // MainActivity, then redraw.
                clearProfileCache();
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).performLogoutFromMenu();
                    updateUI();
                }
            }
        }
    }

    /**
     * Neither request is handled as a list result, so list results are ignored.
     */
    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String url) {}

    @Override
    public void actionOnFail(int code, String url) {
        if (!isAdded() || getActivity() == null) return;
        // A profile failure is silent apart from hiding the spinner; other failures, such as
        // deletion, show a generic error toast. The failure code is not used.
        if (url.contains("profile/info")) {
            // Скрываем прогресс при ошибке загрузки профиля
            mProgressBar.setVisibility(View.GONE);
        } else {
            UIManager.showToastShort(getActivity(), "Ошибка. Попробуйте позже");
        }
    }
}
