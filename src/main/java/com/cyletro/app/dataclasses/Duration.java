package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

/**
 * Holds two integer durations, one for the flight and one for the transfer, compared field by
 * field in equals and carried through a Parcel as two ints.
 */
public class Duration implements BaseObject, Parcelable {

	private int mFlight;
	private int mTransfer;

	public int getFlight() {
		return mFlight;
	}

	public void setFlight(int flight) {
		this.mFlight = flight;
	}

	public int getTransfer() {
		return mTransfer;
	}

	public void setTransfer(int transfer) {
		this.mTransfer = transfer;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Flight is written before transfer, and the Parcel constructor reads them in that order.
		dest.writeInt(this.mFlight);
		dest.writeInt(this.mTransfer);
	}

	public Duration() {

	}

	protected Duration(Parcel in) {
		this.mFlight = in.readInt();
		this.mTransfer = in.readInt();
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when both the flight and transfer values match; null or an object of another
		// type gives false.
		if (o == null || !(o instanceof Duration)) {
			return false;
		}

		Duration d = (Duration) o;
		return (d.getFlight() == this.mFlight && d.getTransfer() == this.mTransfer);
	}

	public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
		@Override
		public Duration createFromParcel(Parcel source) {
			return new Duration(source);
		}

		@Override
		public Duration[] newArray(int size) {
			return new Duration[size];
		}
	};
}
