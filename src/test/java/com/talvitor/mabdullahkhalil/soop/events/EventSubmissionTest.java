/*
 * Robolectric tests of an event's detail screen, opened from the events list of student 1001.
 * tapEvent opens EventsListActivity, clicks one card and builds EventDetailActivity from the
 * captured intent. openEvent also waits until the screen has loaded objEvent. The tests cover
 * uploading picked files and reading them back, a past event's winner, an empty pick, and a failed
 * load, and they check submissions against the server's event_submissions list.
 */
package com.talvitor.mabdullahkhalil.soop.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.model.MediaFile;
import com.talvitor.mabdullahkhalil.soop.FilePicking;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventSubmissionTest {
    StandInServer server;

    @Before
    public void server() {
        server = StandInServer.start();
    }

    /** Opens the n-th event of student 1001's list the way a user taps it. */
    private EventDetailActivity openEvent(int n) {
        EventDetailActivity screen = tapEvent(n);
        TestSupport.await("the event", () -> screen.objEvent != null);
        return screen;
    }

    private EventDetailActivity tapEvent(int n) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EventsListActivity.class).putExtra("sid", "1001");
        EventsListActivity list = Robolectric.buildActivity(EventsListActivity.class, open).setup().get();
        RecyclerView cards = list.findViewById(R.id.eventsRecyclerView);
        TestSupport.await("the events", () -> cards.getAdapter() != null);
        // There are two cards, so 0 and 1 are the only positions tapEvent can take.
        assertEquals(2, cards.getAdapter().getItemCount()); // only the events of the student's class
        // Measuring and laying out in a 480 by 2000 box creates the view holders, so
        // findViewHolderForAdapterPosition(n) finds one.
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 2000);
        cards.findViewHolderForAdapterPosition(n).itemView.performClick();
        // The list only records the intent it started. The detail screen is then built from that
        // intent as a separate activity.
        Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EventDetailActivity.class, detail).setup().get();
    }

    @Test
    public void twoUploadedFilesShowAsTheSubmission() throws Exception {
        EventDetailActivity screen = openEvent(0);
        assertEquals("Science Fair", ((TextView) screen.findViewById(R.id.tvEventTitle)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tvEventSubmission).getVisibility());

        screen.findViewById(R.id.btnSubmit).performClick();
        FilePicking.pick(screen); // Done with nothing ticked sends nothing
        assertEquals(0, server.list("event_submissions").size());
        screen.findViewById(R.id.btnSubmit).performClick();
        // Two picked files make a single submission record on the server. The reopened event then
        // lists two URLs.
        FilePicking.pick(screen, "model-front.png", "model-side.png");
        TestSupport.await("the upload", () -> "Files Uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.list("event_submissions").size());

        // A new detail screen fetches the event again, so the submission shows only if the server
        // kept it.
        EventDetailActivity again = openEvent(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvEventSubmission).getVisibility());
        JSONArray urls = again.objEvent.getJSONArray("submission");
        assertEquals(2, urls.length());
        // The second URL serves the bytes of the second picked file, so the URLs follow the pick
        // order here.
        try (InputStream in = new URL(urls.getString(1)).openStream()) {
            assertArrayEquals("content of model-side.png".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        assertEquals("1001", server.list("event_submissions").get(0).getAsJsonObject().get("student_id").getAsString());
    }

    @Test
    public void pastEventShowsItsWinnerAndTakesNoSubmission() {
        EventDetailActivity screen = openEvent(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.winnerLayout).getVisibility());
        // endsWith leaves room for any prefix the label puts before the winner's name.
        assertTrue(((TextView) screen.findViewById(R.id.tvStudentName)).getText().toString().endsWith("Ayesha Imran"));
        assertEquals(View.GONE, screen.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void anEmptyPickThatReportsSuccessSendsNothing() {
        EventDetailActivity screen = openEvent(0);
        screen.findViewById(R.id.btnSubmit).performClick();
        // The picker launch is captured and answered directly with RESULT_OK and an empty
        // MEDIA_FILES list. This reaches the success-with-no-files path without going through
        // FilePicking.
        Intent request = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_FILES", new ArrayList<MediaFile>()));
        assertEquals(0, server.list("event_submissions").size());
    }

    @Test
    public void eventThatCannotLoadSaysSoAndEndsTheWait() {
        // The event's submissions request fails with 500. tapEvent is used instead of openEvent
        // because objEvent never loads.
        server.refuse("GET", "v1/events/submissions/{id}", 500);
        tapEvent(0);
        TestSupport.await("the message", () -> "Unable to load event".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed as well as the toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
