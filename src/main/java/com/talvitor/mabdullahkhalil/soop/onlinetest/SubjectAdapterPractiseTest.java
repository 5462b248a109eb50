/*
 * Shows each OneSubject as a card with its name. Tapping a card opens
 * FetchingPracticeTestOfSubject with the adapter's student id and the tapped subject's id.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.teacherSupport.OneSubject;

import java.util.List;

public class SubjectAdapterPractiseTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OneSubject> subjects;
    private Activity mContext;
    private String studentId;


    SubjectAdapterPractiseTest(Activity context, List<OneSubject> subjects, String studentId) {
        this.mContext = context;
        this.subjects = subjects;
        this.studentId = studentId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_card, parent, false);
        return new SubjectCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        SubjectCardViewHolder holderObj = (SubjectCardViewHolder) holder;
        holderObj.subjectName.setText(subjects.get(position).getsName());


        holderObj.subjectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FetchingPracticeTestOfSubject.class);
                intent.putExtra("studentID",studentId );
                // Reads the position when the card is tapped rather than using the bound position,
                // so it matches the item now shown at that card; it returns
                // RecyclerView.NO_POSITION when the holder is no longer bound to an item.
                int adapterPosition = holder.getAbsoluteAdapterPosition();
                // The receiving activity casts the "subjectID" extra to int, so the id must be put
                // as an int.
                intent.putExtra("subjectID", subjects.get(adapterPosition).getId());
                mContext.startActivity(intent);
            }
        });

    }



    @Override
    public int getItemCount() {
        return subjects.size();
    }






    /**
     * Holds the name label and the clickable card container, found once per inflated card.
     */
    class SubjectCardViewHolder extends RecyclerView.ViewHolder {
        TextView subjectName;
        LinearLayout subjectCard;

        public SubjectCardViewHolder(View itemView) {
            super(itemView);
            this.subjectName = itemView.findViewById(R.id.subjectName);
            this.subjectCard = itemView.findViewById(R.id.subject_card);
        }
    }
}
