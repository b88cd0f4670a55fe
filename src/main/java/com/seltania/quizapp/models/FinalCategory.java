/*
 * Parcelable category that adds a timeBound flag. The flag is written as one byte after the five
 * strings its parent writes, and read back in the same order.
 */
package com.seltania.quizapp.models;

import android.os.Parcel;

/**
 * A quiz: file under url holds its questions. A time-bound quiz gives each question a time limit.
 */
public class FinalCategory extends SubCategory {

    private boolean timeBound;

    /**
     * This constructor leaves timeBound false.
     */
    public FinalCategory(String id, String name, String onClick, String file, String url) {
        super(id, name, onClick, file, url);
    }

    protected FinalCategory(Parcel in) {
        super(in);
        // Read only after super(in) has taken the five strings, to match the order in
        // writeToParcel.
        timeBound = in.readByte() != 0;
    }

    public boolean isTimeBound() {
        return timeBound;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (timeBound ? 1 : 0));
    }

    /**
     * Its own CREATOR makes unparcelling return a FinalCategory with its flag, rather than use the
     * inherited SubCategory CREATOR.
     */
    public static final Creator<FinalCategory> CREATOR = new Creator<FinalCategory>() {
        @Override
        public FinalCategory createFromParcel(Parcel in) {
            return new FinalCategory(in);
        }

        @Override
        public FinalCategory[] newArray(int size) {
            return new FinalCategory[size];
        }
    };
}
