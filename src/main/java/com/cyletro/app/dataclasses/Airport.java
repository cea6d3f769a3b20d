/*
 * Carries an airport's code, Russian and English names for the airport, its city and its country,
 * a country code and an int hit count, as a Parcelable value that Android can pass between
 * components. Unlike Airline, its getters return fields as stored, so any unset string comes back
 * null. Parcel writing and reading follow one fixed field order.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class Airport implements BaseObject, Parcelable {

    private String mIata, mNameRu, mNameEn, mCityRu, mCityEn, mCountryRu, mCountryEn, mCountryIata;
    /**
     * This is a plain int counter with no range checks, and it defaults to 0.
     */
    private int hits;

    public String getIata() {
        return mIata;
    }

    public void setIata(String iata) {
        mIata = iata;
    }

    public String getNameRu() {
        return mNameRu;
    }

    public void setNameRu(String nameRu) {
        mNameRu = nameRu;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public String getCityRu() {
        return mCityRu;
    }

    public void setCityRu(String cityRu) {
        mCityRu = cityRu;
    }

    public String getCityEn() {
        return mCityEn;
    }

    public void setCityEn(String cityEn) {
        mCityEn = cityEn;
    }

    public String getCountryRu() {
        return mCountryRu;
    }

    public void setCountryRu(String countryRu) {
        mCountryRu = countryRu;
    }

    public String getCountryEn() {
        return mCountryEn;
    }

    public void setCountryEn(String countryEn) {
        mCountryEn = countryEn;
    }

    public String getCountryIata() {
        return mCountryIata;
    }

    public void setCountryIata(String countryIata) {
        mCountryIata = countryIata;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    /**
     * The empty constructor leaves every field unset; setters fill them afterwards.
     */
    public Airport() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string fields are written before the int, and the Parcel constructor reads them back
        // in this same sequence.
        dest.writeString(this.mIata);
        dest.writeString(this.mNameRu);
        dest.writeString(this.mNameEn);
        dest.writeString(this.mCityRu);
        dest.writeString(this.mCityEn);
        dest.writeString(this.mCountryRu);
        dest.writeString(this.mCountryEn);
        dest.writeString(this.mCountryIata);
        dest.writeInt(this.hits);
    }

    /**
     * This must mirror writeToParcel field by field, because a mismatch would shift every later
     * value.
     */
    protected Airport(Parcel in) {
        this.mIata = in.readString();
        this.mNameRu = in.readString();
        this.mNameEn = in.readString();
        this.mCityRu = in.readString();
        this.mCityEn = in.readString();
        this.mCountryRu = in.readString();
        this.mCountryEn = in.readString();
        this.mCountryIata = in.readString();
        this.hits = in.readInt();
    }

    public static final Parcelable.Creator<Airport> CREATOR = new Parcelable.Creator<Airport>() {
        @Override
        public Airport createFromParcel(Parcel source) {
            return new Airport(source);
        }

        @Override
        public Airport[] newArray(int size) {
            return new Airport[size];
        }
    };
}
