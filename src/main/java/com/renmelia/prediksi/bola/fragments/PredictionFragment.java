package com.renmelia.prediksi.bola.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.b.i_2;
import com.github.mikephil.charting.b.j_2;
import com.github.mikephil.charting.b.k_2;
import com.github.mikephil.charting.b.m;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.e.a.h_2;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.Match;
import com.renmelia.prediksi.bola.utils.CustomPieChart;
import com.renmelia.prediksi.bola.utils.RadarMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the prediction for the match passed as the "match" argument. It has a pie chart of home,
 * draw and away chances, a radar chart comparing both teams, and the advice text.
 */
public class PredictionFragment extends Fragment {

    private CustomPieChart pieChart;
    private RadarChart radarChart;
    private ProgressBar progressBar;
    private LinearLayoutCompat graphLayout;
    private AppCompatTextView graphLog, adviceText;

    /**
     * Does nothing without a context or arguments. Without a match it shows the no-game text and
     * sends no request.
     */
    private void loadPrediction() {

        if (getContext() == null || getArguments() == null)
            return;

        final Match currentMatch = (Match) getArguments().getSerializable("match");

        if (currentMatch == null) {
            graphLayout.setVisibility(View.INVISIBLE);
            graphLog.setText(R.string.noGame);
            progressBar.setVisibility(View.GONE);
            return;
        }

        // While loading, the charts are INVISIBLE rather than GONE, so they keep their space in
        // the layout.
        graphLayout.setVisibility(View.INVISIBLE);
        graphLog.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        RequestQueue savedInstanceState = com.android.volley.toolbox.Volley.newRequestQueue(getContext());
        Request<JSONObject> savedInstance = new JsonObjectRequest(ApiConfig.getPredictionsUrl() + currentMatch.getId(), null,
                response -> {
                    try {
                        JSONObject results = response.getJSONObject("api");
                        JSONArray data = results.getJSONArray("predictions");
                        // A zero "results" count and an empty predictions array both count as no
                        // prediction.
                        if (results.getInt("results") == 0 || data.length() == 0) {
                            graphLog.setText(R.string.noGame);
                            graphLog.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }
                        // Only the first prediction is used.
                        JSONObject currentResponse = data.getJSONObject(0);
                        JSONObject percent = currentResponse.getJSONObject("winning_percent");
                        JSONObject comparison = currentResponse.getJSONObject("comparison");
                        JSONObject matchStats;
                        adviceText.setText(currentResponse.getString("advice"));
                        List<Integer> legendColor = new ArrayList<>();

                        // One colour for each of the three pie entries, in the order they are
                        // added below: home, draw, away.
                        legendColor.add(com.github.mikephil.charting.h.a_2.c("#2ecc71"));
                        legendColor.add(com.github.mikephil.charting.h.a_2.c("#f1c40f"));
                        legendColor.add(com.github.mikephil.charting.h.a_2.c("#e74c3c"));

                        ArrayList<k_2> PieEntry = new ArrayList<>();

                        // Percentages arrive as text with a percent sign, so "45%" becomes 45f.
                        // Text that is still not a number after the sign is removed throws
                        // NumberFormatException, handled like a missing field below.
                        PieEntry.add(new k_2(Float.parseFloat(percent.getString("home").replace("%", "")), "Home"));
                        PieEntry.add(new k_2(Float.parseFloat(percent.getString("draws").replace("%", "")), "Draw"));
                        PieEntry.add(new k_2(Float.parseFloat(percent.getString("away").replace("%", "")), "Away"));

                        j_2 pieDataSet;

                        pieDataSet = new j_2(PieEntry, "Winning/Draw Rate");
                        pieDataSet.v0(3f);
                        pieDataSet.u0(5f);
                        pieDataSet.n0(com.github.mikephil.charting.h.a_2.a);
                        pieDataSet.w0(true);
                        pieDataSet.A0(j_2.a_2.INSIDE_SLICE);
                        pieDataSet.B0(j_2.a_2.OUTSIDE_SLICE);
                        pieDataSet.y0(100f);
                        pieDataSet.x0(0.6f);
                        pieDataSet.z0(0.6f);

                        i_2 pieData = new i_2(pieDataSet);
                        pieData.r(new com.github.mikephil.charting.c.c_2());
                        pieData.t(legendColor);
                        pieData.u(10f);
                        pieData.q(true);

                        pieChart.setEntryLabelColor(Color.WHITE);
                        pieChart.setDrawEntryLabels(true);
                        pieChart.setData(pieData);
                        pieChart.o();

                        ArrayList<com.github.mikephil.charting.b.n> home = new ArrayList<>(), away = new ArrayList<>();

                        // The five comparison stats are added in the same order as the x-axis
                        // labels: form, attack, defence, head-to-head, goals head-to-head. The
                        // home and away lists must keep this order so each point lines up with its
                        // label.
                        matchStats = comparison.getJSONObject("forme");
                        home.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("att");
                        home.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("def");
                        home.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("h2h");
                        home.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("goals_h2h");
                        home.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new com.github.mikephil.charting.b.n(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        m homeObject, awayObject;

                        // Each radar dataset is named after its team.
                        homeObject = new m(home, currentMatch.getHomeTeam().getName());
                        homeObject.m0(com.github.mikephil.charting.h.a_2.c("#2ecc71"));
                        homeObject.y0(Color.rgb(103, 110, 129));
                        homeObject.w0(true);
                        homeObject.x0(90);
                        homeObject.z0(2f);
                        homeObject.A0(true);
                        homeObject.t0(true);

                        awayObject = new m(away, currentMatch.getAwayTeam().getName());
                        awayObject.m0(com.github.mikephil.charting.h.a_2.c("#e74c3c"));
                        awayObject.y0(Color.rgb(121, 162, 175));
                        awayObject.w0(true);
                        awayObject.x0(90);
                        awayObject.z0(2f);
                        awayObject.A0(true);
                        awayObject.t0(true);

                        ArrayList<h_2> dataSets = new ArrayList<>();
                        dataSets.add(homeObject);
                        dataSets.add(awayObject);

                        com.github.mikephil.charting.b.l radarData;

                        radarData = new com.github.mikephil.charting.b.l(dataSets);
                        radarData.r(new com.github.mikephil.charting.c.c_2());
                        radarData.u(8f);
                        radarData.q(true);
                        radarData.s(Color.BLACK);

                        radarChart.setData(radarData);
                        radarChart.invalidate();
                        // The progress bar is hidden and the charts are shown only after both
                        // charts have their data.
                        progressBar.setVisibility(View.GONE);
                        graphLog.setVisibility(View.GONE);
                        graphLayout.setVisibility(View.VISIBLE);
                        pieChart.b(1400, Easing.EaseInOutQuad);
                        radarChart.a(1400, 1400, Easing.EaseInOutQuad);
                    } catch (JSONException | NumberFormatException error) {
                        error.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(error);
                        progressBar.setVisibility(View.GONE);
                        graphLog.setText(R.string.somethingWrong);
                        graphLog.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    // A failure that arrives while the fragment is being removed or detached
                    // leaves the views untouched.
                    if (isRemoving() || isDetached()) return;
                    progressBar.setVisibility(View.GONE);
                    graphLayout.setVisibility(View.INVISIBLE);
                    graphLog.setText(R.string.somethingWrong);
                    graphLog.setVisibility(View.VISIBLE);
                    // Only errors with a non-empty message are printed and reported.
                    if (error != null && error.getMessage() != null && !error.getMessage().isEmpty() && getContext() != null) {
                        error.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-rapidapi-host", ApiConfig.getApiHost());
                headers.put("x-rapidapi-key", ApiConfig.getApiKey());
                return headers;
            }
        };

        savedInstance.setShouldCache(false);
        savedInstanceState.getCache().clear();
        savedInstanceState.addRequestFinishedListener(finished -> savedInstanceState.stop());
        savedInstanceState.add(savedInstance);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_prediction_tab, container, false);

        pieChart = rootView.findViewById(R.id.pieChart);
        radarChart = rootView.findViewById(R.id.radarChart);
        adviceText = rootView.findViewById(R.id.matchAdvice);
        graphLog = rootView.findViewById(R.id.graphLog);
        graphLayout = rootView.findViewById(R.id.graphLinear);
        progressBar = rootView.findViewById(R.id.progressBarGraph);

        // Tapping the message text runs the request again, both after an error and after an empty
        // result.
        graphLog.setOnClickListener(view -> loadPrediction());

        com.github.mikephil.charting.a.i_2 xAxis;
        com.github.mikephil.charting.a.e_2 legend;
        com.github.mikephil.charting.a.j_2 yAxis;

        radarChart.getDescription().g(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.BLACK);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.BLACK);
        radarChart.setWebAlpha(100);


        legend = radarChart.getLegend();
        legend.M(com.github.mikephil.charting.a.e_2.f_2.TOP);
        legend.K(com.github.mikephil.charting.a.e_2.d_2.RIGHT);
        legend.L(com.github.mikephil.charting.a.e_2.e_3.VERTICAL);
        legend.N(7f);
        legend.O(0f);
        legend.k(0f);

        com.github.mikephil.charting.a.h_2 markerView = new RadarMarkerView(container.getContext(), R.layout.radar_markerview);

        markerView.setChartView(radarChart);
        radarChart.setMarker(markerView);

        xAxis = radarChart.getXAxis();

        xAxis.i(9f);
        xAxis.k(0f);
        xAxis.j(0f);
        // Labels for the five comparison axes of the radar chart
        xAxis.C(new com.github.mikephil.charting.c.d_2() {
            private final String[] data = new String[]{
                    "Form",
                    "Atk.",
                    "Def.",
                    "H2H",
                    "Goals H2H"
            };

            @Override
            public String b(float value) {
                // The cast to int drops any fraction, and the modulo wraps larger indexes. For
                // example, 5 gives "Form" and 7 gives "Def.".
                return data[(int) value % data.length];
            }
        });
        xAxis.h(Color.BLACK);

        yAxis = radarChart.getYAxis();
        yAxis.B(5, false);
        yAxis.i(9f);
        yAxis.y(0f);
        yAxis.x(80f);
        yAxis.z(false);

        // The request starts only after all the chart settings above have been applied.
        loadPrediction();

        return rootView;
    }
}
