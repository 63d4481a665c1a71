package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.a.ComponentBase;
import com.github.mikephil.charting.a.e_2;
import com.github.mikephil.charting.a.h_2;
import com.github.mikephil.charting.a.i_2;
import com.github.mikephil.charting.a.j_2;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.b.l;

/**
 * Stands in for MPAndroidChart's RadarChart: keeps its data, web, description, legend, axes and
 * marker, draws nothing.
 */
public class RadarChart extends Chart<l> {

    private final ComponentBase description = new ComponentBase();
    private final e_2 legend = new e_2();
    private final i_2 xAxis = new i_2();
    private final j_2 yAxis = new j_2();
    private h_2 marker;
    private float webLineWidth, webLineWidthInner;
    private int webColor, webColorInner, webAlpha;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public e_2 getLegend() {
        return legend;
    }

    public i_2 getXAxis() {
        return xAxis;
    }

    public j_2 getYAxis() {
        return yAxis;
    }

    public void setMarker(h_2 marker) {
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
    public void a(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        invalidate();
    }
}
