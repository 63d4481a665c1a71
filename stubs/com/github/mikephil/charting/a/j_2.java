package com.github.mikephil.charting.a;

/**
 * Stands in for MPAndroidChart's YAxis: its range and labels.
 */
public class j_2 extends ComponentBase {

    private int labelCount;
    private boolean forceLabels, drawLabels = true;
    private float axisMaximum, axisMinimum;

    public void B(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabels = force;
    }

    public void x(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public void y(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void z(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
