package com.github.mikephil.charting.data;

/**
 * Stands in for MPAndroidChart's RadarEntry: one point's value.
 */
public class RadarEntry {

    private final float value;

    public RadarEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
