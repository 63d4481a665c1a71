package com.github.mikephil.charting.a;

import com.github.mikephil.charting.c.d_2;

/**
 * Stands in for MPAndroidChart's XAxis: its settings and the formatter of its labels.
 */
public class i_2 extends ComponentBase {

    private d_2 valueFormatter;

    public void C(d_2 valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
