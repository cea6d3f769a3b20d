/*
 * Describes one flight offer: a provider, four Price fields, baggage, refund, change and subsidy
 * flags, a class code, a list of Segment objects and a price counter. It is a Parcelable, so
 * writeToParcel and the Parcel constructor must agree exactly on field order. getFlightClassString
 * turns the class code into a localized label through the given Context.
 */
package com.cyletro.app.dataclasses;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.R;
import com.cyletro.app.interfaces.BaseObject;

import java.util.ArrayList;

public class Flight implements BaseObject, Parcelable {

	private String mId;
	private String mType;
	private Provider mProvider;
	private int mDuration;
	private Price mPriceRUB;
	private Price mPriceUSD;
	private Price mPriceEUR;
	private Price mPriceUAH;
	private boolean isBaggage;
	private boolean isRefund;
	private boolean isChange;
	private boolean isSubsidized;
	private ArrayList<Segment> mSegments;
	private int mFlightClass;
	private boolean isInner;
	/**
	 * Starts at 0, is changed by setPriceCnt and incPriceCnt, and is parcelled with the other
	 * fields.
	 */
	private int mPriceCnt;
	private String mHitToken;

	public String getHitToken() {
		// Turns an unset token into an empty string, so callers always get a non-null value; the
		// field itself stays null and is parcelled as null.
		return mHitToken == null ? "" : mHitToken;
	}

	public void setHitToken(String hitToken) {
		this.mHitToken = hitToken;
	}

	public int getDuration() {
		return mDuration;
	}

	public int getPriceCnt() {
		return mPriceCnt;
	}

	public void setPriceCnt(int mPriceCnt) {
		this.mPriceCnt = mPriceCnt;
	}

	/**
	 * Adds one each call; past Integer.MAX_VALUE the int wraps to a negative value.
	 */
	public void incPriceCnt() {
		++mPriceCnt;
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public int getFlightClass() {
		return mFlightClass;
	}

	public String getFlightClassString(Context context) {
		// Codes 0, 1 and 2 equal CLASS_ECONOMY, CLASS_BUSINESS and CLASS_FIRST in Criteria; any
		// other value, including 4 (CLASS_PREMIUM), falls back to the economy label.
		switch (mFlightClass) {
			case 0: {
				return context.getString(R.string.economy);
			}
			case 1: {
				return context.getString(R.string.business);
			}
			case 2: {
				return context.getString(R.string.first);
			}
			default: {
				return context.getString(R.string.economy);
			}
		}
	}

	public void setFlightClass(int flightClass) {
		this.mFlightClass = flightClass;
	}

	public boolean isInner() {
		return isInner;
	}

	public void setInner(boolean inner) {
		isInner = inner;
	}

	public boolean isBaggage() {
		return isBaggage;
	}

	public void setBaggage(boolean baggage) {
		isBaggage = baggage;
	}

	public boolean isRefund() {
		return isRefund;
	}

	public void setRefund(boolean refund) {
		isRefund = refund;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean change) {
		isChange = change;
	}

	public boolean isSubsidized() {
		return isSubsidized;
	}

	public void setSubsidized(boolean subsidized) {
		isSubsidized = subsidized;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public Provider getProvider() {
		return mProvider;
	}

	public void setProvider(Provider provider) {
		this.mProvider = provider;
	}

	public Price getPriceRUB() {
		return mPriceRUB;
	}

	/**
	 * Returns the same object as getPriceRUB; the other currencies are reached only through their
	 * own getters.
	 */
	public Price getPrice() {
		return mPriceRUB;
	}

	public void setPriceRUB(Price priceRUB) {
		this.mPriceRUB = priceRUB;
	}

	public Price getPriceUSD() {
		return mPriceUSD;
	}

	public void setPriceUSD(Price priceUSD) {
		this.mPriceUSD = priceUSD;
	}

	public Price getPriceEUR() {
		return mPriceEUR;
	}

	public void setPriceEUR(Price priceEUR) {
		this.mPriceEUR = priceEUR;
	}

	public Price getPriceUAH() {
		return mPriceUAH;
	}

	public void setPriceUAH(Price priceUAH) {
		this.mPriceUAH = priceUAH;
	}

	public ArrayList<Segment> getSegments() {
		return mSegments;
	}

	public void setSegments(ArrayList<Segment> segments) {
		this.mSegments = segments;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order differs from field declaration order, with duration, type and class first;
		// the Parcel constructor follows this order exactly, so any field added here must be read
		// at the same position there.
		dest.writeInt(this.mDuration);
		dest.writeString(this.mType);
		dest.writeInt(this.mFlightClass);
		dest.writeByte(this.isInner ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isBaggage ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isRefund ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isChange ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isSubsidized ? (byte) 1 : (byte) 0);
		dest.writeString(this.mId);
		dest.writeParcelable(this.mProvider, flags);
		dest.writeParcelable(this.mPriceRUB, flags);
		dest.writeParcelable(this.mPriceUSD, flags);
		dest.writeParcelable(this.mPriceEUR, flags);
		dest.writeParcelable(this.mPriceUAH, flags);
		dest.writeInt(this.mPriceCnt);
		dest.writeString(this.mHitToken);
		// writeTypedList writes a null list as -1, which createTypedArrayList reads back as null,
		// so a missing segment list stays null.
		dest.writeTypedList(this.mSegments);
	}

	public Flight() {

	}

	protected Flight(Parcel in) {
		this.mDuration = in.readInt();
		this.mType = in.readString();
		this.mFlightClass = in.readInt();
		this.isInner = in.readByte() != 0;
		this.isBaggage = in.readByte() != 0;
		this.isRefund = in.readByte() != 0;
		this.isChange = in.readByte() != 0;
		this.isSubsidized = in.readByte() != 0;
		this.mId = in.readString();
		this.mProvider = in.readParcelable(Provider.class.getClassLoader());
		this.mPriceRUB = in.readParcelable(Price.class.getClassLoader());
		this.mPriceUSD = in.readParcelable(Price.class.getClassLoader());
		this.mPriceEUR = in.readParcelable(Price.class.getClassLoader());
		this.mPriceUAH = in.readParcelable(Price.class.getClassLoader());
		this.mPriceCnt = in.readInt();
		this.mHitToken = in.readString();
		// Each Segment is rebuilt through Segment.CREATOR, keeping the list order.
		this.mSegments = in.createTypedArrayList(Segment.CREATOR);
	}

	public static final Parcelable.Creator<Flight> CREATOR = new Parcelable.Creator<Flight>() {
		@Override
		public Flight createFromParcel(Parcel source) {
			return new Flight(source);
		}

		@Override
		public Flight[] newArray(int size) {
			return new Flight[size];
		}
	};
}
