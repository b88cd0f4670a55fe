/*
 * Shows the total, right and wrong counts from a Parcelable QuizResult passed in the intent. Both
 * the Home button and back return to MainActivity and finish this screen.
 */
package com.seltania.quizapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.models.QuizResult;

/**
 * Shows the score of a finished quiz; Home and back return to MainActivity.
 */
public class ResultsActivity extends AppCompatActivity {

    /**
     * The result travels as a Parcelable extra, matching getParcelableExtra in onCreate.
     */
    public static Intent newInstance(Context context, QuizResult quizResult) {
        Intent intent = new Intent(context, ResultsActivity.class);
        intent.putExtra(Constants.dataPassKey, quizResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        // The extra must be present, because the setText calls below call its getters directly.
        QuizResult quizResult = getIntent().getParcelableExtra(Constants.dataPassKey);
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(Constants.result);
        builder.showBackBtn(view -> onBackPressed());
        builder.build();
        ((TextView) findViewById(R.id.totalQuestionsTv)).setText(String.valueOf(quizResult.getTotalQuestions()));
        ((TextView) findViewById(R.id.rightAnswersTv)).setText(String.valueOf(quizResult.getRightAnswers()));
        ((TextView) findViewById(R.id.wrongAnswersTv)).setText(String.valueOf(quizResult.getWrongAnswers()));
        // Home shares the back path, so both leave the same way.
        findViewById(R.id.homeBtn).setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task, so the quiz screens do not stay under the home screen.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
