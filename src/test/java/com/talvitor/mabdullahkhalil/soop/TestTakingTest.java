/*
 * Runs the quiz, entry-test, live-test and practice-test screens end to end against StandInServer,
 * checking what each shows, what the server records in test_answers and what stays in the Room
 * database. setUp starts the server, stores the student and clears AppDatabase's static instance.
 * Each test builds its screen with the extras the lists pass, taps answer rows through real touch
 * events, and waits with a local await that also moves the main looper's clock 250 ms per poll, so
 * the screens' timers fire. Server data is edited in place between steps to force failures or end
 * times.
 */
package com.talvitor.mabdullahkhalil.soop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AnswerDatabaseModel;
import com.talvitor.mabdullahkhalil.soop.roomDatabase.AppDatabase;
import com.talvitor.mabdullahkhalil.soop.students.student;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Taking a test on each screen, against the stand-in server, as student 1001 (sid S1001). */
@RunWith(RobolectricTestRunner.class)
public class TestTakingTest {
    /**
     * Set from StandInServer.start() before every test; tests edit its JSON in place, for example
     * removing a test or moving a clock, to change what the screens get back.
     */
    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The id goes to preferences and the full record to the static currentStudent; the name
        // checks on the congratulations page expect this student.
        SharedPreferencesManager.setSomeStringValue(app, "STUDENT_ID", "1001");
        SharedPreferencesManager.currentStudent = new student("Ayesha Imran", "S1001", "1001", "Grade 8 - A", "", "", "", "", "501", "AI", false, 0, "", "101");
        // Nulling the static field makes AppDatabase.getInstance create the database again instead
        // of returning the one an earlier test built.
        Field db = AppDatabase.class.getDeclaredField("instance"); // a new database file for each test
        db.setAccessible(true);
        db.set(null, null);
    }

    @Test
    public void quizAnsweredRightShowsFullScoreAndServerHasTheAnswers() {
        Quiz quiz = start(Quiz.class, 301);
        for (int n = 1; n <= 3; n++) {
            JsonObject q = seedQuestion(301, n);
            // The statement is matched before tapping, so each tap lands on the question the
            // server holds as number n; right answers on all three give the 100.00 % checked
            // below.
            await("question " + n, () -> text(quiz, R.id.questionn).equals(q.get("statement").getAsString()));
            tap(quiz.findViewById(R.id.lala), correctIndex(q));
        }
        Intent next = awaitStarted(quiz);
        assertEquals(StudentCongratulationsPage.class.getName(), next.getComponent().getClassName());
        // Three answers on the server and an empty Room together show that the upload went through
        // and the local copies were deleted after it.
        assertEquals(3, answers(301).size());
        await("answers cleared from Room", () -> room().isEmpty());
        Activity page = Robolectric.buildActivity(StudentCongratulationsPage.class, next).setup().get();
        assertEquals("100.00 %", text(page, R.id.studentPercentage));
        assertEquals("Ayesha Imran", text(page, R.id.studentName));
    }

    @Test
    public void quizAnswersStayInRoomWhenTheUploadFails() {
        Quiz quiz = start(Quiz.class, 301);
        await("first question", () -> text(quiz, R.id.questionn).length() > 0);
        // Removal happens only after the first question is shown, so loading the questions has
        // already succeeded.
        server.list("online_tests").remove(server.find("online_tests", "id", "301")); // uploads now answer 404
        for (int n = 1; n <= 3; n++) {
            int shown = n;
            // Progress is matched by the "(n/3)" counter, since option 0 is tapped whether or not
            // it is right.
            await("question " + n, () -> text(quiz, R.id.count).equals("(" + shown + "/3)"));
            tap(quiz.findViewById(R.id.lala), 0);
        }
        // A refused upload shows the "Not saved" toast; all three answers must then still be in
        // Room and none on the server.
        await("upload refused", () -> "Not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, room().size());
        assertEquals(0, answers(301).size());
    }

    @Test
    public void entryTestPostsEachAnswerAndReportOpensResultsBelowEightyPercent() {
        OnlineTestEntryTestStyle test = start(OnlineTestEntryTestStyle.class, 302);
        JsonObject q1 = seedQuestion(302, 1), q2 = seedQuestion(302, 2);
        await("question 1", () -> text(test, R.id.OnlineMethodquestionn).equals(q1.get("statement").getAsString()));
        tap(test.findViewById(R.id.OnlineMethodlala), correctIndex(q1));
        // idle() confirms that the Please Wait dialog has closed, so the reply has been handled
        // before Next is pressed.
        await("answer 1 sent", () -> answers(302).size() == 1 && idle());
        test.findViewById(R.id.NextBtn).performClick();
        await("question 2", () -> text(test, R.id.OnlineMethodquestionn).equals(q2.get("statement").getAsString()));
        // (correctIndex + 1) % 2 picks the other of the first two options, e.g. correct index 0
        // gives 1 and 1 gives 0, so question 2 is wrong and the score is 1 of 2.
        tap(test.findViewById(R.id.OnlineMethodlala), (correctIndex(q2) + 1) % 2);
        await("Finish shown", () -> test.findViewById(R.id.FinishBtn).getVisibility() == View.VISIBLE);
        // With both questions answered, the remaining strip is empty.
        assertEquals(0, ((RecyclerView) test.findViewById(R.id.remainingRecycleView)).getAdapter().getItemCount());
        test.findViewById(R.id.FinishBtn).performClick();
        Intent next = awaitStarted(test);
        Activity page = Robolectric.buildActivity(StudentCongratulationsPage.class, next).setup().get();
        // The congratulations page, once set up, itself starts Results with the student and the
        // marked questions.
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(Results.class.getName(), results.getComponent().getClassName());
        assertEquals("1001", ((Student) results.getSerializableExtra("sessionStudent")).getId());
        ArrayList<Question> questions = (ArrayList<Question>) results.getSerializableExtra("questions");
        assertTrue(questions.get(0).getIs_correct());
        assertFalse(questions.get(1).getIs_correct());
    }

    @Test
    public void entryTestKeepsAnUnansweredQuestionInTheRemainingStrip() {
        OnlineTestEntryTestStyle test = start(OnlineTestEntryTestStyle.class, 302);
        await("question 1", () -> text(test, R.id.OnlineMethodcount).equals("(1/2)"));
        // Only question 1 is answered, with option 0 regardless of correctness, so question 2
        // stays unanswered.
        tap(test.findViewById(R.id.OnlineMethodlala), 0);
        await("answer 1 sent", () -> answers(302).size() == 1 && idle());
        test.findViewById(R.id.NextBtn).performClick();
        await("question 2", () -> text(test, R.id.OnlineMethodcount).equals("(2/2)"));
        RecyclerView strip = test.findViewById(R.id.remainingRecycleView);
        assertEquals(1, strip.getAdapter().getItemCount());
        // row() lays the strip out first, so the row for position 0 exists; it shows the step
        // number of the unanswered question 2.
        assertEquals("2", text(row(strip, 0), R.id.remainingStepNo));
        assertEquals(View.VISIBLE, test.findViewById(R.id.NextBtn).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.FinishBtn).getVisibility());
    }

    @Test
    public void liveTestFollowsTheServersActiveQuestionThenShowsTheScore() {
        OnlineTestLiveTestStyle live = start(OnlineTestLiveTestStyle.class, 303);
        for (int n = 1; n <= 2; n++) {
            JsonObject q = seedQuestion(303, n);
            await("live question " + n, () -> text(live, R.id.LiveMethodquestionn).equals(q.get("statement").getAsString()));
            tap(live.findViewById(R.id.LiveMethodlala), correctIndex(q));
            int recorded = n;
            await("answer " + n + " sent", () -> answers(303).size() == recorded && idle());
            JsonObject clock = server.find("test_taking", "test_id", "303"); // the question's time is over
            // Shifting live_started_at back 15 × 60000 ms makes the server's clock say the current
            // question is over, so the screen's next poll moves on; after question 2 it opens the
            // report.
            clock.addProperty("live_started_at", clock.get("live_started_at").getAsLong() - 15 * 60000);
        }
        await("report opened", () -> shadowOf(live).peekNextStartedActivity() != null);
        Activity page = Robolectric.buildActivity(StudentCongratulationsPage.class, shadowOf(live).getNextStartedActivity()).setup().get();
        assertEquals("100.00 %", text(page, R.id.studentPercentage));
    }

    @Test
    public void practiceTestPostsEachAnswerAndFinishesToItsScore() {
        StartPracticeTest test = start(StartPracticeTest.class, 306);
        for (int n = 1; n <= 2; n++) {
            JsonObject q = seedQuestion(306, n);
            await("question " + n, () -> text(test, R.id.PracticeTestquestionn).equals(q.get("statement").getAsString()));
            // First answer wrong, second right: 1 of 2 gives the "50.00 %" checked below.
            tap(test.findViewById(R.id.PracticeTestlala), n == 1 ? (correctIndex(q) + 1) % 2 : correctIndex(q));
            int recorded = n;
            await("answer " + n + " sent", () -> answers(306).size() == recorded && idle());
            test.findViewById(R.id.PracticeTestNextBtn).performClick();
        }
        await("Finish shown", () -> test.findViewById(R.id.PracticeTestFinishBtn).getVisibility() == View.VISIBLE);
        test.findViewById(R.id.PracticeTestFinishBtn).performClick();
        Intent next = awaitStarted(test);
        assertEquals(StudentCongratulationsPage.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(StudentCongratulationsPage.class, next).setup().get();
        assertEquals("50.00 %", text(page, R.id.studentPercentage));
    }

    @Test
    public void quizCountsDownFromTheLastPagesTimeLeft() {
        JsonArray questions = server.find("online_tests", "id", "301").getAsJsonArray("questions");
        for (int n = 4; n <= 11; n++) { // eleven questions: two pages of ten
            // Each copy of question 0 gets id 30100 + n and number n, so n from 4 to 11 adds ids
            // 30104 to 30111.
            JsonObject q = questions.get(0).getAsJsonObject().deepCopy();
            q.addProperty("id", 30100 + n);
            q.addProperty("number", n);
            questions.add(q);
        }
        // A test_taking row for this student whose started_at lies 30 s in the past.
        server.list("test_taking").add(StandInServer.obj("test_id", 301, "student_id", 1001, "started_at", System.currentTimeMillis() - 30000));
        Quiz quiz = start(Quiz.class, 301); // 29 minutes left
        await("first question", () -> text(quiz, R.id.count).equals("(1/11)"));
        // Marks the looper clock when question 1 is on screen, the start the idleFor below counts
        // from.
        long firstPage = SystemClock.elapsedRealtime();
        for (int n = 1; n <= 10; n++) {
            int shown = n;
            await("question " + n, () -> text(quiz, R.id.count).equals("(" + shown + "/11)"));
            tap(quiz.findViewById(R.id.lala), 0);
        }
        await("second page", () -> text(quiz, R.id.count).equals("(11/11)"));
        // Runs the clock to 1 s past 29 minutes after firstPage, minus what the awaits already
        // advanced: e.g. if 5 s have passed, idleFor gets 29 min + 1 s − 5 s; the quiz must then
        // still not be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(firstPage + 29 * 60000 + 1000 - SystemClock.elapsedRealtime()));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void entryTestLeftByBackReportsLeavingOnce() {
        // The controller is kept, so this test can drive pause, stop and destroy itself.
        ActivityController<OnlineTestEntryTestStyle> screen = Robolectric.buildActivity(OnlineTestEntryTestStyle.class, intent(OnlineTestEntryTestStyle.class, 302)).setup();
        await("question 1", () -> text(screen.get(), R.id.OnlineMethodcount).equals("(1/2)"));
        screen.get().onBackPressed();
        JsonObject taking = server.find("test_taking", "test_id", "302");
        await("leaving reported", () -> taking.has("left_at"));
        // Removing left_at after the first report lets a second report be detected.
        taking.remove("left_at");
        screen.pause().stop().destroy();
        // 30 minutes of looper time after destroy let any timers still queued by the screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30)); // past the test's time
        long until = System.currentTimeMillis() + 1000;
        // One more second of wall time, while the looper keeps idling, gives background requests
        // time to land; left_at must stay absent afterwards.
        await("a second report, if any", () -> System.currentTimeMillis() > until);
        assertFalse(taking.has("left_at"));
    }

    @Test
    public void liveTestShowsAFirstQuestionWithId1AndEndsOnTimeAfterAnAnswer() {
        // The test's duration is shortened to 2 minutes for this case.
        server.find("online_tests", "id", "303").addProperty("duration_minutes", 2);
        server.list("test_taking").add(StandInServer.obj("test_id", 303, "live_started_at", System.currentTimeMillis() - 30000)); // opened half a minute ago: a minute left
        JsonObject q = seedQuestion(303, 1);
        // Sets the server's own question object to id 1, because seedQuestion returns the element
        // inside the server's data.
        q.addProperty("id", 1);
        OnlineTestLiveTestStyle live = start(OnlineTestLiveTestStyle.class, 303);
        await("live question 1", () -> text(live, R.id.LiveMethodquestionn).equals(q.get("statement").getAsString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        tap(live.findViewById(R.id.LiveMethodlala), correctIndex(q));
        await("answer sent", () -> answers(303).size() == 1 && idle());
        // 40 s before the answer and 25 s after it, on top of what the awaits advanced, carry the
        // clock past the time left; the screen must then be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(live.isFinishing());
    }

    @Test
    public void closedLiveTestOpensOneReport() {
        OnlineTestLiveTestStyle live = start(OnlineTestLiveTestStyle.class, 303);
        // seedQuestion is looked up again on every poll of the condition.
        await("live question 1", () -> text(live, R.id.LiveMethodquestionn).equals(seedQuestion(303, 1).get("statement").getAsString()));
        JsonObject clock = server.find("test_taking", "test_id", "303"); // every question's time is over
        // Moving live_started_at back 30 × 60000 ms puts the whole test in the past by the
        // server's clock.
        clock.addProperty("live_started_at", clock.get("live_started_at").getAsLong() - 30 * 60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // three polls find it closed together
        awaitStarted(live);
        long until = System.currentTimeMillis() + 1000;
        // A further second of wall time with idling gives any later report time to start; no
        // second intent may then be queued.
        await("other reports, if any", () -> System.currentTimeMillis() > until);
        assertNull(shadowOf(live).getNextStartedActivity());
    }

    // ---- helpers

    /** Opens the screen as the online-test lists do, with the test as the lists build it from the server. */
    private <T extends Activity> T start(Class<T> screen, int testId) {
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(screen, intent(screen, testId)).setup().get();
    }

    private Intent intent(Class<? extends Activity> screen, int testId) {
        // The test id is matched as a string against the server's "id" field.
        JsonObject t = server.find("online_tests", "id", String.valueOf(testId));
        int n = t.getAsJsonArray("questions").size();
        // n, the number of questions in the server record, is passed in two positions; the other
        // fields come from the same record.
        Exercise exercise = new Exercise(testId, t.get("name").getAsString(), n, false, t.get("status").getAsString(), true, 0,
                t.get("start_time").getAsString(), t.get("end_time").getAsString(), true, n, t.get("subject").getAsString(), t.get("topic_name").getAsString());
        Intent intent = new Intent(app, screen);
        intent.putExtra("selectedExercise", exercise);
        intent.putExtra("selectedCourse", new Subject(t.get("subject").getAsString()));
        intent.putExtra("sessionStudent", new Student("1001", "Ayesha Imran"));
        return intent;
    }

    private JsonObject seedQuestion(int testId, int number) {
        // Matches the "number" field, not the array position, and throws AssertionError when no
        // question has it; the returned object is the server's own, so edits to it change the
        // server data.
        for (JsonElement q : server.find("online_tests", "id", String.valueOf(testId)).getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("number").getAsInt() == number) return q.getAsJsonObject();
        }
        throw new AssertionError("no question " + number);
    }

    private static int correctIndex(JsonObject q) {
        // The loop has no bound: with no matching option id, get(i) throws once i passes the end.
        // Options with ids 7 and 8 and correct_option_id 8 give 1; the match uses
        // JsonElement.equals.
        for (int i = 0; ; i++) {
            if (q.getAsJsonArray("options").get(i).getAsJsonObject().get("id").equals(q.get("correct_option_id"))) return i;
        }
    }

    private List<JsonObject> answers(int testId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement a : server.filter("test_answers", "test_id", String.valueOf(testId))) {
            // Only rows for student 1001 are counted.
            if (a.getAsJsonObject().get("student_id").getAsInt() == 1001) out.add(a.getAsJsonObject());
        }
        return out;
    }

    /** The answers kept on the device (Room refuses the main thread). */
    private List<AnswerDatabaseModel> room() {
        try {
            // Room rejects queries on the main thread, so the DAO call runs on a new single-thread
            // executor and get() blocks until it returns, wrapping any failure in AssertionError.
            return Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance(app).answerDao().getAnswers()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns the CharSequence into a String for comparison.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at exactly 1080 × 1600 px makes the RecyclerView create its
        // visible rows; findViewByPosition returns null for a row outside that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on the row, through the RecyclerView's touch handling. */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // The middle of the row in the list's own coordinates, where the touch events land.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, go through the RecyclerView's dispatch as a
        // tap would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen's "Please Wait" dialog is closed: it has handled the server's answer. */
    private static boolean idle() {
        // getLatestDialog is null before any dialog has been shown, so a call at that point throws
        // NullPointerException.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    private static Intent awaitStarted(Activity a) {
        await("next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        // peek leaves the intent queued and get removes it, so later reads see only intents
        // started afterwards.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Like TestSupport.await, but lets the screens' own timers and delays run too. */
    private static void await(String what, BooleanSupplier done) {
        TestSupport.await(what, () -> {
            // TestSupport.await also sleeps 25 ms of wall time per poll, so within its 15 s limit
            // the looper clock can run many times further than wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return done.getAsBoolean();
        });
    }
}
