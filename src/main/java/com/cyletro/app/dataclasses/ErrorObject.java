package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

/**
 * Carries an integer error code and an optional message, both settable after construction, and
 * passes through a Parcel as the code followed by the message.
 */
public class ErrorObject implements BaseObject, Parcelable {


    private int mCode;
    private String mMessage;

    /**
     * Leaves the message null until setMessage is called.
     */
    public ErrorObject(int code) {
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public ErrorObject() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, and a null message is read back as
        // null.
        dest.writeInt(this.mCode);
        dest.writeString(this.mMessage);
    }

    protected ErrorObject(Parcel in) {
        this.mCode = in.readInt();
        this.mMessage = in.readString();
    }

    public static final Creator<ErrorObject> CREATOR = new Creator<ErrorObject>() {
        @Override
        public ErrorObject createFromParcel(Parcel source) {
            return new ErrorObject(source);
        }

        @Override
        public ErrorObject[] newArray(int size) {
            return new ErrorObject[size];
        }
    };
}
