// Stand-in for MPAndroidChart's PieChart (the charting library is not served by any registry here):
// a view that keeps its PieData and draws it plainly, one slice per entry in the data set's colours,
// each with its value, the centre text in the middle and the data set's label below. No animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private PieData data;
    private CharSequence centerText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** Draws at once: the stand-in does not animate. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? w : MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing at all, while MPAndroidChart shows its no-data
        // text.
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float density = getResources().getDisplayMetrics().density;
        float labelHeight = 20 * density;
        float size = Math.min(getWidth(), getHeight() - labelHeight) - 8 * density;
        if (size <= 0) return;
        float cx = getWidth() / 2f, cy = (getHeight() - labelHeight) / 2f;
        RectF box = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float total = 0;
        for (PieEntry e : set.getEntries()) total += e.getValue();
        float start = -90;
        for (int i = 0; i < set.getEntries().size(); i++) {
            float value = set.getEntries().get(i).getValue();
            float sweep = total == 0 ? 0 : 360 * value / total;
            if (sweep <= 0) continue;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            // Slices are drawn as full wedges, whereas MPAndroidChart's PieChart by default cuts a
            // hole in the middle, where its centre text sits.
            canvas.drawArc(box, start + set.getSliceSpace() / 2, Math.max(sweep - set.getSliceSpace(), 0.5f), true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(format(value), cx + (float) Math.cos(mid) * size / 3, cy + (float) Math.sin(mid) * size / 3, paint);
            start += sweep;
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        if (centerText != null) canvas.drawText(centerText.toString(), cx, cy, paint);
        if (set.getLabel() != null) canvas.drawText(set.getLabel(), cx, getHeight() - 4 * density, paint);
    }

    static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
