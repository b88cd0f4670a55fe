/*
 * Room DAO for both tables. Progress rows are looked up and upserted by catId, and saved questions
 * are found, listed, added or deleted by id. The single-row queries return null when no row
 * matches. Both inserts use REPLACE, so a row with an existing key overwrites the old one.
 */
package com.seltania.quizapp.models.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.seltania.quizapp.models.QuizProgress;
import com.seltania.quizapp.models.SavedQuestion;

import java.util.List;

@Dao
public interface QuizDao {

    @Query("SELECT * FROM QuizProgress WHERE catId = :catId")
    QuizProgress getById(String catId);

    @Query("SELECT * FROM QuizProgress")
    List<QuizProgress> getAllProgress();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(QuizProgress quizProgress);

    @Query("SELECT * FROM SavedQuestion WHERE id = :id")
    SavedQuestion findSavedQuestion(String id);

    @Query("SELECT * FROM SavedQuestion")
    List<SavedQuestion> getAllSavedQuestions();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addSavedQuestion(SavedQuestion savedQuestion);

    /**
     * Deleting an id with no row changes nothing.
     */
    @Query("DELETE FROM SavedQuestion WHERE id = :id")
    void removeSavedQuestion(String id);
}
