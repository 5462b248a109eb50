/*
 * Follows a student from the practice-test subjects to starting one practice test. PractiseTest
 * lists three subjects, and tapping the first starts FetchingPracticeTestOfSubject. That screen is
 * then built from the started intent and must list that subject's single practice test. Starting
 * that test must open StartPracticeTest with the chosen Exercise, id 306.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.Exercise;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.StartPracticeTest;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PractiseTestTest {
    @Before
    public void setUp() {
        // The server is started but not kept, since this test only reads its data.
        StandInServer.start();
        SharedPreferencesManager.setSomeStringValue(RuntimeEnvironment.getApplication(), "STUDENT_ID", "1001");
    }

    @Test
    public void subjectShowsOnlyItsPracticeTestsAndStartsOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PractiseTest.class).putExtra("studentID", "1001");
        PractiseTest subjects = Robolectric.buildActivity(PractiseTest.class, intent).setup().get();
        RecyclerView list = subjects.findViewById(R.id.subjectsRecyclerViewPractiseTest);
        // A holder at position 2 means all three subject rows have been laid out.
        TestSupport.await("subjects", () -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView maths = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subjectName);
        assertEquals("Mathematics", maths.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subject_card).performClick();

        Intent next = Shadows.shadowOf(subjects).getNextStartedActivity();
        assertEquals(FetchingPracticeTestOfSubject.class.getName(), next.getComponent().getClassName());
        // Building the next screen from the intent the click started gives it exactly the extras
        // the subject row passed.
        FetchingPracticeTestOfSubject tests = Robolectric.buildActivity(FetchingPracticeTestOfSubject.class, next).setup().get();
        RecyclerView rows = tests.findViewById(R.id.exePractiseTest);
        TestSupport.await("practice tests", () -> rows.findViewHolderForAdapterPosition(0) != null);
        // Only one row appears, so the list holds that subject's practice tests alone.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Algebra Practice", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.startexam).performClick();

        Intent start = Shadows.shadowOf(tests).getNextStartedActivity();
        assertEquals(StartPracticeTest.class.getName(), start.getComponent().getClassName());
        // The Exercise passed in selectedExercise carries the practice test's id.
        assertEquals(306, ((Exercise) start.getSerializableExtra("selectedExercise")).eid);
    }
}
