package com.seltania.quizapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * One question. correctAnswerIds holds one-based option numbers separated by commas ("1,3"), and
 * type is "single" or "multi".
 */
public class Quiz implements Serializable {

    /**
     * Serializable, so every field value, including the options list, must be serializable too.
     */
    private String question;
    private List<String> options;
    /**
     * Each number is an option index plus one: "2" names options.get(1).
     */
    private String correctAnswerIds;
    private String hint;
    private String imageUrl;
    private String type;

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getCorrectAnswerIds() {
        return correctAnswerIds;
    }

    public String getHint() {
        return hint;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }
}
