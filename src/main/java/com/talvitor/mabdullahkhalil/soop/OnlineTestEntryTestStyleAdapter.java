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
import java.util.List;

/**
 * Lists one question's answer options lettered A, B, C… and highlights the option whose oid
 * matches the user's answer.
 */
public class OnlineTestEntryTestStyleAdapter extends RecyclerView.Adapter<OnlineTestEntryTestStyleAdapter.ViewHolder> {

    private ArrayList<option> allOptions;
    private Context context;
    private String userAns;
    private String ans;
    private int globalPosition=-1;
    private List<View> itemViewList = new ArrayList<>();

    /**
     * Leaves the option list null, so getItemCount would throw. Rows can only be shown through the
     * four-argument constructor.
     */
    public OnlineTestEntryTestStyleAdapter() {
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
            linearlayout = view.findViewById(R.id.OnlineMethodinrLayout);
            ABCD = view.findViewById(R.id.OnlineMethodoptNum);
            option = view.findViewById(R.id.OnlineMethodopt);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public OnlineTestEntryTestStyleAdapter(Context context, ArrayList<option> data, String ans, String userAns) {
        allOptions = data;
        this.context = context;
        this.ans = ans;
        this.userAns = userAns;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public OnlineTestEntryTestStyleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_row_new_method, parent, false);
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String option = allOptions.get(position).option;
        // 65 is 'A', so position 0 shows "A" and position 2 (67) shows "C". After 26 options the
        // labels run past 'Z'.
        holder.ABCD.setText(Character.toString((char) (position + 65)));
        holder.option.setText(option);
        markUserAnswer(position,holder);
    }


    /**
     * With userAns null no background is set at all, so a recycled row keeps whatever background
     * it had before.
     */
    public void markUserAnswer(int position, ViewHolder holder) {
        if (userAns != null) {
            // String.valueOf lets a numeric oid match the string answer; oid 42 matches "42".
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
     * Returns the same list passed to the constructor, not a copy.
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
