package com.talvitor.mabdullahkhalil.soop.teacherSupport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.QuestionsListActivity;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TeacherSupportTest {
    @Test
    public void listsTheClassSubjectsAndASubjectOpensItsQuestions() {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherSupportSubjects.class).putExtra("studentID", "1001");
        TeacherSupportSubjects screen = Robolectric.buildActivity(TeacherSupportSubjects.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.subjectsRecyclerView);
        // The list fills asynchronously, so the test polls until an adapter is attached and three
        // rows are laid out; reading rows any sooner could find the list empty.
        TestSupport.await("the subjects", () -> list.getAdapter() != null && list.getChildCount() == 3);

        // Child index 1 is the second row on screen.
        assertEquals("English", ((TextView) list.getChildAt(1).findViewById(R.id.subjectName)).getText().toString());
        list.getChildAt(1).findViewById(R.id.subject_card).performClick();
        // Under Robolectric the click does not open a screen, it only records the start;
        // getNextStartedActivity hands back that intent so its target class and extras can be
        // checked.
        Intent open = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionsListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("resourceID"));
        assertEquals("subject", open.getStringExtra("subject"));
    }
}
