/*
 * Robolectric tests of the question forum. QuestionsListActivity lists and posts the questions of
 * one resource, AnswersListActivity shows and posts one question's answers, and the list adapter
 * plays audio questions. Each test starts a fresh StandInServer and opens the screens with the
 * extras their real callers put. Visible text is checked with shows, which searches only views
 * that are visible.
 */
package com.talvitor.mabdullahkhalil.soop.QuestionsAndAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        // Posting is asynchronous, so the wait polls until the new question appears in the list.
        TestSupport.await("the posted question listed", () -> shows(questions.findViewById(R.id.rvQuestions), "Where do adverbs go?"));
        assertTrue(shows(questions.findViewById(R.id.rvQuestions), "Asked By: Ayesha Imran"));
        // The server's list is expected to hold three questions before this one, so the posted
        // question sits at index 3; its table_name echoes the subject extra.
        JsonObject stored = server.data.getAsJsonArray("forum_questions").get(3).getAsJsonObject();
        assertEquals("subject", stored.get("table_name").getAsString());

        // Tapping the first row's answers button starts AnswersListActivity for that row's
        // question, and the next check confirms it is the posted one.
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
        // A question from another resource must not appear, so the list holds only the questions
        // of resourceID 11.
        assertTrue(!shows(questions.findViewById(R.id.rvQuestions), "What is the slope of y = 3x + 2?"));

        // A closed status must hide the whole answer box, so no answer can be typed for that
        // question.
        questions.startAnswersActivity("2", "Is chapter 4 in the monthly test?", "closed");
        AnswersListActivity answers = Robolectric.buildActivity(AnswersListActivity.class,
                Shadows.shadowOf(questions).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, answers.findViewById(R.id.answerBox).getVisibility());
    }

    @Test
    public void audioThatFailedOncePlaysOnTheNextTapAndStopsWhenTheScreenCloses() {
        String audio = "https://school-portal.example/files/question.mp3";
        // Adds an audio question for resource 11; its file address goes in the image field, and
        // file_type is set to audio.
        server.list("forum_questions").add(StandInServer.obj("id", 4, "rid", "11", "table_name", "subject", "sid", "1001",
                "statement", "Listen to my question.", "status", "open", "time", "2026-12-03 10:00", "asked_by", "Ayesha Imran",
                "file_type", "audio", "image", audio));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsListActivity.class)
                .putExtra("studentID", "1001").putExtra("resourceID", "11").putExtra("subject", "subject");
        ActivityController<QuestionsListActivity> screen = Robolectric.buildActivity(QuestionsListActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.rvQuestions);
        TestSupport.await("the audio question", () -> shows(list, "Listen to my question."));
        // Adapter position 2 is where the added question is expected to land in resource 11's
        // list.
        QuestionsListAdapter.ViewHolder row = (QuestionsListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(2);

        // Makes the first tap's data source throw an IOException, as a network failure would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio), new IOException("no network"));
        row.ivAudio.performClick();
        // Clearing the shadow's static state removes that exception before the retry.
        ShadowMediaPlayer.resetStaticState(); // the network is back
        // Registers the audio with a 3000 ms duration and no preparation delay, so the next tap
        // can start playing at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.ivAudio.performClick();
        MediaPlayer player = row.player;
        // The second tap must start playback despite the earlier failure; row.player is the player
        // the holder keeps after that tap.
        assertTrue(player.isPlaying());

        screen.pause().stop().destroy();
        // END is the state a MediaPlayer reaches after release(), so closing the screen must
        // release the holder's player.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
    }

    /** Whether a shown TextView under the view holds exactly this text. */
    static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so nothing below it can match.
        if (view.getVisibility() != View.VISIBLE) return false;
        // The match is on the exact full text, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
