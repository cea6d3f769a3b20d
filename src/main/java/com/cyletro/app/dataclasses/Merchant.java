package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment method of an order (an entry of order.payments): type, merchant name, form and
 * whether it is disabled. Order matches the name case-insensitively against "platron",
 * "platron-sbp", "tinkoff-pay" and "sber-pay".
 * The name is never null: an entry without a name keeps "" so those comparisons do not throw.
 */
public class Merchant implements Parcelable {

    private String type;
    private String name = "";
    private int form;
    private boolean disabled;

    public Merchant() {
    }

    /**
     * The read order must match writeToParcel.
     */
    protected Merchant(Parcel in) {
        type = in.readString();
        String n = in.readString();
        name = n != null ? n : "";
        form = in.readInt();
        disabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeInt(form);
        dest.writeByte(disabled ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
        @Override
        public Merchant createFromParcel(Parcel in) {
            return new Merchant(in);
        }

        @Override
        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name != null ? name : "";
    }

    public void setForm(int form) {
        this.form = form;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
