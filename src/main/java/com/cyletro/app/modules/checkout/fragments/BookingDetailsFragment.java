/*
 * Runs the checkout screen for one flight booking. It reads the booking and flight from the host
 * activity's intent, fills the route, passenger and price views, and collects card details whose
 * validity, together with a confirmed booking, enables the pay button. Booking status is requested
 * through RequestManager, and the results come back through actionAfterResponse, actionAfterParse
 * and actionOnFail. Those methods compare prices, react to the order status and schedule retries
 * using the shared counters mRequestsCnt and mStatusCnt. A payment request returns a redirect that
 * opens Web3DSActivity, and its OK result starts a status check that ends in a success or error
 * dialog. Two Timers run alongside: a one-second countdown to the payment deadline and a
 * one-minute background status refresh.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.cyletro.app.activities.SplashActivity;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.dataclasses.Provider;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.dialogs.BookingErrorDialog;
import com.cyletro.app.dialogs.ChangeRouteParamsDialog;
import com.cyletro.app.dialogs.PayementErrorDialog;
import com.cyletro.app.dialogs.PayementSuccessDialog;
import com.cyletro.app.dialogs.ProgressCheckoutDialog;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.managers.AnalyticsManager;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.ImageLoaderManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.Web3DSActivity;
import com.cyletro.app.modules.search.fragments.FlightDetailContentFragment;
import com.cyletro.app.push.NotificationPublisher;
import com.cyletro.app.widgets.WrapContentViewPager;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IRequestDone to receive network results and OnDialogClosedListener so
 * BookingErrorDialog can report its closing. Because the instance is retained, every field below
 * survives activity recreation.
 */
public class BookingDetailsFragment extends Fragment implements IRequestDone, OnDialogClosedListener {

    /**
     * Inflated once and then reused. onCreateView builds and fills the screen only while this is
     * null, so a retained instance does not set itself up twice.
     */
    private View mRootView;
    /**
     * Booking read from the intent extra BOOK. Later responses merge price, segments, expiry and
     * merchants into this object instead of replacing it.
     */
    private Book mBook;
    /**
     * Flight read from the intent extra FLIGHT. setFlightParams overwrites its segments with the
     * booking's, and its hit token is sent with status and payment requests.
     */
    private Flight mFlight;

    /**
     * Toggle state of the passenger details label; it is flipped on every click.
     */
    private boolean isDetails = false;
    /**
     * Toggle state of the flight details label, switching between mFlightShort and mFlightDetail.
     */
    private boolean isFlightDetails = false;

    private TextView mTvAlert;
    private TextView mTvCityFrom;
    private ImageView mIvAirlineLogo;
    private TextView mTvAirportFrom;
    private TextView mTvCityTo;
    private LinearLayout mLlLabel;
    private TextView mTvLabel;
    private TextView mTvAirportTo;
    private TextView mTvTimeFrom;
    private TextView mTvDateFrom;
    private TextView mTvAirline;
    private TextView mTvTimeTo;
    private TextView mTvDateTo;

    /**
     * Return-trip block, made visible only when the booked segments include a back transfer.
     */
    private View mContentBack;
    private TextView mTvTimeFromBack;
    private TextView mTvDateFromBack;
    private TextView mTvTimeToBack;
    private TextView mTvDateToBack;
    private TextView mTvCityFromBack;
    private TextView mTvAirportFromBack;
    private TextView mTvCityToBack;
    private TextView mTvAirportToBack;

    private TextView mTvPassDetails;
    private LinearLayout mLlPassengers;
    private TextView mTvFullPrice;

    /**
     * Pay button. Its text, enabled state and click action change as the booking is confirmed and
     * then paid.
     */
    private TextView mTvGoToPay;
    private EditText mEtPan;
    private EditText mEtDate;
    private EditText mEtCVV;
    private EditText mEtCardholder;

    private RelativeLayout mRlBookingCheck;
    private RelativeLayout mRlBookingCheckSuccess;
    private RelativeLayout mRlBookingCheckPayementSuccess;

    /**
     * Inflated passenger rows, kept so the details toggle can show or hide each row's ll_details
     * block.
     */
    private ArrayList<View> mPassengers;
    /**
     * Last progress dialog shown; hideProgressDialog dismisses it.
     */
    private ProgressCheckoutDialog mProgressDialog;

    private TextView mTvAirlineSecond;
    private ImageView mIvAirlineLogoSecond;
    private TextView mTvFlightDeatails;
    /**
     * The short and the detailed flight views are toggled against each other by mTvFlightDeatails.
     */
    private View mFlightShort;
    private View mFlightDetail;

    /**
     * Tab areas for the return and outbound pages; tapping one moves mViewPager.
     */
    private View mRlBack;
    private View mRlTo;

    private View mToDivider;
    private View mBackDivider;


    private WrapContentViewPager mViewPager;
    private View mLLTabs;

    /**
     * Gives 1 or 2 FlightDetailContentFragment pages depending on whether the flight has a return
     * leg.
     */
    private FragmentStatePagerAdapter mAdapter;
    /**
     * Countdown block, visible only while a booked order has a payment deadline still ahead.
     */
    private LinearLayout mLLTimer;

    private TextView mTvPayMessage;
    private TextView mTvPayTime;

    private TextView mTvTimerHours;
    private TextView mTvTimerMinutes;
    private TextView mTvTimerSeconds;
    /**
     * One-second countdown timer. initTimer recreates it after each status response, and
     * onDialogClosed and onDestroy cancel it.
     */
    private Timer mTimer;
    /**
     * Background status timer with a one-minute period. It is cancelled once the order is paid or
     * a payment redirect arrives.
     */
    private Timer mBookInfoTimer;
    /**
     * Redirect URL from the payment response, handed to Web3DSActivity.
     */
    private String mRedirectUrl;

    /**
     * Counts status responses that still say Booked after returning from Web3DSActivity. It is
     * reset each time that activity is started, and once it exceeds 3 the payment counts as
     * failed.
     */
    private int mStatusCnt = 0;
    /**
     * Set once a response confirms the booking. It switches actionAfterParse and actionOnFail from
     * booking polling to payment status handling, and it is required to enable the pay button.
     */
    private boolean isBooked = false;
    /**
     * Guards showProgressDialog so only one progress dialog is added until hideProgressDialog
     * clears the flag.
     */
    private boolean isProgressShow = false;
    /**
     * True once the order is known to be paid. The pay button then finishes the activity, and
     * onDialogClosed shows the success panel instead of finishing.
     */
    private boolean isPaymentSuccess = false;

    /**
     * Counts every book_info call, the first one included. Booking polling gives up with an error
     * dialog once this reaches 10.
     */
    private int mRequestsCnt = 0;
    /**
     * Set when showing the booking error dialog threw IllegalStateException; onStart shows the
     * dialog later and clears the flag.
     */
    private boolean isShowBookingErrorDialog = false;
    /**
     * Same deferral as above, for the payment error dialog.
     */
    private boolean isShowPayementErrorDialog = false;

    public BookingDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance lets mRootView and the loaded data outlive configuration changes,
        // and the null check in onCreateView depends on that.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Only the first call does setup. Later calls on the retained instance return the existing
        // view with its current state.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_booking_details, container, false);
            // Both extras must be present, because the code below uses them without null checks.
            mBook = ((Book) getActivity().getIntent().getExtras().getParcelable("BOOK"));
            mFlight = ((Flight) getActivity().getIntent().getExtras().getParcelable("FLIGHT"));

            // getInt yields 0 when the extra is absent, which skips the adjustment.
            int additionalPrice = getActivity().getIntent().getExtras().getInt("ADDITIONAL_PRICE");

            // The extra amount goes into both prices so that the comparison below is unaffected.
            // For example, with 10000 on both and 500 extra, both become 10500 and no price dialog
            // appears.
            if(additionalPrice > 0) {
                mBook.getOrder().getPrice().setAmount(mBook.getOrder().getPrice().getAmount() + additionalPrice);
                mFlight.getPrice().setAmount(mFlight.getPrice().getAmount() + additionalPrice);
            }

            // Views must be bound before setFlightParams and setPassengers write into them.
            // Listeners come after the passenger rows exist, because the details toggle walks
            // mPassengers.
            initViews();
            setFlightParams();
            setPassengers();
            setListeners();

                // A price difference between the search and the booking is reported first, and
                // only matching prices lead to a baggage check. For example, flight 10000 and
                // booking 9900 give onPriceChanged(100), which is a drop.
                if (mFlight.getPrice().getAmount() != mBook.getOrder().getPrice().getAmount()) {
                    onPriceChanged(mFlight.getPrice().getAmount() - mBook.getOrder().getPrice().getAmount());
                } else {
                    if (UIManager.isBaggageChange(mBook.getSegments(), mFlight.getSegments())) {
                        // The flight takes the booking's segments so the detail pages show the
                        // booked baggage terms.
                        mFlight.setSegments(mBook.getSegments());
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ChangeRouteParamsDialog newFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.baggage_title), getString(R.string.baggage_desription), R.drawable.briefcase);
                        newFragment.show(ft, "dialog");
                    }
                }
                // isBooked is still false at this point, so this call leaves the pay button
                // disabled.
                isCanGoNext();
                // Starts booking polling without a progress dialog. The answer arrives in
                // actionAfterParse, which repeats the request until the booking is confirmed or 10
                // requests have been made.
                book_info(false);

            // With IS_LK set, the booking-check panel is hidden.
            if (getActivity().getIntent().getExtras().getBoolean("IS_LK")) {
                mRlBookingCheck.setVisibility(View.GONE);
            }

            isCanGoNext();

            UIManager.setTypafaceByTag((ViewGroup) mRootView);
            UIManager.setupUI(getActivity(), mRootView);

            // The countdown starts at once, while the background status refresh first fires after
            // a minute.
            initTimer();
            initBooInfoTimer();
        }

        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            book_info(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dialogs that could not be shown because state was already saved are shown once the
        // fragment starts again.
        if (isShowBookingErrorDialog) {
            showBookingErrorDialog();
            isShowBookingErrorDialog = false;
        }

        if (isShowPayementErrorDialog) {
            isShowPayementErrorDialog = false;
            showPayementErrorDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer threads; otherwise their tasks would keep running after the
        // fragment is destroyed.
        super.onDestroy();

        if (mTimer != null) {
            mTimer.cancel(); //отключаем таймер
        }

        if (mBookInfoTimer != null) {
            mBookInfoTimer.cancel(); //отключаем таймер
        }
    }

    /**
     * Replaces any running status timer with one that calls book_info_timer every 60 seconds,
     * starting after 60 seconds.
     */
    private void initBooInfoTimer() {
        if (mBookInfoTimer != null) {
            mBookInfoTimer.cancel(); //отключаем таймер
        }

        mBookInfoTimer = new Timer(); // Создаем таймер

        mBookInfoTimer.schedule(new TimerTask() { // Определяем задачу
            @Override
            public void run() {
                book_info_timer();
            }
        }, 60000L, 60000L);

    }

    /**
     * The p=timer marker lets actionAfterParse tell these background responses apart from regular
     * polls. This runs on the Timer thread and shows no progress dialog.
     */
    private void book_info_timer() {
        RequestManager.getWithOkHttp(getActivity(), BookingDetailsFragment.this, Urls.BOOK_INFO + getBookInfoParams() + "&p=timer", false);
    }

    /**
     * Restarts the countdown, ticking every second after a one-second delay. Each tick switches to
     * the UI thread before touching views.
     */
    private void initTimer() {
        if (mTimer != null) {
            mTimer.cancel(); //отключаем таймер
        }
        mTimer = new Timer(); // Создаем таймер

        mTimer.schedule(new TimerTask() { // Определяем задачу
            @Override
            public void run() {
                // The fragment may be detached between ticks, and without an activity there is no
                // UI thread to post to.
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        Date expireTime = mBook.getExpire();

                        // Checked again on the UI thread, because the fragment can detach between
                        // posting and running.
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }

                        // The countdown shows only while an expiry is known, the stored order
                        // status is booked in any letter case, and the deadline is still ahead.
                        // Every other case hides it.
                        if (expireTime != null && mBook.getOrder().getStatus().getSig().equalsIgnoreCase("booked")) {
                            if (System.currentTimeMillis() < expireTime.getTime()) {
                                mLLTimer.setVisibility(View.VISIBLE);
                                mTvPayMessage.setVisibility(View.VISIBLE);
                                mTvPayTime.setText(String.format("Необходимо оплатить до %s", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(expireTime)));
                                // Remaining whole seconds are split into hours, minutes and
                                // seconds. For example, 3725 s gives 1 h, buff 125, 2 min and 5 s.
                                // Hours are not capped, so 30 hours shows as 30.
                                long diff = (expireTime.getTime() - System.currentTimeMillis()) / 1000;
                                int hours = (int) (diff / 3600);
                                long buff = diff - hours * 3600;
                                int minutes = (int) (buff / 60);
                                int seconds = (int) (buff - minutes * 60);

                                mTvTimerHours.setText(String.format(getString(R.string.hours_format), hours));
                                mTvTimerMinutes.setText(String.format(getString(R.string.minutes_format), minutes));
                                mTvTimerSeconds.setText(String.format(getString(R.string.seconds_format), seconds));
                            } else {
                                mLLTimer.setVisibility(View.GONE);
                                mTvPayMessage.setVisibility(View.GONE);
                            }

                        } else {
                            mLLTimer.setVisibility(View.GONE);
                            mTvPayMessage.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 1000L, 1000L);

    }

    /**
     * Binds every view field and must run before any method that reads them.
     */
    private void initViews() {
        mTvAlert = (TextView) mRootView.findViewById(R.id.tv_alert);
        mIvAirlineLogo = (ImageView) mRootView.findViewById(R.id.iv_airline);
        mIvAirlineLogoSecond = (ImageView) mRootView.findViewById(R.id.iv_airline_second);
        mLlLabel = (LinearLayout) mRootView.findViewById(R.id.ll_label);
        mTvLabel = (TextView) mRootView.findViewById(R.id.tv_label);
        mTvTimeFrom = (TextView) mRootView.findViewById(R.id.tv_time_from);
        mTvDateFrom = (TextView) mRootView.findViewById(R.id.tv_date_from);
        mTvTimeTo = (TextView) mRootView.findViewById(R.id.tv_time_to);
        mTvDateTo = (TextView) mRootView.findViewById(R.id.tv_date_to);
        mTvCityFrom = (TextView) mRootView.findViewById(R.id.tv_city_from);
        mTvAirportFrom = (TextView) mRootView.findViewById(R.id.tv_airport_from);
        mTvCityTo = (TextView) mRootView.findViewById(R.id.tv_city_to);
        mTvAirportTo = (TextView) mRootView.findViewById(R.id.tv_airport_to);

        mContentBack = mRootView.findViewById(R.id.rl_content_back);
        mTvTimeFromBack = (TextView) mRootView.findViewById(R.id.tv_time_from_back);
        mTvDateFromBack = (TextView) mRootView.findViewById(R.id.tv_date_from_back);
        mTvTimeToBack = (TextView) mRootView.findViewById(R.id.tv_time_to_back);
        mTvDateToBack = (TextView) mRootView.findViewById(R.id.tv_date_to_back);
        mTvCityFromBack = (TextView) mRootView.findViewById(R.id.tv_city_from_back);
        mTvAirportFromBack = (TextView) mRootView.findViewById(R.id.tv_airport_from_back);
        mTvCityToBack = (TextView) mRootView.findViewById(R.id.tv_city_to_back);
        mTvAirportToBack = (TextView) mRootView.findViewById(R.id.tv_airport_to_back);

        mTvAirline = (TextView) mRootView.findViewById(R.id.tv_airline);
        mTvAirlineSecond = (TextView) mRootView.findViewById(R.id.tv_airline_second);
        mTvPassDetails = (TextView) mRootView.findViewById(R.id.tv_details);
        mLlPassengers = (LinearLayout) mRootView.findViewById(R.id.ll_passengers);
        mTvFullPrice = (TextView) mRootView.findViewById(R.id.tv_full_price);
        mTvGoToPay = (TextView) mRootView.findViewById(R.id.tv_go_to_pay);
        mEtPan = (EditText) mRootView.findViewById(R.id.et_pan);
        mEtDate = (EditText) mRootView.findViewById(R.id.et_date);
        mEtCVV = (EditText) mRootView.findViewById(R.id.et_cvv);
        mEtCardholder = (EditText) mRootView.findViewById(R.id.et_cardholder);

        mRlBookingCheck = (RelativeLayout) mRootView.findViewById(R.id.rl_booking_check);
        mRlBookingCheckSuccess = (RelativeLayout) mRootView.findViewById(R.id.rl_booking_check_success);
        mRlBookingCheckPayementSuccess = (RelativeLayout) mRootView.findViewById(R.id.rl_booking_check_payement_success);

        mLLTabs = mRootView.findViewById(R.id.ll_tabs);
        mRlTo = mRootView.findViewById(R.id.rl_to);
        mRlBack = mRootView.findViewById(R.id.rl_back);

        mToDivider = mRootView.findViewById(R.id.view_to_divider);
        mBackDivider = mRootView.findViewById(R.id.view_back_divider);
        mViewPager = (WrapContentViewPager) mRootView.findViewById(R.id.vp_dates);

        mTvFlightDeatails = (TextView) mRootView.findViewById(R.id.tv_flight_details);
        mFlightShort = mRootView.findViewById(R.id.rl_flight_short);

        mFlightDetail = mRootView.findViewById(R.id.rl_flight_detail);

        mLLTimer = (LinearLayout) mRootView.findViewById(R.id.ll_timer);
        mTvPayTime = (TextView) mRootView.findViewById(R.id.tv_pay_time);
        mTvPayMessage = (TextView) mRootView.findViewById(R.id.tv_pay_message);

        mTvTimerHours = (TextView) mRootView.findViewById(R.id.tv_timer_hours);
        mTvTimerMinutes = (TextView) mRootView.findViewById(R.id.tv_timer_minutes);
        mTvTimerSeconds = (TextView) mRootView.findViewById(R.id.tv_timer_seconds);

    }

    private void setListeners() {
        mTvPassDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches walk all inflated passenger rows. With no rows loaded, only the
                // label text changes.
                if (isDetails) {
                    mTvPassDetails.setText(getString(R.string.details));
                    for (int i = 0; i < mPassengers.size(); i++) {
                        mPassengers.get(i).findViewById(R.id.ll_details).setVisibility(View.GONE);
                    }
                } else {
                    mTvPassDetails.setText(getString(R.string.turn));
                    for (int i = 0; i < mPassengers.size(); i++) {
                        mPassengers.get(i).findViewById(R.id.ll_details).setVisibility(View.VISIBLE);
                    }
                }
                isDetails = !isDetails;
            }
        });

        mTvFlightDeatails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click swaps which of the short and detailed flight views is visible and
                // sets the matching label.
                if (isFlightDetails) {
                    mTvFlightDeatails.setText(getString(R.string.details));
                    mFlightShort.setVisibility(View.VISIBLE);
                    mFlightDetail.setVisibility(View.GONE);
                } else {
                    mTvFlightDeatails.setText(getString(R.string.turn));
                    mFlightShort.setVisibility(View.GONE);
                    mFlightDetail.setVisibility(View.VISIBLE);
                }
                isFlightDetails = !isFlightDetails;
            }
        });

        mTvGoToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before payment, a deadline that has passed blocks the request with a toast,
                // while a missing expiry lets payment go ahead. After payment, the same button
                // leaves the screen with RESULT_OK.
                if (!isPaymentSuccess) {
                    if (mBook.getExpire() != null && mBook.getExpire().getTime() <= System.currentTimeMillis()) {
                        UIManager.showToastShort(getActivity(), getString(R.string.end_pay_time_message));
                    } else {
                        payement();
                    }
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });

        // MyTextWatcher on all four fields re-evaluates the pay button and clears the error tint
        // on each edit. The PAN and date fields also get formatters that rewrite their text.
        mEtPan.addTextChangedListener(new MyTextWatcher());
        mEtDate.addTextChangedListener(new MyTextWatcher());
        mEtCVV.addTextChangedListener(new MyTextWatcher());
        mEtCardholder.addTextChangedListener(new MyTextWatcher());
        mEtPan.addTextChangedListener(new PanTextWatcherWatcher());
        mEtDate.addTextChangedListener(new DateCardTextWatcher());

        // The error tint is applied only when a field loses focus, so typing is not flagged
        // mid-entry. MyTextWatcher removes the tint once the field becomes valid.
        mEtPan.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    checkPanAndShowError();
                }

            }
        });

        mEtDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    checkDatedAndShowError();
                }

            }
        });

        mEtCVV.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    checkCvvAndShowError();
                }

            }
        });

        mEtCardholder.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    checkCardholderAndShowError();
                }

            }
        });

        // Keeps the tab dividers in step with the pager: page 0 is the outbound leg and any other
        // page is the return.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectFirstTab();
                } else {
                    selectSecondTab();
                }

                mViewPager.reMeasureCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Moving the pager fires onPageSelected, which updates the dividers.
        mRlTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
            }
        });

        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * priceDiff is the old amount minus the new one, so a positive value means cheaper. Nothing is
     * shown unless the intent allows price changes. A drop shows a dialog only above 50, so 100
     * shows one and 30 does not. Any rise shows the price-up dialog with the absolute value, so
     * -30 is shown as 30.
     */
    public void onPriceChanged(int priceDiff) {
        if (!getActivity().getIntent().getBooleanExtra("IS_PRICE_CAN_CHANGE", false)) {
            return;
        }

        if (priceDiff > 0) {
            if (priceDiff > 50) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ChangeRouteParamsDialog newFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.price_down_title), String.format(getString(R.string.price_down_description), priceDiff), R.drawable.trending_down);
                newFragment.show(ft, "dialog");
            }
        } else {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ChangeRouteParamsDialog newFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.price_up_title), String.format(getString(R.string.price_up_description), Math.abs(priceDiff)), R.drawable.trending_up);
            newFragment.show(ft, "dialog");
        }
    }

    private void setFlightParams() {
        // Segments are replaced first so that the supplier lookup and the detail pages use the
        // booked segments.
        mFlight.setSegments(mBook.getSegments());

        // The first logo comes from the first segment's provider, so the segment list must not be
        // empty.
        Provider provider = ((Segment) mBook.getSegments().get(0)).getProvider();

        if (provider != null) {
            ImageLoaderManager.displayImageWithBackground(getActivity(), String.format("http://s.airtickets.example/suppliers/%s.png", provider.getSupplier().getCode()), mIvAirlineLogo, mTvAirline, provider.getSupplier().getCode());
        }

        // A second logo appears only when the flight lists more than one supplier, and its image
        // is that second supplier's.
        ArrayList<String> allSuppliers = UIManager.getAllSuppliers(mFlight);
        if (allSuppliers.size() > 1) {
            mTvAirlineSecond.setVisibility(View.VISIBLE);
            mIvAirlineLogoSecond.setVisibility(View.VISIBLE);

            ImageLoaderManager.displayImageWithBackground(getActivity(), String.format("http://s.airtickets.example/suppliers/%s.png", allSuppliers.get(1)), mIvAirlineLogoSecond, mTvAirlineSecond, provider != null ? provider.getSupplier().getCode() : allSuppliers.get(1));
        } else {
            mTvAirlineSecond.setVisibility(View.GONE);
            mIvAirlineLogoSecond.setVisibility(View.GONE);
        }

        // The label is hidden by default and shown only for charter or lowcost types in any letter
        // case. Regular, null and other types keep it hidden.
        mLlLabel.setVisibility(View.GONE);

        if (mFlight.getType() != null && !mFlight.getType().equalsIgnoreCase("regular")) {
            if (mFlight.getType().equalsIgnoreCase("charter")) {
                mTvLabel.setText(R.string.charter);
                mLlLabel.setVisibility(View.VISIBLE);
            }

            if (mFlight.getType().equalsIgnoreCase("lowcost")) {
                mTvLabel.setText(R.string.lowcost);
                mLlLabel.setVisibility(View.VISIBLE);
            }
        }

        // %,d groups thousands by the default locale, so 12345 becomes 12,345 in an English
        // locale. The currency text is joined onto the format string.
        mTvFullPrice.setText(String.format("%,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        SimpleDateFormat fd = new SimpleDateFormat("dd.MM.yyyy");

        // Outbound times and places come from the departure of the first outbound segment and the
        // arrival of the last one.
        Segment firstToSegment = UIManager.getFirstToSegment(mBook.getSegments());
        Segment lastToSegment = UIManager.getLastToSegment(mBook.getSegments());

        mTvTimeFrom.setText(f.format(firstToSegment.getDeparture().getDate()));
        mTvAirline.setVisibility(View.GONE);

        mTvDateFrom.setText(fd.format(firstToSegment.getDeparture().getDate()));

        mTvTimeTo.setText(f.format(lastToSegment.getArrival().getDate()));
        mTvDateTo.setText(fd.format(lastToSegment.getArrival().getDate()));
        mTvCityFrom.setText(firstToSegment.getDeparture().getCity().getTitle());
        mTvAirportFrom.setText(firstToSegment.getDeparture().getAirport().getTitle());

        // The country is appended after the airport only when the response carries one.
        if (firstToSegment.getDeparture().getCountry() != null) {
            mTvAirportFrom.append(", " + firstToSegment.getDeparture().getCountry().getTitle());
        }

        mTvCityTo.setText(lastToSegment.getArrival().getCity().getTitle());
        mTvAirportTo.setText(lastToSegment.getArrival().getAirport().getTitle());

        if (lastToSegment.getArrival().getCountry() != null) {
            mTvAirportTo.append(", " + lastToSegment.getArrival().getCountry().getTitle());
        }

        // The return block uses the same first and last pattern over the back segments and is
        // hidden when there is no back transfer.
        if (UIManager.isHasBackTransfer(mBook.getSegments())) {
            mContentBack.setVisibility(View.VISIBLE);

            Segment firstBackSegment = UIManager.getFirstBackSegment(mBook.getSegments());
            Segment lastBackSegment = UIManager.getLastBackSegment(mBook.getSegments());

            mTvTimeFromBack.setText(f.format(firstBackSegment.getDeparture().getDate()));
            mTvDateFromBack.setText(fd.format(firstBackSegment.getDeparture().getDate()));

            mTvTimeToBack.setText(f.format(lastBackSegment.getArrival().getDate()));
            mTvDateToBack.setText(fd.format(lastBackSegment.getArrival().getDate()));
            mTvCityFromBack.setText(firstBackSegment.getDeparture().getCity().getTitle());
            mTvAirportFromBack.setText(firstBackSegment.getDeparture().getAirport().getTitle());

            if (firstBackSegment.getDeparture().getCountry() != null) {
                mTvAirportFromBack.append(", " + firstBackSegment.getDeparture().getCountry().getTitle());
            }

            mTvCityToBack.setText(lastBackSegment.getArrival().getCity().getTitle());
            mTvAirportToBack.setText(lastBackSegment.getArrival().getAirport().getTitle());

            if (lastBackSegment.getArrival().getCountry() != null) {
                mTvAirportToBack.append(", " + lastBackSegment.getArrival().getCountry().getTitle());
            }
        } else {
            mContentBack.setVisibility(View.GONE);
        }


        // isBack is final so the anonymous adapter can capture it for its page count.
        final boolean isBack = UIManager.isBack(mFlight);

        if (isBack) {
            mLLTabs.setVisibility(View.VISIBLE);
        } else {
            mLLTabs.setVisibility(View.GONE);
        }

        // Each page is a FlightDetailContentFragment for its position. Returning null from
        // saveState means the pager keeps no saved page state across a restore.
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return isBack ? 2 : 1;
            }

            @Override
            public Fragment getItem(int position) {
                return FlightDetailContentFragment.newInstance(position, mFlight);
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);

        // pay_sum is a format string that receives the amount, with the currency text appended.
        mTvGoToPay.setText(String.format(getString(R.string.pay_sum) + " " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
    }

    /**
     * The passenger list comes from DataManager, not the intent. A null list hides the whole
     * section, while an empty list leaves it visible with no rows.
     */
    private void setPassengers() {
        mPassengers = new ArrayList<>();
        ArrayList<Passenger> passengersArray = DataManager.getInstance(getActivity()).getPassengers();

        if (passengersArray == null) {
            mRootView.findViewById(R.id.rl_passengers).setVisibility(View.GONE);
            return;
        }

        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");

        for (int i = 0; i < passengersArray.size(); i++) {
            // Each row is inflated without a parent and then added to mLlPassengers below.
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_passenger, null);
            Passenger passenger = passengersArray.get(i);

            ((TextView) view.findViewById(R.id.tv_number)).setText("" + (i + 1));
            ((TextView) view.findViewById(R.id.tv_name)).setText(passenger.getLastName() + " " + passenger.getFirstName() + " " + passenger.getMiddleName());
            // Age in whole years is the elapsed milliseconds divided by 3.15576E10, the length of
            // a 365.25-day year, with the fraction truncated. Someone born 30.6 years ago gets 30.
            int age = (int) ((System.currentTimeMillis() - passenger.getBirthday().getTime()) / 3.15576E10);
            String type = getString(R.string.adult).toLowerCase();

            // The checks run in order so the stricter one wins: 12 and over is adult, 2 to 11 is
            // kid, and under 2 is infant.
            if (age < 12) {
                type = getString(R.string.kid).toLowerCase();
            }

            if (age < 2) {
                type = getString(R.string.infant).toLowerCase();
            }

            String years = "";

            // Under one year the age truncates to 0 and gets less_year instead of a count.
            if (age > 0) {
                years = type + ", " + age + " ";

                // The word form depends on the last digit and on the range 5 to 20. For example,
                // 21 gets year, 11 gets years, 3 and 23 get year_r, and 13, 25 and 30 get years.
                int tp = age % 10;

                if (tp == 0 || tp >= 5 || (age >= 5 && age <= 20)) {
                    years += getString(R.string.years);
                }

                if (tp == 1 && age != 11) {
                    years += getString(R.string.year);
                }

                if (tp >= 2 && tp <= 4 && (age < 5 || age > 20)) {
                    years += getString(R.string.year_r);
                }

            } else {
                years = type + ", " + getString(R.string.less_year);
            }

            ((TextView) view.findViewById(R.id.tv_age)).setText(years);
            ((TextView) view.findViewById(R.id.tv_birsday)).setText(f.format(passenger.getBirthday()));
            ((TextView) view.findViewById(R.id.tv_document_number)).setText(passenger.getDocumentNumber());

            // The expiry row is shown only for document types 1 and 3, and only when an expiry
            // date is set.
            if (passenger.getDocumentType() == 1 || passenger.getDocumentType() == 3) {

                if (passenger.getExpireDate() != null) {
                    view.findViewById(R.id.ll_expire).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_expire)).setText(f.format(passenger.getExpireDate()));
                }
            }

            mPassengers.add(view);
            mLlPassengers.addView(view);
        }
    }

    /**
     * Every call increments mRequestsCnt, including one made offline. Status checks after payment
     * also show a progress dialog. The response returns through actionAfterResponse.
     */
    private void book_info(boolean isStatusRequest) {
        mRequestsCnt++;

        if (UIManager.isInternetConnected(getActivity())) {
            if (isStatusRequest) {
                showProgressDialog(getString(R.string.check_payement_status));
            }
            RequestManager.getWithOkHttp(getActivity(), BookingDetailsFragment.this, Urls.BOOK_INFO + getBookInfoParams(), false);
        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    /**
     * Identifies the order by billing number and sig, and adds the flight's hit token.
     */
    private String getBookInfoParams() {
        String urlParams = "";
        urlParams = urlParams + "billing_number=" + mBook.getOrder().getBillingNumber();
        urlParams = urlParams + "&sig=" + mBook.getOrder().getSig();
        urlParams = urlParams + "&hit_token=" + mFlight.getHitToken();

        return urlParams;
    }

    @Override
    public void actionAfterResponse(String response, String url) {
        LogManager.log(url + " " + response);
        ParseManager.parse((IRequestDone) this, url, response, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {

        // Responses can arrive after the fragment is detached, and both checks drop them in that
        // case.
        if (getActivity() == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // BOOK_INFO responses are split by the timer marker. Regular polls drive booking and
        // payment state, while background timer responses refresh expiry, price and settled
        // payment status.
        if (url.contains(Urls.BOOK_INFO)) {
            Book book = (Book) object;

            if (!url.contains("timer")) {

                LogManager.log("AMOUNT IS " + book.getOrder().getPrice().getAmount() + " " + mBook.getOrder().getPrice().getAmount());
                int amountOld;
                int amountNew;

                // Base amounts are compared when both are positive; otherwise the amounts without
                // upsells are compared. For example, an old base of 10000 and a new base of 9900
                // give priceDiff 100, a drop notice.
                if (mBook.getOrder().getPrice().getAmountBase() <= 0 || book.getOrder().getPrice().getAmountBase() <= 0) {
                    amountOld = mBook.getOrder().getPrice().getAmountWithoutUpsells();
                    amountNew = book.getOrder().getPrice().getAmountWithoutUpsells();
                } else {
                    amountOld = mBook.getOrder().getPrice().getAmountBase();
                    amountNew = book.getOrder().getPrice().getAmountBase();
                }

                int priceDiff = amountOld - amountNew;

                if (priceDiff != 0) {
                    onPriceChanged(priceDiff);
                    mBook.getOrder().setPriceRUB(book.getOrder().getPriceRUB());
                    mTvFullPrice.setText(String.format("%,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
                    mTvGoToPay.setText(String.format(getString(R.string.pay_sum) + " " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
                } else {
                    // Only when the price is unchanged: new baggage terms replace the stored
                    // segments, the user is told, and setFlightParams rebuilds the flight views
                    // from them.
                    if (UIManager.isBaggageChange(book.getSegments(), mBook.getSegments())) {
                        mBook.setSegments(book.getSegments());
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ChangeRouteParamsDialog newFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.baggage_title), getString(R.string.baggage_desription), R.drawable.briefcase);
                        newFragment.show(ft, "dialog");
                        setFlightParams();
                    }
                }
                // The stored price is refreshed from every response, whether or not it changed,
                // and both price labels are redrawn.
                mBook.getOrder().setPriceRUB(book.getOrder().getPriceRUB());
                mTvFullPrice.setText(String.format("%,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
                mTvGoToPay.setText(String.format(getString(R.string.pay_sum) + " " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));

                // Once booked, the status is read as a payment result: Paid or Ticketed is
                // success, Cancelled is failure, and Booked is not yet settled.
                if (isBooked) {

                    if (book.getOrder().getStatus().getSig().equalsIgnoreCase("Paid") || book.getOrder().getStatus().getSig().equalsIgnoreCase("Ticketed")) {
                        hideProgressDialog();
                        showPayementSuccessDialog();
                    }

                    if (book.getOrder().getStatus().getSig().equalsIgnoreCase("Cancelled")) {
                        hideProgressDialog();
                        showPayementErrorDialog();
                    }

                    if (book.getOrder().getStatus().getSig().equalsIgnoreCase("Booked")) {
                        // A Booked status is retried up to 3 times at 5-second intervals, and the
                        // fourth Booked response counts as failure. mStatusCnt is reset when
                        // Web3DSActivity opens, so each payment attempt gets its own retries.
                        if (++mStatusCnt <= 3) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    book_info(true);
                                }
                            }, 5000);
                        } else {
                            hideProgressDialog();
                            showPayementErrorDialog();
                        }
                    }

                } else {

                    // If the order turns out to be already paid before booking is confirmed, the
                    // background refresh stops. onDialogClosed, with isPaymentSuccess set, then
                    // switches straight to the success panel.
                    if (book.getOrder().getStatus().getSig().equalsIgnoreCase("Paid") || book.getOrder().getStatus().getSig().equalsIgnoreCase("Ticketed")) {
                        isPaymentSuccess = true;
                        if (mBookInfoTimer != null) {
                            mBookInfoTimer.cancel(); //отключаем таймер
                        }
                        mRlBookingCheck.setVisibility(View.GONE);
                        onDialogClosed();
                        mTvGoToPay.setVisibility(View.GONE);
                    } else if (book.getOrder().getStatus().getSig().equalsIgnoreCase("Booked")) {
                        // Status Booked with isBooked() true on the response confirms the booking
                        // and lets a valid card enable payment. Otherwise the poll repeats every 5
                        // seconds until mRequestsCnt reaches 10.
                        if (book.isBooked()) {
                            hideProgressDialog();
                            mRlBookingCheck.setVisibility(View.GONE);
                            mRlBookingCheckSuccess.setVisibility(View.VISIBLE);
                            isBooked = true;
                            isCanGoNext();
                        } else {
                            if (mRequestsCnt >= 10) {
                                hideProgressDialog();
                                showBookingErrorDialog();
                            } else {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        book_info(false);
                                    }
                                }, 5000);
                            }
                        }
                    } else {
                        // Any other status during booking, Cancelled included, shows the booking
                        // error dialog at once.
                        showBookingErrorDialog();
                    }
                }

                // The response's expiry replaces the stored one only when present, and the
                // countdown restarts so it reads the new value.
                if (book.getExpire() != null) {
                    mBook.setExpire(book.getExpire());
                }

                initTimer();
            } else {
                // The background branch refreshes the deadline first, so the countdown is current
                // before any dialog appears.
                if (book.getExpire() != null) {
                    mBook.setExpire(book.getExpire());
                }

                initTimer();

                // A timer response can also end the flow: Paid or Ticketed shows the success
                // dialog, and Cancelled shows the payment error dialog.
                if (book.getOrder().getStatus().getSig().equalsIgnoreCase("Paid") || book.getOrder().getStatus().getSig().equalsIgnoreCase("Ticketed")) {
                    hideProgressDialog();
                    showPayementSuccessDialog();
                }

                if (book.getOrder().getStatus().getSig().equalsIgnoreCase("Cancelled")) {
                    hideProgressDialog();
                    showPayementErrorDialog();
                }

                int amountOld;
                int amountNew;

                if (mBook.getOrder().getPrice().getAmountBase() <= 0 || book.getOrder().getPrice().getAmountBase() <= 0) {
                    amountOld = mBook.getOrder().getPrice().getAmountWithoutUpsells();
                    amountNew = book.getOrder().getPrice().getAmountWithoutUpsells();
                } else {
                    amountOld = mBook.getOrder().getPrice().getAmountBase();
                    amountNew = book.getOrder().getPrice().getAmountBase();
                }

                int priceDiff = amountOld - amountNew;

                if (priceDiff != 0) {
                    onPriceChanged(priceDiff);
                    mBook.getOrder().setPriceRUB(book.getOrder().getPriceRUB());
                    mTvFullPrice.setText(String.format("%,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
                    mTvGoToPay.setText(String.format(getString(R.string.pay_sum) + " " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
                } else {
                    if (UIManager.isBaggageChange(book.getSegments(), mBook.getSegments())) {
                        mBook.setSegments(book.getSegments());
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ChangeRouteParamsDialog newFragment = ChangeRouteParamsDialog.newInstance(getString(R.string.baggage_title), getString(R.string.baggage_desription), R.drawable.briefcase);
                        newFragment.show(ft, "dialog");
                        setFlightParams();
                    }
                }
                mBook.getOrder().setPriceRUB(book.getOrder().getPriceRUB());
                mTvFullPrice.setText(String.format("%,d " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
                mTvGoToPay.setText(String.format(getString(R.string.pay_sum) + " " + UIManager.getValuteString(getActivity()), mBook.getOrder().getPrice().getAmount()));
            }

            // Merchant data is copied only when the response names a merchant. An empty field
            // therefore keeps the earlier merchant data that getPayementParams sends.
            if (book != null && mBook != null && book.getOrder() != null && mBook.getOrder() != null && !TextUtils.isEmpty(book.getOrder().getMerchant())) {
                mBook.getOrder().setMerchants(book.getOrder().getMerchants());
            }
        }

        // For the payment response, the background refresh stops and the returned string becomes
        // the redirect URL opened in Web3DSActivity.
        if (url.contains(Urls.PAY)) {

            if (mBookInfoTimer != null) {
                mBookInfoTimer.cancel(); //отключаем таймер
            }

            hideProgressDialog();
            mRedirectUrl = ((UniversalObject) object).getString();

            startWeb3DSActivity();

        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> rObjects, String url) {
    }

    @Override
    public void actionOnFail(int errorCode, final String url) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                hideProgressDialog();

                if (getActivity() == null) {
                    return;
                }

                if (url.contains(Urls.PAY)) {
                    showPayementErrorDialog();
                }

                if (url.contains(Urls.BOOK_INFO)) {

                    if (isBooked) {
                        UIManager.showInfoDialog((AppCompatActivity) getActivity(), getString(R.string.error), getString(R.string.error_check_payement_status));
                    } else {

                        if (mRequestsCnt >= 10) {
                            hideProgressDialog();
                            showBookingErrorDialog();
                        } else {
                            // This Handler is created on the UI thread, so the delayed retry runs
                            // there, and the detach check is repeated when the delay ends.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            book_info(false);
                                        }
                                    });
                                }
                            }, 5000);
                        }
                    }

                }
            }
        });
    }

    /**
     * isPaymentSuccess is cleared so that closing this dialog, which calls onDialogClosed,
     * finishes the activity.
     */
    private void showBookingErrorDialog() {
        try {
            isPaymentSuccess = false;

            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                BookingErrorDialog newFragment = new BookingErrorDialog();
                newFragment.setListener(BookingDetailsFragment.this);
                newFragment.show(ft, "dialog");
            }

        } catch (IllegalStateException e) {
            // show throws IllegalStateException after state is saved, so the dialog is deferred to
            // onStart.
            isShowBookingErrorDialog = true;
        }
    }

    @Override
    public void onDialogClosed() {
        if (mTimer != null) {
            mTimer.cancel(); //отключаем таймер
        }

        if (isPaymentSuccess) {
            mRlBookingCheckSuccess.setVisibility(View.GONE);
            mRootView.findViewById(R.id.ll_card).setVisibility(View.GONE);
            mRlBookingCheckPayementSuccess.setVisibility(View.VISIBLE);
            mLLTimer.setVisibility(View.GONE);
            mTvPayMessage.setVisibility(View.GONE);
            mTvGoToPay.setText(R.string.find_new_flight);
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Needs at least 16 characters after UIManager.getNumber. Doubling is counted from the right. For a
     * 16-digit number this doubles every second digit counting from the right, starting with the
     * second-to-last. For example, 4111 1111 1111 1111 gives 8 + 7×2 from the doubled digits plus
     * 8 from the others, for a sum of 30, which is valid.
     */
    public boolean luhn(String cardNumber) {

        // Only the text returned by UIManager.getNumber is checked, with each character's numeric
        // value added to the sum.
        String number = UIManager.getNumber(cardNumber);

        // Anything shorter than 16 characters, empty input included, fails before the checksum.
        // Longer input, such as 19 digits, still goes through the sum.
        if (number.length() < 16) {
            return false;
        }

        int sum = 0;
        // The parity of length - i counts positions from the right. With 16 digits, i = 0 gives 16
        // and is doubled, while i = 15 gives 1 and is not. A doubled 7 becomes 14 - 9 = 5.
        for (int i = 0; i < number.length(); i++) {

            // Get the next digit.
            int digit = Character.getNumericValue(number.charAt(i));

            // Every second digit from the right, starting with the second-to-last, is multiplied by two.
            if ((number.length() - i) % 2 == 0) {
                digit *= 2;
                // If the result is two digits, subtract 9 (same as summing its digits).
                if (digit > 9) {
                    digit -= 9;
                }
            }

            // Add the calculated digit to the sum.
            sum += digit;
        }

        // If the total mod 10 equals 0, the number is valid.
        return sum % 10 == 0;
    }

    /**
     * All four checks must pass, and && stops at the first failure.
     */
    private boolean isCardValid() {
        return isPanValid() && isDateValid() && isCardHolderValid() && isCvvValid();
    }

    /**
     * Only luhn decides, which covers both minimum length and checksum.
     */
    private boolean isPanValid() {
        return luhn(mEtPan.getText().toString());
    }

    /**
     * Expects exactly MM/YY, the form DateCardTextWatcher produces. For example, 07/25 reads as
     * month 7 of 2025. A card stays valid through its whole expiry month, and a month outside 1 to
     * 12 or an earlier year fails.
     */
    private boolean isDateValid() {
        String date = mEtDate.getText().toString();

        if (date.length() != 5) {
            return false;
        }

        // Characters 0 to 1 are the month and 3 to 4 are the year. The middle character is not
        // checked.
        int y = Integer.parseInt("20" + date.substring(3));
        int m = Integer.parseInt(date.substring(0, 2));

        if (m < 1 || m > 12) {
            return false;
        }

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;

        if (y < year) {
            return false;
        } else {
            if (y > year) {
                return true;
            } else {
                if (m >= month) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Exactly three characters after UIManager.getNumber pass, and any other length fails.
     */
    private boolean isCvvValid() {
        String cvv = UIManager.getNumber(mEtCVV.getText().toString());
        return cvv.length() == 3;
    }

    /**
     * Any non-empty text passes, spaces alone included.
     */
    private boolean isCardHolderValid() {
        return mEtCardholder.getText().length() > 0;
    }

    /**
     * The field background is tinted red; MyTextWatcher later tints it grey once the value passes.
     */
    private void checkPanAndShowError() {
        if (!isPanValid()) {
            mEtPan.getBackground().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkDatedAndShowError() {
        if (!isDateValid()) {
            mEtDate.getBackground().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkCvvAndShowError() {
        if (!isCvvValid()) {
            mEtCVV.getBackground().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        }
    }

    private void checkCardholderAndShowError() {
        if (!isCardHolderValid()) {
            mEtCardholder.getBackground().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Tints every invalid card field at once.
     */
    private void checkCardAndShowError() {
        checkPanAndShowError();
        checkDatedAndShowError();
        checkCvvAndShowError();
        checkCardholderAndShowError();
    }

    /**
     * Shows progress, logs the analytics event and posts the card data. The response arrives in
     * actionAfterParse under Urls.PAY, or in actionOnFail.
     */
    public void payement() {
        if (UIManager.isInternetConnected(getActivity())) {
            showProgressDialog(getString(R.string.pay_ticket));
            AnalyticsManager.logEvent(getActivity(), "avia_payment_button_click", new HashMap<>());
            RequestManager.postWithOkHttp(getActivity(), BookingDetailsFragment.this, Urls.PAY, getPayementParams(), false);

        } else {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        }
    }

    /**
     * The pay button needs both a valid card and a confirmed booking. When disabled, its text is
     * white with reduced alpha.
     */
    private void isCanGoNext() {
        if (isCardValid() && isBooked) {
            mTvGoToPay.setEnabled(true);
            mTvGoToPay.setTextColor(0xFFFFFFFF);
        } else {
            mTvGoToPay.setEnabled(false);
            mTvGoToPay.setTextColor(0x4CFFFFFF);
        }
    }

    /**
     * An expiry of 07/25 is parsed as 01.07.2025 and written back as year 2025 and month 07. If
     * parsing fails, the current date's year and month are sent. The holder name is URL-encoded
     * with the platform default charset, and the hit token is added only when non-empty.
     */
    private String getPayementParams() {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");

        SimpleDateFormat fMonth = new SimpleDateFormat("MM");
        SimpleDateFormat fYear = new SimpleDateFormat("yyyy");
        Date expiredDate = new Date();
        try {
            // substring needs at least four characters. The pay button is enabled only after
            // isDateValid has accepted a five-character date.
            expiredDate = f.parse("01." + mEtDate.getText().toString().substring(0, 2) + ".20" + mEtDate.getText().toString().substring(3));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String urlParams = "";
        urlParams = urlParams + "billing_number=" + mBook.getOrder().getBillingNumber();
        urlParams = urlParams + "&sig=" + mBook.getOrder().getSig();
        urlParams = urlParams + "&merchant=" + mBook.getOrder().getMerchant();
        urlParams = urlParams + "&card[number]=" + UIManager.getNumber(mEtPan.getText().toString());
        urlParams = urlParams + "&card[cvv]=" + UIManager.getNumber(mEtCVV.getText().toString());
        urlParams = urlParams + "&card[holder]=" + URLEncoder.encode(mEtCardholder.getText().toString());
        urlParams = urlParams + "&card[expire][year]=" + fYear.format(expiredDate);
        urlParams = urlParams + "&card[expire][month]=" + fMonth.format(expiredDate);

        if(!TextUtils.isEmpty(mFlight.getHitToken())) {
            urlParams = urlParams + "&hit_token=" + mFlight.getHitToken();
        }

        return urlParams;
    }

    /**
     * Shows at most one progress dialog. The flag is set before showing, so it stays set even if
     * show throws, until hideProgressDialog clears it.
     */
    private void showProgressDialog(String title) {
        try {

            if (getActivity() != null && !isProgressShow) {
                isProgressShow = true;
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                mProgressDialog = ProgressCheckoutDialog.newInstance(title);
                mProgressDialog.show(ft, "dialog");
            }
        } catch (IllegalStateException e) {

        }
    }

    /**
     * The flag is cleared first so a later dialog can be shown. dismissAllowingStateLoss also
     * works after state has been saved.
     */
    private void hideProgressDialog() {
        isProgressShow = false;

        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    private void showPayementErrorDialog() {
        try {
            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // The dialog gets the billing number as text, and setFragment links it back to
                // this fragment.
                PayementErrorDialog newFragment = PayementErrorDialog.newInstance(mBook.getOrder().getBillingNumber() + "");
                newFragment.setFragment(BookingDetailsFragment.this);
                newFragment.show(ft, "dialog");
            }
        } catch (IllegalStateException e) {
            isShowPayementErrorDialog = true;
        }
    }

    /**
     * isPaymentSuccess is set before showing, so the dialog's close path leads to the success
     * panel. Departure reminders are scheduled even if the dialog could not be shown.
     */
    private void showPayementSuccessDialog() {
        try {
            isPaymentSuccess = true;

            if (getActivity() != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                PayementSuccessDialog newFragment = PayementSuccessDialog.newInstance(mBook.getOrder().getBillingNumber() + "");
                newFragment.setFragment(BookingDetailsFragment.this);
                newFragment.show(ft, "dialog");
            }
        } catch (IllegalStateException e) {
        }

        planNotification(mBook);
    }

    /**
     * Lets holders of this fragment ask whether payment has succeeded.
     */
    public boolean isPaymentSuccess() {
        return isPaymentSuccess;
    }

    /**
     * Resets mStatusCnt so the status checks after this attempt get their own three retries. The
     * result returns to onActivityResult with request code 0.
     */
    private void startWeb3DSActivity() {
        mStatusCnt = 0;

        Intent webIntent = new Intent(getActivity(), Web3DSActivity.class);
        webIntent.putExtra("URL", mRedirectUrl);
        webIntent.putExtra("SIG", mBook.getOrder().getSig());
        webIntent.putExtra("BILLING_NUMBER", "" + mBook.getOrder().getBillingNumber());
        startActivityForResult(webIntent, 0);
    }

    /**
     * The visible divider marks the selected tab, the outbound one here.
     */
    private void selectFirstTab() {

        mBackDivider.setVisibility(View.GONE);
        mToDivider.setVisibility(View.VISIBLE);
    }

    private void selectSecondTab() {
        mBackDivider.setVisibility(View.VISIBLE);
        mToDivider.setVisibility(View.GONE);
    }

    /**
     * Inserts a space before every fifth character so the number reads in groups of four. For
     * example, typing a fifth digit turns 41111 into 4111 1. At most three spaces are inserted,
     * because another needs the text to split into three parts or fewer. setText re-enters this
     * watcher at a length that is not a multiple of 5, so it stops there.
     */
    public class PanTextWatcherWatcher implements TextWatcher {
        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // A space already stands at the separator position
            if (s.length() > 0 && (s.length() % 5) == 0) {
                // A space already at a multiple-of-5 length means the grouping is in place, so
                // nothing changes.
                final char c = s.charAt(s.length() - 1);
                if (space == c) {
                    return;
                }
            }
            // Insert char where needed.
            if (s.length() > 0 && (s.length() % 5) == 0) {
                char c = s.charAt(s.length() - 1);
                // Only if its a digit where there should be a space we insert a space
                if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 3) {
                    String next = s.toString();
                    next = next.substring(0, s.length() - 1) + String.valueOf(space) + next.substring(s.length() - 1);
                    mEtPan.setText(next);
                    mEtPan.setSelection(next.length());
                }
            }
        }
    }

    /**
     * Rewrites the expiry as digits separated by slashes, but only while the text grows. Deleting
     * the slash is therefore not undone.
     */
    public class DateCardTextWatcher implements TextWatcher {

        /**
         * Text length before the edit, used to tell growth from deletion.
         */
        private int mTextSize;

        public DateCardTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mTextSize = mEtDate.getText().toString().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Typing 0 then 7 grows the text from 1 to 2 and setText makes it 07/. The nested call
            // sees 2 to 3 and writes the same 07/ again. The third pass sees no growth and stops.
            if (mTextSize < mEtDate.getText().toString().length()) {
                String datePan = mEtDate.getText().toString().replaceAll("\\D+", "");
                if (datePan.length() > 4) {
                    // Two digits already get a trailing slash, so "07" becomes "07/" and "072"
                    // becomes "07/2". More than four digits are split two / two / rest.
                    datePan = datePan.substring(0, 2) + "/" + datePan.substring(2, 4) + "/" + datePan.substring(4);
                } else if (datePan.length() > 1) {
                    datePan = datePan.substring(0, 2) + "/" + datePan.substring(2);
                }

                mEtDate.setText(datePan);
                // Puts the cursor at the end after each rewrite.
                mEtDate.setSelection(mEtDate.getText().toString().length());
            }
        }
    }

    /**
     * Runs on every edit in any card field. It re-checks all four fields, not only the edited one.
     */
    public class MyTextWatcher implements TextWatcher {
        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The pay button state follows each keystroke, so it enables as soon as the last field
            // becomes valid while booked.
            isCanGoNext();

            if (isPanValid()) {
                mEtPan.getBackground().setColorFilter(0x66666666, PorterDuff.Mode.SRC_IN);
            }

            if (isDateValid()) {
                mEtDate.getBackground().setColorFilter(0x66666666, PorterDuff.Mode.SRC_IN);
            }

            if (isCvvValid()) {
                mEtCVV.getBackground().setColorFilter(0x66666666, PorterDuff.Mode.SRC_IN);
            }

            if (isCardHolderValid()) {
                mEtCardholder.getBackground().setColorFilter(0x66666666, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Builds one notification and schedules it up to four times: one day and three hours before
     * the first segment's departure, and the same offsets before the first return segment when
     * there is one. Only times still in the future are set. Tapping the notification opens
     * SplashActivity.
     */
    private void planNotification(Book book) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.ak_copy)
                        .setContentTitle("Flightbook")
                        .setContentText(getString(R.string.push_text))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.push_text)))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND);


        // FLAG_IMMUTABLE keeps the tap intent from being changed by whoever receives the
        // notification.
        Intent resultIntent = new Intent(getActivity(), SplashActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);

        String channelId = "com.cyletro.app.cnannel_id";
        mBuilder.setChannelId(channelId);

        // Reminders one day and three hours before departure
        Date date = new Date(((Segment) book.getSegments().get(0)).getDeparture().getDate().getTime() - 24 * 60 * 60 * 1000);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and 3 * 60 * 60 * 1000 is 10,800,000 ms,
        // three hours. For a departure at 18:00, the alarms fall at 18:00 the day before and at
        // 15:00 the same day.
        Date date2 = new Date(((Segment) book.getSegments().get(0)).getDeparture().getDate().getTime() - 3 * 60 * 60 * 1000);

        // All scheduled alarms carry this same broadcast, with notification id 1, for
        // NotificationPublisher.
        Intent notificationIntent = new Intent(getActivity(), NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());
        // Each alarm needs its own request code (NotificationPublisher.requestCode). PendingIntents with
        // the same code and an equal Intent are the same object, whatever the extras, so one alarm
        // would replace another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 1), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 2), notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // RTC_WAKEUP uses wall-clock time and may wake the device, though the system can deliver
        // set alarms later than asked.
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // Times already past are skipped, so a departure less than three hours away gets no
        // reminder.
        if (date.getTime() > System.currentTimeMillis()) {
            am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
        }

        if (date2.getTime() > System.currentTimeMillis()) {
            am.set(AlarmManager.RTC_WAKEUP, date2.getTime(), pendingIntent2);
        }

        // getFirstBackSegment is null-checked here; in setFlightParams, isHasBackTransfer guards
        // its use instead.
        Segment firstSegment = UIManager.getFirstBackSegment(book.getSegments());

        if (firstSegment != null) {
            Date date3 = new Date(firstSegment.getDeparture().getDate().getTime() - 24 * 60 * 60 * 1000);
            Date date4 = new Date(firstSegment.getDeparture().getDate().getTime() - 3 * 60 * 60 * 1000);

            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 3), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pendingIntent4 = PendingIntent.getBroadcast(getActivity(), NotificationPublisher.requestCode(book.getOrder().getId(), 4), notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            if (date3.getTime() > System.currentTimeMillis()) {
                am.set(AlarmManager.RTC_WAKEUP, date3.getTime(), pendingIntent3);
            }

            if (date4.getTime() > System.currentTimeMillis()) {
                am.set(AlarmManager.RTC_WAKEUP, date4.getTime(), pendingIntent4);
            }
        }
    }

    /**
     * Exposes the stored payment deadline, which may be null.
     */
    public Date getExpire() {
        return mBook.getExpire();
    }
}
