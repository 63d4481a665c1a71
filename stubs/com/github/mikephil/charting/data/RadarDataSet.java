package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/**
 * Stands in for MPAndroidChart's RadarDataSet: the points of one radar shape and how it is drawn.
 */
public class RadarDataSet extends DataSet<RadarEntry> implements IRadarDataSet {

    private boolean drawHighlightIndicators, drawFilled, drawHighlightCircle;
    private int fillAlpha, fillColor;
    private float lineWidth;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }

    public void setDrawHighlightIndicators(boolean drawHighlightIndicators) {
        this.drawHighlightIndicators = drawHighlightIndicators;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineWidth(float lineWidth) {
        // Kept as given; MPAndroidChart clamps it to 0–10 dp, storing pixels.
        this.lineWidth = lineWidth;
    }

    public void setDrawHighlightCircleEnabled(boolean drawHighlightCircle) {
        this.drawHighlightCircle = drawHighlightCircle;
    }
}
