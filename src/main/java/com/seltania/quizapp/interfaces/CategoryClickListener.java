/*
 * Receives taps from the category lists, with one method for each kind: Category, SubCategory and
 * FinalCategory.
 */
package com.seltania.quizapp.interfaces;

import com.seltania.quizapp.models.Category;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.models.SubCategory;

public interface CategoryClickListener {
    void onCategoryClicked(Category category);

    void onSubCategoryClicked(SubCategory category);

    void onFinalCategoryClicked(FinalCategory finalCategory);
}
