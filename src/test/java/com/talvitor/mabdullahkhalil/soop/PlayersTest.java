/*
 * Robolectric tests for the lecture notes in YoutubePlayerOld, the file video player and the web
 * page player. Each test uses a freshly started StandInServer, with student 1001 stored under
 * STUDENT_ID. The notes test saves a note and reopens the same lecture to see that note loaded
 * from the server. It then checks the stored record and confirms that a different lecture has no
 * notes.
 */
package com.talvitor.mabdullahkhalil.soop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.ApiService.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    Context app = RuntimeEnvironment.getApplication();
    StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
        // Saved notes are recorded under this id, which the notes test later reads back as
        // student_id.
        SharedPreferencesManager.setSomeStringValue(app, "STUDENT_ID", "1001");
    }

    /** Opens the lecture player as a card's play icon does, and waits for the lecture's notes. */
    private YoutubePlayerOld lecture(String id) {
        Intent intent = new Intent(app, YoutubePlayerOld.class).putExtra("url", "math" + id)
                .putExtra("ClassName", "LiveResource").putExtra("LecID", id);
        YoutubePlayerOld player = Robolectric.buildActivity(YoutubePlayerOld.class, intent).setup().get();
        // notesList stays null until the lecture's notes arrive, so a non-null list means loading
        // has finished, even if the list is empty.
        TestSupport.await("the notes", () -> player.notesList != null);
        return player;
    }

    @Test
    public void aNoteAddedInTheLecturePlayerIsListedAgainFromTheServer() {
        YoutubePlayerOld player = lecture("1");
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivNoNotes).getVisibility());
        player.findViewById(R.id.ImageNotes).performClick();
        ((TextView) player.findViewById(R.id.actual_note_Edit)).setText("Common denominators first & then add");
        player.findViewById(R.id.new_note_submit_btn).performClick();
        // One entry in the open player's list shows the post succeeded before a second player is
        // opened.
        TestSupport.await("the saved note", () -> player.notesList.size() == 1);

        // A new player for lecture 1 loads its list from the server alone, so the note showing
        // here proves it was stored.
        RecyclerView notes = lecture("1").findViewById(R.id.RecyleView_of_notes);
        TestSupport.await("the listed note", () -> notes.getChildCount() == 1);
        assertEquals("Common denominators first & then add",
                ((TextView) notes.getChildAt(0).findViewById(R.id.lectureNoteText)).getText().toString());
        JsonObject kept = server.list("lecture_notes").get(0).getAsJsonObject();
        assertEquals("1001", kept.get("student_id").getAsString());
        // rid matches the LecID extra, and student_id matches the stored STUDENT_ID.
        assertEquals("1", kept.get("rid").getAsString());
        // notes belong to one lecture
        assertEquals(0, lecture("2").notesList.size());
    }

    @Test
    public void videoFilePlayerAndVimeoPageTakeTheirUrl() {
        String file = "https://school-portal.example/files/motion.mp4";
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("url", file)).setup().get();
        // The VideoView receives the url extra unchanged.
        assertEquals(file, Shadows.shadowOf((VideoView) player.findViewById(R.id.videoplayer)).getVideoURIString());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://vimeo.com/76979871/abc")).setup().get();
        String page = Shadows.shadowOf((WebView) web.findViewById(R.id.webViewLayout)).getLastLoadData().data;
        // The page loaded into the WebView embeds a player address built from the numeric id in
        // the page url, with a query right after the id, so the last path segment is not part of
        // the video path.
        assertTrue(page, page.contains("https://player.vimeo.com/video/76979871?"));
        assertEquals(0x7f020045, R.drawable.video_poster);
    }
}
