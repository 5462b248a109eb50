/*
 * Fetches a student's practice tests for one subject and lists them. onCreate reads the subject id
 * from the intent extras and sends a GET to the online tests endpoint with the student id from
 * shared preferences, the subject id and exam_type "practice". Each returned test becomes an
 * Exercise in the shared exercises list. The first successful non-empty result builds an
 * exercisePractiseTestAdapter over that list through createView. toPracticeTestActivity then opens
 * StartPracticeTest for the exercise at a given position in that list.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.Exercise;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.StartPracticeTest;
import com.talvitor.mabdullahkhalil.soop.Student;
import com.talvitor.mabdullahkhalil.soop.Subject;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;
import com.talvitor.mabdullahkhalil.soop.classAndSubject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchingPracticeTestOfSubject extends AppCompatActivity {

    int subjectID, totalNoOfQues;

    Bundle extras;

    ProgressDialog progress;

    String sID;

    private Exercise exerciseSelected;

    Subject currcourse;
    classAndSubject currClass;
    Student sessionStudent;
    int exerciseID=0;
    // Exercises of the practice test, fetched from the API
    private ArrayList<Exercise> exercises;
    RecyclerView MyRecyclerView;

    exercisePractiseTestAdapter adapter;
    LinearLayoutManager MyLayoutManager;
    LinearLayout noTestView;

    String exam_type= "practice";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_test_of_subject);
        extras = getIntent().getExtras();

        exerciseID    =   CommonUtils.getSharedPref(this, "exercise_id");
        exerciseSelected = new Exercise();

        progress = new ProgressDialog(this);
        exercises = new ArrayList<Exercise>();
        // Placeholder adapter built with no data; onSuccess checks it and its allOptions list to
        // decide between refreshing an existing list and building the real adapter in createView.
        adapter = new exercisePractiseTestAdapter();
        MyRecyclerView = findViewById(R.id.exePractiseTest);
        MyLayoutManager = new LinearLayoutManager(this);
        noTestView = findViewById(R.id.ivNoPractiseTest);

        if(extras != null){

            if (getIntent().hasExtra("subjectID")){
                // The cast needs the extra stored as an int; if the extra is absent, subjectID
                // stays 0 and the request goes out with subject_id=0.
                subjectID = (int) extras.get("subjectID");
            }

            sID = SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID");

        }

        HashMap<String, String> postData = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();

        // For example, student id 42 and subject 7 give the query
        // ?sid=42&subject_id=7&exam_type=practice; the student id is read from shared preferences
        // again here, whether or not extras were present.
        String baseUrl = "https://soop.io/api/v1/students/online_tests?sid="+SharedPreferencesManager.getSomeStringValue(FetchingPracticeTestOfSubject.this, "STUDENT_ID")+"&subject_id="+subjectID+"&exam_type="+exam_type;
        System.out.println("URL is: "+baseUrl);
        HTTPrequest.placeRequest(baseUrl, "Get", postData, headers, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultObj = null;
                JSONObject resultChild = null;
                JSONArray jsonArray;
                try {
                    resultObj = new JSONObject(result);

                    // A missing or non-boolean "success" throws JSONException, which is caught
                    // below, so nothing is listed.
                    Boolean isSuccess = resultObj.getBoolean("success");

                    if(isSuccess){

                        resultChild = resultObj.getJSONObject("data");

                        jsonArray = resultChild.getJSONArray("tests");
                        // An empty tests array adds nothing and leaves both the list and the
                        // no-test view as they are.
                        if(jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childObject = jsonArray.getJSONObject(i);

                                // When at least one time key exists, optString returns "" for the
                                // absent one, so a test with only start_time gets an empty end
                                // time; with neither key, both times are passed as "". Every other
                                // field uses a get method, so one missing key throws and stops
                                // parsing, leaving the tests already added in the list.
                                if(childObject.has("start_time") || childObject.has("end_time")){
                                    exercises.add(new Exercise(childObject.getInt("id"), childObject.getString("name"),childObject.getInt("total_questions"),childObject.getBoolean("attempted"),
                                            childObject.getString("status"), childObject.getBoolean("can_solve"), childObject.getInt("marks"), childObject.optString("start_time"), childObject.optString("end_time"), childObject.getBoolean("show_result"), childObject.getInt("grand_total"), childObject.getString("subject"), childObject.getString("topic_name")));
                                }else{
                                    exercises.add(new Exercise(childObject.getInt("id"), childObject.getString("name"),childObject.getInt("total_questions"),childObject.getBoolean("attempted"),
                                            childObject.getString("status"), childObject.getBoolean("can_solve"), childObject.getInt("marks"), "","",childObject.getBoolean("show_result"), childObject.getInt("grand_total"), childObject.getString("subject"), childObject.getString("topic_name")));
                                }

                            }

                            progress.dismiss();
                            // If an adapter with a list already exists, its list is replaced and
                            // redrawn; otherwise the recycler is shown, the no-test view is hidden
                            // and a new adapter is built.
                            if(adapter!= null && adapter.allOptions!=null){
                                adapter.allOptions=exercises;
                                adapter.notifyDataSetChanged();

                            }else{
                                MyRecyclerView.setVisibility(View.VISIBLE);
                                noTestView.setVisibility(View.GONE);
                                createView();
                            }

                        }
                        progress.dismiss();
                    }
                    if(!isSuccess){
                        progress.dismiss();

                        Log.i("Failed", "you Failed");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
            @Override
            public void onFaliure(String result) {
            }
        }, FetchingPracticeTestOfSubject.this);

    }

    private void createView() {

        // Replaces the placeholder with an adapter over the exercises list that also holds a
        // reference to this activity.
        adapter = new exercisePractiseTestAdapter(getApplicationContext(),exercises, this);


        // The adapter is only attached when there is at least one exercise; the layout manager is
        // set in either case.
        if (exercises.size() > 0) {
            MyRecyclerView.setAdapter(adapter);
        }

        MyRecyclerView.setLayoutManager(MyLayoutManager);
    }


    public void toPracticeTestActivity(int position){
        Intent intent = new Intent(this, StartPracticeTest.class);
        // The assignment inside putExtra records the chosen exercise in exerciseSelected while
        // also sending it; position must be a valid index into exercises.
        intent.putExtra("selectedExercise", exerciseSelected = exercises.get(position));
        intent.putExtra("selectedCourse", currcourse);
        intent.putExtra("selectedClass", currClass);
        intent.putExtra("sessionStudent", sessionStudent);
        // Started for a result with request code 1.
        startActivityForResult(intent, 1 );
    }

    public void goback(View view){

        onBackPressed();
    }


}
