/*
 * Fragment that shows the leaderboard for the exercise held by its host Results activity. When its
 * view is created it requests that exercise's leaderboard for the stored student id, with a
 * progress dialog open. On success it takes the entries from ApiCalls.leaderboardmarks, shows the
 * list or, when there are none, the fullleaderboard view, and attaches a new LeaderboardAdapter.
 */
package com.talvitor.mabdullahkhalil.soop.QuizComplete;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.Results;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;

import java.util.ArrayList;

public class QuizComplete extends Fragment {

    ArrayList<Marks> marks;
    RecyclerView recyclerView;
    private LeaderboardAdapter leaderboardAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_quiz_complete, container, false);
        recyclerView = v.findViewById(R.id.leaderboard);
        // Starts empty so the field is non-null before the request returns.
        marks = new ArrayList<>();
        getLeaderBoard();
        return v;
    }

    private void getLeaderBoard() {
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.show();

        String studentId = SharedPreferencesManager.getSomeStringValue(getContext(),"STUDENT_ID");
        // The cast requires the fragment to be hosted by Results; the exercise id is sent as a
        // string.
        ApiCalls.getLeaderBoard(String.valueOf(((Results) getActivity()).exercise.eid),studentId, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                pd.dismiss();
                // The screen may have been left or recreated before the answer came.
                if (getActivity() == null) return;
                // The response string itself is not read; the entries come from the static list in
                // ApiCalls.
                marks = ApiCalls.leaderboardmarks;
                if (marks.size() == 0){
                    getActivity().findViewById(R.id.fullleaderboard).setVisibility(View.VISIBLE);
                }
                else {
                    getActivity().findViewById(R.id.leaderboard).setVisibility(View.VISIBLE);
                }
                leaderboardAdapter = new LeaderboardAdapter(getContext(),marks);
                recyclerView.setAdapter(leaderboardAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }

            @Override
            public void onFailure(String response) {
                // On failure the dialog is closed, but neither view is revealed and no adapter is
                // set.
                pd.dismiss();

            }
        });
    }

}
