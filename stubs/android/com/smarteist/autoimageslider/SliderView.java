// Stand-in for com.smarteist.autoimageslider (no registry here serves it): a ViewPager over the
// adapter's pages with a "page / count" indicator, cycling pages every scroll time when auto-cycle is on.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final TextView indicator;
    private DrawController.ClickListener indicatorListener;
    private int direction; // 0: forward, wrapping round
    private int step = 1;
    private int scrollTimeSec = 2;
    private boolean autoCycle;
    private int selectedColor = Color.WHITE;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                int next = pager.getCurrentItem() + step;
                if (next < 0 || next >= count) {
                    if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                        step = -step;
                        next = pager.getCurrentItem() + step;
                    } else {
                        next = 0;
                    }
                }
                pager.setCurrentItem(next, true);
            }
            if (autoCycle) postDelayed(this, scrollTimeSec * 1000L);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        indicator.setOnClickListener(v -> {
            if (indicatorListener != null) indicatorListener.onIndicatorClicked(pager.getCurrentItem());
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        pager.setAdapter(adapter);
        showIndicator();
    }

    private void showIndicator() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        indicator.setText(count == 0 ? "" : (pager.getCurrentItem() + 1) + " / " + count);
        indicator.setTextColor(selectedColor);
    }

    public int getCurrentPagePosition() {
        return pager.getCurrentItem();
    }

    /**
     * Empty in this stub; the library uses it to set how its dot indicator animates between pages.
     */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    /**
     * Ignored, so pages slide plainly, unlike the library, which installs the page transformer
     * matching the chosen animation.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /**
     * Values other than back-and-forth cycle forward with wrap-around here, while the library also
     * has a leftward direction.
     */
    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        showIndicator();
    }

    /**
     * Ignored: this stub shows "page / count" text in the selected color instead of the library's
     * dots.
     */
    public void setIndicatorUnselectedColor(int color) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) removeCallbacks(cycle);
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        if (autoCycle) postDelayed(cycle, scrollTimeSec * 1000L);
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
        indicatorListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
