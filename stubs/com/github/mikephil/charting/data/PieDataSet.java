package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stands in for MPAndroidChart's PieDataSet: the slices and how they and their value labels are
 * laid out.
 */
public class PieDataSet extends DataSet<PieEntry> {

    /** Where a value label sits. */
    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private float sliceSpace, selectionShift, valueLinePart1Length, valueLinePart1OffsetPercentage, valueLinePart2Length;
    private boolean sliceColorAsValueLineColor;
    private ValuePosition xValuePosition, yValuePosition;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSelectionShift(float selectionShift) {
        // Kept as given; MPAndroidChart converts it from dp to pixels.
        this.selectionShift = selectionShift;
    }

    public void setSliceSpace(float sliceSpace) {
        // Kept as given; MPAndroidChart clamps it to 0–20 dp, storing pixels.
        this.sliceSpace = sliceSpace;
    }

    public void setUsingSliceColorAsValueLineColor(boolean sliceColorAsValueLineColor) {
        this.sliceColorAsValueLineColor = sliceColorAsValueLineColor;
    }

    public void setValueLinePart1Length(float valueLinePart1Length) {
        this.valueLinePart1Length = valueLinePart1Length;
    }

    public void setValueLinePart1OffsetPercentage(float valueLinePart1OffsetPercentage) {
        this.valueLinePart1OffsetPercentage = valueLinePart1OffsetPercentage;
    }

    public void setValueLinePart2Length(float valueLinePart2Length) {
        this.valueLinePart2Length = valueLinePart2Length;
    }

    public void setXValuePosition(ValuePosition xValuePosition) {
        this.xValuePosition = xValuePosition;
    }

    public void setYValuePosition(ValuePosition yValuePosition) {
        this.yValuePosition = yValuePosition;
    }
}
