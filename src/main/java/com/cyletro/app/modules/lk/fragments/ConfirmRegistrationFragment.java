/*
 * Lets the user set a password to finish a registration confirmed by a token, then sends token and
 * password to the server. onCreateView finds the views, wires the listeners and reads the token
 * from the launching intent, closing the activity when none is found. The password must be at
 * least 8 characters and the repeat must match. Errors appear on focus loss or on tapping
 * Complete, and MyTextWatcher clears them once the input becomes valid. The POST result returns
 * through the IRequestDone callbacks: success opens MainActivity on the LK section, while an error
 * or failure shows a dialog.
 */
package com.cyletro.app.modules.lk.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ConfirmRegistrationFragment extends Fragment implements IRequestDone {
    private View mRootView;
    private EditText mEtPassword;
    private ImageView mIvEyePassword;
    private View mPasswordError;
    private TextView mTvPassword;
    private TextView mTvComlete;
    private EditText mEtPasswordConfirm;
    private ImageView mIvEyePasswordConfirm;
    private View mPasswordConfirmError;
    private TextView mTvPasswordConfirm;
    /**
     * Sent as confirm_token. getToken sets it from the intent's data URI or its "TOKEN" extra; it
     * stays null when neither supplies one.
     */
    private String mToken;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_confirm_registration, container, false);
        initViews();
        setListeners();
        // initViews must run before setListeners, which uses the found views. getToken can finish
        // the activity, but the view is still built and returned.
        getToken();

        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        UIManager.setupUI(getActivity(), mRootView);
        return mRootView;
    }

    private void initViews() {
        mEtPasswordConfirm = (EditText) mRootView.findViewById(R.id.et_password_confirm);
        mTvPasswordConfirm = (TextView) mRootView.findViewById(R.id.tv_password_confirm);
        mPasswordConfirmError = mRootView.findViewById(R.id.view_password_confirm_error);
        mEtPassword = (EditText) mRootView.findViewById(R.id.et_password);
        mTvPassword = (TextView) mRootView.findViewById(R.id.tv_password);
        mPasswordError = mRootView.findViewById(R.id.view_password_error);
        mTvComlete = (TextView) mRootView.findViewById(R.id.tv_complete);
        mIvEyePassword = (ImageView) mRootView.findViewById(R.id.iv_eye_password);
        mIvEyePasswordConfirm = (ImageView) mRootView.findViewById(R.id.iv_eye_password_confirm);
    }

    private void setListeners() {
        mTvComlete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed confirmation check has two causes, so the length is checked first. A
                // 5-character password shows the password error, while an 8-character password
                // with a different repeat shows the confirmation error.
                if (isPasswordConfirmValid()) {
                    comleteRegistration();
                } else {
                    if (!isPasswordValid()) {
                        showPasswordError(getString(R.string.password_error));
                    } else {
                        showPasswordConfirmError(getString(R.string.password_confirm_error));
                    }
                }
            }
        });

        // Each field gets its own watcher, but every watcher re-checks both fields, so editing the
        // password can also clear the confirmation error once both match.
        mEtPassword.addTextChangedListener(new MyTextWatcher());
        mEtPasswordConfirm.addTextChangedListener(new MyTextWatcher());

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Validation runs only when the field loses focus (b is false), so no error
                // appears while the user is still typing.
                if (!b) {
                    if (!isPasswordValid()) {
                        showPasswordError(getString(R.string.password_error));
                    }
                }
            }
        });

        mEtPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!isPasswordConfirmValid()) {
                        showPasswordConfirmError(getString(R.string.password_confirm_error));
                    }
                }
            }
        });

        mIvEyePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag starts true, so the first tap removes the transformation, showing plain
                // text and the eye icon; the next tap masks it again with eye_off.
                if (isPasswordTransformation) {
                    mEtPassword.setTransformationMethod(null);
                    isPasswordTransformation = false;
                    mIvEyePassword.setImageResource(R.drawable.eye);
                } else {
                    mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    isPasswordTransformation = true;
                    mIvEyePassword.setImageResource(R.drawable.eye_off);
                }
            }
        });

        mIvEyePasswordConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPasswordConfirmTransformation) {
                    mEtPasswordConfirm.setTransformationMethod(null);
                    isPasswordConfirmTransformation = false;
                    mIvEyePasswordConfirm.setImageResource(R.drawable.eye);
                } else {
                    mEtPasswordConfirm.setTransformationMethod(new PasswordTransformationMethod());
                    isPasswordConfirmTransformation = true;
                    mIvEyePasswordConfirm.setImageResource(R.drawable.eye_off);
                }
            }
        });
    }

    private void comleteRegistration() {
        if (UIManager.isInternetConnected(getActivity())) {
            // Both values are URL-encoded so characters such as & or spaces cannot break the form
            // body; for example, the password a b&c is sent as a+b%26c.
            RequestManager.postWithOkHttp(getActivity(), this, Urls.CONFIRM_REGISTRATION, "confirm_token="
                    + URLEncoder.encode(mToken) + "&password="
                    + URLEncoder.encode(mEtPassword.getText().toString()), true);
        } else {
            UIManager.showInternetError((BaseBackActivity) getActivity());
        }
    }

    private boolean isPasswordValid() {
        // Only length counts: 7 characters fail and 8 pass, and an empty field fails.
        return !(mEtPassword.getText().toString().length() < 8);
    }

    private boolean isPasswordConfirmValid() {
        // True only when the password passes isPasswordValid and the repeat equals it exactly, so
        // matching 7-character entries still fail.
        return !(!(isPasswordValid()) || (!mEtPassword.getText().toString().equals(mEtPasswordConfirm.getText().toString())));
    }

    private void showPasswordConfirmError(String message) {
        mTvPasswordConfirm.setText(message);
        // The label itself becomes the error message in red, and the separate error view is made
        // visible.
        mTvPasswordConfirm.setTextColor(getResources().getColor(R.color.red_error));
        mPasswordConfirmError.setVisibility(View.VISIBLE);
    }

    private void hidePasswordConfirmError() {
        // Restores the prompt text and the fixed text color, and takes the error view out of
        // layout with GONE.
        mTvPasswordConfirm.setText(getString(R.string.repeat_password));
        mTvPasswordConfirm.setTextColor(-8749175);
        mPasswordConfirmError.setVisibility(View.GONE);
    }

    private void showPasswordError(String message) {
        mTvPassword.setText(message);
        mTvPassword.setTextColor(getResources().getColor(R.color.red_error));
        mPasswordError.setVisibility(View.VISIBLE);
    }

    private void hidePasswordError() {
        mTvPassword.setText(getString(R.string.сreate_password));
        mTvPassword.setTextColor(-8749175);
        mPasswordError.setVisibility(View.GONE);
    }

    @Override
    public void actionAfterResponse(String respond, String tag) {
        // The raw response is logged, then ParseManager parses it with this fragment passed in and
        // the request tag kept.
        LogManager.log(respond);
        ParseManager.parse(this, tag, respond, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String tag) {
        // A UniversalObject opens MainActivity on the LK section; the current activity is not
        // finished here.
        if (object instanceof UniversalObject) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("TYPE", MainActivity.TYPE_LK);
            startActivity(intent);
        }

        // An ErrorObject shows the server's message in a dialog and leaves the form filled in.
        if (object instanceof ErrorObject) {
            UIManager.showInfoDialog((BaseBackActivity) getActivity()
                    , getString(R.string.error)
                    , ((ErrorObject) object).getMessage());
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> arrayList, String s) {

    }

    @Override
    public void actionOnFail(int code, String s) {
        LogManager.log("ACTION ON FAIl");
        UIManager.showServerError((BaseBackActivity) getActivity());
    }

    private void getToken() {
        // A data URI takes priority. For a link ending in ?confirm_token=abc the token becomes
        // abc, while a missing or empty parameter leaves mToken null. Without data, the extras
        // must exist, since getExtras() is dereferenced directly.
        if (getActivity().getIntent().getData() != null) {
            Uri data = getActivity().getIntent().getData();
            if (data.getQueryParameter("confirm_token") != null) {
                if (data.getQueryParameter("confirm_token").length() > 0) {
                    mToken = data.getQueryParameter("confirm_token");
                }
            }
        } else {
            mToken = getActivity().getIntent().getExtras().getString("TOKEN");
        }

        // keep the token itself out of the log
        LogManager.log("TOKEN IS " + (TextUtils.isEmpty(mToken) ? "empty" : "present"));

        // With no token the confirmation request cannot be built, so the activity is closed at
        // once.
        if (TextUtils.isEmpty(mToken)) {
            getActivity().finish();
        }
    }

    /**
     * These flags track whether each field currently masks its text. They start true, so both
     * fields are assumed masked at startup.
     */
    private boolean isPasswordTransformation = true;
    private boolean isPasswordConfirmTransformation = true;

    /**
     * It only hides errors and never shows them. An error raised on focus loss therefore stays
     * until the input becomes valid, for example until the eighth character is typed.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isPasswordValid()) {
                hidePasswordError();
            }

            if (isPasswordConfirmValid()) {
                hidePasswordConfirmError();
            }
        }
    }

}
