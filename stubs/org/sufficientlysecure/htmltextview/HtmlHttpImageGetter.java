/*
 * Returns an empty InsetDrawable at once for each image source, resolved against baseUrl when one
 * is set; Glide fills it in later, scaled to the view's inner width when matchParentWidth is set,
 * and the text is then set again.
 */
package org.sufficientlysecure.htmltextview;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.net.URI;

/**
 * Stands in for html-textview's HtmlHttpImageGetter: the images of the HTML are loaded with Glide
 * into drawables that stay empty until their image has arrived.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView view;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView view, String baseUrl, boolean matchParentWidth) {
        this.view = view;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        InsetDrawable drawable = new InsetDrawable(null, 0);
        String url = baseUrl == null ? source : URI.create(baseUrl).resolve(source).toString();
        Glide.with(view).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable image, Transition<? super Drawable> transition) {
                int width = image.getIntrinsicWidth(), height = image.getIntrinsicHeight();
                int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                if (matchParentWidth && width > 0 && available > 0) {
                    height = height * available / width;
                    width = available;
                }
                drawable.setDrawable(image);
                drawable.setBounds(0, 0, width, height);
                // Lays the text out again around the image's size.
                view.setText(view.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return drawable;
    }
}
