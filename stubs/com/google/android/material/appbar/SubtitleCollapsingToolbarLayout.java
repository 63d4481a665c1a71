package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for SubtitleCollapsingToolbarLayout (a CollapsingToolbarLayout with a subtitle): a
 * material CollapsingToolbarLayout that shows the subtitle after the title, on the title line.
 */
public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private CharSequence title, subtitle;

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        super.setTitle(subtitle == null ? title : title + " · " + subtitle);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        setTitle(title);
    }
}
