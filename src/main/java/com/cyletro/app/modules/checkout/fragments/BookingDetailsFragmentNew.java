/*
 * Runs the checkout screen for one booking, from creation through payment. The booking and flight
 * come either from intent extras or from a deep link whose last path segment carries a billing
 * number and a signature. A Timer polls the booking-info endpoint every five seconds, and each
 * response updates mBook (price, segments, passengers, merchants). The response can also raise a
 * price or baggage dialog and decide which pay buttons stay visible. Payment runs through
 * PaymentActivity, a POST to Urls.PAY whose returned link opens in another app, or an SBP page in
 * the WebView, with paymentType routing each pay response and failure. A Paid or Ticketed status
 * shows the success dialog and schedules reminder alarms, and closing a dialog finishes the
 * activity with a result taken from isPaymentSuccess.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyletro.app.R;
import com.cyletro.app.activities.SplashActivity;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Order;
import com.cyletro.app.dataclasses.Price;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.dialogs.BookingErrorDialog;
import com.cyletro.app.dialogs.ChangeRouteParamsDialog;
import com.cyletro.app.dialogs.PayementErrorDialog;
import com.cyletro.app.dialogs.PayementSuccessDialog;
import com.cyletro.app.dialogs.ProgressCheckoutDialog;
import com.cyletro.app.factorys.ProgressDialogBuilder;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.interfaces.OnProgressDialogClosedListener;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.PaymentActivity;
import com.cyletro.app.modules.main.activities.MainActivity;
import com.cyletro.app.push.NotificationPublisher;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BookingDetailsFragmentNew extends Fragment implements IRequestDone, OnDialogClosedListener, OnProgressDialogClosedListener {

    private View mTvPayCard;
    private View mLlPayTinkoff;
    private View mLlPaySber;
    /**
     * Booking being paid; its order supplies billing number, sig and merchants, and each poll
     * response overwrites its price, segments and passengers in place.
     */
    private Book mBook;
    private Flight mFlight;
    private View mRootView;
    private TextView mTvPaySumm;

    private boolean isDetails = false;
    private boolean isFlightDetails = false;
    /**
     * Becomes true once a poll sees status Booked with resBook.isBooked(). After that the
     * not-yet-booked branch is skipped, and a failed poll shows the status-check error instead of
     * counting toward booking failure.
     */
    private boolean isBooked = false;
    /**
     * Guards against stacking a second progress dialog; it is cleared by hideProgressDialog and
     * onProgressDialogClosed.
     */
    private boolean isProgressShow = false;
    /**
     * Read by onDialogClosed to pick RESULT_OK or RESULT_CANCELED for the activity.
     */
    private boolean isPaymentSuccess = false;

    /**
     * Counts every book_info call, including those skipped for lack of connectivity. Ten calls
     * without a booking count as failure: with a 1 s delay and a 5 s period, the tenth poll fires
     * about 1 + 9 × 5 = 46 s after the timer starts.
     */
    private int mRequestsCnt = 0;
    /**
     * Set when the booking error dialog could not be shown because state was already saved;
     * onStart shows it then.
     */
    private boolean isShowBookingErrorDialog = false;
    private Timer mBookInfoTimer;
    /**
     * Page URL returned by the SBP pay request and loaded by initSBPWebview.
     */
    private String mRedirectUrl;

    private WebView mWvSbp;
    private View mFlSbp;
    /**
     * Flow of the last pay request. actionAfterParse and actionOnFail use it to tell which pay
     * response or failure arrived, and onProgressDialogClosed uses it to decide whether to fall
     * back to SBP.
     */
    private PaymentType paymentType;
    /**
     * True when the screen was opened from a URI; it disables price-change dialogs and sends the
     * user to MainActivity on close.
     */
    private boolean isDeeplink = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mRootView and all fields across configuration changes, so
        // onCreateView hands back the existing view instead of re-inflating and starting a second
        // poll.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // All setup runs only for the first view; later calls just return the kept view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_booking_details_new, container, false);
            initViews();
            if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getParcelable("BOOK") != null) {
                mBook = (Book) getActivity().getIntent().getExtras().getParcelable("BOOK");
                mFlight = (Flight) getActivity().getIntent().getExtras().getParcelable("FLIGHT");
                // The extra is added to both the order and the flight, so the comparison below
                // sees the same offset on each side. For example, order 10000 and flight 10200
                // plus 500 become 10500 and 10700, and the difference stays 200.
                int additionalPrice = getActivity().getIntent().getExtras().getInt("ADDITIONAL_PRICE");
                if(additionalPrice > 0){
                    mBook.getOrder().getPrice().setAmount(mBook.getOrder().getPrice().getAmount()+additionalPrice);
                    mFlight.getPrice().setAmount(mFlight.getPrice().getAmount()+additionalPrice);
                }
            } else if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
                isDeeplink = true;
                // The query is dropped and the last path segment split on '~'. For example,
                // ".../pay/12345~abc?x=1" gives "12345~abc", which yields billing number 12345 and
                // sig "abc".
                String url = getActivity().getIntent().getData().toString();
                if (url.contains("?")) {
                    url = url.split("\\?")[0];
                }
                String[] mass = url.split("/");
                // Without '~' no signature can be read, so the activity finishes and the bare view
                // returns before listeners, progress or polling are set up.
                if (!mass[mass.length - 1].contains("~")) {
                    getActivity().finish();
                    return mRootView;
                }
                // A billing part that is not numeric makes Long.valueOf throw
                // NumberFormatException.
                String billingNumber = mass[mass.length - 1].split("~")[0];
                String sig = mass[mass.length - 1].split("~")[1];
                // Skeleton objects with empty prices; the first poll response fills in segments,
                // price and merchants, and the hidden sum label becomes visible then.
                mBook = new Book();
                Order order = new Order();
                mFlight = new Flight();
                mFlight.setPriceRUB(new Price());
                order.setPriceRUB(new Price());
                order.setSig(sig);
                order.setBillingNumber(Long.valueOf(billingNumber));
                mBook.setOrder(order);
                mTvPaySumm.setVisibility(View.GONE);
            }
            setListeners();
            // The difference is the flight price the user saw minus the booked order price, so a
            // positive value means the booking came out cheaper. For example, flight 10200 and
            // order 10000 give onPriceChanged(200). A price change takes precedence, and the
            // baggage check runs only when prices match.
            if (!isDeeplink && mFlight.getPrice().getAmount() != mBook.getOrder().getPrice().getAmount()) {
                onPriceChanged(mFlight.getPrice().getAmount() - mBook.getOrder().getPrice().getAmount());
            } else if (!isDeeplink && UIManager.isBaggageChange(mBook.getSegments(), mFlight.getSegments())) {
                // The flight takes the booking's segments so later comparisons start from the
                // booked baggage.
                mFlight.setSegments(mBook.getSegments());
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                DialogFragment dialogFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.baggage_title), getString(R.string.baggage_desription), R.drawable.briefcase);
                dialogFragment.show(ft, "dialog");
            }

            // This progress dialog stays until a poll reports booked, failed, paid or cancelled.
            showProgressDialog("Бронируем заказ");

            UIManager.setTypafaceByTag((ViewGroup) mRootView);
            UIManager.setupUI(getActivity(), mRootView);

            // Starts polling; the first book_info call comes one second later.
            initBooInfoTimer();
            // %,d groups digits with the default locale's separator, so 12500 prints as "12,500"
            // in an English locale.
            mTvPaySumm.setText(String.format("Всего к оплате: %,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
        }
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            isPaymentSuccess = true;
            onDialogClosed();
        }
        else {
            paySBP();
            initBooInfoTimer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the booking error dialog that showBookingErrorDialog could not show earlier, then
        // clears the flag so it appears once.
        if (isShowBookingErrorDialog) {
            showBookingErrorDialog();
            isShowBookingErrorDialog = false;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the poll so no request starts after the fragment is destroyed.
        super.onDestroy();
        if (mBookInfoTimer != null) {
            mBookInfoTimer.cancel();
        }
    }


    /**
     * Cancelling first keeps one poll loop behind this field, since a cancelled Timer cannot be
     * rescheduled and a new one is made. The task runs on the Timer's own thread, after 1000 ms
     * and then every 5000 ms.
     */
    private void initBooInfoTimer() {
        if (mBookInfoTimer != null) {
            mBookInfoTimer.cancel();
        }
        mBookInfoTimer = new Timer();
        mBookInfoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                book_info(false);
            }
        }, 1000, 5000);
    }

    private void initViews() {
        mTvPayCard = mRootView.findViewById(R.id.tv_pay_card);
        mLlPayTinkoff = mRootView.findViewById(R.id.ll_pay_tinkoff);
        mLlPaySber = mRootView.findViewById(R.id.ll_pay_sber);
        mTvPaySumm = (TextView) mRootView.findViewById(R.id.tv_pay_sum);
        mWvSbp = mRootView.findViewById(R.id.wv_sbp);
        mFlSbp = mRootView.findViewById(R.id.fl_sbp);
        // mLLPayButtons is declared further down with mProgressDialog.
        mLLPayButtons = mRootView.findViewById(R.id.ll_pay_buttons);
    }

    private void setListeners() {
        mTvPayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPaymentActivity();
            }
        });
        mLlPayTinkoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payTinkoff();
            }
        });

        mLlPaySber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void payTinkoff(){
        // paymentType is set before the POST so that actionAfterParse and actionOnFail route the
        // reply to this flow.
        paymentType = PaymentType.TINKOFF;
        RequestManager.postWithOkHttp(getActivity(), this, Urls.PAY, getTinkoffPayementParams(), true);
    }

    private void startPaymentActivity() {
        // Polling pauses while PaymentActivity is in front; onActivityResult restarts it.
        if(mBookInfoTimer != null){
            mBookInfoTimer.cancel();
        }
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("BOOK", mBook);
        startActivityForResult(intent, 0);
    }

    /**
     * diff is the old price minus the new one, and nothing happens unless the launching intent set
     * IS_PRICE_CAN_CHANGE and this is not a deep link. A drop shows a dialog only when it exceeds
     * 50: 30 is silent, while 80 shows price_down. Callers pass only nonzero values, so the else
     * branch means a rise; -300, for example, shows price_up with 300.
     */
    public void onPriceChanged(int diff) {
        if (!isDeeplink && getActivity().getIntent().getBooleanExtra("IS_PRICE_CAN_CHANGE", false)) {
            if (diff > 0) {
                if (diff > 50) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    DialogFragment dialogFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.price_down_title), String.format(getString(R.string.price_down_description), diff), R.drawable.trending_down);
                    dialogFragment.show(ft, "dialog");
                }
            } else {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                DialogFragment dialogFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.price_up_title), String.format(getString(R.string.price_up_description), Math.abs(diff)), R.drawable.trending_up);
                dialogFragment.show(ft, "dialog");
            }
        }
    }



    private void book_info(boolean isShowProgress) {
        // The counter rises before the connectivity check, so offline ticks also count toward the
        // ten-attempt limit while only the internet error is shown.
        mRequestsCnt++;
        if (UIManager.isInternetConnected(getActivity())) {
            if (isShowProgress) {
                showProgressDialog(getString(R.string.check_payement_status));
            }
            RequestManager.getWithOkHttp(getActivity(), this, Urls.BOOK_INFO + getBookInfoParams(), false);
        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    private String getBookInfoParams() {
        // Query built from billing number and sig, plus hit_token when the flight has one. For
        // example, 12345 and "abc" with no token give "billing_number=12345&sig=abc".
        String result = "billing_number=" + mBook.getOrder().getBillingNumber();
        result += "&sig=" + mBook.getOrder().getSig();

        if(!TextUtils.isEmpty(mFlight.getHitToken())){
            result += "&hit_token=" + mFlight.getHitToken();
        }

        return result;
    }

    @Override
    public void actionAfterResponse(String response, String url) {
        // The raw response is logged and handed to ParseManager with this fragment as receiver;
        // actionAfterParse tells responses apart only by whether the url contains Urls.BOOK_INFO
        // or Urls.PAY.
        LogManager.log(url + " " + response);
        ParseManager.parse(this, url, response, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // Poll replies can arrive after the fragment is detached, and every branch below needs the
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (url.contains(Urls.BOOK_INFO)) {

            // The sum was hidden for deep links until real order data arrived.
            mTvPaySumm.setVisibility(View.VISIBLE);

            Book resBook = (Book) object;

            int priceBase;
            int priceResBase;
            // Base amounts are compared only when both are positive; otherwise the amounts without
            // upsells are used. For example, a local base of 0 falls back to 9800 against 9500,
            // giving diff 300.
            if(mBook.getOrder().getPrice().getAmountBase() > 0 && resBook.getOrder().getPrice().getAmountBase() > 0){
                priceBase = mBook.getOrder().getPrice().getAmountBase();
                priceResBase = resBook.getOrder().getPrice().getAmountBase();
            } else {
                priceBase = mBook.getOrder().getPrice().getAmountWithoutUpsells();
                priceResBase = resBook.getOrder().getPrice().getAmountWithoutUpsells();
            }

            int diff = priceBase - priceResBase;
            if (diff != 0) {
                onPriceChanged(diff);
                // The new price is adopted at once so the sum label shows it; it is set again
                // below for every response.
                mBook.getOrder().setPriceRUB(resBook.getOrder().getPriceRUB());
                mTvPaySumm.setText(String.format("Всего к оплате: %,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
            } else if(UIManager.isBaggageChange(resBook.getSegments(), mBook.getSegments())){
                mBook.setSegments(resBook.getSegments());
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                DialogFragment dialogFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.baggage_title), getString(R.string.baggage_desription), R.drawable.briefcase);
                dialogFragment.show(ft, "dialog");
            }

            // Each response replaces merchants, segments, passengers and price, and the flight
            // gets the same segments so later baggage checks compare against current data.
            mBook.getOrder().setMerchants(resBook.getOrder().getMerchants());
            mBook.setSegments(resBook.getSegments());
            mFlight.setSegments(mBook.getSegments());
            mBook.getOrder().setPriceRUB(resBook.getOrder().getPriceRUB());
            mBook.setPassengers(resBook.getPassengers());
            mTvPaySumm.setText(String.format("Всего к оплате: %,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));

            // A response without an expiry keeps the last known one, which getExpire returns.
            if (resBook.getExpire() != null) {
                mBook.setExpire(resBook.getExpire());
            }

            // Paid/Ticketed is checked before the booking stage, so a paid order shows success
            // even if it was never seen as booked. The early return leaves the pay buttons as they
            // are. Polling stops once the dialog can show; while the state is saved, a later poll
            // shows it.
            if (resBook.getOrder().getStatus().getSig().equalsIgnoreCase("Paid") || resBook.getOrder().getStatus().getSig().equalsIgnoreCase("Ticketed")) {
                if (mBookInfoTimer != null && !getActivity().getSupportFragmentManager().isStateSaved()) {
                    mBookInfoTimer.cancel();
                }
                hideProgressDialog();
                showPayementSuccessDialog();
                return;
            } else if (resBook.getOrder().getStatus().getSig().equalsIgnoreCase("Cancelled")) {

                // A cancelled order stops polling and hides every pay control. After 4 s the
                // activity finishes with RESULT_OK, but only if the fragment is still attached
                // then.
                UIManager.showSnack(mRootView, "Время на оплату истекло. Заказ был отменен");

                if (mBookInfoTimer != null) {
                    mBookInfoTimer.cancel();
                }

                mLLPayButtons.setVisibility(View.GONE);
                mWvSbp.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && isAdded()) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                }, 4000);
                hideProgressDialog();
                return;
            } else if (!isBooked) {
                if (!resBook.getOrder().getStatus().getSig().equalsIgnoreCase("Booked")) {
                    showBookingErrorDialog();
                } else if (resBook.isBooked()) {
                    hideProgressDialog();
                    isBooked = true;
                    if(!TextUtils.isEmpty(mBook.getOrder().getSbpMerchant())){
                        paySBP();
                    }
                } else if (mRequestsCnt >= 10) {
                    hideProgressDialog();
                    showBookingErrorDialog();
                }
            }

            // Options without a merchant are hidden; only these lines change their visibility, so
            // once hidden they stay hidden. Paid and cancelled responses return before reaching
            // here.
            if(TextUtils.isEmpty(mBook.getOrder().getTinkoffMerchant())){
                mLlPayTinkoff.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(mBook.getOrder().getSberMerchant())){
                mLlPaySber.setVisibility(View.GONE);
            }

        }

        // The SBP reply is a page URL shown in the WebView. The payTinkoff reply is a link passed
        // to another app, followed by the waiting dialog; if no app can open it, startActivity
        // throws and the toast is shown instead.
        if(url.contains(Urls.PAY)){
            if(paymentType == PaymentType.SBP){
                hideProgressDialog();
                mRedirectUrl = ((UniversalObject) object).getString();
                initSBPWebview();
            }
            if(paymentType == PaymentType.TINKOFF){
                hideProgressDialog();
                String link = ((UniversalObject) object).getString();
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    showProgresPaymentStatus();
                }catch (Exception e){
                    Toast.makeText(getActivity(), "Не удалось открыть приложение", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void paySBP(){
        // Without an SBP merchant this does nothing, which lets the booking result, activity
        // result and progress-dialog close call it unconditionally.
        if(!TextUtils.isEmpty(mBook.getOrder().getSbpMerchant())){
            paymentType = PaymentType.SBP;
            RequestManager.postWithOkHttp(getActivity(), this, Urls.PAY, getSBPPayementParams(), true);
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> listBase, String url) {

    }

    /**
     * Tags which pay request is in flight; in this file only SBP and TINKOFF are ever assigned.
     */
    enum PaymentType{
        SBP, TINKOFF, SBER
    }

    @Override
    public void actionOnFail(int error, String errorMsg) {
        // The callback can come from a background thread, so the UI work is posted to the main
        // thread and the activity is checked again inside, since it may be gone by then. Failures
        // are matched by the request URL carried in errorMsg.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                if (getActivity() == null) {
                    return;
                }

                if(errorMsg.contains(Urls.PAY)){
                    if(paymentType == PaymentType.SBP){
                        // A failed SBP request hides the WebView container so the pay buttons
                        // remain usable.
                        mFlSbp.setVisibility(View.GONE);
                    }
                    if(paymentType == PaymentType.TINKOFF){
                        UIManager.showSnack(mRootView, "Не удалось оплатить");
                    }
                }

                // A failed poll before booking is silent until the tenth request, and polling
                // continues. After booking, each failed poll shows the status-check error.
                if (errorMsg.contains(Urls.BOOK_INFO)) {
                    if (isBooked) {
                        UIManager.showInfoDialog((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_check_payement_status));
                    } else if (mRequestsCnt >= 10) {
                        hideProgressDialog();
                        showBookingErrorDialog();
                    }
                }
            }
        });
    }

    private void showBookingErrorDialog() {
        try {
            // Clearing isPaymentSuccess makes closing this dialog end with RESULT_CANCELED through
            // onDialogClosed. Polling stops first so no later response replaces the dialog.
            isPaymentSuccess = false;
            if (mBookInfoTimer != null) {
                mBookInfoTimer.cancel();
            }
            mProgressDialog.dismiss();
            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                BookingErrorDialog cardsFragment = new BookingErrorDialog();
                cardsFragment.setListener(this);
                cardsFragment.show(ft, "dialog");
            }
        } catch (IllegalStateException e) {
            // show throws once state is saved; the flag defers the dialog to onStart.
            isShowBookingErrorDialog = true;
        }
    }


    @Override
    public void onDialogClosed() {
        // Both success and error dialogs report here. A deep-link launch has no caller waiting for
        // a result, so MainActivity opens with TYPE_LK before this activity finishes.
        if (getActivity() == null) return;

        if(isDeeplink){
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("TYPE", MainActivity.TYPE_LK);
            startActivity(intent);
        }

        if (isPaymentSuccess) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        else{
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    private String getSBPPayementParams(){
        // Same fields as the poll query plus the SBP merchant, for example
        // "billing_number=12345&sig=abc&merchant=m".
        String result = "billing_number=" + mBook.getOrder().getBillingNumber();
        result += "&sig=" + mBook.getOrder().getSig();
        result += "&merchant=" + mBook.getOrder().getSbpMerchant();
        if(!TextUtils.isEmpty(mFlight.getHitToken())){
            result += "&hit_token=" + mFlight.getHitToken();
        }
        LogManager.log(result);
        return result;
    }

    private String getTinkoffPayementParams(){
        // Like the SBP query but with the payTinkoff merchant and device_type=mobile.
        String result = "billing_number=" + mBook.getOrder().getBillingNumber();
        result += "&sig=" + mBook.getOrder().getSig();
        result += "&merchant=" + mBook.getOrder().getTinkoffMerchant();
        result += "&device_type=mobile";
        if(!TextUtils.isEmpty(mFlight.getHitToken())){
            result += "&hit_token=" + mFlight.getHitToken();
        }
        LogManager.log(result);
        return result;
    }

    private View mLLPayButtons;
    private ProgressCheckoutDialog mProgressDialog;

    /**
     * Every dialog here uses the tag "dialog". show can throw IllegalStateException after state is
     * saved, and that exception is swallowed.
     */
    private void showProgressDialog(String msg) {
        try {
            if (getActivity() != null && !isProgressShow) {
                isProgressShow = true;
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                mProgressDialog = ProgressCheckoutDialog.newInstance(msg);
                mProgressDialog.show(ft, "dialog");
            }
        } catch (IllegalStateException e) {

        }
    }

    private void hideProgressDialog() {
        isProgressShow = false;
        if (mProgressDialog != null) {
            // dismissAllowingStateLoss lets poll replies hide the dialog even after
            // onSaveInstanceState, for example while the app is in the background.
            mProgressDialog.dismissAllowingStateLoss();
        }
    }


    private void showPayementErrorDialog() {
        try {
            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                PayementErrorDialog cardsFragment = PayementErrorDialog.newInstance("" + mBook.getOrder().getBillingNumber());
                cardsFragment.setFragment(this);
                cardsFragment.show(ft, "dialog");
            }
        } catch (IllegalStateException e) {

        }
    }

    private void showPayementSuccessDialog() {
        try {
            // The flag is set before showing so closing the dialog returns RESULT_OK. Reminders
            // are scheduled even if showing the dialog threw.
            isPaymentSuccess = true;
            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                PayementSuccessDialog cardsFragment = PayementSuccessDialog.newInstance("" + mBook.getOrder().getBillingNumber());
                cardsFragment.setFragment(this);
                cardsFragment.show(ft, "dialog");
            }
        } catch (IllegalStateException ignored) {}
        planNotification(mBook);
    }

    public boolean isPaymentSuccess() {
        return isPaymentSuccess;
    }

    /**
     * JavaScript, pop-up windows and DOM storage are enabled for the payment page. Cache, history,
     * SSL choices and all cookies are cleared before the load; CookieManager is process-wide, so
     * the cookie removal reaches every WebView in the app.
     */
    private void initSBPWebview(){
        mFlSbp.setVisibility(View.VISIBLE);
        mWvSbp.getSettings().setJavaScriptEnabled(true);
        mWvSbp.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvSbp.getSettings().setDomStorageEnabled(true);
        mWvSbp.setWebViewClient(new WebClient());
        // clear cached data, history and SSL preferences of the web view
        mWvSbp.clearCache(true);
        mWvSbp.clearHistory();
        mWvSbp.clearSslPreferences();
        // remove cookies
        CookieManager.getInstance().removeAllCookie();

        mWvSbp.getSettings().setDefaultTextEncodingName("utf-8");

        mWvSbp.loadUrl(mRedirectUrl);
    }

    /**
     * A progress dialog covers each page load from start to finish.
     */
    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ProgressDialogBuilder.create();
            ProgressDialogBuilder.show(getActivity());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ProgressDialogBuilder.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.split(":").length > 1 && url.split(":")[0].contains("bank")){
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    showProgresPaymentStatus();
                }
                catch (Exception e){
                    Toast.makeText(getActivity(), "Не удалось открыть приложение", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onProgressDialogClosed() {
        isProgressShow = false;
        if(paymentType != PaymentType.SBP){
            paySBP();
        }
    }

    /**
     * Schedules up to four reminders: 24 h and 3 h before the first segment departs, and, when
     * getFirstBackSegment finds one, before that segment. For example, a departure at 10:00 on day
     * D gives alarms at 10:00 on D-1 and 07:00 on D.
     */
    private void planNotification(Book book) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.ak_copy)
                        .setContentTitle("Cyletro")
                        .setContentText(getString(R.string.push_text))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(getString(R.string.push_text)))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND);


        Intent newIntent = new Intent(getActivity(), SplashActivity.class);
        // Tapping the notification opens SplashActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0,
                newIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setChannelId("com.cyletro.app.cnannel_id");

        Date date;
        // 24 × 3600 × 1000 = 86,400,000 ms and 3 × 3600 × 1000 = 10,800,000 ms, both within int
        // range before subtraction from the long time.
        date = new Date(book.getSegments().get(0).getDeparture().getDate().getTime() - (24 * 3600 * 1000));

        Date date2;
        date2 = new Date(book.getSegments().get(0).getDeparture().getDate().getTime() - (3 * 3600 * 1000));

        Intent notificationIntent = new Intent(getActivity(), NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());
        // Distinct request codes keep the alarms apart. PendingIntents with equal code and
        // matching intent are the same one, and set() would replace the earlier alarm. OrdersAdapter
        // takes the same codes from NotificationPublisher.requestCode.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 1), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 2), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // Times already past are skipped, so a flight leaving within 3 h schedules no outbound
        // alarms.
        if (date.getTime() > System.currentTimeMillis()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
        }
        if (date2.getTime() > System.currentTimeMillis()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, date2.getTime(), pendingIntent2);
        }

        Segment segment = UIManager.getFirstBackSegment(book.getSegments());
        if (segment != null) {

            Date date3;
            date3 = new Date(segment.getDeparture().getDate().getTime() - (24 * 3600 * 1000));

            Date date4;
            date4 = new Date(segment.getDeparture().getDate().getTime() - (3 * 3600 * 1000));

            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 3), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pendingIntent4 = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 4), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            if (date3.getTime() > System.currentTimeMillis()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, date3.getTime(), pendingIntent3);
            }
            if (date4.getTime() > System.currentTimeMillis()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, date4.getTime(), pendingIntent4);
            }
        }
    }


    /**
     * Latest expiry seen in poll responses, or whatever the starting booking carried.
     */
    public Date getExpire() {
        return mBook.getExpire();
    }

    private void showProgresPaymentStatus() {
        // Unlike showProgressDialog, this dialog registers this fragment as listener, so closing
        // it reaches onProgressDialogClosed.
        if (getActivity() != null && !isProgressShow) {
            isProgressShow = true;
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            mProgressDialog = ProgressCheckoutDialog.newInstance("Ожидаем оплату", true);
            mProgressDialog.setListener(this);
            mProgressDialog.show(ft, "dialog");
        }
    }
}
