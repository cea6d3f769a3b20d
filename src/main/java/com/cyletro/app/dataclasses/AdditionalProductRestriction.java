package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One restriction of an additional product. type is "min_days" or "max_days", and value is the
 * numeric bound (as a string) for the day counter of duration-dependent products.
 * type is never null: callers compare it with equalsIgnoreCase directly.
 */
public class AdditionalProductRestriction implements Parcelable {

    private String type = "";
    private String value;

    public AdditionalProductRestriction() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected AdditionalProductRestriction(Parcel in) {
        String t = in.readString();
        type = t != null ? t : "";
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalProductRestriction> CREATOR = new Creator<AdditionalProductRestriction>() {
        @Override
        public AdditionalProductRestriction createFromParcel(Parcel in) {
            return new AdditionalProductRestriction(in);
        }

        @Override
        public AdditionalProductRestriction[] newArray(int size) {
            return new AdditionalProductRestriction[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type != null ? type : "";
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
