/*
 * A splash screen that resets two flags in the "Pref" preferences, starts the Google Mobile Ads
 * SDK, and opens the intro slider after about 1.5 seconds. ShowAds is set to true and IsStars to
 * false on every launch. The wait runs on a background thread, so the main thread stays free while
 * the splash layout is shown.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talvitor.mabdullahkhalil.soop.IntroPages.sliderActivity;

public class SplashScreen extends AppCompatActivity {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        preferences = getSharedPreferences("Pref", MODE_PRIVATE);
        // Runs on every launch, so any earlier values of these two flags are overwritten.
        setPreferences(true, false);



        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeps in 100 ms steps until 1500 ms have passed, which is 15 sleeps.
                    int waited = 0;
                    while (waited < 1500) {
                        sleep(100);
                        waited += 100;
                    }
                    Intent intent = new Intent(SplashScreen.this,
                            sliderActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                } finally {
                    // Runs even after an interrupt, so the splash closes in either case.
                    finish();
                }
            }
        };
        myThread.start();

    }


    /**
     * Stores both flags in one edit, and apply() saves them asynchronously.
     */
    private void setPreferences(boolean showAds, boolean isStars){
        editor = preferences.edit();
        editor.putBoolean("ShowAds", showAds);
        editor.putBoolean("IsStars", isStars);
        editor.apply();
    }

}
