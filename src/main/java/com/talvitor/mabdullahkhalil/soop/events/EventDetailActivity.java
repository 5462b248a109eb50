/*
 * Shows one event for one student and lets the student upload files as a response. onCreate reads
 * the "eventid" and "sid" extras, shows a progress dialog and requests the event through
 * ApiCalls.funGetEventDetail. The success callback parses the JSON, fills the texts and decides
 * whether the submitted chip, the winner block and the submit button are shown. The submit button
 * opens FilePickerActivity with request code 1. onActivityResult converts the returned URIs into
 * paths in selectedFiles and calls uploadFiles, which sends them with the same event and student
 * ids. The same mDialog covers both network calls.
 */
package com.talvitor.mabdullahkhalil.soop.events;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.chip.Chip;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends AppCompatActivity {

    TextView tvTitle, tvDesc,tvStudentName, tvRollNo,tvFatherName;
    Chip tvSubmission,tvDate;
    CardView eventDetailLayout;
    LinearLayout winnerLayout;

    Button btnSubmit;

    String eventID,eventTitle,eventDate,eventDesc,studentName,fatherName,rollNo,sID;
    /**
     * Filled from "can_solve" in the event JSON; it controls whether the submit button is shown.
     */
    Boolean canSolve;

    Bundle extras;

    JSONArray submissionArray;

    ProgressDialog mDialog;

    JSONObject objEvent;

    /**
     * File paths gathered in onActivityResult and sent by uploadFiles.
     */
    ArrayList<String> selectedFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        tvTitle = findViewById(R.id.tvEventTitle);
        tvDesc = findViewById(R.id.tvEventDesc);
        tvDate = findViewById(R.id.tvEventDate);
        tvStudentName = findViewById(R.id.tvStudentName);
        tvFatherName = findViewById(R.id.tvFatherName);
        tvRollNo = findViewById(R.id.tvRollNo);
        eventDetailLayout = findViewById(R.id.eventDetailLayout);
        winnerLayout = findViewById(R.id.winnerLayout);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvSubmission = findViewById(R.id.tvEventSubmission);

        extras=getIntent().getExtras();

        mDialog = new ProgressDialog(EventDetailActivity.this);
        // Closed by whichever detail callback runs, success or failure.
        mDialog.show();

        // Without extras, both ids stay null and are passed to the request as null.
        if(extras != null){
            eventID = extras.getString("eventid");
            sID = extras.getString("sid");
        }

        ApiCalls.funGetEventDetail(eventID,sID,new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.i("responseevents2",response);
                try {
                    // A missing key or a wrong type throws JSONException, which skips the
                    // remaining assignments and view updates. The dialog is still dismissed after
                    // the catch.
                    objEvent = new JSONObject(response);
                    eventTitle = objEvent.getString("title");
                    eventDesc = objEvent.getString("description");
                    eventDate = objEvent.getString("date");

                    studentName = objEvent.getString("winner");
                    fatherName = objEvent.getString("winner_father");
                    rollNo = objEvent.getString("winner_roll_number");
                    canSolve = objEvent.getBoolean("can_solve");

                    submissionArray = objEvent.getJSONArray("submission");

                    tvTitle.setText(eventTitle);
                    tvDesc.setText(eventDesc);
                    tvDate.setText(eventDate);
                    tvStudentName.setText("Student Name: "+studentName);
                    tvFatherName.setText("Father Name:  "+fatherName);
                    tvRollNo.setText("Roll No:      "+rollNo);

                    // A non-empty "submission" array means a response already exists, so the chip
                    // is shown.
                    if(submissionArray.length() >0) {
                        tvSubmission.setText("Response Submitted");
                        tvSubmission.setVisibility(View.VISIBLE);
                    }
                    else{
                        tvSubmission.setVisibility(View.GONE);
                    }

                    // The exact string "N/A" (case-sensitive) in "winner" hides the winner block;
                    // any other value shows it.
                    if(studentName.equals("N/A")) {
                        winnerLayout.setVisibility(View.GONE);
                    }
                    else {
                        winnerLayout.setVisibility(View.VISIBLE);
                    }

                    // The server's "can_solve" flag alone decides whether the upload button is
                    // offered.
                    if(canSolve) {
                        btnSubmit.setVisibility(View.VISIBLE);
                    }
                    else {
                        btnSubmit.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDialog.dismiss();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EventDetailActivity.this,"Unable to load event",Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventDetailActivity.this, FilePickerActivity.class);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent,1);
            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Event Details");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            // The picked items are read from the result intent under the "MEDIA_FILES" key.
            ArrayList<MediaFile> files = data.getParcelableArrayListExtra("MEDIA_FILES");
            if(files.size()>0)
                Log.i("fileee",files.get(0).getUri()+"");
            for(int i = 0;i < files.size();i++){
                // Each URI is converted to a file path by CommonUtils and appended. For example,
                // picking 3 files adds 3 entries.
                selectedFiles.add(CommonUtils.getRealPathFromURI(files.get(i).getUri(),this));
            }

            // Uploads only when at least one path has been collected.
            if(selectedFiles.size()>0)
                uploadFiles();
        }
    }
    public void uploadFiles(){
        // This title stays on the shared dialog for any later showing.
        mDialog.setTitle("Please wait files are being uploading...");
        mDialog.show();

        ApiCalls.funEventSubmission(eventID,sID,selectedFiles,new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The dialog closes on success and on failure alike, so the screen is not left
                // blocked.
                mDialog.dismiss();
                Toast.makeText(EventDetailActivity.this,"Files Uploaded",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(EventDetailActivity.this,"Unable to Upload files",Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });
    }
}
