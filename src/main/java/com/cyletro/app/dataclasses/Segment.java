/*
 * Models one flight segment: departure and arrival points, flight number, direction, duration,
 * carrier, aircraft, cabin class, provider, two baggage objects and three yes/no flags. Apart from
 * plain accessors, the only logic turns the numeric cabin class into a localized label through a
 * Context. writeToParcel and the protected Parcel constructor must keep the same field order.
 * CREATOR sends unparcelling through that constructor, which rebuilds the nested FlightPoint,
 * Duration, Baggage, BaseObjectCode and Provider objects with their own class loaders.
 */
package com.cyletro.app.dataclasses;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.R;
import com.cyletro.app.interfaces.BaseObject;

public class Segment implements BaseObject, Parcelable {

    private FlightPoint mArrival, mDeparture;
    private String mFlightNumber;
    private int mDirection;
    private Duration mDuration;
    private Baggage mBaggage;
    private BaseObjectCode mCarrier, mAircraft;
    private int mFlightClass;
    private Provider mProvider;
    private Baggage mCbaggage;
    /**
     * isBaggage is a flag separate from the mBaggage object. The two setBaggage overloads set one
     * or the other, depending on whether a boolean or a Baggage is passed.
     */
    private boolean isChange, isRefund, isBaggage;

    public boolean isBaggage() {
        return isBaggage;
    }

    public void setBaggage(boolean baggage) {
        isBaggage = baggage;
    }

    public Provider getProvider() {
        return mProvider;
    }

    public void setProvider(Provider provider) {
        mProvider = provider;
    }

    public int getFlightClass() {
        return mFlightClass;
    }

    public void setFlightClass(int flightClass) {
        mFlightClass = flightClass;
    }

    /**
     * Maps 0, 1 and 2 to the economy, business and first string resources. Any other value, such
     * as 5 or -1, also falls back to the economy label.
     */
    public String getFlightClassString(Context context) {
        switch (mFlightClass) {
            case 0:
                return context.getString(R.string.economy);
            case 1:
                return context.getString(R.string.business);
            case 2:
                return context.getString(R.string.first);
            default:
                return context.getString(R.string.economy);
        }
    }

    public FlightPoint getArrival() {
        return mArrival;
    }

    public void setArrival(FlightPoint arrival) {
        mArrival = arrival;
    }

    public FlightPoint getDeparture() {
        return mDeparture;
    }

    public void setDeparture(FlightPoint departure) {
        mDeparture = departure;
    }

    public String getFlightNumber() {
        return mFlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        mFlightNumber = flightNumber;
    }

    public int getDirection() {
        return mDirection;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public Duration getDuration() {
        return mDuration;
    }

    public void setDuration(Duration duration) {
        mDuration = duration;
    }

    public Baggage getBaggage() {
        return mBaggage;
    }

    public void setBaggage(Baggage baggage) {
        mBaggage = baggage;
    }

    public BaseObjectCode getCarrier() {
        return mCarrier;
    }

    public void setCarrier(BaseObjectCode carrier) {
        mCarrier = carrier;
    }

    public BaseObjectCode getAircraft() {
        return mAircraft;
    }

    public void setAircraft(BaseObjectCode aircraft) {
        mAircraft = aircraft;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public Baggage getCbaggage() {
        return mCbaggage;
    }

    public void setCbaggage(Baggage cbaggage) {
        mCbaggage = cbaggage;
    }

    public Segment() {

    }

    public static final Creator<Segment> CREATOR = new Creator<Segment>() {
        @Override
        public Segment createFromParcel(Parcel in) {
            return new Segment(in);
        }

        @Override
        public Segment[] newArray(int size) {
            return new Segment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Arrival is written before departure, and the Parcel constructor reads in that same
        // order. Both are FlightPoint, so a mismatch would silently swap them rather than fail.
        dest.writeParcelable(mArrival, flags);
        dest.writeParcelable(mDeparture, flags);
        dest.writeString(mFlightNumber);
        dest.writeInt(mDirection);
        dest.writeParcelable(mDuration, flags);
        dest.writeParcelable(mBaggage, flags);
        dest.writeParcelable(mCarrier, flags);
        dest.writeParcelable(mAircraft, flags);
        dest.writeInt(mFlightClass);
        dest.writeParcelable(mProvider, flags);
        // Each boolean goes out as a single byte, 1 for true and 0 for false, and the reader
        // treats any non-zero byte as true.
        dest.writeByte(this.isChange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRefund ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBaggage ? (byte) 1 : (byte) 0);
        // mCbaggage is written last, after the three flag bytes, and must also stay last on the
        // reading side.
        dest.writeParcelable(mCbaggage, flags);
    }

    protected Segment(Parcel in) {
        mArrival = in.readParcelable(FlightPoint.class.getClassLoader());
        mDeparture = in.readParcelable(FlightPoint.class.getClassLoader());
        mFlightNumber = in.readString();
        mDirection = in.readInt();
        mDuration = in.readParcelable(Duration.class.getClassLoader());
        mBaggage = in.readParcelable(Baggage.class.getClassLoader());
        mCarrier = in.readParcelable(BaseObjectCode.class.getClassLoader());
        mAircraft = in.readParcelable(BaseObjectCode.class.getClassLoader());
        mFlightClass = in.readInt();
        mProvider = in.readParcelable(Provider.class.getClassLoader());
        this.isChange = in.readByte() != 0;
        this.isRefund = in.readByte() != 0;
        this.isBaggage = in.readByte() != 0;
        mCbaggage = in.readParcelable(Baggage.class.getClassLoader());
    }
}
