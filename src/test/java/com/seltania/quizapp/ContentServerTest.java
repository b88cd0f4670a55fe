package com.seltania.quizapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.models.room.QuizDatabase;

import org.junit.After;
import org.junit.Before;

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

    protected ContentServer server;

    @Before
    public void setUp() throws Exception {
        startServer();
        Field instance = QuizDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected void startServer() throws Exception {
        server = ContentServer.start(0, new File("stubs/content"), Files.createTempDirectory("posts").toFile());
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lays view out on a tall screen.
     */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /**
     * Lays the list out and returns the row at position.
     */
    public static View itemAt(RecyclerView recyclerView, int position) {
        layOut(recyclerView);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
