// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): an empty view; every load fails
// at once with "no ads", so the app's failure path (hiding the view) runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        post(() -> { if (listener != null) listener.onAdFailedToLoad(new LoadAdError()); });
    }
}
