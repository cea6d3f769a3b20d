/*
 * Holds a card number together with the airline it belongs to, stored as a BaseObjectCode, and
 * parcels both so the pair can move between Android components.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class BonusCard implements BaseObject, Parcelable {

    private String mNumber;
    private BaseObjectCode mAirline;

    public BaseObjectCode getAirline() {
        return mAirline;
    }

    public void setAirline(BaseObjectCode airline) {
        mAirline = airline;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public BonusCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The airline is written as a nested Parcelable before the number, so the constructor must
        // read them in that order.
        dest.writeParcelable(this.mAirline, flags);
        dest.writeString(this.mNumber);
    }

    protected BonusCard(Parcel in) {
        // The class loader lets the Parcel rebuild the nested BaseObjectCode through its CREATOR.
        this.mAirline = in.readParcelable(BaseObjectCode.class.getClassLoader());
        this.mNumber = in.readString();
    }

    public static final Parcelable.Creator<BonusCard> CREATOR = new Parcelable.Creator<BonusCard>() {
        @Override
        public BonusCard createFromParcel(Parcel source) {
            return new BonusCard(source);
        }

        @Override
        public BonusCard[] newArray(int size) {
            return new BonusCard[size];
        }
    };
}
