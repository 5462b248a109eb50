// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): why no ad loaded.
package com.google.android.gms.ads;

public class LoadAdError {
    public String getMessage() { return "No ads: ad service stand-in"; }
}
