package com.github.mikephil.charting.b;

/**
 * Stands in for MPAndroidChart's PieEntry: one slice's value and label.
 */
public class k_2 {

    private final float value;
    private final String label;

    public k_2(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
