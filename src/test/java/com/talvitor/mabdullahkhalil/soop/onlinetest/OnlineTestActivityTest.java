/*
 * Exercises the online-test screens for student 1001: OnlineTestActivity with its active, passed
 * and upcoming tabs, and the Exercises list. Each test starts a fresh server, stores the student
 * ID in shared preferences, and resets the Room singleton before and after, so answers stored by
 * one test do not carry into another. Tests seed server.data, Room answers or the "exercise_id"
 * preference, then start a screen through start or intent. They find a tab's fragment with
 * fragment and read its row names with shown, which lays the list out on a tall screen first.
 * Server effects are checked with recorded and the test_answers array, and Room contents through
 * room.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.Exercise;
import com.talvitor.mabdullahkhalil.soop.Exercises;
import com.talvitor.mabdullahkhalil.soop.Quiz;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.ActiveTestFragment;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.PassedTestFragment;
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.UpComingTestFragment;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AnswerDatabaseModel;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase;
import com.talvitor.mabdullahkhalil.soop.students.studentCards;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestActivityTest {
    StandInServer server;
    /**
     * The application context, used for preferences, intents and AppDatabase.getInstance.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SharedPreferencesManager.setSomeStringValue(ctx, "STUDENT_ID", "1001");
        // Clears any database a previous test left open, so this test's first getInstance builds a
        // new one.
        resetDatabase();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the database this test opened, so its stored answers do not reach the next test.
        resetDatabase();
    }

    @Test
    public void tabsListTheStudentsTestsByKindPageByPageAndOpenTheTest() {
        JsonArray tests = server.data.getAsJsonArray("online_tests");
        // Each copy of the element at index 4 gets id 400 + i (401 to 410) and its own name, so
        // the eleven rows can be told apart.
        for (int i = 1; i <= 10; i++) { // 11 passed tests: two pages of 10
            JsonObject copy = tests.get(4).getAsJsonObject().deepCopy();
            copy.addProperty("id", 400 + i);
            copy.addProperty("name", "Old Test " + i);
            tests.add(copy);
        }
        AppCompatActivity activity = start(OnlineTestActivity.class);
        ActiveTestFragment active = fragment(activity, ActiveTestFragment.class);
        // Three rows means the active list has arrived.
        TestSupport.await("active tests", () -> shown(active).size() == 3);
        // normal, entry-test and live tests merged in one list; upcoming, passed and practice left out
        assertTrue(shown(active).containsAll(List.of("Algebra Quiz 1", "Grammar Entry Test", "Physics Live Quiz")));
        row(active, "Algebra Quiz 1").findViewById(R.id.startexam).performClick();
        Intent quiz = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Quiz.class.getName(), quiz.getComponent().getClassName());
        // The Exercise handed to Quiz carries the test's id, 301 for Algebra Quiz 1, the same test
        // id the answer checks below use.
        assertEquals(301, ((Exercise) quiz.getSerializableExtra("selectedExercise")).eid);

        ((TabLayout) activity.findViewById(R.id.tabs_main)).getTabAt(2).select(); // straight from the first tab
        UpComingTestFragment upcoming = fragment(activity, UpComingTestFragment.class);
        TestSupport.await("upcoming tests", () -> shown(upcoming).equals(List.of("Fractions Test")));

        ((TabLayout) activity.findViewById(R.id.tabs_main)).getTabAt(1).select();
        PassedTestFragment passed = fragment(activity, PassedTestFragment.class);
        // Eleven rows appear only after the second page arrives, since a page holds ten.
        TestSupport.await("second page of passed tests", () -> shown(passed).size() == 11);
        assertTrue(shown(passed).containsAll(List.of("Motion Test", "Old Test 10")));
    }

    @Test
    public void storedAnswerIsUploadedAndDeletedBeforeTheList() {
        // recorded(301, ...) below shows the stored answer is still filed under test 301, even
        // though this preference names 306.
        CommonUtils.setSharePref(ctx, "exercise_id", 306); // the last test opened is another one
        // The recorded(301, 3011, 30112) check reads 3011 as the question and 30112 as the option.
        store(new AnswerDatabaseModel(30112, 3011));
        AppCompatActivity activity = start(OnlineTestActivity.class);
        ActiveTestFragment active = fragment(activity, ActiveTestFragment.class);
        TestSupport.await("list after upload", () -> shown(active).size() == 3);
        // The cast unboxes the Integer, so assertEquals takes its long overload instead of being
        // ambiguous.
        assertEquals(0, (int) room(db -> db.answerDao().getAnswers().size()));
        assertTrue(recorded(301, 3011, 30112));
        // the row now counts the answer: 2 of 3 questions left, 1 mark
        assertEquals("2", rowText(active, "Algebra Quiz 1", R.id.ques));
        // marks_total holds the mark with a leading space, so the expected text includes it.
        assertEquals(" 1", rowText(active, "Algebra Quiz 1", R.id.marks_total));
    }

    @Test
    public void failedUploadKeepsTheStoredAnswerAndListsTheTests() {
        CommonUtils.setSharePref(ctx, "exercise_id", 301);
        // The server refuses this option, so the answer must stay in Room while the list still
        // loads.
        store(new AnswerDatabaseModel(99999, 3011)); // no such option: refused
        AppCompatActivity activity = start(OnlineTestActivity.class);
        ActiveTestFragment active = fragment(activity, ActiveTestFragment.class);
        TestSupport.await("active tests", () -> shown(active).size() == 3);
        // Exercises also tries to upload stored answers. After both screens, one answer remains in
        // Room and test_answers still holds the two entries it held before, so neither failed
        // upload added anything.
        Exercises exercises = Robolectric.buildActivity(Exercises.class, intent(Exercises.class)).setup().get();
        TestSupport.await("exercises", () -> texts(exercises.findViewById(R.id.exerciseView)).size() == 5);
        assertEquals(1, (int) room(db -> db.answerDao().getAnswers().size()));
        assertEquals(2, server.data.getAsJsonArray("test_answers").size());
    }

    @Test
    public void activeTestsPastTenLoadTheSecondPageOnce() {
        JsonObject quiz = server.find("online_tests", "name", "Algebra Quiz 1");
        // Ten copies of Algebra Quiz 1 plus the three active tests make 13 rows across two pages.
        for (int i = 1; i <= 10; i++) { // 13 active tests: two pages
            JsonObject copy = quiz.deepCopy();
            copy.addProperty("id", 500 + i);
            copy.addProperty("name", "Extra Quiz " + i);
            server.data.getAsJsonArray("online_tests").add(copy);
        }
        ActiveTestFragment active = fragment(start(OnlineTestActivity.class), ActiveTestFragment.class);
        TestSupport.await("second page", () -> shown(active).contains("Extra Quiz 10"));
        // Idles another second so a repeated second-page request would have time to add rows.
        // Thirteen distinct names then show each test was loaded once.
        idle(1000);
        assertEquals(13, shown(active).size());
        assertEquals(13, shown(active).stream().distinct().count());
    }

    @Test
    public void leavingTabsBeforeTheirListsArriveDoesNotCrash() {
        AppCompatActivity activity = start(OnlineTestActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        tabs.getTabAt(2).select(); // the active tab's view goes before its list arrives
        tabs.getTabAt(0).select(); // and so does the upcoming tab's
        ActiveTestFragment active = fragment(activity, ActiveTestFragment.class);
        TestSupport.await("active tests", () -> shown(active).size() == 3);
        // Lets late callbacks for the views that are gone run; the test passes if none of them
        // throws.
        idle(1000);
    }

    @Test
    public void failedReportAndFailedReloadLeaveThePassedTabUsable() {
        AppCompatActivity activity = start(OnlineTestActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        tabs.getTabAt(1).select();
        PassedTestFragment passed = fragment(activity, PassedTestFragment.class);
        TestSupport.await("passed tests", () -> shown(passed).equals(List.of("Motion Test")));
        // refuse makes the report endpoint answer 500. The rightWrong tap opens a dialog that must
        // close on that failure.
        server.refuse("GET", "v1/students/online_tests/{id}/report", 500);
        row(passed, "Motion Test").findViewById(R.id.rightWrong).performClick();
        TestSupport.await("report dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The next reload of the test list fails. The clicks below on whatever rows remain must
        // not throw.
        server.refuse("GET", "v2/students/online_tests", 500);
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select(); // back to the tab: its list reloads, and fails
        idle(1000);
        ViewGroup list = passed.requireView().findViewById(R.id.exe);
        for (int i = 0; i < list.getChildCount(); i++) list.getChildAt(i).findViewById(R.id.rightWrong).performClick();
        idle(500);
    }

    @Test
    public void exercisesUploadsStoredAnswersListsTestsAndMenuGoesHome() {
        CommonUtils.setSharePref(ctx, "exercise_id", 302);
        store(new AnswerDatabaseModel(30212, 3021));
        Exercises activity = Robolectric.buildActivity(Exercises.class, intent(Exercises.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.exerciseView);
        TestSupport.await("exercises", () -> texts(list).size() == 5);
        assertTrue(recorded(302, 3021, 30212));
        assertEquals(0, (int) room(db -> db.answerDao().getAnswers().size()));
        // The home item in the action bar must leave for the studentCards screen.
        Shadows.shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(studentCards.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    Intent intent(Class<?> screen) {
        // as StudentProfileActivity.open starts a feature
        return new Intent(ctx, screen).putExtra("studentID", "1001").putExtra("sid", "1001");
    }

    /**
     * Builds the screen with the same extras intent adds and runs setup, taking it through create,
     * start and resume.
     */
    AppCompatActivity start(Class<? extends AppCompatActivity> screen) {
        return Robolectric.buildActivity(screen, intent(screen)).setup().get();
    }

    /**
     * Waits until the fragment manager holds an instance of the type with its view created, then
     * returns the first such instance. The AssertionError is reached only if that fragment is gone
     * by the time of the loop.
     */
    static <T extends Fragment> T fragment(AppCompatActivity a, Class<T> type) {
        TestSupport.await(type.getSimpleName(), () -> a.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError();
    }

    /**
     * Names in the fragment's exe list, laid out by texts.
     */
    static List<String> shown(Fragment f) {
        return texts(f.requireView().findViewById(R.id.exe));
    }

    /** The test names the list shows, laid out on a tall screen. */
    static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // An empty result while the list is hidden or has no adapter lets await conditions keep
        // polling instead of throwing.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return out;
        // An exact 720 by 8000 size lays out every row these tests expect. Only laid-out children
        // are counted, so a longer list would be cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.main)).getText().toString());
        return out;
    }

    /**
     * Returns the first attached row whose main text equals the name. It does no layout itself, so
     * it relies on an earlier shown or await having laid the list out.
     */
    static View row(Fragment f, String name) {
        ViewGroup list = f.requireView().findViewById(R.id.exe);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.main)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    static String rowText(Fragment f, String name, int id) {
        return ((TextView) row(f, name).findViewById(id)).getText().toString();
    }

    /**
     * True if any test_answers entry matches the test, question and option ids, with the student
     * fixed at 1001.
     */
    boolean recorded(int test, int question, int option) {
        for (JsonElement e : server.data.getAsJsonArray("test_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("test_id").getAsInt() == test && a.get("student_id").getAsInt() == 1001
                    && a.get("question_id").getAsInt() == question && a.get("option_id").getAsInt() == option) return true;
        }
        return false;
    }

    /**
     * Runs queued main-looper work for the given wall-clock time, sleeping 25 ms between passes so
     * replies from other threads can be posted and then handled.
     */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Work for room: takes the database and returns a value, or null when only side effects
     * matter.
     */
    interface DbWork<T> {
        T run(AppDatabase db);
    }

    /** Room refuses the main thread: the work runs on its own thread. */
    <T> T room(DbWork<T> work) {
        AtomicReference<T> out = new AtomicReference<>();
        // getInstance is called inside the worker thread too, so opening the database also stays
        // off the main thread.
        Thread t = new Thread(() -> out.set(work.run(AppDatabase.getInstance(ctx))));
        t.start();
        try {
            // Joining makes room synchronous: the caller gets the work's result, or null if the
            // work returned null.
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return out.get();
    }

    /**
     * Inserts the answer on room's worker thread and waits for it, so it is stored before the
     * screen starts.
     */
    void store(AnswerDatabaseModel answer) {
        room(db -> {
            db.answerDao().insertAnswer(answer);
            return null;
        });
    }

    /**
     * Reads AppDatabase's private static instance field through reflection, closes it if set, and
     * sets it to null so the next getInstance opens a new database.
     */
    static void resetDatabase() throws Exception {
        Field f = AppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        AppDatabase db = (AppDatabase) f.get(null);
        if (db != null) db.close();
        f.set(null, null);
    }
}
