package com.zalvevik.Screens;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.zalvevik.GameHarness.*;
import static com.zalvevik.Screens.MainLeaderboardScreenTest.shownMessage;
import static com.zalvevik.Screens.MainLeaderboardScreenTest.waitFor;
import static org.junit.Assert.*;

/**
 * The real game with no server to reach (no stand-in running): a game over still ends normally,
 * and the leaderboards say there is no connection.
 */
public class MainLeaderboardScreenOfflineTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start("offline");
        tap("-1");
    }

    @Test
    public void gameOverThenLeaderboardShowsNoInternetAndTheGameGoesOn() throws Exception {
        tap("8");
        // The run is left to end by itself, so up to 6000 frames are allowed before actor "26"
        // shows.
        waitFor(() -> onRender(() -> stage().getRoot().findActor("26") != null && stage().getRoot().findActor("26").isVisible()), 6000);
        tap("26");
        final MainLeaderboardScreen board = (MainLeaderboardScreen) screen();
        // With no server, a message is drawn instead of a list; shownMessage is null while a list
        // is loaded.
        waitFor(() -> "NO INTERNET CONNECTION...".equals(shownMessage(board)), 600);
        frames(5);
        screenshot("target/leaderboard-offline.png");

        tap("0");
        assertTrue(screen() instanceof MainScreen);
        // A new game still opens after the failed requests.
        tap("8");
        assertEquals("GameScreen", screen().getClass().getSimpleName());
    }
}
