/*
 * Lists Exercise items for the entry-test screens using the exercise_entry_test_row layout,
 * filling texts and toggling the result icon and solve area per item. When the last row is bound,
 * the BottomListener is told to load more. On a tap, the result icon and start button send the
 * row's current adapter position to the host fragment. With ActiveTestFragment, the icon opens its
 * entry-test attempted view, and the other two fragments get their plain AlreadyAttemptedActivity.
 * The start button always goes to toMethodCheckingActivity, and a host that is not one of the
 * three fragments gets no dispatch.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.onlinetest.BottomListener;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.ActiveTestFragment;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.PassedTestFragment;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.UpComingTestFragment;

import java.util.ArrayList;

public class exerciseEntryTestAdapter extends RecyclerView.Adapter<exerciseEntryTestAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller; click positions index into it.
     */
    public ArrayList<Exercise> allOptions;
    public Fragment fragment;
    private Context context;


    /**
     * Must be set before the last row binds, since it is called without a null check.
     */
    public BottomListener onBottomReachedListener;

    //constructor
    public exerciseEntryTestAdapter(){

    }
    /**
     * Stores the arguments only; the context is kept but no click path here uses it.
     */
    public exerciseEntryTestAdapter(Context context, ArrayList<Exercise> allOptions, Fragment fragment) {
        this.allOptions = allOptions;
        this.context=context;
        this.fragment = fragment;
    }

    @Override
    public exerciseEntryTestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated into the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_entry_test_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // With 5 items, binding position 4 fires onBottomReached(15), the last index plus 11; this
        // happens on every bind of the last row.
        String exerciseName = allOptions.get(position).exerciseName;
        // binding the last row asks for the next page
        if(position==allOptions.size()-1)
            onBottomReachedListener.onBottomReached(position+11);

        viewHolder.exercise.setText(exerciseName);
        TextView txtSubject=viewHolder.txtSubject;
        txtSubject.setText(allOptions.get(position).getExSubject());
        TextView totalQs=viewHolder.totalQs;
        TextView tvRemainingQuestions=viewHolder.tvRemainingQuestions;
        // The int totals are converted to strings so setText does not treat them as resource ids.
        totalQs.setText(Integer.toString(allOptions.get(position).grand_total));
        tvRemainingQuestions.setText(Integer.toString(allOptions.get(position).noOfQuestions));

        ImageView key = viewHolder.key;
        viewHolder.status.setText(allOptions.get(position).getStatus());

        // Both branches set visibility so a recycled row does not keep the previous item's icon
        // state.
        if(allOptions.get(position).showResult) {
            key.setVisibility(View.VISIBLE);
        } else {
            key.setVisibility(View.GONE);
        }

        viewHolder.solve_exercise.setVisibility(View.VISIBLE);

        viewHolder.topicName.setText(allOptions.get(position).getTopicName());

        // This branch, not the earlier VISIBLE call, decides whether the solve area shows for the
        // item.
        if(!allOptions.get(position).getCanSolve()) {
            viewHolder.solve_exercise.setVisibility(View.GONE);
        } else {
            viewHolder.solve_exercise.setVisibility(View.VISIBLE);
        }

        // Times become text by concatenation; no marks are shown in this row.
        viewHolder.startTime.setText(""+allOptions.get(position).startTime);
        viewHolder.endTime.setText(""+allOptions.get(position).endTime);



        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is used because the row may have shifted since
                // binding.
                int adapterPosition = viewHolder.getAdapterPosition();
                // Only ActiveTestFragment gets the entry-test variant; any other host type makes
                // the tap do nothing.
                if(fragment instanceof ActiveTestFragment) {
                    ((ActiveTestFragment)fragment).AlreadyAttemptedActivityEntryTest(adapterPosition);
                } else if(fragment instanceof PassedTestFragment) {
                    ((PassedTestFragment)fragment).AlreadyAttemptedActivity(adapterPosition);
                } else if(fragment instanceof UpComingTestFragment) {
                    ((UpComingTestFragment)fragment).AlreadyAttemptedActivity(adapterPosition);
                }
            }
        });

        viewHolder.startExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // Unlike the general exercise list, an unsolvable item is ignored silently with no
                // toast.
                if(!allOptions.get(adapterPosition).getCanSolve())
                    return;

                // Each of the three fragments receives toMethodCheckingActivity; the first
                // matching type wins.
                if(fragment instanceof ActiveTestFragment) {
                    ((ActiveTestFragment)fragment).toMethodCheckingActivity(adapterPosition);
                } else if(fragment instanceof PassedTestFragment) {
                    ((PassedTestFragment)fragment).toMethodCheckingActivity(adapterPosition);
                } else if(fragment instanceof UpComingTestFragment) {
                    ((UpComingTestFragment)fragment).toMethodCheckingActivity(adapterPosition);
                }

            }
        });

    }

    /**
     * Hands back the same list object, so edits through it affect the rows after a notify.
     */
    public ArrayList<Exercise> getUpdatedData() {
        return  allOptions;
    }

    @Override
    public int getItemCount() {
        return allOptions.size();
    }


    /**
     * Holds the row's views found once per holder; totalMarks is never looked up here, so it stays
     * null.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView exercise,totalQs,startTime,endTime,txtSubject,questions,status,tvRemainingQuestions,topicName;
        public ImageView key;
        public LinearLayout solve_exercise;
        public Button startExam;
        public TextView totalMarks;

        public ViewHolder(View itemView) {
            super(itemView);
            exercise = itemView.findViewById(R.id.main);
            totalQs=itemView.findViewById(R.id.totalQs);
            startTime=itemView.findViewById(R.id.start_time);
            endTime=itemView.findViewById(R.id.end_time);
            questions = itemView.findViewById(R.id.opt);
            key = itemView.findViewById(R.id.rightWrong);
            tvRemainingQuestions=itemView.findViewById(R.id.ques);
            solve_exercise=itemView.findViewById(R.id.solve_exercise);
            status=itemView.findViewById(R.id.exam_status);
            txtSubject=itemView.findViewById(R.id.txtExamSubjectName);
            startExam = itemView.findViewById(R.id.startexam);
            topicName = itemView.findViewById(R.id.topicName);

        }
    }
}
