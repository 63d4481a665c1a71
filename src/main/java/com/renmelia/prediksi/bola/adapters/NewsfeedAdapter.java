/*
 * Shows a list of news items as cards, each with a banner image, title, date, description and a
 * button that opens the post in BlogView. onCreateViewHolder stores the parent's context in a
 * shared field. Both the placeholder pass in onBindViewHolder and the holder's bind read that
 * field, so a holder must be created before any bind. Each bind first paints placeholder text,
 * colours and rounded backgrounds, then bind replaces them with the item's values. Once the
 * detached flag is set, bind does nothing and new rows keep their placeholders.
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
import com.renmelia.prediksi.bola.activities.BlogView;
import com.renmelia.prediksi.bola.models.NewsItem;
import com.renmelia.prediksi.bola.utils.HtmlFormatter;
import com.renmelia.prediksi.bola.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class NewsfeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up on later
     * binds; it is also sent whole to BlogView on a click.
     */
    private final List<NewsItem> items;
    /**
     * Null until the first onCreateViewHolder call; resources, image loading and starting BlogView
     * all go through it.
     */
    private Context context;
    /**
     * Nothing clears this flag, so after the first detach every later bind skips loading.
     */
    private boolean detached;

    public NewsfeedAdapter(List<NewsItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {return this.items.size();}

    /**
     * Every view is reset before bind because holders are recycled. Without the reset, a reused
     * row could keep the previous item's text, image or click listener whenever bind skips its
     * work. The item is looked up through the position argument.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds NewsViewHolder, so this check passes for every holder it
        // made.
        if (holder instanceof NewsViewHolder) {

            // Removing any previous referencing
            ((NewsViewHolder) holder).readButton.setOnClickListener(null);
            // By default making readButton invisible
            ((NewsViewHolder) holder).readButton.setVisibility(View.INVISIBLE);

            // Background for image while loading
            ((NewsViewHolder) holder).imageView.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.bg_rounded));

            //Background for title, time and description while loading
            ((NewsViewHolder) holder).titleView.setText(context.getResources().getString(R.string.placeholder));
            ((NewsViewHolder) holder).descriptionView.setText(context.getResources().getString(R.string.placeholder));
            ((NewsViewHolder) holder).timeView.setText(context.getResources().getString(R.string.date_goes_here));

            // Placeholder text colour while loading
            ((NewsViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.paint_color));
            ((NewsViewHolder) holder).descriptionView.setTextColor(context.getResources().getColor(R.color.paint_color));
            ((NewsViewHolder) holder).timeView.setTextColor(context.getResources().getColor(R.color.paint_color));

            ((NewsViewHolder) holder).titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));
            ((NewsViewHolder) holder).descriptionView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));
            ((NewsViewHolder) holder).timeView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));




            // Replacing place holders with actual values
            int idx=position;
            ((NewsViewHolder) holder).bind(items.get(idx).getTitle(),
                    items.get(idx).getDate(),
                    items.get(idx).getDescription(),
                    items.get(idx).getImage(),
                    items.get(idx).getReadMore());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself; the layout must hold the
        // five ids the holder looks up.
        View view= LayoutInflater.from(context).inflate(R.layout.video_newsfeed_card,parent,false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        detached=true;
    }


    /**
     * Inner rather than static because bind reads the adapter's context, detached flag and items
     * list.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView titleView,descriptionView,timeView;
        private final AppCompatImageView imageView;
        private final AppCompatButton readButton;

        NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            // Initializing views
            timeView=itemView.findViewById(R.id.postTime);
            titleView=itemView.findViewById(R.id.postTitle);
            descriptionView=itemView.findViewById(R.id.postDescription);
            imageView=itemView.findViewById(R.id.postImage);
            readButton=itemView.findViewById(R.id.readBtn);

        }

        /**
         * Order matters: start the image load, drop the placeholder backgrounds, set texts and
         * black colours, add links, then show and wire the button. When detached is set or context
         * is null, nothing changes and the placeholders from onBindViewHolder stay.
         */
        void bind(final String title, final String date, final String description,final String image,final String readMore){

            //start loading only while the adapter is still attached.
            if (!detached) {
                try {
                    // Loading newsfeed banner
                    if(context!=null){
                        // The darker grey colour shows until the image arrives, and
                        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded
                        // result on disk, so a recycled row showing the same banner loads it from
                        // cache.
                        ImageLoader.with(context)
                                .load(image)
                                .placeholder(R.color.darker_grey)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide carry on with its default
                                        // failure handling for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide put the drawable into
                                        // imageView itself.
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

                        titleView.setText(title);
                        // Shows the calendar string, two spaces, then the raw date.
                        timeView.setText(tempDate);
                        // Only the description goes through HtmlFormatter; the title is set as
                        // plain text.
                        descriptionView.setText(HtmlFormatter.format(description));


                        // Black replaces the paint_color used for placeholders; without it the
                        // real text would keep the placeholder colour.
                        titleView.setTextColor(Color.BLACK);
                        timeView.setTextColor(Color.BLACK);

                        descriptionView.setTextColor(Color.BLACK);

                        // Must follow setText, since Linkify scans the text already in the view
                        // and turns each web address into a clickable span.
                        Linkify.addLinks(descriptionView,Linkify.WEB_URLS);

                        // Shown only once the texts are set. The listener added next reads
                        // getAdapterPosition at click time, not bind time, and sends it under "i"
                        // with the whole items list and the item's strings, each keyed by a string
                        // resource.
                        readButton.setVisibility(View.VISIBLE);

                        // On clicking read more button
                        readButton.setOnClickListener(view-> context.startActivity(new Intent(context, BlogView.class)
                                .putExtra(
                                        context.getString(R.string.date),
                                        date
                                ).putExtra(
                                        context.getString(R.string.title),
                                        title
                                ).putExtra(
                                        context.getString(R.string.image),
                                        image
                                ).putExtra(
                                        context.getString(R.string.read_more),
                                        readMore
                                ).putExtra(
                                        "i",
                                        getAdapterPosition()
                                ).putExtra(
                                        context.getString(R.string.trending),
                                        (Serializable) items
                                ).putExtra(
                                        context.getString(R.string.description),
                                        description
                                )));
                    }


                }
                catch (Exception exception) {
                    // A failure stops bind where it happened, so later views can still show
                    // placeholders; the exception is printed and reported to Crashlytics.
                    exception.printStackTrace();
                    Crashlytics.logException(exception);
                }
            }
        }
    }
}
