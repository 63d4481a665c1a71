/*
 * Shows an HTML string passed in the 'EXTRA_TABLE_HTML' extra in a WebView and turns the action
 * bar's up button into a back press.
 */
package com.renmelia.prediksi.bola.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelia.prediksi.bola.R;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_viewer);
        String html = getIntent().getStringExtra("EXTRA_TABLE_HTML");
        WebView webView = findViewById(R.id.webView);
        // No base URL is given, and the text is treated as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button runs the normal back behaviour, and the method still returns the
        // superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
