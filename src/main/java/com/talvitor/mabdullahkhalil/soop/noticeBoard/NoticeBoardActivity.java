/*
 * Shows a student's notices in a one-column list, optionally filtered to a single day. onCreate
 * builds the views and a loading dialog, then calls getNotices. getNotices empties the shared
 * notices list, shows the dialog and requests the notice board with the current date value as a
 * query parameter; its callback fills the list and switches between the scrolling list and the
 * empty message, on a gray or white background. Picking a day in the date picker sets date and the
 * label and fetches again, and tapping the label clears both and fetches again.
 */
package com.talvitor.mabdullahkhalil.soop.noticeBoard;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<NoticeBoard> notices;
    SimpleArcDialog mDialog;
    private TextView tvDate;
    private ImageView ivCalender;
    LinearLayout noticeBoardMainView, noticeMsg;
    ScrollView noticesScroll;
    String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        tvDate = findViewById(R.id.txtVDate);
        ivCalender = findViewById(R.id.calendar__);

        recyclerView = findViewById(R.id.noticesRecyclerView);

        // Read from the launching intent's "studentID" extra and placed into the request path; if
        // the extra is absent the value is null, and string concatenation then puts the text
        // "null" into the path.
        studentId = getIntent().getStringExtra("studentID");


        // A span count of 1 makes the grid a single column, so the cards stack like a plain
        // vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.noticeBoard);

        // The dialog is built before getNotices runs, because getNotices shows it at once.
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setText(getResources().getString(R.string.fetchingData));
        configuration.setColors(new int[]{R.color.colorlogo1, R.color.colorlogo2, R.color.colorlogo3, R.color.colorlogo4});
        configuration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);


        noticeBoardMainView = findViewById(R.id.noticeBoardMainView);
        noticeMsg = findViewById(R.id.notice_description);
        noticesScroll = findViewById(R.id.noticesScroll);


        recyclerView.setLayoutManager(gridLayoutManager);
        notices = new ArrayList<>();


        // Called only after every view the callback touches has been looked up, since the callback
        // changes their visibility and background.
        getNotices();

        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCalenderAssignments(v);
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a set date clears the filter and reloads all notices
                if (!tvDate.getText().toString().equalsIgnoreCase("")) {
                    tvDate.setText("");
                    date = "";
                    getNotices();
                }
            }
        });


    }

    /**
     * Holds the day-month-year text from the picker, or empty for no filter; it is appended as-is
     * after "date=" in the request, so the empty default asks for notices without naming a day.
     */
    String date = "";

    private void getNotices() {
        mDialog.show();
        // The same list object is handed to each new adapter, so it is emptied here before the
        // reply refills it, rather than being replaced.
        notices.clear();
        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> body = new HashMap<>();
        HTTPrequest.placeRequest("https://school-portal.example/api/v1/parents/children/" + studentId + "/notice_board?date=" + date, "Get", headers, body, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject resp = new JSONObject(response);
                    // getBoolean throws JSONException when "success" is missing, which lands in
                    // the catch below and is handled as a failure.
                    Boolean success = resp.getBoolean("success");

                    if (success) {

                        JSONObject data = resp.getJSONObject("data");
                        JSONArray announcements = data.getJSONArray("announcements");

                        for (int i = 0; i < announcements.length(); i++) {
                            JSONObject announcement = announcements.getJSONObject(i);
                            // Every announcement needs title, uploaded_at and description. A
                            // missing key throws JSONException, which aborts the whole parse and
                            // shows the message, as a false success flag or a failed request does.
                            notices.add(new NoticeBoard(announcement.getString("title"), announcement.getString("uploaded_at"), announcement.getString("description")));
                        }
                        System.out.println(notices + " is the quiz list.");
                        // An empty announcements array is a successful reply that still shows the
                        // no-notices message, as a failure does, but without going through
                        // onFaliure.
                        if (notices.size() > 0) {
                            mDialog.dismiss();
                            noticeMsg.setVisibility(View.GONE);
                            noticesScroll.setVisibility(View.VISIBLE);
                            noticeBoardMainView.setBackgroundColor(getResources().getColor(R.color.colorgray));
                            // A fresh adapter is set on every successful load rather than the old
                            // one being told of the change.
                            NoticeBoardAdapter adapter = new NoticeBoardAdapter(NoticeBoardActivity.this, notices);
                            recyclerView.setAdapter(adapter);
                        } else {
                            mDialog.dismiss();
                            noticesScroll.setVisibility(View.GONE);
                            noticeBoardMainView.setBackgroundColor(getResources().getColor(R.color.white));
                            noticeMsg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The raw reply is passed along, but onFaliure ignores its argument and
                        // only switches the screen to the message view.
                        onFaliure(response);
                    }


                } catch (JSONException e) {
                    System.out.println("JSON ERROR IN QUIZZES.ajva" + e);
                    onFaliure(e.toString());
                }
            }

            @Override
            public void onFaliure(String result) {
                System.out.println("it failed i diaries.java");
                mDialog.dismiss();
                noticeBoardMainView.setBackgroundColor(getResources().getColor(R.color.white));
                noticesScroll.setVisibility(View.GONE);
                noticeMsg.setVisibility(View.VISIBLE);
            }
        }, NoticeBoardActivity.this);
    }

    @Override
    protected void onDestroy() {
        // A reply that comes after the screen closed then finds no dialog showing.
        mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow enabled in onCreate behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Calender view
    public void ShowCalenderAssignments(View view) {

        // The picker opens on today's date, taken from the device's default calendar.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months count from 0, so one is added: choosing the fifth day of the
                // third month gives monthOfYear 2, raised to 3, and date becomes "5-3-" followed
                // by the year, with no zero padding.
                monthOfYear = monthOfYear + 1;
                date = dayOfMonth + "-" + monthOfYear + "-" + year;
                tvDate.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                getNotices();
            }
        }, year, month, day);
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();
    }
}
