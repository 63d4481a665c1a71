/*
 * Renders a match timeline, placing each event on the home (left) or away (right) side of its row
 * by comparing the event's team id with the match's two team ids. onBindViewHolder maps the
 * event's detail, or its type for substitutions, to an HTML marker and a toast text, then appends
 * the player and minute. For goals it also builds the running score for the middle column. bind
 * renders the HTML with Html.fromHtml and attaches click listeners that show the toast text. The
 * Match passed to the constructor supplies only the two team ids used for this placement.
 */
package com.renmelia.prediksi.bola.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.models.MatchEvent;
import com.renmelia.prediksi.bola.models.Match;

import java.util.List;

public class MatchEventAdapter extends RecyclerView.Adapter<MatchEventAdapter.EventViewHolder> {
    private final List<MatchEvent> events;
    private final Context context;
    /**
     * Supplies the home and away team ids that decide which side each event is drawn on.
     */
    private final Match match;


    public MatchEventAdapter(Context context, List<MatchEvent> events, Match match) {
        this.match = match;
        this.context = context;
        this.events = events;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        String teamA = "";
        // A recycled row may still hold an earlier event's listener, and bind only sets one when
        // there is toast text. Without this reset, a tap could show the previous event's toast.
        holder.teamAView.setOnClickListener(null);
        holder.teamBView.setOnClickListener(null);
        String teamB = "";
        boolean showGoal = false;
        MatchEvent event = events.get(position);
        String teamAToast = "";
        String teamBToast = "";
        // The detail is tested in order: normal goal, then own goal, penalty or missed penalty,
        // then yellow card, red card and finally the "subst" type. If nothing matches, the cell
        // stays blank but still toasts the detail when tapped.
        if (event.getTeamId() == match.getHomeTeam().getId()) {
            teamAToast = event.getDetail();
            if (event.getDetail().equalsIgnoreCase("Normal Goal")) {
                teamA = "<span>&#9917;</span>";
                showGoal = true;
            } else if (event.getDetail().equalsIgnoreCase("Own Goal") || event.getDetail().equalsIgnoreCase("Penalty") || event.getDetail().equalsIgnoreCase("Missed Penalty")) {
                teamA = "<span style=\"background-color:red\">&#9917;</span>";
                // The score appears for own goals and penalties but not for a missed penalty.
                showGoal = !event.getDetail().equalsIgnoreCase("Missed Penalty");
            } else if (event.getDetail().equalsIgnoreCase("Yellow Card")) {
                teamA = "<span style=\"background-color:yellow; color:yellow\">&#9632;</span>";
            } else if (event.getDetail().equalsIgnoreCase("Red Card")) {
                teamA = "<span style=\"background-color:red; color:red\">&#9632;</span>";
            } else if (event.getType().equalsIgnoreCase("subst")) {
                // Substitutions show the assist name before the two coloured markers, and the
                // player name is appended below; the toast reads "Substitution" instead of the
                // detail.
                teamA = event.getAssist() + " <span style=\"color:green\">&#11014;</span>" + " <span style=\"color:red\">&#11015;</span>";
                teamAToast = "Substitution";
            }
        }
        // A separate check for the away side. An event whose team id matches neither team leaves
        // both cells empty and shows no score.
        if (event.getTeamId() == match.getAwayTeam().getId()) {
            teamBToast = event.getDetail();
            if (event.getDetail().equalsIgnoreCase("Normal Goal")) {
                teamB = "<span>&#9917;</span>";
                showGoal = true;
            } else if (event.getDetail().equalsIgnoreCase("Own Goal") || event.getDetail().equalsIgnoreCase("Penalty") || event.getDetail().equalsIgnoreCase("Missed Penalty")) {
                teamB = "<span style=\"background-color:red\">&#9917;</span>";
                showGoal = !event.getDetail().equalsIgnoreCase("Missed Penalty");
            } else if (event.getDetail().equalsIgnoreCase("Yellow Card")) {
                teamB = "<span style=\"background-color:yellow; color:yellow\">&#9632;</span>";
            } else if (event.getDetail().equalsIgnoreCase("Red Card")) {
                teamB = "<span style=\"background-color:red; color:red\">&#9632;</span>";
            } else if (event.getType().equalsIgnoreCase("subst")) {
                teamB = event.getAssist() + " <span style=\"color:green\">&#11014;</span>" + " <span style=\"color:red\">&#11015;</span>";
                teamBToast = "Substitution";
            }
        }


        // The player and minute are added only when a marker was chosen, so a goal by P in minute
        // 67 becomes the marker HTML followed by " P 67'".
        if (!teamA.isEmpty()) {
            teamA = teamA + " " + event.getPlayer() + " " + event.getMinute() + "'";
        }

        if (!teamB.isEmpty()) {
            teamB = teamB + " " + event.getPlayer() + " " + event.getMinute() + "'";
        }

        // For a goal the middle text is "home - away" from the event's own score fields, so 2 and
        // 1 give "2 - 1"; otherwise it is empty and the view is hidden.
        holder.bind(teamA, showGoal ? event.getHomeScore() + " - " + event.getAwayScore() : "", teamB, teamAToast, teamBToast);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EventViewHolder(LayoutInflater.from(context).inflate(R.layout.event_card, viewGroup, false));
    }

    class EventViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView teamAView;
        private final AppCompatTextView goalView;
        private final AppCompatTextView teamBView;

        EventViewHolder(View itemView) {
            super(itemView);
            this.teamAView = itemView.findViewById(R.id.teamA);
            this.goalView = itemView.findViewById(R.id.teamGoal);
            this.teamBView = itemView.findViewById(R.id.teamB);

        }

        void bind(String teamA, String goal, String teamB, String teamAToast, String teamBToast) {
            // The Html.fromHtml overload with a mode flag exists from API 24 (N), so older devices
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                teamAView.setText(Html.fromHtml(teamA, Html.FROM_HTML_MODE_COMPACT));
                teamBView.setText(Html.fromHtml(teamB, Html.FROM_HTML_MODE_COMPACT));
            } else {
                teamAView.setText(Html.fromHtml(teamA));
                teamBView.setText(Html.fromHtml(teamB));
            }

            // The lambdas capture the toast strings passed in for this bind, so each listener
            // shows the text of the event bound at that time.
            if (!teamAToast.isEmpty()) {
                teamAView.setOnClickListener(v -> Toast.makeText(MatchEventAdapter.this.context, teamAToast,
                        Toast.LENGTH_SHORT).show());
            }
            if (!teamBToast.isEmpty()) {
                teamBView.setOnClickListener(v -> Toast.makeText(MatchEventAdapter.this.context, teamBToast,
                        Toast.LENGTH_SHORT).show());
            }
            // INVISIBLE keeps the middle column's width, so the side cells stay in place on rows
            // without a goal.
            if (goal.isEmpty()) {
                goalView.setVisibility(View.INVISIBLE);
            } else {
                goalView.setVisibility(View.VISIBLE);
            }
            goalView.setText(goal);
        }
    }
}
