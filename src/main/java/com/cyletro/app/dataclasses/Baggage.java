/*
 * Describes a baggage allowance as a piece count and a weight, both plain ints that default to 0.
 * It is Parcelable so it can travel between Android components, and two instances count as equal
 * when both numbers match.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class Baggage implements BaseObject, Parcelable {

    private int mPiece, mWeight;

    public int getPiece() {
        return mPiece;
    }

    public void setPiece(int piece) {
        mPiece = piece;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int weight) {
        mWeight = weight;
    }

    public Baggage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPiece);
        dest.writeInt(this.mWeight);
    }

    protected Baggage(Parcel in) {
        this.mPiece = in.readInt();
        this.mWeight = in.readInt();
    }

    public static final Parcelable.Creator<Baggage> CREATOR = new Parcelable.Creator<Baggage>() {
        @Override
        public Baggage createFromParcel(Parcel source) {
            return new Baggage(source);
        }

        @Override
        public Baggage[] newArray(int size) {
            return new Baggage[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // instanceof is already false for null, so the first test only makes the null case
        // explicit.
        if (obj == null || !(obj instanceof Baggage)){
            return false;
        }
        Baggage bag = (Baggage)obj;
        // For example, 1 piece of 23 equals another 1 piece of 23, but not 2 pieces of 23.
        return bag.getWeight() == mWeight && bag.getPiece() == mPiece;
    }
}
