/*
 * Holds a titled list of questions and passes it between Android components as a Parcel. The
 * question list is written first and the title second, and the CREATOR reads them back in that
 * same order.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HandbookCategory implements Parcelable {

    private ArrayList<Question> mQuestions;

    public ArrayList<Question> getQuestions() {
        return mQuestions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        mQuestions = questions;
    }

    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mQuestions);
        dest.writeString(this.mTitle);
    }

    public HandbookCategory() {
    }

    protected HandbookCategory(Parcel in) {
        // Question.CREATOR rebuilds each entry. A list written as null comes back as null rather
        // than empty, so callers of getQuestions must expect null.
        this.mQuestions = in.createTypedArrayList(Question.CREATOR);
        this.mTitle = in.readString();
    }

    public static final Parcelable.Creator<HandbookCategory> CREATOR = new Parcelable.Creator<HandbookCategory>() {
        @Override
        public HandbookCategory createFromParcel(Parcel source) {
            return new HandbookCategory(source);
        }

        @Override
        public HandbookCategory[] newArray(int size) {
            return new HandbookCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
