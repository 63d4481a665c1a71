/*
 * Checks the prediction page of MatchDetailActivity for a match that hasn't started. It covers the
 * pie chart of win and draw chances, the radar of team comparisons, the advice text, and the
 * graphLog texts for a failed or empty answer, which retry when tapped. open() builds the activity
 * and waits for the page to exist. Each answer is queued before open() or before the tap that
 * retries. sets() turns chart data into strings so a whole chart compares in one assertion.
 */
package com.renmelia.prediksi.bola.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarEntry;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.activities.MatchDetailActivity;
import com.renmelia.prediksi.bola.models.Match;
import com.renmelia.prediksi.bola.models.Team;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PredictionFragmentTest {

    private MatchDetailActivity activity;

    private void open() {
        Match match = new Match(157001, new Team(33, "null", "United", ""), new Team(49, "null", "Chelsea", ""),
                "Feb 01, 2020", "NS", "Park", "null", "null", "null", "null", "null");
        activity = Robolectric.buildActivity(MatchDetailActivity.class, new Intent().putExtra("match", match)).setup().get();
        // The pager adds its pages at its first layout.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.graphLog) != null);
    }

    /**
     * Builds one JSON member: pair("att", "55%", "45%") gives "att":{"home":"55%","away":"45%"}.
     */
    private static String pair(String name, String home, String away) {
        return "\"" + name + "\":{\"home\":\"" + home + "\",\"away\":\"" + away + "\"}";
    }

    /** A chart's data sets, each as "label: entries", an entry as its label (if any) and value. */
    private static List<String> sets(List<?> sets) {
        // A RadarEntry gives just its value, and any other entry is cast to PieEntry and gives its
        // label and value, so a pie set reads "Winning/Draw Rate: Home 45.0 Draw 35.5 Away 19.5".
        return sets.stream().map(set -> ((DataSet<?>) set).getLabel() + ":" + ((DataSet<?>) set).getEntries().stream()
                .map(e -> e instanceof RadarEntry ? " " + ((RadarEntry) e).getValue() : " " + ((PieEntry) e).getLabel() + " " + ((PieEntry) e).getValue())
                .collect(Collectors.joining())).collect(Collectors.toList());
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void showsTheChancesTheComparisonAndTheAdvice() {
        // fish_law (1% and 99%) is the one comparison that appears in neither chart below.
        TestSupport.answer("/predictions/157001", "{\"api\":{\"results\":1,\"predictions\":[{\"advice\":\"Winner : United\","
                + "\"winning_percent\":{\"home\":\"45%\",\"draws\":\"35.5%\",\"away\":\"19.5%\"},\"comparison\":{"
                + pair("forme", "60%", "40%") + "," + pair("att", "55%", "45%") + "," + pair("def", "48%", "52%") + ","
                + pair("fish_law", "1%", "99%") + "," + pair("h2h", "50%", "50%") + "," + pair("goals_h2h", "47%", "53%") + "}}]}}");
        open();
        View graphs = activity.findViewById(R.id.graphLinear);
        // graphLinear turns visible only once the answer has been drawn, so the charts are read
        // after that.
        TestSupport.idleUntil(() -> graphs.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, graphs.getVisibility());
        assertEquals("Winner : United", ((TextView) activity.findViewById(R.id.matchAdvice)).getText().toString());
        // The percentage strings become floats: "45%" gives 45.0 and "35.5%" gives 35.5.
        assertEquals(Arrays.asList("Winning/Draw Rate: Home 45.0 Draw 35.5 Away 19.5"),
                sets(((PieChart) activity.findViewById(R.id.pieChart)).getData().getDataSets()));
        // The five comparisons in the radar's axis order (form, attack, defence, h2h, goals h2h).
        assertEquals(Arrays.asList("United: 60.0 55.0 48.0 50.0 47.0", "Chelsea: 40.0 45.0 52.0 50.0 53.0"),
                sets(((RadarChart) activity.findViewById(R.id.radarChart)).getData().getDataSets()));
    }

    @Test
    public void showsErrorAndNoGameTextsAndRetriesOnTap() {
        // No answer is queued, so the first load fails and graphLog shows the error text.
        open();
        TextView log = activity.findViewById(R.id.graphLog);
        TestSupport.idleUntil(() -> log.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.somethingWrong), log.getText().toString());

        // An answer with results 0 shows the no-game text and leaves the charts invisible.
        TestSupport.answer("/predictions/157001", "{\"api\":{\"results\":0,\"predictions\":[]}}");
        log.performClick();
        TestSupport.idleUntil(() -> log.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.noGame), log.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.graphLinear).getVisibility());
        // Two requests were made: the load at setup and the retry from the tap.
        assertEquals(2, TestSupport.requests.stream().filter(r -> r.startsWith("/predictions/157001 test-host test-key")).count());

        // An answer that lacks a field, or whose percentage is no number, shows the error text too.
        for (String broken : new String[]{"{'api':{'results':1,'predictions':[{}]}}",
                "{'api':{'results':1,'predictions':[{'advice':'','comparison':{},'winning_percent':{'home':'n/a'}}]}}"}) {
            // The single quotes are swapped for double quotes to make JSON. The first answer has
            // no fields at all, and the second has "n/a" as a percentage.
            TestSupport.answer("/predictions/157001", broken.replace('\'', '"'));
            log.performClick();
            TestSupport.idleUntil(() -> log.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.somethingWrong), log.getText().toString());
        }
    }
}
