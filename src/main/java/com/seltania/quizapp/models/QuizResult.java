/*
 * Parcelable score of one quiz run, filled through setters and passed whole to another screen.
 * writeToParcel and the Parcel constructor must use the same order: total, right and wrong
 * answers, then timeBound as a byte.
 */
package com.seltania.quizapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The score of one quiz run, handed to the results screen.
 */
public class QuizResult implements Parcelable {

    private int totalQuestions;
    private int rightAnswers;
    private int wrongAnswers;
    private boolean timeBound;

    /**
     * Counts start at 0 and timeBound at false until the setters fill them.
     */
    public QuizResult() {
    }

    protected QuizResult(Parcel in) {
        totalQuestions = in.readInt();
        rightAnswers = in.readInt();
        wrongAnswers = in.readInt();
        // writeToParcel writes 1 or 0, and any nonzero byte is read back as true.
        timeBound = in.readByte() != 0;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(int rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    public void setWrongAnswers(int wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    public void setTimeBound(boolean timeBound) {
        this.timeBound = timeBound;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalQuestions);
        dest.writeInt(rightAnswers);
        dest.writeInt(wrongAnswers);
        dest.writeByte((byte) (timeBound ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because the contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this CREATOR to rebuild a QuizResult from a parcel.
     */
    public static final Creator<QuizResult> CREATOR = new Creator<QuizResult>() {
        @Override
        public QuizResult createFromParcel(Parcel in) {
            return new QuizResult(in);
        }

        @Override
        public QuizResult[] newArray(int size) {
            return new QuizResult[size];
        }
    };
}
