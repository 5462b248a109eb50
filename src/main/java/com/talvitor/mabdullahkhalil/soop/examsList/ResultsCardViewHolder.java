/*
 * Finds the ad, subject, grade, marks, percent and attendance views of one result card once, when
 * the holder is created, so that binding a row only sets their contents instead of searching the
 * card again.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talvitor.mabdullahkhalil.soop.R;

/**
 * Holds the views of one show_result_card: one subject's result and the ad slot above it.
 */
class ResultsCardViewHolder extends RecyclerView.ViewHolder {

    AdView mAdView;
    TextView subject, grade, marks, percent, attendance;

    ResultsCardViewHolder(View itemView) {
        super(itemView);
        mAdView = itemView.findViewById(R.id.resultAdView);
        subject = itemView.findViewById(R.id.resultSubject);
        grade = itemView.findViewById(R.id.resultSubjectGrade);
        marks = itemView.findViewById(R.id.resultSubjectMarks);
        percent = itemView.findViewById(R.id.resultSubjectPercent);
        attendance = itemView.findViewById(R.id.resultAttendance);
    }
}
