/*
 * Room entity with one row per category, keyed by catId. QuizDao.insertOrUpdate replaces any row
 * that has the same catId, so saving progress again overwrites the earlier counts instead of
 * adding a row.
 */
package com.seltania.quizapp.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * How far a category's quiz has come, keyed by the category's url and file.
 */
@Entity
public class QuizProgress {

    @PrimaryKey
    @NonNull
    private String catId = "";
    private String progress;
    private int rightAnswers;
    private int wrongAnswers;

    @NonNull
    public String getCatId() {
        return catId;
    }

    public void setCatId(@NonNull String catId) {
        this.catId = catId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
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
}
