// Stand-in for com.github.lzyzsd.circleprogress.DonutProgress (not served by any registry here):
// a ring whose finished part follows the progress (0-100) in the finished colour, the rest in the
// unfinished colour, with the progress written in the middle as a percentage.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private float progress;
    private int finishedColor = Color.DKGRAY, unfinishedColor = Color.LTGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // This stub clamps progress to 0–100, so 130 shows as 100. The library wraps a value above
        // its maximum with a modulo instead, so 130 shows as 30, and it leaves a negative value as
        // it is.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** What the ring shows in its middle. */
    public String getText() {
        return Math.round(progress) + "%";
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density, stroke = 10 * d;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(unfinishedColor);
        canvas.drawArc(box, 0, 360, false, paint);
        paint.setColor(finishedColor);
        canvas.drawArc(box, -90, 360 * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(18 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getText(), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
