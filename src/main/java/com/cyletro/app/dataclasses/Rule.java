/*
 * Holds a text tied to a departure code and an arrival code, and moves between Android components
 * as a Parcelable. The two codes are written as nested Parcelables before the text. Rule(Parcel)
 * reads them back in that same order with BaseObjectCode's class loader.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class Rule implements Parcelable, BaseObject {
    private BaseObjectCode mDep, mArr;
    private String mText;

    public BaseObjectCode getDep() {
        return mDep;
    }

    public void setDep(BaseObjectCode dep) {
        mDep = dep;
    }

    public BaseObjectCode getArr() {
        return mArr;
    }

    public void setArr(BaseObjectCode arr) {
        mArr = arr;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public static final Parcelable.Creator<Rule> CREATOR = new Parcelable.Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel in) {
            return new Rule(in);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Departure must come before arrival here because the Parcel constructor assigns the first
        // nested object to mDep and the second to mArr. Swapping one side would swap the two
        // codes.
        dest.writeParcelable(mDep, flags);
        dest.writeParcelable(mArr, flags);
        dest.writeString(mText);
    }

    public Rule() {

    }

    protected Rule(Parcel in) {
        mDep = in.readParcelable(BaseObjectCode.class.getClassLoader());
        mArr = in.readParcelable(BaseObjectCode.class.getClassLoader());
        mText = in.readString();
    }
}
