package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stands in for MPAndroidChart's IRadarDataSet, the type of a radar chart's data sets.
 */
public interface IRadarDataSet {
}
