/*
 * Holds the subject name label and the clickable card layout of one subject_card row, looked up
 * once at inflation so SubjectsAdapter can rebind rows without repeated lookups.
 */
package com.talvitor.mabdullahkhalil.soop.teacherSupport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

class SubjectCardViewHolder extends RecyclerView.ViewHolder {
    TextView subjectName;
    LinearLayout subjectCard;

    public SubjectCardViewHolder(View itemView) {
        super(itemView);
        subjectName = itemView.findViewById(R.id.subjectName);
        subjectCard = itemView.findViewById(R.id.subject_card);
    }
}
