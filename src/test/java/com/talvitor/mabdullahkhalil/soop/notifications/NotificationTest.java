/*
 * Checks NotificationActivity's list for student 1001, opened the way the profile screen opens it.
 * Tapping a row must start the screen for that row's kind: the diary for the student, the answers
 * list for a question, or a browser view for a link. A recycled row rebound from a question to an
 * exam must start nothing. The last test closes the activity while the server holds back its reply
 * and checks the loading dialog is gone. Started intents are read from Robolectric's shadow of the
 * activity, which hands out each intent once.
 */
package com.talvitor.mabdullahkhalil.soop.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers.AnswersListActivity;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.diary.DiaryTabbedActivity;
import com.talvitor.mabdullahkhalil.soop.diary.DiaryTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @Test
    public void tappedNotificationOpensItsScreenForTheStudent() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, DiaryTest.fromProfile(R.id.notificationsButton)).setup().get();
        RecyclerView list = activity.findViewById(R.id.listNotification);
        // Waits until four titles are laid out; rows 0 to 2 are tapped below, and row 3 is the
        // exam used by the next test.
        TestSupport.await("the student's notifications", () -> DiaryTest.texts(list, R.id.tvNotificationTitle).size() == 4);

        Intent diary = tap(activity, list, 0);
        assertEquals(DiaryTabbedActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals("1001", diary.getStringExtra("studentID"));

        Intent answers = tap(activity, list, 1);
        assertEquals(AnswersListActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals("1", answers.getStringExtra("questionID"));
        assertEquals("subject", answers.getStringExtra("type"));

        Intent browser = tap(activity, list, 2);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://meet.school-portal.example/ptm-8a", browser.getDataString());
    }

    @Test
    public void rowLastBoundToAQuestionOpensNothingForAnExam() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, DiaryTest.fromProfile(R.id.notificationsButton)).setup().get();
        RecyclerView list = activity.findViewById(R.id.listNotification);
        TestSupport.await("the student's notifications", () -> list.getAdapter() != null);
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        // The row is built by hand, not taken from the laid-out list, so the same holder can be
        // bound twice: first to position 1, then to position 3.
        NotificationAdapter.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 1); // the question
        adapter.bindViewHolder(row, 3); // the exam, as a scrolled list binds a recycled row
        row.notificationsLayout.performClick();
        // A null next intent means the click started nothing, so nothing left over from the
        // earlier question binding can have fired.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closedWhileLoadingLeavesNoDialog() {
        Intent intent = DiaryTest.fromProfile(R.id.notificationsButton);
        synchronized (server) { // the server answers nothing while held: closed before the reply
            ActivityController<NotificationActivity> closed = Robolectric.buildActivity(NotificationActivity.class, intent).setup();
            closed.pause().stop().destroy();
            assertFalse(closed.get().mDialog.isShowing());
        }
    }

    /**
     * Clicks the notificationsLayout of the child at the given index, which equals the adapter
     * position only while the list is unscrolled. Returns the intent that click started, or null
     * if none.
     */
    private static Intent tap(NotificationActivity activity, RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.notificationsLayout).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
