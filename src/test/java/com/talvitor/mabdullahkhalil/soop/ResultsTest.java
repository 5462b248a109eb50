/*
 * Robolectric tests of the Results screen after an online test: the question count, a pie of right
 * and wrong answers, an answer key and a leaderboard ranked by marks. answer seeds the server's
 * test_answers, and open fetches the test's report over HTTP. open then starts Results with the
 * same extras the test lists put. text reads a field from a row once that row's holder is bound.
 */
package com.talvitor.mabdullahkhalil.soop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        SharedPreferencesManager.setSomeStringValue(RuntimeEnvironment.getApplication(), "STUDENT_ID", "1001");
    }

    void answer(int test, int student, int question, int option) {
        // Each call adds one chosen option; several calls for the same student and test make up a
        // full attempt.
        server.list("test_answers").add(StandInServer.obj("test_id", test, "student_id", student, "question_id", question, "option_id", option));
    }

    /** Opens Results as the test lists do: the test's report from the server, then the extras they put. */
    Results open(int testId) throws Exception {
        String json;
        // The report is read straight over java.net.URL, outside the app's request helpers, and
        // its data.res array becomes the Question list.
        try (InputStream in = new URL("https://school-portal.example/api/v1/students/online_tests/" + testId + "/report?sid=1001").openStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONArray res = new JSONObject(json).getJSONObject("data").getJSONArray("res");
        ArrayList<Question> questions = new ArrayList<>();
        for (int i = 0; i < res.length(); i++) {
            JSONObject q = res.getJSONObject(i);
            questions.add(new Question(q.getInt("qid"), q.getString("statement"), q.getString("answer"),
                    q.getString("user_answer"), q.getBoolean("is_correct"), q.getString("image")));
        }
        Exercise exercise = new Exercise();
        exercise.eid = testId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Results.class)
                .putExtra("attempted", true).putExtra("selectedExercise", exercise).putExtra("questions", questions);
        return Robolectric.buildActivity(Results.class, intent).setup().get();
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedTestShowsCountsAnswerKeyAndLeaderboardByMarks() throws Exception {
        // Students 1001 and 1002 answer the same three questions and differ only on question 3012.
        // Since 1002 ends with 3 marks and 1001 with 2, option 30122 is correct and 30121 is
        // wrong, which matches the pie's 2 right and 1 wrong.
        answer(301, 1001, 3011, 30112);
        answer(301, 1001, 3012, 30121);
        answer(301, 1001, 3013, 30132);
        answer(301, 1002, 3011, 30112);
        answer(301, 1002, 3012, 30122);
        answer(301, 1002, 3013, 30132);
        Results results = open(301);

        assertEquals("Total Number of Questions are 3", ((TextView) results.findViewById(R.id.ques)).getText().toString());
        PieChart pie = results.findViewById(R.id.piechart);
        assertEquals(2f, pie.getData().getDataSet().getEntries().get(0).getValue(), 0);
        assertEquals(1f, pie.getData().getDataSet().getEntries().get(1).getValue(), 0);

        RecyclerView key = results.findViewById(R.id.nim);
        TestSupport.await("answer key rows", () -> key.findViewHolderForAdapterPosition(2) != null);
        // Key rows are numbered from one, so adapter position 1 shows "2.".
        assertEquals("2. x - 5 = 0. x = ?", text(key, 1, R.id.keyStatement));
        assertEquals("Correct answer: 5", text(key, 1, R.id.keyCorrectAnswer));
        assertEquals("Your answer: 0", text(key, 1, R.id.keyUserAnswer));

        RecyclerView board = results.findViewById(R.id.leaderboard);
        TestSupport.await("leaderboard rows", () -> board.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals("Hamza Imran", text(board, 0, R.id.username));
        // The leaderboard is sorted by marks in descending order: 3 marks in row 0, then 2 in row
        // 1.
        assertEquals("3", text(board, 0, R.id.marks));
        assertEquals("Ayesha Imran", text(board, 1, R.id.username));
        assertEquals("2", text(board, 1, R.id.marks));
        assertEquals("S1001", text(board, 1, R.id.rollNumber));
    }

    @Test
    public void testWithoutAttemptsShowsUnansweredKeyAndEmptyLeaderboard() throws Exception {
        Results results = open(304);

        RecyclerView key = results.findViewById(R.id.nim);
        TestSupport.await("answer key row", () -> key.findViewHolderForAdapterPosition(0) != null);
        // With no stored answer, the user's answer falls back to the "not answered" text.
        assertEquals("Your answer: not answered", text(key, 0, R.id.keyUserAnswer));
        // With no attempts, the leaderboard list is hidden and the fullleaderboard note is shown
        // instead; the note appears asynchronously, so the test waits for it.
        TestSupport.await("empty leaderboard note", () -> results.findViewById(R.id.fullleaderboard).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.leaderboard).getVisibility());
    }

    @Test
    public void leaderboardAnsweringAfterTheScreenIsLeftIsIgnored() {
        Exercise exercise = new Exercise();
        exercise.eid = 301;
        // Clearing the static first stops a value left by an earlier test from ending the wait
        // below.
        ApiCalls.leaderboardmarks = null;
        ActivityController<Results> screen = Robolectric.buildActivity(Results.class,
                new Intent(RuntimeEnvironment.getApplication(), Results.class).putExtra("selectedExercise", exercise)).setup();
        screen.pause().stop().destroy();
        // The screen is destroyed before the reply arrives; the wait ends only once the reply has
        // been stored in ApiCalls.leaderboardmarks.
        TestSupport.await("leaderboard answer", () -> ApiCalls.leaderboardmarks != null);
    }
}
