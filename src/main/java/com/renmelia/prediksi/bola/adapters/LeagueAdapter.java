/*
 * Shows one card per League, with its name, a two-line season text and a logo, and opens
 * MatchesActivity for the league the user taps. onBindViewHolder builds the season text from the
 * model and passes plain strings to the holder's bind, which picks a Glide loading path from the
 * logo URL's extension. The holder is an inner class, so it reads the adapter's context and list
 * directly; the click handler looks the league up by the row's current position. The list is held
 * by reference, so changes to it show only after a RecyclerView notify call.
 */
package com.renmelia.prediksi.bola.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.activities.MatchesActivity;
import com.renmelia.prediksi.bola.models.League;
import com.renmelia.prediksi.bola.utils.SvgDecoder;

import java.io.Serializable;
import java.util.List;

/**
 * League adapter for showing the leagues cards
 */
public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.LeagueViewHolder> {
    /**
     * Stored as passed, not copied; the item count, binding and click lookups all read this same
     * list.
     */
    private final List<League> leagues;
    private final Context context;

    public LeagueAdapter(Context context, List<League> leagues) {
        this.context = context;
        this.leagues = leagues;
    }

    @Override
    public int getItemCount() {
        return leagues.size();
    }

    @NonNull
    @Override
    public LeagueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; the parent is still
        // passed so the card's layout params are resolved.
        return new LeagueViewHolder(LayoutInflater.from(context).inflate(R.layout.league_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LeagueViewHolder holder, int position) {
        // Builds the season text as "Season Start: X\nSeason End: Y", so the season view shows two
        // lines.
        holder.bind(leagues.get(position).getName(), "Season Start: " + leagues.get(position).getSeasonStart() + "\nSeason End: " + leagues.get(position).getSeasonEnd(), leagues.get(position).getLogo());
    }

    /**
     * The id equals the position, so a row's id changes whenever items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class LeagueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView nameView;
        private final AppCompatTextView seasonView;
        private final AppCompatImageView imageView;

        LeagueViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.leagueName);
            this.seasonView = itemView.findViewById(R.id.leagueSeason);
            this.imageView = itemView.findViewById(R.id.leagueImage);
            itemView.setOnClickListener(this);
        }

        void bind(String name, String season, String image) {
            nameView.setText(name);
            seasonView.setText(season);
            // With no context Glide can't be started, so the row keeps its texts and shows no
            // logo.
            if (context == null) {
                return;
            }
            // URLs that end in ".svg" load as a PictureDrawable with SvgDecoder as the request
            // listener. Every other URL takes the bitmap path below.
            if (image.endsWith(".svg") && image.contains(".svg")) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgDecoder())
                        .load(image)
                        .into(imageView);

            } else {
                // Bitmaps show logo_colored while loading, and DiskCacheStrategy.ALL caches both
                // the original and the transformed image on disk.
                Glide.with(context)
                        .load(image)
                        .placeholder(R.drawable.logo_colored)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the league matches the row as it is now. The
            // cast to Serializable throws ClassCastException unless League implements it.
            context.startActivity(new Intent(context, MatchesActivity.class).putExtra("league",
                    (Serializable) leagues.get(getAdapterPosition())));
        }
    }
}
