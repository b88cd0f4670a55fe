/*
 * Checks the home screen against the served catalog: two sections, Practice second, Parts of
 * Speech as the second category of the first section, and the retry panel hidden after a good
 * load. The second test stops the server before the screen loads, waits for the retry panel, then
 * restarts the server and taps retry.
 */
package com.seltania.quizapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ContentServerTest {

    @Test
    public void homeListsSectionsAndCategories() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categoryRv = homeList(activity);
        // Each adapter item is a whole section with its own category grid, so the count is of
        // sections, not categories.
        assertEquals(2, categoryRv.getAdapter().getItemCount());
        View practice = itemAt(categoryRv, 1);
        assertEquals("Practice", ((TextView) practice.findViewById(R.id.sectionTitleTv)).getText().toString());
        RecyclerView grid = itemAt(categoryRv, 0).findViewById(R.id.sectionCategoriesRv);
        assertEquals("Parts of Speech", ((TextView) itemAt(grid, 1).findViewById(R.id.categoryNameTv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_li).getVisibility());
    }

    @Test
    public void failedLoadShowsRetryAndRetryFillsTheList() throws Exception {
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noInternet = activity.findViewById(R.id.no_internet_li);
        // The failure shows up asynchronously, so the panel is polled for rather than asserted at
        // once.
        waitUntil(() -> noInternet.getVisibility() == View.VISIBLE);

        startServer();
        activity.findViewById(R.id.retryTv).performClick();
        // Retry reloads from the restarted server; two sections and the hidden panel show the
        // failure state was cleared.
        assertEquals(2, homeList(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
