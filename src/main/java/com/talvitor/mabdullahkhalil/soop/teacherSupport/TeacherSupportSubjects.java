/*
 * Fetches the subjects of a student's class from the portal's children class_subjects endpoint and
 * shows them in a one-column list, where each row opens the questions list through
 * SubjectsAdapter. The student id from the "studentID" extra is used both in the request path and
 * in the adapter. A loading dialog is shown before the request, and each outcome dismisses it:
 * subjects found, an empty list, success false, a JSON error or a failed request. The adapter is
 * set only when at least one subject was parsed.
 */
package com.talvitor.mabdullahkhalil.soop.teacherSupport;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSupportSubjects extends AppCompatActivity {

    private List<OneSubject> subjectsList;
    private RecyclerView recyclerView;
    private String SId;
    private SimpleArcDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_support_subjects);
        recyclerView = findViewById(R.id.subjectsRecyclerView);
        SId = getIntent().getStringExtra("studentID");

        // A span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);

        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setText(getResources().getString(R.string.fetchingData));
        configuration.setColors(new int[]{R.color.colorlogo1, R.color.colorlogo2, R.color.colorlogo3, R.color.colorlogo4});
        configuration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);

        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);

        recyclerView.setLayoutManager(layoutManager);
        // The list is created before the request so the callback can append parsed subjects to it.
        subjectsList = new ArrayList<>();
        getSubjectsList();


    }

    /**
     * Shows the dialog, then sends the request with an empty body and no headers; all parsing and
     * UI work happens in the callback.
     */
    private void getSubjectsList() {
        mDialog.show();
        Map<String, String> body = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        HTTPrequest.placeRequest("https://parents-portal.example/api/v1/parents/children/" + SId + "/class_subjects", "Get", body, headers, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expected shape: {"success": true, "data": {"subjects": [{"id": 3, "name":
                    // "Math"}]}}, where each entry becomes OneSubject(3, "Math"). Any missing key
                    // or wrong type throws JSONException, which the catch below handles.
                    JSONObject mainObject = new JSONObject(result);
                    Boolean success = mainObject.getBoolean("success");
                    if (success) {
                        JSONObject data = mainObject.getJSONObject("data");
                        JSONArray subjects = data.getJSONArray("subjects");
                        JSONObject subject;
                        for (int i = 0; i < subjects.length(); i++) {
                            subject = subjects.getJSONObject(i);
                            subjectsList.add(new OneSubject(subject.getInt("id"), subject.getString("name")));
                        }
                        // With no subjects, no adapter is set and the list stays empty.
                        if (subjectsList.size() > 0) {
                            mDialog.dismiss();
                            SubjectsAdapter adapter = new SubjectsAdapter(TeacherSupportSubjects.this, subjectsList, SId);
                            recyclerView.setAdapter(adapter);
                        } else {
                            mDialog.dismiss();
                        }
                    } else {
                        mDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Subjects parsed before the bad entry stay in the list, but no adapter is set
                    // for them.
                    mDialog.dismiss();
                    System.out.println("JSON ERROR IN TeacherSupportSubjects.ajva" + e);
                }
            }

            @Override
            public void onFaliure(String result) {
                System.out.println("it failed i TeacherSupportSubjects.java");
                mDialog.dismiss();
            }
        }, this);
    }

    /**
     * Takes a View to match the signature of a layout onClick handler, and runs the normal back
     * behaviour.
     */
    public void goback(View view) {
        onBackPressed();
    }
}
