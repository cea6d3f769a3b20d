/*
 * Holds one page of an orders listing, meaning the page number, the page count and the Book
 * entries on that page. It parcels them as two ints followed by a typed list.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletro.app.interfaces.BaseObject;

import java.util.ArrayList;

public class OrdersResponse implements BaseObject, Parcelable {

    private int mPage;

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    private int mPageCnt;

    public int getPageCnt() {
        return mPageCnt;
    }

    public void setPageCnt(int pageCnt) {
        mPageCnt = pageCnt;
    }

    private ArrayList<Book> mOrders;

    public ArrayList<Book> getOrders() {
        return mOrders;
    }

    /**
     * The caller's list itself is stored, not a copy, so later changes the caller makes to it show
     * up here.
     */
    public void setOrders(ArrayList<Book> books) {
        mOrders = books;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPage);
        dest.writeInt(this.mPageCnt);
        dest.writeTypedList(this.mOrders);
    }

    public OrdersResponse() {
    }

    protected OrdersResponse(Parcel in) {
        this.mPage = in.readInt();
        this.mPageCnt = in.readInt();
        // Book.CREATOR rebuilds each entry. The two ints must be read before the list, page first
        // and page count second, matching writeToParcel.
        this.mOrders = in.createTypedArrayList(Book.CREATOR);
    }

    public static final Parcelable.Creator<OrdersResponse> CREATOR = new Parcelable.Creator<OrdersResponse>() {
        @Override
        public OrdersResponse createFromParcel(Parcel source) {
            return new OrdersResponse(source);
        }

        @Override
        public OrdersResponse[] newArray(int size) {
            return new OrdersResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
