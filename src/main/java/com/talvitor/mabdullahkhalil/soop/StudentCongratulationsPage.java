/*
 * Shows a student's score after finishing an exercise. onCreate reads the course, class, exercise,
 * question list and student from intent extras, counts the questions flagged correct and turns
 * that count into a percentage. A score of 79 or below sends the user straight to Results.
 * Otherwise the page shows the session student's name, score and picture, with a leaderboard
 * button and a share button. Sharing draws the layout into a bitmap, writes it as a JPEG to
 * external storage, and then offers the bitmap through a send chooser limited to one app package.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talvitor.mabdullahkhalil.soop.students.student;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class StudentCongratulationsPage extends AppCompatActivity {
    /**
     * Comes from the shared session holder, and only its name and picture are read here; the
     * student taken from the intent is the one forwarded to Results.
     */
    student sessionStudent;
    TextView percent;
    TextView name;
    ArrayList<Question> allQuestionsOfOneExercise;
    ImageView profilepic;
    ImageView leaderBoard;
    ImageView share;

    Subject currcourse;
    classAndSubject currClass;
    Exercise exercise;
    Student student;

    int correctAns;
    /**
     * Filled by calculateCorrectAns; it starts at zero and is never reset, so a second call would
     * add the count again.
     */
    private int noOfCorrectAns;
    /**
     * Score as a percentage of the question count, used for both the leaderboard threshold and the
     * displayed text.
     */
    double percentage;

    View layoutToSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_congratulations_page);
        Intent intent = getIntent();
        currcourse = (Subject) intent.getSerializableExtra("selectedCourse");
        currClass = (classAndSubject) intent.getSerializableExtra("selectedClass");
        exercise = (Exercise) intent.getSerializableExtra("selectedExercise");
        // Must be present, since calculateCorrectAns and the percentage step call size() on it,
        // and an absent extra gives null.
        allQuestionsOfOneExercise = (ArrayList<Question>) intent.getSerializableExtra("questions");
        student = (Student) intent.getSerializableExtra("sessionStudent");
        sessionStudent = SharedPreferencesManager.currentStudent;
        calculateCorrectAns();
        // The float cast avoids integer division: 7 correct of 9 gives 77.78, which is at or below
        // 79 and goes to Results, while 8 of 10 gives 80.0 and stays here. An empty list gives
        // 0f/0, which is NaN, and NaN fails the test.
        percentage = ((float) noOfCorrectAns / allQuestionsOfOneExercise.size()) * 100;

        if (percentage <= 79) {
            // finish() does not return from onCreate, so the lines below still bind the views and
            // start the animation.
            toLeaderBoard();
        }
        getView();

        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounce.setDuration(300);
        bounce.reset();
        ImageView medalImage = findViewById(R.id.MedalImage);
        // Clearing first drops any animation already on the medal, so the bounce starts from its
        // beginning.
        medalImage.clearAnimation();
        medalImage.startAnimation(bounce);

    }

    /**
     * Binds the result views, fills them from sessionStudent and percentage, and attaches both
     * button handlers, so percentage must already be computed.
     */
    private void getView() {
        name = findViewById(R.id.studentName);
        percent = findViewById(R.id.studentPercentage);
        profilepic = findViewById(R.id.profilePicture);
        leaderBoard = findViewById(R.id.leaderboard);
        share = findViewById(R.id.share);
        layoutToSave = findViewById(R.id.layoutToSave);
        name.setText(sessionStudent.getName());
        // Two decimals, so 77.777… is shown as "77.78 %".
        percent.setText(String.format("%.2f", percentage) + " %");
        // A non-empty picture value is loaded with Glide; otherwise the view is set to GONE and
        // takes no layout space.
        if (!sessionStudent.getProfile_picture().equalsIgnoreCase("")) {
            Glide.with(StudentCongratulationsPage.this).load(sessionStudent.getProfile_picture()).into(profilepic);
        } else {
            profilepic.setVisibility(View.GONE);
        }
        leaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLeaderBoard();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache supplies a Bitmap of the layout as it is drawn on screen.
                layoutToSave.setDrawingCacheEnabled(true); //Enable to get cache
                Bitmap bm = layoutToSave.getDrawingCache(); // get bitmap from cache
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/tempImages/");
                myDir.mkdirs();
                // The file name is fixed, so each share replaces the previous image in the same
                // directory.
                String fname = "Image- Score " + ".jpg";
                File file = new File(myDir, fname);
                if (file.exists()) file.delete();
                Log.i("LOAD", root + "/tempImages/" + fname);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 90. The bitmap reaches the share step only if writing the
                    // file threw nothing; any exception is printed and sharing is skipped.
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    shareOnFacebook(bm);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Builds a send intent from a URI parsed from the same fixed path the share button writes,
     * with a text extra and a JPEG type, and opens a chooser titled "send".
     */
    private void createShareIntent(File file) {
        Uri uri;
        String path = Environment.getExternalStorageDirectory().toString() + "/tempImages/" + "Image- Score " + ".jpg";
        uri = Uri.parse(path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey ! Check this out");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Forwards the extras this activity received to Results, adds the attempted and quizComplete
     * flags set to true, then finishes so that Back does not return here.
     */
    public void toLeaderBoard() {
        Intent intent = new Intent(getApplicationContext(), Results.class);
        intent.putExtra("attempted", true);
        intent.putExtra("selectedCourse", currcourse);
        intent.putExtra("selectedClass", currClass);
        intent.putExtra("selectedExercise", exercise);
        intent.putExtra("questions", allQuestionsOfOneExercise);
        intent.putExtra("sessionStudent", student);
        intent.putExtra("quizComplete", true);
        startActivity(intent);
        finish();
    }

    /**
     * Counts the questions whose is_correct flag is true; onCreate calls it before computing
     * percentage.
     */
    public void calculateCorrectAns() {
        for (int i = 0; i < allQuestionsOfOneExercise.size(); i++) {
            Question q = allQuestionsOfOneExercise.get(i);
            if (q.getIs_correct()) {
                noOfCorrectAns++;
            }
        }
    }

    private void shareOnFacebook(Bitmap bitMap) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("image/*");
            // setAction replaces the ACTION_VIEW given to the constructor, so the intent is a
            // send.
            intent.setAction(Intent.ACTION_SEND);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Inserts the bitmap into the device's image MediaStore and passes the returned
            // content URI string as the stream.
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                            bitMap, "Hey, Check this out !", null)));

            // Limits the intent to that one app package.
            intent.setPackage("com.facebook.katana");

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share images..."));

        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException becomes a long toast; other exceptions are not caught
            // here.
            Toast.makeText(this, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
        }
    }
}
