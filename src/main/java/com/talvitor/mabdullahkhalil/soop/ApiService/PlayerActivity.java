/*
 * Plays the video at the URL passed in the "url" intent extra using a JCVideoPlayerStandard view,
 * and releases that player when the activity is destroyed.
 */
package com.talvitor.mabdullahkhalil.soop.ApiService;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.potyvideo.library.AndExoPlayerView;
import com.talvitor.mabdullahkhalil.soop.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PlayerActivity extends AppCompatActivity {

    String streamingUrl;
    ProgressDialog mDialog;
    Bundle extras;
    VideoView videoView;
    AndExoPlayerView andExoPlayerView;
    JCVideoPlayerStandard jcVideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // getExtras returns null for an intent with no extras, so this activity must be started
        // with the "url" extra.
        extras = getIntent().getExtras();
        streamingUrl = extras.getString("url");

        mDialog = new ProgressDialog(this);

        jcVideoPlayerStandard = findViewById(R.id.videoplayer);
        jcVideoPlayerStandard.setUp(streamingUrl, 0, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources along with the activity.
        jcVideoPlayerStandard.release();
    }
}
