package com.github.mikephil.charting.a;

/**
 * Stands in for MPAndroidChart's Legend: where the legend sits and how its entries are spaced.
 */
public class e_2 extends ComponentBase {

    public enum d_2 {
        RIGHT
    }

    public enum e_3 {
        VERTICAL
    }

    public enum f_2 {
        TOP
    }

    private d_2 horizontalAlignment;
    private e_3 orientation;
    private f_2 verticalAlignment;
    private float xEntrySpace, yEntrySpace;

    public void K(d_2 horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void L(e_3 orientation) {
        this.orientation = orientation;
    }

    public void M(f_2 verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void N(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public void O(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }
}
