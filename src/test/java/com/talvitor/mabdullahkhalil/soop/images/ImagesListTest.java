/*
 * Robolectric tests of the event images grid for student 1001. The first test grants storage write
 * permission, waits for the three served images and taps the second one, then checks that exactly
 * one download was queued for that image's URL. The second test has the list request refused and
 * checks that the message shows and the loading dialog is closed.
 */
package com.talvitor.mabdullahkhalil.soop.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImagesListTest {
    StandInServer server;

    @Before
    public void server() {
        server = StandInServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class); // as Android does for the manifest's provider
    }

    @Test
    public void listsTheSeededImagesAndTappingOneQueuesItsDownload() {
        // The permission is granted before the activity is built, so it is already held when the
        // tap asks for the download.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), imagesListActivity.class).putExtra("studentID", "1001");
        imagesListActivity screen = Robolectric.buildActivity(imagesListActivity.class, open).setup().get();
        RecyclerView grid = screen.findViewById(R.id.imagesListRecyclerView);
        TestSupport.await("the images", () -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Measuring and laying out creates the view holders, so position 1 has a holder to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        ((ImageAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(1)).imageView.performClick();
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadows.shadowOf(downloads);
        // ShadowDownloadManager records requests instead of downloading, so the request count and
        // URI can be read back.
        assertEquals(1, shadow.getRequestCount());
        assertEquals("https://school-portal.example/files/event-art-winners.png",
                Shadows.shadowOf(shadow.getRequest(0)).getUri().toString());
    }

    @Test
    public void aRefusedListClosesTheLoaderAndSaysSo() {
        // The refusal uses status 200, so a reply does arrive. The screen must still treat it as a
        // failure, show its message and close the dialog.
        server.refuse("GET", "v1/parents/children/{id}/event_images", 200);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), imagesListActivity.class).putExtra("studentID", "1001");
        imagesListActivity refused = Robolectric.buildActivity(imagesListActivity.class, open).setup().get();
        TestSupport.await("the message", () -> refused.findViewById(R.id.imagesMessage).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
