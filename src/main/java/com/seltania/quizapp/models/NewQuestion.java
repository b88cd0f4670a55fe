/*
 * Carries a question a user proposes: its text, answer options, correct answer ids, app name,
 * category name and action tag. The six-argument constructor fills all of these and also sets
 * versionNumber to a fixed literal, while the empty constructor leaves every field null.
 */
package com.seltania.quizapp.models;

import java.util.ArrayList;
import java.util.List;

public class NewQuestion {

    private String question;
    private List<String> options;
    private String correctAnswerIds;
    private String appName;
    private String catrgoryName;
    private String action;
    private String versionNumber;

    public NewQuestion(){

    }

    /**
     * The options list is stored as passed, not copied, so later changes the caller makes to it
     * show up here.
     */
    public NewQuestion(String question, List<String> options, String correctAnswerIds, String appName, String catrgoryName, String action){
        this.question = question;
        this.options = options;
        this.correctAnswerIds = correctAnswerIds;
        this.appName = appName;
        this.catrgoryName = catrgoryName;
        this.action = action;
        // versionNumber and appName have no getters or setters, so only this constructor sets
        // them.
        this.versionNumber = "1.55";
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

    /**
     * Takes an ArrayList, although the field and getter use List.
     */
    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public String getCorrectAnswerIds() {
        return correctAnswerIds;
    }

    public void setCorrectAnswerIds(String correctAnswerIds) {
        this.correctAnswerIds = correctAnswerIds;
    }

    public String getCatrgoryName() {
        return catrgoryName;
    }

    public void setCatrgoryName(String catrgoryName) {
        this.catrgoryName = catrgoryName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
