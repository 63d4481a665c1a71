/*
 * Holds a channel's id and display name, both set once in the constructor; it is Serializable so
 * it can travel as an intent extra.
 */
package com.renmelia.prediksi.bola.models;

import java.io.Serializable;

/**
 * One configured YouTube channel; sent to ChannelActivity as "channel".
 */
public class ChannelInfo implements Serializable {
    private final String id, name;

    public ChannelInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
