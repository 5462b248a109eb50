package com.talvitor.mabdullahkhalil.soop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvitor.mabdullahkhalil.soop.QuizComplete.QuizComplete;

import java.util.ArrayList;

/**
 * The result of one finished test, in three tabs: the pie of correct and incorrect answers
 * (graphFragment), the answer key (keyAnswerResultFragmant) and the leaderboard (QuizComplete).
 * The fragments read the exercise, its answered questions and the correct count from here.
 */
public class Results extends AppCompatActivity {

    public Exercise exercise;
    public ArrayList<Question> allQuestionsOfOneExercise;
    public int noOfCorrectAns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        exercise = (Exercise) getIntent().getSerializableExtra("selectedExercise");
        allQuestionsOfOneExercise = (ArrayList<Question>) getIntent().getSerializableExtra("questions");
        if (allQuestionsOfOneExercise == null) allQuestionsOfOneExercise = new ArrayList<>();
        for (Question q : allQuestionsOfOneExercise) {
            if (Boolean.TRUE.equals(q.getIs_correct())) noOfCorrectAns++;
        }
        setTitle(exercise.exerciseName);

        final String[] titles = {getString(R.string.resultTab), getString(R.string.answerKeyTab), getString(R.string.leaderboardTab)};
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new graphFragment();
                if (position == 1) return new keyAnswerResultFragmant();
                return new QuizComplete();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // Opened from the congratulations page, the leaderboard comes first.
        if (getIntent().getBooleanExtra("quizComplete", false)) viewPager.setCurrentItem(2);
    }
}
