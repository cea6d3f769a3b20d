/*
 * Holds one end of a flight leg, which is a time, a terminal and coded airport, city and country,
 * and carries it across Android parcels. writeToParcel and the Parcel constructor must handle the
 * same five values in the same order. In equals, airport and city must match strictly, but a
 * country or date missing on either side matches anything.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

import java.util.Date;

public class FlightPoint implements BaseObject, Parcelable {
    private Date mDate;
    private String mTerminal;
    private BaseObjectCode mAirport;
    private BaseObjectCode mCity;
    private BaseObjectCode mCountry;

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public String getTerminal() {
        return mTerminal;
    }

    public void setTerminal(String terminal) {
        mTerminal = terminal;
    }

    public BaseObjectCode getAirport() {
        return mAirport;
    }

    public void setAirport(BaseObjectCode airport) {
        mAirport = airport;
    }

    public BaseObjectCode getCity() {
        return mCity;
    }

    public void setCity(BaseObjectCode city) {
        mCity = city;
    }

    public BaseObjectCode getCountry() {
        return mCountry;
    }

    public void setCountry(BaseObjectCode country) {
        mCountry = country;
    }

    public FlightPoint(){

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeLong cannot carry null, so a null date is stored as -1 and the reader maps -1 back
        // to null. A date exactly one millisecond before the epoch would therefore also come back
        // as null.
        parcel.writeLong(mDate != null ? mDate.getTime() : -1);
        parcel.writeString(mTerminal);
        parcel.writeParcelable(mAirport, i);
        parcel.writeParcelable(mCity, i);
        parcel.writeParcelable(mCountry, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FlightPoint> CREATOR = new Creator<FlightPoint>() {
        @Override
        public FlightPoint createFromParcel(Parcel in) {
            return new FlightPoint(in);
        }

        @Override
        public FlightPoint[] newArray(int size) {
            return new FlightPoint[size];
        }
    };

    protected FlightPoint(Parcel in) {
        long tmpDate = in.readLong();
        this.mDate = tmpDate == -1 ? null : new Date(tmpDate);
        mTerminal = in.readString();
        // Each coded value is read with the class loader of BaseObjectCode, in the same airport,
        // city, country order that writeToParcel used.
        mAirport = in.readParcelable(BaseObjectCode.class.getClassLoader());
        mCity = in.readParcelable(BaseObjectCode.class.getClassLoader());
        mCountry = in.readParcelable(BaseObjectCode.class.getClassLoader());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FlightPoint)) {
            return false;
        }
        FlightPoint item = (FlightPoint) obj;
        if (item.getAirport() == null ? mAirport != null : !item.getAirport().equals(mAirport)) {
            return false;
        }
        if (item.getCity() == null ? mCity != null : !item.getCity().equals(mCity)) {
            return false;
        }
        // Country is compared only when both sides have one, so a null on either side skips this
        // check. Airport and city differ: there, null matches only null.
        if (item.getCountry() != null && mCountry != null) {
            if (!item.getCountry().equals(mCountry)) {
                return false;
            }
        }
        // A missing date on either side also counts as a match. Otherwise dates are equal when
        // their millisecond values are, so two separate Date objects for the same instant compare
        // equal.
        if (item.getDate() == null || mDate == null) {
            return true;
        }
        return item.getDate().getTime() == mDate.getTime();
    }
}
