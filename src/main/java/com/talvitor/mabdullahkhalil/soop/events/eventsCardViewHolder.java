/*
 * Holds the views of one event card so that an adapter can fill them without calling findViewById
 * on every bind.
 */
package com.talvitor.mabdullahkhalil.soop.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.talvitor.mabdullahkhalil.soop.R;

class eventsCardViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView date;
    Chip togo;
    LinearLayout sideBar;
    Chip status;
    ImageView cardImage;
    View middleBar;

    /**
     * Each child is looked up once, when the holder is created. The ids must exist in the inflated
     * card layout, or findViewById returns null and the matching field stays null.
     */
    public eventsCardViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.eventTitle);
        date = itemView.findViewById(R.id.eventDate);
        togo = itemView.findViewById(R.id.eventTogoDays);
        sideBar = itemView.findViewById(R.id.eventSideBar);
        status = itemView.findViewById(R.id.status);

    }
}
