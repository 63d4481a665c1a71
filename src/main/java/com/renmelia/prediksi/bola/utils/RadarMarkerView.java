package com.renmelia.prediksi.bola.utils;

import android.content.Context;

import com.github.mikephil.charting.a.h_2;

/**
 * The radar chart's marker, made from the given layout (R.layout.radar_markerview).
 */
public class RadarMarkerView extends h_2 {

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
