/*
 * Test helper that finishes a file pick an activity has just started. It writes each named file
 * into the public Pictures folder and opens the picker with the caller's pending start intent. It
 * then ticks the rows that match, taps Done and feeds the picker's result back to the caller. Call
 * it right after the caller launches the picker, because it consumes that pending start.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Picks files as a user would: the caller has just opened the picker; puts the files in Pictures, ticks them, taps Done. */
public final class FilePicking {
    private FilePicking() {
    }

    public static void pick(Activity caller, String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : names) Files.write(new File(dir, name).toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        Intent request = Shadows.shadowOf(caller).getNextStartedActivity();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        // Relies on the picker's layout: the first child of the content view holds the Done button
        // at index 0 and the file list at index 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) box.getChildAt(1);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are ticked only when their item equals a requested name exactly; a name missing
            // from the list is silently left unticked.
            for (String name : names) if (name.equals(list.getItemAtPosition(i))) list.setItemChecked(i, true);
        }
        box.getChildAt(0).performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // Passing back the original request intent lets the caller match the result to its own
        // request code.
        Shadows.shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }
}
