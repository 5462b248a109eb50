/*
 * Holds one incident card's views, looked up once when the card is inflated so that
 * onBindViewHolder can set text and icons without searching the layout again.
 */
package com.talvitor.mabdullahkhalil.soop.incidentList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.talvitor.mabdullahkhalil.soop.R;

class incidentListCardViewHolder extends RecyclerView.ViewHolder {

    TextView  date,title;
    Chip Status;
    ImageView dIcon, pdIcon, iIcon;

    public incidentListCardViewHolder(View itemView) {
        super(itemView);
        title=itemView.findViewById(R.id.title);
        date=itemView.findViewById(R.id.date);
        // Status is a Material Chip, which the adapter fills with the incident type.
        Status=itemView.findViewById(R.id.Status);
        dIcon=itemView.findViewById(R.id.DrugIcon);
        pdIcon=itemView.findViewById(R.id.PDIcon);
        iIcon=itemView.findViewById(R.id.injuryIcon);
    }
}
