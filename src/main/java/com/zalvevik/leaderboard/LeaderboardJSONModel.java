package com.zalvevik.leaderboard;

import java.util.ArrayList;

/**
 * A page of a leaderboard reply: {"scores":[{"fbid","name","score"}, ...]}.
 */
public class LeaderboardJSONModel {

    /**
     * Stays empty when the reply has no "scores".
     */
    private ArrayList<SingleEntry> scores = new ArrayList<SingleEntry>();

    public ArrayList<SingleEntry> getScores() {
        return scores;
    }
}
