/*
 * Immutable league record built from the API's league list. Every kept field is set in the
 * constructor and read only through getters. Serializable lets the object travel in an intent to
 * the matches screen.
 */
package com.renmelia.prediksi.bola.models;

import java.io.Serializable;

/**
 * One league of the API's league list; sent to MatchesActivity as the "league" extra.
 */
public class League implements Serializable {
    /**
     * season is a number, while seasonStart and seasonEnd are kept as the text the API sent.
     */
    private final int id, season;
    private final String name, country, countryCode, seasonStart, seasonEnd, logo;

    public League(int id, int season, String name, String type, String country, String countryCode,
                  String seasonStart, String seasonEnd, String logo, String flag) {
        this.id = id;
        this.season = season;
        this.name = name;
        this.country = country;
        this.countryCode = countryCode;
        this.seasonStart = seasonStart;
        this.seasonEnd = seasonEnd;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public int getSeason() {
        return season;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSeasonStart() {
        return seasonStart;
    }

    public String getSeasonEnd() {
        return seasonEnd;
    }

    public String getLogo() {
        return logo;
    }
}
