/*
 * Holds one statistic row as three texts in display order (home value, label, away value), as
 * MatchInfoFragment builds it from each statistics key.
 */
package com.renmelia.prediksi.bola.models;

/**
 * One statistic with the home (A) and away (B) values.
 */
public class StatItem {
    private final String teamA, label, teamB;

    public StatItem(String teamA, String label, String teamB) {
        this.teamA = teamA;
        this.label = label;
        this.teamB = teamB;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getLabel() {
        return label;
    }

    public String getTeamB() {
        return teamB;
    }
}
