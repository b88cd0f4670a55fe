/*
 * Drives the report and new-question forms end to end. The server keeps each posted body as a
 * file, and the tests read those files back to check the JSON fields. They also check the order of
 * the validation toasts, that an invalid form posts nothing, and the failure toast after the
 * server is stopped.
 */
package com.seltania.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.ui.AddNewQuestionActivity;
import com.seltania.quizapp.ui.MainActivity;
import com.seltania.quizapp.ui.QuizActivity;
import com.seltania.quizapp.ui.ReportQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test gets a fresh server and an empty posts folder from the base class.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends ContentServerTest {

    /** The bodies the stand-in server has kept. */
    private List<String> posts() throws Exception {
        // Each file holds one body; the directory order is unspecified, so tests use get(0) only
        // when exactly one post is expected.
        List<String> posts = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(server.getPostsDir())) {
            for (Path file : files) {
                posts.add(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        return posts;
    }

    /** Opens the report form from the quiz's report control. */
    private ReportQuestionActivity openReport() throws Exception {
        // The arguments are id, name, type, file name and content path of the quiz to load.
        FinalCategory quickQuiz = new FinalCategory("3", "Quick Quiz", "mcqs", "quick_quiz.json", "english_grammar/quizzes/mcqs/");
        QuizActivity quiz = startQuiz(quickQuiz);
        ((ViewPager) quiz.findViewById(R.id.quizVp)).getChildAt(0).findViewById(R.id.reportIv).performClick();
        // The started intent is captured and then launched explicitly on the next line.
        Intent report = shadowOf(quiz).getNextStartedActivity();
        return Robolectric.buildActivity(ReportQuestionActivity.class, report).setup().get();
    }

    /**
     * The type is a spinner index: 0 is the prompt, 1 wrong answer, 2 wrong question, 3 duplicate
     * question.
     */
    private void fillReport(ReportQuestionActivity report, int type, String email, String feedback) {
        ((Spinner) report.findViewById(R.id.reportTypeSp)).setSelection(type);
        ((EditText) report.findViewById(R.id.emailEt)).setText(email);
        ((EditText) report.findViewById(R.id.feedbackEt)).setText(feedback);
        // The click runs validation on the spot, so a toast can be checked right after the call.
        report.findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void reportReachesTheServerAndThanksTheUser() throws Exception {
        ReportQuestionActivity report = openReport();
        assertEquals("Report Question", ((android.widget.TextView) report.findViewById(R.id.toolbarTitleTv)).getText().toString());
        fillReport(report, 1, "reader@example.org", "The answer should be an.");
        // The post is asynchronous; the thank-you dialog appears only after onSuccess, and by then
        // the body has been stored.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String post = posts().get(0);
        // Finding the question's own text shows that the Quiz object was serialized into the
        // report.
        assertTrue(post, post.contains("\"reportType\":\"Wrong Answer\"") && post.contains("reader@example.org")
                && post.contains("The answer should be an.") && post.contains("Choose the article"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the OK click's finish take effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportChecksItsFieldsAndPostsNothingUntilTheyAreRight() throws Exception {
        ReportQuestionActivity report = openReport();
        // Index 0 selects the prompt, which fails the type check even though the other fields are
        // valid.
        fillReport(report, 0, "reader@example.org", "Feedback");
        assertEquals("Please select report type.", ShadowToast.getTextOfLatestToast());
        fillReport(report, 2, "", "Feedback");
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());
        fillReport(report, 2, "reader@", "Feedback");
        assertEquals("Invalid Email Address.", ShadowToast.getTextOfLatestToast());
        // A single space is trimmed to empty and fails the feedback check.
        fillReport(report, 2, "reader@example.org", " ");
        assertEquals("Please enter the feedback.", ShadowToast.getTextOfLatestToast());
        // With no active network, isInternetAvailable returns false; that check comes first, so a
        // valid form still fails.
        shadowOf(report.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fillReport(report, 2, "reader@example.org", "Feedback");
        assertEquals("Please connect to internet to report.", ShadowToast.getTextOfLatestToast());
        // None of the failed submissions reached the server.
        assertTrue(posts().isEmpty());
    }

    @Test
    public void reportFailureIsShown() throws Exception {
        ReportQuestionActivity report = openReport();
        // The server is stopped after the quiz has loaded, so only the report post fails.
        server.stop();
        fillReport(report, 3, "reader@example.org", "Twice in the quiz.");
        waitUntil(() -> "Failed to send report.".equals(ShadowToast.getTextOfLatestToast()));
    }

    private AddNewQuestionActivity openNewQuestion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navogattionDrawer)).getMenu().performIdentifierAction(R.id.addNewQuestion, 0);
        return Robolectric.buildActivity(AddNewQuestionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * fields must hold seven values: the question, four options, the correct ids and the category,
     * in that order.
     */
    private void fillQuestion(AddNewQuestionActivity form, String... fields) {
        int[] ids = {R.id.questionEt, R.id.option1Et, R.id.option2Et, R.id.option3Et, R.id.option4Et,
                R.id.correctAnswerIdsEt, R.id.categoryEt};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        }
        form.findViewById(R.id.submitBtn).performClick();
    }

    @Test
    public void newQuestionReachesTheServerAsMultiWithTwoCorrectIds() throws Exception {
        AddNewQuestionActivity form = openNewQuestion();
        // The blank second option is dropped, but "1,4" is sent as typed, and its two pieces make
        // the question multi.
        fillQuestion(form, "Which are verbs?", "run", "", "blue", "jump", "1,4", "Verbs");
        waitUntil(() -> "Your question is submitted successfully.".equals(ShadowToast.getTextOfLatestToast()));
        String post = posts().get(0);
        // The keys are checked as the server receives them from NewQuestion, including
        // catrgoryName and action.
        assertTrue(post, post.contains("\"options\":[\"run\",\"blue\",\"jump\"]") && post.contains("\"correctAnswerIds\":\"1,4\"")
                && post.contains("\"catrgoryName\":\"Verbs\"") && post.contains("\"action\":\"multi\""));
        // Back starts MainActivity, because the drawer finished it when it opened this form.
        form.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newQuestionChecksItsFieldsAndShowsAFailingServer() throws Exception {
        AddNewQuestionActivity form = openNewQuestion();
        // The question is checked first, so an empty question fails even though the other fields
        // are valid.
        fillQuestion(form, "", "a", "b", "", "", "1", "Verbs");
        assertEquals("Please enter the question.", ShadowToast.getTextOfLatestToast());
        // Only one non-blank option, so the option-count check fails.
        fillQuestion(form, "Q?", "a", "", "", "", "1", "Verbs");
        assertEquals("Please enter at least two options.", ShadowToast.getTextOfLatestToast());
        fillQuestion(form, "Q?", "a", "b", "", "", "", "Verbs");
        assertEquals("Please enter correct answer.", ShadowToast.getTextOfLatestToast());
        fillQuestion(form, "Q?", "a", "b", "", "", "1", "");
        assertEquals("Please enter a category", ShadowToast.getTextOfLatestToast());
        assertTrue(posts().isEmpty());

        // With the server down, a valid form reaches onFailure and shows the failure toast.
        server.stop();
        fillQuestion(form, "Q?", "a", "b", "", "", "1", "Verbs");
        waitUntil(() -> "Failed to submit question.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
