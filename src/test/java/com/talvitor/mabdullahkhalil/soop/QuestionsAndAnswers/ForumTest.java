package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @Test
    public void postedQuestionIsListedAndItsPostedAnswerShows() {
        // as teacherSupport.SubjectsAdapter opens it for subject 12
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsListActivity.class)
                .putExtra("studentID", "1001").putExtra("resourceID", "12").putExtra("subject", "subject");
        QuestionsListActivity questions = Robolectric.buildActivity(QuestionsListActivity.class, intent).setup().get();
        ((EditText) questions.findViewById(R.id.etQuestion)).setText("Where do adverbs go?");
        questions.findViewById(R.id.btnPostQuestion).performClick();
        TestSupport.await("the posted question listed", () -> shows(questions.findViewById(R.id.rvQuestions), "Where do adverbs go?"));
        assertTrue(shows(questions.findViewById(R.id.rvQuestions), "Asked By: Ayesha Imran"));
        JsonObject stored = server.data.getAsJsonArray("forum_questions").get(3).getAsJsonObject();
        assertEquals("subject", stored.get("table_name").getAsString());

        questions.<ViewGroup>findViewById(R.id.rvQuestions).getChildAt(0).findViewById(R.id.btnAnswers).performClick();
        Intent next = Shadows.shadowOf(questions).getNextStartedActivity();
        AnswersListActivity answers = Robolectric.buildActivity(AnswersListActivity.class, next).setup().get();
        assertEquals("Where do adverbs go?", ((TextView) answers.findViewById(R.id.tvAnswersQuestion)).getText().toString());
        ((EditText) answers.findViewById(R.id.etAnswer)).setText("Usually after the verb.");
        answers.findViewById(R.id.btnPostAnswer).performClick();
        TestSupport.await("the posted answer listed", () -> shows(answers.findViewById(R.id.rvAnswers), "Usually after the verb."));
    }

    @Test
    public void questionsAreListedPerResourceAndClosedOnesTakeNoAnswer() {
        // as notifications.NotificationAdapter opens the answers of question 2 (closed)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsListActivity.class)
                .putExtra("studentID", "1001").putExtra("resourceID", "11").putExtra("subject", "subject");
        QuestionsListActivity questions = Robolectric.buildActivity(QuestionsListActivity.class, intent).setup().get();
        TestSupport.await("subject 11's questions", () -> shows(questions.findViewById(R.id.rvQuestions), "What is a prime number?"));
        assertTrue(!shows(questions.findViewById(R.id.rvQuestions), "What is the slope of y = 3x + 2?"));

        questions.startAnswersActivity("2", "Is chapter 4 in the monthly test?", "closed");
        AnswersListActivity answers = Robolectric.buildActivity(AnswersListActivity.class,
                Shadows.shadowOf(questions).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, answers.findViewById(R.id.answerBox).getVisibility());
    }

    /** Whether a shown TextView under the view holds exactly this text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
