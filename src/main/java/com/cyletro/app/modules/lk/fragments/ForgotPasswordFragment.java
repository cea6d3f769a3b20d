/*
 * Runs a two-step password reset screen: step one posts the typed email to the restore endpoint,
 * and step two posts a restore key with a new password to that same endpoint. onCreateView picks
 * the step: a key cut from the launching intent's data URI skips straight to step two with the
 * code field filled in and hidden, otherwise step one shows. Fields are checked on focus loss, on
 * every text change and on both buttons, and problems are reported as short toasts. Server replies
 * arrive through the IRequestDone callbacks, where actionAfterParse tells the two steps apart by
 * whether the code field holds text.
 */
package com.cyletro.app.modules.lk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Passed as the callback to RequestManager, so the response, parse and failure methods below
 * receive the results of both posts.
 */
public class ForgotPasswordFragment extends Fragment implements IRequestDone {

    /**
     * The two step containers; their visibility is the only record of the current step, read back
     * by isFirsrStep.
     */
    private RelativeLayout mRlStepOne;
    private View mRlStepTwo;
    private View mRootView;

    private EditText mEtEmail;
    private TextView mTvRestore;
    private ImageView mIvEye;
    private ImageView mIvEyeConfirm;
    private EditText mEtPassword;
    private EditText mEtPasswordRepeat;
    private TextView mTvSave;
    private EditText mEtCode;
    /**
     * Restore key taken from the deep link by getToken; stays null when the intent carries none.
     */
    private String mToken;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container because the fragment returns the view itself.
        mRootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // initViews must run before setListeners, since the listeners are attached to the fields
        // it looks up.
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        // Fragment arguments win; the activity's intent extras under the same key are only a
        // fallback for prefilling the email.
        if (getArguments() != null && getArguments().getString("info.mobile@cyletro.com") != null) {
            mEtEmail.setText(getArguments().getString("info.mobile@cyletro.com"));

        } else if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getString("info.mobile@cyletro.com") != null) {
            mEtEmail.setText(getActivity().getIntent().getExtras().getString("info.mobile@cyletro.com"));
        }

        UIManager.setupUI(getActivity(), mRootView);
        // A non-empty key means the user arrived through a link, so the email step is skipped and
        // the code field is filled but hidden because the user never types it.
        getToken();
        if (!TextUtils.isEmpty(mToken)) {
            showSecondStep();
            mEtCode.setText(mToken);
            mEtCode.setVisibility(View.GONE);
        } else {
            showFirstStep();
        }

        return mRootView;
    }

    private void initViews() {
        mEtEmail = (EditText) mRootView.findViewById(R.id.et_email);
        mTvRestore = (TextView) mRootView.findViewById(R.id.tv_restore);
        mEtPassword = (EditText) mRootView.findViewById(R.id.et_password);
        mEtPasswordRepeat = (EditText) mRootView.findViewById(R.id.et_password_confirm);
        mTvSave = (TextView) mRootView.findViewById(R.id.tv_save);
        mEtCode = (EditText) mRootView.findViewById(R.id.et_code);
        mRlStepOne = (RelativeLayout) mRootView.findViewById(R.id.rl_step_one);
        mRlStepTwo = mRootView.findViewById(R.id.rl_step_two);
        mIvEye = (ImageView) mRootView.findViewById(R.id.iv_eye);
        mIvEyeConfirm = (ImageView) mRootView.findViewById(R.id.iv_eye_confirm);
    }

    private void setListeners() {
        mIvEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A PasswordTransformationMethod means the text is masked; setting null shows it
                // plainly, and the else branch masks it again.
                if (mEtPassword.getTransformationMethod() != null && mEtPassword.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    // Cursor position is saved and restored around the change so it stays where
                    // the user left it.
                    int selectionStart = mEtPassword.getSelectionStart();
                    mEtPassword.setTransformationMethod(null);
                    mIvEye.setImageResource(R.drawable.ic_eye_on);
                    mEtPassword.setSelection(selectionStart);
                } else {
                    int selectionStart = mEtPassword.getSelectionStart();
                    mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    mIvEye.setImageResource(R.drawable.ic_eye_off);
                    mEtPassword.setSelection(selectionStart);
                }

            }
        });

        mIvEyeConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same toggle as above, for the confirmation field and its own eye icon.
                if (mEtPasswordRepeat.getTransformationMethod() != null && mEtPasswordRepeat.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    int selectionStart = mEtPasswordRepeat.getSelectionStart();
                    mEtPasswordRepeat.setTransformationMethod(null);
                    mIvEyeConfirm.setImageResource(R.drawable.ic_eye_on);
                    mEtPasswordRepeat.setSelection(selectionStart);
                } else {
                    int selectionStart = mEtPasswordRepeat.getSelectionStart();
                    mEtPasswordRepeat.setTransformationMethod(new PasswordTransformationMethod());
                    mIvEyeConfirm.setImageResource(R.drawable.ic_eye_off);
                    mEtPasswordRepeat.setSelection(selectionStart);
                }
            }
        });

        mTvRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restore request is sent only when the email matches the pattern; otherwise a
                // toast is shown instead.
                if (isEmailValid()) {
                    restorePassword();
                } else {
                    showEmailError(getString(R.string.email_error));
                }
            }
        });

        // One watcher class serves all four fields, and each edit rechecks every field, not only
        // the edited one.
        mEtPasswordRepeat.addTextChangedListener(new MyTextWatcher());
        mEtPassword.addTextChangedListener(new MyTextWatcher());
        mEtCode.addTextChangedListener(new MyTextWatcher());
        mEtEmail.addTextChangedListener(new MyTextWatcher());

        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks fire when focus leaves a field, so an error appears once the user moves
                // on.
                if (!hasFocus && !isEmailValid()) {
                    showEmailError(getString(R.string.email_error));
                }
            }
        });

        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isCodeValid()) {
                    showCodeError(getString(R.string.code_error));
                }
            }
        });
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isPasswordValid()) {
                    showPasswordError(getString(R.string.password_error));
                }
            }
        });
        mEtPasswordRepeat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !isPasswordConfirmValid()) {
                    showPasswordRepeatError(getString(R.string.password_confirm_error));
                }
            }
        });
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // All three checks must pass; otherwise each failing check shows its own
                    // toast, so up to three toasts can appear for one tap.
                    if (isPasswordValid() && isPasswordConfirmValid() && isCodeValid()) {
                        savePassword();
                    } else {
                        if (!isPasswordValid()) {
                            showPasswordError(getString(R.string.password_error));
                        }
                        if (!isPasswordConfirmValid()) {
                            showPasswordRepeatError(getString(R.string.password_confirm_error));
                        }
                        if (!isCodeValid()) {
                            showCodeError(getString(R.string.code_error));
                        }
                    }
                }
        });
    }



    /**
     * Only afterTextChanged does work: it calls the matching hide method for each field that now
     * passes its check.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            if (isPasswordValid()) {
                hidePasswordError();
            }
            if (isPasswordConfirmValid()) {
                hidePasswordRepeatError();
            }
            if (isEmailValid()) {
                hideEmailError();
            }
            if (isCodeValid()) {
                hideCodeError();
            }
        }
    }


    // Restore key comes from the deep link, after the "next" marker
    private void getToken() {
        if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            String deepPath = getActivity().getIntent().getData().toString();
            if (deepPath != null && deepPath.length() > 0 && deepPath.contains("next")) {
                String[] tokens = deepPath.split("next");
                if (tokens != null && tokens.length > 1) {
                    mToken = tokens[1];
                }
            }
        }
    }

    private void restorePassword() {

        // Sends only when a connection is reported; otherwise the shared internet-error UI is
        // shown and nothing is posted.
        if (UIManager.isInternetConnected(getActivity())) {
            // The email is URL-encoded because the body is sent as form fields.
            String body = "email=" + URLEncoder.encode(mEtEmail.getText().toString());
            // Step one and step two post to the same URL; only the field names in the body differ.
            RequestManager.postWithOkHttp(getActivity(), ForgotPasswordFragment.this, Urls.RESTORE_PASSWORD, body, true);

        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    private void savePassword() {

        if (UIManager.isInternetConnected(getActivity())) {

            // The password is URL-encoded; the key is sent as typed or as taken from the link.
            String body = "restore_key=" + mEtCode.getText().toString() + "&password=" + URLEncoder.encode(mEtPassword.getText().toString());

            RequestManager.postWithOkHttp(getActivity(), ForgotPasswordFragment.this, Urls.RESTORE_PASSWORD, body, true);

        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    /**
     * Clearing the code matters: actionAfterParse treats an empty code field as the reply to step
     * one.
     */
    public void showFirstStep() {
        mRlStepOne.setVisibility(View.VISIBLE);
        mRlStepTwo.setVisibility(View.GONE);
        mEtCode.setText("");
    }

    /**
     * Email errors are hidden because the email field is no longer shown in this step.
     */
    public void showSecondStep() {
        mRlStepOne.setVisibility(View.GONE);
        mRlStepTwo.setVisibility(View.VISIBLE);
        hideEmailError();
    }

    public boolean isEmailValid() {
        // The text is lowercased before being matched against Android's email address pattern.
        return Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString().toLowerCase()).matches();
    }

    private boolean isPasswordValid() {
        // The only rule is a length of at least 8 characters; 7 fails, 8 passes.
        boolean isValid = mEtPassword.getText().toString().length() >= 8;
        return isValid;
    }

    private boolean isPasswordConfirmValid() {
        // The confirmation also requires the password itself to be valid, so two matching
        // 5-character entries still fail.
        boolean isValid = isPasswordValid() && mEtPassword.getText().toString().equals(mEtPasswordRepeat.getText().toString());
        return isValid;
    }

    private boolean isCodeValid() {
        // The code must be exactly 32 characters; 31 or 33 both fail.
        boolean isValid = mEtCode.getText().toString().length() == 32;
        return isValid;
    }

    private void hideEmailError() {
    }

    /**
     * Every show*Error method reports its message as a short toast rather than marking the field.
     */
    private void showEmailError(String message) {
        UIManager.showToastShort(getActivity(), message);
    }

    private void hidePasswordError() {
    }

    private void showPasswordError(String message) {
        UIManager.showToastShort(getActivity(), message);
    }

    private void hidePasswordRepeatError() {
    }

    private void showPasswordRepeatError(String message) {
        UIManager.showToastShort(getActivity(), message);
    }

    private void hideCodeError() {
    }

    private void showCodeError(String message) {
        UIManager.showToastShort(getActivity(), message);
    }

    @Override
    public void actionAfterResponse(String response, String url) {
        // The raw response is logged, then handed to ParseManager with this fragment as receiver,
        // which leads into actionAfterParse.
        LogManager.log(response);
        ParseManager.parse(this, url, response, false);
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> list, String url) {
    }

    private void navigateBack() {
        // Inside MainActivity the host switches to its authorization fragment; any other host
        // activity is finished.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).choiseAutorizeFragment();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // A UniversalObject is taken as success; a non-empty code field marks it as the step-two
        // reply, meaning the password was changed.
        if (object instanceof UniversalObject) {

            if (mEtCode.getText().toString().length() > 0) {
                if (getActivity() instanceof MainActivity) {
                    UIManager.showToastShort(getActivity().getApplicationContext(), getString(R.string.password_was_changed));
                    navigateBack();
                } else {
                    // Outside MainActivity the success message is returned to the caller as a
                    // RESULT_OK extra named "MESSAGE" instead of a toast.
                    Intent intent = new Intent();
                    intent.putExtra("MESSAGE", getString(R.string.password_was_changed));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else {
                // Step-one success only tells the user a restore message was sent, then leaves the
                // screen.
                UIManager.showToastShort(getActivity().getApplicationContext(), getString(R.string.restore_passwort_message));
                navigateBack();
            }

        }
        if (object instanceof ErrorObject) {
            // Server-side errors are shown in a dialog carrying the server's own message.
            UIManager.showInfoDialog((AppCompatActivity) getActivity(), getString(R.string.error), ((ErrorObject) object).getMessage());
        }
    }

    @Override
    public void actionOnFail(int type, String url) {
        // Every failure shows the same generic server error; the type and url are ignored.
        UIManager.showServerError((AppCompatActivity) getActivity());
    }

    public boolean isFirsrStep() {
        // True while step one's container is visible; public so the host can ask which step is
        // showing.
        return mRlStepOne.getVisibility() == View.VISIBLE;
    }


}
