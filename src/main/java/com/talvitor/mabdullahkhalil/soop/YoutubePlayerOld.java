/*
 * Plays one lecture video in an embedded YouTube player and shows the notes that the signed-in
 * student has saved for that lecture, fetched from and posted to a lecture-notes endpoint.
 * onCreate reads the video id, class name and lecture id from the intent extras. It then wires up
 * the player, full-screen switching and the note-panel buttons, and finally calls LoadingAdapter
 * to fetch the existing notes. The submit handler and LoadingAdapter parse the same response
 * shape, a success flag plus a data.notes array, and both rebuild notesList and the adapter from
 * it. The isUp flag is shared by onSlideViewButtonClick and the back button; both use notesList's
 * size to choose between the note list and the empty-state view.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubePlayerOld extends AppCompatActivity {
    YouTubePlayerView youTubePlayerView;
    Bundle extras;
    RecyclerView MyRecyclerView;
    Button newNotesBackBtn, SubmitBtn;
    TextInputEditText actualNoteEditText;
    ImageView myButton;
    View myView;
    RelativeLayout rl_Notes;
    LinearLayout ivNoNotes, videoLayout;
    String className, LecID, streamingUrl;
    /**
     * True while the new-note panel (myView) is shown. onCreate starts it at false, and each
     * toggle click flips it.
     */
    boolean isUp;
    // lecture notes loaded from the server
    ArrayList<LectureNotesModel> notesList;
    /**
     * Replaced by a new adapter on every successful load or save rather than updated in place.
     */
    LectureNoteOldAdapter adapter;
    //Loading Progress
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player_old);
        youTubePlayerView = findViewById(R.id.youtube_player_view_old);
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with "url", "ClassName" and "LecID" set.
        extras = getIntent().getExtras();
        streamingUrl = extras.getString("url");
        className = extras.getString("ClassName");
        LecID = extras.getString("LecID");
        Log.i("streamingurl", "testing" + streamingUrl);
        progress = new ProgressDialog(this);
        MyRecyclerView = new RecyclerView(this);
        MyRecyclerView.setMotionEventSplittingEnabled(false);
        MyRecyclerView = findViewById(R.id.RecyleView_of_notes);
        ivNoNotes = findViewById(R.id.ivNoNotes);
        myView = findViewById(R.id.my_view);
        myButton = findViewById(R.id.ImageNotes);
        rl_Notes = findViewById(R.id.relative_layout_notes);
        videoLayout = findViewById(R.id.Linear_layout_video);
        newNotesBackBtn = findViewById(R.id.back_from_newNote);
        SubmitBtn = findViewById(R.id.new_note_submit_btn);
        actualNoteEditText = findViewById(R.id.actual_note_Edit);
        // Starting state: the new-note panel and the list are hidden, and the empty-state view is
        // shown until a load returns at least one note.
        myView.setVisibility(View.GONE);
        MyRecyclerView.setVisibility(View.GONE);
        ivNoNotes.setVisibility(View.VISIBLE);
        isUp = false;

        // Keeps the display awake for as long as this window is showing, so playback is not cut
        // off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Ties the player view to this activity's lifecycle, so it follows the activity's pause
        // and destroy events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // The video can only be loaded once the player reports ready. streamingUrl is
                // passed as the video id, and playback starts at 0 seconds.
                youTubePlayer.loadVideo(streamingUrl, 0);
            }
        });


        getSupportActionBar().hide();
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {

                // getCurrentFocus() returns null when no view holds focus. The resulting exception
                // is swallowed here, so a missing keyboard never stops the full-screen switch.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }


                // Full screen hides the notes area, sets the window flag and forces landscape. The
                // exit handler reverses each of these steps and forces portrait.
                rl_Notes.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                youTubePlayerView.enterFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                rl_Notes.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                youTubePlayerView.exitFullScreen();
            }
        });
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSlideViewButtonClick(view);
            }
        });
        newNotesBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when the panel is open does this hide the keyboard, close the panel and
                // pick the list or the empty view. isUp is flipped on every click.
                if (isUp) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                    myView.setVisibility(View.GONE);
                    if (notesList != null && notesList.size() > 0) {
                        MyRecyclerView.setVisibility(View.VISIBLE);
                        ivNoNotes.setVisibility(View.GONE);
                    } else {
                        MyRecyclerView.setVisibility(View.GONE);
                        ivNoNotes.setVisibility(View.VISIBLE);
                    }

                }
                isUp = !isUp;
            }
        });
        SubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = actualNoteEditText.getText().toString();
                // An empty note does nothing: no progress dialog is shown and no request is sent.
                if (text == null | text.isEmpty()) {

                } else {
                    System.out.println("Text is: " + text);
                    progress.setMessage("Please wait");
                    progress.setCanceledOnTouchOutside(false);
                    progress.show();

                    final java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                    final java.util.HashMap<String, String> params = new java.util.HashMap<>();
                    // The stamp is the device clock's hour and minute in 24-hour form, e.g.
                    // "14:05" at 2:05 PM. It is not the position in the video.
                    String timeStamp = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    System.out.println("Created_by: " + timeStamp);
                    if (!timeStamp.isEmpty()) {
                        // Uri.encode keeps spaces and '&' in the note from breaking the query
                        // string; for example, "a & b" becomes "a%20%26%20b". The lecture id and
                        // the stored student id are appended unencoded.
                        String url = "https://lessons.example/api/v3/students/lecture_notes?rid=" + LecID + "&sid=" + SharedPreferencesManager.getSomeStringValue(YoutubePlayerOld.this, "STUDENT_ID") + "&note=" + Uri.encode(text) + "&time_stamp=" + timeStamp;

                        System.out.println("URL : " + url);

                        // All data travels in the query string, so the headers and params maps are
                        // sent empty. The reply is expected to carry the full updated notes list.
                        HTTPrequest.placeRequest(url, "Post", headers, params, new HTTPrequest.VolleyCallback() {

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject response = new JSONObject(result);
                                    Boolean success = response.getBoolean("success");
                                    if (success) {
                                        System.out.println("Success Recieved");
                                        Toast.makeText(YoutubePlayerOld.this, "Saved", Toast.LENGTH_SHORT).show();
                                        //Set Text Empty
                                        actualNoteEditText.setText("");
                                        JSONObject data = response.getJSONObject("data");
                                        JSONArray notes = data.getJSONArray("notes");

                                        // The server's array is treated as the complete list, so
                                        // notesList is replaced rather than appended to.
                                        notesList = new ArrayList<LectureNotesModel>();
                                        if (notes.length() > 0) {
                                            for (int i = 0; i < notes.length(); i++) {
                                                JSONObject notesObject = notes.getJSONObject(i);
                                                // Each note needs "id" as an int plus "note",
                                                // "time_stamp" and "created_at". A missing key
                                                // throws JSONException, which abandons the whole
                                                // list and reaches the catch below.
                                                LectureNotesModel lecObj = new LectureNotesModel(notesObject.getInt("id"), notesObject.getString("note"), notesObject.getString("time_stamp"), notesObject.getString("created_at"));
                                                notesList.add(lecObj);
                                            }
                                            try {
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                            } catch (Exception e) {
                                            }

                                            // After a save that returns notes, the input panel is
                                            // closed and the refreshed list is shown in its place.
                                            myView.setVisibility(View.GONE);

                                            MyRecyclerView.setVisibility(View.VISIBLE);
                                            ivNoNotes.setVisibility(View.GONE);

                                            adapter = new LectureNoteOldAdapter(YoutubePlayerOld.this, notesList, LecID);
                                            //create a  adapter and set it to recycler
                                            MyRecyclerView.setAdapter(adapter);
                                            //now set the layout of the recycler view
                                            MyRecyclerView.setLayoutManager(new LinearLayoutManager(YoutubePlayerOld.this));
                                            progress.dismiss();
                                        } else {
                                            // An empty notes array hides the list and shows the
                                            // empty-state view instead.
                                            progress.dismiss();
                                            MyRecyclerView.setVisibility(View.GONE);
                                            ivNoNotes.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Because success is unboxed to a plain boolean, exactly one
                                    // of the two if blocks runs.
                                    if (!success) {
                                        System.out.println("Not Success");
                                        progress.dismiss();
                                        Toast.makeText(YoutubePlayerOld.this, "Failed", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // Covers a body that is not JSON, a missing "success", "data"
                                    // or "notes" field, or a malformed note entry.
                                    e.printStackTrace();
                                    progress.dismiss();
                                    Toast.makeText(YoutubePlayerOld.this, "Exception Occurred", Toast.LENGTH_LONG).show();

                                }
                            }

                            @Override
                            public void onFaliure(String result) {
                                // Network failures also dismiss the dialog; otherwise it would
                                // stay up, since touching outside it does not cancel it.
                                progress.dismiss();
                                Toast.makeText(YoutubePlayerOld.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }

                        }, YoutubePlayerOld.this);
                    }
                }
            }
        });

        // The first load runs only after every listener is attached, so its result lands in fully
        // wired views.
        LoadingAdapter(LecID);
    }

    //Notes
    public void LoadingAdapter(String Rid) {
        // Fetches every note for lecture Rid and the current student, using the same endpoint as
        // the submit handler but without note or time_stamp. The adapter is built with the LecID
        // field rather than Rid; onCreate passes LecID, so the two match.
        progress.setMessage("Please wait");
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        final java.util.HashMap<String, String> headers = new java.util.HashMap<>();
        final java.util.HashMap<String, String> params = new java.util.HashMap<>();

        String url = "https://lessons.example/api/v3/students/lecture_notes?rid=" + Rid + "&sid=" + SharedPreferencesManager.getSomeStringValue(YoutubePlayerOld.this, "STUDENT_ID");
        System.out.println("URL : " + url);

        HTTPrequest.placeRequest(url, "Get", headers, params, new HTTPrequest.VolleyCallback() {

            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject response = new JSONObject(result);
                    Boolean success = response.getBoolean("success");
                    if (success) {

                        System.out.println("Success");
                        JSONObject data = response.getJSONObject("data");
                        JSONArray notes = data.getJSONArray("notes");
                        notesList = new ArrayList<LectureNotesModel>();
                        // One or more notes fill notesList and show the list. Zero notes leave
                        // notesList empty, which also counts as empty for the toggle checks.
                        if (notes.length() > 0) {
                            for (int i = 0; i < notes.length(); i++) {
                                JSONObject notesObject = notes.getJSONObject(i);
                                LectureNotesModel lecObj = new LectureNotesModel(notesObject.getInt("id"), notesObject.getString("note"), notesObject.getString("time_stamp"), notesObject.getString("created_at"));
                                notesList.add(lecObj);
                            }
                            MyRecyclerView.setVisibility(View.VISIBLE);
                            ivNoNotes.setVisibility(View.GONE);
                            //create a custom adapter and set it to recycler
                            adapter = new LectureNoteOldAdapter(YoutubePlayerOld.this, notesList, LecID);
                            MyRecyclerView.setAdapter(adapter);
                            //now set the layout of the recycler view
                            MyRecyclerView.setLayoutManager(new LinearLayoutManager(YoutubePlayerOld.this));
                            progress.dismiss();
                        } else {
                            progress.dismiss();
                            MyRecyclerView.setVisibility(View.GONE);
                            ivNoNotes.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!success) {
                        System.out.println("Not Success");
                        progress.dismiss();
                        // A false success flag shows a long "Failed" toast here, whereas the
                        // submit handler shows a short one.
                        Toast.makeText(YoutubePlayerOld.this, "Failed", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                    Toast.makeText(YoutubePlayerOld.this, "Exception Occurred", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFaliure(String result) {
                // Any request failure dismisses the blocking dialog and shows "Connection Error".
                progress.dismiss();
                Toast.makeText(YoutubePlayerOld.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        }, YoutubePlayerOld.this);
    }

    /**
     * Opening only shows myView and leaves the list as it is. Closing hides the keyboard and the
     * panel, then shows the list only if notesList is non-null and non-empty; notesList stays null
     * until the first successful load.
     */
    public void onSlideViewButtonClick(View view) {
        if (isUp) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            myView.setVisibility(View.GONE);
            if (notesList != null && notesList.size() > 0) {
                MyRecyclerView.setVisibility(View.VISIBLE);
                ivNoNotes.setVisibility(View.GONE);
            } else {
                MyRecyclerView.setVisibility(View.GONE);
                ivNoNotes.setVisibility(View.VISIBLE);
            }

        } else {
            myView.setVisibility(View.VISIBLE);
        }
        isUp = !isUp;
    }
}
