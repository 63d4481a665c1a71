package com.github.mikephil.charting.b;

import java.util.List;

/**
 * Stands in for MPAndroidChart's PieDataSet: the slices and how they and their value labels are
 * laid out.
 */
public class j_2 extends DataSet<k_2> {

    /** Where a value label sits. */
    public enum a_2 {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private float sliceSpace, selectionShift, valueLinePart1Length, valueLinePart1OffsetPercentage, valueLinePart2Length;
    private boolean sliceColorAsValueLineColor;
    private a_2 xValuePosition, yValuePosition;

    public j_2(List<k_2> entries, String label) {
        super(entries, label);
    }

    public void u0(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void v0(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void w0(boolean sliceColorAsValueLineColor) {
        this.sliceColorAsValueLineColor = sliceColorAsValueLineColor;
    }

    public void x0(float valueLinePart1Length) {
        this.valueLinePart1Length = valueLinePart1Length;
    }

    public void y0(float valueLinePart1OffsetPercentage) {
        this.valueLinePart1OffsetPercentage = valueLinePart1OffsetPercentage;
    }

    public void z0(float valueLinePart2Length) {
        this.valueLinePart2Length = valueLinePart2Length;
    }

    public void A0(a_2 xValuePosition) {
        this.xValuePosition = xValuePosition;
    }

    public void B0(a_2 yValuePosition) {
        this.yValuePosition = yValuePosition;
    }
}
