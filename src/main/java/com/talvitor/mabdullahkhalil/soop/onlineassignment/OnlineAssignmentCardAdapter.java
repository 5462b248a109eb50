package com.talvitor.mabdullahkhalil.soop.onlineassignment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.QuestionsListActivity;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.diary.PDFViewerActivity;
import com.talvitor.mabdullahkhalil.soop.viewSubmissionsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each OnlineAssignment to an assignment_card. The view buttons open viewer screens
 * directly, while upload is handed to mListener so the hosting activity decides what happens.
 */
class OnlineAssignmentCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OnlineAssignment> eventsList;
    private Activity mContext;
    public OnItemClickListener mListener;



    public interface OnItemClickListener {
        void onLongItemClick(View view, int position);
        void onItemClick(int position, int id);
    }


    OnlineAssignmentCardAdapter(Activity context, List<OnlineAssignment> eventsList, OnItemClickListener listener) {
        this.mContext = context;
        this.eventsList = eventsList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_card, parent, false);
        return new AssignmentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates AssignmentViewHolder.
        AssignmentViewHolder holderObj = (AssignmentViewHolder) holder;
        holderObj.title.setText(eventsList.get(position).getName());
        holderObj.date.setText(eventsList.get(position).getStartTime() + " - " +eventsList.get(position).endTime);
        holderObj.description.setText(eventsList.get(position).getSubject());
        holderObj.togo.setText(eventsList.get(position).getStatus());
        holderObj.marksTextView1.setText(eventsList.get(position).getMarks());
        holderObj.marksTextView.setText(eventsList.get(position).getObtainedMarks());

        // When the assignment cannot be solved, upload is removed and the button row gets a weight
        // of 19 to take up the freed width. viewAss is INVISIBLE rather than GONE, so it still
        // keeps its space.
        if(!eventsList.get(position).canSolve){
            holderObj.upload.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 19.0f );
            holderObj.buttons.setLayoutParams(params);
            holderObj.viewAss.setVisibility(View.INVISIBLE);
        }else{
            holderObj.viewAss.setVisibility(View.VISIBLE);
            holderObj.upload.setVisibility(View.VISIBLE);
        }




        holderObj.viewAss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any file type matching "image", in any letter case, opens the image viewer with
                // a one-item list. Every other type is treated as a PDF.
                if(eventsList.get(position).getFile_type().equalsIgnoreCase("image")){
                    ArrayList<String> list=new ArrayList<>();
                    list.add(eventsList.get(position).getUrl());
                    Intent intent = new Intent(mContext, viewSubmissionsActivity.class);
                    intent.putStringArrayListExtra("submissions", list);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, PDFViewerActivity.class);
                    intent.putExtra("pdf_file", eventsList.get(position).getUrl());
                    mContext.startActivity(intent);
                }
            }
        });

        // Passes both the position and the assignment id, so the listener does not have to look
        // the item up again.
        holderObj.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position, eventsList.get(position).id);
            }
        });





        holderObj.viewSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, viewSubmissionsActivity.class);
                intent.putStringArrayListExtra("submissions", eventsList.get(position).getSubmissionUrls());
                mContext.startActivity(intent);
            }
        });




        // The student id comes from preferences, not from the assignment. The resource id is sent
        // as a string and tagged "assignment".
        holderObj.qa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, QuestionsListActivity.class);
                intent.putExtra("studentID", SharedPreferencesManager.getSomeStringValue(mContext,"STUDENT_ID"));
                intent.putExtra("resourceID", eventsList.get(position).getId()+"");
                intent.putExtra("type", "assignment");
                mContext.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return eventsList.size();
    }



}
