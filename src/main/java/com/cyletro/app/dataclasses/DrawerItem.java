/*
 * Holds a list entry's image resource id, name, description and integer type, each with a getter
 * and setter. It implements Parcelable, so it can be written to a Parcel and rebuilt from one.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class DrawerItem implements BaseObject, Parcelable {

	private int mImageResId;
	private String mName;
	private String mDescription;
	private int mType;

	public int getImageResId() {
		return mImageResId;
	}

	public void setImageResId(int imageResId) {
		this.mImageResId = imageResId;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public DrawerItem() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Two ints and two strings are written in a fixed order that the Parcel constructor reads
		// back one for one; a null name or description comes back null.
		dest.writeInt(this.mImageResId);
		dest.writeString(this.mName);
		dest.writeString(this.mDescription);
		dest.writeInt(this.mType);
	}

	protected DrawerItem(Parcel in) {
		this.mImageResId = in.readInt();
		this.mName = in.readString();
		this.mDescription = in.readString();
		this.mType = in.readInt();
	}

	public static final Creator<DrawerItem> CREATOR = new Creator<DrawerItem>() {
		@Override
		public DrawerItem createFromParcel(Parcel source) {
			// Builds each item by reading the Parcel in the same order writeToParcel used.
			return new DrawerItem(source);
		}

		@Override
		public DrawerItem[] newArray(int size) {
			return new DrawerItem[size];
		}
	};
}
