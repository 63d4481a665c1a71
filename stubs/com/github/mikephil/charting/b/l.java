package com.github.mikephil.charting.b;

import com.github.mikephil.charting.e.a.h_2;

import java.util.List;

/**
 * Stands in for MPAndroidChart's RadarData: the data of a radar chart, one data set per shape.
 */
public class l extends ChartData<h_2> {

    public l(List<h_2> dataSets) {
        super(dataSets);
    }
}
