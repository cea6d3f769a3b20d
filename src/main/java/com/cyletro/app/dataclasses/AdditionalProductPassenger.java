/*
 * Holds one passenger's option for an extra product: name, bookability, price, status and whether
 * the passenger is selected. getPassendgerView builds and caches a clickable name row only for
 * bookable passengers with status Available. Each click flips isAdded, updates the row's activated
 * state and calls the given listener, which AdditionalProduct uses to recompute its price and
 * selection.
 */
package com.cyletro.app.dataclasses;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyletro.app.R;
import com.cyletro.app.interfaces.OnChangeProductListener;

public class AdditionalProductPassenger implements Parcelable {
    private int id;
    private PassengerName name;
    private boolean isBookingAvailable;
    private AdditionalProductAmount amount;
    private String status;

    /**
     * Row built on the first getPassendgerView call and returned unchanged afterwards.
     */
    private View view;
    /**
     * Selection flag read by AdditionalProduct's price sums and changed by row clicks or setAdded;
     * setAdded does not refresh an existing row.
     */
    private boolean isAdded;

    public AdditionalProductPassenger() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the cached view is not parcelled.
     */
    protected AdditionalProductPassenger(Parcel in) {
        id = in.readInt();
        name = in.readParcelable(PassengerName.class.getClassLoader());
        isBookingAvailable = in.readByte() != 0;
        amount = in.readParcelable(AdditionalProductAmount.class.getClassLoader());
        status = in.readString();
        isAdded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(name, flags);
        dest.writeByte((byte) (isBookingAvailable ? 1 : 0));
        dest.writeParcelable(amount, flags);
        dest.writeString(status);
        dest.writeByte((byte) (isAdded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalProductPassenger> CREATOR = new Creator<AdditionalProductPassenger>() {
        @Override
        public AdditionalProductPassenger createFromParcel(Parcel in) {
            return new AdditionalProductPassenger(in);
        }

        @Override
        public AdditionalProductPassenger[] newArray(int size) {
            return new AdditionalProductPassenger[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PassengerName getName() {
        return name;
    }

    public void setName(PassengerName name) {
        this.name = name;
    }

    public boolean isBookingAvailable() {
        return isBookingAvailable;
    }

    public void setBookingAvailable(boolean bookingAvailable) {
        isBookingAvailable = bookingAvailable;
    }

    public AdditionalProductAmount getAmount() {
        return amount;
    }

    public void setAmount(AdditionalProductAmount amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    /**
     * Returns null, and builds nothing, unless the passenger is bookable and Available. Because
     * the row is cached, the activity and listener from the first successful call stay bound to
     * its click handler.
     */
    public View getPassendgerView(Activity activity, OnChangeProductListener listener) {
        if (view != null)
            return view;
        if (isBookingAvailable && status != null && status.equalsIgnoreCase("Available")) {
            view = activity.getLayoutInflater().inflate(R.layout.view_additional_product_passendger, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(name.getFirstName());
            if (!TextUtils.isEmpty(name.getMiddleName()))
                ((TextView) view.findViewById(R.id.tv_name)).append(" " + name.getMiddleName());
            ((TextView) view.findViewById(R.id.tv_name)).append(" " + name.getLastName());
            view.findViewById(R.id.tv_name).setActivated(isAdded);
            view.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips before the listener runs, so AdditionalProduct reads the new
                    // state when it recomputes.
                    isAdded = !isAdded;
                    view.findViewById(R.id.tv_name).setActivated(isAdded);
                    listener.onChangeProduct(activity);
                }
            });
            return view;
        } else {
            return null;
        }
    }
}
