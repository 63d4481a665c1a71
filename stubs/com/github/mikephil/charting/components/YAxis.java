package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's YAxis: its range and labels.
 */
public class YAxis extends ComponentBase {

    private int labelCount;
    private boolean forceLabels, drawLabels = true;
    private float axisMaximum, axisMinimum;

    public void setLabelCount(int labelCount, boolean force) {
        // Kept as given; MPAndroidChart clamps the count to 2–25.
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
