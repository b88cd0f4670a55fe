/*
 * Reads every stored QuizProgress through QuizDao once, in onCreate, and shows each as a two-line
 * text row in a plain ListView.
 */
package com.seltania.quizapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.Toolbar;
import com.seltania.quizapp.models.QuizProgress;
import com.seltania.quizapp.models.room.QuizDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored progress of every quiz taken: its category, progress and right and wrong
 * answers.
 */
public class StatsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        Toolbar.Builder builder = new Toolbar.Builder(this);
        builder.setTitle(getString(R.string.string_stats));
        builder.showBackBtn(view -> onBackPressed());
        builder.build();

        List<String> rows = new ArrayList<>();
        // The query runs only here, so the list does not change until the screen is recreated.
        for (QuizProgress quizProgress : QuizDatabase.getInstance(this).quizDao().getAllProgress()) {
            // With catId "3", progress 5, right 4 and wrong 1 the row reads "3", then a new line
            // with "Progress: 5   Right: 4   Wrong: 1".
            rows.add(quizProgress.getCatId() + "\nProgress: " + quizProgress.getProgress()
                    + "   Right: " + quizProgress.getRightAnswers()
                    + "   Wrong: " + quizProgress.getWrongAnswers());
        }
        ((ListView) findViewById(R.id.statsLv)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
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
