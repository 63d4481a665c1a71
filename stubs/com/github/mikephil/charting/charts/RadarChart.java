package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.RadarData;

/**
 * Stands in for MPAndroidChart's RadarChart: keeps its data, web, description, legend, axes and
 * marker, draws nothing.
 */
public class RadarChart extends Chart<RadarData> {

    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private MarkerView marker;
    private float webLineWidth, webLineWidthInner;
    private int webColor, webColorInner, webAlpha;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setWebLineWidth(float webLineWidth) {
        this.webLineWidth = webLineWidth;
    }

    public void setWebColor(int webColor) {
        this.webColor = webColor;
    }

    public void setWebLineWidthInner(float webLineWidthInner) {
        this.webLineWidthInner = webLineWidthInner;
    }

    public void setWebColorInner(int webColorInner) {
        this.webColorInner = webColorInner;
    }

    public void setWebAlpha(int webAlpha) {
        this.webAlpha = webAlpha;
    }

    /** Animates the x and y values in; with nothing drawn, the chart is drawn again at once. */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        // The durations and easing go unused; MPAndroidChart's animateXY runs both animations for
        // those durations with that curve.
        invalidate();
    }
}
