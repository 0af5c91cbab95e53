package com.zalvevik.leaderboard;

/**
 * One row of a leaderboard reply.
 */
public class SingleEntry {
    /**
     * Field names match the reply's keys, since the JSON is read by field name.
     */
    public String fbid;
    public String name;
    public float score;
}
