/*
 * Turns each notice into one card showing its bold title, its time and its description, and
 * reveals an ad view on the second card only, depending on a stored preference. The list it shows
 * is the same object the activity passes in, so it stays tied to the activity's notices.
 */
package com.talvitor.mabdullahkhalil.soop.noticeBoard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

import java.util.List;


public class NoticeBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<NoticeBoard> noticeList;
    SharedPreferences pref;
    NoticeBoardAdapter(Activity mContext, List<NoticeBoard> noticeList) {
        this.mContext = mContext;
        this.noticeList = noticeList;
        // Read on every bind below; the "ShowAds" flag counts as true when it was never stored.
        pref = mContext.getSharedPreferences("Pref", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        System.out.println("view type::::" + viewType);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_board_card, parent, false);

        return new NoticeBoardCardViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only position 1, the second card, can show the ad view, and the else branch hides it
        // again on a recycled holder that showed it before.
        if (position == 1 && pref.getBoolean("ShowAds", true))
            ((NoticeBoardCardViewHolder) holder).mAdView.setVisibility(View.VISIBLE);
        else
            ((NoticeBoardCardViewHolder) holder).mAdView.setVisibility(View.GONE);


        NoticeBoardCardViewHolder noticeBoardCardViewHolder = (NoticeBoardCardViewHolder) holder;
        // The title is wrapped in bold HTML with a period after the closing tag, so a title "Exam"
        // renders as a bold "Exam" followed by a plain ".".
        noticeBoardCardViewHolder.title.setText(Html.fromHtml("<b>" + noticeList.get(position).getTitle() + "</b>."));
        noticeBoardCardViewHolder.date.setText(noticeList.get(position).getTime());
        noticeBoardCardViewHolder.description.setText(noticeList.get(position).getDescription());


    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }


}
