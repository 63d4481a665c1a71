package com.github.mikephil.charting.c;

import java.text.DecimalFormat;

/**
 * Stands in for MPAndroidChart's PercentFormatter: shows a value as a percentage, e.g. "45.0 %".
 */
public class c_2 extends d_2 {

    private final DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String b(float value) {
        return format.format(value) + " %";
    }
}
