package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;

/**
 * Stands in for MPAndroidChart's MarkerView: the view a chart shows over a selected value, made
 * from a layout resource.
 */
public class MarkerView extends RelativeLayout {

    private Chart<?> chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart<?> chart) {
        // Held strongly here; MPAndroidChart holds the chart weakly.
        this.chart = chart;
    }
}
