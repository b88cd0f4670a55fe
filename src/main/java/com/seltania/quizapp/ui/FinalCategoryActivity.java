package com.seltania.quizapp.ui;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltania.quizapp.R;
import com.seltania.quizapp.adapters.SubCategoriesAdapter;
import com.seltania.quizapp.models.FinalCategory;
import com.seltania.quizapp.models.SubCategory;

import java.util.List;

/**
 * Lists the quizzes of a sub-category. Loading, retry and the toolbar are those of
 * SubCategoriesActivity; the rows are read as final categories and a tap starts the quiz.
 */
public class FinalCategoryActivity extends SubCategoriesActivity {

    /**
     * Builds the intent that opens this screen for subCategory.
     */
    public static Intent newInstance(Context context, SubCategory subCategory) {
        Intent intent = new Intent(context, FinalCategoryActivity.class);
        intent.putExtra("dataPassKey", subCategory);
        return intent;
    }

    @Override
    public void onSuccess(int requestType, String dataJSONArray) {
        // The adapter is set after super.onSuccess, so this one is the adapter the list ends up
        // with.
        super.onSuccess(requestType, dataJSONArray);
        // Gson builds FinalCategory objects even though the list is typed by SubCategory. The cast
        // in onSubCategoryClicked depends on this.
        List<SubCategory> finalCategories = new Gson().fromJson(dataJSONArray, new TypeToken<List<FinalCategory>>() {
        }.getType());
        ((RecyclerView) findViewById(R.id.subCategoriesRv)).setAdapter(new SubCategoriesAdapter(this, finalCategories));
    }

    @Override
    public void onSubCategoryClicked(SubCategory subCategory) {
        startActivity(QuizActivity.newInstance(this, (FinalCategory) subCategory));
    }
}
