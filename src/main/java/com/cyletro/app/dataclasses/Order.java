/*
 * Holds a placed order: its id, signature, billing number, status, a price in each of four
 * currencies, the chosen insurances and the payment merchants offered for it. Each merchant getter
 * scans the merchant list for an enabled entry with a fixed name and falls back to the single
 * mMerchant string when none matches. writeToParcel and the Parcel constructor share one fixed
 * field order, so any new field must be added at the same position in both.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

import java.util.ArrayList;

public class Order implements Parcelable, BaseObject
{
    private int mId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    private ArrayList<Insurance> mInsurances;

    public ArrayList<Insurance> getInsurances() {
        return mInsurances;
    }

    public void setInsurances(ArrayList<Insurance> mInsurances) {
        this.mInsurances = mInsurances;
    }

    /**
     * Adds up each insurance price with plain int addition. A null list or an empty list gives 0;
     * for prices 300 and 500 the result is 800.
     */
    public int getInsuracesPrice() {
        if (mInsurances == null)
            return 0;
        int sum = 0;
        for (int i = 0; i < mInsurances.size(); i++) {
            sum = sum + mInsurances.get(i).getPrice();
        }
        return sum;
    }

    private String mSig;

    public String getSig() {
        return mSig;
    }

    public void setSig(String sig) {
        this.mSig = sig;
    }

    private Price mPriceRUB;

    private  Price mPriceUSD;

    private  Price mPriceEUR;

    private Price mPriceUAH;

    /**
     * Returns the RUB price, the same field that getPriceRUB returns.
     */
    public Price getPrice() {
        return mPriceRUB;
    }

    public long getBillingNumber() {
        return mBillingNumber;
    }

    public void setBillingNumber(long billingNumber) {
        this.mBillingNumber = billingNumber;
    }

    private ArrayList<Merchant> merchants;

    private String mMerchant;

    public ArrayList<Merchant> getMerchants() {
        return merchants;
    }

    public void setMerchants(ArrayList<Merchant> merchants) {
        this.merchants = merchants;
    }

    /**
     * Walks merchants in list order and returns the name of the first entry that is not disabled
     * and whose name equals CARD_MERCHANT_NAME, ignoring case, so an upper-case stored name still
     * matches. Disabled entries are skipped. If nothing matches or the list is null, the
     * separately set mMerchant is returned, and it may itself be null.
     */
    public String getMerchant() {
        if (merchants != null){
            for (int i = 0; i < merchants.size(); i++) {
                if (!merchants.get(i).isDisabled()) {
                    if (merchants.get(i).getName().equalsIgnoreCase(CARD_MERCHANT_NAME)) {
                        return merchants.get(i).getName();
                    }
                }
            }
        }
        return mMerchant;
    }

    /**
     * Same scan as getMerchant, but against SBP_MERCHANT_NAME, with the same fallback to
     * mMerchant.
     */
    public String getSbpMerchant() {
        if (merchants != null){
            for (int i = 0; i < merchants.size(); i++) {
                if (!merchants.get(i).isDisabled()) {
                    if (merchants.get(i).getName().equalsIgnoreCase(SBP_MERCHANT_NAME)) {
                        return merchants.get(i).getName();
                    }
                }
            }
        }
        return mMerchant;
    }

    /**
     * Same scan and fallback as getMerchant, matching the third name constant declared below.
     */
    public String getTinkoffMerchant() {
        if (merchants != null){
            for (int i = 0; i < merchants.size(); i++) {
                if (!merchants.get(i).isDisabled()) {
                    if (merchants.get(i).getName().equalsIgnoreCase(TINKOFF_MERCHANT_NAME)) {
                        return merchants.get(i).getName();
                    }
                }
            }
        }
        return mMerchant;
    }

    /**
     * Same scan and fallback as getMerchant, matching the fourth name constant declared below.
     */
    public String getSberMerchant(){
        if (merchants != null) {
            for (int i = 0; i < merchants.size(); i++) {
                if (!merchants.get(i).isDisabled()) {
                    if (merchants.get(i).getName().equalsIgnoreCase(SBER_MERCHANT_NAME)) {
                        return merchants.get(i).getName();
                    }
                }
            }
        }
        return mMerchant;
    }

    public void setMerchant(String merchant) {
        this.mMerchant = merchant;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public Price getPriceRUB() {
        return mPriceRUB;
    }

    public void setPriceRUB(Price priceRUB) {
        mPriceRUB = priceRUB;
    }

    public Price getPriceUSD() {
        return mPriceUSD;
    }

    public void setPriceUSD(Price priceUSD) {
        mPriceUSD = priceUSD;
    }

    public Price getPriceEUR() {
        return mPriceEUR;
    }

    public void setPriceEUR(Price priceEUR) {
        mPriceEUR = priceEUR;
    }

    public Price getPriceUAH() {
        return mPriceUAH;
    }

    public void setPriceUAH(Price priceUAH) {
        mPriceUAH = priceUAH;
    }

    /**
     * The merchant getters compare against these names, ignoring case. They are instance field
     * initializers, so both constructors set them before any getter can run, even though they are
     * declared after those methods.
     */
    private final String CARD_MERCHANT_NAME = "platron";
    private final String SBP_MERCHANT_NAME = "platron-sbp";
    private final String TINKOFF_MERCHANT_NAME = "tinkoff-pay";
    private final String SBER_MERCHANT_NAME = "sber-pay";

    private long mBillingNumber;

    private Status mStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This field order is the wire format. The Parcel constructor reads sig, billing number,
        // id, merchant, merchants, status, the four prices and then insurances in this same
        // sequence.
        parcel.writeString(mSig);
        parcel.writeLong(mBillingNumber);
        parcel.writeInt(mId);
        parcel.writeString(mMerchant);
        parcel.writeTypedList(merchants);
        parcel.writeParcelable(mStatus, i);
        parcel.writeParcelable(mPriceRUB, i);
        parcel.writeParcelable(mPriceUSD, i);
        parcel.writeParcelable(mPriceEUR, i);
        parcel.writeParcelable(mPriceUAH, i);
        parcel.writeTypedList(mInsurances);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public Order() {}

    /**
     * Each readParcelable is given the class loader of the expected type so that the nested Status
     * and Price objects can be rebuilt. Lists that were null when written come back as null.
     */
    protected Order(Parcel in) {
        mSig = in.readString();
        mBillingNumber = in.readLong();
        mId = in.readInt();
        mMerchant = in.readString();
        merchants = in.createTypedArrayList(Merchant.CREATOR);
        mStatus = in.readParcelable(Status.class.getClassLoader());
        mPriceRUB = in.readParcelable(Price.class.getClassLoader());
        mPriceUSD = in.readParcelable(Price.class.getClassLoader());
        mPriceEUR = in.readParcelable(Price.class.getClassLoader());
        mPriceUAH = in.readParcelable(Price.class.getClassLoader());
        mInsurances = in.createTypedArrayList(Insurance.CREATOR);
    }

}
