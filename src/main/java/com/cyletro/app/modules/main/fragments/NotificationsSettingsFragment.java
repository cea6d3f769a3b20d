/*
 * Shows a switch for marketing notifications and keeps it in step with the server. onCreateView
 * sets the switch from the newInstance arguments while mIsUpdating is raised, and a user toggle
 * then calls toggleSubscription, which builds a subscribe or unsubscribe URL with the email and
 * sends it with the saved token. The fragment passes itself as the IRequestDone callback:
 * actionAfterResponse forwards the body to ParseManager, and the parsed result comes back to
 * actionAfterParse. No connectivity, a failed request or an ErrorObject flips the switch back
 * through revertSwitch, while success stores the new state in shared preferences.
 */
package com.cyletro.app.modules.main.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;

import java.util.ArrayList;

public class NotificationsSettingsFragment extends Fragment implements IRequestDone {

    private static final String ARG_SUBSCRIBED = "subscribed";
    private static final String ARG_EMAIL = "email";
    private static final String PREF_MARKETING_SUBSCRIBED = "MARKETING_SUBSCRIBED";

    private SwitchCompat mSwitchNotifications;
    private String mEmail;
    /**
     * Every programmatic setChecked must be wrapped by setting this to true and then back to
     * false, or the listener would send a request.
     */
    private boolean mIsUpdating = false; // флаг чтобы не сработал listener при программной установке

    public static NotificationsSettingsFragment newInstance(boolean subscribed, String email) {
        NotificationsSettingsFragment fragment = new NotificationsSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SUBSCRIBED, subscribed);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_notifications_settings, container, false);

        mSwitchNotifications = root.findViewById(R.id.switch_notifications);
        View progressBar = root.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        UIManager.setTypafaceByTag((ViewGroup) root);

        // Missing arguments leave an empty email and an unsubscribed switch.
        mEmail = "";
        boolean subscribed = false;

        if (getArguments() != null) {
            subscribed = getArguments().getBoolean(ARG_SUBSCRIBED, false);
            mEmail = getArguments().getString(ARG_EMAIL, "");
        }

        // Устанавливаем состояние БЕЗ вызова listener
        mIsUpdating = true;
        mSwitchNotifications.setChecked(subscribed);
        mIsUpdating = false;

        mSwitchNotifications.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mIsUpdating) return;
            toggleSubscription(isChecked);
        });

        return root;
    }

    private void toggleSubscription(boolean subscribe) {
        if (getActivity() == null) return;

        if (!UIManager.isInternetConnected(getActivity())) {
            UIManager.showToastShort(getActivity(), "Нет подключения к интернету");
            // By now the switch already shows the user's new choice, so reverting restores the
            // previous one.
            revertSwitch();
            return;
        }

        String url;
        if (subscribe) {
            url = Urls.MARKETING_SUBSCRIBE;
        } else {
            url = Urls.MARKETING_UNSUBSCRIBE;
        }

        url += "?partner=AKV4&email=" + Uri.encode(mEmail) + "&page_name=NOTIFICATIONS_SETTINGS";

        String token = SharedPrefManager.getString(getActivity(), "TOKEN");
        RequestManager.getWithBearer(getActivity(), this, url, token, true);
    }

    /**
     * Inverts the current state instead of restoring a stored value. This relies on the switch
     * holding the user's new value, so one inversion gives back the old one.
     */
    private void revertSwitch() {
        mIsUpdating = true;
        mSwitchNotifications.setChecked(!mSwitchNotifications.isChecked());
        mIsUpdating = false;
    }

    @Override
    public void actionAfterResponse(String response, String url) {
        ParseManager.parse(this, url, response, false);
        LogManager.log(response);
    }

    @Override
    public void actionAfterParse(BaseObject result, String url) {
        // The response can arrive after the fragment has left the screen, so nothing is touched
        // once it is detached.
        if (!isAdded() || getActivity() == null) return;

        if (result instanceof ErrorObject) {
            UIManager.showToastShort(getActivity(), ((ErrorObject) result).getMessage());
            revertSwitch();
            return;
        }

        // Обновляем локальное состояние
        boolean subscribed = url.contains("subscribe") && !url.contains("unsubscribe");
        SharedPrefManager.setBooll(getActivity(), PREF_MARKETING_SUBSCRIBED, subscribed);
    }

    @Override
    public void actionOnFail(int statusCode, String message) {
        if (!isAdded() || getActivity() == null) return;
        UIManager.showToastShort(getActivity(), "Ошибка. Попробуйте позже");
        // A failed request means the server state did not change, so the switch goes back to its
        // previous value.
        revertSwitch();
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> array, String url) {
        // не используется
    }
}
