/*
 * Robolectric tests of the incident list for student 1001. One test waits for the two served
 * incidents and checks the second card's title, date and status text. The other has the incidents
 * request refused and checks that the loading dialog closes.
 */
package com.talvitor.mabdullahkhalil.soop.incidentList;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IncidentListTest {
    StandInServer server;

    @Before
    public void server() {
        server = StandInServer.start();
    }

    @Test
    public void listsTheSeededIncidents() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), incidentListActivity.class).putExtra("studentID", "1001");
        incidentListActivity screen = Robolectric.buildActivity(incidentListActivity.class, open).setup().get();
        RecyclerView cards = screen.findViewById(R.id.incidentListRecyclerView);
        TestSupport.await("the incidents", () -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());

        // Measuring and laying out creates the view holders, so position 1 can be read.
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 2000);
        // The holder exposes its title, date and Status views as fields, which the checks below
        // read directly.
        incidentListCardViewHolder second = (incidentListCardViewHolder) cards.findViewHolderForAdapterPosition(1);
        assertEquals("Fall on the stairs", second.title.getText().toString());
        assertEquals("2026-11-21 13:05", second.date.getText().toString());
        assertEquals("Injury", second.Status.getText().toString());
    }

    @Test
    public void aRefusedListClosesTheLoader() {
        // The refusal uses status 200, so a reply arrives but reports failure. The loading dialog
        // must close anyway.
        server.refuse("GET", "v1/parents/incidents", 200);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), incidentListActivity.class).putExtra("studentID", "1001");
        Robolectric.buildActivity(incidentListActivity.class, open).setup();
        TestSupport.await("the loader to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
