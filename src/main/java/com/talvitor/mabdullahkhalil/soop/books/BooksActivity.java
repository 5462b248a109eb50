/*
 * Shows the student's e-books in a two-column grid and lets the student ask for access to a paid
 * book. onCreate shows a progress dialog and fetches the book list for the STUDENT_ID kept in
 * shared preferences. It turns each element of the JSON array reply into a BooksModel with Gson
 * and hands the list to a BooksAdapter. The adapter calls funRequestBookAccess when a BUY label is
 * tapped, and that method reuses the same dialog, so it relies on onCreate having run first.
 */
package com.talvitor.mabdullahkhalil.soop.books;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.talvitor.mabdullahkhalil.soop.ApiService.ApiCalls;
import com.talvitor.mabdullahkhalil.soop.ApiService.ResponseListener;
import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SharedPreferencesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BooksActivity extends AppCompatActivity {

    /**
     * Holds the last parsed reply; only the success callback reads it.
     */
    JSONArray jsonArray;
    RecyclerView listBooks;
    /**
     * Filled once by the success callback and handed to the adapter as the same object, which then
     * reads rows from it by position.
     */
    ArrayList<BooksModel> booksModelArrayList;
    BooksAdapter booksAdapter;
    /**
     * One dialog shared by the first load and every access request; each callback dismisses it on
     * both success and failure.
     */
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        listBooks = findViewById(R.id.listBooks);
        booksModelArrayList = new ArrayList<>();
        // Two columns with vertical scrolling, so cells of different heights pack into staggered
        // rows.
        listBooks.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        listBooks.setHasFixedSize(true);
        mDialog = new ProgressDialog(this);
        mDialog.setTitle(getResources().getString(R.string.pleaseWait));
        mDialog.show();
        ApiCalls.funGETEbooks(SharedPreferencesManager.getSomeStringValue(this,"STUDENT_ID"),
                new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that is not a JSON array throws here, so no adapter is set and the
                    // grid stays empty; the dialog is still dismissed after the catch.
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into a JSON string and mapped onto
                        // BooksModel fields by name.
                        booksModelArrayList.add(new Gson().fromJson(jsonArray.get(i).toString(),BooksModel.class));
                    }
                    booksAdapter = new BooksAdapter(BooksActivity.this,booksModelArrayList);
                    listBooks.setAdapter(booksAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDialog.dismiss();

            }

            @Override
            public void onFailure(String message) {
                // The failure message is shown to the user as given.
                Toast.makeText(BooksActivity.this, message, Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });
        // Turns on the up arrow, whose press onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.eBooks));

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server to grant one book to the current student; BooksAdapter calls it with the
     * book id as a string. Success only shows a toast and does not reload the list, so the row
     * keeps its BUY label until the screen is opened again. A failure just closes the dialog with
     * no message.
     */
    void funRequestBookAccess(String bookId) {
        mDialog.show();
        ApiCalls.funRequestAccess(SharedPreferencesManager.getSomeStringValue(this, "STUDENT_ID"), bookId,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        mDialog.dismiss();
                        Toast.makeText(BooksActivity.this, "Your request has been forwarded to our team.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String message) {
                        mDialog.dismiss();
                    }
                });
    }
}
