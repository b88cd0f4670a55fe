/*
 * Room database with the QuizProgress and SavedQuestion tables, reached through one instance built
 * on first use. OptionsConverter lets the options list column be stored as JSON text. As schema
 * version 1 with no exported schema, a change to either entity needs a new version number and a
 * migration for existing installs.
 */
package com.seltania.quizapp.models.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltania.quizapp.models.QuizProgress;
import com.seltania.quizapp.models.SavedQuestion;

import java.util.List;

/**
 * The app's one database: quiz progress and saved questions. The screens query it on the main
 * thread.
 */
@Database(entities = {QuizProgress.class, SavedQuestion.class}, version = 1, exportSchema = false)
@TypeConverters(QuizDatabase.OptionsConverter.class)
public abstract class QuizDatabase extends RoomDatabase {

    private static QuizDatabase instance;

    public abstract QuizDao quizDao();

    // Synchronized, so two threads calling it for the first time build one database. The
    // application context keeps the static instance from holding on to an activity.
    public static synchronized QuizDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), QuizDatabase.class, "quiz_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    /**
     * Stores a question's options as a JSON array.
     */
    public static class OptionsConverter {
        @TypeConverter
        public static String fromOptions(List<String> options) {
            // Gson writes a list such as a, b as a JSON array string. A null list is written as
            // the text null, which toOptions reads back as null.
            return new Gson().toJson(options);
        }

        @TypeConverter
        public static List<String> toOptions(String json) {
            // The TypeToken keeps the List<String> element type, which a plain class literal would
            // lose, so elements come back as strings.
            return new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
    }
}
