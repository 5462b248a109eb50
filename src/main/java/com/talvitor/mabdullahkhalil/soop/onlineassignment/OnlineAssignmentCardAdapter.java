/*
 * Binds a list of OnlineAssignment records into assignment cards and wires up each card's buttons.
 * For every position it fills in the title, time range, subject, status and both marks, then shows
 * or hides the view and upload buttons based on the item's canSolve flag. The view button opens
 * either an image viewer or a PDF viewer, chosen by file type. The submissions button opens the
 * image viewer with all submission URLs, and the Q&A button opens the question list for the
 * assignment. Upload is not handled here: it goes to the OnItemClickListener with the position and
 * the assignment id.
 */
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

class OnlineAssignmentCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is notified.
     */
    private List<OnlineAssignment> assignmentsList;
    private Activity mContext;
    public OnItemClickListener mListener;



    /**
     * Callback supplied by the hosting screen; in this adapter only onItemClick is invoked, from
     * the upload button.
     */
    public interface OnItemClickListener {
        void onLongItemClick(View view, int position);
        void onItemClick(int position, int id);
    }


    OnlineAssignmentCardAdapter(Activity context, List<OnlineAssignment> assignmentsList, OnItemClickListener listener) {
        this.mContext = context;
        this.assignmentsList = assignmentsList;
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
        AssignmentViewHolder holderObj = (AssignmentViewHolder) holder;
        holderObj.title.setText(assignmentsList.get(position).getName());
        // Shows the window as start and end joined by a dash, e.g. "10:00 - 12:00"; the end time
        // is read from the field directly rather than through a getter.
        holderObj.date.setText(assignmentsList.get(position).getStartTime() + " - " +assignmentsList.get(position).endTime);
        holderObj.description.setText(assignmentsList.get(position).getSubject());
        holderObj.togo.setText(assignmentsList.get(position).getStatus());
        holderObj.marksTextView1.setText(assignmentsList.get(position).getMarks());
        holderObj.marksTextView.setText(assignmentsList.get(position).getObtainedMarks());

        // Items that cannot be solved lose the upload button entirely (GONE), while the view
        // button is only made INVISIBLE, so it still takes up its space in the row.
        if(!assignmentsList.get(position).canSolve){
            holderObj.upload.setVisibility(View.GONE);
            // With upload gone, the buttons container gets new wrap_content params with a layout
            // weight of 19.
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
                // The match ignores case, so "Image" or "IMAGE" opens the image viewer; any other
                // type, such as "pdf", goes to the PDF viewer with the URL under "pdf_file".
                if(assignmentsList.get(position).getFile_type().equalsIgnoreCase("image")){
                    // The image viewer takes a list of URLs under "submissions", so the single
                    // assignment file is wrapped in a one-item list.
                    ArrayList<String> list=new ArrayList<>();
                    list.add(assignmentsList.get(position).getUrl());
                    Intent intent = new Intent(mContext, viewSubmissionsActivity.class);
                    intent.putStringArrayListExtra("submissions", list);
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, PDFViewerActivity.class);
                    intent.putExtra("pdf_file", assignmentsList.get(position).getUrl());
                    mContext.startActivity(intent);
                }
            }
        });

        holderObj.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is handed back with both the list position and the assignment id, so the
                // host can carry out the upload.
                mListener.onItemClick(position, assignmentsList.get(position).id);
            }
        });





        holderObj.viewSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, viewSubmissionsActivity.class);
                intent.putStringArrayListExtra("submissions", assignmentsList.get(position).getSubmissionUrls());
                mContext.startActivity(intent);
            }
        });




        holderObj.qa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, QuestionsListActivity.class);
                // The student id is read from shared preferences at tap time; the resource id
                // becomes a string by appending it to an empty string, and "assignment" marks the
                // resource kind.
                intent.putExtra("studentID", SharedPreferencesManager.getSomeStringValue(mContext,"STUDENT_ID"));
                intent.putExtra("resourceID", assignmentsList.get(position).getId()+"");
                intent.putExtra("type", "assignment");
                mContext.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return assignmentsList.size();
    }



}
