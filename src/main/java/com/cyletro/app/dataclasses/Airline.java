/*
 * Holds one airline's text details and a numeric colour value as a Parcelable record, so Android
 * can pass it between components. Most string getters turn a null field into an empty string, so
 * callers can show values without null checks, and the address getter also strips single quotes.
 * writeToParcel and the Parcel constructor must move the fields in exactly the same order, and
 * CREATOR ties the two together for the Android runtime.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class Airline implements BaseObject, Parcelable {

    /**
     * These fields stay null until a setter is called, and the getters hide that by returning "".
     */
    private String mAddress, mPhone, mCheckin,mWiki,mBaggage,mFeedback,mAnimals,mIata,mName,mUrl;
    /**
     * This defaults to 0 when never set, and unlike the strings it has no null case.
     */
    private long mColor;

    public String getAddress() {
        if (mAddress == null){
            return "";
        }
        // replaceAll takes a regex, but a lone quote has no special meaning, so every ' is
        // removed: "O'Hare Rd" becomes "OHare Rd". The stored field keeps its quotes.
        String makeAddress = mAddress.replaceAll("'","");

        return makeAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPhone() {
        if (mPhone == null){
            return "";
        }
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getCheckin() {
        if (mCheckin == null){
            return "";
        }
        return mCheckin;
    }

    public void setCheckin(String checkin) {
        mCheckin = checkin;
    }

    public String getWiki() {

        if (mWiki == null){
            return "";
        }
        return mWiki;
    }

    public void setWiki(String wiki) {
        mWiki = wiki;
    }

    public String getUrl() {

        if (mUrl == null){
            return "";
        }

        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getBaggage() {

        if (mBaggage == null){
            return "";
        }
        return mBaggage;
    }

    public void setBaggage(String baggage) {
        mBaggage = baggage;
    }

    public String getFeedback() {

        if (mFeedback == null){
            return "";
        }
        return mFeedback;
    }

    public void setFeedback(String feedback) {
        mFeedback = feedback;
    }

    public String getAnimals() {

        if (mAnimals == null){
            return "";
        }

        return mAnimals;
    }

    public void setAnimals(String animals) {
        mAnimals = animals;
    }

    public String getIata() {

        if (mIata == null){
            return "";
        }
        return mIata;
    }

    public void setIata(String iata) {
        mIata = iata;
    }

    public String getName() {

        if (mName == null){
            return "";
        }
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getColor() {
        return mColor;
    }

    public void setColor(long color) {
        mColor = color;
    }

    /**
     * The empty constructor builds an instance that is then filled through the setters.
     */
    public Airline() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Raw fields are written rather than getter results, so a null stays null after the round
        // trip and the address keeps its quotes.
        dest.writeString(this.mAddress);
        dest.writeString(this.mPhone);
        dest.writeString(this.mCheckin);
        dest.writeString(this.mWiki);
        dest.writeString(this.mBaggage);
        dest.writeString(this.mFeedback);
        dest.writeString(this.mAnimals);
        dest.writeString(this.mIata);
        dest.writeString(this.mName);
        dest.writeString(this.mUrl);
        dest.writeLong(this.mColor);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side only would shift every later value.
     */
    protected Airline(Parcel in) {
        this.mAddress = in.readString();
        this.mPhone = in.readString();
        this.mCheckin = in.readString();
        this.mWiki = in.readString();
        this.mBaggage = in.readString();
        this.mFeedback = in.readString();
        this.mAnimals = in.readString();
        this.mIata = in.readString();
        this.mName = in.readString();
        this.mUrl = in.readString();
        this.mColor = in.readLong();
    }

    /**
     * Android uses this to rebuild Airline objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Airline> CREATOR = new Parcelable.Creator<Airline>() {
        @Override
        public Airline createFromParcel(Parcel source) {
            return new Airline(source);
        }

        @Override
        public Airline[] newArray(int size) {
            return new Airline[size];
        }
    };
}
