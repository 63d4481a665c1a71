/*
 * Shows one news post in full: the title, date, HTML body and header image come from the launching
 * intent's extras, and a horizontal list below shows the other trending posts. onCreate reads a
 * serialized trending list, drops the entry at the position given by the "i" extra, and hides the
 * others section when that list ends up empty. Links in the body go through openUrl to an external
 * viewer. Tables are drawn as tappable placeholders that TableLinkClickSpan opens in
 * WebViewActivity.
 */
package com.renmelia.prediksi.bola.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.adapters.TrendingAdapter;
import com.renmelia.prediksi.bola.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;
import org.sufficientlysecure.htmltextview.DrawTableLinkSpan;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class BlogView extends AppCompatActivity {

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; any failure, such as no app for the URI,
     * becomes a toast with the message and a Crashlytics log instead of a crash.
     */
    private void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_view);
        List trendingNews = (ArrayList) getIntent().getSerializableExtra(getString(R.string.trending));
        // getIntExtra returns an int, so this is List.remove(int) and removes by position, the
        // first entry when "i" is missing; a position outside the list throws
        // IndexOutOfBoundsException.
        if (trendingNews != null) trendingNews.remove(getIntent().getIntExtra("i", 0));
        RecyclerView recyclerView = findViewById(R.id.feedRecycler);
        TrendingAdapter trendingAdapter = new TrendingAdapter((ArrayList) getIntent().getSerializableExtra(getString(R.string.trending)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(trendingAdapter);

        FloatingActionButton visitWeb = findViewById(R.id.visitWeb);
        AppCompatImageView toolbarImage = findViewById(R.id.toolbarImage);
        LinearLayoutCompat othersTrending = findViewById(R.id.othersTrending);
        HtmlTextView description = findViewById(R.id.descriptionTxtV);
        SubtitleCollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        //Load Data
        if (getIntent().getExtras() != null) {
            // Title, subtitle and image are only set when the intent has extras; the subtitle is
            // "Posted: " followed by the date extra, which Java string concatenation turns into
            // "null" if that key is absent.
            collapsingToolbar.setTitle(getIntent().getExtras().getString(getResources().getString(R.string.title)));
            collapsingToolbar.setSubtitle("Posted: " + getIntent().getExtras().getString(getResources().getString(R.string.date)));
            // Each table in the HTML is replaced by a red "[Tap for table]" link drawn by
            // drawTableLinkSpan, and tapping it runs TableLinkClickSpan.onClick.
            description.setClickableTableSpan(new TableLinkClickSpan());
            DrawTableLinkSpan drawTableLinkSpan = new DrawTableLinkSpan();
            drawTableLinkSpan.setTableLinkColor(0xFFFF0000);
            drawTableLinkSpan.setTableLinkText("[Tap for table]");
            description.setDrawTableLinkSpan(drawTableLinkSpan);
            DisplayMetrics ds = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(ds);
            // A 10 dp list indent converted to pixels: a density of 2.0 gives 20 px, 3.0 gives 30
            // px.
            description.setListIndentPx(ds.density * 10);
            description.setOnClickATagListener((widget, spannedText) -> openUrl(spannedText));
            String content = getIntent().getStringExtra(getString(R.string.description));
            // A missing description becomes an empty body rather than null; images in the HTML are
            // fetched by HtmlHttpImageGetter into the same text view.
            description.setHtml(content != null ? content : "", new HtmlHttpImageGetter(description, null, true));
            // The primary colour fills the header until the image extra's URL loads, and
            // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk.
            ImageLoader.with(this).load(getIntent().getExtras().getString(getResources().getString(R.string.image)))
                    .placeholder(R.color.colorPrimary)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false leaves failure handling to Glide.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                          boolean isFirstResource) {
                            return false;
                        }

                        // Returning false lets Glide put the loaded drawable into toolbarImage
                        // itself.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                         Target<Drawable> target, DataSource dataSource,
                                         boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(toolbarImage);
        }
        //hide the others trending if it is empty
        if (trendingNews != null && trendingNews.isEmpty())
            othersTrending.setVisibility(View.GONE);
        // Any exception here, including one from a missing extras bundle or an unresolvable URI,
        // ends in a toast rather than a crash.
        visitWeb.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getExtras().getString(getResources().getString(R.string.read_more)))));
            } catch (Exception e) {
                Toast.makeText(this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The HtmlTextView uses newInstance to get a fresh span for each table. Because this is an
     * inner class, it can start activities through BlogView.this.
     */
    class TableLinkClickSpan extends ClickableTableSpan {

        @Override
        public ClickableTableSpan newInstance() {
            return new TableLinkClickSpan();
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(BlogView.this, WebViewActivity.class);
            // The table's own HTML goes under "EXTRA_TABLE_HTML" so WebViewActivity can render it
            // in full.
            intent.putExtra("EXTRA_TABLE_HTML", getTableHtml());
            startActivity(intent);
        }
    }
}
