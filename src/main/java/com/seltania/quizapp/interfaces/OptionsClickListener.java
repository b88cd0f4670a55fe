package com.seltania.quizapp.interfaces;

import com.seltania.quizapp.models.Quiz;

/**
 * Callbacks from the quiz pages to the screen that runs the quiz.
 */
public interface OptionsClickListener {
    /**
     * @param status 0 when nothing was picked, 1 for a right answer and 2 for a wrong one
     */
    void onContinueClicked(int status);

    void stopTimer();

    void onHintsClicked(String hint);

    void onReportClicked(Quiz quiz);

    void onChangedQuestion(boolean nextQuestion);

    /**
     * Asked by the pages; compare FinalCategory.isTimeBound, where each question gets a time
     * limit.
     */
    boolean isTimeBound();

    void onImageClicked(String imageUrl);

    void wrongAnswer(boolean reducelife);

    boolean checkNumberOfOptionsSelected(int selectedSize);
}
