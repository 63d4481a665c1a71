package com.github.mikephil.charting.b;

/**
 * Stands in for MPAndroidChart's RadarEntry: one point's value.
 */
public class n {

    private final float value;

    public n(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
