/*
 * RecyclerView adapter for the options of one quiz question. Each row shows a letter label and the
 * option text. A separate method colors a row yellow when its text equals the stored answer, and
 * white otherwise.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class quizAdapter extends RecyclerView.Adapter<quizAdapter.ViewHolder> {

    private ArrayList<option> allOptions;
    private Context context;
    /**
     * The answer text, compared with the option text in highlightCorrectAnswer.
     */
    private String ans;

    public quizAdapter() {
        super();
    }

    public quizAdapter(Context context, ArrayList<option> options, String ans) {
        allOptions = options;
        this.context = context;
        this.ans = ans;
    }

    @Override
    public quizAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(quizAdapter.ViewHolder holder, int position) {
        String option = allOptions.get(position).option;
        // The label comes from the position: 0 plus 65 gives 'A', 1 gives 'B', and so on.
        holder.ABCD.setText(Character.toString((char) (position + 65)));
        holder.option.setText(option);

    }

    /**
     * The comparison is exact and case-sensitive. Setting white in the other branch clears the
     * yellow a recycled holder may still carry.
     */
    public void highlightCorrectAnswer(int pos, ArrayList<option> options, final ViewHolder holder) {
        if(ans.equals(options.get(pos).option)) {
            holder.linearlayout.setBackgroundColor(Color.parseColor("#FFEB3B"));
        }
        else {
            holder.linearlayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Returns the same list the adapter was built with.
     */
    public ArrayList<option> getUpdatedData()
    {
        return allOptions;
    }

    @Override
    public int getItemCount() {
        return allOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ABCD, option;
        public LinearLayout linearlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            linearlayout = itemView.findViewById(R.id.inrLayout);
            ABCD = itemView.findViewById(R.id.optNum);
            option = itemView.findViewById(R.id.opt);
        }
    }
}
