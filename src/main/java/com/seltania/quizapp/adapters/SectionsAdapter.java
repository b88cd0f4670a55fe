/*
 * Binds each Section to a row that shows its title above a two-column grid of its categories.
 * Every bind gives the row's grid a new CategoriesAdapter, and all of them get the same
 * CategoryClickListener, so a tap in any section reaches one screen. The grid's layout manager and
 * spacing decoration are set once, when the view holder is made. A recycled row keeps them, and
 * only its adapter changes.
 */
package com.seltania.quizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.R;
import com.seltania.quizapp.helpers.CategoriesItemViewDecorator;
import com.seltania.quizapp.helpers.Constants;
import com.seltania.quizapp.interfaces.CategoryClickListener;
import com.seltania.quizapp.models.Section;

import java.util.List;

/**
 * Lists the home screen sections: each row shows the section's title and its categories in a
 * two-column grid.
 */
public class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.ViewHolder> {

    private List<Section> sections;
    private Context context;
    private CategoryClickListener callback;

    public SectionsAdapter(List<Section> sections, Context context, CategoryClickListener callback) {
        this.sections = sections;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed in, not the parent's. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.li_sections, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Section section = sections.get(position);
        holder.sectionTitleTv.setText(section.getTitle());
        // The new adapter replaces whatever categories a recycled row showed before.
        holder.sectionCategoriesRv.setAdapter(new CategoriesAdapter(callback, section.getCategories()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return sections == null ? 0 : sections.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTitleTv;
        RecyclerView sectionCategoriesRv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            sectionTitleTv = itemView.findViewById(R.id.sectionTitleTv);
            sectionCategoriesRv = itemView.findViewById(R.id.sectionCategoriesRv);
            // Set up here rather than in onBindViewHolder because addItemDecoration adds to a
            // list. Adding it on every bind would stack one more spacing each time a row is
            // recycled.
            sectionCategoriesRv.setLayoutManager(new GridLayoutManager(context, 2));
            sectionCategoriesRv.addItemDecoration(new CategoriesItemViewDecorator(Constants.getDecoratorSpacing(context)));
        }
    }
}
