/*
 * Immutable row of one player's season figures for the top scorers list: name, position, team, and
 * counts of appearances, goals, shots, penalties and cards, each stored as received. Nothing is
 * parsed into numbers, so any arithmetic or sorting must convert first; comparing these strings
 * directly would put "10" before "9".
 */
package com.renmelia.prediksi.bola.models;

/**
 * One row of the top scorers list; counts are kept as the text the API sent.
 */
public class TopScorer {
    /**
     * teamId is a String here, unlike the int id in Team, so matching it against a Team needs a
     * conversion.
     */
    private final String playerName, position, teamId, teamName, appearances, goalsTotal, goalsAssists,
            goalsConceded, shotsOn, shotsTotal, penaltyWon, penaltyCommitted, penaltySuccess, penaltyMissed,
            penaltySaved, yellowCards, redCards;

    /**
     * Arguments follow the order of the API fields. With this many String parameters, swapping two
     * of them still compiles, so callers must keep the order exactly.
     */
    public TopScorer(String playerId, String playerName, String position, String nationality, String teamId,
                     String teamName, String appearances, String goalsTotal, String goalsAssists,
                     String goalsConceded, String shotsOn, String shotsTotal, String penaltyWon,
                     String penaltyCommitted, String penaltySuccess, String penaltyMissed, String penaltySaved,
                     String yellowCards, String redCards) {
        this.playerName = playerName;
        this.position = position;
        this.teamId = teamId;
        this.teamName = teamName;
        this.appearances = appearances;
        this.goalsTotal = goalsTotal;
        this.goalsAssists = goalsAssists;
        this.goalsConceded = goalsConceded;
        this.shotsOn = shotsOn;
        this.shotsTotal = shotsTotal;
        this.penaltyWon = penaltyWon;
        this.penaltyCommitted = penaltyCommitted;
        this.penaltySuccess = penaltySuccess;
        this.penaltyMissed = penaltyMissed;
        this.penaltySaved = penaltySaved;
        this.yellowCards = yellowCards;
        this.redCards = redCards;
    }

    public String getPlayerName() {
        return playerName;
    }

    /** The player's position, shown after the name. */
    public String getPlayerDetail() {
        return position;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getAppearances() {
        return appearances;
    }

    public String getGoalsTotal() {
        return goalsTotal;
    }

    public String getGoalsAssists() {
        return goalsAssists;
    }

    public String getGoalsConceded() {
        return goalsConceded;
    }

    public String getShotsOn() {
        return shotsOn;
    }

    public String getShotsTotal() {
        return shotsTotal;
    }

    public String getPenaltyWon() {
        return penaltyWon;
    }

    public String getPenaltyCommitted() {
        return penaltyCommitted;
    }

    public String getPenaltySuccess() {
        return penaltySuccess;
    }

    public String getPenaltyMissed() {
        return penaltyMissed;
    }

    public String getPenaltySaved() {
        return penaltySaved;
    }

    public String getYellowCards() {
        return yellowCards;
    }

    public String getRedCards() {
        return redCards;
    }
}
