/*
 * Lists a student's online assignments and uploads image answers for one of them. getAssignments
 * fetches data.assignments, builds an OnlineAssignment for each entry with its file type and
 * submission URLs, and installs a new adapter that reports clicks back to this activity. A click
 * stores the assignment id and starts the file picker. onActivityResult turns the picked files
 * into multipart parts and sends them with that id, and a successful upload calls getAssignments
 * again so the list shows the new submission.
 */
package com.talvitor.mabdullahkhalil.soop.onlineassignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.HTTPrequest;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.Utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the "studentID" student's assignments in OnlineAssignmentCardAdapter. Upload opens the
 * file picker and sends the picked images for that assignment; the list is then fetched again.
 */
public class OnlineAssignmentActivity extends AppCompatActivity implements OnlineAssignmentCardAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private String sID;
    /**
     * Shared by onItemClick and onActivityResult. It holds the id of the last clicked assignment
     * while the picker is open, so the upload goes to that assignment.
     */
    private int uploadAssignmentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_assignments);
        recyclerView = findViewById(R.id.assignmentsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sID = getIntent().getStringExtra("studentID");
        getAssignments();
    }

    private void getAssignments() {
        String url = "https://parentportal.example/api/v1/students/online_assignments?sid=" + sID;
        HTTPrequest.placeRequest(url, "Get", new HashMap<String, String>(), new HashMap<String, String>(), new HTTPrequest.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray array = new JSONObject(result).getJSONObject("data").getJSONArray("assignments");
                    List<OnlineAssignment> assignments = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // Every key is read with a strict getter. If one entry lacks any of them,
                        // the exception drops the whole response and the previous adapter stays.
                        OnlineAssignment assignment = new OnlineAssignment(o.getInt("id"), o.getString("subject"), o.getString("name"),
                                o.getString("marks"), o.getString("obtained_marks"), o.getString("start_time"), o.getString("end_time"),
                                o.getBoolean("attempted"), o.getString("status"), o.getBoolean("can_solve"), o.getString("url"));
                        assignment.setFile_type(o.getString("file_type"));
                        // Submissions are a plain array of URL strings. For example,
                        // ["a.jpg","b.jpg"] gives a two-item list, and an empty array gives an
                        // empty list.
                        ArrayList<String> submissions = new ArrayList<>();
                        JSONArray urls = o.getJSONArray("submissions");
                        for (int j = 0; j < urls.length(); j++) {
                            submissions.add(urls.getString(j));
                        }
                        assignment.setSubmissionUrls(submissions);
                        assignments.add(assignment);
                    }
                    // The activity is passed twice: once as the context, and once as the
                    // OnItemClickListener whose onItemClick starts an upload.
                    recyclerView.setAdapter(new OnlineAssignmentCardAdapter(OnlineAssignmentActivity.this, assignments, OnlineAssignmentActivity.this));
                } catch (JSONException e) {
                    System.out.println("JSON ERROR IN OnlineAssignmentActivity.java" + e);
                }
            }

            @Override
            public void onFaliure(String result) {
                Toast.makeText(OnlineAssignmentActivity.this, "Unable to load assignments", Toast.LENGTH_SHORT).show();
            }
        }, this);
    }

    @Override
    public void onItemClick(int position, int id) {
        uploadAssignmentID = id;
        // Request code 1 is the code onActivityResult checks for.
        startActivityForResult(new Intent(this, FilePickerActivity.class), 1);
    }

    @Override
    public void onLongItemClick(View view, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, and a cancelled pick, are ignored.
        if (requestCode != 1 || resultCode != RESULT_OK) return;
        // The picker returns its selection under "MEDIA_FILES". A null or empty list sends
        // nothing.
        ArrayList<MediaFile> files = data.getParcelableArrayListExtra("MEDIA_FILES");
        if (files == null || files.isEmpty()) return;
        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        for (int i = 0; i < files.size(); i++) {
            // The picker hands back URIs. The path from CommonUtils.getRealPathFromURI is wrapped
            // in a File to build the request body.
            File file = new File(CommonUtils.getRealPathFromURI(files.get(i).getUri(), this));
            parts[i] = MultipartBody.Part.createFormData("images[" + i + "]", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        // The int id is turned into a string by concatenation, so 42 becomes "42".
        ApiCalls.uploadAssignmentImages(uploadAssignmentID + "", sID, parts, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(OnlineAssignmentActivity.this, "Files Uploaded", Toast.LENGTH_SHORT).show();
                // Fetching again replaces the adapter, so the card shows the server's updated
                // submission list.
                getAssignments();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(OnlineAssignmentActivity.this, "Unable to Upload files", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
