/*
 * Shows one student's subjects in a single-column list so a subject can be picked for practice
 * tests. onCreate takes the student id from the "studentID" extra and prepares a loading dialog
 * and the grid layout. getSubjectsList then fetches the student's class subjects and builds a
 * OneSubject for each. Finally it attaches a SubjectAdapterPractiseTest, which passes the same
 * student id on.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.teacherSupport.OneSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PractiseTest extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<OneSubject> subjectsList;
    private SimpleArcDialog mDialog;
    /**
     * Student id from the launching intent; it is both part of the request URL and handed to the
     * subject adapter.
     */
    private String SId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_test);
        // Find the RecyclerView; its LayoutManager is set below.
        recyclerView = findViewById(R.id.subjectsRecyclerViewPractiseTest);

        // If the extra is missing, SId is null, and string concatenation puts the text "null" into
        // the URL path.
        SId = getIntent().getStringExtra("studentID");

        // A span count of 1 makes the grid lay out one card per row.
        GridLayoutManager layoutManager=new GridLayoutManager(PractiseTest.this, 1);
        // The loader shows a simple arc at medium speed, with the fetching-data text taken from
        // resources.
        ArcConfiguration loadingStyle = new ArcConfiguration(this);
        loadingStyle.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        loadingStyle.setText(PractiseTest.this.getResources().getString(R.string.fetchingData));
        loadingStyle.setColors(new int[]{R.color.colorlogo1,R.color.colorlogo2,R.color.colorlogo3,R.color.colorlogo4});
        loadingStyle.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
        mDialog = new SimpleArcDialog(PractiseTest.this);
        mDialog.setConfiguration(loadingStyle);


        recyclerView.setLayoutManager(layoutManager);
        // Created before the request so the callback has a list to append to.
        subjectsList = new ArrayList<OneSubject>();
    getSubjectsList();

    }

    private void getSubjectsList() {
        // Dismissed after a response is parsed, on a JSON error, or on a request failure.
        mDialog.show();

            HashMap<String, String> postData = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();

        // For example, SId "42" gives a path ending in /parents/children/42/class_subjects.
        String baseUrl = "https://soop.io/api/v1/parents/children/"+SId+"/class_subjects";
        HTTPrequest.placeRequest(baseUrl, "Get", postData, headers, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultObj = null;
                JSONObject resultChild = null;
                JSONArray jsonArray;
                try {
                    resultObj = new JSONObject(result);

                    Boolean isSuccess = resultObj.getBoolean("success");

                    if(isSuccess){

                        resultChild = resultObj.getJSONObject("data");

                        jsonArray = resultChild.getJSONArray("subjects");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject childObject = jsonArray.getJSONObject(i);

                            // Only id and name are read; a missing key throws JSONException and
                            // ends parsing, and the catch below closes the dialog.
                            subjectsList.add(new OneSubject(childObject.getInt("id"), childObject.getString("name")));

                        }

                    // With no subjects, no adapter is attached and the list stays empty; every
                    // branch closes the dialog.
                    if (subjectsList.size() > 0){
                        mDialog.dismiss();
                        SubjectAdapterPractiseTest myadapter = new SubjectAdapterPractiseTest(PractiseTest.this,subjectsList, SId);
                        recyclerView.setAdapter(myadapter);
                    } else {
                        mDialog.dismiss();
                    }

                } else {
                    mDialog.dismiss();
                }

                } catch (JSONException e) {
                    mDialog.dismiss();
                System.out.println("JSON ERROR IN TeacherSupportSubjects.ajva"+e);

                }


            }
            @Override
            public void onFaliure(String result) {
                System.out.println("it failed i TeacherSupportSubjects.java");
                mDialog.dismiss();
            }
        }, PractiseTest.this);

    }

    public void goback(View view){

        onBackPressed();
    }
}
