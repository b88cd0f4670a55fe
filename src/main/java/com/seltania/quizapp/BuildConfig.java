package com.seltania.quizapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.foreachphp.englishMCQs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "EnglishGrammarMCQs";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.55";
  public static final String BASE_URL = "https://quiz-backend.example/";
  public static final int appType = 0;
  public static final String POST_BASE_URL = "https://quiz-backend.example/";
}
