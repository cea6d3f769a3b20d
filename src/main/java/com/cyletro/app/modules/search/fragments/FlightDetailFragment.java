/*
 * Shows one flight's details as one page, or two when UIManager.isBack reports a return leg, and
 * leads to booking. The flight and a TYPE value come from the host intent. With TYPE 1 an alert is
 * shown and the button becomes a confirm that just finishes the screen; any other TYPE opens
 * BookingActivity for a result. A RESULT_OK from booking is passed on to this activity's caller
 * before finishing. On creation it requests a hit token for the flight id; the IRequestDone
 * callbacks parse the reply and store the token on mFlight, the object later put into the booking
 * intent.
 */
package com.cyletro.app.modules.search.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.BookingActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

public class FlightDetailFragment extends Fragment implements IRequestDone {
    private View mRootView;
    private View mLLTabs;
    private ViewPager mViewPager;
    private TextView mTvSelect;
    private View mRlTo;
    private View mRlBack;
    private View mToDivider;
    private View mBackDivider;
    private FragmentStatePagerAdapter mAdapter;
    private Flight mFlight;
    private boolean isBack;
    private ArrayList<Passenger> mPassengers;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_flight_detail, container, false);
        // The intent extras must be present, since getExtras is dereferenced directly.
        mFlight = getActivity().getIntent().getExtras().getParcelable("FLIGHT");
        isBack = UIManager.isBack(mFlight);
        // getInt returns 0 when TYPE is absent, which selects the booking path.
        mType = getActivity().getIntent().getExtras().getInt("TYPE");
        initViews();
        setListeners();
        setViews();
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        // Runs last, once the views exist; its response only updates mFlight.
        getHitToken();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the booking activity sets RESULT_OK on this activity and closes it,
        // so the result reaches this screen's caller.
        if (resultCode == getActivity().RESULT_OK) {
            LogManager.log("SET RESULT 1");
            getActivity().setResult(getActivity().RESULT_OK);
            getActivity().finish();
        }
    }

    private void initViews() {
        mLLTabs = mRootView.findViewById(R.id.ll_tabs);
        mRlTo = mRootView.findViewById(R.id.rl_to);
        mRlBack = mRootView.findViewById(R.id.rl_back);
        mToDivider = mRootView.findViewById(R.id.view_to_divider);
        mBackDivider = mRootView.findViewById(R.id.view_back_divider);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_dates);
        mTvSelect = (TextView) mRootView.findViewById(R.id.tv_select);
    }

    private void setListeners() {
        // Swipes move the divider under the matching tab: page 0 selects the first tab and any
        // other page the second.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectFirstTab();
                }
                else {
                    selectSecondTab();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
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
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType != 1) {
                    Intent intent = new Intent(getActivity(), BookingActivity.class);
                    intent.putExtra("FLIGHT", mFlight);
                    // The CRITERIA extra is forwarded unchanged from this screen's own intent.
                    intent.putExtra("CRITERIA", (Parcelable) getActivity().getIntent().getExtras().getParcelable("CRITERIA"));
                    startActivityForResult(intent, 0);
                } else {
                        getActivity().finish();
                }
            }
        });
    }

    private void setViews() {
        if (mType == 1) {
            mRootView.findViewById(R.id.tv_alert).setVisibility(View.VISIBLE);
            mTvSelect.setText(R.string.confirm);
        }
        if (isBack) {
            mLLTabs.setVisibility(View.VISIBLE);
        } else {
            mLLTabs.setVisibility(View.GONE);
        }
        // Pages are created on demand with only their position. Each content page then reads the
        // flight from this activity's intent, so both pages show the same flight.
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return isBack ? 2 : 1;
            }

            @Override
            public Fragment getItem(int position) {
                return FlightDetailContentFragment.newInstance(position);
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Starts on the outbound page.
        mViewPager.setCurrentItem(0);
    }

    private void selectFirstTab() {
        mBackDivider.setVisibility(View.INVISIBLE);
        mToDivider.setVisibility(View.VISIBLE);
    }

    private void selectSecondTab() {
        mBackDivider.setVisibility(View.VISIBLE);
        mToDivider.setVisibility(View.INVISIBLE);
    }

    /**
     * URL-encodes the flight id into the tid parameter appended to Urls.GET_HIT_TOKEN. The false
     * flag is passed through to RequestManager unchanged.
     */
    private void getHitToken() {
        RequestManager.getWithOkHttp(getActivity(), this, Urls.GET_HIT_TOKEN
                +"tid=" + URLEncoder.encode(mFlight.getId()), false);
    }

    @Override
    public void actionAfterResponse(String requestUrl, String result) {
        LogManager.log(requestUrl);
        // Passes the raw response text to ParseManager. Parsed results arrive through the
        // actionAfterParse methods below.
        ParseManager.parse(this, result, requestUrl, false);
    }

    @Override
    public void actionAfterParse(BaseObject object, String parseTag) {
        // Only a UniversalObject result is used; its string becomes the flight's hit token.
        if (object instanceof UniversalObject) {
            mFlight.setHitToken(((UniversalObject)object).getString());
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String parseTag) {
    }

    /**
     * A failed request leaves the hit token unset.
     */
    @Override
    public void actionOnFail(int errorCode, String parseTag) {

    }
}
