/*
 * Shows the flight filter controls for one leg of a trip, outbound or return, chosen by the
 * IS_BACK argument, and edits that leg's PostCriteria as the user changes them. onCreate reads the
 * flag. onCreateView takes the leg's criteria from the host FiltersActivity, then runs initViews,
 * setListeners and setViews in that order, because the later steps use the view fields the first
 * one fills. Each toggle, row click or range-bar change writes into mCriteria and then calls
 * updateFlights on the activity through updateCriteria. updateItems re-reads the criteria and
 * rebuilds every row. Range bars report through two paths: the bar's own change listener, which
 * also refilters, and onSeekValueChanged, which only updates labels and criteria.
 */
package com.cyletro.app.modules.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.PostCriteria;
import com.cyletro.app.interfaces.OnSeekChangeListener;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search.activities.FiltersActivity;
import com.cyletro.app.widgets.RangeSeekBar;

import java.util.ArrayList;

public class FiltersContentFragment extends Fragment implements OnSeekChangeListener
{
    private View mRootView;
    /**
     * Criteria of the leg this fragment edits. Listeners change it in place through its setters
     * and selection lists, and it is replaced only in onCreateView and updateItems.
     */
    private PostCriteria mCriteria;
    /**
     * True for the return leg, false for the outbound leg; read from the arguments in onCreate.
     */
    private boolean isBack;

    private LinearLayout mLLAirportsFrom;
    private LinearLayout mLLAirportsTo;
    private LinearLayout mLLAirlines;

    /**
     * Row views built by setViews, in the same order as the matching criteria lists. Separators
     * are not stored here, so index i is the row for item i.
     */
    private ArrayList<View> mAirportsDeparture;
    private ArrayList<View> mAirportsArrival;
    private ArrayList<View> mAirlines;

    private RangeSeekBar mSbDepTime;
    private RangeSeekBar mSbArrTime;
    private RangeSeekBar mSbTRansferDuration;

    private TextView mTvTimeDeparture;
    private TextView mTvTimeArrival;
    private TextView mTvTransferDuration;

    private View mTransferDuration;
    private View mTransferWithoutAirportChange;
    private ImageView mIvCheckTransferWithoytAiroptChange;
    private View mBaggage;
    private View mRefund;
    private ImageView mIvCheckBaggage;
    private ImageView mIvCheckRefund;
    private View mAllAirlines;
    private ImageView mIvCheckAllAirlines;

    private TextView mTvBaggageDescrition;
    private TextView mTvRefundDescription;

    /**
     * Puts the leg flag into the arguments bundle rather than a field, so it is restored when the
     * system recreates the fragment.
     */
    public static FiltersContentFragment newInstance(boolean isBack)
    {
        FiltersContentFragment fragment = new FiltersContentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_BACK", isBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        isBack = getArguments().getBoolean("IS_BACK");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_filters_content, container, false);

        // The cast requires the host activity to be a FiltersActivity; the return flag picks
        // getCriteriaBack, otherwise getCriteriaTo.
        if (isBack)
            mCriteria = ((FiltersActivity) getActivity()).getCriteria().getCriteriaBack();
        else
            mCriteria = ((FiltersActivity) getActivity()).getCriteria().getCriteriaTo();

        initViews();
        setListeners();
        setViews();

        // Applies tag-based typefaces to the whole inflated tree, including the rows setViews has
        // just added.
        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        return mRootView;
    }


    private void initViews()
    {
        mLLAirportsFrom = (LinearLayout) mRootView.findViewById(R.id.ll_airports_from);
        mLLAirportsTo = (LinearLayout) mRootView.findViewById(R.id.ll_airports_to);
        mLLAirlines = (LinearLayout) mRootView.findViewById(R.id.ll_airlines);

        mSbDepTime = (RangeSeekBar) mRootView.findViewById(R.id.sb_time_departure);
        mSbArrTime = (RangeSeekBar) mRootView.findViewById(R.id.sb_time_arrival);
        mSbTRansferDuration = (RangeSeekBar) mRootView.findViewById(R.id.sb_transfers_duration);
        mTvTimeDeparture = (TextView) mRootView.findViewById(R.id.tv_time_departure);
        mTvTimeArrival = (TextView) mRootView.findViewById(R.id.tv_time_arrival);
        mTvTransferDuration = (TextView) mRootView.findViewById(R.id.tv_transfers_duration);
        mTransferDuration = mRootView.findViewById(R.id.ll_transfers_duration);

        mTransferWithoutAirportChange = mRootView.findViewById(R.id.rl_transfers_without_airport_change);
        mIvCheckTransferWithoytAiroptChange = (ImageView)mRootView.findViewById(R.id.iv_check_transfer_without_airport_change);
        mBaggage = mRootView.findViewById(R.id.rl_baggage);
        mRefund = mRootView.findViewById(R.id.rl_refund);
        mIvCheckBaggage = (ImageView)mRootView.findViewById(R.id.iv_check_baggage);
        mIvCheckRefund = (ImageView)mRootView.findViewById(R.id.iv_check_refund);
        mAllAirlines = mRootView.findViewById(R.id.rl_all_airlines);
        mIvCheckAllAirlines = (ImageView)mRootView.findViewById(R.id.iv_check_all_airlines);

        mTvBaggageDescrition = (TextView)mRootView.findViewById(R.id.tv_baggage_description);
        mTvRefundDescription = (TextView)mRootView.findViewById(R.id.tv_refund_description);

    }


    private void setListeners()
    {
        // Values arrive as Object and are unboxed to int, so the bar must report Integer values;
        // they are treated as minutes of the day, for example 480 is shown as 08:00.
        mSbDepTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
        {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue)
            {
                int minSelected = (int)minValue;
                int maxSelected = (int)maxValue;
                mTvTimeDeparture.setText(String.format(getString(R.string.time_range), getStringFromMinutes(minSelected), getStringFromMinutes(maxSelected)));
                mCriteria.setTimeDepFromSelected(minSelected);
                mCriteria.setTimeDepToSelected(maxSelected);
                updateCriteria();
            }
        });

        mSbArrTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
        {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue)
            {
                int minSelected = (int)minValue;
                int maxSelected = (int)maxValue;
                mTvTimeArrival.setText(String.format(getString(R.string.time_range), getStringFromMinutes(minSelected), getStringFromMinutes(maxSelected)));
                mCriteria.setTimeArrFromSelected(minSelected);
                mCriteria.setTimeArrToSelected(maxSelected);
                updateCriteria();
            }
        });

        mSbTRansferDuration.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
        {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue)
            {
                int minSelected = (int)minValue;
                int maxSelected = (int)maxValue;
                mTvTransferDuration.setText(String.format(getString(R.string.time_range), getStringFromMinutes(minSelected), getStringFromMinutes(maxSelected)));
                mCriteria.setMinTransferDurationSelected(minSelected);
                mCriteria.setMaxTransferDurationSelected(maxSelected);
                updateCriteria();
            }
        });

        // Also routes all three bars to onSeekValueChanged; the tags set in setViews tell the
        // callback which bar fired.
        mSbTRansferDuration.setOnSeekChangeListenr(this);
        mSbDepTime.setOnSeekChangeListenr(this);
        mSbArrTime.setOnSeekChangeListenr(this);

        mAllAirlines.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Treats the airlines as all selected when the two list sizes match. For example,
                // with 3 airlines and 3 selected a tap clears the selection, and with 3 airlines
                // and 2 selected it selects all 3. Clearing before addAll keeps the selection free
                // of duplicates.
                if (mCriteria.getAirlinesSelected().size() == mCriteria.getAirlines().size())
                {
                    mCriteria.getAirlinesSelected().clear();
                    updateAirlinesViews();
                    mIvCheckAllAirlines.setImageResource(R.drawable.off);
                }
                else
                {
                    mCriteria.getAirlinesSelected().clear();
                    mCriteria.getAirlinesSelected().addAll(mCriteria.getAirlines());
                    updateAirlinesViews();
                    mIvCheckAllAirlines.setImageResource(R.drawable.on);
                }
                updateCriteria();
            }
        });

        mTransferWithoutAirportChange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips the flag and sets the matching on or off icon, so the icon always shows
                // the new state before the refilter.
                if (mCriteria.isTransferWithoutAirportChange())
                {
                    mCriteria.setTransferWithoutAirportChange(false);
                    mIvCheckTransferWithoytAiroptChange.setImageResource(R.drawable.off);
                }
                else
                {
                    mCriteria.setTransferWithoutAirportChange(true);
                    mIvCheckTransferWithoytAiroptChange.setImageResource(R.drawable.on);
                }
                updateCriteria();
            }
        });

        mBaggage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCriteria.isBaggage())
                {
                    mCriteria.setBaggage(false);
                    mIvCheckBaggage.setImageResource(R.drawable.off);
                }
                else
                {
                    mCriteria.setBaggage(true);
                    mIvCheckBaggage.setImageResource(R.drawable.on);
                }
                updateCriteria();
            }
        });

        mRefund.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCriteria.isRefund())
                {
                    mCriteria.setRefund(false);
                    mIvCheckRefund.setImageResource(R.drawable.off);
                }
                else
                {
                    mCriteria.setRefund(true);
                    mIvCheckRefund.setImageResource(R.drawable.on);
                }
                updateCriteria();
            }
        });
    }


    private void setViews()
    {
        // These tags must match the strings compared in onSeekValueChanged.
        mSbDepTime.setTag("depTime");
        mSbArrTime.setTag("arrTime");
        mSbTRansferDuration.setTag("transferDuration");

        // Works out how much more the cheapest flight costs with baggage. It builds a fresh
        // criteria from all flights, turns baggage on, sets it only as the outbound leg of a new
        // Criteria, and filters with it; the result does not depend on isBack.
        ArrayList<Flight> allFlights = DataManager.getInstance(getActivity()).getFlights();
        PostCriteria newCriteriaTo = UIManager.getNewPostCriteriaTo(allFlights);
        newCriteriaTo.setBaggage(true);
        Criteria baggageCriteria = new Criteria();
        baggageCriteria.setCriteriaTo(newCriteriaTo);

        ArrayList<Flight> baggageFlights = UIManager.filterFlights(allFlights, baggageCriteria);
        // Hides the hint when nothing matches or when the first matching flight costs no more than
        // the first flight overall. Otherwise it shows the difference: with 100 and 130 the hint
        // is formatted with 30, followed by the currency string.
        if (baggageFlights == null || baggageFlights.size() <= 0 || baggageFlights.get(0).getPrice().getAmount() <= allFlights.get(0).getPrice().getAmount())
        {
            mTvBaggageDescrition.setVisibility(View.GONE);
            LogManager.log("SET BAGGAGE VISIBLITY GONE " + allFlights.size() + " " + (baggageFlights == null ? 0 : baggageFlights.size()));
        }
        else
        {
            // The pattern is expensive_on plus a space plus the currency string, and it is
            // formatted with the price difference as its single argument.
            mTvBaggageDescrition.setText(String.format(getString(R.string.expensive_on) + " " + UIManager.getValuteString(getActivity()), baggageFlights.get(0).getPrice().getAmount() - allFlights.get(0).getPrice().getAmount()));
        }

        // The same criteria object is reused, now filtering by refund instead of baggage
        newCriteriaTo.setBaggage(false);
        // Baggage is switched off first so that only the refund flag restricts this second filter,
        // whose result drives the refund hint in the same way.
        newCriteriaTo.setRefund(true);
        ArrayList<Flight> refundFlights = UIManager.filterFlights(allFlights, baggageCriteria);
        if (refundFlights == null || refundFlights.size() <= 0 || refundFlights.get(0).getPrice().getAmount() <= allFlights.get(0).getPrice().getAmount())
        {
            mTvRefundDescription.setVisibility(View.GONE);
            LogManager.log("SET REFUND VISIBLITY GONE " + allFlights.size() + " " + (refundFlights == null ? 0 : refundFlights.size()));
        }
        else
        {
            mTvRefundDescription.setText(String.format(getString(R.string.expensive_on) + " " + UIManager.getValuteString(getActivity()), refundFlights.get(0).getPrice().getAmount() - allFlights.get(0).getPrice().getAmount()));
        }

        // The list and container are reset on each call, so a rebuild from updateItems replaces
        // the old rows instead of adding to them.
        mAirportsDeparture = new ArrayList<>();
        mLLAirportsFrom.removeAllViews();
        for (int i = 0; i < mCriteria.getAirportsDeparture().size(); i++)
        {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final BaseObjectCode airport = (BaseObjectCode) mCriteria.getAirportsDeparture().get(i);
            // Inflated with no parent, so the row's own root layout params are dropped and addView
            // gives it the container's default params.
            final View v = inflater.inflate(R.layout.view_filter_list_item, null);
            if (mCriteria.getAirportsDepartureSelected().contains(airport))
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.on);
            else
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.off);
            ((TextView) v.findViewById(R.id.tv_name)).setText(airport.getTitle());
            ((TextView) v.findViewById(R.id.tv_code)).setText(airport.getCode());
            // The code label is shown for airports only; airline rows leave it as the layout sets
            // it.
            v.findViewById(R.id.tv_code).setVisibility(View.VISIBLE);

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Tapping a row toggles its selection. Unchecking is allowed only when the
                    // departure list holds more than one airport, so with a single airport a tap
                    // on a checked row changes nothing and does not refilter.
                    if (mCriteria.getAirportsDepartureSelected().contains(airport))
                    {
                        if (mCriteria.getAirportsDeparture().size() > 1)
                        {
                            ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.off);
                            mCriteria.getAirportsDepartureSelected().remove(airport);
                            updateCriteria();
                        }
                    }
                    else
                    {
                        ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.on);
                        mCriteria.getAirportsDepartureSelected().add(airport);
                        updateCriteria();
                    }
                }
            });

            UIManager.setTypafaceByTag((ViewGroup) v);

            mLLAirportsFrom.addView(v);

            // Adds a separator after every row except the last. Its height is 2 dp converted to
            // pixels, for example 6 px at density 3.
            if (i != mCriteria.getAirportsDeparture().size() - 1)
            {
                View horizontalSeparator = new View(getActivity());
                horizontalSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 2.0f)));
                horizontalSeparator.setBackgroundColor(getResources().getColor(R.color.beige));
                mLLAirportsFrom.addView(horizontalSeparator);
            }

            // Stores only the row, not the separator, so the index matches getAirportsDeparture.
            mAirportsDeparture.add(v);
        }

        // Builds the arrival airport rows the same way as the departure rows, against the arrival
        // lists.
        mAirportsArrival = new ArrayList<>();
        mLLAirportsTo.removeAllViews();
        for (int i = 0; i < mCriteria.getAirportsArrival().size(); i++)
        {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final BaseObjectCode airport = (BaseObjectCode) mCriteria.getAirportsArrival().get(i);
            final View v = inflater.inflate(R.layout.view_filter_list_item, null);
            if (mCriteria.getAirportsArrivalSelected().contains(airport))
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.on);
            else
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.off);
            ((TextView) v.findViewById(R.id.tv_name)).setText(airport.getTitle());
            ((TextView) v.findViewById(R.id.tv_code)).setText(airport.getCode());

            v.findViewById(R.id.tv_code).setVisibility(View.VISIBLE);

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mCriteria.getAirportsArrivalSelected().contains(airport))
                    {
                        // As for departures, unchecking is allowed only when the arrival list has
                        // more than one airport.
                        if (mCriteria.getAirportsArrival().size() > 1)
                        {
                            ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.off);
                            mCriteria.getAirportsArrivalSelected().remove(airport);
                            updateCriteria();
                        }
                    }
                    else
                    {
                        ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.on);
                        mCriteria.getAirportsArrivalSelected().add(airport);
                        updateCriteria();
                    }
                }
            });

            UIManager.setTypafaceByTag((ViewGroup) v);


            mLLAirportsTo.addView(v);

            if (i != mCriteria.getAirportsArrival().size() - 1)
            {
                View horizontalSeparator = new View(getActivity());
                horizontalSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 2.0f)));
                horizontalSeparator.setBackgroundColor(getResources().getColor(R.color.beige));
                mLLAirportsTo.addView(horizontalSeparator);
            }

            mAirportsArrival.add(v);
        }

        // Builds the airline rows, which show only a name, and keeps the All airlines icon in step
        // with the selection.
        mAirlines = new ArrayList<>();
        mLLAirlines.removeAllViews();
        for (int i = 0; i < mCriteria.getAirlines().size(); i++)
        {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final BaseObjectCode airline = (BaseObjectCode) mCriteria.getAirlines().get(i);
            final View v = inflater.inflate(R.layout.view_filter_list_item, null);
            if (mCriteria.getAirlinesSelected().contains(airline))
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.on);
            else
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.off);
            ((TextView) v.findViewById(R.id.tv_name)).setText(airline.getTitle());

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Removing any airline switches the All airlines icon off. Adding one switches
                    // it on only when the selection count reaches the total, for example the third
                    // of 3.
                    if (mCriteria.getAirlinesSelected().contains(airline))
                    {
                        ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.off);
                        mCriteria.getAirlinesSelected().remove(airline);
                        mIvCheckAllAirlines.setImageResource(R.drawable.off);
                        updateCriteria();
                    }
                    else
                    {
                        ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.on);
                        mCriteria.getAirlinesSelected().add(airline);
                        if (mCriteria.getAirlinesSelected().size() == mCriteria.getAirlines().size())
                        {
                            mIvCheckAllAirlines.setImageResource(R.drawable.on);
                        }
                        updateCriteria();
                    }
                }
            });

            UIManager.setTypafaceByTag((ViewGroup) v);

            mLLAirlines.addView(v);

            if (i != mCriteria.getAirlines().size() - 1)
            {
                View horizontalSeparator = new View(getActivity());
                horizontalSeparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 2.0f)));
                horizontalSeparator.setBackgroundColor(getResources().getColor(R.color.beige));
                mLLAirlines.addView(horizontalSeparator);
            }

            // updateAirlinesViews relies on mAirlines and getAirlines sharing the same index for
            // each airline.
            mAirlines.add(v);
        }

        // Sets each check icon from the current criteria so a rebuild shows the stored state.
        if (mCriteria.isTransferWithoutAirportChange())
            mIvCheckTransferWithoytAiroptChange.setImageResource(R.drawable.on);
        else
            mIvCheckTransferWithoytAiroptChange.setImageResource(R.drawable.off);

        if (mCriteria.isBaggage())
            mIvCheckBaggage.setImageResource(R.drawable.on);
        else
            mIvCheckBaggage.setImageResource(R.drawable.off);

        if (mCriteria.isRefund())
            mIvCheckRefund.setImageResource(R.drawable.on);
        else
            mIvCheckRefund.setImageResource(R.drawable.off);

        // Same size test as the All airlines click handler: all are counted as selected when the
        // two sizes match.
        if (mCriteria.getAirlinesSelected().size() == mCriteria.getAirlines().size())
            mIvCheckAllAirlines.setImageResource(R.drawable.on);
        else
            mIvCheckAllAirlines.setImageResource(R.drawable.off);

        // Transfer controls appear only when the criteria hold a real range of transfer durations;
        // when max equals min, for example both 0, the duration bar and the same-airport option
        // are hidden together. The range is set before the selected values so they apply against
        // the new bounds.
        if (mCriteria.getTransferDurationMax() > mCriteria.getTransferDurationMin())
        {
            mTransferDuration.setVisibility(View.VISIBLE);
            mSbTRansferDuration.setRangeValues(mCriteria.getTransferDurationMin(), mCriteria.getTransferDurationMax());
            mSbTRansferDuration.setSelectedMaxValue(mCriteria.getMaxTransferDurationSelected());
            mSbTRansferDuration.setSelectedMinValue(mCriteria.getMinTransferDurationSelected());

            mTransferWithoutAirportChange.setVisibility(View.VISIBLE);

        }
        else
        {
            mTransferDuration.setVisibility(View.GONE);
            mTransferWithoutAirportChange.setVisibility(View.GONE);
        }

        // Only the selected values are set on the time bars here; their range bounds are not
        // changed in this method.
        mSbDepTime.setSelectedMaxValue(mCriteria.getTimeDepToSelected());
        mSbDepTime.setSelectedMinValue(mCriteria.getTimeDepFromSelected());

        mSbArrTime.setSelectedMaxValue(mCriteria.getTimeArrToSelected());
        mSbArrTime.setSelectedMinValue(mCriteria.getTimeArrFromSelected());

        // Sets the labels straight from the criteria, because setting a bar's values here does not
        // itself update these labels.
        mTvTimeDeparture.setText(String.format(getString(R.string.time_range), getStringFromMinutes(mCriteria.getTimeDepFromSelected()), getStringFromMinutes(mCriteria.getTimeDepToSelected())));
        mTvTimeArrival.setText(String.format(getString(R.string.time_range), getStringFromMinutes(mCriteria.getTimeArrFromSelected()), getStringFromMinutes(mCriteria.getTimeArrToSelected())));
        mTvTransferDuration.setText(String.format(getString(R.string.time_range), getStringFromMinutes(mCriteria.getMinTransferDurationSelected()), getStringFromMinutes(mCriteria.getMaxTransferDurationSelected())));
    }


    /**
     * Passes nothing to the activity; updateFlights is called after mCriteria has already been
     * changed.
     */
    private void updateCriteria()
    {
        ((FiltersActivity) getActivity()).updateFlights();

    }

    /**
     * Redraws each airline check from the selection by index, so it must run after setViews has
     * filled mAirlines for the current criteria.
     */
    private void updateAirlinesViews()
    {
        for (int i = 0; i < mAirlines.size(); i++)
        {
            View v = mAirlines.get(i);
            if (mCriteria.getAirlinesSelected().contains(mCriteria.getAirlines().get(i)))
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.on);
            else
                ((ImageView) v.findViewById(R.id.iv_check)).setImageResource(R.drawable.off);
        }
    }

    /**
     * Formats minutes as zero-padded hours and minutes, for example 65 gives 01:05 and 605 gives
     * 10:05. Hours are not wrapped at 24, so 1500 gives 25:00.
     */
    private String getStringFromMinutes(int totalMinutes)
    {
        String result = "";
        int hours = totalMinutes / 60;
        if (hours < 10)
            result += "0" + hours + ":";
        else
            result += hours + ":";

        int minutes = totalMinutes % 60;
        if (minutes < 10)
            result += "0" + minutes;
        else
            result += minutes;

        return result;
    }

    /**
     * Re-reads this leg's criteria from the activity and rebuilds every row and control. It must
     * be called only after onCreateView, because setViews uses the view fields.
     */
    public void updateItems()
    {
        if (isBack)
            mCriteria = ((FiltersActivity) getActivity()).getCriteria().getCriteriaBack();
        else
            mCriteria = ((FiltersActivity) getActivity()).getCriteria().getCriteriaTo();
        setViews();
    }


    /**
     * Updates the label and criteria for the bar whose tag matches. Unlike the range listeners it
     * does not call updateCriteria, so nothing is refiltered from this path.
     */
    @Override
    public void onSeekValueChanged(int minValue, int maxValue, String tag)
    {
        if (tag.equals("depTime"))
        {
            mTvTimeDeparture.setText(String.format(getString(R.string.time_range), getStringFromMinutes(minValue), getStringFromMinutes(maxValue)));
            mCriteria.setTimeDepFromSelected(minValue);
            mCriteria.setTimeDepToSelected(maxValue);
        }

        if (tag.equals("arrTime"))
        {
            mTvTimeArrival.setText(String.format(getString(R.string.time_range), getStringFromMinutes(minValue), getStringFromMinutes(maxValue)));
            mCriteria.setTimeArrFromSelected(minValue);
            mCriteria.setTimeArrToSelected(maxValue);
        }
        // For transfers the maximum is stored before the minimum; both are set before the method
        // returns.
        if (tag.equals("transferDuration"))
        {
            mTvTransferDuration.setText(String.format(getString(R.string.time_range), getStringFromMinutes(minValue), getStringFromMinutes(maxValue)));
            mCriteria.setMaxTransferDurationSelected(maxValue);
            mCriteria.setMinTransferDurationSelected(minValue);
        }
    }
}
