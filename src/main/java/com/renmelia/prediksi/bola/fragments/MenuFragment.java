/*
 * Fills the navigation drawer. When created, it takes the hosting activity as its
 * FragmentNavigator, and it hides some entries when ApiConfig reports that the full menu is off. A
 * tap on an item closes the drawer and asks the navigator for the matching fragment and title. Two
 * buttons open a social page, preferring the installed app's own link scheme and falling back to
 * the web address when the package lookup fails.
 */
package com.renmelia.prediksi.bola.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.utils.FragmentNavigator;

public class MenuFragment extends Fragment {

    private FragmentNavigator navigator;

    /**
     * The same ACTION_VIEW intent is built in both cases, and only when package info is given does
     * it gain FLAG_ACTIVITY_NEW_TASK. An exception from startActivity, such as when no app can
     * handle the link, becomes a short toast instead of a crash.
     */
    private void openLink(PackageInfo packageInfo, Uri facebookUrl) {

        Intent social;

        if (packageInfo != null) {
            social = new Intent(Intent.ACTION_VIEW, facebookUrl);
            social.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            social = new Intent(Intent.ACTION_VIEW, facebookUrl);
        }

        try {
            startActivity(social);
        } catch (Exception error) {
            Toast.makeText(getContext(), "Error : " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to implement FragmentNavigator, otherwise it
        // throws ClassCastException.
        if (getActivity() != null)
            navigator = (FragmentNavigator) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        NavigationView nv;
        nv = rootView.findViewById(R.id.vNavigation);
        AppCompatButton fb = rootView.findViewById(R.id.fb);
        AppCompatButton twit = rootView.findViewById(R.id.twit);

        // Without the full menu the third entry and the social buttons are hidden
        if (!ApiConfig.isFullMenuEnabled()) {
            // getItem(2) picks the entry by position, so reordering the menu resource changes
            // which entry is hidden.
            nv.getMenu().getItem(2).setVisible(false);
            fb.setVisibility(View.INVISIBLE);
            twit.setVisibility(View.INVISIBLE);
        }

        nv.setNavigationItemSelectedListener(menuItem -> {

            // Taps are ignored until a navigator is set and the fragment is attached.
            if (navigator == null || getContext() == null)
                return false;

            navigator.closeDrawer();
            switch (menuItem.getItemId()) {

                case R.id.menu_feed:
                    navigator.showFragment(new NewsFragment(), getResources().getString(R.string.newsfeed));
                    break;

                case R.id.menu_popular:
                    navigator.showFragment(new VideoListFragment(), getResources().getString(R.string.videos));
                    break;

                case R.id.menu_predict:
                    // The prediction entry goes through replaceFragment, while the other two use
                    // showFragment.
                    navigator.replaceFragment(new LiveScoreFragment(), getResources().getString(R.string.prediction));
                    break;
            }

            // Returning false leaves the tapped item unmarked as selected in the NavigationView.
            return false;
        });

        fb.setOnClickListener(v -> {
            try {
                // getPackageInfo throws NameNotFoundException when the app is not installed, which
                // selects the web link in the catch.
                PackageInfo info = container.getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                openLink(info, Uri.parse("fb://facewebmodal/f?href=https://web.facebook.com/samplesports"));
            } catch (PackageManager.NameNotFoundException error) {
                openLink(null, Uri.parse("https://web.facebook.com/samplesports"));
            }
        });

        twit.setOnClickListener(v -> {
            try {
                PackageInfo info = container.getContext().getPackageManager().getPackageInfo("com.twitter.android", 0);
                openLink(info, Uri.parse("twitter://user?screen_name=samplesportsnews"));
            } catch (PackageManager.NameNotFoundException error) {
                openLink(null, Uri.parse("https://twitter.com/samplesportsnews"));
            }
        });

        return rootView;
    }
}
