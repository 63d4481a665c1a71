/*
 * Plain PieChart subclass with only the constructor the layout inflater calls, so the chart can be
 * declared in XML under this class name.
 */
package com.renmelia.prediksi.bola.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

/**
 * The pie chart of the prediction screen (home, draw and away chances).
 */
public class CustomPieChart extends PieChart {

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
