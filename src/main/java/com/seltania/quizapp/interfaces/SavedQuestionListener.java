/*
 * Receives the SavedQuestion a list entry stands for: one callback to open it, one to delete it.
 */
package com.seltania.quizapp.interfaces;

import com.seltania.quizapp.models.SavedQuestion;

public interface SavedQuestionListener {
    void onSavedQuestionClicked(SavedQuestion savedQuestion);

    void onSavedQuestionDelete(SavedQuestion savedQuestion);
}
