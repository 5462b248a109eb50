/*
 * Runs NoticeBoardActivity under Robolectric and checks what its notice list shows, using the
 * server from StandInServer.start() as the data source. One test reads the full list, then picks a
 * calendar day and expects only that day's notices. The other test makes the request fail in two
 * ways: an unknown student ID, and a notice with a required field removed. In both cases the
 * message view must appear in place of the list, and the activity's mDialog must not be left
 * showing.
 */
package com.talvitor.mabdullahkhalil.soop.noticeBoard;

import static com.talvitor.mabdullahkhalil.soop.diary.DiaryTest.awaitTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.diary.DiaryTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeBoardTest {
    StandInServer server;

    @Before
    public void setUp() {
        // A fresh server starts for each test, so a test that edits server.data (as removing a
        // title does) cannot change what the next test sees.
        server = StandInServer.start();
    }

    @Test
    public void listsAllNoticesThenOnlyThoseOfThePickedDay() {
        NoticeBoardActivity activity = Robolectric.buildActivity(NoticeBoardActivity.class, DiaryTest.fromProfile(R.id.noticeBoardButton)).setup().get();
        View root = activity.getWindow().getDecorView();
        awaitTexts(root, R.id.noticesRecyclerView, R.id.noticeTitle, "Winter vacation.", "Parent-teacher meeting.", "Book fair.");

        // Picking 15 December 2026 must drop "Winter vacation." and keep the other two titles, so
        // the filtering goes by each notice's date.
        DiaryTest.pickDate(activity.findViewById(R.id.calendar__), 2026, 12, 15);
        awaitTexts(root, R.id.noticesRecyclerView, R.id.noticeTitle, "Parent-teacher meeting.", "Book fair.");
    }

    @Test
    public void failedRequestShowsTheMessageInsteadOfTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBoardActivity.class).putExtra("studentID", "9999");
        NoticeBoardActivity activity = Robolectric.buildActivity(NoticeBoardActivity.class, intent).setup().get();
        TestSupport.await("the message", () -> activity.findViewById(R.id.notice_description).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.noticesScroll).getVisibility());
    }

    @Test
    public void noticeLackingAFieldShowsTheMessageAndAClosedScreenNoDialog() {
        // Removing the first notice's title leaves a reply the screen cannot read as a full notice
        // list.
        server.data.getAsJsonArray("notice_board").get(0).getAsJsonObject().remove("title");
        Intent intent = DiaryTest.fromProfile(R.id.noticeBoardButton);
        NoticeBoardActivity activity = Robolectric.buildActivity(NoticeBoardActivity.class, intent).setup().get();
        TestSupport.await("the message", () -> activity.findViewById(R.id.notice_description).getVisibility() == View.VISIBLE);
        assertFalse(activity.mDialog.isShowing());

        // Destroying the second activity while its request is still pending checks that the dialog
        // is dismissed on close, not only when a reply arrives.
        synchronized (server) { // the server answers nothing while held: closed before the reply
            ActivityController<NoticeBoardActivity> closed = Robolectric.buildActivity(NoticeBoardActivity.class, intent).setup();
            closed.pause().stop().destroy();
            assertFalse(closed.get().mDialog.isShowing());
        }
    }
}
