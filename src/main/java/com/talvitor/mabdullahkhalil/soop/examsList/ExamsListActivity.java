/*
 * Builds the exam list by hand. onCreate requests the exams once, and for each entry of data.exams
 * addExam appends a button to examsListLayout. It adds a second button when the exam has a
 * result_pdf. The catch sits outside the loop, so a bad entry stops it: exams before that entry
 * stay on screen and the ones after it are not added.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the exams of the "studentID" student, one button each that opens its result in
 * ShowResult, plus a button for the result PDF where the exam has one.
 */
public class ExamsListActivity extends AppCompatActivity {

    private String sID;
    private LinearLayout examsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams_list);
        examsLayout = findViewById(R.id.examsListLayout);
        sID = getIntent().getStringExtra("studentID");

        String url = "https://school-portal.example/api/v1/students/exams?sid=" + sID;
        HTTPrequest.placeRequest(url, "Get", new HashMap<String, String>(), new HashMap<String, String>(), new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray exams = new JSONObject(result).getJSONObject("data").getJSONArray("exams");
                    for (int i = 0; i < exams.length(); i++) {
                        addExam(exams.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    System.out.println("JSON ERROR IN ExamsListActivity.java" + e);
                }
            }

            @Override
            public void onFaliure(String result) {
                Toast.makeText(ExamsListActivity.this, "Unable to load exams", Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    /**
     * id, name and date are required, and a missing one throws into the caller's loop. result_pdf
     * is optional.
     */
    private void addExam(JSONObject exam) throws JSONException {
        final String examID = exam.getString("id");
        Button open = new Button(this);
        // The label joins name and date with two spaces. For example, "Mid Term" and "March" give
        // "Mid Term  (March)".
        open.setText(exam.getString("name") + "  (" + exam.getString("date") + ")");
        // Each button carries the examID captured when it was created, together with the shared
        // student id.
        open.setOnClickListener(v -> startActivity(new Intent(this, ShowResult.class)
                .putExtra("studentID", sID).putExtra("examID", examID)));
        examsLayout.addView(open);

        // optString returns an empty string when the key is absent, so an exam with no PDF gets no
        // second button.
        final String pdf = exam.optString("result_pdf");
        if (!pdf.isEmpty()) {
            Button openPdf = new Button(this);
            openPdf.setText(R.string.result_pdf);
            openPdf.setOnClickListener(v -> startActivity(new Intent(this, WebViewResultActivity.class).putExtra("url", pdf)));
            examsLayout.addView(openPdf);
        }
    }
}
