/*
 * Shows a PDF that is downloaded from the URL in the "pdf_file" extra. onCreate first shows a
 * progress dialog that cannot be cancelled. It then sizes the page toolbar and wires the
 * go-to-page button. Last, it starts an AsyncTask: doInBackground opens the URL stream off the
 * main thread, and onPostExecute hands the stream to PDFView. The load listener fills in the page
 * total and closes the dialog. Tapping the document shows or hides the toolbar, and the up arrow
 * finishes the screen.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.talvitor.mabdullahkhalil.soop.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PDFViewerActivity extends AppCompatActivity
{
    PDFView pdfView;
    WebView webView;
    Bundle bundle;
    /**
     * Set by doInBackground and returned from it, so onPostExecute receives the same stream; it
     * stays null when opening fails.
     */
    InputStream inputStream;
    /**
     * Screen size in pixels; only the height is used, to size the toolbar.
     */
    private int  DeviceTotalWidth;
    private int  DeviceTotalHeight;
    LinearLayout toolbar;
    EditText pageNumber;
    TextView totalPages;
    Button gotoPage;
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view_result);

        pdfView = findViewById(R.id.pdfView);

        bundle  = getIntent().getExtras();
        // The dialog is not cancelable, so it blocks the screen until loadComplete dismisses it
        // after the document has loaded, or until no stream could be opened.
        mDialog = new ProgressDialog(PDFViewerActivity.this);
        mDialog.setCancelable(false);
        mDialog.show();

        pageNumber = findViewById(R.id.page_id);
        totalPages = findViewById(R.id.total_pages);
        gotoPage   = findViewById(R.id.go_to_page);
        
        toolbar = findViewById(R.id.pdf_tool_bar);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DeviceTotalWidth  = displayMetrics.widthPixels;
        DeviceTotalHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams pdf_params  = toolbar.getLayoutParams();
        // Multiplying before the integer division keeps precision. For example, a 1920 px tall
        // screen gives 1920 * 8 / 100 = 153 px.
        pdf_params.height = (DeviceTotalHeight * 8) / 100;
        toolbar.setBackgroundResource(R.color.black);

        gotoPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = pageNumber.getText().toString();
                // An empty field shows a hint and does not parse.
                if(num.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Input a number first",Toast.LENGTH_SHORT).show();
                }
                else{
                    int number = Integer.parseInt(num);
                    // Input is 1-based and jumpTo takes a 0-based index, so typing 5 moves to
                    // index 4. A number above the page count is ignored and stays in the field.
                    if( number <= pdfView.getPageCount() && number >= 0 ){
                        pdfView.jumpTo(number-1);
                        pageNumber.setText("");
                    }
                }
            }
        });

        // Opening a URL stream is network I/O, so it runs in doInBackground rather than on the
        // main thread.
        new AsyncTask<Void, Void, InputStream>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();

                // The dialog was already shown in onCreate, so it is shown again here only if
                // something closed it.
                if(mDialog != null && ! mDialog.isShowing()){
                    mDialog.show();
                }
            }

            @Override
            protected void onPostExecute(InputStream inputStream)
            {
                super.onPostExecute(inputStream);

                // A network failure or bad URL leaves no stream: no document will load.
                if (inputStream == null) {
                    mDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"The file could not be opened",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The builder scrolls pages vertically, opens on the first page and spaces pages
                // automatically; nothing is rendered until load() is called.
                pdfView.fromStream(inputStream)
                    .swipeHorizontal(false)
                    .enableDoubletap(true) // quick zoom on doubletap
                    .defaultPage(0)
                    .autoSpacing(true)
                    .enableAntialiasing(true)
                    .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int page) {
                                // For example, a 12-page file shows "/ 12" next to the page number
                                // field.
                                totalPages.setText("/ "+pdfView.getPageCount());
                                if(mDialog != null && mDialog.isShowing()){
                                    mDialog.dismiss();
                                }
                            }
                        })
                    .load();
            }

            @Override
            protected InputStream doInBackground(Void... params) {
                try
                {
                    URL url = new URL( bundle.getString("pdf_file") );
                    inputStream = url.openStream();
                }
                catch (MalformedURLException e)
                {
                    // A bad URL leaves inputStream null, which onPostExecute reports as a failure.
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    // A failed connection or read also leaves the stream null.
                    e.printStackTrace();
                }

                return inputStream;
            }
        }.execute();
        
        
        // The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pdfView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v)
        {
            // Each tap on the document flips the toolbar between visible and gone.
            if(toolbar.getVisibility()==View.VISIBLE){
                toolbar.setVisibility(View.GONE);
            }else {
                toolbar.setVisibility(View.VISIBLE);
            }
        }});
    }

    @Override
    protected void onDestroy()
    {
        // A load that completes after the screen closed then finds no dialog showing.
        mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // The up arrow closes this screen; returning true marks the item as handled, so the
        // superclass is not called for it.
        case android.R.id.home:
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
