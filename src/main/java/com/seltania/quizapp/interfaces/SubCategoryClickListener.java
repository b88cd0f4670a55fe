/*
 * Receives the SubCategory whose row was tapped in SubCategoriesAdapter.
 */
package com.seltania.quizapp.interfaces;

import com.seltania.quizapp.models.SubCategory;

public interface SubCategoryClickListener {
    void onSubCategoryClicked(SubCategory subCategory);
}
