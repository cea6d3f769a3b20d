package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status of an order: sig is the machine value (the JSON key is "sign"), compared
 * case-insensitively with "booked", "paid", "ticketed" and "cancelled"; title is the display text.
 * sig is never null: a status built from a response without one keeps "", because every reader
 * calls getSig().equalsIgnoreCase(...) directly.
 */
public class Status implements Parcelable {

    private String mSig = "";
    private String mTitle;

    public Status() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected Status(Parcel in) {
        String sig = in.readString();
        mSig = sig != null ? sig : "";
        mTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSig);
        dest.writeString(mTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public String getSig() {
        return mSig;
    }

    public void setSig(String sig) {
        mSig = sig != null ? sig : "";
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
