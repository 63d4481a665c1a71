package com.renmelia.prediksi.bola.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.c_2;

import com.renmelia.prediksi.bola.R;

public class WebViewActivity extends c_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_viewer);
        // The page body comes only from the "EXTRA_TABLE_HTML" extra.
        String html = getIntent().getStringExtra("EXTRA_TABLE_HTML");
        WebView webView = findViewById(R.id.webView);
        webView.loadData(html, "text/html", "UTF-8");

        if (x() != null) {
            x().s(true);
            x().t(true);
            x().u(R.drawable.ic_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home triggers back, and super still runs afterwards for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
