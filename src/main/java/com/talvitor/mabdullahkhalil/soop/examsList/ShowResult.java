/*
 * Shows one student's result for one exam. onCreate wires the summary text views and a one-column
 * grid, reads the student and exam ids from the launching intent, builds the arc loader, then
 * calls getResultsData. That method shows the loader and sends a request through HTTPrequest. The
 * success callback parses the JSON into ResultClass items and summary strings, fills the views and
 * attaches a ResultCardAdapter. Each branch of both callbacks ends by dismissing the loader.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowResult extends AppCompatActivity {

    private com.leo.simplearcloader.SimpleArcDialog mDialog;
    /**
     * The success callback adds to this list and hands it to the adapter; nothing in this class
     * removes items from it.
     */
    private List<ResultClass> subjectResults = new ArrayList<>();
    private RecyclerView resultsRecyclerView;
    private TextView result_Grade, result_TotalMarks, result_ObtainedMarks, result_Percent;
    private String eID, sID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);

        result_Grade = findViewById(R.id.resultGrade);
        result_TotalMarks = findViewById(R.id.resultTotalMarks);
        result_ObtainedMarks = findViewById(R.id.resultObtainedMarks);
        result_Percent = findViewById(R.id.resultPercent);

        resultsRecyclerView = findViewById(R.id.resultCardRecyclerView);
        // A span count of 1 lays the cards out in a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        resultsRecyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        // Both ids go into the request URL unchanged. If an extra is missing, getStringExtra gives
        // null and string concatenation writes the text "null" into the query.
        sID = intent.getStringExtra("studentID");
        eID = intent.getStringExtra("examID");


        ArcConfiguration loaderConfig = new ArcConfiguration(this);
        loaderConfig.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        loaderConfig.setText(getResources().getString(R.string.fetchingData));
        int[] colors= {R.color.colorlogo1,R.color.colorlogo2,R.color.colorlogo3,R.color.colorlogo4};
        loaderConfig.setColors(colors);
        loaderConfig.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(loaderConfig);

        // Must run after mDialog is built, because getResultsData shows the dialog first.
        getResultsData();
    }

    private void getResultsData(){

        mDialog.show();

        // The ids are concatenated into the query without URL encoding.
        String url = "https://school-portal.example/api/v1/students/exams?sid="+ sID + "&eid=" + eID;

        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();

        HTTPrequest.placeRequest(url, "Get", header, params, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                try {

                    JSONObject response = new JSONObject(result);

                    // If the "success" key is missing, getBoolean throws JSONException, which the
                    // catch below handles.
                    Boolean success = response.getBoolean("success");
                    if (success) {

                        JSONObject data = response.getJSONObject("data");
                        // The subjects array is read from the key "subejcts" exactly as spelled,
                        // so the response must use that key.
                        JSONArray subjectsArray = data.getJSONArray(("subejcts"));

                        int arraySize = subjectsArray.length();
                        for(int i=0; i < arraySize; i++) {

                            JSONObject body = subjectsArray.getJSONObject(i);
                            // Each subject needs all five keys. One missing key throws and stops
                            // the loop, and the items parsed before it stay in subjectResults.
                            ResultClass item = new ResultClass(
                                    body.getString("name"),
                                    body.getString("grade"),
                                    body.getString("marks"),
                                    body.getString("absent"),
                                    body.getString("percentage")
                            );
                            subjectResults.add(item);
                        }

                        String Grade = data.getString("grade");
                        // get().toString() turns a number into text, so a total of 100 shows as
                        // "100".
                        String TotalMarks = data.get("total_marks").toString();
                        String ObtainedMarks = data.getString("obtained_marks");
                        String Percent = data.get("percentage").toString();

                        // The summary views are filled before the list size is checked, so they
                        // show even when no subjects come back.
                        result_TotalMarks.setText(TotalMarks);
                        result_ObtainedMarks.setText(ObtainedMarks);
                        result_Percent.setText(Percent+"%");
                        result_Grade.setText(Grade);

                        System.out.println(subjectResults + " is the quiz list.");

                        // The adapter is attached only when at least one subject was parsed; with
                        // none, the list stays empty while the summary stays filled.
                        if(subjectResults.size() > 0){

                            mDialog.dismiss();
                            ResultCardAdapter resultAdapter = new ResultCardAdapter(ShowResult.this,subjectResults);
                            resultsRecyclerView.setAdapter(resultAdapter);

                        } else {

                            mDialog.dismiss();

                        }

                    } else {

                        // When success is false, the loader closes and the screen keeps its empty
                        // layout, with no message.
                        mDialog.dismiss();

                    }

                } catch (JSONException err){

                    // A parse error is only logged and the loader closed; the views keep whatever they held before.
                    System.out.println("JSON ERROR IN ShowResults.java" + err);
                    mDialog.dismiss();

                }

            }
            // A failed request is only logged to standard output, and the screen stays empty.
            @Override
            public void onFaliure(String result) {

                System.out.println("It failed in ShowResult.java");
                mDialog.dismiss();

            }

        }, ShowResult.this);

    }

}
