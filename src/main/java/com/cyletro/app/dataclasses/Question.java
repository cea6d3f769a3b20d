package com.cyletro.app.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One handbook question and its answer; the answer is HTML.
 * Parcelable for HandbookCategory/HandbookSection, and Serializable too because HandbookFragment
 * passes an ArrayList of questions through Intent.putExtra(String, Serializable).
 */
public class Question implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private String mQuestion;
    private String mAnswer;

    public Question() {
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads them back in the same order.
        dest.writeString(this.mQuestion);
        dest.writeString(this.mAnswer);
    }

    protected Question(Parcel in) {
        this.mQuestion = in.readString();
        this.mAnswer = in.readString();
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
