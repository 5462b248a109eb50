/*
 * Shows one student's incidents as a list of cards. onCreate wires the views, reads the student id
 * from the launching Intent and calls getIncidentsList once. That method sends a GET request
 * through HTTPrequest with the id as a query parameter, turns each incident object in the response
 * into an incidentListClass, appends it to incidentList and then hands the whole list to an
 * incidentListCardAdapter on the RecyclerView. The loading dialog is shown before the request and
 * dismissed on every success, error and failure path, and the action-bar home button returns to
 * the previous screen.
 */
package com.talvitor.mabdullahkhalil.soop.incidentList;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.simplearcloader.SimpleArcDialog;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows a student's incidents. getIncidentsList fills incidentList from the server and
 * hands it to a card adapter.
 */
public class incidentListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayout incidentsMainView, incidentsmsg;
    SimpleArcDialog mDialog;
    /**
     * Built empty in onCreate and only appended to; the adapter receives this same list object, so
     * its rows come straight from it.
     */
    List<incidentListClass> incidentList;
    String SId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_list);
        incidentsMainView = findViewById(R.id.incidentsMainView);
        incidentsmsg = findViewById(R.id.incidentsMessage);

        recyclerView = findViewById(R.id.incidentListRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDialog = new SimpleArcDialog(this);
        // Read from the "studentID" extra; if the Intent lacks it the value is null, and string
        // concatenation then puts the text null into the request's id parameter.
        SId = getIntent().getStringExtra("studentID");
        incidentList = new ArrayList<>();
        // Called last, after recyclerView and mDialog exist, because the method shows mDialog at
        // once and its callbacks use both.
        getIncidentsList();
    }


    private void getIncidentsList() {

        mDialog.show();
        HashMap<String,String> header= new HashMap<String, String>();
        HashMap<String,String> bodyParam=new HashMap<String, String>();
        HTTPrequest.placeRequest("https://school-portal.example/api/v1/parents/incidents?id="+SId,"Get",header,bodyParam, new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getBoolean throws JSONException if success is missing, which sends control
                    // to the catch below.
                    if(jsonObject.getBoolean("success")){

                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        JSONArray incidentArray=dataObject.getJSONArray("incidents");
                        for(int i=0;i<incidentArray.length();i++) {
                            JSONObject data = incidentArray.getJSONObject(i);
                            // Every key must be present or getString throws, and the catch then
                            // skips the rest of the response; incidents added before that point
                            // stay in incidentList.
                            incidentList.add(new incidentListClass(data.getString("id"), data.getString("title"), data.getString("is_offender"), data.getString("date"), data.getString("time"), data.getString("drugs"), data.getString("injury"), data.getString("property_damage"), data.getString("cost"), data.getString("victim_name"), data.getString("type")));
                        }
                        //checking if the size of the arraylist is greater than zero.
                        if(incidentList.size()>0){

                            //then dismissing the dialog.
                            mDialog.dismiss();
                            //and setting the adapter to the recyclerView.
                            incidentListCardAdapter incidentListCardAdapter=new incidentListCardAdapter(incidentListActivity.this,incidentList);
                            // The adapter is created only here, so a response with no incidents
                            // leaves the RecyclerView without an adapter and no cards appear.
                            recyclerView.setAdapter(incidentListCardAdapter);
                        }else{
                            //if the array list size is  zero then simply dismissing the dialog.
                            mDialog.dismiss();
                        }

                    }else{
                        mDialog.dismiss();
                    }
                } catch (JSONException e) {
                    mDialog.dismiss();
                    System.out.println("JSON ERROR IN payments.ajva"+e);
                }
            };

            @Override
            public void onFaliure(String result) {
                //on failure the dialog will be dismissed.
                System.out.println("it failed i payments.java");
                mDialog.dismiss();
            }
        },incidentListActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The action-bar home arrow acts like the back button, and returning true marks the
            // item as handled.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
