/*
 * Reads the saved sid and asks the students endpoint for that login's children. Each entry of the
 * reply's data array becomes a student, and the list goes to a ViewPager through
 * studentCardAdapter, with one student_card layout per child. A parse failure goes through the
 * same failure callback as a network error, so both end in the same toast, and in that case no
 * pager adapter is set.
 */
package com.talvitor.mabdullahkhalil.soop.students;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Home: a card for each student of the stored login, through studentCardAdapter. */
public class studentCards extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_cards);
        // With no stored sid, the request is still sent, with an empty sid value.
        String sid = getSharedPreferences("Pref", MODE_PRIVATE).getString("sid", "");
        HTTPrequest.placeRequest("https://school-portal.example/api/v1/students?sid=" + sid, "Get",
                new HashMap<>(), new HashMap<>(), new HTTPrequest.VolleyCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            showCards(new JSONObject(result).getJSONArray("data"));
                        } catch (JSONException e) {
                            // A reply with no data array, or an entry missing a required key,
                            // lands here and shows the load-failure toast.
                            onFaliure(e.getMessage());
                        }
                    }

                    @Override
                    public void onFaliure(String result) {
                        Toast.makeText(studentCards.this, R.string.could_not_load_students, Toast.LENGTH_LONG).show();
                    }
                }, this);
    }

    private void showCards(JSONArray data) throws JSONException {
        List<student> students = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject s = data.getJSONObject(i);
            String name = s.getString("name");
            StringBuilder initials = new StringBuilder();
            // Splitting on a single space leaves empty words wherever spaces repeat; those are
            // skipped, and only two letters are kept, so "x  y z" gives "xy".
            for (String word : name.split(" ")) {
                if (initials.length() < 2 && !word.isEmpty()) initials.append(word.charAt(0));
            }
            // Only the name, ids, grade, parent id and an optional picture come from the entry;
            // the attendance counts are "0", the fee flag is false, unread is 0 and the section is
            // empty.
            students.add(new student(name, s.getString("sid"), s.getString("id"), s.getString("grade"),
                    "0", "0", "0", "0", s.getString("parent_id"), initials.toString(), false, 0,
                    s.optString("profile_picture", ""), ""));
        }
        // One layout per student; an empty data array gives a zero-length array and a pager with
        // no cards.
        int[] layouts = new int[students.size()];
        java.util.Arrays.fill(layouts, R.layout.student_card);
        ViewPager pager = findViewById(R.id.students_pager);
        pager.setAdapter(new studentCardAdapter(layouts, this, students));
    }
}
