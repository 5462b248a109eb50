// Stand-in for AndExoPlayer's player view (no registry here serves it): a plain view, since the app only
// declares a field of this type and never shows or calls it.
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AndExoPlayerView extends FrameLayout {
    public AndExoPlayerView(Context context) {
        super(context);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
