/*
 * Lists bookmarked questions read from the Room database through QuizDao. The list is rebuilt on
 * every resume and after each deletion. Tapping a row opens SavedQuizQuestionActivity for that
 * question. The delete icon asks for confirmation, then removes the row by id and rebuilds the
 * list.
 */
package com.seltania.quizapp.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.R;
import com.seltania.quizapp.adapters.SavedQuestionsAdapter;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.interfaces.SavedQuestionListener;
import com.seltania.quizapp.models.SavedQuestion;
import com.seltania.quizapp.models.room.QuizDao;
import com.seltania.quizapp.models.room.QuizDatabase;

/**
 * Lists the bookmarked questions; a tap replays one, the delete icon removes it after asking.
 */
public class SavedQuestionsActivity extends AppCompatActivity implements SavedQuestionListener {

    /**
     * Obtained once in onCreate and shared by the list load and the delete action.
     */
    private QuizDao quizDao;
    private RecyclerView savedQuestionsRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_questions);
        // QuizDatabase.getInstance returns the shared database, so this screen sees the same rows
        // the quiz screens write.
        quizDao = QuizDatabase.getInstance(this).quizDao();
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(getString(R.string.string_saved_questions));
        builder.showBackBtn(view -> onBackPressed());
        builder.build();
        savedQuestionsRv = findViewById(R.id.savedQuestionsRv);
        // The layout manager is set once here; showSavedQuestions replaces only the adapter.
        savedQuestionsRv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Reloads the list, also when coming back from a replayed question.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSavedQuestions();
    }

    private void showSavedQuestions() {
        // A new adapter over a fresh query replaces the whole list rather than updating rows.
        savedQuestionsRv.setAdapter(new SavedQuestionsAdapter(this, quizDao.getAllSavedQuestions()));
    }

    @Override
    public void onSavedQuestionClicked(SavedQuestion savedQuestion) {
        startActivity(SavedQuizQuestionActivity.newInstance(this, savedQuestion));
    }

    @Override
    public void onSavedQuestionDelete(SavedQuestion savedQuestion) {
        // Not cancelable, so the dialog closes only through Yes or No, and only Yes deletes.
        new AlertDialog.Builder(this)
                .setTitle(Constants.removeQuestion)
                .setMessage(Constants.areYouSureYouWantToRemoveThisQuestion)
                .setCancelable(false)
                .setPositiveButton(Constants.yes, (dialog, which) -> {
                    // The row is removed by its id, then the list is reloaded so it disappears at
                    // once.
                    quizDao.removeSavedQuestion(savedQuestion.getId());
                    showSavedQuestions();
                })
                .setNegativeButton(Constants.no, null)
                .show();
    }

    /**
     * The drawer finished MainActivity when it opened this screen, so back starts it again.
     */
    @Override
    public void onBackPressed() {
        // finish keeps this screen off the back stack behind the restarted MainActivity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
