// Stand-in for MPAndroidChart's PieEntry (the charting library is not served by any registry here):
// one slice's value, with the data object the caller gives.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
