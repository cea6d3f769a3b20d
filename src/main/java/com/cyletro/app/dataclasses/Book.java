/*
 * Gathers a booking's state into one Parcelable object: order, segments, passengers and their
 * count, document strings, a booked flag, an expiry date and a flight. The segment and document
 * getters create an empty list on first access, so callers can add to them without a null check,
 * while the other getters return fields as stored. writeToParcel and the Parcel constructor move
 * the fields in one fixed order, encoding the flag as a byte and the date as a long.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

import java.util.ArrayList;
import java.util.Date;

public class Book implements BaseObject, Parcelable {

    private Order mOrder;
    private ArrayList<Segment> mSegments;
    /**
     * This count is set on its own and is not derived from mPassengers, so nothing keeps it in
     * step with the list's size.
     */
    private int mPassengersCount;
    private boolean isBooked;
    private ArrayList<String> mDocumets;
    private ArrayList<Passenger> mPassengers;
    private Date mExpire;
    private Flight flight;

    public Flight getFlight() {
        return flight;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    public Date getExpire() {
        return mExpire;
    }

    public void setExpire(Date expire) {
        mExpire = expire;
    }

    public ArrayList<Passenger> getPassengers() {
        return mPassengers;
    }

    public void setPassengers(ArrayList<Passenger> passengers) {
        mPassengers = passengers;
    }

    public boolean isBooked() {
        return isBooked;
    }

    public void setBooked(boolean booked) {
        isBooked = booked;
    }

    public Order getOrder() {
        return mOrder;
    }

    public void setOrder(Order order) {
        mOrder = order;
    }

    public ArrayList<Segment> getSegments() {
        // The list is created lazily and kept, so later calls return the same list and changes
        // made through it stick.
        if (mSegments == null){
            mSegments = new ArrayList<>();
        }
        return mSegments;
    }

    public void setSegments(ArrayList<Segment> segments) {
        mSegments = segments;
    }

    public int getPassengersCount() {
        return mPassengersCount;
    }

    public void setPassengersCount(int passengersCount) {
        mPassengersCount = passengersCount;
    }

    public ArrayList<String> getDocumets() {
        if (mDocumets == null){
            mDocumets = new ArrayList<>();
        }
        return mDocumets;
    }

    public void setDocumets(ArrayList<String> documets) {
        mDocumets = documets;
    }

    public Book() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mOrder, flags);
        dest.writeTypedList(this.mSegments);
        dest.writeInt(this.mPassengersCount);
        // The flag is stored as a byte, 1 for true and 0 for false. Reading treats any non-zero
        // byte as true.
        dest.writeByte(this.isBooked ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.mDocumets);
        dest.writeTypedList(this.mPassengers);
        // A null date is written as -1, which the constructor turns back into null; otherwise the
        // millisecond time is sent.
        dest.writeLong(this.mExpire != null ? this.mExpire.getTime() : -1);
        dest.writeParcelable(this.flight, flags);
    }

    protected Book(Parcel in) {
        this.mOrder = in.readParcelable(Order.class.getClassLoader());
        // createTypedArrayList uses each element type's CREATOR to rebuild the lists written by
        // writeTypedList.
        this.mSegments = in.createTypedArrayList(Segment.CREATOR);
        this.mPassengersCount = in.readInt();
        this.isBooked = in.readByte() != 0;
        this.mDocumets = in.createStringArrayList();
        this.mPassengers = in.createTypedArrayList(Passenger.CREATOR);
        long tmpMExpire = in.readLong();
        this.mExpire = tmpMExpire == -1 ? null : new Date(tmpMExpire);
        this.flight = in.readParcelable(Flight.class.getClassLoader());
    }

    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
}
