/*
 * Binds a list of Marks to leaderboard cards, one card per entry, showing name, roll number and
 * marks, with a medal image only for the first three positions. The list is handed in once through
 * the constructor, and both the count and each bind read that same list by position.
 */
package com.talvitor.mabdullahkhalil.soop.QuizComplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;

/**
 * Rows are shown in list order and medals go by position (0 gold, 1 silver, 2 bronze), so rank is
 * taken as the order of marksList.
 */
class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<Marks> marksList;
    public OnItemClickListener mListener;

    LeaderboardAdapter(Context context, ArrayList<Marks> marks){
        mContext = context;
        marksList = marks;
    }

    public interface OnItemClickListener {
        void onLongItemClick(View view, int position);
        void onItemClick(int position, int choice);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cards are inflated without attaching to the parent, because RecyclerView adds them
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_card,parent,false);
        return new LeaderBoardViewHolder(v);
    }

    /**
     * Every branch sets the medal's visibility, since a recycled card that showed a medal at
     * position 0 to 2 would otherwise keep it when bound again at position 3 or later.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // medals for the top three entries only
        if (position == 0){
            ((LeaderBoardViewHolder) holder).medal.setVisibility(View.VISIBLE);
            ((LeaderBoardViewHolder) holder).medal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gold_medal));
        }
        else if (position == 1){
            ((LeaderBoardViewHolder) holder).medal.setVisibility(View.VISIBLE);
            ((LeaderBoardViewHolder) holder).medal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.silver_medal));
        }
        else if (position == 2){
            ((LeaderBoardViewHolder) holder).medal.setVisibility(View.VISIBLE);
            ((LeaderBoardViewHolder) holder).medal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bronze_medal));
        }
        else {
            ((LeaderBoardViewHolder) holder).medal.setVisibility(View.GONE);
        }

        ((LeaderBoardViewHolder) holder).username.setText(marksList.get(position).name);
        ((LeaderBoardViewHolder) holder).rollno.setText(marksList.get(position).roll);
        ((LeaderBoardViewHolder) holder).marks.setText(marksList.get(position).marks);
    }

    @Override
    public int getItemCount() {
        // An empty list yields no cards; QuizComplete shows its separate fullleaderboard view for
        // that case.
        return marksList.size();
    }
}
