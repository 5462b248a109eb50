/*
 * Shows one row per subject from a JSON array, each with a donut whose progress and color come
 * from the subject's percent. Tapping a row opens OneSubjectGraph and passes that subject's JSON
 * object as a string extra. createGraphs is a separate helper that the adapter never calls. It
 * draws a two-slice pie chart for one subject, and tapping the chart opens the same screen.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class graphAdapter extends RecyclerView.Adapter<graphAdapter.ViewHolder> {

    /**
     * Each element must be a JSON object with subject_name, obtained_marks, total_marks and
     * percent; a missing key makes get return null and the getAs call throw.
     */
    JsonArray array;
    Context context;
    public graphAdapter(JsonArray array, Context context) {
        this.array = array;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_holder, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(graphAdapter.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this subject's object.
        final JsonObject subject = array.get(position).getAsJsonObject();

        String sname = subject.get("subject_name").getAsString();
        Float obtainedMarks = subject.get("obtained_marks").getAsFloat();
        int totalMarks = subject.get("total_marks").getAsInt();
        Float percent = subject.get("percent").getAsFloat();
        holder.progress.setProgress(percent);
        // Bands use the percent: 49.9 takes the first color, 50 and 75 both take the second, and
        // 75.5 takes the third.
        if(percent < 50)
        {
            int color = Color.parseColor("#900C3F");
            holder.progress.setFinishedStrokeColor(color);
        }
        else if(percent >= 50 && percent <= 75)
        {
            int color = Color.parseColor("#FCB408");
            holder.progress.setFinishedStrokeColor(color);
        }
        else
        {
            int color = Color.parseColor("#649D66");
            holder.progress.setFinishedStrokeColor(color);
        }
        // The unfinished ring color is set on every bind, the same for all rows.
        holder.progress.setUnfinishedStrokeColor(Color.parseColor("#F4F2FB"));
        holder.subject.setText(sname);

        holder.cvRoomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject travels as its JSON text under the key json, so the receiving screen
                // must parse it back.
                Intent intent = new Intent(context,OneSubjectGraph.class);
                intent.putExtra("json",subject.toString());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Throws if the array given to the constructor was null.
        return array.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cvRoomCard;
        public DonutProgress progress;
        public TextView subject;
        public ViewHolder(View itemView) {
            super(itemView);
            // The row's root view itself is the clickable card, so the graph_holder root must be a
            // LinearLayout or this cast throws.
            cvRoomCard = (LinearLayout) itemView;
            progress = itemView.findViewById(R.id.donut_progress);
            subject = itemView.findViewById(R.id.subject_name);
        }
    }

    /**
     * Reads the same four fields as a row and needs them present for the same reason.
     */
    public void createGraphs(final JsonObject subject, PieChart chart)
    {
        String sname = subject.get("subject_name").getAsString();
        Float obtainedMarks = subject.get("obtained_marks").getAsFloat();
        int totalMarks = subject.get("total_marks").getAsInt();
        Float percent = subject.get("percent").getAsFloat();

        List<PieEntry> pieEntries = new ArrayList<>();
        // The second slice is the remainder to 100, so a percent of 62.5 gives slices of 62.5 and
        // 37.5.
        pieEntries.add(new PieEntry(percent,0));
        pieEntries.add(new PieEntry(100-percent,1));

        PieDataSet dataSet = new PieDataSet(pieEntries,sname);
        // These are color resource ids, not color values, so setColors is given the context to
        // resolve them.
        int[] colors = {R.color.green,R.color.red};
        PieData data = new PieData(dataSet);
        chart.setData(data);

        dataSet.setColors(colors,context);
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(20f);
        chart.setCenterText(sname);

        chart.invalidate();
        // Animates both axes over 2000 milliseconds after the data and styling are applied.
        chart.animateXY(2000,2000);
        chart.setOnTouchListener(null);
        chart.setClickable(true);
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,OneSubjectGraph.class);
                intent.putExtra("json",subject.toString());
                context.startActivity(intent);
            }
        });
    }
}
