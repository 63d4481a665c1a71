/*
 * Shows one row per StatItem, with team A's value, the stat label and team B's value side by side,
 * using the context passed to the constructor for inflation.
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
import com.renmelia.prediksi.bola.models.StatItem;

import java.util.List;

// Stats adapter
public class StatAdapter extends RecyclerView.Adapter<StatAdapter.StatViewHolder> {
    private final Context context;
    private final List<StatItem> stats;

    public StatAdapter(Context context, List<StatItem> stats) {
        this.context=context;
        this.stats=stats;
    }

    @Override
    public int getItemCount() {
        return this.stats.size();
    }



    @Override
    public void onBindViewHolder(@NonNull StatViewHolder holder, int position) {
        int idx=position;
        // Getter order matches bind's parameter order: team A, label, team B.
        holder.bind(stats.get(idx).getTeamA(),stats.get(idx).getLabel(),stats.get(idx).getTeamB());
    }

    @NonNull
    @Override
    public StatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatViewHolder(LayoutInflater.from(this.context).inflate(R.layout.stat_card,parent,false));
    }



    /**
     * Static because it needs nothing from the adapter.
     */
    static class StatViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView teamAView,teamBView,labelView;

        StatViewHolder(@NonNull View itemView) {
            super(itemView);
            teamAView=itemView.findViewById(R.id.teamA);
            teamBView=itemView.findViewById(R.id.teamB);
            labelView=itemView.findViewById(R.id.labelStat);
        }

        /**
         * Every occurrence of the text "null" in either team value becomes a dash, so "null" shows
         * as "-". Both team values must be non-null strings; the label is shown unchanged.
         */
        void bind(String teamA, String label, String teamB) {
            teamAView.setText(teamA.replace("null","-"));
            teamBView.setText(teamB.replace("null","-"));
            labelView.setText(label);
        }
    }
}
