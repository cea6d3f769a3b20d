package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

/**
 * An airport or a city a search can start from or go to. code is its IATA code and name the
 * airport name; city holds the city IATA code and name, country the country code and name.
 * airportAggregation is the code of the city this airport belongs to. Equality compares the code
 * only, like BaseObjectCode.
 */
public class Destination implements BaseObject, Parcelable {

    private String mCode;
    private String mName;
    private BaseObjectCode mCity;
    private BaseObjectCode mCountry;
    private String mAirportAggregation;

    public Destination() {
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public BaseObjectCode getCity() {
        return mCity;
    }

    public void setCity(BaseObjectCode city) {
        mCity = city;
    }

    public BaseObjectCode getCountry() {
        return mCountry;
    }

    public void setCountry(BaseObjectCode country) {
        mCountry = country;
    }

    public String getAirportAggregation() {
        return mAirportAggregation;
    }

    public void setAirportAggregation(String airportAggregation) {
        mAirportAggregation = airportAggregation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in exactly this order.
        dest.writeString(this.mCode);
        dest.writeString(this.mName);
        dest.writeParcelable(this.mCity, flags);
        dest.writeParcelable(this.mCountry, flags);
        dest.writeString(this.mAirportAggregation);
    }

    protected Destination(Parcel in) {
        this.mCode = in.readString();
        this.mName = in.readString();
        this.mCity = in.readParcelable(BaseObjectCode.class.getClassLoader());
        this.mCountry = in.readParcelable(BaseObjectCode.class.getClassLoader());
        this.mAirportAggregation = in.readString();
    }

    public static final Creator<Destination> CREATOR = new Creator<Destination>() {
        @Override
        public Destination createFromParcel(Parcel source) {
            return new Destination(source);
        }

        @Override
        public Destination[] newArray(int size) {
            return new Destination[size];
        }
    };

    /**
     * Only the code counts, so the same airport read twice (e.g. from the search history) is
     * equal. Two destinations whose codes are both null are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Destination)) {
            return false;
        }
        Destination other = (Destination) obj;
        if (other.getCode() == null) {
            return mCode == null;
        }
        return other.getCode().equals(mCode);
    }

    @Override
    public int hashCode() {
        return mCode != null ? mCode.hashCode() : 0;
    }
}
