/*
 * Holds the views of one assignment row in a RecyclerView list, looking each one up by resource id
 * once, when the holder is built, so binding code can reuse the references instead of searching
 * the row layout again.
 */
package com.talvitor.mabdullahkhalil.soop.onlineassignment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.talvitor.mabdullahkhalil.soop.R;

class AssignmentViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView date;
    TextView description,marksTextView1;
    TextView marksTextView;
    LinearLayout sideBar,Images,buttons;
    Chip togo;
    Button viewSub,upload,viewAss;
    ImageView qa;
    ImageView cardImage;
    View middleBar;


    /**
     * Each lookup searches only inside itemView, so the row layout passed in must contain these
     * ids, and an id that is absent leaves its field null.
     */
    public AssignmentViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.eventTitle);
        date = itemView.findViewById(R.id.eventDate);
        description = itemView.findViewById(R.id.eventDescription);
        marksTextView = itemView.findViewById(R.id.marks_textview);
        marksTextView1 = itemView.findViewById(R.id.marks_textview1);
        togo =itemView.findViewById(R.id.eventTogoDays);
        viewSub =itemView.findViewById(R.id.btn1);
        upload = itemView.findViewById(R.id.btn2);
        viewAss = itemView.findViewById(R.id.btn3);
        sideBar = itemView.findViewById(R.id.eventSideBar);
        Images = itemView.findViewById(R.id.images);
        buttons = itemView.findViewById(R.id.buttons);
        qa = itemView.findViewById(R.id.btnAskQuestion);
    }
}
