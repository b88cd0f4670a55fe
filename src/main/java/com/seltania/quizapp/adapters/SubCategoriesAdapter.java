/*
 * Shows each SubCategory's name in a row and hands a tap anywhere on the row to the
 * SubCategoryClickListener, with the item bound to that row.
 */
package com.seltania.quizapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.R;
import com.seltania.quizapp.interfaces.SubCategoryClickListener;
import com.seltania.quizapp.models.SubCategory;

import java.util.List;

/**
 * Lists sub-categories by name and passes a tap on a row to the listener.
 */
public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.ViewHolder> {

    private SubCategoryClickListener callback;
    private List<SubCategory> subCategories;

    public SubCategoriesAdapter(SubCategoryClickListener callback, List<SubCategory> subCategories) {
        this.callback = callback;
        this.subCategories = subCategories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no Context of its own.
        // attachToRoot is false because RecyclerView attaches the row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_sub_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubCategory subCategory = subCategories.get(position);
        holder.subCategoryNameTv.setText(subCategory.getName());
        // The lambda captures this position's SubCategory. Because every bind sets a new listener,
        // a recycled row reports the item it shows now, not the one it showed before.
        holder.itemView.setOnClickListener(v -> callback.onSubCategoryClicked(subCategory));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return subCategories == null ? 0 : subCategories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView subCategoryNameTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            subCategoryNameTv = itemView.findViewById(R.id.subCategoryNameTv);
        }
    }
}
