package com.seltania.quizapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home screen entry. onClick tells what a tap opens: "sc" sub-categories, "fc" final
 * categories, "mcqs" a quiz; file is the name of the file to load from url.
 */
public class Category implements Parcelable {

    private String id;
    private String name;
    private String onClick;
    private String file;
    private String url;

    public Category(String id, String name, String onClick, String file, String url) {
        this.id = id;
        this.name = name;
        this.onClick = onClick;
        this.file = file;
        this.url = url;
    }

    /**
     * Wraps a nested sub-category so that it can be opened as a category of its own.
     */
    public Category(SubCategory subCategory) {
        // Copies the five strings into a plain Category. A FinalCategory passed here loses its
        // timeBound flag.
        this(subCategory.getId(), subCategory.getName(), subCategory.getOnClick(),
                subCategory.getFile(), subCategory.getUrl());
    }

    protected Category(Parcel in) {
        // Must read in writeToParcel's order: id, name, onClick, file, url. Java evaluates the
        // arguments left to right, which keeps that order.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOnClick() {
        return onClick;
    }

    public String getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(onClick);
        dest.writeString(file);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are inside.
        return 0;
    }

    /**
     * Builds a plain Category. Subclasses declare their own CREATOR so that unparcelling gives
     * back their type.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
