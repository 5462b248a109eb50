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

        Animation bounce2 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounce2.setDuration(300);
        bounce2.reset();
        ImageView MedalImage = findViewById(R.id.MedalImage);
        MedalImage.clearAnimation();
        MedalImage.startAnimation(bounce2);


    }
}
