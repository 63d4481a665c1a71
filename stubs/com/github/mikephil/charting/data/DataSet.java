package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stands in for MPAndroidChart's DataSet: a labelled list of entries and their colours.
 */
public class DataSet<E> {

    private final List<E> entries;
    private final String label;
    private int[] colors;

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }
}
