/*
 * Lets the user submit an e-mail address to be bound to their account, with the field pre-filled
 * from the launching intent. The send button validates the address and then sends one of two GET
 * requests: a social-network binding that carries the user id when the SOCIAL extra is non-empty,
 * or otherwise a plain e-mail binding that carries the stored token. The response comes back
 * through the IRequestDone callbacks and is parsed. The result either shows the server's error
 * message or closes the host activity with RESULT_OK.
 */
package com.cyletro.app.modules.lk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;

import java.net.URLEncoder;
import java.util.ArrayList;

public class AddEmailFragment extends Fragment implements IRequestDone {

    private View mSend;
    private View mRootView;
    private EditText mEtEmail;
    private View mEmailError;
    private String mUserId;
    private String mSocial;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_add_email, container, false);

        initViews();
        setListeners();

        // These extras are read after initViews because mEtEmail must already exist. The user id
        // and social name are kept for sendLink.
        mEtEmail.setText(getActivity().getIntent().getExtras().getString("info.mobile@cyletro.com"));
        mUserId = getActivity().getIntent().getExtras().getString("USER_ID");
        mSocial = getActivity().getIntent().getExtras().getString("SOCIAL");

        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        return mRootView;
    }

    private void initViews() {
        mEtEmail = (EditText) mRootView.findViewById(R.id.et_email);
        mEmailError = mRootView.findViewById(R.id.view_email_error);
        mSend = mRootView.findViewById(R.id.tv_get_link);
    }

    private void setListeners() {
        mSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendLink();
            }
        });

        mEtEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Typing only ever hides the error marker and never shows it. Only sendLink shows
                // it, so the user first sees it after pressing send, and it disappears as soon as
                // the text becomes a valid address.
                if (isEmailValid()) {
                    mEmailError.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }

    private void sendLink() {
        if (!isEmailValid()) {
            mEmailError.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mSocial)) {
            RequestManager.getWithOkHttp(getActivity(), this,
                    Urls.SOCIAL_EMAIL_BINDING + "social_network_name=" + mSocial + "&social_network=" + mSocial + "&user_id=" + mUserId + "&user_email=" + URLEncoder.encode(mEtEmail.getText().toString()), true);
        } else {
            RequestManager.getWithOkHttp(getActivity(), this,
                    Urls.EMAIL_BINDING + "user_email=" + URLEncoder.encode(mEtEmail.getText().toString()) + "&auth_token=" + SharedPrefManager.getString(getActivity(), "TOKEN"), true);

        }

    }

    public boolean isEmailValid() {
        // matches() tests the whole text against the platform address pattern, so leading or
        // trailing spaces make the check fail.
        return Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString()).matches();
    }

    @Override
    public void actionAfterResponse(String response, String tag) {
        LogManager.log(response);
        // Hands the body to the parser with this fragment as the callback target, which leads on
        // to actionAfterParse below.
        ParseManager.parse(this, tag, response, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String tag) {
        // An ErrorObject carries the server's message, which is shown in a dialog. Any other
        // parsed object counts as success and ends the activity with RESULT_OK.
        if (object instanceof ErrorObject) {
            UIManager.showInfoDialog((BaseBackActivity) getActivity(), getString(R.string.error), ((ErrorObject) object).getMessage());
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String tag) {

    }

    @Override
    public void actionOnFail(int error, String method) {
        // Request failures show a generic server error rather than any parsed message.
        UIManager.showServerError((BaseBackActivity) getActivity());
    }
}
