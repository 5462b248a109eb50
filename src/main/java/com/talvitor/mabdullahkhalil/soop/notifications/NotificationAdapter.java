/*
 * Binds each notification row to its text, its time and an icon, and decides what a tap opens. A
 * row whose six question-related fields are all filled opens the answers screen. Otherwise the
 * type picks the action: announcements open the diary screen and conferences open a link taken
 * from the text in a browser. The student id given to the constructor travels into each screen
 * that a row opens, and checkNulls with isStringNull does the field check.
 */
package com.talvitor.mabdullahkhalil.soop.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.AnswersListActivity;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.diary.DiaryTabbedActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    Context context;
    ArrayList<NotificationModel> notificationModels;
    /**
     * Student id forwarded as the "studentID" extra to the screens a row opens.
     */
    String sId;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> notificationModels, String sId){
        this.context = context;
        this.notificationModels = notificationModels;
        this.sId =sId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notifcations,parent,false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Gathered only to feed checkNulls; order does not matter, since every entry is tested the
        // same way.
        List<String> data =new ArrayList<>();
        final String ownerScreenId=notificationModels.get(position).getOwnerScreenId();
        final String ownerScreenType=notificationModels.get(position).getOwnerScreenType();
        final String subjectId=notificationModels.get(position).getSubjectId();
        String createdAt=notificationModels.get(position).getCreatedAt();
        final String questionId=notificationModels.get(position).getQuestionId();
        final String questionTitle=notificationModels.get(position).getTitle();
        final String finalTableName=notificationModels.get(position).getTableName();

        data.add(ownerScreenId);
        data.add(ownerScreenType);
        data.add(subjectId);
        data.add(questionId);
        data.add(questionTitle);
        data.add(finalTableName);

        // Question notifications carry all fields and open the answers screen
        if(checkNulls(data)) {
            holder.notificationsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type="";
                    // The table name "ClassroommSubject" maps to "subject"; any other name is only
                    // lowercased, so "Exam" becomes "exam".
                    if (finalTableName.equalsIgnoreCase("ClassroommSubject"))
                        type="subject";
                    else
                        type=finalTableName.toLowerCase();
                    Intent i = new Intent(context, AnswersListActivity.class);
                    i.putExtra("studentID", sId);
                    i.putExtra("resourceID", subjectId);
                    i.putExtra("questionID", questionId);
                    i.putExtra("questionTitle", questionTitle);
                    i.putExtra("type", type);
                    context.startActivity(i);
                }
            });
        }else if(notificationModels.get(position).getType().equalsIgnoreCase("announcement")){
            holder.notificationsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DiaryTabbedActivity.class);
                    intent.putExtra("createdAt",createdAt);
                    intent.putExtra("studentID",sId);
                    context.startActivity(intent);
                }
            });
        }else if(notificationModels.get(position).getType().equalsIgnoreCase("conference")){
            holder.notificationsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link, url;
                    // The conference link is embedded in the notification text
                    String text = notificationModels.get(position).getText();
                    link = "h" + text.substring(text.indexOf(":") + 3, text.length());

                    if (!link.startsWith("http://") && !link.startsWith("https://"))
                        url = "https://" + link;
                    else
                        url = link;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(browserIntent);
                }
            });
        }else {
            // Other types open nothing, also on a row last bound to one that did.
            holder.notificationsLayout.setOnClickListener(null);
        }

        holder.tvNotificationTitle.setText(notificationModels.get(position).getText());
        holder.tvNotificationTime.setText(createdAt);
        // The icon choice compares the type with case-sensitive equals, unlike the
        // case-insensitive checks for tap actions, so "Exam" gets the default icon, as does any
        // type other than exam, diary or event.
        if(notificationModels.get(position).getType().equals("exam")){
            holder.ivNotifications.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_exam));
        }else if(notificationModels.get(position).getType().equals("diary")){
            holder.ivNotifications.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_announcement));
        }else if(notificationModels.get(position).getType().equals("event")){
            holder.ivNotifications.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_event));
        }else {
            holder.ivNotifications.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default));
        }


    }

    /**
     * Returns false at the first blank entry and true when none is blank, so an empty list counts
     * as all filled.
     */
    public boolean checkNulls(List<String> list){
        int listSize=list.size();
        for(int j=0;j<listSize;j++) {
            if (isStringNull(list.get(j)))
                return false;
        }
        return true;
    }

    /**
     * Blank means null, empty, or the text "null" in any letter case.
     */
    public boolean isStringNull(String s){
        if(s==null || s.equalsIgnoreCase("") || s.equalsIgnoreCase("null"))
            return true;

        return false;

    }



    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so that binding only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotificationTime, tvNotificationTitle;
        ImageView ivNotifications;
        LinearLayout notificationsLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            notificationsLayout=itemView.findViewById(R.id.notificationsLayout);
            ivNotifications=itemView.findViewById(R.id.ivNotification);
            tvNotificationTime=itemView.findViewById(R.id.tvNotificationTime);
            tvNotificationTitle=itemView.findViewById(R.id.tvNotificationTitle);
        }
    }
}
