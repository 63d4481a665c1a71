package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for MPAndroidChart's ChartData: a chart's data sets and how their values are labelled.
 */
public class ChartData<D> {

    private final List<D> dataSets;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private List<Integer> valueTextColors;
    private float valueTextSize;

    ChartData(List<D> dataSets) {
        this.dataSets = dataSets;
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean drawValues) {
        // Kept here only; MPAndroidChart hands this and the other value settings below to each
        // data set.
        this.drawValues = drawValues;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextColor(int valueTextColor) {
        valueTextColors = Collections.singletonList(valueTextColor);
    }

    public void setValueTextColors(List<Integer> valueTextColors) {
        this.valueTextColors = valueTextColors;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }
}
