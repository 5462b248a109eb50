/*
 * Binds a list of diary posts to cards in a RecyclerView, all using the same card layout.
 * onBindViewHolder fills each card with the teacher and title in bold HTML, the time, the
 * description and an optional subject. An ad view is shown only on the second card, while the
 * "ShowAds" preference is unset or true. A card with a file path shows a clip icon; tapping it
 * opens PDFViewerActivity for "pdf" files and ShowImage for any other type, passing the path under
 * the extra key that activity reads.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

import java.util.List;

public class diaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private List<diary> announcementsList;
    SharedPreferences pref;

    diaryAdapter(Activity context, List<diary> announcementsList) {

        this.mContext = context;
        this.announcementsList = announcementsList;
        // Preferences file read on every bind for the "ShowAds" flag.
        pref = context.getSharedPreferences("Pref",Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        System.out.println("view type::::" + viewType);
        View cardLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_card, parent, false);
        // Every holder is a diaryCardViewHolder, which the casts in onBindViewHolder rely on.
        return new diaryCardViewHolder(cardLayout);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only position 1, the second card, can show the ad. The default of true means ads show
        // until the flag is stored as false.
        if(position == 1 && pref.getBoolean("ShowAds",true)) {
            ((diaryCardViewHolder) holder).mAdView.setVisibility(View.VISIBLE);
        }else{
            ((diaryCardViewHolder) holder).mAdView.setVisibility(View.GONE);
        }

        diaryCardViewHolder cardHolder = (diaryCardViewHolder) holder;

        // For teacher "Teacher" and title "Homework", this renders as "<b>Teacher</b> posted about
        // <b>Homework</b>."
        cardHolder.title.setText(Html.fromHtml("<b>"+announcementsList.get(position).getTeacher()+"</b> posted about <b>"+announcementsList.get(position).getTitle()+"</b>."));
        cardHolder.date.setText(announcementsList.get(position).getTime());
        cardHolder.description.setText(announcementsList.get(position).getDescription());

        String sub_text = announcementsList.get(position).getSubject();
        // Holders are recycled, so both branches set the text and the visibility; otherwise a card
        // could keep an earlier post's subject.
        if(!sub_text.equalsIgnoreCase("")) {
            cardHolder.subj.setText(sub_text);
            cardHolder.subj.setVisibility(View.VISIBLE);
        }else{
            cardHolder.subj.setText("");
            cardHolder.subj.setVisibility(View.GONE);
        }

        // The icon appears only when a file path is present; it is hidden again on recycled cards.
        if(!announcementsList.get(position).getFilePath().isEmpty()){
            cardHolder.icClip.setVisibility(View.VISIBLE);
        } else {
            cardHolder.icClip.setVisibility(View.GONE);
        }
        cardHolder.icClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match ignores case, so "PDF" also opens the PDF viewer. Every other type,
                // including an empty one, goes to the image screen.
                if(announcementsList.get(position).getFileType().equalsIgnoreCase("pdf")) {
                    Log.i("pdf_file", announcementsList.get(position).getFilePath());
                    Intent intent = new Intent(mContext, PDFViewerActivity.class);
                    intent.putExtra("pdf_file", announcementsList.get(position).getFilePath());
                    mContext.startActivity(intent);
                }
                else{
                    Log.i("image_file", announcementsList.get(position).getFilePath());
                    Intent intent = new Intent(mContext, ShowImage.class);
                    intent.putExtra("image_file", announcementsList.get(position).getFilePath());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        // One card per post in the list.
        return announcementsList.size();
    }

}
