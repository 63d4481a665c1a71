package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's Legend: where the legend sits and how its entries are spaced.
 */
public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment {
        /**
         * MPAndroidChart also has LEFT and CENTER.
         */
        RIGHT
    }

    public enum LegendOrientation {
        /**
         * MPAndroidChart also has HORIZONTAL.
         */
        VERTICAL
    }

    public enum LegendVerticalAlignment {
        /**
         * MPAndroidChart also has CENTER and BOTTOM.
         */
        TOP
    }

    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private LegendVerticalAlignment verticalAlignment;
    private float xEntrySpace, yEntrySpace;

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }
}
