package com.github.mikephil.charting.a;

/**
 * Stands in for MPAndroidChart's ComponentBase: the settings shared by a chart's description,
 * legend and axes.
 */
public class ComponentBase {

    private boolean enabled = true;
    private int textColor;
    private float textSize, xOffset, yOffset;

    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public void h(int textColor) {
        this.textColor = textColor;
    }

    public void i(float textSize) {
        this.textSize = textSize;
    }

    public void j(float xOffset) {
        this.xOffset = xOffset;
    }

    public void k(float yOffset) {
        this.yOffset = yOffset;
    }
}
