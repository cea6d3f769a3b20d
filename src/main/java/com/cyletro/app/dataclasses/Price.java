/*
 * Holds the integer money components of a booking price and carries them between Android
 * components as a Parcelable. Plain setters fill each component independently. The only derived
 * value is the total with upsell charges taken out. writeToParcel and the protected Parcel
 * constructor must handle the nine ints in the same order, and CREATOR routes unparcelling through
 * that constructor.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

public class Price implements Parcelable {

    /**
     * All nine amounts default to 0 when the no-argument constructor is used, so an unset upsell
     * component simply drops out of getAmountWithoutUpsells.
     */
    private int mFare, mFee, mTaxes, mAmount, mAdditionalProducts, mAdditionalServices, mExtraBaggage, mAmountBase, mInsurance;

    public int getInsurance() {
        return mInsurance;
    }

    public void setInsurance(int insurance) {
        mInsurance = insurance;
    }

    public int getAdditionalProducts() {
        return mAdditionalProducts;
    }

    public void setAdditionalProducts(int additionalProducts) {
        mAdditionalProducts = additionalProducts;
    }

    public int getAdditionalServices() {
        return mAdditionalServices;
    }

    public void setAdditionalServices(int additionalServices) {
        mAdditionalServices = additionalServices;
    }

    public int getExtraBaggage() {
        return mExtraBaggage;
    }

    public void setExtraBaggage(int extraBaggage) {
        mExtraBaggage = extraBaggage;
    }

    public int getAmountBase() {
        return mAmountBase;
    }

    public void setAmountBase(int amountBase) {
        mAmountBase = amountBase;
    }

    /**
     * Subtracts insurance, additional products, additional services and extra baggage from the
     * total amount; fare, fee, taxes and base amount play no part. Example: amount 1000, insurance
     * 50, products 20, services 30 and baggage 100 give 800. Nothing keeps the result from going
     * negative when the upsells exceed the amount.
     */
    public int getAmountWithoutUpsells() {
        return mAmount - mInsurance - mAdditionalProducts - mAdditionalServices - mExtraBaggage;
    }

    public int getFare() {
        return mFare;
    }

    public void setFare(int fare) {
        mFare = fare;
    }

    public int getFee() {
        return mFee;
    }

    public void setFee(int fee) {
        mFee = fee;
    }

    public int getTaxes() {
        return mTaxes;
    }

    public void setTaxes(int taxes) {
        mTaxes = taxes;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in Price(Parcel), so adding or moving a field on
        // one side without the other shifts every later value.
        dest.writeInt(mFare);
        dest.writeInt(mFee);
        dest.writeInt(mTaxes);
        dest.writeInt(mAmount);
        dest.writeInt(mAdditionalProducts);
        dest.writeInt(mAdditionalServices);
        dest.writeInt(mExtraBaggage);
        dest.writeInt(mAmountBase);
        dest.writeInt(mInsurance);
    }

    public Price() {

    }

    protected Price(Parcel in) {
        mFare = in.readInt();
        mFee = in.readInt();
        mTaxes = in.readInt();
        mAmount = in.readInt();
        mAdditionalProducts = in.readInt();
        mAdditionalServices = in.readInt();
        mExtraBaggage = in.readInt();
        mAmountBase = in.readInt();
        mInsurance = in.readInt();
    }

}
