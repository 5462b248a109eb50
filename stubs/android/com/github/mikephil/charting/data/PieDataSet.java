// Stand-in for MPAndroidChart's PieDataSet (the charting library is not served by any registry here):
// the slices with their label, colours and value text style, as PieChart draws them.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private int[] colors = {Color.GRAY};
    private float sliceSpace;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 13f;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Colours given as colour resource ids, resolved through the context. */
    public void setColors(int[] colorResIds, Context context) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) colors[i] = context.getResources().getColor(colorResIds[i]);
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
