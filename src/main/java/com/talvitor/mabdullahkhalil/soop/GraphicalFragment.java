package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a line chart of the "percent" values in marks. marks must be non-null, and each element
 * must be an object whose "percent" is numeric, or getAsFloat throws. marks is also kept in the
 * arguments, so a fragment the system recreates through the no-argument constructor still has it.
 */
public class GraphicalFragment extends Fragment {


    LineChart barChart;
    Context context;
    JsonArray marks;
    public GraphicalFragment() {
    }
    GraphicalFragment(Context context, JsonArray marks){
        this.context = context;
        this.marks = marks;
        Bundle arguments = new Bundle();
        arguments.putString("marks", marks.toString());
        setArguments(arguments);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bar_graph_holder, container, false);
        barChart = view.findViewById(R.id.barchart);
        if (marks == null) {
            marks = new JsonParser().parse(requireArguments().getString("marks")).getAsJsonArray();
        }
        // Called after barChart has been looked up, because createBarChart draws into it.
        createBarChart();
        return view;
    }

    private void createBarChart() {

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < marks.size(); i++){
            JsonObject mark = marks.get(i).getAsJsonObject();
            Float percentage = mark.get("percent").getAsFloat();
            // The x value is the array position, not the date. For example, three marks plot at x
            // = 0, 1 and 2 in array order.
            entries.add(new Entry(i,percentage));

        }

        //Defining set is the basic element of line chart
        LineDataSet set1 = new LineDataSet(entries,"Percentage");

        //creating data collection
        LineData data = new LineData(set1);

        //Customizing Data Set
        set1.setColors(new int[]{Color.parseColor("#194E84"), Color.parseColor("#FCB408")});
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.setData(data);
        // Animates the y values in over 2000 ms.
        barChart.animateY(2000);

    }

}
