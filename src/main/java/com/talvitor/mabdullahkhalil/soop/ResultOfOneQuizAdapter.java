/*
 * Binds each question of a finished test to a result_key_row in list order, numbered from one. The
 * texts go through string resources with the values put in. The colour of the student's answer
 * depends only on the question's is_correct flag, not on comparing the two answers.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The answer key of one test: per question its statement, the correct answer and the student's
 * answer, green when it was right and red when it was wrong.
 */
public class ResultOfOneQuizAdapter extends RecyclerView.Adapter<ResultOfOneQuizAdapter.ViewHolder> {

    /**
     * This context gives the strings and colours, while rows are inflated with the parent's
     * context.
     */
    private Context context;
    private ArrayList<Question> questions;

    public ResultOfOneQuizAdapter(Context context, ArrayList<Question> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_key_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Question q = questions.get(position);
        // Position 0 shows as "1. " followed by the statement.
        holder.statement.setText((position + 1) + ". " + q.getStatement());
        holder.correctAnswer.setText(context.getString(R.string.correctAnswer, q.getaText()));
        // A null or empty answer is shown as the not-answered text.
        String given = q.getUserAns() == null || q.getUserAns().isEmpty() ? context.getString(R.string.notAnswered) : q.getUserAns();
        holder.userAnswer.setText(context.getString(R.string.yourAnswer, given));
        // Boolean.TRUE.equals treats a null flag like false, so an ungraded question is red as
        // well.
        holder.userAnswer.setTextColor(context.getResources().getColor(Boolean.TRUE.equals(q.getIs_correct()) ? R.color.green : R.color.red));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView statement, correctAnswer, userAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            statement = itemView.findViewById(R.id.keyStatement);
            correctAnswer = itemView.findViewById(R.id.keyCorrectAnswer);
            userAnswer = itemView.findViewById(R.id.keyUserAnswer);
        }
    }
}
