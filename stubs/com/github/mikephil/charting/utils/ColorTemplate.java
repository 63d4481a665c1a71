package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Stands in for MPAndroidChart's ColorTemplate: a colour palette and hex colour parsing.
 */
public class ColorTemplate {

    /** Green, yellow, red, blue. */
    public static final int[] MATERIAL_COLORS = {rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")};

    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
