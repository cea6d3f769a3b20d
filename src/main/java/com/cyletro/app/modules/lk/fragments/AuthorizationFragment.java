/*
 * Signs a user in, either by posting email and password as a form or by sending a Google, VK,
 * Mail.ru or Yandex access token to the social login endpoint. It also starts a QR scan whose
 * contents go to registration confirmation. Every request uses this fragment as its callback.
 * Responses go through ParseManager and are handled in actionAfterParse, which stores the session
 * token, clears cached documents and orders, and moves the host MainActivity on. Results from the
 * account picker and the sign-in screens return through onActivityResult, keyed by the
 * request-code constants. A social reply that opens AddEmailActivity keeps its request in
 * mLastSocialRequest so onStart can resend it, and while that retry is pending, errors stay
 * hidden.
 */
package com.cyletro.app.modules.lk.fragments;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.Login;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.AnalyticsManager;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.MindboxEventManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.ProfileInfoManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.lk.activities.AddEmailActivity;
import com.cyletro.app.modules.lk.activities.AutorizeMailRuActivity;
import com.cyletro.app.modules.lk.activities.AutorizeYandexActivity;
import com.cyletro.app.modules.lk.activities.ConfirmRegistrationActivity;
import com.cyletro.app.modules.lk.activities.ForgotPasswordActivity;
import com.cyletro.app.modules.lk.activities.RegistrationActivity;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment is passed as the IRequestDone callback to every RequestManager call below. Several
 * paths cast getActivity() to MainActivity, so those paths need that host.
 */
public class AuthorizationFragment extends Fragment implements IRequestDone {


    /**
     * Request code for the system account picker. Its result carries the chosen account name,
     * which starts the Google token fetch.
     */
    public static final int GOOGLE_GET_ACCOUNT = 1;
    /**
     * Request codes for the Mail.ru and Yandex sign-in screens. An OK result must carry the access
     * token in the TOKEN extra for socialLogin to run.
     */
    public static final int MAIL_RU = 3;
    public static final int YANDEX = 4;
    /**
     * Shared by the registration and forgot-password screens. onActivityResult matches it as the
     * literal 0 and shows the returned MESSAGE extra in a snackbar.
     */
    public static final int REGISTRATION_ACTIVITY = 0;
    /**
     * Request code for AddEmailActivity. An OK result blocks the onStart retry for one second, and
     * any other result drops the pending retry.
     */
    public static final int ADD_EMAIL_ACTIVITY = 21;


    private EditText mEtEmail;
    private TextView mTvEmailError;
    private View mRlEmail;
    private EditText mEtPassword;
    private TextView mTvPasswordError;
    private View mRlPassword;
    private TextView mTvForgotPassword;
    private TextView mTvRegistration;
    private TextView mTvAutorization;
    /**
     * True while the password is masked; it flips together with the eye icon.
     */
    private boolean isPasswordTransformation = true;
    private ImageView mIvEyePassword;
    private View mGoogle;
    private View mVk;
    private View mMail;
    private View mYandex;
    private View mTvScanQr;


    /**
     * Google account name matched in requestGoogleToken and forwarded to AddEmailActivity. Every
     * other sign-in path resets it to an empty string.
     */
    private String mEmail = "";

    private String mGoogleAccountName;
    private View mRlInlineError;
    private View mRootView;
    /**
     * Social login request kept for onStart to resend. While it is non-null, server and inline
     * errors are not shown. The only non-null assignment is in actionAfterParse, from its fail
     * argument. Starting any new login, most parse outcomes, every failure and cancelling
     * AddEmailActivity all clear it.
     */
    private String mLastSocialRequest;
    /**
     * OAuth scope asked of Google; requestGoogleToken prefixes it with oauth2: to form the auth
     * token type.
     */
    private final String SCOPE = "https://www.googleapis.com/auth/userinfo.profile";

    /**
     * Set for 1000 ms after AddEmailActivity returns OK; while it is set, onStart does not resend
     * the pending social request.
     */
    private boolean isBlocked = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_autorization, container, false);
        // Views must be looked up before listeners are attached and fonts applied, since both
        // steps use the fields filled here.
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        // Prefills the email from the value saved on the last successful login; the same key is then
        // reset to an empty string.
        mEtEmail.setText(SharedPrefManager.getString(getActivity(), "info.mobile@cyletro.com"));
        UIManager.setupUI(getActivity(), mRootView);
        SharedPrefManager.setString(getActivity(), "info.mobile@cyletro.com", "");
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not from a scan, so other request
        // codes fall through to the checks below. A scan with contents opens
        // ConfirmRegistrationActivity with the scanned text as TOKEN.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A cancelled scan has null contents and leads to nothing.
            if (result.getContents() != null) {
                Intent intent = new Intent(getActivity(), ConfirmRegistrationActivity.class);
                intent.putExtra("TOKEN", result.getContents());
                startActivity(intent);
            }
        }
        if (Activity.RESULT_OK == resultCode) {
            // The request-code branches below run only when data is null or VK.onActivityResult
            // returns false. When it returns true, none of them run: onLogin sends the access
            // token to socialLogin under the name vkontakte, and onLoginFailed shows an error
            // toast.
            if (data == null || !VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    socialLogin("vkontakte", vkAccessToken.getAccessToken());
                }

                @Override
                public void onLoginFailed(int i) {
                    UIManager.showToastShort(getActivity(), getString(R.string.error_toast));

                }
            })) {
                if (requestCode == 0) {
                    UIManager.showSnack(mRootView, data.getExtras().getString("MESSAGE"));
                } else if (requestCode == GOOGLE_GET_ACCOUNT) {
                    // The picked name is matched against the device's Google accounts, and then a
                    // token is requested for that account.
                    mGoogleAccountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    requestGoogleToken();
                } else if (requestCode == MAIL_RU) {
                    socialLogin("mailru", data.getExtras().getString("TOKEN"));
                } else if (requestCode == YANDEX) {
                    socialLogin("yandex", data.getExtras().getString("TOKEN"));
                } else if (requestCode == ADD_EMAIL_ACTIVITY) {
                    // Suppresses the onStart resend for 1000 ms while the confirmation toast
                    // shows. The Handler posts the reset to the thread that created it.
                    isBlocked = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isBlocked = false;
                        }
                    }, 1000);
                    UIManager.showToastLong(getActivity(), getString(R.string.confirm_email_social));
                }
            }
        }
        // Cancelling AddEmailActivity drops the pending social request so onStart will not resend
        // it. Other cancelled screens leave state as it is.
        if (Activity.RESULT_OK != resultCode) {
            switch (requestCode) {
                case ADD_EMAIL_ACTIVITY:
                    mLastSocialRequest = null;
                    break;

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeat the pending social login when coming back to one of the account screens
        if (!TextUtils.isEmpty(mLastSocialRequest) &&
                getActivity() != null && (((MainActivity) getActivity()).getCurrentFragment() == MainActivity.SCREEN_ORDERS
                || ((MainActivity) getActivity()).getCurrentFragment() == MainActivity.SCREEN_PASSENGERS
                || ((MainActivity) getActivity()).getCurrentFragment() == MainActivity.SCREEN_LK) && !isBlocked) {
            // Every outcome of this resend clears mLastSocialRequest without showing errors.
            // AddEmailActivity is not reopened, because both branches that open it require an
            // empty mLastSocialRequest.
            RequestManager.getWithOkHttp(getActivity(), AuthorizationFragment.this, mLastSocialRequest, true);
        }
    }

    /**
     * Opens the system account picker limited to the com.google account type, with no preselected
     * account. The choice arrives under GOOGLE_GET_ACCOUNT. No permission check happens here.
     */
    public void onPermissionGranted() {
        startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false,
                null, null, null, null), GOOGLE_GET_ACCOUNT);
    }

    /**
     * Receives the Google auth token. If it equals the one saved under GOOGLE_TOKEN, it is
     * invalidated and a new one is fetched, so a token already sent is not reused. For example, if
     * A is sent and the cache returns A again next time, A is invalidated and the refetch yields
     * B. Any exception, including a cancelled consent, is logged and its text shown as a toast.
     */
    private class OnTokenAcquired implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                LogManager.log("OnTokenAcquired");
                Bundle bundle = result.getResult();
                String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                if (token.equalsIgnoreCase(SharedPrefManager.getString(getActivity(), "GOOGLE_TOKEN"))) {
                    AccountManager accountManager = AccountManager.get(getActivity());
                    accountManager.invalidateAuthToken("com.google", token);
                    requestGoogleToken();
                } else {
                    SharedPrefManager.setString(getActivity(), "GOOGLE_TOKEN", token);
                    socialLogin("google", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogManager.log(e.toString());
                UIManager.showToastShort(getActivity(), e.toString());
            }
        }
    }

    /**
     * Looks up the chosen account by exact name among the device's Google accounts and records
     * that name in mEmail. If nothing matches, no token is requested. The activity is passed so
     * the system can show its consent screen, and OnTokenAcquired receives the result.
     */
    private void requestGoogleToken() {
        AccountManager accountManager = AccountManager.get(getActivity());
        Account account = null;
        Account[] list = accountManager.getAccountsByType("com.google");
        for (Account acc : list) {
            if (acc.name.equals(mGoogleAccountName)) {
                account = acc;
                mEmail = account.name;
                break;
            }
        }
        if (account != null) {
            accountManager.getAuthToken(account, "oauth2:" + SCOPE, null, getActivity(), new OnTokenAcquired(), null);
        }
    }

    private void initViews() {
        mEtEmail = (EditText) mRootView.findViewById(R.id.et_email);
        mTvEmailError = (TextView) mRootView.findViewById(R.id.tv_email_error);
        mRlEmail = mRootView.findViewById(R.id.rl_email);
        mEtPassword = (EditText) mRootView.findViewById(R.id.et_password);

        mTvPasswordError = (TextView) mRootView.findViewById(R.id.tv_password_error);
        mRlPassword = mRootView.findViewById(R.id.rl_password);
        mTvForgotPassword = (TextView) mRootView.findViewById(R.id.tv_forgot_password);
        // ORs the underline flag into the existing paint flags so the other flags are kept.
        mTvForgotPassword.setPaintFlags(mTvForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvAutorization = (TextView) mRootView.findViewById(R.id.tv_autorization);
        mTvRegistration = (TextView) mRootView.findViewById(R.id.tv_registration);
        mIvEyePassword = (ImageView) mRootView.findViewById(R.id.iv_eye);
        mGoogle = mRootView.findViewById(R.id.iv_google);
        mVk = mRootView.findViewById(R.id.iv_vk);
        mMail = mRootView.findViewById(R.id.iv_mail);
        mYandex = mRootView.findViewById(R.id.iv_yandex);
        mTvScanQr = mRootView.findViewById(R.id.tv_scan);
        mRlInlineError = mRootView.findViewById(R.id.rl_inline_error);
    }

    private void setListeners() {
        // Each new sign-in path (scan, forgot password, registration, every social button) first
        // clears mLastSocialRequest and mEmail, so a stale retry or account name cannot carry over
        // into it.
        mTvScanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastSocialRequest = null;
                mEmail = "";
                startScanActivity();
            }
        });
        mTvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastSocialRequest = null;
                mEmail = "";
                startForgotPasswordAcrivity();
            }
        });
        mTvRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.log("mTvRegistration.setOnClickListener");
                mLastSocialRequest = null;
                mEmail = "";
                startRegistrationActivity();
            }
        });
        mTvAutorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auotirization();
            }
        });
        // Both fields get their own watcher of the same class. Any edit rechecks both fields and
        // hides only the errors of the fields that are now valid.
        mEtPassword.addTextChangedListener(new MyTextWatcher());
        mEtEmail.addTextChangedListener(new MyTextWatcher());
        // Errors are shown only when a field loses focus or on submit, never while typing.
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View View, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isEmailValid()) {
                        showEmailError(getString(R.string.email_error));
                    }
                }
            }
        });
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View View, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isPasswordValid()) {
                        showPasswordError(getString(R.string.password_error));
                    }
                }
            }
        });
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mIvEyePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection start is saved before and restored after swapping the
                // transformation method, so the cursor stays where it was. A null method shows
                // plain text.
                if (isPasswordTransformation) {
                    int posititon = mEtPassword.getSelectionStart();
                    mEtPassword.setTransformationMethod(null);
                    isPasswordTransformation = false;
                    mIvEyePassword.setImageResource(R.drawable.ic_eye_on);
                    mEtPassword.setSelection(posititon);
                } else {
                    int posititon = mEtPassword.getSelectionStart();
                    mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    isPasswordTransformation = true;
                    mIvEyePassword.setImageResource(R.drawable.ic_eye_off);
                    mEtPassword.setSelection(posititon);
                }
            }
        });
        mGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLastSocialRequest = null;
                mEmail = "";
                onPermissionGranted();
            }
        });
        // Asks for the email and offline scopes. The result comes back through onActivityResult,
        // where VK.onActivityResult is checked first.
        mVk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLastSocialRequest = null;
                mEmail = "";
                List<VKScope> scopeList = new ArrayList<>();
                scopeList.add(VKScope.EMAIL);
                scopeList.add(VKScope.OFFLINE);
                VK.login(getActivity(), scopeList);
            }
        });
        mMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLastSocialRequest = null;
                mEmail = "";
                startActivityForResult(new Intent(getActivity(), AutorizeMailRuActivity.class), MAIL_RU);
            }
        });
        mYandex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLastSocialRequest = null;
                mEmail = "";
                startActivityForResult(new Intent(getActivity(), AutorizeYandexActivity.class), YANDEX);
            }
        });
    }

    /**
     * Starts a sign-in by name the way the buttons do: google, vk, mail or yandex. Any other name
     * only resets mLastSocialRequest and mEmail. A null name throws, because a String switch calls
     * hashCode.
     */
    public void triggerSocialLogin(String socialNetworkName) {
        mLastSocialRequest = null;
        mEmail = "";

        switch (socialNetworkName) {
            case "google":
                onPermissionGranted();
                break;
            case "vk":
                List<VKScope> scopeList = new ArrayList<>();
                scopeList.add(VKScope.EMAIL);
                scopeList.add(VKScope.OFFLINE);
                VK.login(getActivity(), scopeList);
                break;
            case "mail":
                startActivityForResult(new Intent(getActivity(), AutorizeMailRuActivity.class), MAIL_RU);
                break;
            case "yandex":
                startActivityForResult(new Intent(getActivity(), AutorizeYandexActivity.class), YANDEX);
                break;
        }
    }

    /**
     * Submits only when both fields validate and the device is online; otherwise it shows each
     * failing field's error or the connection error. Both values are URL-encoded into the form
     * body, so password p&ss=word1 becomes p%26ss%3Dword1 and cannot split the body.
     * mLastSocialRequest is cleared so errors from this login are shown, and the password field is
     * emptied once the post call returns.
     */
    private void auotirization() {
        if (isEmailValid() && isPasswordValid()) {
            if (UIManager.isInternetConnected(getActivity())) {
                String bodyForResult = "email=" + URLEncoder.encode(mEtEmail.getText().toString()) + "&password=" + URLEncoder.encode(mEtPassword.getText().toString());
                mLastSocialRequest = null;
                RequestManager.postWithOkHttp(getActivity(), AuthorizationFragment.this, Urls.LOGIN, bodyForResult, true);
                mEtPassword.setText("");

            } else {
                UIManager.showInternetError((MainActivity) getActivity());
            }
        } else {
            if (!isEmailValid()) {
                showEmailError(getString(R.string.email_error));
            }
            if (!isPasswordValid()) {
                showPasswordError(getString(R.string.password_error));
            }
        }
    }

    /**
     * Inside MainActivity, registration is a fragment swap. Elsewhere RegistrationActivity is
     * started for a result under code 0.
     */
    private void startRegistrationActivity() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).choiseRegistrationFragment();
        } else {
            Intent intent = new Intent(getActivity(), RegistrationActivity.class);
            startActivityForResult(intent, REGISTRATION_ACTIVITY);
        }
    }

    /**
     * Outside MainActivity, the typed email is passed under the same key that onCreateView reads
     * for prefill, and the result comes back under code 0.
     */
    private void startForgotPasswordAcrivity() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).choiseForgotPasswordFragment();
        } else {
            Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
            intent.putExtra("info.mobile@cyletro.com", mEtEmail.getText().toString());
            startActivityForResult(intent, REGISTRATION_ACTIVITY);
        }
    }

    /**
     * Shows the message under the email field and switches its frame to the error background;
     * hideEmailError restores both.
     */
    private void showEmailError(String error) {
        mTvEmailError.setText(error);
        mTvEmailError.setVisibility(View.VISIBLE);
        mRlEmail.setBackgroundResource(R.drawable.bg_input_field_error);
    }

    private void hideEmailError() {
        mTvEmailError.setVisibility(View.GONE);
        mRlEmail.setBackgroundResource(R.drawable.bg_input_field);
    }

    private void showPasswordError(String error) {
        mTvPasswordError.setText(error);
        mTvPasswordError.setVisibility(View.VISIBLE);
        mRlPassword.setBackgroundResource(R.drawable.bg_input_field_error);
    }

    private void hidePasswordError() {
        mTvPasswordError.setVisibility(View.GONE);
        mRlPassword.setBackgroundResource(R.drawable.bg_input_field);
    }

    /**
     * Shows server messages in the inline banner; any edit in either field hides it again.
     */
    private void showInlineError(String error) {
        ((TextView) mRootView.findViewById(R.id.tv_inline_error)).setText(error);
        mRlInlineError.setVisibility(View.VISIBLE);
    }

    private void hideInlineError() {
        mRlInlineError.setVisibility(View.GONE);
    }

    /**
     * Matches the whole text against the platform EMAIL_ADDRESS pattern; an empty field fails.
     */
    public boolean isEmailValid() {
        String email = mEtEmail.getText().toString();
        return (Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Only the length is checked: seven characters fail and eight pass, whatever they are.
     */
    private boolean isPasswordValid() {
        String password = mEtPassword.getText().toString();
        return (password.length() >= 8);
    }

    @Override
    public void actionAfterResponse(String auth, String response) {

        // Hands the raw response and the auth value to ParseManager, with this fragment passed as
        // the receiver.
        ParseManager.parse(this, response, auth, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String fail) {
        // Password login succeeded. It reports the login and analytics events, saves the session
        // token and requests the user id. Email and phone are stored only when non-empty, and the
        // email becomes the next prefill. Cached documents and orders are wiped before
        // MainActivity is told, and a corporate email also gets a dialog and a long toast.
        if (object instanceof Login) {
            mLastSocialRequest = null;
            MindboxEventManager.loginEvent(getActivity(),
                    ((Login) object).getPhone(),
                    ((Login) object).getEmail());
            AnalyticsManager.logEvent(getActivity(), "user_login_success", new HashMap<>());
            SharedPrefManager.setString(getActivity(), "TOKEN", ((Login) object).getToken());
            ProfileInfoManager.requestUserId(getActivity());
            if (!TextUtils.isEmpty(((Login) object).getEmail())) {
                SharedPrefManager.setString(getActivity(), "info.mobile@cyletro.com", ((Login) object).getEmail());
                SharedPrefManager.setString(getActivity(), "PROFILE_EMAIL", ((Login) object).getEmail());

            }
            if (!TextUtils.isEmpty(((Login) object).getPhone())) {
                SharedPrefManager.setString(getActivity(), "+70000000000", ((Login) object).getPhone());
            }
            // Each clear opens its own writable database from a new DBHelper.
            DBManager.clearDocs(new DBHelper(getActivity()).getWritableDatabase());
            DBManager.clearOrders(new DBHelper(getActivity()).getWritableDatabase());
            ((MainActivity) getActivity()).onLogin();
            if (UIManager.isCorpEmail(getActivity())) {
                UIManager.showInfoDialog((AppCompatActivity) getActivity(),
                        getString(R.string.corp_title),
                        getString(R.string.corp_message));
                Toast.makeText(getActivity(), R.string.corp_message, Toast.LENGTH_LONG).show();
            }
        }
        // A non-empty getString is saved as the session token, caches are wiped, and the account
        // screen opens. When isBool is false and no retry is pending, AddEmailActivity also opens
        // with the second and third strings as SOCIAL and USER_ID plus mEmail.
        if (object instanceof UniversalObject) {
            if (!TextUtils.isEmpty(((UniversalObject) object).getString())) {
                AnalyticsManager.logEvent(getActivity(), "user_social_login_success", new HashMap<>());
                SharedPrefManager.setString(getActivity(), "TOKEN", ((UniversalObject) object).getString());
                DBManager.clearDocs(new DBHelper(getActivity()).getWritableDatabase());
                DBManager.clearOrders(new DBHelper(getActivity()).getWritableDatabase());
                ((MainActivity) getActivity()).clearSearch();
                // The account screen opens only when consumeSubscriptionsRedirect returns false.
                if (!((MainActivity) getActivity()).consumeSubscriptionsRedirect()) {
                    ((MainActivity) getActivity()).choiseLkFragment();
                }
                if (!((UniversalObject) object).isBool() && TextUtils.isEmpty(mLastSocialRequest)) {
                    Intent addEmail = new Intent(getActivity(), AddEmailActivity.class);
                    addEmail.putExtra("SOCIAL", ((UniversalObject) object).getSecondString());
                    addEmail.putExtra("USER_ID", ((UniversalObject) object).getThirdString());
                    addEmail.putExtra("info.mobile@cyletro.com", mEmail);
                    startActivityForResult(addEmail, ADD_EMAIL_ACTIVITY);
                }
                mLastSocialRequest = null;
            } else if (!TextUtils.isEmpty(((UniversalObject) object).getSecondString()) && !TextUtils.isEmpty(((UniversalObject) object).getThirdString()) && TextUtils.isEmpty(mLastSocialRequest)) {
                Intent addEmail = new Intent(getActivity(), AddEmailActivity.class);
                addEmail.putExtra("SOCIAL", ((UniversalObject) object).getSecondString());
                addEmail.putExtra("USER_ID", ((UniversalObject) object).getThirdString());
                addEmail.putExtra("info.mobile@cyletro.com", mEmail);
                startActivityForResult(addEmail, ADD_EMAIL_ACTIVITY);
                mLastSocialRequest = fail;
            } else {
                mLastSocialRequest = null;
            }
        }
        // Server error text is shown inline only for a request that is not a retry, and the retry
        // is dropped either way.
        if (object instanceof ErrorObject) {
            if (mLastSocialRequest == null) {
                showInlineError(((ErrorObject) object).getMessage());
            }
            mLastSocialRequest = null;
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String fail) {
    }


    @Override
    public void actionOnFail(int error, String response) {
        // Logs the code with the body. The server error is shown only when no retry is pending,
        // and clearing the request stops onStart from repeating a failed resend.
        LogManager.log("FAIL " + error + response);
        if (mLastSocialRequest == null) {
            UIManager.showServerError((MainActivity) getActivity());
        }
        mLastSocialRequest = null;
    }

    /**
     * Without camera permission it only asks for it, with request code 1, and does not scan in
     * this call. Otherwise it starts a scan from the host activity with the beep off and the app's
     * prompt.
     */
    public void startScanActivity() {
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            IntentIntegrator integrator = new IntentIntegrator(getActivity());
            integrator.setPrompt(getString(R.string.scan_qr_message));
            integrator.setBeepEnabled(false);
            integrator.initiateScan();
        }
    }

    private void socialLogin(String networkType, String token) {
        // Clearing mLastSocialRequest first makes errors from this fresh request visible. The log
        // line leaves out the token.
        mLastSocialRequest = null;
        LogManager.log("SOCIAL LOGIN " + Urls.SOCIAL_LOGIN + "social_network=" + networkType);

        // For example, yandex with token abc requests Urls.SOCIAL_LOGIN followed by
        // social_network=yandex&access_token=abc; the token is appended exactly as given.
        RequestManager.getWithOkHttp(getActivity(), AuthorizationFragment.this, Urls.SOCIAL_LOGIN + "social_network=" + networkType + "&access_token=" + token, true);
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Errors are only ever hidden here, so typing never adds a message.
            if (isPasswordValid()) {
                hidePasswordError();
            }
            if (isEmailValid()) {
                hideEmailError();
            }
            // The inline server error is hidden on every change, whether or not the fields are
            // valid.
            hideInlineError();

        }
    }


}
