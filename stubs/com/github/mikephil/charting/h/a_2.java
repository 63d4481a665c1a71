package com.github.mikephil.charting.h;

import android.graphics.Color;

/**
 * Stands in for MPAndroidChart's ColorTemplate: a colour palette and hex colour parsing.
 */
public class a_2 {

    /** Green, yellow, red, blue. */
    public static final int[] a = {c("#2ecc71"), c("#f1c40f"), c("#e74c3c"), c("#3498db")};

    public static int c(String hex) {
        return Color.parseColor(hex);
    }
}
