// Stand-in for ir.neo.stepbarview.StepBarView (a step-bar widget no registry here serves): a plain
// view that draws the steps 1..max with those up to the reached step filled, keeps the reached step
// and tells its listener when it changes. Only the members the app calls.
package ir.neo.stepbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StepBarView extends View {

    public interface OnStepChangeListener {
        void onStepChanged(int step);
    }

    private int maxCount = 1;
    private int reachedStep = 1;
    private OnStepChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        requestLayout();
        invalidate();
    }

    public int getReachedStep() {
        return reachedStep;
    }

    /** Moves to the step (kept within 1..max) and reports it when it changed. */
    public void setReachedStep(int step) {
        step = Math.max(1, Math.min(step, maxCount));
        if (step == reachedStep) return;
        reachedStep = step;
        invalidate();
        if (listener != null) listener.onStepChanged(step);
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int cell = (int) (40 * d);
        setMeasuredDimension(resolveSize(cell * maxCount, widthMeasureSpec), resolveSize(cell, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight();
        for (int i = 1; i <= maxCount; i++) {
            float cx = cell * (i - 0.5f), cy = cell / 2;
            paint.setColor(i <= reachedStep ? Color.rgb(25, 118, 210) : Color.rgb(189, 189, 189));
            canvas.drawCircle(cx, cy, cell * 0.4f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
