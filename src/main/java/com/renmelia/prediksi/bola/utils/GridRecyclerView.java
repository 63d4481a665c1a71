/*
 * Lets a RecyclerView play a grid layout animation. The constructor installs a fade-in
 * GridLayoutAnimationController. When the layout manager is a GridLayoutManager,
 * attachLayoutAnimationParameters gives each child its row and column, worked out from its index
 * and the span count.
 */
package com.renmelia.prediksi.bola.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose startLayoutAnimation fades the cells in row by row and column by column.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutAnimation(new GridLayoutAnimationController(AnimationUtils.loadAnimation(context, android.R.anim.fade_in)));
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        // Any other layout manager gets the base parameters, which carry no row or column.
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        GridLayoutAnimationController.AnimationParameters p = new GridLayoutAnimationController.AnimationParameters();
        p.count = count;
        p.index = index;
        p.columnsCount = columns;
        // Rows round up: 10 items in 3 columns give (10+2)/3 = 4 rows, and item 7 sits at row 7/3
        // = 2, column 7%3 = 1.
        p.rowsCount = (count + columns - 1) / columns;
        p.column = index % columns;
        p.row = index / columns;
        params.layoutAnimationParameters = p;
    }
}
