/*
 * Immutable team record of id, goals, name and logo. It must stay Serializable, because Match
 * holds two of them and is itself sent in bundles.
 */
package com.renmelia.prediksi.bola.models;

import java.io.Serializable;

/**
 * One side of a match. Goals hold the text "null" while unknown.
 */
public class Team implements Serializable {
    private final int id;
    private final String goals, name, logo;

    public Team(int id, String goals, String name, String logo) {
        this.id = id;
        this.goals = goals;
        this.name = name;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public String getGoals() {
        return goals;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
