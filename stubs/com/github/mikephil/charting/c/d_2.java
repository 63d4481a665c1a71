package com.github.mikephil.charting.c;

/**
 * Stands in for MPAndroidChart's ValueFormatter: turns a chart value into its label.
 */
public abstract class d_2 {

    public abstract String b(float value);
}
