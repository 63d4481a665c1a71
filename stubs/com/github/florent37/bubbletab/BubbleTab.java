package com.github.florent37.bubbletab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Stands in for BubbleTab (tabs drawn as bubbles): a plain material TabLayout.
 */
public class BubbleTab extends TabLayout {

    public BubbleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
