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

/**
 * Same option list as the entry-test adapter, but inflates the live-test row layout with its own
 * view ids.
 */
public class OnlineTestLiveTestAdapter extends RecyclerView.Adapter<OnlineTestLiveTestAdapter.ViewHolder> {

    private ArrayList<option> allOptions;
    private Context context;
    private String userAns;
    private String ans;

    /**
     * Leaves the option list null, so getItemCount would throw. Only the four-argument constructor
     * gives a usable adapter.
     */
    public OnlineTestLiveTestAdapter() {
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ABCD;
        public TextView option;
        public LinearLayout linearlayout;

        public ViewHolder(View view) {
            super(view);
            linearlayout = view.findViewById(R.id.LiveMethodinrLayout);
            ABCD = view.findViewById(R.id.LiveMethodoptNum);
            option = view.findViewById(R.id.LiveMethodopt);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public OnlineTestLiveTestAdapter(Context context, ArrayList<option> data, String ans, String userAns) {

        allOptions = data;
        this.context = context;
        this.ans = ans;
        this.userAns = userAns;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public OnlineTestLiveTestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_row_live_method, parent, false);
        return new OnlineTestLiveTestAdapter.ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String option = allOptions.get(position).option;
        // 65 is 'A': position 0 shows "A", and position 3 (68) shows "D".
        holder.ABCD.setText(Character.toString((char) (position + 65)));
        holder.option.setText(option);
        markUserAnswer(position, holder);
    }

    /**
     * With userAns null no background is set, so recycled rows keep their earlier background.
     */
    public void markUserAnswer(int position, ViewHolder holder) {

        if (userAns != null) {
            // String.valueOf turns a numeric oid into text; oid 7 matches "7".
            String option_oid = String.valueOf(allOptions.get(position).oid);
            System.out.println("Option oid: " + option_oid);
            if (userAns.equals(option_oid)) {
                // Option chosen by the user, make the background blue_radiant
                holder.linearlayout.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_radiant));
            } else {
                // Option not chosen by the user, make the background border1
                holder.linearlayout.setBackground(ContextCompat.getDrawable(context, R.drawable.border1));
            }
        }
    }

    /**
     * Returns the constructor's list itself, not a copy.
     */
    public ArrayList<option> getUpdatedData() {
        return allOptions;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return allOptions.size();
    }
}
