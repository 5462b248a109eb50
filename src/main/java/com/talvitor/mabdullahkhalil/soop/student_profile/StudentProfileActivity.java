package com.talvitor.mabdullahkhalil.soop.student_profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.students.student;

/**
 * The student's profile: takes "currentStudent", makes it the current student ("STUDENT_ID" and
 * SharedPreferencesManager.currentStudent), shows it, and opens each feature for it.
 */
public class StudentProfileActivity extends AppCompatActivity {

    student currentStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        currentStudent = (student) getIntent().getSerializableExtra("currentStudent");
        SharedPreferencesManager.currentStudent = currentStudent;
        SharedPreferencesManager.setSomeStringValue(this, "STUDENT_ID", currentStudent.id);
        ((TextView) findViewById(R.id.profileName)).setText(currentStudent.getName());
        ((TextView) findViewById(R.id.profileClass)).setText(currentStudent.getGrade());

        // online tests

        // taking tests

        // practice tests and reports
        findViewById(R.id.btnPracticeTests).setOnClickListener(v -> open(com.talvitor.mabdullahkhalil.soop.onlinetest.PractiseTest.class));
        findViewById(R.id.btnReports).setOnClickListener(v -> open(com.talvitor.mabdullahkhalil.soop.AllSubjectGraphs.class));

        // diary, notice board, notifications

        // exam results, events, images, incidents

        // live resources

        // forum, teacher support, e-books, assignments, profile actions

    }

    /** Opens a feature screen for this student. */
    void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("studentID", currentStudent.id);
        intent.putExtra("sid", currentStudent.id);
        startActivity(intent);
    }
}
