/*
 * Shows one student's card in a single-page pager, together with the student id and password and a
 * button that opens the phone dialer for the branch. Every value comes from the launching intent:
 * "branchContact", "sid", "password" and the serialized student under "stdData".
 * studentCardAdapter takes its page count from the layouts array and indexes the student list by
 * page position, so the two are built to the same size here. Selecting a page stores that
 * student's id under "STUDENT_ID" in shared preferences.
 */
package com.talvitor.mabdullahkhalil.soop.studentsPendingFee;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.students.student;
import com.talvitor.mabdullahkhalil.soop.students.studentCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePendingFee extends AppCompatActivity {
    private ViewPager viewPager;
    private studentCardAdapter studentCardAdapter;
    private List<student> allChildrenData;
    private int[] layouts;
    private TextView picLetter, tv_SId, tv_SPass;
    private student currentSelectedStudent;
    private SharedPreferences pref;
    private ImageView btCallIcon;
    private ProgressDialog progress;
    private ProgressDialog mDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pending_fee);

        // Declared final because the click listener below reads it; if the extra is absent the
        // value is null and the dial URI becomes "tel:null".
        final String contact = getIntent().getStringExtra("branchContact");
        String studentId = getIntent().getStringExtra("sid");
        String studentPass = getIntent().getStringExtra("password");

        mDialog = new ProgressDialog(this);
        viewPager = findViewById(R.id.view_pager_1);

        btCallIcon = findViewById(R.id.bt_call_icon);
        btCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and leaves placing
                // the call to the user, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + contact));
                startActivity(callIntent);
            }
        });

        tv_SId = findViewById(R.id.tv_studentId);
        tv_SPass = findViewById(R.id.tv_studentPassword);
        tv_SId.setText(studentId);
        tv_SPass.setText(studentPass);
        progress = new ProgressDialog(this);
        //Setting Message
        progress.setMessage("Please Wait...");
//Specifying if the user can dismiss by tapping outside
        progress.setCanceledOnTouchOutside(false);
        pref = getSharedPreferences("Pref", MODE_PRIVATE);

        // The card adapter reads this object's name, grade, initials and picture, so the extra is
        // expected to hold a student.
        currentSelectedStudent = (student) getIntent().getSerializableExtra("stdData");
        allChildrenData = new ArrayList<>();
        allChildrenData.add(currentSelectedStudent);
        // One layout per student keeps the two arrays the same length; with the single student
        // added above, the pager has exactly one page.
        layouts = new int[allChildrenData.size()];
        for (int i = 0; i < layouts.length; i++) {

            layouts[i] = R.layout.student_card;

        }
        // An application context is passed, and starting an activity from such a context requires
        // FLAG_ACTIVITY_NEW_TASK, which the adapter's click listeners set.
        studentCardAdapter = new studentCardAdapter(layouts, getApplicationContext(), allChildrenData);
        viewPager.setAdapter(studentCardAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's student becomes the current one, and its id is written under
                // "STUDENT_ID" for later reads of that key.
                String previousStudentID = SharedPreferencesManager
                        .getSomeStringValue(HomePendingFee.this, "STUDENT_ID");
                currentSelectedStudent = allChildrenData.get(position);
                SharedPreferencesManager.setSomeStringValue(HomePendingFee.this, "STUDENT_ID", currentSelectedStudent.id);

                System.out.println("the current student is " + currentSelectedStudent.getName());
            }

            @Override
            public void onPageScrollStateChanged(int
                                                         state) {

            }
        });

    }


}
