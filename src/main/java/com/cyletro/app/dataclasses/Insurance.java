/*
 * Carries one insurance option, a title and an integer price, and parcels it as a string followed
 * by an int. Order adds these prices together in getInsuracesPrice.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class Insurance implements BaseObject, Parcelable {

    private String mTitle;

    private int mPrice;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeInt(this.mPrice);
    }

    public Insurance() {
    }

    protected Insurance(Parcel in) {
        this.mTitle = in.readString();
        // The read order mirrors writeToParcel. Reading the int before the string would misalign
        // the Parcel.
        this.mPrice = in.readInt();
    }

    public static final Parcelable.Creator<Insurance> CREATOR = new Parcelable.Creator<Insurance>() {
        @Override
        public Insurance createFromParcel(Parcel source) {
            return new Insurance(source);
        }

        @Override
        public Insurance[] newArray(int size) {
            return new Insurance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
