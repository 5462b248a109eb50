/*
 * Fragment that draws a pie chart of correct against incorrect answers. The counts come from the
 * hosting Results activity when the view is created, and the chart is built once the activity
 * exists.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class graphFragment extends Fragment {

    public PieDataSet dataSet;
    Context context;
    int totalQues, totalCorrectAns;

    public graphFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.graphh, container, false);

        // The host must be a Results activity. The counts are read once, at view creation.
        totalQues = ((Results)getActivity()).allQuestionsOfOneExercise.size();
        totalCorrectAns = ((Results)getActivity()).noOfCorrectAns;

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        createView();
    }

    /**
     * Finds the views in the activity's hierarchy, so it can only run after the fragment's layout
     * is attached.
     */
    public void createView(){
        TextView ques = getActivity().findViewById(R.id.ques);
        ques.setText("Total Number of Questions are " + totalQues);
        PieChart pieChart = getActivity().findViewById(R.id.piechart);

        List<PieEntry> entries = new ArrayList<>();
        // The slices are correct answers and the rest. For example, 10 questions with 7 correct
        // give slices of 7 and 3.
        entries.add(new PieEntry(totalCorrectAns, 0));
        entries.add(new PieEntry(totalQues - totalCorrectAns, 1));
        PieDataSet dataSet = new PieDataSet(entries, "Quiz Result");
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        labels.add("Correct");
        labels.add("InCorrect");

        // These are color resource ids, not colors. setColors with a Context resolves them, and
        // they apply in entry order: green for correct, red for incorrect.
        int[] COLORS = new int[] { R.color.green , R.color.red };

        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);

        dataSet.setColors(COLORS, context);
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(20f);
        // Animates both axes over 2000 ms each.
        pieChart.animateXY(2000, 2000);
    }
}
