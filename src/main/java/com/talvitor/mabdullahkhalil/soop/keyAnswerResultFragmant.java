/*
 * Fragment that lists every question of the exercise through ResultOfOneQuizAdapter, using the
 * question list held by the hosting Results activity.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class keyAnswerResultFragmant extends Fragment {

    Context context;
    ArrayList<Question> allQuestionsOfOneExercise;
    RecyclerView MyRecyclerView;
    ResultOfOneQuizAdapter adapter;

    public keyAnswerResultFragmant() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.key_answer, container, false);
        // Keeps the activity's list reference itself, so the rows reflect that list's contents.
        allQuestionsOfOneExercise = ((Results)getActivity()).allQuestionsOfOneExercise;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        createView();
    }

    public void createView(){
        // The RecyclerView is looked up in the activity's hierarchy after the activity is created.
        MyRecyclerView = getActivity().findViewById(R.id.nim);
        adapter = new ResultOfOneQuizAdapter(context, allQuestionsOfOneExercise);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

        // The adapter is attached only when there are questions and the view was found. The single
        // & evaluates both sides.
        if (allQuestionsOfOneExercise.size() > 0 & MyRecyclerView != null)
            MyRecyclerView.setAdapter(adapter);

        MyRecyclerView.setLayoutManager(mLayoutManager);
    }
}
