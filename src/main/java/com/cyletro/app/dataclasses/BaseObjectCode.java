/*
 * Pairs a code with a title as a small Parcelable value. Equality looks only at the code, so two
 * objects with the same code but different titles count as equal.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class BaseObjectCode implements BaseObject, Parcelable {

    private String mCode;
    private String mTitle;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public BaseObjectCode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCode);
        dest.writeString(this.mTitle);
    }

    protected BaseObjectCode(Parcel in) {
        this.mCode = in.readString();
        this.mTitle = in.readString();
    }

    public static final Creator<BaseObjectCode> CREATOR = new Creator<BaseObjectCode>() {
        @Override
        public BaseObjectCode createFromParcel(Parcel source) {
            return new BaseObjectCode(source);
        }

        @Override
        public BaseObjectCode[] newArray(int size) {
            return new BaseObjectCode[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so the null test never changes the outcome.
        if (!(obj instanceof BaseObjectCode) || obj == null){
            return false;
        }
        BaseObjectCode air = (BaseObjectCode)obj;

        // This guards the equals call against a null code. Two objects whose codes are both null
        // are equal, while null compared with "SU" is not.
        if (air.getCode() == null){
            return mCode == null;
        }

        // This is reached only when the other object's code is non-null. mCode may still be null
        // here, and String.equals then returns false.
        return air.getCode().equals(mCode);
    }
}
