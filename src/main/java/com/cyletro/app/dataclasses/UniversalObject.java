/*
 * A general-purpose value holder with three strings, two ints, two doubles and one boolean, each
 * set and read through plain accessors. It can be passed between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor handle the eight fields in one
 * fixed order: strings first, then ints, doubles and the boolean. CREATOR builds instances through
 * that constructor.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class UniversalObject implements BaseObject, Parcelable {

    private String mString, mSecondString, mThirdString;
    private int mInt, mSecondInt;
    private double mDouble, mSecondDouble;
    private boolean mBool;

    public String getThirdString() {
        return mThirdString;
    }

    public void setThirdString(String thirdString) {
        mThirdString = thirdString;
    }

    public boolean isBool() {
        return mBool;
    }

    public void setBool(boolean bool) {
        mBool = bool;
    }

    public String getString() {
        return mString;
    }

    public void setString(String string) {
        mString = string;
    }

    public String getSecondString() {
        return mSecondString;
    }

    public void setSecondString(String secondString) {
        mSecondString = secondString;
    }

    public int getInt() {
        return mInt;
    }

    public void setInt(int anInt) {
        mInt = anInt;
    }

    public int getSecondInt() {
        return mSecondInt;
    }

    public void setSecondInt(int secondInt) {
        mSecondInt = secondInt;
    }

    public double getDouble() {
        return mDouble;
    }

    public void setDouble(double aDouble) {
        mDouble = aDouble;
    }

    public double getSecondDouble() {
        return mSecondDouble;
    }

    public void setSecondDouble(double secondDouble) {
        mSecondDouble = secondDouble;
    }


    public UniversalObject() {

    }

    public static final Creator<UniversalObject> CREATOR = new Creator<UniversalObject>() {
        @Override
        public UniversalObject createFromParcel(Parcel in) {
            return new UniversalObject(in);
        }

        @Override
        public UniversalObject[] newArray(int size) {
            return new UniversalObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written one after another with no tags, so on the reading side
        // their meaning comes only from position. Reordering these writes without the matching
        // reads would swap values between fields of the same type, with no error.
        dest.writeString(this.mString);
        dest.writeString(this.mSecondString);
        dest.writeString(this.mThirdString);
        dest.writeInt(this.mInt);
        dest.writeInt(this.mSecondInt);
        dest.writeDouble(this.mDouble);
        dest.writeDouble(this.mSecondDouble);
        dest.writeByte(this.mBool ? (byte) 1 : (byte) 0);
    }

    protected UniversalObject(Parcel in) {
        this.mString = in.readString();
        this.mSecondString = in.readString();
        this.mThirdString = in.readString();
        this.mInt = in.readInt();
        this.mSecondInt = in.readInt();
        this.mDouble = in.readDouble();
        this.mSecondDouble = in.readDouble();
        // Any non-zero byte restores true, matching the 1 or 0 written for mBool.
        this.mBool = in.readByte() != 0;
    }
}
