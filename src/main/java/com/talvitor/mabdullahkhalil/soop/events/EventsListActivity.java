/*
 * Shows the events of the student whose id arrives as "sid". onCreate sets up the RecyclerView and
 * reads the id. Each onResume requests the events JSON, copies data.events into a list and
 * installs a new EventsCardAdapter. A parse error is only printed and leaves the previous adapter
 * in place. A failed request shows a toast.
 */
package com.talvitor.mabdullahkhalil.soop.events;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the events of the "sid" student's class; a card opens EventDetailActivity. The list is
 * fetched again on each resume, so a submission made in the detail screen shows on return.
 */
public class EventsListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Read once in onCreate. It is used in every request URL and passed to each card, so the
     * detail screen works for the same student.
     */
    private String sID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        recyclerView = findViewById(R.id.eventsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sID = getIntent().getStringExtra("sid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String url = "https://parentportal.example/api/v1/events?sid=" + sID;
        HTTPrequest.placeRequest(url, "Get", new HashMap<String, String>(), new HashMap<String, String>(), new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expects the shape {"data":{"events":[...]}}. A missing key or a non-object
                    // entry throws, and this pass changes nothing on screen.
                    JSONArray array = new JSONObject(result).getJSONObject("data").getJSONArray("events");
                    List<JSONObject> events = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        events.add(array.getJSONObject(i));
                    }
                    // A new adapter for each response replaces the old one, so the list matches
                    // the latest fetch and never adds to an earlier one.
                    recyclerView.setAdapter(new EventsCardAdapter(EventsListActivity.this, events, sID));
                } catch (JSONException e) {
                    System.out.println("JSON ERROR IN EventsListActivity.java" + e);
                }
            }

            @Override
            public void onFaliure(String result) {
                Toast.makeText(EventsListActivity.this, "Unable to load events", Toast.LENGTH_SHORT).show();
            }
        }, this);
    }
}
