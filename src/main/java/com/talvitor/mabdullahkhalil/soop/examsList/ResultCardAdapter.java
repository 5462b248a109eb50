/*
 * Binds a list of ResultClass entries to show_result_card rows, one card per subject. Each bind
 * copies the subject, grade, marks and percent into the holder. It sets the attendance text and
 * colour from the absent flag. It shows the ad view only on the second card, and only when the
 * "ShowAds" preference allows it.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

import java.util.List;

public class ResultCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ResultClass> resultsList;
    private Activity mContext;
    /**
     * Comes from the "Pref" store and is read on every bind to decide whether the ad view shows.
     */
    SharedPreferences pref;



    ResultCardAdapter(Activity context, List<ResultClass> resultsList){
        this.mContext = context;
        this.resultsList = resultsList;
        pref = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_result_card,parent, false);
        return new ResultsCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Visibility is set in both branches because holders are recycled: a card that showed the
        // ad at position 1 must hide it again when rebound to another position. A missing ShowAds
        // key counts as true.
        if(position == 1 && pref.getBoolean("ShowAds",true)){
            ((ResultsCardViewHolder) holder).mAdView.setVisibility(View.VISIBLE);
        }
        else {
            ((ResultsCardViewHolder) holder).mAdView.setVisibility(View.GONE);
        }

        ((ResultsCardViewHolder) holder).subject.setText(resultsList.get(position).getResultSubject());
        ((ResultsCardViewHolder) holder).grade.setText(resultsList.get(position).getResultGrade());
        ((ResultsCardViewHolder) holder).marks.setText(resultsList.get(position).getResultMarks());
        ((ResultsCardViewHolder) holder).percent.setText(resultsList.get(position).getResultPercent() + "%");

        // The absent flag is a string, and only a case-insensitive "false" counts as present. Any
        // other value, such as "0" or "no", shows Absent in red.
        if(resultsList.get(position).isAbsent().equalsIgnoreCase("false")) {
            ((ResultsCardViewHolder) holder).attendance.setText("Present");
            ((ResultsCardViewHolder) holder).attendance.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            ((ResultsCardViewHolder) holder).attendance.setText("Absent");
            ((ResultsCardViewHolder) holder).attendance.setTextColor(mContext.getResources().getColor(R.color.red));
        }

    }

    @Override
    public int getItemCount() {
        // Reads the live list passed to the constructor, so items added to that list count once
        // the view is told to refresh.
        return resultsList.size();
    }
}
