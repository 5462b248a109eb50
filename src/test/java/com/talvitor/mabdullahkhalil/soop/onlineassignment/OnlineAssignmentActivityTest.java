/*
 * Walks one student's online assignments from the list through to a submission. The two
 * assignments load, and the closed second one hides its upload button. The first assignment opens
 * its PDF, then an image is picked and uploaded. The refreshed list then shows the first
 * assignment as submitted and opens its submission viewer. The server's recorded submission ties
 * the two ends together: the URL it stored must be the one handed to viewSubmissionsActivity.
 */
package com.talvitor.mabdullahkhalil.soop.onlineassignment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.FilePicking;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.diary.PDFViewerActivity;
import com.talvitor.mabdullahkhalil.soop.viewSubmissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineAssignmentActivityTest {
    StandInServer server;

    @Before
    public void server() {
        server = StandInServer.start();
    }

    /**
     * Measures with unspecified specs, then lays out at 480 by 3000 pixels so the RecyclerView
     * creates holders. findViewHolderForAdapterPosition returns null for any position not laid
     * out.
     */
    private AssignmentViewHolder card(RecyclerView cards, int position) {
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 3000);
        return (AssignmentViewHolder) cards.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void uploadedImageLandsOnTheServerAndShowsAsSubmission() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OnlineAssignmentActivity.class).putExtra("studentID", "1001");
        OnlineAssignmentActivity screen = Robolectric.buildActivity(OnlineAssignmentActivity.class, open).setup().get();
        RecyclerView cards = screen.findViewById(R.id.assignmentsRecyclerView);
        TestSupport.await("the assignments", () -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals(View.GONE, card(cards, 1).upload.getVisibility()); // closed

        card(cards, 0).viewAss.performClick();
        Intent pdf = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://school-portal.example/files/fractions-worksheet.pdf", pdf.getStringExtra("pdf_file"));

        // The list counts as refreshed only when the adapter instance changes, so the wait below
        // needs the screen to set a new adapter after the upload.
        RecyclerView.Adapter<?> before = cards.getAdapter();
        card(cards, 0).upload.performClick();
        // Answers the file-picker request that the upload click started, handing back the named
        // image.
        FilePicking.pick(screen, "worksheet-page1.png");
        TestSupport.await("the refreshed list", () -> cards.getAdapter() != before);
        // With one upload done, the first assignment_submissions record is the new one; its urls
        // array holds that upload's single link.
        JsonObject recorded = server.list("assignment_submissions").get(0).getAsJsonObject();
        assertEquals("1", recorded.get("assignment_id").getAsString());
        assertEquals(1, recorded.getAsJsonArray("urls").size());
        assertEquals("Submitted", card(cards, 0).togo.getText().toString());

        card(cards, 0).viewSub.performClick();
        Intent submissions = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(viewSubmissionsActivity.class.getName(), submissions.getComponent().getClassName());
        assertEquals(recorded.getAsJsonArray("urls").get(0).getAsString(), submissions.getStringArrayListExtra("submissions").get(0));
        // The viewer is built from the exact intent the screen started, so it sees the same
        // submissions extra checked above.
        viewSubmissionsActivity slider = Robolectric.buildActivity(viewSubmissionsActivity.class, submissions).setup().get();
        assertEquals(View.VISIBLE, slider.findViewById(R.id.imageSlider).getVisibility());
        assertEquals(View.GONE, slider.findViewById(R.id.errortextSubmission).getVisibility());
    }
}
