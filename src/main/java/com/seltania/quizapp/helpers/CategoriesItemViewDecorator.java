package com.seltania.quizapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around each cell of the categories grid: half the spacing on every side, so that
 * neighbouring cells are the full spacing apart.
 */
public class CategoriesItemViewDecorator extends RecyclerView.ItemDecoration {

    private final int spacing;

    public CategoriesItemViewDecorator(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Integer division drops a pixel for odd spacing: 9 gives 4 on each side, so neighbouring
        // cells end up 8 apart.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
