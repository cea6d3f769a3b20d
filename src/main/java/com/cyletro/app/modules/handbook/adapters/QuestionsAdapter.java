/*
 * Lists Question items as rows that show only the question title. Tapping a row opens
 * QuestionActivity with the question and answer as the QUESTION and ANSWER extras.
 * QuestionFragment reads them back, showing the question as text and rendering the answer as HTML.
 */
package com.cyletro.app.modules.handbook.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Question;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.handbook.activities.QuestionActivity;

import java.util.ArrayList;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder>{
    /**
     * Held by reference, not copied, and adapter positions index straight into it.
     */
    private ArrayList<Question> mQuestions;

    public QuestionsAdapter(ArrayList<Question> questions) {
        mQuestions = questions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_question, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mQuestions.get(position));
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            this.itemView = itemView;
        }

        public void bind(final Question item) {
            title.setText(item.getQuestion());
            // The listener is reassigned on every bind, so a recycled holder opens the question it
            // now shows rather than the one it showed before.
            this.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(itemView.getContext(), QuestionActivity.class);
                            intent.putExtra("ANSWER", item.getAnswer());
                            intent.putExtra("QUESTION", item.getQuestion());
                            itemView.getContext().startActivity(intent);
                        }
                    }
            );
            // Applied on each bind to the row's views, after the title text is set.
            UIManager.setTypafaceByTag((ViewGroup) this.itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
