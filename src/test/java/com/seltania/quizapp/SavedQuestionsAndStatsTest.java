/*
 * Takes the nouns quiz once to leave a bookmark and stored progress, then opens the screens that
 * read them back. bookmarkInQuiz must run first in each test, since those screens show only what
 * the quiz stored. The first test follows the drawer to the saved list, replays the question and
 * deletes it through a confirm dialog; the second reads the stats row.
 */
package com.seltania.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.ui.MainActivity;
import com.seltania.quizapp.ui.QuizActivity;
import com.seltania.quizapp.ui.SavedQuestionsActivity;
import com.seltania.quizapp.ui.SavedQuizQuestionActivity;
import com.seltania.quizapp.ui.StatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedQuestionsAndStatsTest extends ContentServerTest {

    /** Starts the nouns quiz, bookmarks its first question and goes on to the second. */
    private void bookmarkInQuiz() throws Exception {
        FinalCategory nouns = new FinalCategory("21", "Nouns Quiz", "mcqs", "nouns.json", "english_grammar/parts_of_speech/mcqs/");
        QuizActivity quiz = startQuiz(nouns);
        // The third toolbar icon is the bookmark, so this saves question one; the stats test
        // expects this visit, which then moves to question two, to leave progress 1/2.
        quiz.findViewById(R.id.optionMenu3Iv).performClick();
        ((ViewPager) quiz.findViewById(R.id.quizVp)).setCurrentItem(1);
    }

    @Test
    public void bookmarkedQuestionIsListedReplayedAndRemovedOnlyWithYes() throws Exception {
        bookmarkInQuiz();
        // Saved questions opens from the home drawer; its recorded intent then builds the screen,
        // since Robolectric only records started activities.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.navogattionDrawer))
                .getMenu().performIdentifierAction(R.id.savedQuestion, 0);
        ActivityController<SavedQuestionsActivity> controller =
                Robolectric.buildActivity(SavedQuestionsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SavedQuestionsActivity saved = controller.get();
        assertEquals("Saved Questions", ((TextView) saved.findViewById(R.id.toolbarTitleTv)).getText().toString());
        RecyclerView savedQuestionsRv = saved.findViewById(R.id.savedQuestionsRv);
        View row = itemAt(savedQuestionsRv, 0);
        assertEquals("Which words are nouns?", ((TextView) row.findViewById(R.id.savedQuestionTv)).getText().toString());

        // Tapping a row's text starts the single-question replay for that question.
        row.findViewById(R.id.savedQuestionTv).performClick();
        Intent replay = shadowOf(saved).getNextStartedActivity();
        SavedQuizQuestionActivity question = Robolectric.buildActivity(SavedQuizQuestionActivity.class, replay).setup().get();
        // Picking option 1 then option 2 puts a cross on option 2 and a tick on the right option
        // 3.
        question.findViewById(R.id.option1Cv).performClick();
        question.findViewById(R.id.option2Cv).performClick();
        assertEquals(R.drawable.ic_tick, shadowOf(((ImageView) question.findViewById(R.id.tick3Iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_cross, shadowOf(((ImageView) question.findViewById(R.id.tick2Iv)).getDrawable()).getCreatedFromResId());

        // Delete asks in an AlertDialog; after No, the count seen after pause and resume shows the
        // question is still stored.
        row.findViewById(R.id.deleteSavedQuestionIv).performClick();
        Button no = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("No", no.getText().toString());
        no.performClick();
        controller.pause().resume();
        assertEquals(1, savedQuestionsRv.getAdapter().getItemCount());
        // The row is fetched again, since the list may have rebound its views.
        itemAt(savedQuestionsRv, 0).findViewById(R.id.deleteSavedQuestionIv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the removal reach the adapter before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, savedQuestionsRv.getAdapter().getItemCount());

        // Toolbar back starts the home screen rather than only finishing.
        saved.findViewById(R.id.toolbarBackIv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statsShowTheProgressOfAQuizTakenBefore() throws Exception {
        bookmarkInQuiz();
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        ListView statsLv = stats.findViewById(R.id.statsLv);
        // A stats row's text is the quiz path, a newline, then its progress; the bookmark visit
        // alone leaves 1/2.
        String row = statsLv.getAdapter().getItem(0).toString();
        assertTrue(row, row.startsWith("english_grammar/parts_of_speech/mcqs/nouns.json\nProgress: 1/2"));
        // Back from stats starts the home screen.
        stats.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }
}
