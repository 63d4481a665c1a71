/*
 * Shows one match passed in the starting Intent under "match". The header is filled from the Match
 * and its two Teams, then four pager pages are built, each fragment getting the same Match; three
 * of them also get an endpoint URL made of an ApiConfig base plus the match id. Text fields that
 * arrive as the string "null" count as missing, and their views are hidden or given placeholders.
 * The share button needs both storage permissions on Android M and later, and
 * onRequestPermissionsResult only reports the outcome, so the user taps share again after
 * granting. Back returns to the first page before leaving.
 */
package com.renmelia.prediksi.bola.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.github.florent37.bubbletab.BubbleTab;
import com.google.android.material.snackbar.Snackbar;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.SectionsPagerAdapter;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.Match;
import com.renmelia.prediksi.bola.models.Team;
import com.renmelia.prediksi.bola.fragments.MatchInfoFragment;
import com.renmelia.prediksi.bola.fragments.PredictionFragment;
import com.renmelia.prediksi.bola.utils.ShareHelper;
import com.renmelia.prediksi.bola.utils.SvgDecoder;

import de.hdodenhof.circleimageview.CircleImageView;

public class MatchDetailActivity extends AppCompatActivity {
    /**
     * Null until onCreate has a Match; onBackPressed checks it, so an early exit from onCreate
     * still closes the activity.
     */
    private ViewPager detailsPager;
    /**
     * Root view handed to ShareHelper and used as the anchor for the permission snackbar.
     */
    private LinearLayoutCompat parentLayout;

    @Override
    public void onBackPressed() {
        // From any page other than Prediction (index 0), Back slides to page 0; only from page 0
        // does it leave the screen.
        if (detailsPager != null && detailsPager.getCurrentItem() != 0)
            detailsPager.setCurrentItem(0, true);
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Match match = (Match) getIntent().getSerializableExtra("match");
        // With no Match nothing is drawn: the error is logged and a toast shown. detailsPager is
        // still null here, so onBackPressed falls through to the default and closes the activity,
        // and the return keeps the rest of onCreate from dereferencing null.
        if (match == null) {
            Crashlytics.logException(new Exception("Match object went null"));
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        parentLayout = findViewById(R.id.parentView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        detailsPager = findViewById(R.id.detailsTab);
        BubbleTab tab = findViewById(R.id.bubbleTab);
        // Only the visible page's fragment is resumed; the other pages stay in the started state.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        final AppCompatTextView firstTeamName = findViewById(R.id.firstTeamName);
        final AppCompatTextView secondTeamName = findViewById(R.id.secondTeamName);
        final AppCompatTextView firstTeamScore = findViewById(R.id.firstTeamScore);
        final AppCompatTextView secondTeamScore = findViewById(R.id.secondTeamScore);
        final AppCompatTextView timeScore = findViewById(R.id.timeScore);
        final AppCompatTextView stadiumText = findViewById(R.id.stadiumTxt);
        final AppCompatTextView refereeText = findViewById(R.id.refereeTxt);
        final AppCompatTextView matchTime = findViewById(R.id.matchTime);
        final AppCompatTextView matchStatus = findViewById(R.id.matchStatus);
        final CircleImageView firstTeamLogo = findViewById(R.id.firstTeamLogo);
        final CircleImageView secondTeamLogo = findViewById(R.id.secondTeamLogo);

        final Team homeTeam = match.getHomeTeam();
        final Team awayTeam = match.getAwayTeam();

        firstTeamName.setText(homeTeam.getName());
        secondTeamName.setText(awayTeam.getName());
        // Goals arrive as text, such as "2" or "null" when not yet known.
        String firstTeamGoal = homeTeam.getGoals();
        String secondTeamGoal = awayTeam.getGoals();

        String timeAndScore = null;
        // When halftime is "null", the line starts with the fulltime part.
        if (!match.getHalftime().equalsIgnoreCase("null"))
            timeAndScore = "HT : " + match.getHalftime();
        // Example: halftime "1-0" and fulltime "2-1" give "HT : 1-0 | FT : 2-1". When both are
        // "null", timeAndScore stays null and setText(null) clears the view.
        if (!match.getFulltime().equalsIgnoreCase("null"))
            timeAndScore = (timeAndScore == null ? "" : timeAndScore + " | ") + "FT : " + match.getFulltime();
        timeScore.setText(timeAndScore);

        // No goals known yet: hide the half/full time line and show placeholders
        if (homeTeam.getGoals().equalsIgnoreCase("null") || awayTeam.getGoals().equalsIgnoreCase("null")) {
            timeScore.setText(null);
            timeScore.setVisibility(View.GONE);
            firstTeamGoal = "?";
            secondTeamGoal = "?";
        }
        if (match.getReferee().equalsIgnoreCase("null")) {
            refereeText.setText(null);
            refereeText.setVisibility(View.GONE);
        }
        if (match.getVenue().equalsIgnoreCase("null")) {
            stadiumText.setText(null);
            stadiumText.setVisibility(View.GONE);
        }
        // These setters run after the hiding checks, so a hidden view can still receive "null" or
        // "Ref. null", but it stays GONE and nothing shows.
        firstTeamScore.setText(firstTeamGoal);
        secondTeamScore.setText(secondTeamGoal);
        stadiumText.setText(match.getVenue());
        matchTime.setText(match.getDate());
        matchStatus.setText(match.getStatus());
        refereeText.setText("Ref. " + match.getReferee());

        // SVG logos are loaded as PictureDrawable
        if (match.getHomeTeam().getLogo().endsWith(".svg") && match.getHomeTeam().getLogo().contains(".svg")) {
            Glide.with(this).as(PictureDrawable.class).listener(new SvgDecoder()).load(match.getHomeTeam().getLogo()).into(firstTeamLogo);
        } else
            Glide.with(this).load(match.getHomeTeam().getLogo()).placeholder(R.drawable.logo_colored).diskCacheStrategy(DiskCacheStrategy.ALL).into(firstTeamLogo);

        // The same format choice applies to the away logo.
        if (match.getAwayTeam().getLogo().endsWith(".svg") && match.getAwayTeam().getLogo().contains(".svg")) {
            Glide.with(this).as(PictureDrawable.class).listener(new SvgDecoder()).load(match.getAwayTeam().getLogo()).into(secondTeamLogo);
        } else
            Glide.with(this).load(match.getAwayTeam().getLogo()).placeholder(R.drawable.logo_colored).diskCacheStrategy(DiskCacheStrategy.ALL).into(secondTeamLogo);

        // The Prediction page is a PredictionFragment, and the other three pages share the
        // MatchInfoFragment class.
        Fragment vFragment1 = new PredictionFragment(), vFragment2 = new MatchInfoFragment(), vFragment3 = new MatchInfoFragment(), vFragment4 = new MatchInfoFragment();
        Bundle bun1 = new Bundle(), bun2 = new Bundle(), bun3 = new Bundle(), bun4 = new Bundle();
        // Example: match id 1234 gives the timeline base followed by 1234. The "view" values 0, 1
        // and 2 tell the three MatchInfoFragment pages apart; the Prediction page gets only the
        // match.
        bun1.putString("url", ApiConfig.getTimelineUrl() + match.getId());
        bun1.putInt("view", 0);
        bun1.putSerializable("match", match);
        bun2.putString("url", ApiConfig.getLineupUrl() + match.getId());
        bun2.putInt("view", 1);
        bun2.putSerializable("match", match);
        bun3.putString("url", ApiConfig.getStatisticsUrl() + match.getId());
        bun3.putInt("view", 2);
        bun3.putSerializable("match", match);
        bun4.putSerializable("match", match);
        // Bundles are attached crosswise: bun1 (timeline) to vFragment2, bun2 (lineup) to
        // vFragment3, bun3 (statistics) to vFragment4 and bun4 to vFragment1, matching the titles
        // added below.
        vFragment2.setArguments(bun1);
        vFragment3.setArguments(bun2);
        vFragment4.setArguments(bun3);
        vFragment1.setArguments(bun4);

        // The order of addition fixes the page indices: Prediction 0, TimeLine 1, LineUp 2,
        // Statistic 3.
        adapter.addFragment(vFragment1, "Prediction");
        adapter.addFragment(vFragment2, "TimeLine");
        adapter.addFragment(vFragment3, "LineUp");
        adapter.addFragment(vFragment4, "Statistic");
        detailsPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page's fragment alive from any current page,
        // so swiping does not rebuild them.
        detailsPager.setOffscreenPageLimit(3);
        // The tabs are bound after the adapter is set, so they take their titles from its pages.
        tab.setupWithViewPager(detailsPager);

        findViewById(R.id.shareBtn).setOnClickListener(view -> {
            // The shared text is the two team names joined by " vs ", followed by a fixed
            // promotional line.
            String matchResult = homeTeam.getName() + " vs " + awayTeam.getName() + "\nGoalcast download for FREE!\n";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A click handled after the activity is destroyed does nothing.
                if (isDestroyed())
                    return;
                // Both permissions must already be granted. Otherwise they are requested with
                // request code 0, and this tap does not share.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ShareHelper.share(matchResult, parentLayout);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            } else {
                // Below M, permissions are granted at install time, so sharing goes ahead
                // directly.
                ShareHelper.share(matchResult, parentLayout);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is read, which belongs to READ_EXTERNAL_STORAGE because it is
        // first in the requested array. An empty array, as on an interrupted request, counts as
        // denied.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            // A grant does not start the share; the user has to tap share again.
            Toast.makeText(this, "Permission granted.", Toast.LENGTH_LONG).show();

        } else {

            LinearLayoutCompat parent = parentLayout;

            // parentLayout is null when onCreate left early, and then no snackbar is shown.
            if (parent != null) {

                String message = "Permission is required.";

                // A duration of 0 equals Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(parent, message, 0);

                // The action opens the system app-details screen for the package named in the
                // string, where the user can grant the permission by hand.
                snackbar.setAction("SETTINGS", view -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", "com.renmelia.prediksi.bola", null));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
                snackbar.show();

            }
        }
    }
}
