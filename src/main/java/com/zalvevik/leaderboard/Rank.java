package com.zalvevik.leaderboard;

/**
 * The player's place on a leaderboard: {"rank":n}.
 */
public class Rank {
    /**
     * Stays 0 when the reply has no "rank".
     */
    public int rank;
}
