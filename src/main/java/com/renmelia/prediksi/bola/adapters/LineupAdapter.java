/*
 * Lays the home and away lineups side by side, where row i pairs home player i with away player i.
 * The row count is the longer list's size, so the shorter team's cells are blank in the extra
 * rows. onBindViewHolder collects each side's name, number and position, defaulting to empty
 * strings. It passes them to the static holder's bind, which hides empty jersey numbers and shows
 * "-" in place of "null" in positions.
 */
package com.renmelia.prediksi.bola.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.models.LineupPlayer;

import java.util.List;

public class LineupAdapter extends RecyclerView.Adapter<LineupAdapter.LineupViewHolder> {
    private final Context context;
    private final List<LineupPlayer> awayLineups;
    private final List<LineupPlayer> homeLineups;


    public LineupAdapter(Context context, List<LineupPlayer> homeLineups, List<LineupPlayer> awayLineups) {
        this.context = context;
        this.homeLineups = homeLineups;
        this.awayLineups = awayLineups;
    }

    @Override
    public int getItemCount() {
        // Example: 11 home and 10 away players give 11 rows, and the away side of the last row
        // (index 10) is empty.
        return Math.max(homeLineups.size(), awayLineups.size());
    }

    @Override
    public void onBindViewHolder(LineupViewHolder holder, int position) {
        String teamA = "";
        String teamAJersey = "";
        String teamAPos = "";
        // Removes click listeners that a recycled view may still carry; this adapter sets none of
        // its own.
        holder.teamAName.setOnClickListener(null);
        holder.teamBName.setOnClickListener(null);
        String teamB = "";
        String teamBJersey = "";
        String teamBPos = "";

        // Guards the index so the shorter list is never read past its end; that side keeps its
        // empty defaults.
        if (position < homeLineups.size()) {
            LineupPlayer lineupPlayer = homeLineups.get(position);
            teamA = lineupPlayer.getName();
            teamAJersey = lineupPlayer.getNumber();
            teamAPos = lineupPlayer.getPosition();
        }
        if (position < awayLineups.size()) {
            LineupPlayer lineupPlayer = awayLineups.get(position);
            teamB = lineupPlayer.getName();
            teamBJersey = lineupPlayer.getNumber();
            teamBPos = lineupPlayer.getPosition();
        }


        // The arguments are positional, with both names first, then A's jersey and position, then
        // B's. Keep this order in step with bind's parameter order, or the texts will swap.
        holder.bind(teamA, teamB, teamAJersey, teamAPos, teamBJersey, teamBPos);
    }

    @NonNull
    @Override
    public LineupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LineupViewHolder(LayoutInflater.from(context).inflate(R.layout.lineup_card, parent, false));
    }


    /**
     * Static because it needs no adapter state; all data arrives through bind.
     */
    static class LineupViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView teamAJersey;
        private final AppCompatTextView teamBJersey;
        private final AppCompatTextView teamAPos;
        private final AppCompatTextView teamBPos;
        private final AppCompatTextView teamAName;
        private final AppCompatTextView teamBName;

        LineupViewHolder(View itemView) {
            super(itemView);
            this.teamAJersey = itemView.findViewById(R.id.teamAJersey);
            this.teamBJersey = itemView.findViewById(R.id.teamBJersey);
            this.teamAPos = itemView.findViewById(R.id.teamAPos);
            this.teamBPos = itemView.findViewById(R.id.teamBPos);
            this.teamAName = itemView.findViewById(R.id.teamA);
            this.teamBName = itemView.findViewById(R.id.teamB);
        }

        void bind(String teamA, String teamB, String teamAJersey, String teamAPos, String teamBJersey, String teamBPos) {
            teamAName.setText(teamA);
            teamBName.setText(teamB);
            // INVISIBLE rather than GONE keeps the jersey view's space in the layout, so the row's
            // other views don't shift when a number is missing.
            if (teamAJersey.isEmpty()) {
                this.teamAJersey.setVisibility(View.INVISIBLE);
            } else {
                this.teamAJersey.setVisibility(View.VISIBLE);
            }
            if (teamBJersey.isEmpty()) {
                this.teamBJersey.setVisibility(View.INVISIBLE);
            } else {
                this.teamBJersey.setVisibility(View.VISIBLE);
            }
            this.teamAJersey.setText(teamAJersey);
            this.teamBJersey.setText(teamBJersey);


            // Every occurrence of the text "null" becomes "-": a position of "null" shows "-",
            // while a padded empty side stays blank.
            this.teamAPos.setText(teamAPos.replace("null", "-"));
            this.teamBPos.setText(teamBPos.replace("null", "-"));

        }
    }

}
