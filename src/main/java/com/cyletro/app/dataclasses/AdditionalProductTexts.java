/*
 * Holds an additional product's three texts and carries them inside a Parcel: writeToParcel writes
 * name, description and details, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Display texts of an additional product: its name, a short description and the details, which
 * are HTML shown in a WebView.
 */
public class AdditionalProductTexts implements Parcelable {

    /**
     * Each of the three may be null; writeString and readString keep a null as null, so an unset
     * text stays unset after a round trip.
     */
    private String name;
    private String description;
    private String details;

    public AdditionalProductTexts() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected AdditionalProductTexts(Parcel in) {
        name = in.readString();
        description = in.readString();
        details = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(details);
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, no file descriptors.
        return 0;
    }

    public static final Creator<AdditionalProductTexts> CREATOR = new Creator<AdditionalProductTexts>() {
        @Override
        public AdditionalProductTexts createFromParcel(Parcel in) {
            return new AdditionalProductTexts(in);
        }

        @Override
        public AdditionalProductTexts[] newArray(int size) {
            // The array comes back with every slot null.
            return new AdditionalProductTexts[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        // Stored as given; nothing here checks or escapes the HTML.
        this.details = details;
    }
}
