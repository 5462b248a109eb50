/*
 * Lists a student's subjects in a RecyclerView, one subject_card row per entry, and opens
 * QuestionsListActivity when a subject is tapped. The list and the student id come from the
 * constructor. The row count always equals the current list size.
 */
package com.talvitor.mabdullahkhalil.soop.teacherSupport;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.QuestionsListActivity;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.List;

public class SubjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OneSubject> subjects;
    private Activity mContext;
    private String studentId;

    SubjectsAdapter(Activity context, List<OneSubject> subjects, String studentID) {
        this.mContext = context;
        this.subjects = subjects;
        this.studentId = studentID;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so its layout params apply, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subject_card, viewGroup, false);
        return new SubjectCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns a SubjectCardViewHolder for every view
        // type.
        SubjectCardViewHolder holder = (SubjectCardViewHolder) viewHolder;
        holder.subjectName.setText(subjects.get(position).getsName());
        // The listener reads the subject at the bound position when clicked, not when bound.
        holder.subjectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuestionsListActivity.class);
                intent.putExtra("studentID", studentId);
                // The integer id is sent as a String extra, so id 12 becomes "12"; the "subject"
                // extra always carries the fixed text "subject".
                intent.putExtra("resourceID", subjects.get(position).getId() + "");
                intent.putExtra("subject", "subject");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

}
