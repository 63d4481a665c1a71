/*
 * Hosts the main screen: a flowing drawer holding the menu fragment, a content frame for
 * fragments, rotating banners, and live chat and WhatsApp buttons. Fragments reach the content
 * frame through the FragmentNavigator methods. showFragment adds one over the first live score
 * screen as a single back stack entry, replaceFragment swaps it out, and onBackPressed closes the
 * drawer, pops that entry or leaves. The paused flag, set in onStop and cleared in onResume, makes
 * both fragment methods return while the activity is in the background. Banners rotate on a Timer
 * thread that posts each change to the UI thread and is cancelled in onDestroy.
 */
package com.renmelia.prediksi.bola.activities;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.fragments.LiveScoreFragment;
import com.renmelia.prediksi.bola.fragments.MenuFragment;
import com.renmelia.prediksi.bola.inappchat.ChatWindowActivity;
import com.renmelia.prediksi.bola.utils.FragmentNavigator;
import com.renmelia.prediksi.bola.utils.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements FragmentNavigator {

    private FlowingDrawer drawer;
    private FrameLayout contentFrame;
    /**
     * True from onStop until the next onResume; both fragment methods return early while it is
     * set.
     */
    private boolean paused;
    private AppCompatImageView bannerImage;
    /**
     * Position of the next banner to show; the timer thread reads and resets it, and the UI thread
     * advances it.
     */
    private int bannerIndex = 0;
    /** Shows the banners in turn; cancelled when the activity is destroyed. */
    private Timer bannerTimer;

    /**
     * Restarts itself from onEnd, so the bounce repeats until the activity is destroyed: a 5000 ms
     * delay plus a 700 ms bounce gives about one bounce every 5.7 s.
     */
    private void startLiveChatBounce() {
        YoYo.with(Techniques.Bounce).delay(5000).duration(700)
                .onEnd(animator -> {
                    if (!isDestroyed()) startLiveChatBounce();
                }).playOn(findViewById(R.id.liveChat));
    }

    //Displays a menu fragment
    private void showMenuFragment() {
        // Set the menu fragment which is appeared when the FlowingDrawer opened.
        FragmentManager fm = getSupportFragmentManager();
        // The menu is added only when its container is empty, so a recreated activity whose
        // fragment manager restored the menu does not get a second one.
        MenuFragment menuFragment = (MenuFragment) fm.findFragmentById(R.id.id_container_menu);
        if (menuFragment == null) {
            fm.beginTransaction().add(R.id.id_container_menu, new MenuFragment()).commitAllowingStateLoss();
        }
    }

    private void setupToolbar() {
        //setup the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(view -> drawer.toggleMenu());
    }

    //Banner images.
    private void loadBanners() {
        try {
            // Banners need both flags. An exception from these checks is logged under a fixed
            // message, and no banners are shown.
            if ((ApiConfig.isBannerEnabled()) && (ApiConfig.isBannerAvailable())) {
                try {
                    // The banner config is a JSON array string whose objects carry "url" and
                    // "redirect"; an unparsable string is logged and no timer starts.
                    final JSONArray imgs = new JSONArray(ApiConfig.getBanners());
                    if (imgs.length() > 0) {
                        (bannerTimer = new Timer()).scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    // Wraps around: with three banners the index goes 0, 1, 2 and,
                                    // on reaching 3, restarts at 0.
                                    if (bannerIndex == imgs.length()) bannerIndex = 0;
                                    JSONObject item = imgs.getJSONObject(bannerIndex);
                                    String url = item.getString("url");
                                    String redirect = item.getString("redirect");
                                    runOnUiThread(() -> {
                                        try {
                                            if (bannerImage == null) return;
                                            bannerImage.setVisibility(View.VISIBLE);
                                            ImageLoader.with(MainActivity.this)
                                                    .load(url)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(bannerImage);
                                            // The listener is replaced on each tick, so a tap
                                            // opens the redirect of the banner currently shown; a
                                            // failing URI gives a toast.
                                            bannerImage.setOnClickListener(view -> {
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(redirect)));
                                                } catch (Exception e) {
                                                    Toast.makeText(MainActivity.this, "Error : " +
                                                            e.getMessage(), Toast.LENGTH_SHORT).
                                                            show();
                                                }
                                            });
                                            // The index advances only after the load and listener
                                            // are set. An exception earlier in this block leaves
                                            // it unchanged, so the same banner is tried again on
                                            // the next tick.
                                            ++bannerIndex;
                                        } catch (Exception e) {
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 0, 20000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(new Exception("Invalid boolean."));
        }
    }

    //Starts live chat window.
    private void openLiveChat() {
        // The chat window gets group "0", the licence from ApiConfig, and a referrer made of the
        // app name followed by " (Mobile App)".
        final Intent ichat = new Intent(this, ChatWindowActivity.class);
        ichat.putExtra("KEY_GROUP_ID", "0");
        ichat.putExtra("KEY_LICENCE_NUMBER", ApiConfig.getLiveChatLicence());
        ichat.putExtra("referrer", getString(R.string.app_name) + " (Mobile App)");
        startActivity(ichat);
    }

    //The descent animation.
    public void animateContentReveal() {
        // The reveal grows from the content frame's bottom-right corner. The radius is the
        // drawer's diagonal so the circle covers the whole screen; for example, a 1080 by 1920
        // drawer gives a hypot of 2202.9, cast to 2202.
        int cx = contentFrame.getRight();
        int cy = contentFrame.getBottom();
        int finalRadius = (int) Math.hypot(drawer.getWidth(), drawer.getHeight());
        // Circular reveal needs Lollipop; on older versions the content appears without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(contentFrame, cx, cy, 0, finalRadius);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setDuration(500);
            anim.start();
        }
    }

    @Override
    public void showFragment(Fragment fragment, String tag) {
        // Only runs when no fragment with this tag exists. The paused check comes before the back
        // stack is cleared, since popping it after state is saved throws.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            //check if activity is paused, finishing or changing configuration
            if (paused || isDestroyed() || isFinishing() || isChangingConfigurations()) return;
            // Popping the whole stack inclusively leaves only the base content from onCreate. The
            // queued pop runs before the add, so the new fragment sits on top of that base as the
            // only back stack entry, and back returns to the base.
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            //pop stack while backStackEntryCount not zero
            if (backStackEntryCount != 0)
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            animateContentReveal();
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // add rather than replace keeps the base fragment beneath it in the container.
            t.add(R.id.content, fragment, tag);
            t.addToBackStack(null);
            t.commit();
        }
    }

    @Override
    public void closeDrawer() {
        drawer.closeMenu(true);
    }

    @Override
    public void replaceFragment(Fragment fragment, String tag) {
        //check if activity is paused, finishing or changing configuration
        if (paused || isDestroyed() || isFinishing() || isChangingConfigurations()) return;
        //make sure the back is not empty when replacing it's fragments
        if (getSupportFragmentManager().getBackStackEntryCount() != 0)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else return;
        // Reached only when the back stack is not empty, as after showFragment. The queued pop
        // removes the stacked fragment first, then the replace puts the new fragment in the
        // content frame with no back stack entry, so a later back press leaves the activity.
        animateContentReveal();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.content, fragment, tag);
        t.commitAllowingStateLoss();
    }

    /**
     * Back first closes an open drawer. Otherwise it leaves when nothing is stacked, or pops the
     * top fragment with the reveal animation.
     */
    @Override
    public void onBackPressed() {
        //close drawer if opened
        if (drawer.isMenuVisible())
            drawer.closeMenu();
        else if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            super.onBackPressed();
        else {
            animateContentReveal();
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_SECURE keeps the screen out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        contentFrame = findViewById(R.id.content);
        drawer = findViewById(R.id.drawerLayout);
        drawer.setTouchMode(FlowingDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        showMenuFragment();
        bannerImage = findViewById(R.id.bannerMain);
        // The live score screen is the first content, stored under the prediction tag. A recreated
        // activity keeps the content and back stack that the fragment manager restored.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, new LiveScoreFragment(), getResources().getString(R.string.prediction));
            ft.commitAllowingStateLoss();
        }
        findViewById(R.id.liveChat).setOnClickListener(view -> openLiveChat());
        // Opens the configured WhatsApp URL externally; a failure becomes a toast, a stack trace
        // and a Crashlytics log.
        findViewById(R.id.whatsApp).setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfig.getWhatsAppUrl())));
            } catch (Exception e) {
                Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        });
        // The bounce loop and the banner timer each start once per creation of the activity.
        startLiveChatBounce();
        loadBanners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further banner ticks. The timer is null when banners are disabled or the list is
        // empty, hence the check.
        if (bannerTimer != null) bannerTimer.cancel();
    }
}
