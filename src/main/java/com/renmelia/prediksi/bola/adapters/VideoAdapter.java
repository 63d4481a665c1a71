/*
 * Shows a list of video items as cards with a thumbnail, title, date, description and a button
 * that opens the video in FullScreenVideo. onCreateViewHolder captures the parent's context in a
 * field that both onBindViewHolder and the holder's bind depend on. onBindViewHolder paints
 * placeholders first, then bind replaces them with real values unless the adapter has been
 * detached. The owner changes the list it passed in and then calls refreshItems.
 */
package com.renmelia.prediksi.bola.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.activities.FullScreenVideo;
import com.renmelia.prediksi.bola.models.VideoItem;
import com.renmelia.prediksi.bola.utils.HtmlFormatter;
import com.renmelia.prediksi.bola.utils.ImageLoader;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>{
    /**
     * Kept by reference; getItemCount and every bind read it directly, so owner changes take
     * effect after refreshItems.
     */
    private final List<VideoItem> items;
    /**
     * Null until onCreateViewHolder runs; onBindViewHolder uses it without a null check, so a
     * holder must be created before any bind.
     */
    private Context context;
    /**
     * Set on detach and never cleared; after that, bind leaves every row on placeholders.
     */
    private boolean detached;

    public VideoAdapter(List<VideoItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {return this.items.size();}

    /**
     * Redraws the list after the shared items list has changed.
     */
    public void refreshItems() {
        // Rebinds every visible row without per-item animations, since the adapter cannot tell
        // which entries changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Reuses the news card layout; bind swaps the button text for the video label.
        View view= LayoutInflater.from(context).inflate(R.layout.video_newsfeed_card,parent,false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        detached= true;
    }

    /**
     * The button, image, texts, colours and backgrounds are reset first because holders are
     * recycled and bind may skip its work. The item is then read at the position argument, which
     * is known even while list updates are pending.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // Removing any previous referencing
        holder.readButton.setOnClickListener(null);
        // By default making readButton invisible
        holder.readButton.setVisibility(View.INVISIBLE);

        // Background for image while loading
        holder.imageView.
                setImageDrawable(context.getResources().getDrawable(R.drawable.bg_rounded));

        //Background for title, time and description while loading
        holder.titleView.setText(context.getResources().getString(R.string.placeholder));
        holder.descriptionView.setText(context.getResources().getString(R.string.placeholder));
        holder.timeView.setText(context.getResources().getString(R.string.date_goes_here));

        // Placeholder text colour while loading
        holder.titleView.setTextColor(context.getResources().getColor(R.color.paint_color));
        holder.descriptionView.setTextColor(context.getResources().getColor(R.color.paint_color));
        holder.timeView.setTextColor(context.getResources().getColor(R.color.paint_color));

        holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));
        holder.descriptionView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));
        holder.timeView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));


        // Replacing place holders with actual values
        holder.bind(items.get(position).getTitle(),
                items.get(position).getDate(),
                items.get(position).getDescription(),
                items.get(position).getImage(),
                items.get(position).getVideoUrl());
    }

    /**
     * Inner so bind can read the adapter's context and detached flag.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView titleView,timeView,descriptionView;
        private final AppCompatImageView imageView;
        private final AppCompatButton readButton;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Initializing views
            timeView=itemView.findViewById(R.id.postTime);
            titleView=itemView.findViewById(R.id.postTitle);
            descriptionView=itemView.findViewById(R.id.postDescription);
            imageView=itemView.findViewById(R.id.postImage);
            readButton=itemView.findViewById(R.id.readBtn);

        }

        /**
         * The fifth argument is the video URL, used only by the button; image is the thumbnail
         * shown in the card. Here the title goes through HtmlFormatter and the description is set
         * as plain text.
         */
        void bind(final String title, final String date, final String description,final String image, final String videoUrl){

            //start loading only while the adapter is still attached.
            if (!detached) {
                try {
                    // Loading newsfeed banner
                    if(context!=null){
                        // The darker grey colour shows until the thumbnail arrives;
                        // DiskCacheStrategy.ALL keeps both original and decoded images on disk.
                        ImageLoader.with(context)
                                .load(image)
                                .placeholder(R.color.darker_grey)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide place the drawable in
                                        // imageView.
                                        return false;
                                    }
                                })
                                .into(imageView);

                        // Removing background for title and descriptions
                        titleView.setBackground(null);
                        timeView.setBackground(null);
                        descriptionView.setBackground(null);

                        // Formatting the data
                        String tempDate= context.getResources().getString(R.string.calendar) + "  " + date;

                        titleView.setText(HtmlFormatter.format(title));
                        // Shows the calendar string, two spaces, then the raw date.
                        timeView.setText(tempDate);
                        descriptionView.setText(description);


                        // Black replaces the placeholder paint_color from onBindViewHolder.
                        titleView.setTextColor(Color.BLACK);
                        timeView.setTextColor(Color.BLACK);

                        descriptionView.setTextColor(Color.BLACK);

                        // Runs after setText because Linkify only scans the text already in the
                        // view; web addresses in the description become tappable.
                        Linkify.addLinks(descriptionView,Linkify.WEB_URLS);

                        // Changing the text to Full View
                        readButton.setText(R.string.fullView);

                        // onBindViewHolder never resets the label, but every bind here sets the
                        // same one. The click starts FullScreenVideo with only the video URL,
                        // under the key from the videos string resource.
                        readButton.setVisibility(View.VISIBLE);

                        // On clicking the button, open the video in full screen
                        readButton.setOnClickListener(view-> context
                                        .startActivity(new Intent(context, FullScreenVideo.class)
                                                .putExtra(context.getResources().getString(R.string.videos),videoUrl))
                                );


                    }


                }
                catch (Exception exception) {
                    // A failure stops bind where it happened, leaving later views on placeholders;
                    // the exception is printed and reported to Crashlytics.
                    exception.printStackTrace();
                    Crashlytics.logException(exception);
                }
            }
        }
    }
}
