/*
 * Each action calls ApiCalls for the student id given at construction and reports back through
 * toasts. pickPicture launches the content picker registered in the constructor. Its result goes
 * to uploadPicture, which reads the whole file into memory, sends it as a multipart form with the
 * student id, and stores the returned URL. changePassword shows a two-field dialog and sends both
 * fields when confirmed. share fetches the share image string and offers it through the system
 * chooser.
 */
package com.talvitor.mabdullahkhalil.soop.student_profile;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The profile's own actions for the open student: a new profile picture (kept as "image" with the
 * student's id, which that student's home card shows), a new password, and sharing the student's
 * share image.
 */
class ProfileActions {
    private final AppCompatActivity activity;
    private final String studentId;
    private final ActivityResultLauncher<String> picker;

    /** Made in the activity's onCreate, as the picker must be registered before it starts. */
    ProfileActions(AppCompatActivity activity, String studentId) {
        this.activity = activity;
        this.studentId = studentId;
        picker = activity.registerForActivityResult(new ActivityResultContracts.GetContent(), this::uploadPicture);
    }

    void pickPicture() {
        picker.launch("image/*");
    }

    private void uploadPicture(Uri uri) {
        // A null Uri means the picker was dismissed, so nothing is read or sent.
        if (uri == null) return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns 0 or -1, so the whole image is
            // in memory before the upload starts.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        } catch (IOException e) {
            // A failure to open or read the Uri ends here with the not-changed toast, and no
            // request is made.
            toast(R.string.profilePictureNotChanged);
            return;
        }
        // The form has two parts, sid and image. The file is always named profile.jpg whatever its
        // real format.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sid", studentId)
                .addFormDataPart("image", "profile.jpg", RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray()))
                .build();
        ApiCalls.uploadStudentProfilePicture(body, new ResponseListener() {
            @Override
            public void onSuccess(String url) {
                // Stored under "image" plus the id, so student 42 uses the key "image42" and each
                // student keeps a separate picture URL.
                SharedPreferencesManager.setSomeStringValue(activity, "image" + studentId, url);
                toast(R.string.profilePictureChanged);
            }

            @Override
            public void onFailure(String message) {
                toast(R.string.profilePictureNotChanged);
            }
        });
    }

    void changePassword() {
        // Inflated with a null parent because the dialog supplies the container.
        View form = LayoutInflater.from(activity).inflate(R.layout.dialog_change_password, null);
        EditText current = form.findViewById(R.id.etCurrentPassword);
        EditText next = form.findViewById(R.id.etNewPassword);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.profileChangePassword)
                .setView(form)
                .setPositiveButton(R.string.profileChangePassword, (dialog, which) ->
                        ApiCalls.funChangePass(studentId, current.getText().toString(), next.getText().toString(), new ResponseListener() {
                            @Override
                            public void onSuccess(String response) {
                                toast(R.string.profilePasswordChanged);
                            }

                            @Override
                            public void onFailure(String message) {
                                toast(R.string.profilePasswordNotChanged);
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void share() {
        ApiCalls.funFacebookShareImage(studentId, new ResponseListener() {
            @Override
            public void onSuccess(String image) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // The returned string is shared as plain text, so the chooser offers apps that
                // accept text.
                send.putExtra(Intent.EXTRA_TEXT, image);
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.profileShare)));
            }

            @Override
            public void onFailure(String message) {
                // Unlike the other actions, a share failure shows the server's message rather than
                // a fixed string.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void toast(int text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
