/*
 * Drives the account-registration screen: it collects an email and a phone number with country
 * code, checks both fields, and posts a form-encoded registration request. onCreateView inflates
 * the layout, binds views and wires listeners, then builds the two consent texts with tappable
 * spans. A tap on the register button needs the personal-data checkbox ticked and both fields
 * valid before register() sends the request with this fragment as the callback. The reply goes
 * through ParseManager back into actionAfterParse, which shows either an error dialog or the final
 * "check your email" panel. That panel's visibility is the only record of which step the screen is
 * on.
 */
package com.cyletro.app.modules.lk.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.AnalyticsManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.MindboxEventManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.DocumentActivity;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class RegistrationFragment extends Fragment implements IRequestDone {

    /**
     * Matches only a whole string of exactly eleven ASCII digits, such as "79001234567".
     */
    Pattern mPhone = Pattern.compile("^[0-9]{11,11}$");
    private EditText mEtEmail;
    private EditText mEtPhone;
    private TextView mTvEmailError;
    private TextView mTvPhoneError;
    private View mTvRegistration;
    private View mTvSignIn;
    private View mRootView;
    private View mRlEmail;
    private View mRlPhone;
    private CheckBox mCbPersonalData;
    private TextView mTvPersonalData;
    /**
     * After initViews links it to mEtPhone, this picker joins the chosen country code with the
     * typed digits. The phone check and the request body both read the number from the picker, not
     * from the raw text field.
     */
    private CountryCodePicker mCcp;
    /**
     * Its visibility stands for the screen's step: isFirsrStep reports the first step while this
     * panel is not visible.
     */
    private View mRlStepThree;
    private TextView mTvSendEmail;
    private View mTvGoToAutorise;
    private View mGoogle;
    private View mVk;
    private View mMail;
    private View mYandex;
    private CheckBox mCbMarketing;
    private TextView mTvMarketing;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false so that the fragment manager, not the inflater, adds the view to
        // the container.
        mRootView = inflater.inflate(R.layout.fragment_registration,
                container, false);
        // The order matters: setListeners and the later setup calls use the fields that initViews
        // fills, so calling them earlier would dereference null views.
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        UIManager.setupUI(getActivity(), mRootView);
        setLink();
        setMarketingLink();
        return mRootView;
    }

    private void initViews() {
        mRlEmail = mRootView.findViewById(R.id.rl_email);
        mEtEmail = (EditText) mRootView.findViewById(R.id.et_email);
        mTvEmailError = (TextView) mRootView.findViewById(R.id.tv_email_error);
        mEtPhone = (EditText) mRootView.findViewById(R.id.et_phone_number);
        mTvPhoneError = (TextView) mRootView.findViewById(R.id.tv_phone_error);
        mRlPhone = mRootView.findViewById(R.id.rl_phone);
        mTvRegistration = mRootView.findViewById(R.id.tv_register);
        mTvSignIn = mRootView.findViewById(R.id.tv_sign_in);
        mCbPersonalData = (CheckBox) mRootView.findViewById(R.id.cb_personal_data);
        mCbMarketing = (CheckBox) mRootView.findViewById(R.id.cb_marketing);
        mTvPersonalData = (TextView) mRootView.findViewById(R.id.tv_personal_data);
        mTvMarketing = (TextView) mRootView.findViewById(R.id.tv_marketing);
        mCcp = (CountryCodePicker) mRootView.findViewById(R.id.ccp);
        mRlStepThree = mRootView.findViewById(R.id.rl_step_three);
        mTvSendEmail = (TextView) mRootView.findViewById(R.id.tv_send_letter);
        mTvGoToAutorise = mRootView.findViewById(R.id.tv_go_to_autorize);
        mGoogle = mRootView.findViewById(R.id.iv_google);
        mVk = mRootView.findViewById(R.id.iv_vk);
        mMail = mRootView.findViewById(R.id.iv_mail);
        mYandex = mRootView.findViewById(R.id.iv_yandex);
        // Without this link, getFullNumberWithPlus would not include the digits typed into
        // mEtPhone.
        mCcp.registerCarrierNumberEditText(mEtPhone);
    }

    private void setListeners() {
        // If the host is MainActivity, it swaps in the sign-in fragment. In any other host,
        // finishing the activity returns to the previous screen.
        mTvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).choiseAutorizeFragment();
                } else {
                    getActivity().finish();
                }
            }
        });

        mTvRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent comes first. Without it, only a toast appears and neither field is
                // checked. With consent but invalid input, each failing field gets its own error,
                // so both can show at once.
                if (mCbPersonalData.isChecked()) {
                    if (isFieldsValid()) {
                        register();
                    } else {
                        if (!isEmailValid()) {
                            showEmailError(getString(R.string.email_error));
                        }
                        if (!isPhoneValid()) {
                            showPhoneError(getString(R.string.phone_error));
                        }
                    }
                } else {
                    UIManager.showToastShort(getActivity(), getString(R.string.personal_data_error));
                }
            }
        });

        // One watcher goes on each field, but every watcher rechecks both fields. An edit to
        // either field can therefore clear the other field's error once that field is valid.
        mEtEmail.addTextChangedListener(new MyTextWatcher());
        mEtPhone.addTextChangedListener(new MyTextWatcher());

        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The email error only appears when focus leaves the field, so a half-typed
                // address is not flagged while the user is still typing.
                if (!isEmailValid() && !hasFocus) {
                    showEmailError(getString(R.string.email_error));
                }
            }
        });

        mTvGoToAutorise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).choiseAutorizeFragment();
                } else {
                    getActivity().finish();
                }
            }
        });

        // The tapped view's id selects the key passed to MainActivity. An id with no match leaves
        // the string empty, and nothing happens. Outside MainActivity these icons do nothing.
        View.OnClickListener click = v -> {
            if (getActivity() instanceof MainActivity) {
                String socialNetwork = "";
                if (v.getId() == R.id.iv_google) {
                    socialNetwork = "google";
                } else if (v.getId() == R.id.iv_vk) {
                    socialNetwork = "vk";
                } else if (v.getId() == R.id.iv_mail) {
                    socialNetwork = "mail";
                } else if (v.getId() == R.id.iv_yandex) {
                    socialNetwork = "yandex";
                }
                if (!socialNetwork.isEmpty()) {
                    ((MainActivity) getActivity()).choiseAutorizeFragmentWithSocial(socialNetwork);
                }
            }
        };

        mGoogle.setOnClickListener(click);
        mVk.setOnClickListener(click);
        mMail.setOnClickListener(click);
        mYandex.setOnClickListener(click);
    }

    /**
     * Both checks run on every call, so they always reflect the current text and are never cached.
     */
    public boolean isFieldsValid() {
        return isEmailValid() && isPhoneValid();
    }

    public boolean isEmailValid() {
        // The platform's address pattern has to match the whole text, so trailing spaces make it
        // fail.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString()).matches();
    }

    public boolean isPhoneValid() {
        // Only the length is checked, and the plus sign counts toward the 10. "+79001234567" has
        // 12 characters and passes. "+7900123" has 8 and fails.
        return mCcp.getFullNumberWithPlus().length() >= 10;
    }

    public void register() {
        if (UIManager.isInternetConnected(getActivity())) {
            // The reply arrives in actionAfterResponse on this fragment, because this fragment is
            // passed as the callback. With no connection, an error is shown and nothing is sent.
            RequestManager.postWithOkHttp(getActivity(), this, Urls.REGISTER, getRegisterParams(), true);
        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    // Stable per-install identifier, generated once and kept in preferences
    private String getAppUuid() {
        String uuid = SharedPrefManager.getString(getActivity(), "APP_UUID");
        // A null or empty stored value both cause a new random UUID to be generated and saved.
        // Every later call then returns the saved value.
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPrefManager.setString(getActivity(), "APP_UUID", uuid);
        }
        return uuid;
    }

    private String getRegisterParams() {
        // Builds an application/x-www-form-urlencoded body by hand. The email is percent-encoded
        // because it may contain "+" or "&". The phone needs no encoding because its "+" is
        // removed: "+79001234567" is sent as "phone=79001234567".
        String result = "email=" + Uri.encode(mEtEmail.getText().toString());
        result += "&phone=" + mCcp.getFullNumberWithPlus().replace("+", "");
        // The marketing checkbox is sent as "1" when ticked and "0" otherwise. The personal-data
        // checkbox is not sent, since the click handler requires it before the request.
        result += "&is_email_marketing_checked=" + (mCbMarketing.isChecked() ? "1" : "0");
        result += "&page_name=ACCOUNT_REGISTER";
        result += "&lang=ru";
        result += "&partner=AKV4";
        result += "&uuid=" + getAppUuid();
        return result;
    }

    private void showEmailError(String error) {
        mTvEmailError.setText(error);
        mTvEmailError.setVisibility(View.VISIBLE);
        // The error state shows both the message text and the red background on the wrapper. The
        // hide methods restore both, so the two always change together.
        mRlEmail.setBackgroundResource(R.drawable.bg_input_field_error);
    }

    private void hideEmailError() {
        mTvEmailError.setVisibility(View.GONE);
        mRlEmail.setBackgroundResource(R.drawable.bg_input_field);
    }

    private void showPhoneError(String error) {
        mTvPhoneError.setText(error);
        mTvPhoneError.setVisibility(View.VISIBLE);
        mRlPhone.setBackgroundResource(R.drawable.bg_input_field_error);
    }

    private void hidePhoneError() {
        mTvPhoneError.setVisibility(View.GONE);
        mRlPhone.setBackgroundResource(R.drawable.bg_input_field);
    }

    public void showThirdStep() {
        mRlStepThree.setVisibility(View.VISIBLE);
        // The email is put into the format string from resources. Here the action bar is also
        // hidden, which showSuccessMessage does not do.
        mTvSendEmail.setText(String.format(getString(R.string.we_send_letter), mEtEmail.getText().toString()));
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    public boolean isFirsrStep() {
        return mRlStepThree.getVisibility() != View.VISIBLE;
    }

    @Override
    public void actionOnFail(int code, String error) {

    }

    @Override
    public void actionAfterResponse(String result, String address) {
        ParseManager.parse(this, address, result, false);
        LogManager.log(result);
    }

    @Override
    public void actionAfterParse(BaseObject result, String address) {
        // Any ErrorObject shows a dialog with the server message, and the form stays editable. Any
        // other result is cast to UniversalObject, so the parser must return one of those two
        // types for this address.
        if (result instanceof ErrorObject) {
            UIManager.showInfoDialog(((AppCompatActivity) getActivity()), getString(R.string.error),
                    ((ErrorObject) result).getMessage());
        } else {
            UniversalObject universalObject = (UniversalObject) result;
            // The string taken from the parsed reply is reported together with the raw phone text
            // as typed, without the country code. The email is sent unencoded.
            MindboxEventManager.registrationEvent(getActivity(), universalObject.getString(), mEtPhone.getText().toString(),
                    mEtEmail.getText().toString());
            AnalyticsManager.logEvent(getActivity(), "user_registration_success", new HashMap<>());
            showSuccessMessage();
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> result, String address) {

    }

    private void showSuccessMessage() {
        // Hiding the register button stops a second submission. Showing the panel moves
        // isFirsrStep to false.
        mTvRegistration.setVisibility(View.GONE);
        mRlStepThree.setVisibility(View.VISIBLE);
        mTvSendEmail.setText("Завершите регистрацию. Для этого вам на почту отправлено письмо. Перейдите по ссылке, указанной в письме.");
    }

    private SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString link = new SpannableString(text);
        // The clickable span covers the whole text, from index 0 to its length.
        link.setSpan(new ClickableString(listener), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    public void setLink() {
        mTvPersonalData.setTypeface(UIManager.REGULAR);
        // setText first clears any earlier content, so building the text again does not duplicate
        // it. The two link spans are then appended in reading order around plain text.
        mTvPersonalData.setText("Настоящим выражаю своё ");
        SpannableString link = makeLinkSpan("согласие",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The personal-data document opens only when there is a connection;
                        // otherwise the tap is ignored. The marketing link below opens its
                        // document without this check.
                        if (UIManager.isInternetConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), DocumentActivity.class);
                            intent.putExtra("ACTIVITY_TITLE", getString(R.string.personal_data_new));
                            intent.putExtra("TID", "");
                            intent.putExtra("TYPE", 3);
                            startActivity(intent);
                        }
                    }
                });
        SpannableString link2 = makeLinkSpan("Политикой конфиденциальности", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.booking-app.example/usefuldata/confidentiality"));
                startActivity(browserIntent);
            }
        });
        // The color span is added after the clickable span and covers the same range, so the link
        // text is drawn in this fixed ARGB color.
        link.setSpan(new ForegroundColorSpan(0xFF3787DC), 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        link2.setSpan(new ForegroundColorSpan(0xFF3787DC), 0, link2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPersonalData.append(link);
        mTvPersonalData.append(" на обработку моих персональных данных, в том числе на их трансграничную " +
                "передачу в страну Поставщика бронируемой услуги. С порядком и условиями обработки " +
                "персональных данных, ");
        mTvPersonalData.append(link2);
        mTvPersonalData.append(" ознакомлен и согласен.");
        // Without a LinkMovementMethod, taps on the text would never reach the clickable spans.
        makeLinksFocusable(mTvPersonalData);
    }

    public void setMarketingLink() {
        mTvMarketing.setTypeface(UIManager.REGULAR);
        mTvMarketing.setText("Я согласен получать информацию об ");
        SpannableString link = makeLinkSpan("акциях и специальных предложениях",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DocumentActivity.class);
                        intent.putExtra("ACTIVITY_TITLE", getString(R.string.marketing_consent_title));
                        intent.putExtra("TID", "");
                        intent.putExtra("TYPE", 4);
                        startActivity(intent);
                    }
                });
        link.setSpan(new ForegroundColorSpan(0xFF3787DC), 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvMarketing.append(link);
        makeLinksFocusable(mTvMarketing);
    }

    private void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        // The movement method is replaced only if it is not already a LinkMovementMethod and the
        // view allows clickable links. If links are disabled, the spans stay inert.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Wraps a View.OnClickListener so that an ordinary click handler can serve as a text span's
     * tap action.
     */
    private static class ClickableString extends ClickableSpan {
        private View.OnClickListener mListener;

        public ClickableString(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An error is only ever hidden here, never shown. Showing one is left to the register
            // button and to the email field losing focus.
            if (isEmailValid()) {
                hideEmailError();
            }
            if (isPhoneValid()) {
                hidePhoneError();
            }
        }

    }

}
