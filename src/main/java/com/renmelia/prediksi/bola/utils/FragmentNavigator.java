package com.renmelia.prediksi.bola.utils;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the activity hosting the drawer menu.
 */
public interface FragmentNavigator {

    /** Closes the drawer. */
    void closeDrawer();

    /** Adds a screen on the back stack. */
    void showFragment(Fragment fragment, String tag);

    /** Clears the back stack and shows the given screen. */
    void replaceFragment(Fragment fragment, String tag);
}
