/*
 * Renders one direction of a flight: a title from the first departure city to the last arrival
 * city, one card per segment with transfer details between cards, and a total travel line with a
 * transfer count. The position argument picks the direction; it is passed with the flight to
 * UIManager.getSegmentsWithDirection to get the segment list, and 1 turns the aircraft icon
 * around. The flight comes from the fragment arguments or, when absent, from the host activity's
 * intent extras under FLIGHT. onCreateView resolves the flight and the segments before initViews
 * and setViews, which depend on both.
 */
package com.cyletro.app.modules.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Provider;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.managers.ImageLoaderManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FlightDetailContentFragment extends Fragment {
    private int mPosition;
    private View mRootView;
    private TextView mTvDirection;
    private TextView mTvTime;
    private LinearLayout mLLFlightContainer;
    private ArrayList<Segment> mSegments;
    private Flight mFlight;

    /**
     * Variant without a flight; onCreateView then falls back to the activity intent for it.
     */
    public static FlightDetailContentFragment newInstance(int position) {
        FlightDetailContentFragment f = new FlightDetailContentFragment();
        final Bundle args = new Bundle();
        args.putInt("POSITION", position);
        f.setArguments(args);
        return f;
    }

    public static FlightDetailContentFragment newInstance(int position, Flight flight) {
        FlightDetailContentFragment f = new FlightDetailContentFragment();
        final Bundle args = new Bundle();
        args.putInt("POSITION", position);
        args.putParcelable("FLIGHT", flight);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, so instances must come from one of the newInstance
        // factories.
        mPosition = getArguments().getInt("POSITION");
        // Null when the one-argument factory was used; it is resolved later in onCreateView.
        mFlight =  getArguments().getParcelable("FLIGHT");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_flight_detail_content, container, false);
        // Position 1 is the return direction, so the aircraft icon is rotated 180 degrees to point
        // the other way.
        if (mPosition == 1) {
            mRootView.findViewById(R.id.iv_aircraft).setRotation(180);
        }
        if (mFlight == null) {
            mFlight = getActivity().getIntent().getExtras().getParcelable("FLIGHT");

        }
        mSegments = UIManager.getSegmentsWithDirection(mFlight, mPosition);
        initViews();
        setViews();
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        return mRootView;
    }

    private void initViews() {
        mTvDirection = (TextView) mRootView.findViewById(R.id.tv_direction);
        mTvTime = (TextView) mRootView.findViewById(R.id.tv_time);
        mLLFlightContainer = (LinearLayout) mRootView.findViewById(R.id.ll_flight_container);
    }

    private void setViews() {
        // Assumes at least one segment; the title spans the first departure city to the last
        // arrival city. For example, segments A→B and B→C give "A - C".
        mTvDirection.setText(mSegments.get(0).getDeparture().getCity().getTitle()
                + " - " + mSegments.get(mSegments.size() - 1).getArrival().getCity().getTitle());
        addTransferViews();
        // Splits the total minutes into days, hours and minutes. For example, 1590 minutes gives
        // 26 hours, which becomes 1 day, 2 hours and 30 minutes.
        int allTime = getTime();
        int allHours = allTime / 60;
        int allDays = allHours / 24;
        allHours = allHours % 24;
        int allMinutes = allTime % 60;
        // The day-based format is used only once a full day is reached; shorter totals show hours
        // and minutes only.
        if (allDays > 0) {
            mTvTime.setText(String.format(getString(R.string.in_way_d_h_m),
                allDays, allHours, allMinutes));
        }
        else {
            mTvTime.setText(String.format(getString(R.string.in_way_h_m),
                    allHours, allMinutes));
        }
        mTvTime.append(" ");
        // The transfer count is the segment count minus one, so three segments report two
        // transfers and a single segment shows the no-transfer text.
        if (mSegments.size() > 1) {
            mTvTime.append(UIManager.getTransfersText(mSegments.size() - 1, getActivity()));
        }
        else {
            mTvTime.append(getString(R.string.without_transfers));
        }
    }

    private void addTransferViews() {
        // Clearing first stops repeated calls from stacking duplicate cards.
        mLLFlightContainer.removeAllViews();
        for (int i = 0; i < mSegments.size(); i++) {
            Segment segment = mSegments.get(i);
            // Inflated without a parent; the card is attached by addView at the end of the loop.
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_flight, null);
            Provider provider = segment.getProvider();
            // The logo and the airline label are filled only when a provider exists; otherwise the
            // card keeps its layout defaults.
            if (provider != null) {
                ImageLoaderManager.displayImageWithBackground(getActivity(),
                        String.format("http://s.airline-logos.example/suppliers/%s.png", provider.getSupplier().getCode()),
                        (ImageView)view.findViewById(R.id.iv_airline),
                        (TextView)view.findViewById(R.id.tv_airline), provider.getSupplier().getCode());
            }
            ((TextView)view.findViewById(R.id.tv_flight_number)).setText(segment.getCarrier().getCode()  + "-" +
                    segment.getFlightNumber());
            // Time is 24-hour HH:mm and the date is day.month.year. Both use the device's default
            // locale and time zone.
            SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
            SimpleDateFormat formatterDate = new SimpleDateFormat("dd.MM.yyyy");
            ((TextView)view.findViewById(R.id.tv_time_from)).setText(formatterTime
                    .format(segment.getDeparture().getDate()));
            ((TextView)view.findViewById(R.id.tv_date_from)).setText(formatterDate
                    .format(segment.getDeparture().getDate()));
            ((TextView)view.findViewById(R.id.tv_time_to)).setText(formatterTime
                    .format(segment.getArrival().getDate()));
            ((TextView)view.findViewById(R.id.tv_date_to)).setText(formatterDate
                    .format(segment.getArrival().getDate()));
            ((TextView)view.findViewById(R.id.tv_city_from)).setText(segment.getDeparture()
                    .getAirport().getTitle());
            ((TextView)view.findViewById(R.id.tv_airport_from)).setText(segment.getDeparture()
                    .getAirport().getCode() + ", " + segment.getDeparture().getCity().getTitle());
            ((TextView)view.findViewById(R.id.tv_city_to)).setText(segment.getArrival()
                    .getAirport().getTitle());
            ((TextView)view.findViewById(R.id.tv_airport_to)).setText(segment.getArrival()
                    .getAirport().getCode() + ", " + segment.getArrival().getCity().getTitle());
            // Durations are in minutes, so 135 gives 2 hours and 15 minutes.
            int hours = segment.getDuration().getFlight() / 60;
            int minutes = segment.getDuration().getFlight() % 60;
            // A zero flight duration leaves the field blank instead of showing zero time.
            if (hours == 0 && minutes == 0) {
                (((TextView)view.findViewById(R.id.tv_flight_time))).setText("");
            }
            else {
                ((TextView) view.findViewById(R.id.tv_flight_time))
                        .setText(String.format(getString(R.string.time), hours, minutes));
            }
            // Builds "aircraft, class". The comma is added only when the aircraft title is
            // non-empty, so an empty title leaves just the lowercased class string.
            String cabin = segment.getAircraft().getTitle();
            cabin += cabin.length() > 0 ? ", " : "";
            cabin += segment.getFlightClassString(getActivity()).toLowerCase();
            ((TextView)view.findViewById(R.id.tv_aircraft)).setText(cabin);
            // Each cross marks a missing option: baggage null or zero pieces, changes not allowed,
            // refunds not allowed.
            if (segment.getBaggage() == null || segment.getBaggage().getPiece() == 0) {
                view.findViewById(R.id.iv_baggage_cross).setVisibility(View.VISIBLE);
            }
            if (segment.isChange() == false) {
                view.findViewById(R.id.iv_change_cross).setVisibility(View.VISIBLE);
            }
            if (segment.isRefund() == false) {
                view.findViewById(R.id.iv_refund_cross).setVisibility(View.VISIBLE);
            }
            // The whole row is hidden only when baggage is null and both change and refund are
            // false. Baggage with zero pieces still keeps the row, showing its cross.
            if (segment.getBaggage() == null && segment.isChange() == false && segment.isRefund() == false) {
                view.findViewById(R.id.rl_baggage).setVisibility(View.GONE);
            }
            // Every card except the last gets a transfer block describing the wait before the next
            // segment.
            if (i < mSegments.size() - 1) {
                view.findViewById(R.id.rl_transfer_info).setVisibility(View.VISIBLE);

                // The next departure airport is compared with this arrival airport by equals. A
                // match means a transfer inside one airport; otherwise the airport-change icon and
                // text are shown.
                if (mSegments.get(i + 1).getDeparture().getAirport().equals(segment.getArrival().getAirport())) {
                    ((ImageView)view.findViewById(R.id.iv_transfer)).setImageResource(R.drawable.icon_2);
                    ((TextView)view.findViewById(R.id.tv_transfer_in_airport)).setText(
                            getString(R.string.transfer_in_airport));
                }
                else {
                    ((ImageView)view.findViewById(R.id.iv_transfer)).setImageResource(R.drawable.group);
                    ((TextView)view.findViewById(R.id.tv_transfer_in_airport)).setText(
                            R.string.transfer_with_change_airport);
                }
                // The wait is read from the next segment's transfer duration, not from this
                // segment's.
                hours = mSegments.get(i + 1).getDuration().getTransfer() / 60;
                minutes = mSegments.get(i + 1).getDuration().getTransfer() % 60;
                // A zero transfer duration is shown as the undefined-time text rather than as
                // zero.
                if (hours == 0 && minutes == 0) {
                    (((TextView)view.findViewById(R.id.tv_transfer_time))).setText(R.string.undefined_time);
                }
                else {
                    ((TextView) view.findViewById(R.id.tv_transfer_time))
                            .setText(String.format(getString(R.string.time), hours, minutes));
                }
            } else {
                view.findViewById(R.id.rl_transfer_info).setVisibility(View.GONE);
            }

            mLLFlightContainer.addView(view);
        }
    }

    /**
     * Sums the absolute flight and transfer minutes over all segments. For example, flights of 120
     * and 90 minutes with a 45-minute transfer give 255.
     */
    private int getTime() {
        int time = 0;
        for (int i = 0; i < mSegments.size(); i++) {
            time += Math.abs(mSegments.get(i).getDuration().getFlight()) +
                    Math.abs(mSegments.get(i).getDuration().getTransfer());
            // Logs each segment's raw flight and transfer minutes.
            LogManager.log(mSegments.get(i).getDuration().getFlight() + "  " +
                    mSegments.get(i).getDuration().getTransfer());
        }
        return time;
    }
}
