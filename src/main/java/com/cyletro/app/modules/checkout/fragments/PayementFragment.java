/*
 * Collects card number, expiry, CVV and holder name, checks them as the user types, and pays for
 * the booking read from the activity intent extra "BOOK". Pressing pay posts the card to Urls.PAY,
 * and the parsed reply gives a 3-D Secure address that opens in Web3DSActivity for a result. A
 * RESULT_OK return starts polling Urls.BOOK_INFO, and the order status there picks the success or
 * the error dialog. Replies come back through IRequestDone: actionAfterResponse hands the JSON to
 * ParseManager, which calls actionAfterParse, and the URL decides which step a reply belongs to.
 * isProgressShow, mStatusCnt and isShowPayementErrorDialog carry state across these async steps.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.dialogs.PayementErrorDialog;
import com.cyletro.app.dialogs.PayementSuccessDialog;
import com.cyletro.app.dialogs.ProgressCheckoutDialog;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.managers.AnalyticsManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.Web3DSActivity;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PayementFragment extends Fragment implements

        IRequestDone,
        OnDialogClosedListener {

    private View mRootView;
    private TextView mTvPaySumm;
    private TextView mTvPayement;
    private EditText mEtPan;
    private EditText mEtDate;
    private EditText mEtCVV;
    private EditText mEtCardholder;

    /**
     * Request code used when starting Web3DSActivity. onActivityResult never compares it; only the
     * result code is checked.
     */
    private final int CONST_3DS = 0;

    private Book mBook;
    private TextView mTvAlert;
    private ProgressCheckoutDialog mProgressDialog;
    /**
     * 3-D Secure page address taken from the Urls.PAY reply and passed to Web3DSActivity as the
     * "URL" extra.
     */
    private String mRedirectUrl;

    /**
     * Counts BOOK_INFO replies with status "Booked" since the last 3-D Secure launch. It is reset
     * in startWeb3DSActivity, and once it passes three, polling stops with the error dialog.
     */
    private int mStatusCnt = 0;

    /**
     * True while a progress dialog is shown. It makes repeated showProgressDialog calls during
     * status polling no-ops, so dialogs never stack.
     */
    private boolean isProgressShow = false;

    /**
     * Set when the payment error dialog could not be shown because the state was saved; onStart
     * shows it.
     */
    private boolean isShowPayementErrorDialog = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_payement, container, false);

        mBook = getActivity().getIntent().getExtras().getParcelable("BOOK");

        initViews();
        setListeners();

        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        // "%,d" groups thousands by the default locale, so 12500 becomes "12,500" in an English
        // locale. The currency string from UIManager follows.
        String paySumm = String.format(

                "Всего к оплате: %,d " + UIManager.getValuteString(getActivity()),
                mBook.getOrder().getPrice().getAmount());

        mTvPaySumm.setText(paySumm);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShowPayementErrorDialog) {
            // The flag is cleared before the retry; if showing fails again,
            // showPayementErrorDialog sets it once more for the next onStart.
            isShowPayementErrorDialog = false;
            showPayementErrorDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any activity returning RESULT_OK triggers a status check. Other result codes leave the
        // form as it is, so the user can press pay again.
        if(resultCode == getActivity().RESULT_OK){
            checkStatus();
        }

    }

    private void initViews(){
        mEtPan = (EditText) mRootView.findViewById(R.id.et_pan);
        mEtDate = (EditText) mRootView.findViewById(R.id.et_date);
        mEtCVV = (EditText) mRootView.findViewById(R.id.et_cvv);
        mEtCardholder = (EditText) mRootView.findViewById(R.id.et_cardholder);

        mTvPayement = (TextView) mRootView.findViewById(R.id.tv_payement);
        mTvAlert = (TextView) mRootView.findViewById(R.id.tv_alert);
        mTvPaySumm = (TextView) mRootView.findViewById(R.id.tv_pay_sum);
    }

    private void setListeners(){
        // When all four fields are valid, a tap pays. Otherwise each invalid field is tinted red
        // and a toast is shown.
        mTvPayement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCardValid()) {
                    payement();
                } else {
                    checkCardAndShowError();

                    UIManager.showToastShort(getActivity(), getString(R.string.error_card_data));
                }
            }
        });

        // Every field gets its own MyTextWatcher, so the pay button follows edits in any field.
        // PAN and date also get a formatting watcher, which runs after it.
        mEtPan.addTextChangedListener(new MyTextWatcher());
        mEtDate.addTextChangedListener(new MyTextWatcher());
        mEtCVV.addTextChangedListener(new MyTextWatcher());
        mEtCardholder.addTextChangedListener(new MyTextWatcher());

        mEtPan.addTextChangedListener(new PanTextWatcherWatcher());
        mEtDate.addTextChangedListener(new DateCardTextWatcher());

        // Fields are tinted red only when focus leaves them, never while the user is typing.
        mEtPan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkPanAndShowError();
                }
            }
        });

        mEtDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkDatedAndShowError();
                }
            }
        });

        mEtCVV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkCvvAndShowError();
                }
            }
        });

        mEtCardholder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    checkCardholderAndShowError();
                }
            }
        });
    }

    public class MyTextWatcher implements TextWatcher{
        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An enabled button gets opaque white text and a disabled one translucent white, so
            // the state is also visible.
            if(isCardValid()){
                mTvPayement.setEnabled(true);
                mTvPayement.setTextColor(0xFFFFFFFF);
            } else {
                mTvPayement.setEnabled(false);
                mTvPayement.setTextColor(0x4CFFFFFF);
            }

            // Only valid fields are set back to white. An invalid field keeps the red tint from
            // its last focus loss until it becomes valid.
            if(isPanValid()){
                mEtPan.getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }

            if(isDateValid()){
                mEtDate.getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }

            if(isCvvValid()){
                mEtCVV.getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }

            if(isCardHolderValid()){
                mEtCardholder.getBackground().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    // Inserts a space after every group of four digits of the card number
    public class PanTextWatcherWatcher implements TextWatcher {
        private static final char space = ' ';

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {

            // At lengths 5, 10, 15 and so on, a trailing space means that group is already
            // separated, so nothing changes.
            if(s.length() > 0 && (s.length() % 5) == 0) {
                final char c = s.charAt(s.length() - 1);
                if(space == c) {
                    return;
                }
            }

            // Example: typing the fifth digit of "12345" gives "1234 5". That text has length 6,
            // so the nested call caused by setText does nothing. The split limit stops grouping
            // after three spaces: "1234 5678 9012 34567" already has four groups and is left
            // alone.
            if(s.length() > 0 && (s.length() % 5) == 0) {
                char c = s.charAt(s.length() - 1);
                if(Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 3) {
                    String t = s.toString();
                    String space = String.valueOf(this.space);
                    t = t.substring(0, s.length() - 1)
                            + space + t.substring(s.length() - 1);

                    mEtPan.setText(t);
                    // Setting the whole text resets the cursor, so it is moved back to the end.
                    mEtPan.setSelection(t.length());
                }
            }
        }
    }

    public class DateCardTextWatcher implements TextWatcher {

        /**
         * Text length before the edit. Reformatting runs only when the text grew, so deleting a
         * slash is not undone.
         */
        private int mTextSize;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            mTextSize = mEtDate.getText().toString().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {

            if (mTextSize < mEtDate.getText().toString().length()) {
                // Strips every non-digit and rebuilds the slashes, so "12" becomes "12/" and "123"
                // becomes "12/3". Four or more digits get a second slash after the fourth. The
                // setText below runs this watcher again: that pass sees growth (3 to 4) and
                // produces the same "12/3", and the next pass sees no growth and stops.
                String str = mEtDate.getText().toString().replaceAll( "\\D+","");
                int strLenght = str.length();


                if(strLenght > 3) {
                    str = str.substring(0, 2) + "/" + str.substring(2, 4) + "/" + str.substring(4);
                } else if (strLenght > 1) {
                    str = str.substring(0, 2) + "/" + str.substring(2);
                }

                mEtDate.setText(str);
                mEtDate.setSelection(mEtDate.getText().toString().length());

            }

        }
    }

    private boolean isCardValid(){
        // Shared by the live pay-button refresh and the click handler, so both use one rule.
        return(isPanValid() && isDateValid() && isCardHolderValid() && isCvvValid());
    }

    private boolean isPanValid(){
        return luhn(mEtPan.getText().toString());
    }

    /**
     * Accepts only the "MM/YY" shape; for example "07/25" gives month 7 and year 2025. A card
     * stays valid through its whole expiry month, because in the current year any month greater
     * than or equal to the current one passes.
     */
    private boolean isDateValid(){
        String strDate = mEtDate.getText().toString();
        if(strDate.length() != 5){
            return false;
        }

        // substring(3) is the two year digits after the slash; prefixing "20" turns "25" into
        // 2025.
        int year = Integer.parseInt("20" + strDate.substring(3));
        int month = Integer.parseInt(strDate.substring(0, 2));

        if(month < 1 || month > 12){
            return false;
        }

        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to compare with the 1–12 month typed by
        // the user.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        if(year < currentYear){
            return false;
        } else if(year > currentYear){
            return true;
        } else {
            if(month >= currentMonth){
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean isCardHolderValid(){
        // Any non-empty holder name passes, including one made only of spaces.
        return mEtCardholder.getText().length() > 0;
    }

    private boolean isCvvValid(){
        // Only the length of UIManager.getNumber's result is checked; it must be exactly three
        // characters.
        return UIManager.getNumber(mEtCVV.getText().toString()).length() == 3;
    }

    private void checkPanAndShowError(){
        // These check methods only ever add the red tint. Setting it back to white happens in
        // MyTextWatcher.
        if(!isPanValid()){
            mEtPan.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkDatedAndShowError(){
        if(!isDateValid()){
            mEtDate.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkCvvAndShowError(){
        if(!isCvvValid()){
            mEtCVV.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkCardholderAndShowError(){
        if(!isCardHolderValid()){
            mEtCardholder.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkCardAndShowError(){
        checkPanAndShowError();
        checkDatedAndShowError();
        checkCvvAndShowError();
        checkCardholderAndShowError();
    }

    /**
     * The progress dialog shown here is hidden in actionAfterParse or actionOnFail. This fragment
     * is the callback passed to RequestManager.
     */
    private void payement(){

        if(UIManager.isInternetConnected(getActivity())){
            showProgressDialog(getString(R.string.pay_ticket));
            // log сlick PAY
            HashMap data = new HashMap();
            AnalyticsManager.logEvent(getActivity(), "avia_payment_button_click", data);
            // endlog сlick PAY

            RequestManager.postWithOkHttp(getActivity(), this, Urls.PAY, getPayementParams(), false);
        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    private void book_info(){
        if(UIManager.isInternetConnected(getActivity())){
            // After a PAY reply the dialog was hidden, so the first status check shows this text.
            // Later polls keep the dialog up, and isProgressShow turns this call into a no-op.
            showProgressDialog(getString(R.string.check_payement_status));
            RequestManager.getWithOkHttp(getActivity(), this, Urls.BOOK_INFO + getBookInfoParams(), false);
        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    private void checkStatus(){
        book_info();
    }

    /**
     * Finishes the checkout activity with RESULT_OK. It is reached through onDialogClosed.
     */
    public void setResult(){
        getActivity().setResult(getActivity().RESULT_OK);
        getActivity().finish();
    }

    private String getPayementParams(){
        // The expiry "MM/YY" is parsed as the first day of that month, so "07/25" becomes
        // "01.07.2025" and is then formatted as year "2025" and month "07". If parsing fails, the
        // stack trace is printed and the current date's year and month are sent instead.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

        Date date = new Date();

        try {
            date = simpleDateFormat.parse("01." + mEtDate.getText().toString().substring(0, 2)
                    + ".20" + mEtDate.getText().toString().substring(3));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Values are joined as they are; only the holder name is URL-encoded. PAN and CVV pass
        // through UIManager.getNumber first.
        String params = "billing_number=" + mBook.getOrder().getBillingNumber();
        params += "&sig=" + mBook.getOrder().getSig();
        params += "&merchant=" + mBook.getOrder().getMerchant();
        params += "&card[number]=" + UIManager.getNumber(mEtPan.getText().toString());
        params += "&card[cvv]=" + UIManager.getNumber(mEtCVV.getText().toString());
        params += "&card[holder]=" + URLEncoder.encode(mEtCardholder.getText().toString());
        params += "&card[expire][year]=" + yearFormat.format(date);
        params += "&card[expire][month]=" + monthFormat.format(date);

        return params;
    }

    private String getBookInfoParams(){
        // The same billing number and signature identify the order in the status query appended to
        // Urls.BOOK_INFO.
        String params = "billing_number=" + mBook.getOrder().getBillingNumber();
        params += "&sig=" + mBook.getOrder().getSig();

        return params;
    }

    private void startWeb3DSActivity(){
        // Resetting the counter here gives each 3-D Secure attempt the full set of status retries.
        mStatusCnt = 0;
        Intent intent = new Intent(getActivity(), Web3DSActivity.class);
        intent.putExtra("URL", mRedirectUrl);
        intent.putExtra("SIG", mBook.getOrder().getSig());
        intent.putExtra("BILLING_NUMBER", "" + mBook.getOrder().getBillingNumber());

        startActivityForResult(intent, CONST_3DS);
    }

    /**
     * Doubles every second digit counting back from the check digit, starting with the
     * second-to-last. Fewer than 16 digits always fails. Example:
     * 4111111111111111 gives 8 + 7×2 + 8×1 = 30, valid.
     */
    public boolean luhn(String cardNumber) {
        cardNumber = UIManager.getNumber(cardNumber).toString();

        if(cardNumber.length() < 16){
            return false;
        }

        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {

            // получаем цифру
            int num = Character.getNumericValue(cardNumber.charAt(i));

            if ((cardNumber.length() - i) % 2 == 0) {
                // удваиваем каждую вторую
                num = num * 2;
                // Subtracting 9 equals adding the two digits of the doubled value: 7 doubled is
                // 14, and 1+4 = 5 = 14-9.
                if (num > 9) {
                    num -= 9;
                }
            }
            sum = sum + num;
        }
        return sum % 10 == 0;
    }


    public void onPriceChanged(int diff){
        // A positive diff shows the price-decreased text in green, but only above 50; a diff from
        // 1 to 50 makes the alert visible without setting its text or colour. Zero or a negative
        // diff shows the price-up text in red with the absolute value, so -120 shows 120.
        mTvAlert.setVisibility(View.VISIBLE);
        if(diff > 0){
            if(diff > 50) {
                mTvAlert.setText(String.format(getString(R.string.alert_price_decreased) + " "
                        + UIManager.getValuteString(getActivity()), diff));
                mTvAlert.setBackgroundColor(0xFF23AC3F);
            }
        } else {
            mTvAlert.setText(String.format(getString(R.string.alert_price_up) + " "
                    + UIManager.getValuteString(getActivity()), Math.abs(diff)));
            mTvAlert.setBackgroundColor(0xFFFF0A0A);
        }
    }

    @Override
    public void actionAfterResponse(String json, String url) {
        // Logs the URL and raw JSON. ParseManager then parses the reply and calls actionAfterParse
        // on this fragment.
        LogManager.log(url + " " + json);
        ParseManager.parse(this, url, json, false);
    }

    @Override
    public void actionAfterParse(BaseObject entity, String url) {

        // URLs are matched with contains, so a BOOK_INFO URL with appended query parameters still
        // matches. The PAY reply is read as a UniversalObject whose string is the 3-D Secure
        // address.
        if(url.contains(Urls.PAY)){
            hideProgressDialog();

            mRedirectUrl = ((UniversalObject)entity).getString();
            startWeb3DSActivity();
        }

        if(url.contains(Urls.BOOK_INFO)){
            Book book = (Book) entity;


            // "Paid" or "Ticketed" ends polling with the success dialog, and "Cancelled" ends it
            // with the error dialog. Status comparisons ignore case.
            if(book.getOrder().getStatus().getSig().equalsIgnoreCase("Paid") ||
                    book.getOrder().getStatus().getSig().equalsIgnoreCase("Ticketed")){
                hideProgressDialog();

                showPayementSuccessDialog();

            }

            if(book.getOrder().getStatus().getSig().equalsIgnoreCase("Cancelled")){
                hideProgressDialog();

                showPayementErrorDialog();

            }

            if(book.getOrder().getStatus().getSig().equalsIgnoreCase("Booked")){

                // "Booked" means still pending: the progress dialog stays up and another check is
                // posted 5 seconds later. Trace: the first three "Booked" replies each schedule
                // one more check, and the fourth takes mStatusCnt to 4 and shows the error dialog.
                // Any other status leaves the dialog up and schedules nothing.
                if(++mStatusCnt <= 3){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            book_info();
                        }
                    }, 5000);
                } else {
                    hideProgressDialog();
                    showPayementErrorDialog();
                }
            }
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> entityArray, String url) {

    }

    @Override
    public void actionOnFail(int statusCode, String url) {
        // Once the fragment is detached there is no activity for dialogs, so the failure is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        hideProgressDialog();
        // A failed payment request shows the payment error dialog. A failed status check shows a
        // generic info dialog, and no retry is scheduled.
        if(url.contains(Urls.PAY)){
            showPayementErrorDialog();
        }

        if(url.contains(Urls.BOOK_INFO)){
            UIManager.showInfoDialog((AppCompatActivity) getActivity(),
                    getString(R.string.error), getString(R.string.error_check_payement_status));
        }
    }

    @Override
    public void onDialogClosed() {
        // Closing a dialog that reports back here ends checkout with RESULT_OK.
        setResult();
    }

    private void showProgressDialog(String text){
        if(getActivity() != null && !isProgressShow){
            isProgressShow = true;
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            mProgressDialog = ProgressCheckoutDialog.newInstance(text);
            mProgressDialog.show(ft, "dialog");
        }
    }

    private void hideProgressDialog(){
        // The flag is cleared even when no dialog exists, so the next showProgressDialog is not
        // blocked.
        isProgressShow = false;
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showPayementErrorDialog(){
        if(getActivity() != null){
            try {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                PayementErrorDialog payementErrorDialog = PayementErrorDialog.
                        newInstance(mBook.getOrder().getBillingNumber() + "");
                payementErrorDialog.show(ft, "dialog");
            } catch (IllegalStateException e) {
                isShowPayementErrorDialog = true;
            }
        }
    }

    private void showPayementSuccessDialog(){
        if(getActivity() != null){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            PayementSuccessDialog payementSuccessDialog = PayementSuccessDialog.
                    newInstance(mBook.getOrder().getBillingNumber() + "");
            // The success dialog is given this fragment; onDialogClosed here then finishes the
            // activity.
            payementSuccessDialog.setFragment(this);
            payementSuccessDialog.show(ft, "dialog");
        }
    }

}
