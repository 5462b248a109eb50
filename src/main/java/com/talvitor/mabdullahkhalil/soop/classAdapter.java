/*
 * Shows a list of strings as a column of buttons, one row per string, with each button's text
 * taken from the string at that position. The constructor stores the given list by reference,
 * getUpdatedData hands that same list back, and no click handling is attached here.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class classAdapter extends RecyclerView.Adapter<classAdapter.ViewHolder> {
    private ArrayList<String> allOptions;
    private Context context;

    /**
     * Leaves allOptions null; rows are supplied only through the two-argument constructor.
     */
    public classAdapter() {
    }

    public classAdapter(Context context, ArrayList<String> allOptions) {
        this.allOptions = allOptions;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Position maps directly to the list index, so the row order matches the list order.
        viewHolder.button.setText(allOptions.get(position));
    }

    public ArrayList<String> getUpdatedData() {
        return allOptions;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.push_button);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the stored list live, so the caller must notify the adapter after changing that
        // list.
        return allOptions.size();
    }

}
