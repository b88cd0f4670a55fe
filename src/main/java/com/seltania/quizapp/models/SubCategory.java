package com.seltania.quizapp.models;

import android.os.Parcel;

/**
 * An entry of a sub-category list; onClick may also be "html", "pdfs" or "image" here.
 */
public class SubCategory extends Category {

    public SubCategory(String id, String name, String onClick, String file, String url) {
        super(id, name, onClick, file, url);
    }

    protected SubCategory(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR, so that a parcelled SubCategory comes back as a SubCategory rather than a
     * Category.
     */
    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };
}
