/*
 * Shows saved questions in a RecyclerView, one row per entry, using the text from each
 * SavedQuestion. Tapping the text or the delete icon passes that row's SavedQuestion to the
 * SavedQuestionListener. The adapter never changes its own list, so the listener owner has to
 * update and refresh it after a delete.
 */
package com.seltania.quizapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltania.quizapp.R;
import com.seltania.quizapp.interfaces.SavedQuestionListener;
import com.seltania.quizapp.models.SavedQuestion;

import java.util.List;

public class SavedQuestionsAdapter extends RecyclerView.Adapter<SavedQuestionsAdapter.ViewHolder> {

    private List<SavedQuestion> savedQuestionsList;
    private SavedQuestionListener callback;
    /**
     * Nothing sets or reads it.
     */
    private boolean clickedDelete = false;

    public SavedQuestionsAdapter(SavedQuestionListener callback, List<SavedQuestion> savedQuestionsList) {
        this.callback = callback;
        this.savedQuestionsList = savedQuestionsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_saved_questions_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(savedQuestionsList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return savedQuestionsList == null ? 0 : savedQuestionsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView savedQuestionTv;
        ImageView deleteSavedQuestionIv;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            savedQuestionTv = itemView.findViewById(R.id.savedQuestionTv);
            deleteSavedQuestionIv = itemView.findViewById(R.id.deleteSavedQuestionIv);
        }

        /**
         * Listeners are replaced on every bind, so a recycled row always reports the question it
         * currently shows rather than an earlier one.
         */
        private void setData(SavedQuestion savedQuestion) {
            savedQuestionTv.setText(savedQuestion.getQuestion());
            savedQuestionTv.setOnClickListener(v -> {
                callback.onSavedQuestionClicked(savedQuestion);
            });

            deleteSavedQuestionIv.setOnClickListener(v -> {
                callback.onSavedQuestionDelete(savedQuestion);
            });
        }
    }
}
