/*
 * Groups handbook categories and standalone questions under one title and parcels them. Each
 * category in turn parcels its own questions, so a whole section tree travels in one Parcel. The
 * constructor must read categories, then questions, then title, which is exactly the order
 * writeToParcel writes them.
 */
package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HandbookSection implements Parcelable {

    private ArrayList<HandbookCategory> mCategories;

    public ArrayList<HandbookCategory> getCategories() {
        return mCategories;
    }

    public void setCategories(ArrayList<HandbookCategory> categories) {
        mCategories = categories;
    }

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

    public HandbookSection() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mCategories);
        dest.writeTypedList(this.mQuestions);
        dest.writeString(this.mTitle);
    }

    protected HandbookSection(Parcel in) {
        // HandbookCategory.CREATOR and Question.CREATOR rebuild the two nested lists. Swapping
        // these two reads would feed category data to the question creator and misalign everything
        // after it.
        this.mCategories = in.createTypedArrayList(HandbookCategory.CREATOR);
        this.mQuestions = in.createTypedArrayList(Question.CREATOR);
        this.mTitle = in.readString();
    }

    public static final Parcelable.Creator<HandbookSection> CREATOR = new Parcelable.Creator<HandbookSection>() {
        @Override
        public HandbookSection createFromParcel(Parcel source) {
            return new HandbookSection(source);
        }

        @Override
        public HandbookSection[] newArray(int size) {
            return new HandbookSection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
