package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;

/**
 * Stands in for MPAndroidChart's PieChart: keeps its data and entry label settings, draws nothing.
 */
public class PieChart extends Chart<PieData> {

    private int entryLabelColor;
    private boolean drawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int entryLabelColor) {
        this.entryLabelColor = entryLabelColor;
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    /** Takes in changed data: the chart is drawn again. */
    public void notifyDataSetChanged() {
        // Redraws here; MPAndroidChart's own call only recomputes from the data and leaves
        // invalidate() to the caller.
        invalidate();
    }

    /** Animates the y values in; with nothing drawn, the chart is drawn again at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }
}
