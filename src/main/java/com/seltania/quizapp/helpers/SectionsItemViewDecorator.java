package com.seltania.quizapp.helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space below each section of the home screen: half the categories' spacing.
 */
public class SectionsItemViewDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom is set, so sections get no extra space above or at the sides. The value
        // is read from Constants for each item.
        outRect.bottom = Constants.getDecoratorSpacing(view.getContext()) / 2;
    }
}
