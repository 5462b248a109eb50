/*
 * Robolectric tests of the exam result screen for student 1001. The first test opens
 * ExamsListActivity, checks the URL behind the result-PDF button, follows the first exam's button
 * to ShowResult, and checks the totals, percentage, grade and per-subject cards. The second test
 * has the exams request report failure and checks that the loading dialog closes.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShowResultTest {
    StandInServer server;

    @Before
    public void server() {
        server = StandInServer.start();
    }

    @Test
    public void examFromTheListShowsTotalsOfItsSeededMarks() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExamsListActivity.class).putExtra("studentID", "1001");
        ExamsListActivity list = Robolectric.buildActivity(ExamsListActivity.class, open).setup().get();
        LinearLayout exams = list.findViewById(R.id.examsListLayout);
        // Mid Term (with its result PDF button), then First Term
        TestSupport.await("the exams", () -> exams.getChildCount() == 3);
        // Child 1 is the PDF button. Its started intent carries the file's URL under url.
        assertEquals("https://school-portal.example/files/result-mid-term-1001.pdf", clickAndGetStarted(list, (Button) exams.getChildAt(1)).getStringExtra("url"));
        Intent result = clickAndGetStarted(list, (Button) exams.getChildAt(0));
        assertEquals(ShowResult.class.getName(), result.getComponent().getClassName());

        ShowResult screen = Robolectric.buildActivity(ShowResult.class, result).setup().get();
        RecyclerView cards = screen.findViewById(R.id.resultCardRecyclerView);
        TestSupport.await("the result", () -> cards.getAdapter() != null);
        // Mathematics 86/100, English 72/100, Physics absent 0/75
        assertEquals("275", text(screen, R.id.resultTotalMarks));
        assertEquals("158", text(screen, R.id.resultObtainedMarks));
        // 158 / 275 is 57.45 percent, which is shown as 57.5% with one decimal. The screen grades
        // that percentage D.
        assertEquals("57.5%", text(screen, R.id.resultPercent));
        assertEquals("D", text(screen, R.id.resultGrade));
        assertEquals(3, cards.getAdapter().getItemCount());
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 2000);
        // Card 2 is the absent subject. It shows Absent and 0.0% for 0 out of 75.
        ResultsCardViewHolder physics = (ResultsCardViewHolder) cards.findViewHolderForAdapterPosition(2);
        assertEquals("Physics", physics.subject.getText().toString());
        assertEquals("Absent", physics.attendance.getText().toString());
        assertEquals("0.0%", physics.percent.getText().toString());
    }

    @Test
    public void aRefusedResultClosesTheLoader() {
        server.refuse("GET", "v1/students/exams", 200); // {"success": false, ...}
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowResult.class).putExtra("studentID", "1001").putExtra("examID", "1");
        Robolectric.buildActivity(ShowResult.class, open).setup();
        // Only the dialog is checked here. With success false, the screen must still close its
        // loader.
        TestSupport.await("the loader to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent clickAndGetStarted(ExamsListActivity list, Button button) {
        button.performClick();
        return Shadows.shadowOf(list).getNextStartedActivity();
    }

    private static String text(ShowResult screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
