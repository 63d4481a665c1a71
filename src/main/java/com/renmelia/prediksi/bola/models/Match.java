/*
 * Immutable fixture record carrying both Team objects plus the date, status, venue, referee and
 * half-time and full-time scores as text. It is Serializable so it can go into a bundle, which
 * also requires Team to be Serializable. MatchInfoFragment reads it back from its arguments and
 * compares event team ids with getHomeTeam and getAwayTeam.
 */
package com.renmelia.prediksi.bola.models;

import java.io.Serializable;

/**
 * One fixture; sent to MatchDetailActivity and its tabs as "match".
 */
public class Match implements Serializable {
    private final int id;
    private final Team homeTeam, awayTeam;
    private final String date, status, venue, referee, halftime, fulltime;

    public Match(int id, Team homeTeam, Team awayTeam, String date, String status, String venue,
                 String referee, String halftime, String fulltime, String extratime, String penalty) {
        this.id = id;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.date = date;
        this.status = status;
        this.venue = venue;
        this.referee = referee;
        this.halftime = halftime;
        this.fulltime = fulltime;
    }

    public int getId() {
        return id;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    public Team getAwayTeam() {
        return awayTeam;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getVenue() {
        return venue;
    }

    public String getReferee() {
        return referee;
    }

    public String getHalftime() {
        return halftime;
    }

    public String getFulltime() {
        return fulltime;
    }
}
