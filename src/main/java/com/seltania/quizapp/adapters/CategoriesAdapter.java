/*
 * Shows a list of categories in a RecyclerView, tinting each row from a color resource array by
 * its position and alternating between two icons. Tapping a row sends the category to the listener
 * according to its onClick code. "fc" rebuilds it as a SubCategory, "mcqs" as a FinalCategory, and
 * "sc" passes it unchanged, each to its own callback method.
 */
package com.seltania.quizapp.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.R;
import com.seltania.quizapp.interfaces.CategoryClickListener;
import com.seltania.quizapp.models.Category;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.models.SubCategory;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesViewHolder> {

    /**
     * Held by reference as passed in, so changes to the caller's list show up after the adapter is
     * notified.
     */
    private List<Category> categoriesModelsList;
    private CategoryClickListener callback;

    public CategoriesAdapter(CategoryClickListener categoryClickListener, List<Category> categoriesModelsList) {
        this.callback = categoryClickListener;
        this.categoriesModelsList = categoriesModelsList;
    }

    @Override
    public CategoriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.li_categories, viewGroup, false);
        return new CategoriesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoriesViewHolder categoriesViewHolder, int i) {
        categoriesViewHolder.setData(categoriesModelsList.get(i), i);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView draws no rows instead of failing.
        return categoriesModelsList == null ? 0 : categoriesModelsList.size();
    }

    class CategoriesViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout categoryCl;
        TextView categoryNameTv;
        ImageView categoryIv;

        CategoriesViewHolder(View itemView) {
            super(itemView);
            categoryNameTv = itemView.findViewById(R.id.categoryNameTv);
            categoryIv = itemView.findViewById(R.id.categoryIv);
        }

        void setData(Category category, int pos) {
            categoryNameTv.setText(category.getName());
            categoryCl = itemView.findViewById(R.id.categoryCl);
            int[] colors = itemView.getResources().getIntArray(R.array.subcategoryColors);
            categoryNameTv.setTextColor(Color.WHITE);
            // The modulo wraps the position into the palette, so colors repeat down the list; with
            // 5 colors, position 7 uses colors[2].
            categoryCl.setBackgroundColor(colors[pos % colors.length]);

            // Even positions get the brain icon and odd positions the book icon, so the two
            // alternate row by row.
            if (pos % 2 == 0) {
                categoryIv.setImageResource(R.drawable.ic_brain);
            } else {
                categoryIv.setImageResource(R.drawable.ic_book);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes other than the three cases match nothing, so the tap runs no callback.
                    switch (category.getOnClick()) {
                        case "fc":
                            // The category's id, name, onClick code, file and url are copied in
                            // that order, so the listener gets a SubCategory with the same data.
                            SubCategory subCategory = new SubCategory(category.getId(),
                                    category.getName(),
                                    category.getOnClick(),
                                    category.getFile(),
                                    category.getUrl());

                            callback.onSubCategoryClicked(subCategory);
                            break;
                        case "sc":
                            callback.onCategoryClicked(category);
                            break;
                        case "mcqs":
                            // As in the "fc" branch, the same five fields are copied, here into a
                            // FinalCategory for the MCQ callback.
                            FinalCategory finalCategory = new FinalCategory(category.getId(),
                                    category.getName(),
                                    category.getOnClick(),
                                    category.getFile(),
                                    category.getUrl());

                            callback.onFinalCategoryClicked(finalCategory);
                            break;
                    }
                }
            });
        }
    }
}
