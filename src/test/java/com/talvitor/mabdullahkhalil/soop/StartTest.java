/*
 * Checks the launch path: the launcher intent opens SplashScreen, which within the await timeout
 * starts sliderActivity, and four presses of the intro's next button make the slider start
 * SignUpActivity. Each later activity is built from the intent its predecessor queued, not started
 * by the system.
 */
package com.talvitor.mabdullahkhalil.soop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.talvitor.mabdullahkhalil.soop.IntroPages.sliderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsSplashThenIntroPagesThenSignUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        TestSupport.await("splash to hand over", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(sliderActivity.class.getName(), next.getComponent().getClassName());

        sliderActivity slider = Robolectric.buildActivity(sliderActivity.class, next).setup().get();
        Button button = slider.findViewById(R.id.btn_next);
        // No looper idling happens between the clicks, so the four presses run back to back
        // against the page state each one leaves.
        for (int i = 0; i < 4; i++) button.performClick();
        assertEquals(SignUpActivity.class.getName(),
                Shadows.shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
    }
}
