package com.github.mikephil.charting.b;

import com.github.mikephil.charting.c.d_2;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for MPAndroidChart's ChartData: a chart's data sets and how their values are labelled.
 */
public class ChartData<D> {

    private final List<D> dataSets;
    private boolean drawValues = true;
    private d_2 valueFormatter;
    private List<Integer> valueTextColors;
    private float valueTextSize;

    ChartData(List<D> dataSets) {
        this.dataSets = dataSets;
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    public void q(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void r(d_2 valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void s(int valueTextColor) {
        valueTextColors = Collections.singletonList(valueTextColor);
    }

    public void t(List<Integer> valueTextColors) {
        this.valueTextColors = valueTextColors;
    }

    public void u(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }
}
