/*
 * Reads the student passed as "currentStudent" and makes it the current student in two places: the
 * static SharedPreferencesManager.currentStudent and the saved "STUDENT_ID" string. It then fills
 * in the name and class. Every feature button goes through open, which starts the target screen
 * with the student id. The picture, password and share buttons instead call a ProfileActions built
 * in onCreate.
 */
package com.talvitor.mabdullahkhalil.soop.student_profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitor.mabdullahkhalil.soop.AllSubjectGraphs;
import com.talvitor.mabdullahkhalil.soop.Exercises;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.books.BooksActivity;
import com.talvitor.mabdullahkhalil.soop.diary.DiaryTabbedActivity;
import com.talvitor.mabdullahkhalil.soop.events.EventsListActivity;
import com.talvitor.mabdullahkhalil.soop.examsList.ExamsListActivity;
import com.talvitor.mabdullahkhalil.soop.images.imagesListActivity;
import com.talvitor.mabdullahkhalil.soop.incidentList.incidentListActivity;
import com.talvitor.mabdullahkhalil.soop.liveResources.liveResourcesActivity;
import com.talvitor.mabdullahkhalil.soop.noticeBoard.NoticeBoardActivity;
import com.talvitor.mabdullahkhalil.soop.notifications.NotificationActivity;
import com.talvitor.mabdullahkhalil.soop.onlineassignment.OnlineAssignmentActivity;
import com.talvitor.mabdullahkhalil.soop.onlinetest.OnlineTestActivity;
import com.talvitor.mabdullahkhalil.soop.onlinetest.PractiseTest;
import com.talvitor.mabdullahkhalil.soop.students.student;
import com.talvitor.mabdullahkhalil.soop.teacherSupport.TeacherSupportSubjects;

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
        // The extra must be present. The lines below use it at once.
        currentStudent = (student) getIntent().getSerializableExtra("currentStudent");
        // Set before any feature screen can be opened, so code that reads the static current
        // student sees this one.
        SharedPreferencesManager.currentStudent = currentStudent;
        // The id is also persisted under "STUDENT_ID", so later reads can get it from storage.
        SharedPreferencesManager.setSomeStringValue(this, "STUDENT_ID", currentStudent.id);
        ((TextView) findViewById(R.id.profileName)).setText(currentStudent.getName());
        ((TextView) findViewById(R.id.profileClass)).setText(currentStudent.getGrade());

        // Each feature button passes only what open adds, which is the student id.
        findViewById(R.id.btnOnlineTests).setOnClickListener(v -> open(OnlineTestActivity.class));
        findViewById(R.id.btnExercises).setOnClickListener(v -> open(Exercises.class));

        findViewById(R.id.btnPracticeTests).setOnClickListener(v -> open(PractiseTest.class));
        findViewById(R.id.btnReports).setOnClickListener(v -> open(AllSubjectGraphs.class));

        findViewById(R.id.diaryButton).setOnClickListener(v -> open(DiaryTabbedActivity.class));
        findViewById(R.id.noticeBoardButton).setOnClickListener(v -> open(NoticeBoardActivity.class));
        findViewById(R.id.notificationsButton).setOnClickListener(v -> open(NotificationActivity.class));

        findViewById(R.id.profileExamResults).setOnClickListener(v -> open(ExamsListActivity.class));
        findViewById(R.id.profileEvents).setOnClickListener(v -> open(EventsListActivity.class));
        findViewById(R.id.profileEventImages).setOnClickListener(v -> open(imagesListActivity.class));
        findViewById(R.id.profileIncidents).setOnClickListener(v -> open(incidentListActivity.class));
        findViewById(R.id.profileAssignments).setOnClickListener(v -> open(OnlineAssignmentActivity.class));

        findViewById(R.id.btnLiveResources).setOnClickListener(v -> open(liveResourcesActivity.class));

        // One instance serves the picture, password and share buttons, all for this student's id.
        ProfileActions profileActions = new ProfileActions(this, currentStudent.id);
        findViewById(R.id.btnTeacherSupport).setOnClickListener(v -> open(TeacherSupportSubjects.class));
        findViewById(R.id.btnEBooks).setOnClickListener(v -> open(BooksActivity.class));
        findViewById(R.id.btnChangePicture).setOnClickListener(v -> profileActions.pickPicture());
        findViewById(R.id.btnChangePassword).setOnClickListener(v -> profileActions.changePassword());
        findViewById(R.id.btnShare).setOnClickListener(v -> profileActions.share());

    }

    /** Opens a feature screen for this student. */
    void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("studentID", currentStudent.id);
        // The same id goes under both keys because the screens differ: ExamsListActivity and
        // OnlineAssignmentActivity read "studentID", while EventsListActivity reads "sid".
        intent.putExtra("sid", currentStudent.id);
        startActivity(intent);
    }
}
