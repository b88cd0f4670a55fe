package com.seltania.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ContentServerTest {

    @Test
    public void homeListsSectionsAndCategories() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView categoryRv = activity.findViewById(R.id.categoryRv);
        waitUntil(() -> categoryRv.getAdapter() != null);
        categoryRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        categoryRv.layout(0, 0, 1080, 4000);
        assertEquals(2, categoryRv.getAdapter().getItemCount());
        View first = categoryRv.getChildAt(0);
        assertEquals("Learn", ((TextView) first.findViewById(R.id.sectionTitleTv)).getText().toString());
        RecyclerView grid = first.findViewById(R.id.sectionCategoriesRv);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.no_internet_li).getVisibility() != View.VISIBLE);
    }
}
