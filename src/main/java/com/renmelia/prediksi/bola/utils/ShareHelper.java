/*
 * Shares a snapshot of a view. The view is drawn into a bitmap of its current size and the bitmap
 * is inserted into the media store. The returned URI and the text then go into a send chooser.
 */
package com.renmelia.prediksi.bola.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

public final class ShareHelper {

    /**
     * Saves a picture of the view to the device's images and shares it with the text. The caller
     * holds the storage permission.
     */
    public static void share(String text, View view) {
        // Uses the laid-out size, so the view must already be measured; a width or height of zero
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Context context = view.getContext();
        // insertImage returns the new image's URI as text, which is parsed back for EXTRA_STREAM;
        // the share text is also stored as the image's description.
        String image = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Match", text);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
