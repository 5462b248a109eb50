/*
 * An activity that only sets the PDF result layout, plus WebView clients for showing pages with a
 * progress dialog. PdfWebViewClient intercepts navigation to URLs that end in ".pdf" and stops it.
 * After a short delay it reloads the link wrapped in a Google Docs viewer URL, clearing history
 * and showing a progress dialog that onPageFinished closes. The isLoadingPdfUrl flag keeps the
 * viewer URL itself from being intercepted again.
 */
package com.talvitor.mabdullahkhalil.soop.examsList;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitor.mabdullahkhalil.soop.R;

public class Webview extends AppCompatActivity{

    WebView webview;
    ProgressDialog pDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_result);

    }

    /**
     * Shows pDialog when a page starts and dismisses it when the page finishes; webview and
     * pDialog must be assigned before this runs.
     */
    private void listener() {

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                pDialog.show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);



                pDialog.dismiss();

            }
        });

    }

    /**
     * Returning false lets the WebView load every link itself rather than handing it elsewhere.
     */
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }

    private class PdfWebViewClient extends WebViewClient {
        private static final String TAG = "PdfWebViewClient";
        private static final String PDF_VIEWER_URL = "http://docs.google.com/gview?embedded=true&url=";
        private static final String PDF_EXTENSION = ".pdf";

        /**
         * Set by loadPdfUrl from the URL it is given. While it is true, shouldOverrideUrlLoading
         * lets further .pdf links load as they are.
         */
        private boolean isLoadingPdfUrl;
        private ProgressDialog mProgressDialog;
        private Context mContext;
        private WebView mWebView;

        /**
         * Registers itself as the view's client, so creating one replaces any client set before.
         */
        public PdfWebViewClient(Context context, WebView webView) {
            mContext = context;
            mWebView = webView;
            mWebView.setWebViewClient(this);
        }

        /**
         * Halts any load in progress first. A non-empty URL records its PDF status, clears back
         * history when it is a PDF link, and opens a new progress dialog. An empty or null URL
         * skips all of that and goes straight to loadUrl.
         */
        public void loadPdfUrl(String url) {
            mWebView.stopLoading();

            if (!TextUtils.isEmpty(url)) {
                isLoadingPdfUrl = isPdfUrl(url);
                // if loading a pdf url, clear the previous history
                if (isLoadingPdfUrl) {
                    mWebView.clearHistory();
                }
                // show the progress dialog
                showProgressDialog();
            }

            mWebView.loadUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrlLoading(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            handleError(errorCode, description.toString(), failingUrl);
        }

        /**
         * The request-based overload unpacks the URL and funnels into the same private string
         * check as the older overload.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        /**
         * Like the older error overload, this one only logs through handleError and changes no
         * state.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Uri uri = request.getUrl();
            handleError(error.getErrorCode(), error.getDescription().toString(), uri.toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "Finished loading. URL : " + url);
            dismissProgressDialog();
        }

        private boolean shouldOverrideUrlLoading(String url) {
            Log.i(TAG, "shouldOverrideUrlLoading() URL : " + url);

            // For example, after a plain page load, a link to "report.pdf" is stopped and true is
            // returned, so the WebView does not load it. 300 ms later loadPdfUrl opens the viewer
            // URL with that link appended. Since that URL also ends in .pdf, isLoadingPdfUrl
            // becomes true and the viewer load is not caught again.
            if (!isLoadingPdfUrl && isPdfUrl(url)) {
                // stop the target URL and open with google docs pdf viewer
                mWebView.stopLoading();
                final String pdfViewerUrl = PDF_VIEWER_URL + url;
                // wait for stopLoading take effect
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPdfUrl(pdfViewerUrl);
                    }
                }, 300);

                return true;
            }

            return false;
        }

        /**
         * Errors are only logged; no retry is made and no message is shown.
         */
        private void handleError(int errorCode, String description, String failingUrl) {
            Log.e(TAG, "Error : " + errorCode + ", " + description + " URL : " + failingUrl);
        }

        /**
         * Closes any earlier dialog first, so that only one dialog is tracked at a time.
         */
        private void showProgressDialog() {
            dismissProgressDialog();
            mProgressDialog = ProgressDialog.show(Webview.this, "", "Loading...");
        }

        /**
         * The field is cleared only when the dialog was showing; a dialog that exists but is
         * hidden keeps its reference.
         */
        private void dismissProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

        /**
         * Matches only when the last ".pdf", in any case, ends the trimmed URL: "a.PDF" passes,
         * while "a.pdf?x=1" fails because the text from the match onward is longer than ".pdf".
         */
        private boolean isPdfUrl(String url) {
            if (!TextUtils.isEmpty(url))  {
                url = url.trim();
                int index = url.toLowerCase().lastIndexOf(PDF_EXTENSION);
                return (index != -1) && url.substring(index).equalsIgnoreCase(PDF_EXTENSION);
            }
            return false;
        }
    }


}
