/*
 * Shows one card per TopScorer with player, team, appearances and a team logo, plus a collapsible
 * section holding goal, shot, card and penalty figures. onBindViewHolder collapses that section,
 * flattens each group of numbers into a labelled multi-line string and hands everything to
 * bindDetails. bindDetails sets the texts, attaches the expand toggle and starts the logo load.
 * The holder is an inner class so it can reach the adapter's context for image loading.
 */
package com.renmelia.prediksi.bola.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.models.TopScorer;
import com.renmelia.prediksi.bola.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TopScorerAdapter extends RecyclerView.Adapter<TopScorerAdapter.TopScorerViewHolder> {

    private final List<TopScorer> items;
    private final Context context;

    public TopScorerAdapter(Context context, List<TopScorer> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public void onBindViewHolder(@NonNull TopScorerViewHolder holder, int position) {
        int idx=position;
        // Setting more view default to gone
        holder.showMoreButton.setImageResource(R.drawable.ic_arrow_down);
        // Every bind starts collapsed with the down arrow; because holders are recycled, a row
        // expanded for one player would otherwise stay open for the next.
        holder.moreLayout.setVisibility(View.GONE);
        holder.showMoreButton.setImageResource(R.drawable.ic_arrow_down);

        // Each group becomes one string with one label per line. For example, conceded 0, assists
        // 3 and total 12 give "Conceded : 0\nAssist : 3\nTotal : 12". The player shows as name
        // followed by the detail in brackets. Values are concatenated as given, so a null value
        // would appear as the word null.
        holder.bindDetails("Conceded : "+items.get(idx).getGoalsConceded()+
                        "\nAssist : "+items.get(idx).getGoalsAssists()+
                        "\nTotal : "+items.get(idx).getGoalsTotal()
                ,items.get(idx).getAppearances(),
                "On : "+items.get(idx).getShotsOn()+
                        "\nTotal : "+items.get(idx).getShotsTotal(),
                "Yellow Card : "+items.get(idx).getYellowCards()+
                        "\nRed Card : "+items.get(idx).getRedCards(),
                "Won : "+items.get(idx).getPenaltyWon()+
                        "\nCommitted : "+items.get(idx).getPenaltyCommitted()+
                        "\nSuccess : "+items.get(idx).getPenaltySuccess()+
                        "\nMissed : "+items.get(idx).getPenaltyMissed()+
                        "\nSaved : "+items.get(idx).getPenaltySaved(),
                        items.get(idx).getPlayerName()+" ("+items.get(idx).getPlayerDetail()+")",
                items.get(idx).getTeamName(),
                items.get(idx).getTeamId());
    }

    @NonNull
    @Override
    public TopScorerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopScorerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.top_scorer_card,parent,false));
    }

    class TopScorerViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView goalsView,appearancesView,shotsView,cardsView,penaltiesView,playerView,teamNameView;
        private final LinearLayoutCompat moreLayout;
        private final AppCompatImageButton showMoreButton;
        private final CircleImageView teamLogoView;

        TopScorerViewHolder(@NonNull View itemView) {
            super(itemView);
            goalsView=itemView.findViewById(R.id.goalStand);
            appearancesView=itemView.findViewById(R.id.appearCount);
            shotsView=itemView.findViewById(R.id.shotStand);
            cardsView=itemView.findViewById(R.id.cardStand);
            penaltiesView=itemView.findViewById(R.id.penaltyStand);
            playerView=itemView.findViewById(R.id.player);
            teamNameView=itemView.findViewById(R.id.teamName);
            moreLayout=itemView.findViewById(R.id.linearMore);
            showMoreButton=itemView.findViewById(R.id.showMore);
            teamLogoView=itemView.findViewById(R.id.teamLogo);
        }

        /**
         * Parameters arrive in the order onBindViewHolder builds them; appearances, player and
         * team name are shown without change.
         */
        void bindDetails(
                String goals,
                         String appearances, String shots,
                         String cards, String penalties, String player,String teamName, String teamId){

            goalsView.setText(goals);

            appearancesView.setText(appearances);

            shotsView.setText(shots);

            cardsView.setText(cards);

            penaltiesView.setText(penalties);

            playerView.setText(player);

            teamNameView.setText(teamName);

            // Event Listener for arrows visibilty
            showMoreButton.setOnClickListener(view -> {
                // Decides by reading the layout's current visibility, so it works from whatever
                // state the last bind or click left. It switches between VISIBLE and GONE and
                // swaps the arrow to match.
                if(moreLayout.getVisibility()==View.VISIBLE){
                    moreLayout.setVisibility(View.GONE);
                    showMoreButton.setImageResource(R.drawable.ic_arrow_down);
                }
                else{
                    moreLayout.setVisibility(View.VISIBLE);
                    showMoreButton.setImageResource(R.drawable.ic_arrow_up);
                }
            });

            // The logo path is a fixed base plus the team id and ".png", so team id 33 requests a
            // file named 33.png. The launcher icon shows until the logo loads, and both the
            // original and decoded images are cached on disk.
            ImageLoader.with(context)
                    .load("https://media.api-sports.io/football/teams/"+teamId+".png")
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(teamLogoView);
        }
    }
}
