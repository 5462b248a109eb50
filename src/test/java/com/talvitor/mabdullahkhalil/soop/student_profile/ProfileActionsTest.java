/*
 * Drives StudentProfileActivity for one student, opened with that student as the currentStudent
 * extra, against a fresh server. Password changes go through the dialog and are judged by the
 * toast and by the server's stored password. A picked picture is fed back as an activity result
 * and uploaded; the test then checks the server, the "image1001" preference, and the studentCards
 * screen. Sharing must offer a chooser wrapping a send intent that carries the student's
 * share-image link.
 */
package com.talvitor.mabdullahkhalil.soop.student_profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.students.student;
import com.talvitor.mabdullahkhalil.soop.students.studentCards;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActionsTest {
    StandInServer server;
    StudentProfileActivity profile;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The student passed as currentStudent. "S1001" is the value later stored as the sid
        // preference, and "1001" matches the ID in the image1001 key.
        student ayesha = new student("Ayesha Imran", "S1001", "1001", "Grade 8 - A", "0", "0", "0", "0", "501", "AI",
                false, 0, "", "101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentProfileActivity.class).putExtra("currentStudent", ayesha);
        profile = Robolectric.buildActivity(StudentProfileActivity.class, intent).setup().get();
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() {
        changePassword("wrong", "secret1");
        TestSupport.await("the refusal", () -> profile.getString(R.string.profilePasswordNotChanged).equals(ShadowToast.getTextOfLatestToast()));
        // password() reads the first student in server.data, which this test takes to be the
        // student shown.
        assertEquals("pass1001", password());

        changePassword("pass1001", "secret1");
        TestSupport.await("the change", () -> profile.getString(R.string.profilePasswordChanged).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", password());
    }

    @Test
    public void pickedPictureIsUploadedAndKeptForTheCards() {
        Uri picked = Uri.parse("content://media/external/images/1");
        // Registers bytes for the Uri so the activity can open and read the picked picture through
        // its content resolver.
        Shadows.shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        profile.findViewById(R.id.btnChangePicture).performClick();
        Intent pick = Shadows.shadowOf(profile).getNextStartedActivity();
        // Answers the picker the click started with RESULT_OK and the picked Uri, as if the user
        // had chosen that image.
        Shadows.shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.await("the upload", () -> profile.getString(R.string.profilePictureChanged).equals(ShadowToast.getTextOfLatestToast()));
        String url = server.data.getAsJsonArray("students").get(0).getAsJsonObject().get("profile_picture").getAsString();
        // The URL the server saved for the student must match the one kept under image1001, which
        // the cards read.
        assertEquals(url, SharedPreferencesManager.getSomeStringValue(profile, "image1001"));
        // One entry under uploads means the picture was sent exactly once.
        assertEquals(1, server.data.getAsJsonObject("uploads").size());

        // the new picture shows on its student's card only
        profile.getSharedPreferences("Pref", 0).edit().putString("sid", "S1001").apply();
        ViewGroup pager = Robolectric.buildActivity(studentCards.class).setup().get().findViewById(R.id.students_pager);
        // Two children means both student cards are built.
        TestSupport.await("the cards", () -> pager.getChildCount() == 2);
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.studentpic).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.studentpic).getVisibility());
    }

    @Test
    public void shareOffersTheStudentsShareImage() {
        profile.findViewById(R.id.btnShare).performClick();
        // Peeking leaves the intent queued, so the next line can still take it.
        TestSupport.await("the chooser", () -> Shadows.shadowOf(profile).peekNextStartedActivity() != null);
        // The chooser wraps the real send intent in EXTRA_INTENT, so the test unwraps it.
        Intent send = Shadows.shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://school-portal.example/files/share-card.png", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens the change-password dialog, fills both fields and presses the positive button. The
     * result arrives later as a toast, which callers wait for.
     */
    private void changePassword(String current, String next) {
        profile.findViewById(R.id.btnChangePassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCurrentPassword)).setText(current);
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText(next);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The password the server currently holds for the first student in its data.
     */
    private String password() {
        return server.data.getAsJsonArray("students").get(0).getAsJsonObject().get("password").getAsString();
    }
}
