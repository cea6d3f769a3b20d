/*
 * Holds a passenger's first, last and middle name as mutable strings and carries them between
 * Android components as a Parcelable. writeToParcel writes the three strings in the order first,
 * last, middle. CREATOR rebuilds an instance by passing the Parcel to the protected constructor,
 * which reads them back in that order. Any of the three may be null, since writeString and
 * readString carry null through.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name of a passenger of an additional product. The middle name is optional and may be null.
 */
public class PassengerName implements Parcelable {

    private String firstName;
    private String lastName;
    private String middleName;

    public PassengerName() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected PassengerName(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
    }

    @Override
    public int describeContents() {
        // Zero flags: the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<PassengerName> CREATOR = new Creator<PassengerName>() {
        @Override
        public PassengerName createFromParcel(Parcel in) {
            return new PassengerName(in);
        }

        @Override
        public PassengerName[] newArray(int size) {
            return new PassengerName[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }
}
