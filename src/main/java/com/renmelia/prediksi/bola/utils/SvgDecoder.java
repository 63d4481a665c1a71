/*
 * Glide feeds an image stream to decode, which parses it with AndroidSVG into an SVG resource. The
 * transcoder registered in registerComponents then renders that SVG into a Picture wrapped in a
 * PictureDrawable. A request that uses this class as its listener switches the target view to a
 * software layer just before the drawable is set. Decoder and transcoder take effect only after
 * Glide calls registerComponents. The listener part only does its work when passed to a request
 * and when that request's target is an ImageViewTarget.
 */
package com.renmelia.prediksi.bola.utils;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * SVG support for Glide: decodes SVG streams and turns them into PictureDrawables (registered with
 * Glide as a manifest GlideModule), and, as the listener of PictureDrawable loads, draws the loaded
 * picture on a software layer, since pictures are not drawn on hardware layers.
 */
public class SvgDecoder implements RequestListener<PictureDrawable>, ResourceDecoder<InputStream, SVG>, GlideModule {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // Returning false leaves the failure unhandled here, so Glide still passes it on to the
        // target as usual.
        return false;
    }

    /**
     * Casts the target to ImageViewTarget, so this listener expects requests loaded into an
     * ImageView; any other target type makes the cast throw.
     */
    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // False lets Glide go on to hand the drawable to the target, after the layer type has
        // already been changed.
        return false;
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Accepts every stream; a stream that is not SVG is only rejected when decode fails to
        // parse it.
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            // Width and height are ignored: the SVG keeps its own size, and the transcoder renders
            // it at that size.
            return new SimpleResource<>(SVG.getFromInputStream(source));
        } catch (SVGParseException e) {
            // SVGParseException is wrapped because decode may only throw IOException; Glide then
            // treats the load as failed.
            throw new IOException(e);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds this decoder after any existing InputStream-to-SVG decoders. register adds a
        // transcoder that renders the whole SVG into a new Picture each time a PictureDrawable is
        // requested.
        registry.append(InputStream.class, SVG.class, this)
                .register(SVG.class, PictureDrawable.class, (svg, options) -> new SimpleResource<>(new PictureDrawable(svg.get().renderToPicture())));
    }

    /**
     * Left empty, so Glide's default builder settings stay unchanged.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }
}
