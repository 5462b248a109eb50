/*
 * Binds a list of Exercise objects to exercise_row cards. Each bind copies the name, subject,
 * topic, status, total questions and remaining questions into the row, and sets the start button
 * to call back into the FetchingPracticeTestOfSubject given to the constructor. The list is held
 * by reference, and its size is the item count.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.Exercise;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;

/**
 * Lists the practice tests of one subject in exercise_row cards. The start button hands the row's
 * position to FetchingPracticeTestOfSubject, which opens StartPracticeTest for it.
 */
public class exercisePractiseTestAdapter extends RecyclerView.Adapter<exercisePractiseTestAdapter.ViewHolder> {

    /**
     * Public and shared with the caller. Changes to it appear only after the adapter is notified.
     */
    public ArrayList<Exercise> allOptions;
    private Context context;
    private FetchingPracticeTestOfSubject activity;

    /**
     * Leaves allOptions, context and activity null. Binding rows needs the three-argument
     * constructor.
     */
    public exercisePractiseTestAdapter() {

    }

    public exercisePractiseTestAdapter(Context context, ArrayList<Exercise> allOptions, FetchingPracticeTestOfSubject activity) {
        this.context = context;
        this.allOptions = allOptions;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Exercise exercise = allOptions.get(position);
        viewHolder.exercise.setText(exercise.exerciseName);
        viewHolder.txtSubject.setText(exercise.getExSubject());
        viewHolder.topicName.setText(exercise.getTopicName());
        viewHolder.status.setText(exercise.getStatus());
        // The counts are ints, so they are converted to text first. An int passed straight to
        // setText would be read as a string resource id.
        viewHolder.totalQs.setText(Integer.toString(exercise.grand_total));
        viewHolder.tvRemainingQuestions.setText(Integer.toString(exercise.noOfQuestions));
        viewHolder.startExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is clicked, not captured at bind time, so a
                // row that has moved since still opens its current test.
                activity.toPracticeTestActivity(viewHolder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return allOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView exercise, txtSubject, topicName, status, totalQs, tvRemainingQuestions;
        Button startExam;

        public ViewHolder(View itemView) {
            super(itemView);
            exercise = itemView.findViewById(R.id.main);
            txtSubject = itemView.findViewById(R.id.txtExamSubjectName);
            topicName = itemView.findViewById(R.id.topicName);
            status = itemView.findViewById(R.id.exam_status);
            totalQs = itemView.findViewById(R.id.totalQs);
            tvRemainingQuestions = itemView.findViewById(R.id.ques);
            startExam = itemView.findViewById(R.id.startexam);
        }
    }
}
