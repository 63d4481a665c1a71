/*
 * Shows news items as trending cards with an image, title, date, description and a read button. A
 * click on the button opens the post in BlogView and then finishes the current activity.
 * onCreateViewHolder stores the parent's context in a shared field that both bind stages read, so
 * a holder must exist before any bind. onBindViewHolder paints placeholders, then the holder's
 * bind fills in the item's values. Once the detached flag is set, bind does nothing and rows keep
 * their placeholders.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.activities.BlogView;
import com.renmelia.prediksi.bola.models.NewsItem;
import com.renmelia.prediksi.bola.utils.HtmlFormatter;
import com.renmelia.prediksi.bola.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held by reference, so caller changes appear on later binds; the whole list is also passed to
     * BlogView on a click.
     */
    private final List<NewsItem> items;
    /**
     * Null until onCreateViewHolder first runs; it must be an AppCompatActivity for the click
     * handler's finish call to work.
     */
    private Context context;
    /**
     * Set on detach and never cleared, so every later bind leaves its row on placeholders.
     */
    private boolean detached;

    public TrendingAdapter(List<NewsItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {return items.size();}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns TrendingViewHolder, so this check passes for every
        // holder it made.
        if (holder instanceof TrendingViewHolder) {

            // Removing any previous referencing
            ((TrendingViewHolder) holder).readButton.setOnClickListener(null);
            // By default making readButton invisible
            ((TrendingViewHolder) holder).readButton.setVisibility(View.INVISIBLE);

            // Background for image while loading
            ((TrendingViewHolder) holder).imageView.
                    setImageDrawable(context.getResources().getDrawable(R.drawable.bg_rounded));

            //Background for title, time and description while loading
            ((TrendingViewHolder) holder).titleView.setText(context.getResources().getString(R.string.placeholder));
            ((TrendingViewHolder) holder).descriptionView.setText(context.getResources().getString(R.string.placeholder));
            ((TrendingViewHolder) holder).timeView.setText(context.getResources().getString(R.string.date_goes_here));

            // Placeholder text colour while loading
            ((TrendingViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.paint_color));
            ((TrendingViewHolder) holder).descriptionView.setTextColor(context.getResources().getColor(R.color.paint_color));
            ((TrendingViewHolder) holder).timeView.setTextColor(context.getResources().getColor(R.color.paint_color));

            ((TrendingViewHolder) holder).titleView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));
            ((TrendingViewHolder) holder).descriptionView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));
            ((TrendingViewHolder) holder).timeView.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded));




            // Replacing place holders with actual values
            int idx=position;
            ((TrendingViewHolder) holder).bind(items.get(idx).getTitle(),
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
        // attachToRoot is false because RecyclerView attaches the row; trending_card must contain
        // the ids the holder looks up.
        View view= LayoutInflater.from(context).inflate(R.layout.trending_card,parent,false);
        return new TrendingViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        detached=true;
    }

    /**
     * Inner so bind can read the adapter's context, detached flag and items list.
     */
    class TrendingViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView titleView,descriptionView,timeView;
        private final AppCompatImageView imageView;
        private final AppCompatButton readButton;

        TrendingViewHolder(@NonNull View itemView) {
            super(itemView);
            // Initializing views
            timeView=itemView.findViewById(R.id.postTime);
            titleView=itemView.findViewById(R.id.postTitle);
            descriptionView=itemView.findViewById(R.id.postDescription);
            imageView=itemView.findViewById(R.id.postImage);
            readButton=itemView.findViewById(R.id.readBtn);

        }

        /**
         * Runs in a fixed order: image request, drop placeholder backgrounds, real texts in black,
         * links, then the button. With detached set or context null, it changes nothing.
         */
        void bind(final String title, final String date, final String description,final String image,final String readMore){

            //start loading only while the adapter is still attached.
            if (!detached) {
                try {
                    // Loading newsfeed banner
                    if(context!=null){
                        // The darker grey colour shows until the image loads;
                        // DiskCacheStrategy.ALL caches both the original and decoded image on disk
                        // for recycled rows.
                        ImageLoader.with(context)
                                .load(image)
                                .placeholder(R.color.darker_grey)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false leaves failure handling to Glide's
                                        // default behaviour for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide set the drawable on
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

                        titleView.setText(title);
                        timeView.setText(tempDate);
                        // The description is passed through HtmlFormatter; title and date are set
                        // as plain text, with the date after the calendar string and two spaces.
                        descriptionView.setText(HtmlFormatter.format(description));


                        // Black replaces the placeholder paint_color set in onBindViewHolder.
                        titleView.setTextColor(Color.BLACK);
                        timeView.setTextColor(Color.BLACK);

                        descriptionView.setTextColor(Color.BLACK);

                        // Has to come after setText, because Linkify only scans the text already
                        // in the view when it adds web-address spans.
                        Linkify.addLinks(descriptionView,Linkify.WEB_URLS);

                        // Made visible only after the texts are set, so a row whose bind is
                        // skipped keeps the hidden button from onBindViewHolder.
                        readButton.setVisibility(View.VISIBLE);

                        // On clicking read more button, open the post and close the current screen

                        readButton.setOnClickListener(view->{
                            // Sends the item's strings, the position at click time under "i" and
                            // the whole list, then finishes the current screen. The finish cast
                            // needs the stored context to be an AppCompatActivity, and it runs on
                            // click, outside the try below.
                            context.startActivity(new Intent(context, BlogView.class)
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
                                    ));
                            ((AppCompatActivity)context).finish();
                        });
                    }


                }
                catch (Exception exception) {
                    // A failure here is only printed; the rest of bind is skipped and later views
                    // keep their placeholders.
                    exception.printStackTrace();
                }
            }
        }
    }
}
