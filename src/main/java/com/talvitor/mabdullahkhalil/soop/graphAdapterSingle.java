/*
 * RecyclerView adapter that shows one row for each object in a JSON array of marks. Every row
 * shows the same subject name in its chip, and that entry's name, obtained marks, total and
 * percent in text views.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.chip.Chip;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class graphAdapterSingle extends RecyclerView.Adapter<graphAdapterSingle.ViewHolder>  {
    JsonArray array;
    Context context;
    String curr_subject;
    public graphAdapterSingle(JsonArray array, Context context, String curr_subject){
        this.array = array;
        this.context = context;
        this.curr_subject = curr_subject;
    }
    @Override
    public graphAdapterSingle.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.marks_holder_2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each element must be an object with obtained_marks, total_marks, percent and name. The
        // text shows floats with a decimal part, so an obtained mark of 45 appears as "45.0".
        JsonObject mark = array.get(position).getAsJsonObject();
        Float obtained_marks = mark.get("obtained_marks").getAsFloat();
        // The total is read as an int, so a total of 12.5 would be shown as 12.
        int total = mark.get("total_marks").getAsInt();
        Float percent = mark.get("percent").getAsFloat();
        // The chip shows the subject passed to the constructor, not a value from the row.
        holder.chip.setText(curr_subject);
        holder.obtained.setText(String.valueOf(obtained_marks));
        holder.total.setText(String.valueOf(total));
        holder.percentage.setText(String.valueOf(percent));
        holder.main.setText(mark.get("name").getAsString());
    }

    @Override
    public int getItemCount() {
        // One row for each element of the array given to the constructor.
        return array.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        public PieChart pieChart;
        TextView obtained;
        Chip chip;
        TextView total;
        TextView percentage, main;
        public ViewHolder(View itemView) {
            super(itemView);
            obtained = itemView.findViewById(R.id.obtained_marks);
            chip = itemView.findViewById(R.id.subject_name);
            total = itemView.findViewById(R.id.marks_total );
            percentage = itemView.findViewById(R.id.percentage);
            main = itemView.findViewById(R.id.main);
        }
 }
}
