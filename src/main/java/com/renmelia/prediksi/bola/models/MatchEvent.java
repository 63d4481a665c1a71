/*
 * Immutable timeline entry built by MatchInfoFragment, which passes in the running home and away
 * goal counts.
 */
package com.renmelia.prediksi.bola.models;

/**
 * One timeline event with the score as it stood after it.
 */
public class MatchEvent {
    /**
     * teamId is the API's team id, compared with the Match's teams to place the event. The two
     * scores are totals up to and including this event, as counted by the caller.
     */
    private final int teamId, homeScore, awayScore;
    private final String minute, player, assist, type, detail;

    public MatchEvent(int teamId, String minute, String player, String assist, String type, String detail,
                      int homeScore, int awayScore) {
        this.teamId = teamId;
        this.minute = minute;
        this.player = player;
        this.assist = assist;
        this.type = type;
        this.detail = detail;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getMinute() {
        return minute;
    }

    public String getPlayer() {
        return player;
    }

    public String getAssist() {
        return assist;
    }

    public String getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }
}
