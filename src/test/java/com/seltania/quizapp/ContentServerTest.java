package com.seltania.quizapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.models.room.QuizDatabase;
import com.seltania.quizapp.ui.MainActivity;
import com.seltania.quizapp.ui.QuizActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import quizserver.ContentServer;

/**
 * Base of the screen tests: the stand-in content server on a free port, pointed at by
 * quiz.baseUrl, and a fresh database for each test.
 */
public abstract class ContentServerTest {

    /**
     * Replaced each time startServer runs.
     */
    protected ContentServer server;

    @Before
    public void setUp() throws Exception {
        startServer();
        // Clears the QuizDatabase singleton by reflection, so each test opens a new database.
        // Renaming that field breaks every test here.
        Field instance = QuizDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected void startServer() throws Exception {
        // Port 0 picks a free port. Each server writes posts into a new temp directory, so posts()
        // sees only the current test's bodies.
        server = ContentServer.start(0, new File("stubs/content"), Files.createTempDirectory("posts").toFile());
        // Must be set before any activity starts loading.
        System.setProperty("quiz.baseUrl", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("quiz.baseUrl");
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails after ten seconds rather than hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives network threads time to work. idle then runs the callbacks they
            // posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until the home screen's list is filled and returns it.
     */
    public static RecyclerView homeList(MainActivity activity) throws InterruptedException {
        RecyclerView categoryRv = activity.findViewById(R.id.categoryRv);
        waitUntil(() -> categoryRv.getAdapter() != null);
        return categoryRv;
    }

    /**
     * Starts the quiz of finalCategory, waits for its questions and lays them out.
     */
    public static QuizActivity startQuiz(FinalCategory finalCategory) throws InterruptedException {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class,
                QuizActivity.newInstance(RuntimeEnvironment.getApplication(), finalCategory)).setup().get();
        ViewPager quizVp = quiz.findViewById(R.id.quizVp);
        waitUntil(() -> quizVp.getAdapter() != null);
        layOut(quiz.getWindow().getDecorView());
        return quiz;
    }

    /**
     * Lays view out on a tall screen.
     */
    public static void layOut(View view) {
        // The tall size lets RecyclerView bind every row. Off-screen rows have no view holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /**
     * Lays the list out and returns the row at position.
     */
    public static View itemAt(RecyclerView recyclerView, int position) {
        layOut(recyclerView);
        // Throws NullPointerException when position has no bound row.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
