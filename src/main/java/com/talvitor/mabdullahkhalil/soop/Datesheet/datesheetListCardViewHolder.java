/*
 * Caches a date sheet row's four text views so an adapter can bind exam, date, time and days-left
 * values without repeated lookups.
 */
package com.talvitor.mabdullahkhalil.soop.Datesheet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

class datesheetListCardViewHolder extends RecyclerView.ViewHolder {

    TextView days_to_go;
    TextView exam;
    TextView date;
    TextView time;

    /**
     * The four IDs must exist in the inflated row layout, otherwise the matching fields are null.
     */
    public datesheetListCardViewHolder(View itemView) {
        super(itemView);
        days_to_go = itemView.findViewById(R.id.days_to_go);
        date = itemView.findViewById(R.id.dateD);
        exam = itemView.findViewById(R.id.examD);
        time = itemView.findViewById(R.id.timeD);
    }
}
