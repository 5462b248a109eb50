package com.talvitor.mabdullahkhalil.soop.student_profile;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.students.student;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActionsTest {
    StandInServer server;
    StudentProfileActivity profile;

    @Before
    public void setUp() {
        server = StandInServer.start();
        student ayesha = new student("Ayesha Imran", "S1001", "1001", "Grade 8 - A", "0", "0", "0", "0", "501", "AI",
                false, 0, "", "101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentProfileActivity.class).putExtra("currentStudent", ayesha);
        profile = Robolectric.buildActivity(StudentProfileActivity.class, intent).setup().get();
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() {
        changePassword("wrong", "secret1");
        TestSupport.await("the refusal", () -> profile.getString(R.string.profilePasswordNotChanged).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pass1001", password());

        changePassword("pass1001", "secret1");
        TestSupport.await("the change", () -> profile.getString(R.string.profilePasswordChanged).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", password());
    }

    private void changePassword(String current, String next) {
        profile.findViewById(R.id.btnChangePassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCurrentPassword)).setText(current);
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText(next);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String password() {
        return server.data.getAsJsonArray("students").get(0).getAsJsonObject().get("password").getAsString();
    }
}
