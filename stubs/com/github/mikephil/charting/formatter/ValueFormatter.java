package com.github.mikephil.charting.formatter;

/**
 * Stands in for MPAndroidChart's ValueFormatter: turns a chart value into its label.
 */
public abstract class ValueFormatter {

    /**
     * MPAndroidChart's default returns String.valueOf(value).
     */
    public abstract String getFormattedValue(float value);
}
