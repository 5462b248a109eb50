/*
 * Drives the app from its launcher intent through the splash and intro pages under Robolectric,
 * recording each screen it reaches. start() builds each activity from the intent the previous one
 * started. Between steps it calls show(), which prints the visible texts that collect() gathers
 * depth first and saves a numbered PNG, and settle(), which lets queued work and drawing move
 * forward. The shots counter is the only state shared between calls, and it orders the picture
 * names across one run.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvitor.mabdullahkhalil.soop.IntroPages.sliderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

/**
 * The start command (`mvn -q test -Pstart`, see README): starts the stand-in server and the launcher
 * activity, lets Splash hand over in real time, then walks the intro pages to the screen they lead to,
 * printing each screen's name and visible texts and writing a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Counts the pictures written so far; show() increments it before formatting, so the first
     * file is numbered 01 and the names sort in the order the screens were shown.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Started first, before any activity is created and driven through its lifecycle by
        // setup().
        StandInServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher entry, so the splash receives the
        // intent a home screen would send.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        show(splash);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity on the
        // next line can take it.
        TestSupport.await("the splash to hand over", () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        sliderActivity slider = Robolectric.buildActivity(sliderActivity.class, next).setup().get();
        Intent after = null;
        // Each pass pictures the current intro page, presses next and lets the page settle; the
        // loop ends on the first click after which the slider has started another activity, so the
        // number of pages is not fixed here.
        while (after == null) {
            show(slider);
            slider.findViewById(R.id.btn_next).performClick();
            settle(slider);
            after = Shadows.shadowOf(slider).getNextStartedActivity();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(after.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, after).setup().get();
        // settle() runs before show(), so the last screen has had time to receive its replies and
        // draw before its texts and picture are taken.
        settle(shown);
        show(shown);
    }

    /** Lets the app run for a second and a half, drawing it, so its requests answer and page scrolls end. */
    private static void settle(Activity a) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        // The bitmap is sized from the decor view, so the view must already be laid out with a
        // nonzero size, or createBitmap throws.
        Canvas frames = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            // Each step runs 50 ms of the main looper's clock and then sleeps 50 ms of wall time,
            // so results from other threads can arrive; 30 steps give 1.5 s of each.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(frames);
            Thread.sleep(50);
        }
    }

    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // Prints e.g. "SCREEN sliderActivity: [a] [b]", with one bracketed entry per non-empty
        // visible text in tree order.
        System.out.println("SCREEN " + a.getClass().getSimpleName() + ":" + texts);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        // mkdirs returns false without error when the folder already exists; the path is relative
        // to the working directory.
        dir.mkdirs();
        // Zero-padded to two digits, so the first picture of the splash is 01-SplashScreen.png;
        // past 99 the number simply grows to three digits.
        File f = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + f.getPath());
    }

    /**
     * A hidden view, or one with no area on screen, returns at once, so its whole subtree is
     * skipped; Buttons are listed too because Button extends TextView.
     */
    private static void collect(View v, StringBuilder out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
