package com.github.mikephil.charting.b;

import com.github.mikephil.charting.e.a.h_2;

import java.util.List;

/**
 * Stands in for MPAndroidChart's RadarDataSet: the points of one radar shape and how it is drawn.
 */
public class m extends DataSet<n> implements h_2 {

    private boolean drawHighlightIndicators, drawFilled, drawHighlightCircle;
    private int fillAlpha, fillColor;
    private float lineWidth;

    public m(List<n> entries, String label) {
        super(entries, label);
    }

    public void t0(boolean drawHighlightIndicators) {
        this.drawHighlightIndicators = drawHighlightIndicators;
    }

    public void w0(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void x0(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void y0(int fillColor) {
        this.fillColor = fillColor;
    }

    public void z0(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void A0(boolean drawHighlightCircle) {
        this.drawHighlightCircle = drawHighlightCircle;
    }
}
