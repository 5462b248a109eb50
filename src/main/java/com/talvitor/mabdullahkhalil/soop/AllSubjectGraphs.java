/*
 * Shows a two-column grid of per-subject performance graphs for the student whose ID is saved in
 * shared preferences. onCreate sets up the grid and a progress dialog, then calls getgraphs.
 * getgraphs asks ApiCalls for the data. On success the callback takes the data from the static
 * ApiCalls.allSubjectGraph field, not from the response string, and hands it to a graphAdapter.
 * The dialog is dismissed on both success and failure.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;

public class AllSubjectGraphs extends AppCompatActivity {

    String sID;
    RecyclerView recycleListView;
    private ProgressDialog mDialog;
    JsonArray subjectGraphs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_subject_graphs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.performanceReport);

        recycleListView = findViewById(R.id.graph_recycle);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycleListView.setLayoutManager(mLayoutManager);

        mDialog = new ProgressDialog(this);
        // If no ID is stored, nothing is requested, the grid gets no adapter and the progress
        // dialog is never shown.
        sID = SharedPreferencesManager.getSomeStringValue(this, "STUDENT_ID");
        if (sID != null) {
            mDialog.show();
            getgraphs();
        }
    }

    public void getgraphs() {
        ApiCalls.funGetAllSubjectsGraph(sID, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The response string is ignored, so ApiCalls.allSubjectGraph must already hold
                // the new data when onSuccess runs.
                subjectGraphs = ApiCalls.allSubjectGraph;
                mDialog.dismiss();
                graphAdapter adapter = new graphAdapter(subjectGraphs, AllSubjectGraphs.this);
                recycleListView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorResponse) {
                mDialog.dismiss();
                // Only a generic message is shown; errorResponse is not displayed.
                Snackbar.make(findViewById(android.R.id.content), "Failure", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
