/*
 * Holds one leaderboard row whose id, name and score are set only by the constructor and read
 * through getters.
 */
package com.zalvevik.leaderboard;

public class ScoreboardEntry {

    private String id;
    private String name;
    private float score;

    public ScoreboardEntry(String id, String name, float score) {
        this.id = id;
        this.name = name;
        this.score = score;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }
}
