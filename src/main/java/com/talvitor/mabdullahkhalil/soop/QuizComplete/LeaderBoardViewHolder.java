/*
 * Holds the four views of one leaderboard card, looked up by id once when the holder is created,
 * so LeaderboardAdapter can set name, roll number, marks and medal on each bind without searching
 * the layout again.
 */
package com.talvitor.mabdullahkhalil.soop.QuizComplete;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

class LeaderBoardViewHolder extends RecyclerView.ViewHolder{

    public TextView username;
    public TextView marks;
    public TextView rollno;
    public ImageView medal;

    public LeaderBoardViewHolder(View itemView) {
        super(itemView);
        username = itemView.findViewById(R.id.username);
        rollno = itemView.findViewById(R.id.rollNumber);
        marks = itemView.findViewById(R.id.marks);
        medal = itemView.findViewById(R.id.ImgView_medal);
    }


}
