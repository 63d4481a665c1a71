/*
 * Thin MarkerView subclass that passes the context and layout id to the chart library, which
 * inflates that layout as the marker drawn at a highlighted radar point.
 */
package com.renmelia.prediksi.bola.utils;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * The radar chart's marker, made from the given layout (R.layout.radar_markerview).
 */
public class RadarMarkerView extends MarkerView {

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
