package com.seltania.quizapp.models;

import java.util.List;

/**
 * A titled group of home screen categories.
 */
public class Section {

    private String title;
    /**
     * Passed as is to each row's CategoriesAdapter in SectionsAdapter.
     */
    private List<Category> categories;

    public String getTitle() {
        return title;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
