/*
 * Describes a provider by a GDS number, a name and a supplier code object, and passes it through
 * Parcels. Equality compares the GDS number and the supplier but ignores the name. Hashing uses
 * the GDS number alone, so providers that differ only by name compare equal and hash alike.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

public class Provider implements BaseObject, Parcelable {

    public static final Creator<Provider> CREATOR = new Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
            return new Provider(in);
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };
    private int mGDS;
    private String mName;
    private BaseObjectCode mSupplier;

    public int getGDS() {
        return mGDS;
    }

    public void setGDS(int GDS) {
        mGDS = GDS;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public BaseObjectCode getSupplier() {
        return mSupplier;
    }

    public void setSupplier(BaseObjectCode supplier) {
        mSupplier = supplier;
    }

    public Provider() {

    }

    protected Provider(Parcel in) {
        mGDS = in.readInt();
        mName = in.readString();
        // The supplier is read third with BaseObjectCode's class loader, matching the
        // writeParcelable call that stores it after the int and the string.
        mSupplier = in.readParcelable(BaseObjectCode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGDS);
        dest.writeString(mName);
        dest.writeParcelable(mSupplier, flags);
    }

    @Override
    public boolean equals(Object object) {
        // Starts false, so a null or non-Provider argument is unequal. The supplier check calls
        // equals on the other object's supplier, passing this object's supplier as the argument.
        boolean provider_is_equals = false;
        if (object != null && object instanceof Provider) {
            provider_is_equals = (((Provider) object).getGDS() == this.mGDS) &&
                    ((Provider) object).getSupplier().equals(this.mSupplier);
        }

        return provider_is_equals;
    }

    /**
     * Based on the GDS number only, so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return mGDS;
    }

}
