/*
 * Robolectric tests of the live resources screen for student 1001, which pages resources in tens,
 * filters them by subject and by day, and opens each resource by its kind of link. open builds the
 * screen and sets the activity and list fields that the helpers read. pickSubject drives the
 * subject popup, and play taps a card's play icon. A play adds one mark to the server's
 * video_attendance list before the resource opens, and a resource with no views left is refused
 * with a toast.
 */
package com.talvitor.mabdullahkhalil.soop.liveResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.ApiService.PlayerActivity;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.WebViewActivity;
import com.talvitor.mabdullahkhalil.soop.YoutubePlayerOld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveResourcesTest {
    StandInServer server;
    liveResourcesActivity activity;
    RecyclerView list;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    /** Opens the screen as the profile does, and waits for its first page. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), liveResourcesActivity.class);
        // Both extras carry the same id. The last test passes only studentID.
        intent.putExtra("studentID", "1001").putExtra("sid", "1001");
        activity = Robolectric.buildActivity(liveResourcesActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.resourcesRecyclerView);
        // The wait also needs a child as well as the adapter, so the first page is bound before
        // any test reads a card.
        await("the first page", () -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    /** Waits while letting frames pass, so the list lays out (and binds) what arrived. */
    static void await(String what, BooleanSupplier done) {
        TestSupport.await(what, () -> {
            // Each poll idles the paused main looper for 20 ms. This lets posted layout and
            // binding work run, which checking the condition alone would not trigger.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    private void pickSubject(int index, int count) {
        activity.findViewById(R.id.toSelectSubject).performClick();
        // The popup is taken from ShadowPopupMenu, and its listener is called directly with the
        // chosen item, as a tap on that item would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
        // count is the filtered total. A child must also exist, so that subjectOfCard can read row
        // 0.
        await(count + " resources", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    private String subjectOfCard(int i) {
        // Reads a laid-out child, so card i must be on screen.
        return ((TextView) list.getChildAt(i).findViewById(R.id.resourcesSubject)).getText().toString();
    }

    @Test
    public void listPagesInTensAndFiltersBySubject() {
        // ten of the student's 17 resources first; the other seven once the list's bottom is shown
        open();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Mathematics", subjectOfCard(0));
        // Scrolling to card 9, the last loaded card, brings in the next page. Reaching 17 means
        // the remaining seven arrived in one page.
        list.scrollToPosition(9);
        await("the second page", () -> list.getAdapter().getItemCount() == 17);
        // Index 10 is the first resource of the second page.
        assertEquals("Lecture 11", activity.resources.get(10).title2);
        list.scrollToPosition(16);
        // Card 16 is the last one. Waiting for its holder makes sure it has been laid out before
        // it is read.
        await("the last card", () -> list.findViewHolderForAdapterPosition(16) != null);
        assertEquals("Physics", ((TextView) list.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.resourcesSubject)).getText().toString());

        // Item 1 of the subject menu is English, which has three resources.
        pickSubject(1, 3);
        assertEquals("English", subjectOfCard(0));
        for (liveResourcesClass r : activity.resources) assertEquals("English", r.subject_name);
        assertEquals("English", ((TextView) activity.findViewById(R.id.txtSubjectName)).getText().toString());

        // and by the day picked: one English resource was put up on 2 December
        ((View) activity.findViewById(R.id.txtDate).getParent()).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from 0, so 11 is the twelfth month. The label below shows it as
        // 12, with no leading zero on the day.
        picker.updateDate(2026, 11, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("that day's resource", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Essay outline", activity.resources.get(0).title);
        assertEquals("2-12-2026", ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());

        // a day with nothing put up shows the empty message
        ((View) activity.findViewById(R.id.txtDate).getParent()).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The same month, but a day on which nothing was put up.
        picker.updateDate(2026, 11, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the empty message", () -> activity.findViewById(R.id.resourcesMessage) != null
                && activity.findViewById(R.id.resourcesMessage).getVisibility() == View.VISIBLE);
    }

    /** Taps the play icon of a card and gives the screen it opened, or null. */
    private Intent play(int position) {
        // The attendance count before the tap, so the check below can confirm that exactly one
        // mark was added.
        int marks = server.list("video_attendance").size();
        list.scrollToPosition(position);
        await("card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // Tapping resourcesDownload either opens the resource or queues a file download, depending
        // on its link.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.resourcesDownload).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int queued = Shadows.shadowOf(downloads).getRequestCount();
        // Either outcome ends the wait: a started screen, or a new download request.
        await("the resource to open", () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null
                || Shadows.shadowOf(downloads).getRequestCount() > queued);
        assertEquals(marks + 1, server.list("video_attendance").size());
        // Returns null when the resource was downloaded instead of opened. getNextStartedActivity
        // also consumes the intent, so the next play starts from nothing.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playMarksAttendanceThenOpensTheLecturePlayerWithTheVideoId() {
        open();
        Intent next = play(0);
        assertEquals(YoutubePlayerOld.class.getName(), next.getComponent().getClassName());
        // The player gets the bare video id, not the full link, and gets the resource id under
        // LecID.
        assertEquals("math01", next.getStringExtra("url"));
        assertEquals("1", next.getStringExtra("LecID"));
        JsonObject mark = server.list("video_attendance").get(0).getAsJsonObject();
        assertEquals("1001", mark.get("student_id").getAsString());
        // Index 0 is the mark this play added, because the list was empty before it. The mark
        // names the student and the resource, under rid.
        assertEquals("1", mark.get("rid").getAsString());
    }

    @Test
    public void eachKindOfLinkOpensWhereItPlays() {
        open();
        // The English resources are a short video link, a Drive link and a file.
        pickSubject(1, 3);
        Intent shortLink = play(0);
        assertEquals(YoutubePlayerOld.class.getName(), shortLink.getComponent().getClassName());
        assertEquals("eng01", shortLink.getStringExtra("url"));
        Intent drive = play(1);
        // A Drive link leaves the app through ACTION_VIEW, with the link as the intent's data.
        assertEquals(Intent.ACTION_VIEW, drive.getAction());
        assertEquals("https://drive.google.com/file/d/eng02/view", drive.getDataString());
        // A PDF starts no screen. It is queued with the download manager instead, which the next
        // lines check.
        assertNull(play(2));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://school-portal.example/files/grammar.pdf",
                Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString());

        // Item 2 has two resources: a video file, which opens in PlayerActivity, and a hosted
        // video link, which opens in WebViewActivity.
        pickSubject(2, 2);
        Intent file = play(0);
        assertEquals(PlayerActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("https://school-portal.example/files/motion.mp4", file.getStringExtra("url"));
        Intent vimeo = play(1);
        assertEquals(WebViewActivity.class.getName(), vimeo.getComponent().getClassName());
        assertEquals("https://vimeo.com/76979871", vimeo.getStringExtra("url"));
    }

    @Test
    public void aResourceWithNoViewsLeftCannotBePlayed() {
        JsonArray marks = server.list("video_attendance");
        // Three earlier marks by this student for resource 1 use up its views before the screen
        // loads. The first card therefore arrives with zero views left and can_open false.
        for (int i = 0; i < 3; i++) marks.add(StandInServer.obj("student_id", "1001", "rid", "1"));
        open();
        assertEquals(0, activity.resources.get(0).views_remaining);
        assertFalse(activity.resources.get(0).can_open);
        // There is no wait here, because the refusal happens on the tap itself. It shows a toast,
        // adds no mark and starts nothing.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.resourcesDownload).performClick();
        assertEquals("Cannot Play", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.list("video_attendance").size());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterAFailedFirstLoadTheSelectorOpensAndALaterDayShowsItsList() {
        // The subject list and the resource list both fail with 500, so the first load ends on the
        // message.
        server.refuse("GET", "v1/parents/children/{id}/class_subjects", 500);
        server.refuse("GET", "v2/parents/children/{sid}/live_resources", 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), liveResourcesActivity.class).putExtra("studentID", "1001");
        activity = Robolectric.buildActivity(liveResourcesActivity.class, intent).setup().get();
        await("the failure", () -> activity.findViewById(R.id.resourcesMessage).getVisibility() == View.VISIBLE);
        // After the failed load, clicking the subject selector must still work even though no
        // subjects were fetched.
        activity.findViewById(R.id.toSelectSubject).performClick();

        // reset lifts the refusals, so the day request below gets an answer.
        server.reset();
        ((View) activity.findViewById(R.id.txtDate).getParent()).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // recyclerView is the activity's own field. Once its adapter is set, the list must be
        // shown again instead of the message.
        await("that day's resources", () -> activity.recyclerView.getAdapter() != null);
        assertTrue(activity.recyclerView.isShown());
    }
}
