/*
 * Fetches circular entries for one student and shows them as a one-column list, or a message panel
 * when there are none or the load fails. onCreateView builds the loader dialog and finds the
 * views, then starts a first load with no date. Picking a day in the calendar reloads for that
 * day, and tapping the shown date clears the filter and reloads. Every load goes through
 * getAnnouncemnets, which empties the shared diaries list, sends the request and builds a new
 * adapter from the "circulars" array of the reply.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists circulars for one student, optionally for a single date, using the activity_diary layout
 * it shares with DiaryFragment. The student id arrives through the constructor, which also keeps it
 * in the arguments for the no-argument constructor the system uses when it recreates the fragment,
 * hence the lint suppression.
 */
@SuppressLint("ValidFragment")
public class CircularsFragment extends Fragment {

    /**
     * Built in onCreateView and shown at the start of each load. Every result path and
     * onDestroyView dismiss it.
     */
    SimpleArcDialog mDialog;
    View view;
    RecyclerView recyclerView;
    /**
     * Reused across loads and cleared before each request, so entries from one date never pile
     * onto the next.
     */
    List<diary> diaries;
    LinearLayout  announcementsMainView, announcementsmsg;
    ScrollView announcementsScroll;
    String studentId;
    /**
     * Empty means no filter: the query then ends in "date=" with no value. The date picker sets it
     * to a day-month-year string, and tapping tvDate resets it.
     */
    String date = "";
    private ImageView ivCalender;
    private TextView tvDate;



    /**
     * Used when the system recreates the fragment; studentId then comes back from the arguments in
     * onCreateView.
     */
    public CircularsFragment() {
    }

    @SuppressLint("ValidFragment")
    public CircularsFragment(String studentId)
    {
        this.studentId = studentId;
        Bundle arguments = new Bundle();
        arguments.putString("studentId", studentId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The id is read from the arguments rather than the field, so a recreated fragment still
        // has it. The fragment must therefore be made through the one-argument constructor, or
        // otherwise be given arguments that hold "studentId".
        studentId = getArguments().getString("studentId");
        view = inflater.inflate(R.layout.activity_diary,container,false);
        tvDate = view.findViewById(R.id.txtDate);
        ivCalender = view.findViewById(R.id.calendar_1);
        recyclerView=view.findViewById(R.id.announcementsRecyclerView);

        // A span count of 1 makes the grid a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1);
        ArcConfiguration arcConfiguration = new ArcConfiguration(getContext());
        arcConfiguration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        arcConfiguration.setText(getResources().getString(R.string.fetchingData));
        // These are color resource ids, passed to the loader as they are.
        arcConfiguration.setColors(new int[]{R.color.colorlogo1,R.color.colorlogo2,R.color.colorlogo3,R.color.colorlogo4});
        arcConfiguration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
        mDialog = new SimpleArcDialog(getContext());
        mDialog.setConfiguration(arcConfiguration);
        announcementsMainView = view.findViewById(R.id.announcementsMainView);
        announcementsmsg = view.findViewById(R.id.announcementsMessage);
        announcementsScroll = view.findViewById(R.id.announcementsScroll);
        recyclerView.setLayoutManager(gridLayoutManager);
        diaries = new ArrayList<>();
        getAnnouncemnets();
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCalenderAssignments(v);
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is cleared only when one is shown, so tapping an empty date label
                // starts no reload.
                if (!tvDate.getText().toString().equalsIgnoreCase("")) {
                    tvDate.setText("");
                    date = "";
                    getAnnouncemnets();
                }
            }
        });
        return view;
    }

    private void getAnnouncemnets(){

        mDialog.show();
        // The old adapter still holds this same list until the reply sets a new adapter.
        diaries.clear();
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();

        String baseUrl = "https://school-portal.example/api/v2/";

        // For studentId 42 and no date, the base URL is followed by
        // "parents/children/42/announcements?date=".
        String url = baseUrl+"parents/children/"+studentId+"/announcements?date="+date;

        HTTPrequest.placeRequest(url, "Get", headers, params, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String Response) {
                // A reply that comes after the user left the screen is dropped.
                if (!isAdded()) return;

                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    Boolean success = jsonObject.getBoolean("success");
                    // A false success flag, or a missing key (JSONException), shows the same
                    // message as a failed request.
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray dataArray = data.getJSONArray("circulars");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            // For a JSON null, getString returns the text "null", and this check
                            // turns it into an empty file type.
                            String fileType = object.getString("file_type");
                            if (fileType.equals(null) || fileType.equals("null")) {
                                fileType = "";
                            }
                            // Each circular fills a diary from teacher_name, title, time,
                            // description, file and the file type, and the subject slot is left
                            // empty.
                            diaries.add(new diary(  object.getString("teacher_name") ,object.getString("title"),object.getString("time"),
                                    object.getString("description"),object.getString("file"),fileType, ""));
                        }
                        System.out.println(diaries + " is the quiz list.");
                        // Only one of the two panels shows: a later load with another date can
                        // switch back.
                        if (diaries.size() > 0) {
                            mDialog.dismiss();
                            announcementsmsg.setVisibility(View.GONE);
                            announcementsScroll.setVisibility(View.VISIBLE);
                            announcementsMainView.setBackgroundColor(getResources().getColor(R.color.colorgray));
                            // A new adapter is built on each load over the same diaries list.
                            diaryAdapter adapter = new diaryAdapter(getActivity(), diaries);
                            recyclerView.setAdapter(adapter);
                        } else {
                            mDialog.dismiss();
                            announcementsScroll.setVisibility(View.GONE);
                            announcementsMainView.setBackgroundColor(getResources().getColor(R.color.white));
                            announcementsmsg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The raw reply is passed in, but the failure handler never reads its
                        // argument.
                        onFaliure(Response);
                    }

                } catch (JSONException e) {
                    System.out.println("JSON ERROR IN QUIZZES.java" + e);
                    onFaliure(e.toString());

                }

            }

            @Override
            public void onFaliure(String fail) {
                // The same guard as in onSuccess, since this handler also touches views and
                // resources.
                if (!isAdded()) return;

                System.out.println("it failed i diary.java");
                mDialog.dismiss();

                announcementsMainView.setBackgroundColor(getResources().getColor(R.color.white));
                announcementsScroll.setVisibility(View.GONE);
                announcementsmsg.setVisibility(View.VISIBLE);

            }
        },getActivity());
    }

    /**
     * Opens a date picker preset to today's date; the chosen day becomes the filter and starts a
     * reload.
     */
    public void ShowCalenderAssignments(View view){

        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based
                month = month +1;
                // Parts are not zero-padded: day 5 in zero-based month 2 gives "5-3-" followed by
                // the year, and tvDate shows the same text.
                date = dayOfMonth + "-" + (month) + "-" + year;
                tvDate.setText(dayOfMonth + "-" + (month) + "-" + year);
                getAnnouncemnets();

            }
        },year,month,day);

        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Closes the loader if a request is still running when the view goes away.
        mDialog.dismiss();
        super.onDestroyView();
    }

}
