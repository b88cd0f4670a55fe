/*
 * Runs quizzes through QuizActivity and checks scoring, lives, stored progress, bookmarks, the
 * timer, hints, images, sharing, quitting and load failures. startQuiz(int) reads the category
 * list from a JSON file and starts the chosen entry through the inherited helper, keeping the
 * activity and its ViewPager in fields. page() and answer() use those fields, so startQuiz must
 * run first in each test. page() finds a question's view among the pager's attached children by
 * its number label, and answer() taps options and the check button on the current one. Timed steps
 * advance the paused main looper.
 */
package com.seltania.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.models.QuizProgress;
import com.seltania.quizapp.models.QuizResult;
import com.seltania.quizapp.models.room.QuizDao;
import com.seltania.quizapp.models.room.QuizDatabase;
import com.seltania.quizapp.ui.ImageDisplayActivity;
import com.seltania.quizapp.ui.QuizActivity;
import com.seltania.quizapp.ui.ResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import quizserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class QuizTest extends ContentServerTest {

    /**
     * Set by startQuiz and null until then, so page, answer and lives fail if called first.
     */
    private QuizActivity activity;
    private ViewPager quizVp;

    /** Starts the quiz of the final category at index of the present tense list. */
    private void startQuiz(int index) throws Exception {
        // Read relative to the working directory; index 0 is the quiz stored under
        // english_grammar/tenses/mcqs/present_simple.json, and index 1 opens a timer dialog.
        List<FinalCategory> finalCategories = new Gson().fromJson(new FileReader("stubs/content/english_grammar/tenses/present.json"),
                new TypeToken<List<FinalCategory>>() {
                }.getType());
        activity = startQuiz(finalCategories.get(index));
        quizVp = activity.findViewById(R.id.quizVp);
    }

    /** The page of the question at position. */
    private View page(int position) {
        // The pager keeps only some pages as children, in an order that need not match position,
        // so each is matched by its label; position 1 matches a label starting with "2/".
        for (int i = 0; i < quizVp.getChildCount(); i++) {
            View page = quizVp.getChildAt(i);
            if (((TextView) page.findViewById(R.id.questionNumberTv)).getText().toString().startsWith((position + 1) + "/")) {
                return page;
            }
        }
        // Thrown when the wanted page is not attached, for example one the pager has not yet
        // created.
        throw new AssertionError("no page " + position);
    }

    /** Picks the options (one-based) of the current question, checks and continues. */
    private void answer(int... options) {
        View page = page(quizVp.getCurrentItem());
        for (int option : options) {
            // Options are one-based, so 3 picks option3Cv; 0 or 5 throws
            // ArrayIndexOutOfBoundsException.
            page.findViewById(new int[]{R.id.option1Cv, R.id.option2Cv, R.id.option3Cv, R.id.option4Cv}[option - 1]).performClick();
        }
        // The first click checks the chosen options and the second moves on, since the one button
        // handles both steps in turn.
        page.findViewById(R.id.checkAndContinueBtn).performClick();
        page.findViewById(R.id.checkAndContinueBtn).performClick();
        // Laying the window out again lets the pager attach the next page's views before page()
        // searches them.
        layOut(activity.getWindow().getDecorView());
    }

    private int lives() {
        // Returns 300 when nothing is stored yet.
        return activity.getSharedPreferences("QUIZ_PREFERENCES", Context.MODE_PRIVATE).getInt("LIVES", 300);
    }

    @Test
    public void rightAndWrongAnswersCountLivesProgressAndResults() throws Exception {
        startQuiz(0);
        // Option 2 is right on question one; on question two, picking 1 and 2 is wrong, which
        // crosses option 2 and ticks the right option 3.
        answer(2);
        View multiPage = page(1);
        answer(1, 2);
        assertEquals(R.drawable.ic_cross, shadowOf(((ImageView) multiPage.findViewById(R.id.tick2Iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_tick, shadowOf(((ImageView) multiPage.findViewById(R.id.tick3Iv)).getDrawable()).getCreatedFromResId());
        // After the one wrong answer the count is 298, both in preferences and in the quiz's lives
        // label.
        assertEquals(298, lives());
        assertEquals("298", ((TextView) activity.findViewById(R.id.quizLivesTv)).getText().toString());
        // Answering the last of three questions starts the results screen with a QuizResult under
        // dataPassKey: 3 questions, 2 right, 1 wrong.
        answer(1);

        Intent results = shadowOf(activity).getNextStartedActivity();
        QuizResult quizResult = results.getParcelableExtra("dataPassKey");
        assertEquals(3, quizResult.getTotalQuestions());
        assertEquals(2, quizResult.getRightAnswers());
        assertEquals(1, quizResult.getWrongAnswers());
        // Progress is stored in Room under the quiz's path plus file name, as "3/3" once every
        // question is answered.
        QuizProgress progress = QuizDatabase.getInstance(activity).quizDao().getById("english_grammar/tenses/mcqs/present_simple.json");
        assertEquals("3/3", progress.getProgress());
        assertEquals(2, progress.getRightAnswers());
        assertEquals(1, progress.getWrongAnswers());

        // The results screen is built from that same intent, so it shows exactly what the quiz
        // passed.
        ResultsActivity resultsActivity = Robolectric.buildActivity(ResultsActivity.class, results).setup().get();
        assertEquals("Result", ((TextView) resultsActivity.findViewById(R.id.toolbarTitleTv)).getText().toString());
        assertEquals("2", ((TextView) resultsActivity.findViewById(R.id.rightAnswersTv)).getText().toString());
        resultsActivity.findViewById(R.id.homeBtn).performClick();
        assertEquals("com.seltania.quizapp.ui.MainActivity",
                shadowOf(resultsActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookmarkTogglesTheSavedQuestionAndItsIcon() throws Exception {
        startQuiz(0);
        QuizDao quizDao = QuizDatabase.getInstance(activity).quizDao();
        ImageView bookmark = activity.findViewById(R.id.optionMenu3Iv);
        // A saved question's id is its text followed directly by the quiz path, with no separator.
        String id = "She ___ to school every day.english_grammar/tenses/mcqs/present_simple.json";

        // One tap stores the current question and shows the filled icon.
        bookmark.performClick();
        assertNotNull(quizDao.findSavedQuestion(id));
        assertEquals(R.drawable.ic_save_filled, shadowOf(bookmark.getDrawable()).getCreatedFromResId());

        // On an unsaved question the icon shows the outline, so it follows the current page, not
        // the last tap.
        quizVp.setCurrentItem(1);
        assertEquals(R.drawable.ic_saved, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        quizVp.setCurrentItem(0);
        // A second tap on the saved first question removes it and brings back the outline.
        bookmark.performClick();
        assertNull(quizDao.findSavedQuestion(id));
        assertEquals(R.drawable.ic_saved, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timedQuizMovesOnWhenTimeRunsOutAndPauseHoldsTheTimeLeft() throws Exception {
        startQuiz(1);
        // The timed quiz waits on a start dialog; the timer runs only once its positive action is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertPositiveTimerQuizTv).performClick();
        TextView quizTimerTv = activity.findViewById(R.id.quizTimerTv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quizTimerCv).getVisibility());

        // 61 looper seconds pass the first question's time, so the pager moves itself to item 1
        // with no answer given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, quizVp.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The dialog is kept in a local, since a later dialog would become the latest; while
        // paused, 30 seconds change neither the label nor the page.
        activity.findViewById(R.id.pauseIv).performClick();
        Dialog paused = ShadowDialog.getLatestDialog();
        String timeLeft = quizTimerTv.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(timeLeft, quizTimerTv.getText().toString());
        assertEquals(1, quizVp.getCurrentItem());

        // Resuming restarts the count, so the label changes within 5 seconds, and 50 more end the
        // quiz on the results screen.
        paused.findViewById(R.id.alertPositiveTv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(timeLeft, quizTimerTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(ResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hintShowsInTheDialogAndTheImageOpensInItsScreen() throws Exception {
        startQuiz(0);
        // The hint of question one shows in the shared alert layout under the title Hint.
        page(0).findViewById(R.id.hintIv).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("Hint", ((TextView) hint.findViewById(R.id.alertTitleTv)).getText().toString());
        assertEquals("Third person singular takes -s.", ((TextView) hint.findViewById(R.id.alertMessageTv)).getText().toString());

        // Tapping question three's image starts the image screen with the image URL under
        // dataPassKey.
        page(2).findViewById(R.id.questionIv).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://content.example/english_grammar/tenses/images/clock.png", image.getStringExtra("dataPassKey"));
        ImageDisplayActivity imageActivity = Robolectric.buildActivity(ImageDisplayActivity.class, image).setup().get();
        assertEquals("Quiz Image", ((TextView) imageActivity.findViewById(R.id.toolbarTitleTv)).getText().toString());
        // Toolbar back only finishes the image screen.
        imageActivity.findViewById(R.id.toolbarBackIv).performClick();
        assertTrue(imageActivity.isFinishing());
    }

    @Test
    public void shareSendsTheQuestionAndItsNumberedOptions() throws Exception {
        startQuiz(0);
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "Share";
        // A resolver for text/plain sends is registered before the tap, so the share intent has an
        // app to go to.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        activity.findViewById(R.id.optionMenu2Iv).performClick();
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The text is the question, then each option on its own line numbered from 1; only the
        // start is checked, since more may follow.
        assertTrue(text, text.startsWith("She ___ to school every day.\n1. go\n2. goes\n3. going\n4. gone"));
    }

    @Test
    public void backAsksToQuitAndOnlyYesLeaves() throws Exception {
        startQuiz(0);
        // Back opens the quit dialog instead of leaving; No keeps the quiz open and only Yes
        // finishes it.
        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("Quit", ((TextView) quit.findViewById(R.id.alertTitleTv)).getText().toString());
        quit.findViewById(R.id.alertNegativeTv).performClick();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertPositiveTv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingQuizShowsTheRetryPanelAndAnEmptyOneSaysSo() throws Exception {
        // A fresh temporary folder holds one zero-byte empty.json and nothing else, so
        // missing.json has no file.
        File content = Files.createTempDirectory("content").toFile();
        assertTrue(new File(content, "empty.json").createNewFile());
        server.stop();
        // Port 0 lets the server take any free port; the base URL property is set before the
        // screens are built so their loads go to this server.
        server = ContentServer.start(0, content, content);
        System.setProperty("quiz.baseUrl", server.getBaseUrl());

        QuizActivity missing = Robolectric.buildActivity(QuizActivity.class, QuizActivity.newInstance(
                RuntimeEnvironment.getApplication(), new FinalCategory("8", "Missing", "mcqs", "missing.json", "quizzes/"))).setup().get();
        waitUntil(() -> missing.findViewById(R.id.no_internet_li).getVisibility() == View.VISIBLE);

        QuizActivity empty = Robolectric.buildActivity(QuizActivity.class, QuizActivity.newInstance(
                RuntimeEnvironment.getApplication(), new FinalCategory("9", "Empty", "mcqs", "empty.json", "/"))).setup().get();
        // An empty file gives no questions, so a toast says so and the retry panel stays hidden.
        waitUntil(() -> "No data available.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, empty.findViewById(R.id.no_internet_li).getVisibility());
    }
}
