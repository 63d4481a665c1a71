/*
 * Holds one starting player's name, shirt number and position as text; MatchInfoFragment fills it
 * from a startXI entry and hands the list to LineupAdapter.
 */
package com.renmelia.prediksi.bola.models;

public class LineupPlayer {
    private final String name, number, position;

    public LineupPlayer(String name, String number, String position) {
        this.name = name;
        this.number = number;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }
}
