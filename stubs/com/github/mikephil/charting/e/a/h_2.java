package com.github.mikephil.charting.e.a;

/**
 * Stands in for MPAndroidChart's IRadarDataSet, the type of a radar chart's data sets.
 */
public interface h_2 {
}
