/*
 * Turns HTML text into a styled Spanned through HtmlCompat in legacy mode, which separates block
 * elements with blank lines in the same way on every API level.
 */
package com.renmelia.prediksi.bola.utils;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public final class HtmlFormatter {

    /**
     * Styled text from an HTML string.
     */
    public static Spanned format(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
