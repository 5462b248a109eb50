/*
 * Lists a student's live resources for a chosen subject and date, ten per page, and loads further
 * pages when the end of the list is reached. onCreate starts getSubjectsList, which fills
 * subjectsList and subjectNames for the subject popup, and requests page one through getresources.
 * Picking a date in ShowCalender or a subject in selectSubject clears resources and fetches page
 * one again with isReloading false, so a new adapter replaces the old one. After each non-empty
 * page, initListener registers a bottom-reached listener that sets isReloading and requests the
 * next page, whose rows are then appended to the existing adapter.
 */
package com.talvitor.mabdullahkhalil.soop.liveResources;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.OnBottomReachedListener;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.Student;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class liveResourcesActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayout resourcesMainView, resourcesmsg, subjectSelector;
    String studentId;
    TextView txtDate, txtSubject;
    SimpleArcDialog mDialog;
    /**
     * The one list shared with every adapter made here; each page's rows are appended to it, and a
     * new date or subject clears it first.
     */
    List<liveResourcesClass> resources;
    ProgressDialog progress;
    /**
     * date and subject_id stay null until the user picks them, and string concatenation then sends
     * the text null for those query parameters.
     */
    String date = null;
    String subject_id = null;
    ArrayList<Student> subjectsList = new ArrayList<>();
    ScrollView resourcesScroll;
    String[] subjectNames = new String[0];
    /**
     * Replaced on every load with isReloading false and kept while it is true; isReloading only
     * turns true inside the listener registered on this adapter, so an appended page always finds
     * one.
     */
    liveResourcesCardAdapter myAdapter = null;

    /**
     * Every fresh load in this class passes pageNum, which stays 1 here; later page numbers are
     * worked out from the item count in initListener.
     */
    int pageNum = 1;
    int previousPage = 0;
    /**
     * When a page arrives, isReloading chooses between appending to myAdapter (true) and building
     * a new adapter (false).
     */
    Boolean isReloading = false, firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_resources);
        recyclerView = findViewById(R.id.resourcesRecyclerView);

        studentId = getIntent().getStringExtra("studentID");


        txtDate = findViewById(R.id.txtDate);
        txtSubject = findViewById(R.id.txtSubjectName);
        subjectSelector = findViewById(R.id.toSelectSubject);
        progress = new ProgressDialog(liveResourcesActivity.this);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(liveResourcesActivity.this, 1);

        //Using an SimpleArcDialog to show a loading screen
        ArcConfiguration arcConfiguration = new ArcConfiguration(liveResourcesActivity.this);
        arcConfiguration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        arcConfiguration.setText(getResources().getString(R.string.fetchingData));
        int[] colors = {R.color.colorlogo1, R.color.colorlogo2, R.color.colorlogo3, R.color.colorlogo4};
        arcConfiguration.setColors(colors);
        arcConfiguration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
        mDialog = new SimpleArcDialog(liveResourcesActivity.this);
        mDialog.setConfiguration(arcConfiguration);
        resourcesMainView = findViewById(R.id.resourcesMainView);
        resourcesmsg = resourcesMainView.findViewById(R.id.resourcesMessage);
        resourcesScroll=findViewById(R.id.resourcesScroll);

        recyclerView.setLayoutManager(gridLayoutManager);
        resources = new ArrayList<>();

        // subjectsList and subjectNames are filled inside the request callback, not during this call.
        getSubjectsList();
        // This check sees only what subjectsList already holds; unless the callback has already
        // run, subject_id is still null when the first fetch below goes out.
        if (subjectsList.size() > 0) {
            subject_id = subjectsList.get(0).getId().toString();
            //By default the first subject is selected and shown.
            txtSubject.setText(subjectsList.get(0).getName());

        }

        //Clearing the arrayList.
        resources.clear();

        //Fetching the first page of resources.
        getresources(pageNum);
    }

    public void ShowCalender(View view) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                // The leading empty string makes the whole expression string concatenation;
                // without it, dayOfMonth + '-' would add the character's code as an int.
                // DatePicker months count from 0, hence month + 1, so day 5 with month index 2
                // gives 5-3 followed by the year, with no zero padding.
                date = "" + dayOfMonth + '-' + (month + 1) + '-' + year;
                txtDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                // A new date starts a fresh list, so the response builds a new adapter instead of
                // appending to the old one.
                isReloading = false;
                //meaning the date was selected so now fetching the resources can be started.
                resources.clear();
                getresources(pageNum);

            }
        }, year, month, day);
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();
    }

    /**
     * Offers the subject names from subjectNames. A chosen title is mapped back to an id by index, since
     * subjectNames[i] and subjectsList.get(i) are filled in the same loop.
     */
    public void selectSubject(View view) {
        PopupMenu popupMenu = new PopupMenu(this, subjectSelector);
        // Menu items get only a title, so the click handler below has to find the subject by
        // comparing titles.
        for (String str : subjectNames) {
            popupMenu.getMenu().add(str);
        }

        Menu subMenu = popupMenu.getMenu();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                isReloading = false;
                txtSubject.setText(item.getTitle().toString());
                // Cleared first, so a title that matches no name leaves subject_id null rather
                // than the previous subject's id.
                subject_id = null;
                // Using subjectsList.size() as the bound works for subjectNames[i] because
                // getSubjectsList rebuilds both to the same length; with duplicate names the first
                // matching index wins.
                for (int i = 0; i < subjectsList.size(); i++) {
                    if (item.getTitle().equals(subjectNames[i])) {
                        subject_id = subjectsList.get(i).getId();
                        break;
                    }
                }

                /*Now the subject_id is loaded and its the time to get the data from the server regarding this subject. So here we have to change
                 * the adapter again because we have selected the new subject.
                 * */

                //Clearing the arrayList.
                resources.clear();
                getresources(pageNum);

                return true;
            }
        });
        popupMenu.show();
    }


    /**
     * Loads the class subjects. subjectsList and subjectNames are rebuilt together, so they always share
     * index order.
     */
    private void getSubjectsList() {

        // This ProgressDialog is separate from mDialog, which getresources uses, so during
        // onCreate both can be on screen at once.
        progress.setMessage("Hold On");
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        HashMap<String, String> header = new HashMap<String, String>();
        HashMap<String, String> bodyParam = new HashMap<String, String>();

        HTTPrequest.placeRequest("https://school-portal.example/api/v1/parents/children/" + studentId + "/class_subjects", "Get", header, bodyParam, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);

                    Boolean success = json.getBoolean("success");
                    if (success) {
                        JSONObject data = json.getJSONObject("data");

                        //Getting the subjects array containing all the subject names.
                        JSONArray subjects = data.getJSONArray("subjects");
                        subjectNames = new String[subjects.length()];
                        //and then setting the subject data to the class Student.
                        subjectsList.clear();
                        for (int i = 0; i < subjects.length(); i++) {
                            JSONObject subject = subjects.getJSONObject(i);
                            // Student serves here only as an id and name pair; getString throws if
                            // either key is missing, which ends the loop in the catch.
                            subjectsList.add(new Student(subject.getString("id"), subject.getString("name")));
                            subjectNames[i] = subject.getString("name");

                        }

                        progress.dismiss();
                    }

                    // A response whose success is false dismisses the dialog and shows a toast but
                    // leaves the previous subjects in place.
                    if (!success) {
                        progress.dismiss();
                        Toast.makeText(liveResourcesActivity.this, "YOU HAD NO SUCCESS", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    System.out.println("you had" + e);
                    progress.dismiss();
                    Toast.makeText(liveResourcesActivity.this, "YOU HAD AN EXCEPTION", Toast.LENGTH_SHORT).show();

                }


                System.out.println(result);
            }

            @Override
            public void onFaliure(String result) {


                System.out.println("failed bro");
                progress.dismiss();
                Toast.makeText(liveResourcesActivity.this, "YOU HAD FAILURE", Toast.LENGTH_SHORT).show();
            }
        }, liveResourcesActivity.this);
    }


    private void getresources(int page) {
        Toast.makeText(this, "" + page, Toast.LENGTH_SHORT).show();
        //Fetching the resources of the selected subject and date.
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();

        HashMap<String, String> header = new HashMap<String, String>();
        HashMap<String, String> bodyParam = new HashMap<String, String>();
        // per_page is fixed at 10, which is why initListener divides the item count by 10 to find
        // the current page.
        HTTPrequest.placeRequest("https://school-portal.example/api/v2/parents/children/" + studentId + "/live_resources?subject_id=" + subject_id + "&date=" + date + "&per_page=10&page_num=" + page, "Get", header, bodyParam, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("resourcesapi", result);
                    JSONObject json = new JSONObject(result);

                    Boolean success = json.getBoolean("success");
                    // The dialog is dismissed as soon as the body parses and its success flag is
                    // read, before any rows are handled; a false success leaves the list and the
                    // views unchanged.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (success) {

                        JSONObject data = json.getJSONObject("data");

                        JSONArray resourcesArray = data.getJSONArray("resources");
                        for (int i = 0; i < resourcesArray.length(); i++) {
                            JSONObject resourcesObject = resourcesArray.getJSONObject(i);

                            // getBoolean and getInt throw if can_open or views_remaining is
                            // missing or of the wrong type; rows parsed before the failing one
                            // stay in resources, but no adapter update follows.
                            resources.add(new liveResourcesClass(resourcesObject.getString("id"), resourcesObject.getString("teacher_name"), resourcesObject.getString("title"), resourcesObject.getString("title2"), resourcesObject.getString("subject_name"), resourcesObject.getString("url"), resourcesObject.getString("uploaded_at"), resourcesObject.getString("content_type"), resourcesObject.getString("start_time"), resourcesObject.getString("status"), resourcesObject.getBoolean("can_open"), resourcesObject.getString("type"), resourcesObject.getInt("views_remaining")));

                        }


                        System.out.println(resources + " is the quiz list.");
                        // With isReloading false, an empty response shows the empty message; with
                        // isReloading true, resources still holds earlier pages, so an empty page
                        // leaves the list visible.
                        if (resources.size() > 0) {
                            resourcesScroll.setVisibility(View.VISIBLE);

                            // Once items exist, the empty message is hidden.
                            resourcesmsg.setVisibility(View.GONE);
                            if (isReloading) {
                                // The start index is the old size: with 10 rows held and 10
                                // received, the size becomes 20 and positions 10 to 19 are
                                // inserted.
                                myAdapter.notifyItemRangeInserted(resources.size() - resourcesArray.length(), resourcesArray.length());//As we have inserted the new data the only change in the adapter is this page's rows, added at the end.
                            } else {
                                myAdapter = new liveResourcesCardAdapter(liveResourcesActivity.this, resources, studentId, liveResourcesActivity.this);
                                recyclerView.setAdapter(myAdapter);
                            }
                            // Runs after every non-empty load, so the listener sits on whichever
                            // adapter is current, including a newly created one.
                            initListener();

                        } else {
                            resourcesScroll.setVisibility(View.GONE);
                            resourcesmsg.setVisibility(View.VISIBLE);

                        }

                    }

                } catch (JSONException e) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    Toast.makeText(liveResourcesActivity.this, "An exception occurred", Toast.LENGTH_LONG).show();
                    System.out.println("JSON ERROR IN resources.ajva" + e);
                }
            }

            @Override
            public void onFaliure(String result) {


                System.out.println("it failed i resources.java");
                Toast.makeText(liveResourcesActivity.this, "Failed to get Resources", Toast.LENGTH_LONG).show();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                resourcesMainView.setBackgroundColor(getResources().getColor(R.color.white));

                // On failure, the scroll view is hidden, so a later success can show it again.
                resourcesScroll.setVisibility(View.GONE);
                resourcesmsg.setVisibility(View.VISIBLE);
            }
        }, liveResourcesActivity.this);
    }

    /*
     * This function goes back from the activity to the previous activity.
     * */
    public void goback(View view) {
        onBackPressed();
    }


    private void initListener() {
        myAdapter.onBottomReached(new OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                // Set before fetching so that the next response appends to myAdapter instead of
                // replacing it.
                isReloading = true;
                // Integer division gives the number of full pages shown: 20 items give 2, and
                // because 20 % 10 is 0, page 3 is requested; 15 items give 1 with a remainder, so
                // nothing is fetched because the last page was short.
                int currentPage = recyclerView.getAdapter().getItemCount() / 10;
                //a full last page means there may be another one to load.
                if (recyclerView.getAdapter().getItemCount() % 10 == 0) {
                    currentPage++;
                    getresources(currentPage);
                }
            }
        });
    }
}
