/*
 * Displays a web page in a full-screen WebView, using the "url" extra or a fixed default, and
 * shows an arc loading dialog until a page finishes. Links on vimeo.com are not loaded directly.
 * Their video id is cut out and placed in an iframe player page, which is loaded as inline HTML,
 * and the screen turns to landscape when such a page finishes. The inner ChromeClient handles
 * fullscreen video. It adds the player's custom view over the window, hides the system bars, and
 * restores the saved visibility and orientation when the view is hidden.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

public class WebViewActivity extends AppCompatActivity {
    private WebView webViewLayout;
    /**
     * Shown at the start of onCreate and dismissed by onPageFinished.
     */
    SimpleArcDialog mDialog;
    /**
     * Set once in onCreate and read by loadUrl.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ArcConfiguration config = new ArcConfiguration(this);
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        config.setText(getResources().getString(R.string.fetchingData));
        config.setColors(new int[]{R.color.colorlogo1, R.color.colorlogo2, R.color.colorlogo3, R.color.colorlogo4});
        config.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
        mDialog = new SimpleArcDialog(this);

        mDialog.setConfiguration(config);
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();
        webViewLayout = findViewById(R.id.webViewLayout);

        if (getIntent().hasExtra("url")) {
             url = getIntent().getStringExtra("url");
        }
        else{
            url="http://www.google.com.pk";
        }

        // These settings let the page run scripts, open windows, zoom, read files, and start media
        // playback without a user tap, which the embedded player needs in order to autoplay.
        webViewLayout.getSettings().setJavaScriptEnabled(true);
        webViewLayout.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewLayout.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewLayout.getSettings().setSupportMultipleWindows(true);
        webViewLayout.getSettings().setSupportZoom(true);
        webViewLayout.getSettings().setBuiltInZoomControls(true);
        webViewLayout.getSettings().setAllowFileAccess(true);
        webViewLayout.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webViewLayout.setWebChromeClient(new ChromeClient());

        webViewLayout.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Navigation is loaded into this same WebView instead of being handed to another
                // app.
                view.loadUrl(request.getUrl().toString());
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The url parameter shadows the field, so the landscape switch depends on the page
                // that just finished loading.
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (url.contains("vimeo.com")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        loadUrl();
    }

    public void loadUrl() {
        if (url.contains("vimeo.com")) {
            String embeddedLink = url.replace("https://vimeo.com/", "");
            // keep only the video id before any further path segment
            int slash = embeddedLink.indexOf("/");
            if (slash >= 0) {
                embeddedLink = embeddedLink.substring(0, slash);
            }
            // The id is HTML-encoded before it goes into the src attribute, and the iframe is
            // positioned absolutely to fill the whole viewport (100vw × 100vh).
            String unencodedHtml = "<iframe src=\"https://player.vimeo.com/video/" + TextUtils.htmlEncode(embeddedLink) + "?badge=0&amp;autopause=0&amp;player_id=0&amp;app_id=58479\" frameborder=\"0\" allow=\"autoplay; fullscreen; picture-in-picture\" allowfullscreen style=\"position:absolute;top:0;left:0;width:100vw;" +
                    "height:100vh;\" title=\"\"></iframe><script src=\"https://player.vimeo.com/api/player.js\"></script>";

            // The page is loaded from the string as text/html, not fetched by URL.
            webViewLayout.loadData(unencodedHtml, "text/html", "utf-8");
        } else {
            webViewLayout.loadUrl(url);
        }
    }

    /**
     * The fields carry state from onShowCustomView to onHideCustomView: the overlay view, the
     * callback to notify, and the window's orientation and system UI flags to restore.
     */
    private class ChromeClient extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns no poster while no fullscreen view is shown, and the app's video_poster
            // drawable otherwise.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second show request while a view is already up hides the current one instead of
            // showing the new view.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // The current UI flags and orientation are saved before they are changed, so hiding
            // can put them back.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Immersive fullscreen: the layout extends under the status and navigation bars, and
            // both bars are hidden until the user swipes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
