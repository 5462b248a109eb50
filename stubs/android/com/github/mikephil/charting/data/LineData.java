// Stand-in for MPAndroidChart's LineData (the charting library is not served by any registry here):
// holds the one data set a LineChart draws.
package com.github.mikephil.charting.data;

public class LineData {
    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
