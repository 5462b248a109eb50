/*
 * Shows the strings of R.array.intro_pages as swipeable text pages, one per entry. The ViewPager's
 * current page drives the rest. Every page change, by swipe or by Next, runs showButtons, and only
 * on the last page does Next read "get started" and the zero-test button appear. Next on the last
 * page reads the "LoggedIn" flag from the private "Pref" preferences. It opens the student cards
 * when the flag is true, and the sign-up form when it is false or was never stored.
 */
package com.talvitor.mabdullahkhalil.soop.IntroPages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvitor.mabdullahkhalil.soop.R;
import com.talvitor.mabdullahkhalil.soop.SignUpActivity;
import com.talvitor.mabdullahkhalil.soop.SignUpZeroTest;
import com.talvitor.mabdullahkhalil.soop.students.studentCards;

/**
 * Intro pages shown after the splash. Next walks through them; on the last page it goes to the home
 * when a login is stored in "Pref", else to the sign-up, with a way to the zero-test sign-up.
 */
public class sliderActivity extends AppCompatActivity {

    private ViewPager pager;
    private Button next;
    private String[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        pages = getResources().getStringArray(R.array.intro_pages);
        pager = findViewById(R.id.intro_pager);
        next = findViewById(R.id.btn_next);
        // Each page is a TextView built in code, and instantiateItem returns that view as the
        // page's key, so isViewFromObject can compare by identity and destroyItem can cast the key
        // back to a View to remove it.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return pages.length; }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(sliderActivity.this);
                page.setText(pages[position]);
                page.setTextSize(22);
                page.setGravity(Gravity.CENTER);
                page.setPadding(48, 48, 48, 48);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This fires for swipes and for the setCurrentItem call below, so the buttons follow the
        // page however it was reached.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { showButtons(); }
        });
        next.setOnClickListener(v -> {
            // With three pages, items 0 and 1 move forward by one, and on item 2 the else branch
            // leaves the intro.
            if (pager.getCurrentItem() < pages.length - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                SharedPreferences pref = getSharedPreferences("Pref", MODE_PRIVATE);
                open(pref.getBoolean("LoggedIn", false) ? studentCards.class : SignUpActivity.class);
            }
        });
        findViewById(R.id.btn_zero_test).setOnClickListener(v -> open(SignUpZeroTest.class));
        // The listener is not called for the page shown at start, so the first button state is set
        // here.
        showButtons();
    }

    private void showButtons() {
        boolean last = pager.getCurrentItem() == pages.length - 1;
        next.setText(last ? R.string.get_started : R.string.next);
        findViewById(R.id.btn_zero_test).setVisibility(last ? View.VISIBLE : View.GONE);
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
