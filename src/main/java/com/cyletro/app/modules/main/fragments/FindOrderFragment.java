/*
 * Looks up an order by e-mail or phone number and shows a success or error panel for the result.
 * sendRequest validates and normalises the input, builds a query on Urls.FIND_ORDER and starts a
 * request with this fragment as the callback. actionAfterResponse passes the body to ParseManager,
 * and actionAfterParse chooses the panel by whether an ErrorObject came back. For a signed-in
 * user, the login card points to the orders screen instead.
 */
package com.cyletro.app.modules.main.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

import java.util.ArrayList;

public class FindOrderFragment extends Fragment implements IRequestDone {

    private View mRootView;
    private EditText mEtContact;
    private View mTvSend;
    private View mLlError;
    private View mLlSuccess;
    private View mTvDescription;
    private TextView mTvLogin;
    private View mLlLoginCard;
    private TextView mTvLoginCardTitle;
    private TextView mTvLoginCardDescription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_find_order, container, false);

        initViews();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        setListeners();

        return mRootView;
    }

    private void initViews() {
        mEtContact = mRootView.findViewById(R.id.et_contact);
        mTvSend = mRootView.findViewById(R.id.tv_send);
        mLlError = mRootView.findViewById(R.id.ll_error);
        mLlSuccess = mRootView.findViewById(R.id.ll_success);
        mTvDescription = mRootView.findViewById(R.id.tv_description);
        mTvLogin = mRootView.findViewById(R.id.tv_login);
        mLlLoginCard = mRootView.findViewById(R.id.ll_login_card);
        mTvLoginCardTitle = mRootView.findViewById(R.id.tv_login_card_title);
        mTvLoginCardDescription = mRootView.findViewById(R.id.tv_login_card_description);

        // For a user who is already authorised, the login button and card texts are replaced with
        // orders wording.
        if (UIManager.isAutorized(getActivity())) {
            mTvLogin.setText("В заказы");
            mTvLoginCardTitle.setText("Заказы");
            mTvLoginCardDescription.setText("Перейдите в личный кабинет для просмотра ваших заказов");
        }
    }

    private void setListeners() {
        mTvSend.setOnClickListener(view -> sendRequest());
        // Checks authorisation again when the button is tapped, so it matches the current sign-in
        // state. Outside MainActivity the tap does nothing.
        mTvLogin.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                if (UIManager.isAutorized(getActivity())) {
                    ((MainActivity) getActivity()).setOrdersScreen();
                } else {
                    ((MainActivity) getActivity()).choiseAutorizeFragment();
                }
            }
        });
    }

    private void sendRequest() {
        String input = mEtContact.getText().toString().trim();

        if (input.isEmpty()) {
            showValidationError("Введите почту или номер телефона");
            return;
        }

        if (getActivity() == null) return;

        String queryParam;
        // The e-mail test runs first, so input matching the e-mail pattern is sent as email even
        // if it holds ten digits. For a phone, everything except digits and plus is removed and a
        // leading plus is added if missing, so "8 (912) 345-67-89" becomes "+89123456789".
        if (isEmail(input)) {
            queryParam = "email=" + Uri.encode(input);
        } else if (isPhone(input)) {
            String normalized = input.replaceAll("[^0-9+]", "");
            if (!normalized.startsWith("+")) {
                normalized = "+" + normalized;
            }
            queryParam = "phone=" + Uri.encode(normalized);
        } else {
            showValidationError("Введите корректный e-mail или номер телефона");
            return;
        }

        // Runs after validation, so bad input still marks the field. When offline, no request is
        // sent and the current state is kept.
        if (!UIManager.isInternetConnected(getActivity())) {
            UIManager.showToastShort(getActivity(), "Нет подключения к интернету");
            return;
        }

        // Hides any earlier result and restores the description and the normal field background
        // before the new request.
        resetState();
        String url = Urls.FIND_ORDER + "?" + queryParam + "&partner=YOUR_PARTNER_ID";
        RequestManager.getWithOkHttp(getActivity(), this, url, true);
    }

    private boolean isEmail(String input) {
        return Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }

    /**
     * Any input with at least ten digits counts as a phone, whatever else it holds:
     * "abc1234567890" passes and becomes "+1234567890".
     */
    private boolean isPhone(String input) {
        String digits = input.replaceAll("[^0-9]", "");
        return digits.length() >= 10;
    }

    private void showValidationError(String message) {
        mEtContact.setBackgroundResource(R.drawable.bg_input_field_error);
        UIManager.showToastShort(getActivity(), message);
    }

    private void showError() {
        mLlError.setVisibility(View.VISIBLE);
        mLlSuccess.setVisibility(View.GONE);
        mTvDescription.setVisibility(View.GONE);
        mEtContact.setBackgroundResource(R.drawable.bg_input_field_error);
    }

    private void showSuccess() {
        mLlSuccess.setVisibility(View.VISIBLE);
        mLlError.setVisibility(View.GONE);
        mTvDescription.setVisibility(View.GONE);
        mEtContact.setBackgroundResource(R.drawable.bg_input_field);
    }

    private void resetState() {
        mLlError.setVisibility(View.GONE);
        mLlSuccess.setVisibility(View.GONE);
        mTvDescription.setVisibility(View.VISIBLE);
        mEtContact.setBackgroundResource(R.drawable.bg_input_field);
    }

    @Override
    public void actionAfterResponse(String response, String url) {
        ParseManager.parse(this, url, response, false);
        LogManager.log(response);
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // The response can arrive after the fragment is detached, so view updates are skipped
        // then. An ErrorObject shows the error panel, and any other object shows success.
        if (!isAdded()) return;

        if (object instanceof ErrorObject) {
            showError();
        } else {
            showSuccess();
        }
    }

    @Override
    public void actionOnFail(int id, String url) {
        // A failed request shows the same error panel, with the same detached check.
        if (!isAdded()) return;
        showError();
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> base, String url) {
    }
}
