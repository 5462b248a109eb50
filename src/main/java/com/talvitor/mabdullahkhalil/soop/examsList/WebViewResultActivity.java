/*
 * Downloads the PDF named by the "url" intent extra and shows it in a PDFView. onCreate shows a
 * non-cancelable progress dialog and starts DownloadPdf. DownloadPdf's background step opens the
 * connection and returns a buffered stream only on HTTP 200. onPostExecute hands that stream to
 * the viewer and closes the dialog.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.talvitor.mabdullahkhalil.soop.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebViewResultActivity extends AppCompatActivity {

    PDFView pdfView;
    ProgressDialog progDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_result);
        pdfView = findViewById(R.id.pdfView);

        String url = getIntent().getStringExtra("url");

        // ProgressDialog.show creates the dialog and displays it in one call, with an
        // indeterminate indicator.
        progDailog = ProgressDialog.show(this,"Loading","Please wait...",true);
        progDailog.setCancelable(false);

        new DownloadPdf().execute(url);

        progDailog.show();

    }


    /**
     * Builds a WebView with JavaScript enabled and replaces the whole content view with it, hiding
     * the PDFView layout. It then loads a fixed PDF link through the Google Docs viewer prefix.
     */
    public void loadPage(WebView view) {
        WebView browser = new WebView(this);
        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        setContentView(browser);
        String googleDocs = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
        String pdfLink = "http://www.adobe.com/devnet/acrobat/pdfs/pdf_open_parameters.pdf";
        browser.loadUrl(googleDocs + pdfLink);
    }

    private class DownloadPdf extends AsyncTask<String,Void,InputStream> {

        @Override
        protected InputStream doInBackground(String... arg) {
            InputStream inputStream = null;
            try {
                URL url = new URL(arg[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves inputStream null, and that null is still passed
                // on to onPostExecute.
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            }catch(MalformedURLException e){
                progDailog.dismiss();

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

                progDailog.dismiss();
            }
            // A malformed URL or an I/O error also returns null here after printing the stack
            // trace.
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the UI thread after doInBackground, so the dialog is closed here even when
            // the background step has already dismissed it.
            pdfView.fromStream(inputStream).load();
            progDailog.dismiss();
        }
    }
}
