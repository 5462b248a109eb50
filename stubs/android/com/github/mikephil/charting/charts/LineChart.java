// Stand-in for MPAndroidChart's LineChart (the charting library is not served by any registry here):
// a view that keeps its LineData and draws it plainly: the axes, grid lines unless switched off,
// the points joined in order with each y value written above, and the data set's label. No animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    /** One axis of the chart: whether its grid lines are drawn. */
    public static class Axis {
        boolean drawGridLines = true;

        public void setDrawGridLines(boolean draw) {
            drawGridLines = draw;
        }
    }

    private LineData data;
    private final Axis axisLeft = new Axis(), xAxis = new Axis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Axis getAxisLeft() {
        return axisLeft;
    }

    public Axis getXAxis() {
        return xAxis;
    }

    /** Draws at once: the stand-in does not animate. */
    public void animateY(int duration) {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? w * 3 / 4 : MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float left = 16 * d, top = 24 * d, right = getWidth() - 16 * d, bottom = getHeight() - 28 * d;
        if (right <= left || bottom <= top) return;
        paint.setStrokeWidth(d);
        paint.setColor(Color.LTGRAY);
        for (int i = 1; i <= 4; i++) {
            float y = bottom - (bottom - top) * i / 4, x = left + (right - left) * i / 4;
            if (axisLeft.drawGridLines) canvas.drawLine(left, y, right, y, paint);
            if (xAxis.drawGridLines) canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        // With no data this stub leaves only the axes and grid lines, while MPAndroidChart shows
        // its no-data text instead.
        if (data == null) return;
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        // The y scale always starts at 0, and x starts at the smaller of 0 and the least x, with
        // both maxima at least 1; MPAndroidChart fits its axes to the data's own range instead.
        float minX = 0, maxX = 1, maxY = 1;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            maxY = Math.max(maxY, e.getY());
        }
        paint.setTextSize(11 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        float px = 0, py = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = left + (right - left) * (e.getX() - minX) / (maxX - minX);
            float y = bottom - (bottom - top) * e.getY() / maxY;
            paint.setStrokeWidth(2 * d);
            paint.setColor(set.getColor(0));
            if (i > 0) canvas.drawLine(px, py, x, y, paint);
            paint.setColor(set.getColor(1));
            canvas.drawCircle(x, y, 3 * d, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(PieChart.format(e.getY()), x, y - 6 * d, paint);
            px = x;
            py = y;
        }
        if (set.getLabel() != null) canvas.drawText(set.getLabel(), getWidth() / 2f, getHeight() - 6 * d, paint);
    }
}
