/*
 * Holds one price entry: a price-type label, an integer price and a currency string, all carried
 * through Parcel. AdditionalProduct compares priceType with duration_depended to decide whether
 * the price is multiplied by the day count.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

public class AdditionalProductAmount implements Parcelable {
    private String priceType;
    private int price;
    private String currency;

    public AdditionalProductAmount() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: priceType, price, currency.
     */
    protected AdditionalProductAmount(Parcel in) {
        priceType = in.readString();
        price = in.readInt();
        currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(priceType);
        dest.writeInt(price);
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalProductAmount> CREATOR = new Creator<AdditionalProductAmount>() {
        @Override
        public AdditionalProductAmount createFromParcel(Parcel in) {
            return new AdditionalProductAmount(in);
        }

        @Override
        public AdditionalProductAmount[] newArray(int size) {
            return new AdditionalProductAmount[size];
        }
    };

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
