/*
 * Shows the practice-test congratulations layout and plays a 300 ms bounce animation on the medal
 * image.
 */
package com.talvitor.mabdullahkhalil.soop;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class StudentCongratulationsPagePracticeTest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_congratulations_page_practice_test);

        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounce.setDuration(300);
        bounce.reset();
        ImageView medalImage = findViewById(R.id.MedalImage);
        // Clearing first stops any running animation so the bounce restarts cleanly.
        medalImage.clearAnimation();
        medalImage.startAnimation(bounce);


    }
}
