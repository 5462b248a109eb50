// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): what initialisation reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
