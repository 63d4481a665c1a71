package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stands in for FlowingDrawer (a drawer with a flowing menu edge): a plain androidx DrawerLayout
 * whose menu is on the start side. The flowing animation is drawing, which is not rebuilt: the menu
 * opens and closes at once (DrawerLayout's own slide only moves while the view is drawn).
 */
public class FlowingDrawer extends DrawerLayout {

    /** Touch modes: the menu can't be swiped, or it is swiped in from the edge. */
    public static final int TOUCH_MODE_NONE = 0, TOUCH_MODE_BEZEL = 1;

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** TOUCH_MODE_NONE locks the menu closed; other modes (edge, full screen) let it be swiped. */
    public void setTouchMode(int mode) {
        setDrawerLockMode(mode == TOUCH_MODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    /** Opens the menu, or closes it when it is open. */
    public void toggleMenu() {
        if (isDrawerOpen(GravityCompat.START)) closeDrawer(GravityCompat.START, false);
        else openDrawer(GravityCompat.START, false);
    }

    /** Whether the menu is shown, even in part. */
    public boolean isMenuVisible() {
        return isDrawerVisible(GravityCompat.START);
    }

    public void closeMenu() {
        closeDrawer(GravityCompat.START, false);
    }

    /** Closes the menu; it is not animated (see above). */
    public void closeMenu(boolean animate) {
        closeDrawer(GravityCompat.START, false);
    }
}
