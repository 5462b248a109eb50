// Stand-in for MPAndroidChart's LineDataSet (the charting library is not served by any registry here):
// the points of a line with their label and colours (first colour: the line, second: the points).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int[] colors = {Color.DKGRAY};

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Colours given as colour values. */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
