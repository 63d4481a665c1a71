package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stands in for MPAndroidChart's PercentFormatter: shows a value as a percentage, e.g. "45.0 %".
 */
public class PercentFormatter extends ValueFormatter {

    /**
     * No digit grouping, unlike MPAndroidChart's ###,###,##0.0.
     */
    private final DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
