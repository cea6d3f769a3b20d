/*
 * Pairs a date with an integer price and travels as a Parcelable, with the Date written as a
 * serialized object.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

import java.util.Date;

public class DatePrice implements Parcelable, BaseObject {

	private Date date;
	private int price;

	public DatePrice(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Price is written first, then the Date; the Parcel constructor reads them in that same
		// order.
		dest.writeInt(this.price);
		dest.writeSerializable(this.date);
	}

	protected DatePrice(Parcel in) {
		this.price = in.readInt();
		this.date = (Date) in.readSerializable();
	}

	public static final Parcelable.Creator<DatePrice> CREATOR = new Parcelable.Creator<DatePrice>() {
		@Override
		public DatePrice createFromParcel(Parcel source) {
			return new DatePrice(source);
		}

		@Override
		public DatePrice[] newArray(int size) {
			return new DatePrice[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		// Two DatePrices match when their dates fall in the same whole 86,400,000 ms day counted
		// from the epoch; price is ignored. Example: 1,000 ms and 86,399,999 ms match, 86,400,000
		// ms does not.
		if (!(o instanceof DatePrice)) {
			return false;
		}
		// A null date on either side gives false, even when an object is compared with itself.
		if (this.date == null) {
			return false;
		}
		DatePrice dp = (DatePrice) o;
		if (dp.getDate() == null) {
			return false;
		}

		return this.date.getTime() / (1000 * 60 * 60 * 24) == dp.getDate().getTime() / (1000 * 60 * 60 * 24);
	}
}
