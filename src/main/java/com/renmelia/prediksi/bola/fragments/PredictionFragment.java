/*
 * Shows a prediction for the Match stored in the arguments under "match". One request for the
 * match id returns winning percentages, drawn as a three-slice pie, five home and away comparison
 * values, drawn as two overlaid radar sets, and an advice line. onCreateView sets up the radar
 * chart's web, legend, marker and axes once and then calls loadPrediction; a tap on the log text
 * calls it again. The progress bar shows while a request runs, and the graph layout becomes
 * visible only after both charts have data. Empty or unreadable answers and request errors leave a
 * message in the log text instead.
 */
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
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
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

public class PredictionFragment extends Fragment {

    private CustomPieChart pieChart;
    private RadarChart radarChart;
    private ProgressBar progressBar;
    private LinearLayoutCompat graphLayout;
    private AppCompatTextView graphLog, adviceText;

    /**
     * Does nothing while the fragment is detached or has no arguments; a missing match shows the
     * no-game text without making a request.
     */
    private void loadPrediction() {

        if (getContext() == null || getArguments() == null)
            return;

        // getSerializable returns null when nothing was stored under "match", which the check
        // below handles.
        final Match currentMatch = (Match) getArguments().getSerializable("match");

        if (currentMatch == null) {
            graphLayout.setVisibility(View.INVISIBLE);
            graphLog.setText(R.string.noGame);
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Charts and log text are hidden and progress is shown before each request, so a retry
        // from the log text starts from the same state.
        graphLayout.setVisibility(View.INVISIBLE);
        graphLog.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(getContext());
        // The match id is appended to the predictions URL, and with no request body this Volley
        // constructor sends a GET.
        Request<JSONObject> request = new JsonObjectRequest(ApiConfig.getPredictionsUrl() + currentMatch.getId(), null,
                response -> {
                    try {
                        JSONObject results = response.getJSONObject("api");
                        JSONArray data = results.getJSONArray("predictions");
                        // Both the reported result count and the array length are checked, and
                        // only the first prediction in the array is used after that.
                        if (results.getInt("results") == 0 || data.length() == 0) {
                            graphLog.setText(R.string.noGame);
                            graphLog.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }
                        JSONObject currentResponse = data.getJSONObject(0);
                        JSONObject percent = currentResponse.getJSONObject("winning_percent");
                        JSONObject comparison = currentResponse.getJSONObject("comparison");
                        JSONObject matchStats;
                        adviceText.setText(currentResponse.getString("advice"));
                        // Three value-text colours, applied to the slices in Home, Draw, Away
                        // order.
                        List<Integer> legendColor = new ArrayList<>();

                        legendColor.add(ColorTemplate.rgb("#2ecc71"));
                        legendColor.add(ColorTemplate.rgb("#f1c40f"));
                        legendColor.add(ColorTemplate.rgb("#e74c3c"));

                        ArrayList<PieEntry> pieEntries = new ArrayList<>();

                        // Percentages arrive as text with a percent sign, so "45%" becomes 45f.
                        // Text that is still not a number after the sign is removed throws
                        // NumberFormatException, handled like a missing field below.
                        pieEntries.add(new PieEntry(Float.parseFloat(percent.getString("home").replace("%", "")), "Home"));
                        pieEntries.add(new PieEntry(Float.parseFloat(percent.getString("draws").replace("%", "")), "Draw"));
                        pieEntries.add(new PieEntry(Float.parseFloat(percent.getString("away").replace("%", "")), "Away"));

                        PieDataSet pieDataSet;

                        // Slices get small gaps and shift outward when selected; labels sit inside
                        // the slices and the values sit outside them on lines drawn in the slice's
                        // colour.
                        pieDataSet = new PieDataSet(pieEntries, "Winning/Draw Rate");
                        pieDataSet.setSliceSpace(3f);
                        pieDataSet.setSelectionShift(5f);
                        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                        pieDataSet.setUsingSliceColorAsValueLineColor(true);
                        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                        pieDataSet.setValueLinePart1OffsetPercentage(100f);
                        pieDataSet.setValueLinePart1Length(0.6f);
                        pieDataSet.setValueLinePart2Length(0.6f);

                        PieData pieData = new PieData(pieDataSet);
                        // The values are already percentages and are not normalised by the chart,
                        // so 45f is shown with a percent sign.
                        pieData.setValueFormatter(new PercentFormatter());
                        pieData.setValueTextColors(legendColor);
                        pieData.setValueTextSize(10f);
                        pieData.setDrawValues(true);

                        pieChart.setEntryLabelColor(Color.WHITE);
                        pieChart.setDrawEntryLabels(true);
                        pieChart.setData(pieData);
                        pieChart.notifyDataSetChanged();

                        ArrayList<RadarEntry> home = new ArrayList<>(), away = new ArrayList<>();

                        // The five comparison groups are added in a fixed order, and each entry's
                        // x index is its position in the list; that order must match the axis
                        // labels set in onCreateView.
                        matchStats = comparison.getJSONObject("forme");
                        home.add(new RadarEntry(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new RadarEntry(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("att");
                        home.add(new RadarEntry(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new RadarEntry(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("def");
                        home.add(new RadarEntry(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new RadarEntry(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("h2h");
                        home.add(new RadarEntry(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new RadarEntry(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        matchStats = comparison.getJSONObject("goals_h2h");
                        home.add(new RadarEntry(Float.parseFloat(matchStats.getString("home").replace("%", ""))));
                        away.add(new RadarEntry(Float.parseFloat(matchStats.getString("away").replace("%", ""))));

                        RadarDataSet homeObject, awayObject;

                        // Each radar set is named after its team, and the legend shows that name.
                        homeObject = new RadarDataSet(home, currentMatch.getHomeTeam().getName());
                        homeObject.setColor(ColorTemplate.rgb("#2ecc71"));
                        homeObject.setFillColor(Color.rgb(103, 110, 129));
                        homeObject.setDrawFilled(true);
                        // A fill alpha of 90 out of 255 keeps both filled shapes translucent where
                        // they overlap.
                        homeObject.setFillAlpha(90);
                        homeObject.setLineWidth(2f);
                        homeObject.setDrawHighlightCircleEnabled(true);
                        homeObject.setDrawHighlightIndicators(true);

                        awayObject = new RadarDataSet(away, currentMatch.getAwayTeam().getName());
                        awayObject.setColor(ColorTemplate.rgb("#e74c3c"));
                        awayObject.setFillColor(Color.rgb(121, 162, 175));
                        awayObject.setDrawFilled(true);
                        awayObject.setFillAlpha(90);
                        awayObject.setLineWidth(2f);
                        awayObject.setDrawHighlightCircleEnabled(true);
                        awayObject.setDrawHighlightIndicators(true);

                        ArrayList<IRadarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(homeObject);
                        dataSets.add(awayObject);

                        RadarData radarData;

                        radarData = new RadarData(dataSets);
                        radarData.setValueFormatter(new PercentFormatter());
                        radarData.setValueTextSize(8f);
                        radarData.setDrawValues(true);
                        radarData.setValueTextColor(Color.BLACK);

                        // invalidate redraws the radar with its new data, as notifyDataSetChanged
                        // did for the pie above.
                        radarChart.setData(radarData);
                        radarChart.invalidate();
                        progressBar.setVisibility(View.GONE);
                        graphLog.setVisibility(View.GONE);
                        graphLayout.setVisibility(View.VISIBLE);
                        // Both animations start only after the graph layout has been made visible.
                        pieChart.animateY(1400, Easing.EaseInOutQuad);
                        radarChart.animateXY(1400, 1400, Easing.EaseInOutQuad);
                    } catch (JSONException | NumberFormatException error) {
                        error.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(error);
                        progressBar.setVisibility(View.GONE);
                        graphLog.setText(R.string.somethingWrong);
                        graphLog.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    // UI updates are skipped once the fragment is leaving.
                    if (isRemoving() || isDetached()) return;
                    progressBar.setVisibility(View.GONE);
                    graphLayout.setVisibility(View.INVISIBLE);
                    graphLog.setText(R.string.somethingWrong);
                    graphLog.setVisibility(View.VISIBLE);
                    // Only errors with a non-empty message are printed and logged, and only while
                    // the fragment has a context.
                    if (error != null && error.getMessage() != null && !error.getMessage().isEmpty() && getContext() != null) {
                        error.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Each request carries the host and key headers taken from ApiConfig.
                Map<String, String> headers = new HashMap<>();
                headers.put("x-rapidapi-host", ApiConfig.getApiHost());
                headers.put("x-rapidapi-key", ApiConfig.getApiKey());
                return headers;
            }
        };

        request.setShouldCache(false);
        queue.getCache().clear();
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(request);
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

        // The log text doubles as a retry button, including after the no-game and error messages.
        graphLog.setOnClickListener(view -> loadPrediction());

        XAxis xAxis;
        Legend legend;
        YAxis yAxis;

        // The radar's look is set once for each view, and loadPrediction replaces only its data.
        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.BLACK);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.BLACK);
        radarChart.setWebAlpha(100);


        legend = radarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // The marker view takes its context from the container passed to onCreateView.
        MarkerView markerView = new RadarMarkerView(container.getContext(), R.layout.radar_markerview);

        markerView.setChartView(radarChart);
        radarChart.setMarker(markerView);

        xAxis = radarChart.getXAxis();

        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        // Labels for the five comparison axes of the radar chart
        xAxis.setValueFormatter(new ValueFormatter() {
            private final String[] data = new String[]{
                    "Form",
                    "Atk.",
                    "Def.",
                    "H2H",
                    "Goals H2H"
            };

            @Override
            public String getFormattedValue(float value) {
                // The axis value is an entry index: 4.0 gives index 4, "Goals H2H", and 5.0 wraps
                // around to index 0, "Form".
                return data[(int) value % data.length];
            }
        });
        xAxis.setTextColor(Color.BLACK);

        yAxis = radarChart.getYAxis();
        // Fixing the scale from 0 to 80, with its labels hidden, keeps both teams drawn on the
        // same scale on every load.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(80f);
        yAxis.setDrawLabels(false);

        // The first load starts as soon as the view is built, and later loads come from taps on
        // the log text.
        loadPrediction();

        return rootView;
    }
}
