/*
 * Robolectric tests of the diary screen reached from a student profile. Each test starts a fresh
 * StandInServer in setUp, then opens DiaryTabbedActivity through the intent the profile's diary
 * button fires, and waits for its diary and circulars tabs to load. The tests cover filtering by a
 * picked day, opening attachments by file type, recreation while the server holds its replies,
 * entries with a missing field, and the PDF viewer's loading dialog. Every check waits through
 * TestSupport.await on a condition rather than asserting at once, because the replies reach the
 * views only after setup returns. The public static helpers can be reused by other tests that
 * drive the same screens.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.student_profile.StudentProfileActivity;
import com.talvitor.mabdullahkhalil.soop.students.student;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    /**
     * Base of the attachment URLs in the seeded diary entries. The attachment test compares the
     * extras of started intents with this base plus a file name.
     */
    static final String FILES = "https://school-portal.example/files/";
    /**
     * A new server is started for each test in setUp. Tests change its data or hold its lock
     * before they build the screen.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @Test
    public void listsAllEntriesThenOnlyThoseOfThePickedDay() {
        // setup() runs the activity through create, start and resume. The tab fragments then
        // exist, but their views may not yet be inflated, so fragmentView waits for them.
        DiaryTabbedActivity activity = Robolectric.buildActivity(DiaryTabbedActivity.class, fromProfile(R.id.diaryButton)).setup().get();
        View diary = fragmentView(activity, DiaryFragment.class), circulars = fragmentView(activity, CircularsFragment.class);
        // With no date picked, the diary tab lists every entry in the order served and the
        // circulars tab lists its one entry. awaitTexts compares the whole list, so an extra row
        // fails the check as well.
        awaitTexts(diary, R.id.announcementsRecyclerView, R.id.announcementTitle, "Sana Tariq posted about Homework.",
                "Bilal Ahmed posted about Science fair.", "Sana Tariq posted about Reading.");
        awaitTexts(circulars, R.id.announcementsRecyclerView, R.id.announcementTitle, "Principal posted about Winter vacation.");

        // pickDate takes a one-based month, so 12 reaches the dialog as 11. Only the two entries
        // of that day stay, and the date label shows day-month-year.
        pickDate(diary.findViewById(R.id.calendar_1), 2026, 12, 15);
        awaitTexts(diary, R.id.announcementsRecyclerView, R.id.announcementTitle,
                "Bilal Ahmed posted about Science fair.", "Sana Tariq posted about Reading.");
        assertEquals("15-12-2026", ((TextView) diary.findViewById(R.id.txtDate)).getText().toString());

        // The circulars tab has nothing on that same day. It hides its scroll view and shows the
        // message instead.
        pickDate(circulars.findViewById(R.id.calendar_1), 2026, 12, 15);
        TestSupport.await("no circulars message", () -> circulars.findViewById(R.id.announcementsMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, circulars.findViewById(R.id.announcementsScroll).getVisibility());

        // Tapping this tab's date label clears its day filter. The scroll view and the unfiltered
        // circular come back.
        circulars.findViewById(R.id.txtDate).performClick();
        TestSupport.await("circulars again", () -> circulars.findViewById(R.id.announcementsScroll).getVisibility() == View.VISIBLE);
        awaitTexts(circulars, R.id.announcementsRecyclerView, R.id.announcementTitle, "Principal posted about Winter vacation.");
    }

    @Test
    public void tappedAttachmentOpensTheViewerForItsType() {
        DiaryTabbedActivity activity = Robolectric.buildActivity(DiaryTabbedActivity.class, fromProfile(R.id.diaryButton)).setup().get();
        View diary = fragmentView(activity, DiaryFragment.class);
        RecyclerView list = diary.findViewById(R.id.announcementsRecyclerView);
        // texts() measures and lays out the list, so after this wait children 0 to 2 exist for
        // getChildAt.
        TestSupport.await("diary entries", () -> texts(list, R.id.announcementTitle).size() == 3);

        // Row 0 has a PDF attachment. Its clip icon starts PDFViewerActivity with the full URL
        // under pdf_file, and the shadow records that intent instead of launching it.
        list.getChildAt(0).findViewById(R.id.icClip).performClick();
        Intent pdf = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(FILES + "maths-homework.pdf", pdf.getStringExtra("pdf_file"));
        // Building the viewer from the captured intent makes it fetch that file. The total-pages
        // label reading "/ 1" shows the fetched document was read as one page.
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, pdf).setup().get();
        TextView pages = viewer.findViewById(R.id.total_pages);
        TestSupport.await("the page count", () -> pages.getText().toString().equals("/ 1"));

        // Row 1 has an image, which goes to ShowImage under image_file. Row 2 has no attachment,
        // so its clip icon is hidden.
        list.getChildAt(1).findViewById(R.id.icClip).performClick();
        Intent image = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), image.getComponent().getClassName());
        assertEquals(FILES + "science-fair-map.png", image.getStringExtra("image_file"));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.icClip).getVisibility());

        Robolectric.setupContentProvider(PicassoProvider.class); // the system creates the manifest's providers; Robolectric doesn't
        ShowImage shown = Robolectric.buildActivity(ShowImage.class, image).setup().get();
        ImageView view = shown.findViewById(R.id.showImageView);
        TestSupport.await("the served image", () -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); // Picasso batches its results for 200 ms
            return view.getDrawable() != null;
        });
    }

    @Test
    public void recreatedScreenListsTheEntriesAgainAndTheLeftOneTakesNoLateReply() {
        Intent intent = fromProfile(R.id.diaryButton);
        ActivityController<DiaryTabbedActivity> screen;
        synchronized (server) { // the server answers nothing while held: the replies come after the rotation
            screen = Robolectric.buildActivity(DiaryTabbedActivity.class, intent).setup();
            // The two tab fragments of the first instance. They are kept so the loop below can
            // check, after recreation, that each one closed its loading dialog.
            List<Fragment> left = screen.get().getSupportFragmentManager().getFragments();
            assertEquals(2, left.size());
            // recreate() destroys this instance and builds a new one while its requests are still
            // unanswered. The cast in the next line relies on the asserted two fragments being one
            // DiaryFragment and one CircularsFragment.
            screen.recreate();
            for (Fragment f : left) assertFalse((f instanceof DiaryFragment ? ((DiaryFragment) f).mDialog : ((CircularsFragment) f).mDialog).isShowing());
        }
        // Runs after the synchronized block ends, so the server can now answer. The new instance
        // must show both full lists.
        awaitTexts(fragmentView(screen.get(), DiaryFragment.class), R.id.announcementsRecyclerView, R.id.announcementTitle,
                "Sana Tariq posted about Homework.", "Bilal Ahmed posted about Science fair.", "Sana Tariq posted about Reading.");
        awaitTexts(fragmentView(screen.get(), CircularsFragment.class), R.id.announcementsRecyclerView, R.id.announcementTitle, "Principal posted about Winter vacation.");
    }

    @Test
    public void entryLackingAFieldShowsTheMessage() {
        // Removes the title from entry 0 and the time from entry 4 of the seeded diary array. Each
        // tab must then switch to its message with the list hidden, instead of showing the
        // remaining rows.
        server.data.getAsJsonArray("diary").get(0).getAsJsonObject().remove("title");
        server.data.getAsJsonArray("diary").get(4).getAsJsonObject().remove("time");
        DiaryTabbedActivity activity = Robolectric.buildActivity(DiaryTabbedActivity.class, fromProfile(R.id.diaryButton)).setup().get();
        for (View tab : List.of(fragmentView(activity, DiaryFragment.class), fragmentView(activity, CircularsFragment.class))) {
            TestSupport.await("the message", () -> tab.findViewById(R.id.announcementsMessage).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tab.findViewById(R.id.announcementsScroll).getVisibility());
        }
    }

    @Test
    public void viewerLetsGoOfItsDialogWhenTheFileIsMissingOrTheScreenCloses() {
        // A file the server does not have. The viewer's loading dialog must still close when the
        // download fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class).putExtra("pdf_file", FILES + "no-such.pdf");
        PDFViewerActivity missing = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        TestSupport.await("the dialog closed", () -> !missing.mDialog.isShowing());

        synchronized (server) { // closed before the file comes
            ActivityController<PDFViewerActivity> closed = Robolectric.buildActivity(PDFViewerActivity.class, intent.putExtra("pdf_file", FILES + "maths-homework.pdf")).setup();
            // Pause, stop and destroy run while the reply is still held. This checks that the
            // viewer closes its dialog on the way down, instead of leaving it showing for the late
            // reply.
            closed.pause().stop().destroy();
            assertFalse(closed.get().mDialog.isShowing());
        }
    }

    /** The screen a profile button opens, as the profile of student 1001 starts it. */
    public static Intent fromProfile(int button) {
        // The student is passed under currentStudent, as the profile screen reads it. It carries
        // the id 1001, the same id the other tests pass as studentID.
        student s = new student("Ayesha Imran", "S1001", "1001", "Grade 8 - A", "0", "0", "0", "0", "501", "AI", false, 0, "", "101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentProfileActivity.class).putExtra("currentStudent", s);
        StudentProfileActivity profile = Robolectric.buildActivity(StudentProfileActivity.class, intent).setup().get();
        // The click makes the profile start the next screen. The shadow records that intent
        // instead of launching it, and assertNotNull catches a button that starts nothing.
        profile.findViewById(button).performClick();
        Intent next = Shadows.shadowOf(profile).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Clicks the calendar view to open the date dialog, sets the date and presses the positive
     * button. DatePickerDialog.updateDate counts months from 0, so the one-based month given here
     * is lowered by one, for example 12 becomes 11.
     */
    public static void pickDate(View calendar, int year, int month, int day) {
        calendar.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits until the list's rows show exactly the expected texts, in order. The expected texts,
     * joined with commas, name the wait.
     */
    public static void awaitTexts(View root, int list, int text, String... expected) {
        RecyclerView view = root.findViewById(list);
        TestSupport.await(String.join(", ", expected), () -> texts(view, text).equals(List.of(expected)));
    }

    /** The texts of one view of each row the list shows. */
    public static List<String> texts(RecyclerView list, int text) {
        List<String> out = new ArrayList<>();
        // Before the adapter is set there are no rows. An empty list is returned, and a waiting
        // caller keeps polling.
        if (list.getAdapter() == null) return out;
        // Measures the list 1080 wide with unspecified height, then lays it out at the measured
        // height. This makes the list bind a child for every row, not just the rows a screen would
        // show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Each row must have a TextView with the given id, or the cast throws.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(text)).getText().toString());
        return out;
    }

    /**
     * Fragments attach and inflate after setup returns, so this polls the fragment manager until a
     * fragment of the given class has a view. The one-slot array lets the lambda pass the view
     * out.
     */
    private static View fragmentView(DiaryTabbedActivity activity, Class<? extends Fragment> type) {
        View[] found = new View[1];
        TestSupport.await(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f.getView();
            return found[0] != null;
        });
        return found[0];
    }
}
