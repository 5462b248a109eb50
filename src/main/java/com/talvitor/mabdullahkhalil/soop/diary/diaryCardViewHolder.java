/*
 * Finds the title, date, description, subject, attachment icon and ad views of one announcement
 * card once, when the holder is created, so that binding a row only sets their contents and never
 * searches the card's view tree again.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talvitor.mabdullahkhalil.soop.R;

/**
 * Holds the views of one announcement_card so they are looked up once per inflated card.
 */
class diaryCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * subj shows the entry's subject. diary documents an empty subject for a circular.
     */
    TextView title, date, description, subj;
    ImageView icClip;
    AdView mAdView;

    public diaryCardViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.announcementTitle);
        date = itemView.findViewById(R.id.announcementDate);
        description = itemView.findViewById(R.id.announcementDescription);
        subj = itemView.findViewById(R.id.announcementSubject);
        icClip = itemView.findViewById(R.id.icClip);
        mAdView = itemView.findViewById(R.id.adView);
    }
}
