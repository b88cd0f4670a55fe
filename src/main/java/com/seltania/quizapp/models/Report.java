/*
 * Bundles a report's type, email address, feedback, the reported Quiz and the app name; the
 * constructor fixes versionNumber to a literal, and no field has an accessor.
 */
package com.seltania.quizapp.models;

public class Report {
    private String reportType;
    private String emailAddress;
    private String feebback;
    private Quiz quiz;
    private String appName;
    private String versionNumber;

    public Report(String reportType, String emailAddress, String feedback, Quiz quiz, String appName){
        this.reportType = reportType;
        this.emailAddress = emailAddress;
        this.feebback = feedback;
        this.quiz = quiz;
        this.appName = appName;
        this.versionNumber = "1.55";
    }
}
