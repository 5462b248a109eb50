/*
 * A RecyclerView adapter with one row per answer option of a practice question. Each row is
 * lettered A, B, C and so on by its position, and shows the option text. When a user answer is
 * given, the row whose option oid matches it as a string gets a blue background, and every other
 * row gets a bordered one. The caller passes in the option list, the answer and the user's choice.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StartPracticeTestAdapter extends RecyclerView.Adapter<StartPracticeTestAdapter.ViewHolder> {


    private String ans;
    /**
     * Holds the oid of the chosen option as text. When it is null, markUserAnswer leaves the row
     * backgrounds untouched.
     */
    private String userAns;

    private ArrayList<option> allOptions;
    private Context context;

    public StartPracticeTestAdapter(Context ctx, ArrayList<option> mAllOptions, String Answer, String userAnswer){
        context = ctx;
        ans = Answer;
        userAns = userAnswer;
        allOptions = mAllOptions;
    }
    public StartPracticeTestAdapter(){}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_row_new_method, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String options = allOptions.get(position).option;
        // 65 is 'A' in ASCII, so position 0 shows "A" and position 2 shows "C".
        holder.ABCD.setText(Character.toString((char)(65+position)));
        holder.option.setText(options);
        markUserAnswer(position,holder);
    }

    /**
     * When a user answer is given, both branches set a background, so a recycled row never keeps
     * the highlight from the row it showed before.
     */
    public void markUserAnswer(int position,ViewHolder holder){
        if(userAns!=null){
            // The oid is turned into text because userAns is a String; for example, oid 7 matches
            // only "7".
            String optid = String.valueOf(allOptions.get(position).oid);
            System.out.println("Option oid: "+optid);
            if(userAns.equals(optid)){
                holder.linearlayout.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_radiant));
            } else holder.linearlayout.setBackground(ContextCompat.getDrawable(context, R.drawable.border1));
        }
    }

    /**
     * Returns the same list the constructor received, not a copy.
     */
    public ArrayList<option> getUpdatedData(){
        return allOptions;
    }


    @Override
    public int getItemCount() {
        return allOptions.size();
    }


    /**
     * Holds the letter, option text and container views looked up once per inflated row, for reuse
     * when rows are rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ABCD;
        public TextView option;
        public LinearLayout linearlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            linearlayout = itemView.findViewById(R.id.OnlineMethodinrLayout);
            ABCD = itemView.findViewById(R.id.OnlineMethodoptNum);
            option = itemView.findViewById(R.id.OnlineMethodopt);
        }
    }
}
