/*
 * Holds flight search filter state: the departure airports, arrival airports and airlines on offer
 * with their transfer-duration bounds. It also holds the user's current selections of airports and
 * airlines, arrival and departure time windows, transfer duration and three yes/no flags. The
 * three selection-list getters create an empty list on first access, so callers can add to the
 * result directly. writeToParcel and the Parcel constructor share a fixed order of seventeen
 * values that both must keep.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PostCriteria implements Parcelable {
    public ArrayList<BaseObjectCode> getAirportsDeparture() {
        return mAirportsDeparture;
    }

    public void setAirportsDeparture(ArrayList<BaseObjectCode> mAirportsDeparture) {
        this.mAirportsDeparture = mAirportsDeparture;
    }

    /**
     * These are the departure airports on offer; the airports the user actually picks are kept
     * separately in mAirportsDepartureSelected.
     */
    private ArrayList<BaseObjectCode> mAirportsDeparture;

    public ArrayList<BaseObjectCode> getAirportsArrival() {
        return mAirportsArrival;
    }

    public void setAirportsArrival(ArrayList<BaseObjectCode> mAirportsArrival) {
        this.mAirportsArrival = mAirportsArrival;
    }

    private ArrayList<BaseObjectCode> mAirportsArrival;

    public int getMinTransferDurationSelected() {
        return mMinTransferDurationSelected;
    }

    public void setMinTransferDurationSelected(int mMinTransferDurationSelected) {
        this.mMinTransferDurationSelected = mMinTransferDurationSelected;
    }

    public boolean isBaggage() {
        return isBaggage;
    }

    public void setBaggage(boolean baggage) {
        this.isBaggage = baggage;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean refund) {
        this.isRefund = refund;
    }

    public boolean isTransferWithoutAirportChange() {
        return isTransferWithoutAirportChange;
    }

    public void setTransferWithoutAirportChange(boolean transferWithoutAirportChange) {
        this.isTransferWithoutAirportChange = transferWithoutAirportChange;
    }

    public int getTransferDurationMin() {
        return mTransferDurationMin;
    }

    public void setTransferDurationMin(int transferDurationMin) {
        this.mTransferDurationMin = transferDurationMin;
    }

    public int getTransferDurationMax() {
        return mTransferDurationMax;
    }

    public void setTransferDurationMax(int transferDurationMax) {
        this.mTransferDurationMax = transferDurationMax;
    }

    public ArrayList<BaseObjectCode> getAirlines() {
        return mAirlines;
    }

    public void setAirlines(ArrayList<BaseObjectCode> mAirlines) {
        this.mAirlines = mAirlines;
    }

    /**
     * Transfer-duration bounds offered by the filter. They are separate from the chosen values
     * held in mMinTransferDurationSelected and mMaxTransferDurationSelected.
     */
    private int mTransferDurationMin;
    private int mTransferDurationMax;
    private ArrayList<BaseObjectCode> mAirlines;

    private ArrayList<BaseObjectCode> mAirportsDepartureSelected;

    /**
     * When no list is set, this creates and stores an empty one, so the result is never null and
     * changes to it persist in this object. Setting null clears it until the next call to this
     * getter.
     */
    public ArrayList<BaseObjectCode> getAirportsDepartureSelected() {
        if (mAirportsDepartureSelected == null) {
            mAirportsDepartureSelected = new ArrayList<>();
        }
        return mAirportsDepartureSelected;
    }

    public void setAirportsDepartureSelected(ArrayList<BaseObjectCode> airportsDepartureSelected) {
        this.mAirportsDepartureSelected = airportsDepartureSelected;
    }

    private ArrayList<BaseObjectCode> mAirportsArrivalSelected;

    /**
     * Same lazy creation as getAirportsDepartureSelected, applied to arrival airports.
     */
    public ArrayList<BaseObjectCode> getAirportsArrivalSelected() {
        if (mAirportsArrivalSelected == null) {
            mAirportsArrivalSelected = new ArrayList<>();
        }
        return mAirportsArrivalSelected;
    }

    public void setAirportsArrivalSelected(ArrayList<BaseObjectCode> airportsArrivalSelected) {
        this.mAirportsArrivalSelected = airportsArrivalSelected;
    }

    /**
     * Arrival time window chosen by the user. This class does not enforce any ordering between the
     * from and to values.
     */
    private int mTimeArrFromSelected;
    private int mTimeArrToSelected;

    public int getTimeArrFromSelected() {
        return mTimeArrFromSelected;
    }

    public void setTimeArrFromSelected(int timeArrFromSelected) {
        this.mTimeArrFromSelected = timeArrFromSelected;
    }

    public int getTimeArrToSelected() {
        return mTimeArrToSelected;
    }

    public void setTimeArrToSelected(int timeArrToSelected) {
        this.mTimeArrToSelected = timeArrToSelected;
    }

    public int getTimeDepFromSelected() {
        return mTimeDepFromSelected;
    }

    public void setTimeDepFromSelected(int timeDepFromSelected) {
        this.mTimeDepFromSelected = timeDepFromSelected;
    }

    public int getTimeDepToSelected() {
        return mTimeDepToSelected;
    }

    public void setTimeDepToSelected(int timeDepToSelected) {
        this.mTimeDepToSelected = timeDepToSelected;
    }

    /**
     * Departure time window, parcelled right after the arrival pair.
     */
    private int mTimeDepFromSelected;
    private int mTimeDepToSelected;

    /**
     * Each flag is parcelled as one byte, 1 for true and 0 for false, and any nonzero byte reads
     * back as true.
     */
    private boolean isTransferWithoutAirportChange;
    private boolean isBaggage;
    private boolean isRefund;

    public int getMaxTransferDurationSelected() {
        return mMaxTransferDurationSelected;
    }

    public void setMaxTransferDurationSelected(int maxTransferDurationSelected) {
        this.mMaxTransferDurationSelected = maxTransferDurationSelected;
    }

    private int mMaxTransferDurationSelected;
    private int mMinTransferDurationSelected;

    /**
     * Same lazy creation as the airport selection getters.
     */
    public ArrayList<BaseObjectCode> getAirlinesSelected() {
        if (mAirlinesSelected == null) {
            mAirlinesSelected = new ArrayList<>();
        }
        return mAirlinesSelected;
    }

    public void setAirlinesSelected(ArrayList<BaseObjectCode> mAirlinesSelected) {
        this.mAirlinesSelected = mAirlinesSelected;
    }

    private ArrayList<BaseObjectCode> mAirlinesSelected;


    public PostCriteria() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores a null list as null, and it reads back as null. A null selected
        // list then becomes an empty list again on its next getter call.
        dest.writeTypedList(this.mAirportsDeparture);
        dest.writeTypedList(this.mAirportsArrival);
        dest.writeInt(this.mTransferDurationMin);
        dest.writeInt(this.mTransferDurationMax);
        dest.writeTypedList(this.mAirlines);
        dest.writeTypedList(this.mAirportsDepartureSelected);
        dest.writeTypedList(this.mAirportsArrivalSelected);
        dest.writeInt(this.mTimeArrFromSelected);
        dest.writeInt(this.mTimeArrToSelected);
        dest.writeInt(this.mTimeDepFromSelected);
        dest.writeInt(this.mTimeDepToSelected);
        // The three flags sit between the time windows and the selected durations. Reordering any
        // write here requires the same change in the constructor.
        dest.writeByte(this.isTransferWithoutAirportChange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBaggage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRefund ? (byte) 1 : (byte) 0);
        // Max is written before min, and the constructor reads them in that order. Swapping the
        // order on only one side would exchange the two values.
        dest.writeInt(this.mMaxTransferDurationSelected);
        dest.writeInt(this.mMinTransferDurationSelected);
        dest.writeTypedList(this.mAirlinesSelected);
    }

    /**
     * Every list is rebuilt with BaseObjectCode.CREATOR, and all values are read in exactly the
     * order writeToParcel wrote them.
     */
    protected PostCriteria(Parcel in) {
        this.mAirportsDeparture = in.createTypedArrayList(BaseObjectCode.CREATOR);
        this.mAirportsArrival = in.createTypedArrayList(BaseObjectCode.CREATOR);
        this.mTransferDurationMin = in.readInt();
        this.mTransferDurationMax = in.readInt();
        this.mAirlines = in.createTypedArrayList(BaseObjectCode.CREATOR);
        this.mAirportsDepartureSelected = in.createTypedArrayList(BaseObjectCode.CREATOR);
        this.mAirportsArrivalSelected = in.createTypedArrayList(BaseObjectCode.CREATOR);
        this.mTimeArrFromSelected = in.readInt();
        this.mTimeArrToSelected = in.readInt();
        this.mTimeDepFromSelected = in.readInt();
        this.mTimeDepToSelected = in.readInt();
        this.isTransferWithoutAirportChange = in.readByte() != 0;
        this.isBaggage = in.readByte() != 0;
        this.isRefund = in.readByte() != 0;
        this.mMaxTransferDurationSelected = in.readInt();
        this.mMinTransferDurationSelected = in.readInt();
        this.mAirlinesSelected = in.createTypedArrayList(BaseObjectCode.CREATOR);
    }

    public static final Parcelable.Creator<PostCriteria> CREATOR = new Parcelable.Creator<PostCriteria>() {
        @Override
        public PostCriteria createFromParcel(Parcel source) {
            return new PostCriteria(source);
        }

        @Override
        public PostCriteria[] newArray(int size) {
            return new PostCriteria[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
