/*
 * Collects a proposed question, up to four options, the correct answer ids and a category, then
 * checks them in a fixed order. It posts them as a NewQuestion under "new_question" through the
 * service that ServicesFactory returns for this Result. The first failed check shows a single
 * error toast and stops. The server's reply arrives in onSuccess, onFailure or onEmptyResponse,
 * and each only shows a toast, so the form stays open and filled.
 */
package com.seltania.quizapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.models.NewQuestion;
import com.seltania.quizapp.services.Result;
import com.seltania.quizapp.services.ServicesFactory;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * A form that sends a question proposed by the user to the server.
 */
public class AddNewQuestionActivity extends AppCompatActivity implements Result {

    /**
     * Bound in onCreate and read again on every submit tap.
     */
    private EditText questionEt, correctAnswerIdsEt, categoryEt;
    /**
     * The four option fields in layout order. Blank ones are skipped when submitting, so the list
     * that is sent closes up gaps.
     */
    private EditText[] optionEts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_question);
        // The toolbar's back button goes through onBackPressed, so it also restarts MainActivity.
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(Constants.newQuestion);
        builder.showBackBtn(view -> onBackPressed());
        builder.build();
        questionEt = findViewById(R.id.questionEt);
        optionEts = new EditText[]{findViewById(R.id.option1Et), findViewById(R.id.option2Et),
                findViewById(R.id.option3Et), findViewById(R.id.option4Et)};
        correctAnswerIdsEt = findViewById(R.id.correctAnswerIdsEt);
        categoryEt = findViewById(R.id.categoryEt);
        // The listener is attached after every field is bound, because submitQuestion reads all of
        // them.
        findViewById(R.id.submitBtn).setOnClickListener(view -> submitQuestion());
    }

    /**
     * Checks run as question, then at least two options, then correct ids, then category. The
     * correct ids go out as the raw trimmed text and are not parsed into numbers.
     */
    private void submitQuestion() {
        String question = questionEt.getText().toString().trim();
        ArrayList<String> options = new ArrayList<>();
        for (EditText optionEt : optionEts) {
            // Trimming first means a whitespace-only option counts as empty; for example, "run",
            // "", "blue", "jump" yields three options.
            if (!optionEt.getText().toString().trim().isEmpty()) {
                options.add(optionEt.getText().toString().trim());
            }
        }
        String correctAnswerIds = correctAnswerIdsEt.getText().toString().trim();
        String category = categoryEt.getText().toString().trim();
        if (question.isEmpty()) {
            Toasty.error(this, Constants.questionCannotBeEmpty, Toast.LENGTH_SHORT).show();
        } else if (options.size() < 2) {
            Toasty.error(this, Constants.enterAtleastTwoOptions, Toast.LENGTH_SHORT).show();
        } else if (correctAnswerIds.isEmpty()) {
            Toasty.error(this, Constants.pleaseEnterCorrectAnswers, Toast.LENGTH_SHORT).show();
        } else if (category.isEmpty()) {
            Toasty.error(this, Constants.pleaseEnteraCategory, Toast.LENGTH_SHORT).show();
        } else {
            // More than one correct id makes it a multiple choice question.
            String type = correctAnswerIds.split(",").length > 1 ? Constants.typeMulti : Constants.typeSingle;
            // Java's split drops trailing empty strings, so "1,4" gives two pieces (multi), while
            // "1" and "1," give one (single). The request code 0 is not read by the callbacks
            // below.
            ServicesFactory.newInstance(0, this).post("new_question",
                    new NewQuestion(question, options, correctAnswerIds, Constants.appName, category, type));
        }
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        // Only a toast; the fields are not cleared, so a second tap posts the same question again.
        Toasty.success(this, Constants.questionSuccessfullySubmittedMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int requestCode, String error) {
        Toasty.error(this, Constants.failedToSubmitQuestionError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmptyResponse(String message) {
        // An empty reply is treated as a failure, with request code 0.
        onFailure(0, message);
    }

    /**
     * The drawer finished MainActivity when it opened this screen, so back starts it again.
     */
    @Override
    public void onBackPressed() {
        // finish removes this form, so the restarted MainActivity is not stacked on top of it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
