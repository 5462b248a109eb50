/*
 * Robolectric tests of the marks reports. AllSubjectGraphs shows a donut for each subject and
 * opens OneSubjectGraph, whose pager has a graph tab, an offline marks tab and an online marks
 * tab. Each test starts a StandInServer and stores student 1001 under STUDENT_ID. The refusal test
 * makes the reports call fail, to check the error path.
 */
package com.talvitor.mabdullahkhalil.soop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Before
    public void setUp() {
        StandInServer.start();
        SharedPreferencesManager.setSomeStringValue(RuntimeEnvironment.getApplication(), "STUDENT_ID", "1001");
    }

    /**
     * Returns the text of the TextView with this id under root; the view must exist and must be a
     * TextView.
     */
    static String row(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSubjectShowsItsPercentAndOpensItsMarks() {
        AllSubjectGraphs all = Robolectric.buildActivity(AllSubjectGraphs.class).setup().get();
        RecyclerView grid = all.findViewById(R.id.graph_recycle);
        // Waiting for the third holder means all three subject cards are bound.
        TestSupport.await("subject donuts", () -> grid.findViewHolderForAdapterPosition(2) != null);
        String[] names = {"Mathematics", "English", "Physics"}, shown = {"78%", "54%", "68%"};
        for (int i = 0; i < 3; i++) {
            View card = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], row(card, R.id.subject_name));
            assertEquals(shown[i], ((DonutProgress) card.findViewById(R.id.donut_progress)).getText());
        }
        // Tapping the third card opens the graph screen for that subject.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent next = Shadows.shadowOf(all).getNextStartedActivity();
        OneSubjectGraph one = Robolectric.buildActivity(OneSubjectGraph.class, next).setup().get();
        ViewPager pager = one.findViewById(R.id.pager);
        // ViewPager builds the current page and its neighbour, so two children mean the graph tab
        // and the offline tab exist.
        TestSupport.await("graph and offline tabs", () -> pager.getAdapter() != null && pager.getChildCount() >= 2);
        TabLayout tabs = one.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        LineChart chart = one.findViewById(R.id.barchart);
        // The line chart has one point per mark; here there are two points, at 70 and 50.
        assertEquals(2, chart.getData().getDataSet().getEntries().size());
        assertEquals(70f, chart.getData().getDataSet().getEntries().get(0).getY(), 0);
        assertEquals(50f, chart.getData().getDataSet().getEntries().get(1).getY(), 0);

        RecyclerView offline = (RecyclerView) pager.getChildAt(1);
        TestSupport.await("offline marks", () -> offline.findViewHolderForAdapterPosition(0) != null);
        View paper = offline.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("September Monthly Test", row(paper, R.id.main));
        // Obtained marks are shown as a float (14.0), while the total is shown as an integer (20).
        assertEquals("14.0", row(paper, R.id.obtained_marks));
        assertEquals("20", row(paper, R.id.marks_total));

        tabs.getTabAt(2).select();
        // The online tab's page is created only when the pager moves next to it, so the third
        // child appears only after that tab is selected.
        TestSupport.await("online tab", () -> pager.getChildCount() == 3);
        RecyclerView online = (RecyclerView) pager.getChildAt(2);
        TestSupport.await("online marks", () -> online.findViewHolderForAdapterPosition(0) != null);
        View test = online.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Motion Test", row(test, R.id.main));
        assertEquals("50.0", row(test, R.id.percentage));
        assertEquals("Physics", row(test, R.id.subject_name));

        // A second screen built from the same intent is recreated, to check that the tabs reload
        // their data with none of the first screen's objects.
        ActivityController<OneSubjectGraph> again = Robolectric.buildActivity(OneSubjectGraph.class, next).setup();
        again.recreate(); // as a rotation does: the tabs come back through their no-argument constructors
        ViewPager restored = again.get().findViewById(R.id.pager);
        TestSupport.await("restored tabs", () -> restored.getChildCount() >= 2);
        assertEquals(2, ((LineChart) again.get().findViewById(R.id.barchart)).getData().getDataSet().getEntries().size());
        RecyclerView marks = (RecyclerView) restored.getChildAt(1);
        TestSupport.await("restored marks", () -> marks.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void refusedReportsEndTheWaitWithFailure() {
        StandInServer.start().refuse("GET", "v1/students/reports/subject_reports", 500);
        AllSubjectGraphs all = Robolectric.buildActivity(AllSubjectGraphs.class).setup().get();
        // The Snackbar's text view exists only once the failure is shown, so the wait keys on it.
        TestSupport.await("the failure", () -> all.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Failure", row(all.findViewById(android.R.id.content), com.google.android.material.R.id.snackbar_text));
        // The loading dialog must be dismissed on failure rather than left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
