package com.seltania.quizapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store for what a resource screen remembers: loaded images and downloaded files.
 */
public class Persister {

    private final SharedPreferences prefs;

    private Persister(Context context) {
        // Every instance reads the same "PERSISTER" file, so separate with() calls share values.
        prefs = context.getSharedPreferences("PERSISTER", Context.MODE_PRIVATE);
    }

    public static Persister with(Context context) {
        return new Persister(context);
    }

    public void persist(String key, int value) {
        // apply writes to disk in the background; reads in this process see the value at once.
        prefs.edit().putInt(key, value).apply();
    }

    public void persist(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getPersistedIntValue(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return prefs.getInt(key, 0);
    }

    /**
     * @return the string stored under key, or null when there is none
     */
    public String getPersistedWithoutBaseUrl(String key) {
        return prefs.getString(key, null);
    }
}
