/*
 * Shows one card per match, with team names, scores, time, status, venue and two team logos.
 * Tapping the card or its button opens MatchDetailActivity with that match and the adapter's
 * league id. onBindViewHolder reads each Match and its home and away teams and passes nine strings
 * to the inner holder's bind. bind shows "?" for both scores when either one is the text "null",
 * then loads each logo through Glide on either an SVG path or a bitmap path. The league id is
 * fixed for the whole adapter and is only forwarded in the click Intent.
 */
package com.renmelia.prediksi.bola.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.activities.MatchDetailActivity;
import com.renmelia.prediksi.bola.models.Match;
import com.renmelia.prediksi.bola.utils.SvgDecoder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.List;

/**
 * Live score adater for showing the list of live score
 */
public class LiveScoreAdapter extends RecyclerView.Adapter<LiveScoreAdapter.LiveScoreViewHolder> {
    private final List<Match> matches;
    private final Context context;
    /**
     * The same value for every row; it is used only as the "league_id" extra when a card is
     * tapped.
     */
    private final int leagueId;

    public LiveScoreAdapter(Context context, List<Match> matches, int leagueId) {
        this.leagueId = leagueId;
        this.context = context;
        this.matches = matches;
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @NonNull
    @Override
    public LiveScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        return new LiveScoreViewHolder(LayoutInflater.from(context).inflate(R.layout.livescore_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LiveScoreViewHolder holder, int position) {

        // The arguments are positional: goals arrive as strings, getDate fills the time slot and
        // getVenue fills the stadium slot. Reordering bind's parameters would silently swap the
        // texts on screen.
        holder.bind(matches.get(position).getHomeTeam().getName(),
                matches.get(position).getAwayTeam().getName(),
                matches.get(position).getHomeTeam().getGoals(),
                matches.get(position).getAwayTeam().getGoals(),
                matches.get(position).getHomeTeam().getLogo(),
                matches.get(position).getAwayTeam().getLogo(),
                matches.get(position).getDate(),
                matches.get(position).getStatus(), matches.get(position).getVenue());

    }

    class LiveScoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatTextView homeNameView;
        private final AppCompatTextView awayNameView;
        private final AppCompatTextView homeScoreView;
        private final AppCompatTextView awayScoreView;
        private final AppCompatTextView stadiumView;
        private final AppCompatTextView timeView;
        private final AppCompatTextView statusView;
        private final CircleImageView homeLogoView;
        private final CircleImageView awayLogoView;

        LiveScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            this.homeNameView = itemView.findViewById(R.id.firstTeamName);
            this.awayNameView = itemView.findViewById(R.id.secondTeamName);
            this.homeScoreView = itemView.findViewById(R.id.firstTeamScore);
            this.awayScoreView = itemView.findViewById(R.id.secondTeamScore);
            this.stadiumView = itemView.findViewById(R.id.stadiumTxt);
            this.timeView = itemView.findViewById(R.id.matchTime);
            this.statusView = itemView.findViewById(R.id.matchStatus);
            this.homeLogoView = itemView.findViewById(R.id.firstTeamLogo);
            this.awayLogoView = itemView.findViewById(R.id.secondTeamLogo);
            // The button isn't kept in a field; it shares the holder's click handler, so the
            // button and the whole card open the same detail screen.
            Button viewBtn = itemView.findViewById(R.id.viewBtn);

            itemView.setOnClickListener(this);
            viewBtn.setOnClickListener(this);
        }

        void bind(String homeName, String awayName, String homeScore, String awayScore,
                  String homeLogo, String awayLogo, String time, String status, String stadium) {
            homeNameView.setText(homeName);
            awayNameView.setText(awayName);

            // Example: home "2" and away "null" show as "?" and "?". The scores are shown as a
            // pair or not at all, and the check ignores case.
            if (homeScore.equalsIgnoreCase("null") || awayScore.equalsIgnoreCase("null")) {
                homeScore = "?";
                awayScore = "?";
            }
            homeScoreView.setText(homeScore);
            awayScoreView.setText(awayScore);
            timeView.setText(time);
            statusView.setText(status);
            stadiumView.setText(stadium);

            // The texts are set before this check, so a row shown without a context still gets its
            // texts, only without logos.
            if (context == null) {
                return;
            }
            // Logo URLs ending in ".svg" are decoded as a PictureDrawable through SvgDecoder.
            // Other URLs load as bitmaps with a placeholder and full disk caching.
            if (homeLogo.endsWith(".svg") && homeLogo.contains(".svg")) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgDecoder())
                        .load(homeLogo)
                        .into(homeLogoView);

            } else {
                Glide.with(context)
                        .load(homeLogo)
                        .placeholder(R.drawable.logo_colored)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(homeLogoView);

            }
            // The away logo is tested on its own, so one team's logo can be an SVG while the
            // other's is a bitmap.
            if (awayLogo.endsWith(".svg") && awayLogo.contains(".svg")) {
                Glide.with(context)
                        .as(PictureDrawable.class)
                        .listener(new SvgDecoder())
                        .load(awayLogo)
                        .into(awayLogoView);

            } else {
                Glide.with(context)
                        .load(awayLogo)
                        .placeholder(R.drawable.logo_colored)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(awayLogoView);
            }

        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time. The Match goes in as a Serializable "match" extra
            // (the cast throws unless Match implements it), and "league_id" goes in as an int.
            context.startActivity(new Intent(context, MatchDetailActivity.class)
                    .putExtra("match", (Serializable) matches.get(getAdapterPosition())).putExtra("league_id", leagueId));

        }
    }
}
