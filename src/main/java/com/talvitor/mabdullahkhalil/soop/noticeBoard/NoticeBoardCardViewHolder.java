package com.talvitor.mabdullahkhalil.soop.noticeBoard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.talvitor.mabdullahkhalil.soop.R;

/**
 * Holds the views of one notice_board_card so they are looked up once per inflated card.
 */
class NoticeBoardCardViewHolder extends RecyclerView.ViewHolder {

    TextView title, date, description;
    AdView mAdView;

    public NoticeBoardCardViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.noticeTitle);
        date = itemView.findViewById(R.id.noticeDate);
        description = itemView.findViewById(R.id.noticeDescription);
        mAdView = itemView.findViewById(R.id.adView);
    }
}
