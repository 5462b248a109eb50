/*
 * Checks the e-book list against StandInServer: rows show OPEN or BUY, pressing BUY records an
 * access request, and a reloaded list then shows PAYMENT PENDING. Pressing OPEN starts
 * PDFViewerActivity with the book's file, and a refused request shows no toast. open() builds
 * BooksActivity and waits for its three rows, and row() and buyLabel() read a row through its view
 * holder by adapter position.
 */
package com.talvitor.mabdullahkhalil.soop.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;
import com.talvitor.mabdullahkhalil.soop.TestSupport;
import com.talvitor.mabdullahkhalil.soop.diary.PDFViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    /**
     * Set from StandInServer.start() before every test; its data and refuse() are used to check
     * and steer replies.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // The student id is stored before any activity is built.
        SharedPreferencesManager.setSomeStringValue(RuntimeEnvironment.getApplication(), "STUDENT_ID", "1001");
    }

    @Test
    public void buyingRequestsAccessAndAnAccessibleBookOpens() {
        BooksActivity books = open();
        assertEquals("OPEN", buyLabel(books, 0));
        assertEquals("BUY", buyLabel(books, 1));
        assertEquals("OPEN", buyLabel(books, 2));

        row(books, 1).findViewById(R.id.tvBookBuy).performClick();
        // Waits on the server's data directly: the requested list of e-book 1 must hold exactly
        // one entry.
        TestSupport.await("the request recorded", () -> server.data.getAsJsonArray("ebooks").get(1).getAsJsonObject()
                .getAsJsonArray("requested").size() == 1);
        // A second BooksActivity loads the list again, so the label reflects the server's state
        // after the request.
        assertEquals("PAYMENT PENDING", buyLabel(open(), 1));

        row(books, 2).findViewById(R.id.tvBookBuy).performClick();
        // Pressing OPEN starts the viewer straight away, with no wait, so the intent is already
        // queued.
        Intent pdf = Shadows.shadowOf(books).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The extra must carry the file address held in the server's e-book record.
        assertEquals("https://school-portal.example/files/ebook-sample.pdf", pdf.getStringExtra("pdf_file"));
    }

    @Test
    public void refusedAccessRequestIsNotReportedAsForwarded() {
        // Every POST to request_access is answered with status 500.
        server.refuse("POST", "v1/students/ebooks/request_access", 500);
        BooksActivity books = open();
        row(books, 1).findViewById(R.id.tvBookBuy).performClick();
        // Waits until the latest dialog has closed, meaning the failed reply has been handled;
        // that dialog must exist, or the check throws.
        TestSupport.await("the request's end", () -> !ShadowDialog.getLatestDialog().isShowing());
        // No toast at all may have appeared during the test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static BooksActivity open() {
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.listBooks);
        // The wait needs exactly three attached rows; any other count never matches and fails
        // after the timeout.
        TestSupport.await("the e-books", () -> list.getChildCount() == 3);
        return books;
    }

    private static View row(BooksActivity books, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out row, so a
        // row beyond those on screen fails here with NullPointerException.
        return ((RecyclerView) books.findViewById(R.id.listBooks)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String buyLabel(BooksActivity books, int position) {
        return ((TextView) row(books, position).findViewById(R.id.tvBookBuy)).getText().toString();
    }
}
