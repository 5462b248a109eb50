/*
 * Shows one subject's report screen. onCreate parses the subject summary JSON from the intent
 * extra "json", takes its id and name for the title, reads the stored student id, and then calls
 * getgraphs to request that subject's graph data. Only when the request succeeds does the
 * ViewPager get a PagerAdapter built from the fetched data, so the three tabs added in onCreate
 * have no pages until then. On failure a short Snackbar is shown.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;

public class OneSubjectGraph extends AppCompatActivity {

    JsonObject subjectSummary = null;
    String subject_id;
    RecyclerView recyclerView;
    LinearLayout linearLayout;
    String sID;
    JsonObject subject = null;
    private ProgressDialog mDialog, progress;


    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_subject_graph);
        String json = getIntent().getStringExtra("json");
        JsonParser parser = new JsonParser();
        subjectSummary = parser.parse(json).getAsJsonObject();
        subject_id = subjectSummary.get("id").getAsString();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = subjectSummary.get("subject_name").getAsString()+" ";
        title+=getResources().getString(R.string.report);
        getSupportActionBar().setTitle(title);
        mDialog = new ProgressDialog(this);
        progress = new ProgressDialog(this);
        // getgraphs sends sID with the request, so it has to be read before that call.
        sID = SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID");
        if (subjectSummary != null){
            getgraphs();
        }

        // The success callback in getgraphs reads tabLayout and its tab count (three here), so it
        // relies on these lines having run first.
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.graph));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.offlineMarks));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.onlineMarks));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    }

    public void getgraphs(){

        ApiCalls.funGetOneSubjectsGraph(sID,subject_id,new ResponseListener(){
            @Override
            public void onSuccess(String response) {
                // The fetched data is read from the static ApiCalls.oneSubjectGraph field, not
                // parsed from the response string.
                subject = ApiCalls.oneSubjectGraph;
                mDialog.dismiss();

                ViewPager viewPager = findViewById(R.id.pager);
                // The page count comes from the tabs, so adding or removing a tab in onCreate
                // changes the number of pages the adapter builds.
                final PagerAdapter adapter = new PagerAdapter (getSupportFragmentManager(), tabLayout.getTabCount(),subject,getApplicationContext(),subjectSummary.get("subject_name").getAsString());
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.setupWithViewPager(viewPager);

                // A limit of 3 keeps every page of the three alive, so switching tabs does not
                // rebuild them.
                viewPager.setOffscreenPageLimit(3);
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
            @Override
            public void onFailure(String message) {
                // The failure message is ignored and the fixed text "Failure" is shown.
                Snackbar.make(findViewById(android.R.id.content), "Failure", Snackbar.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the Up arrow turned on in onCreate, and it behaves like Back.
            case android.R.id.home:
                // app icon in action bar clicked; go home
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
