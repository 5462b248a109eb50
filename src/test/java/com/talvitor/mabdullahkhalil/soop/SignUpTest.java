/*
 * Robolectric tests of the two sign-up forms and the screens they lead to, each run against a
 * fresh StandInServer. SignUpActivity posts a student and opens HomePendingFee with the server's
 * login. SignUpZeroTest stores the login in the Pref preferences and opens the intro pages, after
 * which studentCards shows that student's card. fill and choose drive the forms as a user would,
 * and the last test opens a profile from a card.
 */
package com.talvitor.mabdullahkhalil.soop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvitor.mabdullahkhalil.soop.IntroPages.sliderActivity;
import com.talvitor.mabdullahkhalil.soop.student_profile.StudentProfileActivity;
import com.talvitor.mabdullahkhalil.soop.students.studentCards;
import com.talvitor.mabdullahkhalil.soop.studentsPendingFee.HomePendingFee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
    }

    private static void fill(android.app.Activity a, String name, String father, String phone) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_father_name)).setText(father);
        ((EditText) a.findViewById(R.id.et_phone_number)).setText(phone);
    }

    private static void choose(Spinner spinner, int position) {
        // Spinner choices load from the server, so the selection waits until the chosen position
        // exists.
        TestSupport.await("the spinner's choices", () -> spinner.getAdapter() != null && spinner.getCount() > position);
        spinner.setSelection(position);
        // Idling the main looper runs the posted selection callback, so any work the selection
        // starts happens before the next step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signUpOpensPendingFeeWithTheServersLogin() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The doubled space in the name is kept as typed; the checks below expect it in both the
        // stored record and the displayed name, yet still only two initials.
        fill(a, "Sara  Khan", "Adil Khan", "03001234567");
        choose(a.findViewById(R.id.spinner_branches), 1);
        Spinner classes = a.findViewById(R.id.spinner_classes);
        choose(classes, 2);
        // Position 2 of the class spinner, under branch 1, is this section, which is stored as
        // section_id 102.
        assertEquals("Grade 9 - B", classes.getSelectedItem());
        a.findViewById(R.id.bt_sign_up).performClick();
        TestSupport.await("the pending fee screen", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        JsonObject recorded = server.find("students", "name", "Sara  Khan");
        assertEquals("102", recorded.get("section_id").getAsString());
        HomePendingFee home = Robolectric.buildActivity(HomePendingFee.class, next).setup().get();
        // The login shown is whatever sid and password the server generated for the record, not
        // fixed values.
        assertEquals(recorded.get("sid").getAsString(), ((TextView) home.findViewById(R.id.tv_studentId)).getText().toString());
        assertEquals(recorded.get("password").getAsString(), ((TextView) home.findViewById(R.id.tv_studentPassword)).getText().toString());
        assertEquals("Sara  Khan", ((TextView) home.findViewById(R.id.studentName)).getText().toString());
        assertEquals("SK", ((TextView) home.findViewById(R.id.title)).getText().toString());
        home.findViewById(R.id.bt_call_icon).performClick();
        // The call button starts a dial intent with a fixed tel: URI.
        assertEquals("tel:+924235550101", Shadows.shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyNameShowsItsErrorAndPostsNothing() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(a, "", "Adil Khan", "03001234567");
        int before = server.list("students").size();
        a.findViewById(R.id.bt_sign_up).performClick();
        // Validation sets the error on the name field synchronously, before any request is made.
        assertEquals(a.getString(R.string.enterName), ((EditText) a.findViewById(R.id.et_name)).getError().toString());
        // Flushing the looper gives any stray request a chance to run before the count is
        // compared.
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.list("students").size());
    }

    @Test
    public void zeroTestSignUpStoresTheLoginAndTheHomeShowsThatStudent() {
        SignUpZeroTest a = Robolectric.buildActivity(SignUpZeroTest.class).setup().get();
        fill(a, "Bilal Ahmed", "Ahmed Raza", "03007654321");
        ((EditText) a.findViewById(R.id.et_CNIC)).setText("3520212345671");
        choose(a.findViewById(R.id.spinner_cities), 5);
        choose(a.findViewById(R.id.spinner_classes), 1);
        a.findViewById(R.id.bt_sign_up).performClick();
        TestSupport.await("the intro pages", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        // This form leads to the intro pages, not to the pending fee screen.
        assertEquals(sliderActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Mode 0 is MODE_PRIVATE, so this is the same preferences file that studentCards reads the
        // sid from.
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("Pref", 0);
        assertTrue(pref.getBoolean("LoggedIn", false));
        // The stored sid is the one the server generated, so studentCards can fetch this student.
        assertEquals(server.find("students", "name", "Bilal Ahmed").get("sid").getAsString(), pref.getString("sid", ""));

        studentCards home = Robolectric.buildActivity(studentCards.class).setup().get();
        // The card's views exist only after the students reply is parsed and the pager adapter is
        // set.
        TestSupport.await("the student's card", () -> home.findViewById(R.id.studentName) != null);
        assertEquals("Bilal Ahmed", ((TextView) home.findViewById(R.id.studentName)).getText().toString());
        // The initials are the first letters of the first two words of the name.
        assertEquals("BA", ((TextView) home.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aCardOpensTheProfileOfItsStudent() {
        // Logs in directly through the preferences with sid S1002, whose reply holds two students.
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", 0).edit()
                .putBoolean("LoggedIn", true).putString("sid", "S1002").apply();
        server.find("students", "name", "Hamza Imran").addProperty("profile_picture", "https://school-portal.example/files/share-card.png");
        studentCards home = Robolectric.buildActivity(studentCards.class).setup().get();
        ViewGroup pager = home.findViewById(R.id.students_pager);
        TestSupport.await("the cards", () -> pager.getChildCount() == 2);
        // the server's picture on its student's card, the initials on the other
        assertEquals(View.VISIBLE, pager.getChildAt(1).findViewById(R.id.studentpic).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.studentpic).getVisibility());
        // findViewById returns the first title in the hierarchy, which is the first card's, so
        // that student's profile opens.
        home.findViewById(R.id.title).performClick();
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        StudentProfileActivity profile = Robolectric.buildActivity(StudentProfileActivity.class, open).setup().get();
        assertEquals("Ayesha Imran", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
        // Opening the profile stores the card's student id under STUDENT_ID.
        assertEquals("1001", SharedPreferencesManager.getSomeStringValue(profile, "STUDENT_ID"));
    }
}
