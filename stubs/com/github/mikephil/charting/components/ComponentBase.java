package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's ComponentBase: the settings shared by a chart's description,
 * legend and axes.
 */
public class ComponentBase {

    private boolean enabled = true;
    private int textColor;
    private float textSize, xOffset, yOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        // Kept as given; MPAndroidChart clamps it to 6–24 dp, storing pixels.
        this.textSize = textSize;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
