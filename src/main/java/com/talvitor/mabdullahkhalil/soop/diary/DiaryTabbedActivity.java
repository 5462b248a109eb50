/*
 * Hosts the diary tabs of one student. The "studentID" extra is read once and given to
 * SectionsPagerAdapter, which builds the pages. The TabLayout takes its tabs and titles from that
 * pager.
 */
package com.talvitor.mabdullahkhalil.soop.diary;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvitor.mabdullahkhalil.soop.R;

/**
 * The diary of the student in the "studentID" extra: two tabs, diary entries and circulars, from
 * SectionsPagerAdapter.
 */
public class DiaryTabbedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_tabbed);
        String studentId = getIntent().getStringExtra("studentID");

        ViewPager viewPager = findViewById(R.id.diaryPager);
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager(), studentId));
        TabLayout tabs = findViewById(R.id.diaryTabs);
        tabs.setupWithViewPager(viewPager);

        // The up arrow is handled in onOptionsItemSelected by finishing, which returns to the
        // screen that opened the diary.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.diary);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other menu item falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
