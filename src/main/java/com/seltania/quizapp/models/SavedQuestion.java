/*
 * Room entity and Parcelable copy of a question, with the same fields as Quiz plus an id that
 * serves as the primary key. QuizDao.addSavedQuestion replaces a row with an equal id, so saving
 * the same question twice leaves one row. Room stores the options list as JSON text through
 * QuizDatabase.OptionsConverter, while a parcel carries it as a string list. Room builds rows
 * through the empty constructor and the setters.
 */
package com.seltania.quizapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A bookmarked question. Its id is the question text followed by the category's url and file.
 */
@Entity
public class SavedQuestion implements Parcelable {

    @PrimaryKey
    @NonNull
    private String id = "";
    private String question;
    /**
     * Room cannot store a list column by itself. The converter registered on QuizDatabase turns it
     * into a JSON string and back.
     */
    private List<String> options;
    private String correctAnswerIds;
    private String hint;
    private String imageUrl;
    private String type;

    public SavedQuestion() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side alone
     * would shift every later field.
     */
    protected SavedQuestion(Parcel in) {
        id = in.readString();
        question = in.readString();
        // Pairs with writeStringList. A null list written there comes back as null here.
        options = in.createStringArrayList();
        correctAnswerIds = in.readString();
        hint = in.readString();
        imageUrl = in.readString();
        type = in.readString();
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getCorrectAnswerIds() {
        return correctAnswerIds;
    }

    public void setCorrectAnswerIds(String correctAnswerIds) {
        this.correctAnswerIds = correctAnswerIds;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Order: id, question, options, correctAnswerIds, hint, imageUrl, type. The Parcel constructor
     * reads them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(question);
        dest.writeStringList(options);
        dest.writeString(correctAnswerIds);
        dest.writeString(hint);
        dest.writeString(imageUrl);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SavedQuestion> CREATOR = new Creator<SavedQuestion>() {
        @Override
        public SavedQuestion createFromParcel(Parcel in) {
            return new SavedQuestion(in);
        }

        @Override
        public SavedQuestion[] newArray(int size) {
            return new SavedQuestion[size];
        }
    };
}
