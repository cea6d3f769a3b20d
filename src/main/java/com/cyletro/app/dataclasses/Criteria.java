/*
 * Holds one search request: either a flight search between two Destinations or a hotel search
 * around a HotelDestination, plus dates, travel class and passenger counts. Instances move between
 * Android components as a Parcelable, and copy() reuses the same parcel format to make an
 * independent copy. equals chooses its checks by whether a hotel destination is set. Both equals
 * and getDateBack pass the return date through adjustedDateBack, which moves a past or too-early
 * return date forward to the departure date or to the current time.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.managers.UIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Criteria implements BaseObject, Parcelable {

	/**
	 * Travel class codes stored in mClassType; the values are 0, 1, 2 and 4, so code that maps
	 * them must not assume a continuous range.
	 */
	public static final int CLASS_ECONOMY = 0;
	public static final int CLASS_BUSINESS = 1;
	public static final int CLASS_FIRST = 2;
	public static final int CLASS_PREMIUM = 4;

	private String searchUuid;
	private Destination mFrom;
	private Destination mTo;
	private HotelDestination mHotelDestination;
	private Date mDateTo;
	/**
	 * Not written by writeToParcel, so it is false in copies and in any object rebuilt from a
	 * Parcel.
	 */
	private boolean userSelectDateFrom = false;
	private Date mSearchTime;
	private PostCriteria mCriteriaTo;
	private PostCriteria mCriteriaBack;
	private Date mDateBack;
	/**
	 * Set only through setBack; isBack() does not read it, but writeToParcel and the flight branch
	 * of equals do.
	 */
	private boolean isBack;
	private int mClassType;
	private int mAdultsCount;
	private int mKidsCount;
	private int mInfantsCount;
	private ArrayList<Integer> kidsAges;

	public String getSearchUuid() {
		return searchUuid;
	}

	public void setSearchUuid(String searchUuid) {
		this.searchUuid = searchUuid;
	}

	public boolean isUserSelectDateFrom() {
		return userSelectDateFrom;
	}

	public void setUserSelectDateFrom(boolean userSelectDateFrom) {
		this.userSelectDateFrom = userSelectDateFrom;
	}

	public Date getSearchTime() {
		return mSearchTime;
	}

	public void setSearchTime(Date searchTime) {
		this.mSearchTime = searchTime;
	}

	public PostCriteria getCriteriaTo() {
		return mCriteriaTo;
	}

	public void setCriteriaTo(PostCriteria criteriaTo) {
		this.mCriteriaTo = criteriaTo;
	}

	public PostCriteria getCriteriaBack() {
		return mCriteriaBack;
	}

	public void setCriteriaBack(PostCriteria criteriaBack) {
		this.mCriteriaBack = criteriaBack;
	}

	public Criteria() {

	}

	public Destination getFrom() {
		return mFrom;
	}

	public void setFrom(Destination from) {
		this.mFrom = from;
	}

	public Destination getTo() {
		return mTo;
	}

	public HotelDestination getHotelDestination() {
		return mHotelDestination;
	}

	public void setHotelDestination(HotelDestination hotelDestination) {
		this.mHotelDestination = hotelDestination;
	}

	public void setTo(Destination to) {
		this.mTo = to;
	}

	public Date getDateTo() {
		return mDateTo;
	}

	public void setDateTo(Date dateTo) {
		this.mDateTo = dateTo;
	}

	/**
	 * Derived from whether a return date is stored, not from the field set by setBack.
	 */
	public boolean isBack() {
		return mDateBack != null;
	}

	public void setBack(boolean isBack) {
		this.isBack = isBack;
	}

	/**
	 * Overwrites the stored Date in place with the adjusted return date before returning it, so
	 * every holder of that Date object sees the change and later parcels carry it. Example:
	 * departure at 1,000 ms and return at 500 ms leaves the stored return date at 1,000 after this
	 * call.
	 */
	public Date getDateBack() {
		if (mDateBack != null) {
			mDateBack.setTime(adjustedDateBack(this, System.currentTimeMillis()));
		}

		return mDateBack;
	}

	public void setDateBack(Date dateBack) {
		this.mDateBack = dateBack;
	}

	public int getClassType() {
		return mClassType;
	}

	public void setClassType(int classType) {
		this.mClassType = classType;
	}

	public int getAdultsCount() {
		return mAdultsCount;
	}

	public void setAdultsCount(int adultsCount) {
		this.mAdultsCount = adultsCount;
	}

	public int getKidsCount() {
		return mKidsCount;
	}

	public void setKidsCount(int kidsCount) {
		this.mKidsCount = kidsCount;
	}

	public int getInfantsCount() {
		return mInfantsCount;
	}

	public int getAllPassengersCount() {
		return getAdultsCount() + getKidsCount() + getInfantsCount();
	}

	public void setInfantsCount(int infantsCount) {
		this.mInfantsCount = infantsCount;
	}

	/**
	 * Creates and keeps an empty list on the first call, so callers, including equals, never get
	 * null.
	 */
	public ArrayList<Integer> getKidsAges() {
		if (kidsAges == null) {
			kidsAges = new ArrayList<Integer>();
		}
		return kidsAges;
	}

	public void setKidsAges(ArrayList<Integer> kidsAges) {
		this.kidsAges = kidsAges;
	}

	/**
	 * Deep copy by a round trip through a pooled Parcel: write, rewind to position 0 so reading
	 * starts at the first field, rebuild through CREATOR, then recycle the Parcel. Fields that
	 * writeToParcel skips, such as userSelectDateFrom, take their defaults in the copy.
	 */
	public Criteria copy() {
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Criteria criteria = Criteria.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return criteria;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here is the wire format; the Parcel constructor must read the same
		// types in the same order, or every later field is misread. Null dates are written as -1.
		dest.writeParcelable(this.mFrom, flags);
		dest.writeParcelable(this.mTo, flags);
		dest.writeParcelable(this.mHotelDestination, flags);
		dest.writeLong(mDateTo != null ? mDateTo.getTime() : -1);
		dest.writeLong(mDateBack != null ? mDateBack.getTime() : -1);
		dest.writeInt(this.mClassType);
		dest.writeByte(this.isBack ? (byte) 1 : (byte) 0);
		dest.writeInt(this.mAdultsCount);
		dest.writeInt(this.mKidsCount);
		dest.writeInt(this.mInfantsCount);
		dest.writeParcelable(this.mCriteriaTo, flags);
		dest.writeParcelable(this.mCriteriaBack, flags);
		dest.writeLong(this.mSearchTime != null ? this.mSearchTime.getTime() : -1);
		dest.writeString(this.searchUuid);
		dest.writeList(this.kidsAges);
	}

	protected Criteria(Parcel in) {
		// Mirrors writeToParcel step by step, turning -1 back into a null Date.
		this.mFrom = in.readParcelable(Destination.class.getClassLoader());
		this.mTo = in.readParcelable(Destination.class.getClassLoader());
		this.mHotelDestination = in.readParcelable(HotelDestination.class.getClassLoader());
		long tmpMDateTo = in.readLong();
		this.mDateTo = tmpMDateTo == -1 ? null : new Date(tmpMDateTo);
		long tmpMDateBack = in.readLong();
		this.mDateBack = tmpMDateBack == -1 ? null : new Date(tmpMDateBack);
		this.mClassType = in.readInt();
		this.isBack = in.readByte() != 0;
		this.mAdultsCount = in.readInt();
		this.mKidsCount = in.readInt();
		this.mInfantsCount = in.readInt();
		this.mCriteriaTo = in.readParcelable(PostCriteria.class.getClassLoader());
		this.mCriteriaBack = in.readParcelable(PostCriteria.class.getClassLoader());
		long tmpMSearchTime = in.readLong();
		this.mSearchTime = tmpMSearchTime == -1 ? null : new Date(tmpMSearchTime);
		this.searchUuid = in.readString();
		// kidsAges is always non-null after unparcelling, even when a null list was written.
		this.kidsAges = new ArrayList<Integer>();
		in.readList(this.kidsAges, Integer.class.getClassLoader());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Criteria)) {
			return false;
		} else {
			Criteria criteria = (Criteria) o;
			// Both sides must either have a hotel destination or both lack one before the
			// kind-specific checks run.
			if ((criteria.getHotelDestination() == null && getHotelDestination() != null)
					|| (criteria.getHotelDestination() != null && getHotelDestination() == null)) {
				return false;
			}
			// Hotel search: compares the destination kind, then the region IATA with == or the
			// hotel id with equals, then kid ages and the adjusted return dates; class type and
			// kid and infant counts are not compared here.
			if (criteria.getHotelDestination() != null) {
				HotelDestination critHotel = criteria.getHotelDestination();
				HotelDestination hotel = getHotelDestination();
				if (critHotel instanceof Region) {
					if (hotel instanceof Hotel) {
						return false;
					} else {
						Region critRegion = (Region) critHotel;
						Region region = (Region) hotel;
						if (!(critRegion.getIata() == region.getIata())) {
							return false;
						}
					}
				} else {
					if (hotel instanceof Region) {
						return false;
					} else {
						Hotel critH = (Hotel) critHotel;
						Hotel h = (Hotel) hotel;
						if (!(critH.getId().equals(h.getId()))) {
							return false;
						}
					}
				}
				// Equal sizes plus equal counts of each age: [5, 5, 7] does not match [5, 7, 7].
				if (criteria.getKidsAges().size() != getKidsAges().size()) {
					return false;
				}
				for (int critKidAge : criteria.getKidsAges()) {
					if (Collections.frequency(getKidsAges(), critKidAge) != Collections.frequency(criteria.getKidsAges(), critKidAge)) {
						return false;
					}
				}
				// One clock reading serves both sides, so two past return dates with no departure
				// date both fall back to the same now and compare equal.
				long now = System.currentTimeMillis();
				if (adjustedDateBack(criteria, now) != adjustedDateBack(this, now)) {
					return false;
				}

			} else {
				// Flight search: compares origin and destination codes, the isBack field, return
				// dates only when isBack is set, then kid and infant counts and class type.
				if (!criteria.getFrom().getCode().equals(mFrom.getCode())) {
					return false;
				}
				if (!criteria.getTo().getCode().equals(mTo.getCode())) {
					return false;
				}
				long now = System.currentTimeMillis();
				if (!(criteria.isBack == this.isBack
						&& ((!this.isBack) || adjustedDateBack(criteria, now) == adjustedDateBack(this, now)))) {
					return false;
				}
				if (criteria.getKidsCount() != mKidsCount) {
					return false;
				}
				if (criteria.getInfantsCount() != mInfantsCount) {
					return false;
				}
				if (criteria.getClassType() != mClassType) {
					return false;
				}
			}
			// Checks shared by both kinds: departure time to the millisecond, adult count and
			// search time.
			if (criteria.getDateTo().getTime() != mDateTo.getTime()) {
				return false;
			}
			if (criteria.getAdultsCount() != mAdultsCount) {
				return false;
			}

			if (!UIManager.equalsDate(mSearchTime, criteria.getSearchTime())) {
				return false;
			}
		}

		return true;

	}

	/**
	 * The return date as getDateBack leaves it, without changing the stored Date.
	 */
	private static long adjustedDateBack(Criteria c, long now) {
		long back = c.mDateBack.getTime();
		// A return date before now, or before the departure date, is replaced by the departure
		// date, or by now when there is none. Examples: now 100, no departure date, return 50
		// gives 100; departure 300, return 200 gives 300; departure 150, return 200 keeps 200.
		if (back < now || (c.mDateTo != null && c.mDateTo.getTime() > back)) {
			return c.mDateTo != null ? c.mDateTo.getTime() : now;
		}
		return back;
	}

	public static final Creator<Criteria> CREATOR = new Creator<Criteria>() {
		@Override
		public Criteria createFromParcel(Parcel source) {
			return new Criteria(source);
		}

		@Override
		public Criteria[] newArray(int size) {
			return new Criteria[size];
		}
	};
}
