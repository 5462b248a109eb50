/*
 * Shows a list of Exercise items as rows and sets each row's texts from the item. It uses the
 * item's showResult and canSolve flags to decide whether the result icon and the solve area are
 * visible. Binding the final row calls the BottomListener, which is how the host learns the end of
 * the list was reached. Taps are not handled here. The result icon and the start button each pass
 * the row's current adapter position back to the host fragment or Exercises activity, which looks
 * the item up in the same list order.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.onlinetest.BottomListener;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.ActiveTestFragment;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.PassedTestFragment;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.UpComingTestFragment;

import java.util.ArrayList;

/**
 * Lists exercises for one of three test fragments or for Exercises. Clicks go to whichever of
 * ActiveTestFragment, PassedTestFragment or UpComingTestFragment was passed in, else to the
 * Exercises screen given as context.
 */
public class exerciseAdapter extends RecyclerView.Adapter<exerciseAdapter.ViewHolder> {

    /**
     * Rows are drawn from this list in order, so a position sent to the host on a click is an
     * index into it; it is held by reference, not copied.
     */
    public ArrayList<Exercise> allOptions;
    /**
     * Checked by type on every click and tried before context, so context is used only when this
     * is none of the three test fragments, including when it is null.
     */
    public Fragment fragment;
    private Context context;


    /**
     * Neither constructor sets this; it must be assigned before the last row is bound, because
     * onBindViewHolder calls it without a null check.
     */
    public BottomListener onBottomReachedListener;

    //constructor
    public exerciseAdapter(){

    }
    /**
     * Only stores the arguments, so items the host later adds to the same list appear once it
     * notifies the adapter.
     */
    public exerciseAdapter(Context context, ArrayList<Exercise> allOptions, Fragment fragment) {
        this.allOptions = allOptions;
        this.context=context;
        this.fragment = fragment;
    }

    @Override
    public exerciseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against it, with attachToRoot
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // With 10 items, binding position 9 fires onBottomReached(20), the last index plus 11;
        // this runs on every bind of that row, so scrolling back to it calls the listener again.
        String exerciseName = allOptions.get(position).exerciseName;
        // binding the last row asks for the next page
        if(position==allOptions.size()-1)
            onBottomReachedListener.onBottomReached(position+11);
        TextView exercise=viewHolder.exercise;
        TextView totalMarks=viewHolder.totalMarks;
        exercise.setText(exerciseName);
        TextView txtSubject=viewHolder.txtSubject;
        txtSubject.setText(allOptions.get(position).getExSubject());

        TextView totalQs=viewHolder.totalQs;
        TextView tvRemainingQuestions=viewHolder.tvRemainingQuestions;
        // These values are ints and go through Integer.toString, because an int passed straight to
        // setText is read as a string resource id.
        totalQs.setText(Integer.toString(allOptions.get(position).grand_total));
        tvRemainingQuestions.setText(Integer.toString(allOptions.get(position).noOfQuestions));

        ImageView key = viewHolder.key;
        viewHolder.status.setText(allOptions.get(position).getStatus());
        viewHolder.topicName.setText(allOptions.get(position).getTopicName());
        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // item left.
        if(allOptions.get(position).showResult) {
            key.setVisibility(View.VISIBLE);
        } else {
            key.setVisibility(View.GONE);
        }

        viewHolder.solve_exercise.setVisibility(View.VISIBLE);

        // The canSolve flag settles whether the solve area shows for this item, whatever the line
        // above set.
        if(!allOptions.get(position).getCanSolve()) {
            viewHolder.solve_exercise.setVisibility(View.GONE);
        } else {
            viewHolder.solve_exercise.setVisibility(View.VISIBLE);
        }

        // Marks get a leading space; start and end times become text by concatenation with an
        // empty string, whatever their type.
        viewHolder.totalMarks.setText(" "+ allOptions.get(position).marks);
        viewHolder.startTime.setText(""+allOptions.get(position).startTime);
        viewHolder.endTime.setText(""+allOptions.get(position).endTime);



        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time instead of the bound position, because the row may have moved
                // since it was bound.
                int adapterPosition = viewHolder.getAdapterPosition();
                // The first matching type wins; if nothing matches, the tap does nothing.
                if(fragment instanceof ActiveTestFragment) {
                    ((ActiveTestFragment)fragment).AlreadyAttemptedActivity(adapterPosition);
                } else if(fragment instanceof PassedTestFragment) {
                    ((PassedTestFragment)fragment).AlreadyAttemptedActivity(adapterPosition);
                } else if(fragment instanceof UpComingTestFragment) {
                    ((UpComingTestFragment)fragment).AlreadyAttemptedActivity(adapterPosition);
                } else if(context instanceof Exercises) {
                    ((Exercises)context).AlreadyAttemptedActivity(adapterPosition);
                }
            }
        });

        viewHolder.startExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // An item that cannot be solved shows its status in a long toast and stops here,
                // so the host is never asked to open the quiz for it.
                if(!allOptions.get(adapterPosition).getCanSolve())
                {
                    Toast.makeText(context,allOptions.get(adapterPosition).status, Toast.LENGTH_LONG).show();
                    return;
                }

                // Same dispatch order as the result icon, but each host's toQuizActivity is
                // called.
                if(fragment instanceof ActiveTestFragment) {
                    ((ActiveTestFragment)fragment).toQuizActivity(adapterPosition);
                } else if(fragment instanceof PassedTestFragment) {
                    ((PassedTestFragment)fragment).toQuizActivity(adapterPosition);
                } else if(fragment instanceof UpComingTestFragment) {
                    ((UpComingTestFragment)fragment).toQuizActivity(adapterPosition);
                } else if(context instanceof Exercises) {
                    ((Exercises)context).toQuizActivity(adapterPosition);
                }

            }
        });

    }

    /**
     * Returns the list object itself, so changes made through it change the displayed rows once
     * the adapter is notified.
     */
    public ArrayList<Exercise> getUpdatedData() {
        return  allOptions;
    }

    @Override
    public int getItemCount() {
        // Throws if allOptions was never set, as after the no-argument constructor.
        return allOptions.size();
    }


    /**
     * Looks the row's views up once per holder so binding does not search the view tree; an id
     * missing from exercise_row leaves its field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView exercise,totalQs,startTime,endTime,txtSubject,questions,status,tvRemainingQuestions,topicName;
        public ImageView key;
        public LinearLayout solve_exercise;
        public Button startExam;
        public TextView totalMarks;

        public ViewHolder(View itemView) {
            super(itemView);
            exercise = itemView.findViewById(R.id.main);
            totalMarks = itemView.findViewById(R.id.marks_total);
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
