package com.github.mikephil.charting.b;

import java.util.Collections;

/**
 * Stands in for MPAndroidChart's PieData: the data of a pie chart, one data set.
 */
public class i_2 extends ChartData<j_2> {

    public i_2(j_2 dataSet) {
        super(Collections.singletonList(dataSet));
    }
}
