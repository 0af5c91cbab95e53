/*
 * Checks the leaderboard screen against a separate StubServer process, matching the log lines it
 * records through StubServer.requests. The class setup starts the server and the game and uploads
 * thirteen scores. It then waits for thirteen successful saveScore lines. The test methods run in
 * name order, a_ to e_, and share the sign-in, the current screen and the recorded requests, so
 * each relies on what the earlier ones left. Helpers read private fields by reflection and turn
 * rows into "rank|name|score" strings. listAfter waits for both a new request and a changed first
 * row before reading.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.StubServer;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.hiddenattacks.MainGame;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zalvevik.GameHarness.*;
import static org.junit.Assert.*;

/**
 * The leaderboards of the real game against the stand-in server: scores uploaded at game over,
 * the period/mode/type/page of each request, paging and the messages.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainLeaderboardScreenTest {

    @BeforeClass
    public static void startGame() throws Exception {
        StubServer.start();
        start("leaderboard");
        tap("-1");
        // Twelve freeplay players (more than one page of the stand-in's 10) and one whose best
        // ever is far above today's run.
        for (int i = 1; i <= 12; i++)
            MainLeaderboardScreen.uploadScore("lb-f" + i, "Free " + i, "", 100 * i, 100 * i, 1, "freeplay");
        // One classic player with 900000 as one value and 5 as the other, so b_ expects it first
        // on the all-time list and with score 5 on the daily one.
        MainLeaderboardScreen.uploadScore("lb-hi", "High Low", "", 900000, 5, 3, "classic");
        // Only lines with status 200 for fbid=lb- are counted, so every upload must succeed before
        // any test runs; after 600 frames waitFor throws an AssertionError.
        waitFor(() -> StubServer.requests("saveScore", "fbid=lb-", " 200").size() == 13, 600);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    /** Waits (frames at most) until the value, got on the test thread, is neither null nor false. */
    static <T> T waitFor(Callable<T> value, int maxFrames) throws Exception {
        for (int i = 0; i < maxFrames; i++) {
            T v = value.call();
            // Boolean values count only when true; any other non-null value, such as a row string,
            // returns at once. For example, a callable giving FALSE for three frames and then TRUE
            // returns after three frames(1) calls.
            if (v != null && !Boolean.FALSE.equals(v))
                return v;
            frames(1);
        }
        throw new AssertionError("not reached in " + maxFrames + " frames");
    }

    static MainLeaderboardScreen board() throws Exception {
        return (MainLeaderboardScreen) screen();
    }

    /** The message the screen draws now (it draws one only while no list is loaded). */
    static String shownMessage(MainLeaderboardScreen screen) throws Exception {
        // isLoaded is checked first, so null here means rows are shown, not that the message is
        // empty.
        return onRender(() -> (Boolean) field(screen, "isLoaded") ? null : (String) field(screen, "message"));
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Each row as "rank|name|score", and whether its picture is the downloaded one. */
    private static List<String> rows(final boolean withPicture) throws Exception {
        final MainLeaderboardScreen screen = board();
        return onRender(() -> {
            List<String> rows = new ArrayList<String>();
            TextureRegion placeholder = AssetLoader.menu_atlas.findRegion("profile");
            for (Cell<?> cell : screen.innerContainer.getCells()) {
                Table row = (Table) cell.getActor();
                // Cell 2 holds the picture; comparing its texture with that of the atlas "profile"
                // region tells a downloaded picture from the placeholder.
                TextureRegion picture = ((TextureRegionDrawable) ((Image) row.getCells().get(2).getActor()).getDrawable()).getRegion();
                // Cells 0, 4 and 6 are rank, name and score; the score text is trimmed of
                // surrounding whitespace before matching.
                rows.add(text(row, 0) + "|" + text(row, 4) + "|" + text(row, 6).trim()
                        + (withPicture ? "|" + (picture.getTexture() != placeholder.getTexture() ? "picture" : "none") : ""));
            }
            return rows;
        });
    }

    private static String text(Table row, int cell) {
        return ((Label) row.getCells().get(cell).getActor()).getText().toString();
    }

    /**
     * Presses a button through its listener, which acts on touch up: classic and freeplay lie above
     * the visible stage, where no touch reaches.
     */
    private static void press(final String name) throws Exception {
        onRender(() -> {
            InputEvent event = new InputEvent();
            event.setType(InputEvent.Type.touchUp);
            event.setStage(stage());
            // The event is fired straight at the named actor, so no hit-testing or touchDown
            // happens; only listeners acting on touchUp respond.
            return stage().getRoot().findActor(name).fire(event);
        });
        frames(2);
    }

    private interface Step {
        void run() throws Exception;
    }

    /** Does the step, checks it requested the list with these parameters, and returns the new rows. */
    private static List<String> listAfter(Step step, String params) throws Exception {
        final MainLeaderboardScreen screen = board();
        // A different, non-null first-row actor is what this helper takes as a newly loaded list.
        final Callable<Actor> firstRow = () -> onRender(() -> screen.innerContainer.getCells().size == 0 ? null : screen.innerContainer.getCells().first().getActor());
        final Actor old = firstRow.call();
        // The count is taken before the step, so matching requests from earlier tests cannot
        // satisfy the wait.
        int before = StubServer.requests(params).size();
        step.run();
        waitFor(() -> StubServer.requests(params).size() > before, 600);
        waitFor(() -> firstRow.call() != old && firstRow.call() != null, 600);
        frames(2);
        return rows(false);
    }

    @Test
    public void a_gameOverUploadsTheScoreAndTheGlobalBoardListsIt() throws Exception {
        onRender(() -> {
            PrefsLoader.setLoggedIn("lb-me", "Lee Board", "token-1");
            return null;
        });
        tap("8");
        // Actor 26 becomes visible when the run ends; up to 6000 frames are allowed for the game
        // over.
        waitFor(() -> onRender(() -> stage().getRoot().findActor("26") != null && stage().getRoot().findActor("26").isVisible()), 6000);
        waitFor(() -> StubServer.requests("leaderboard.example/game/rest/saveScore?", "fbid=lb-me&name=Lee%20Board", "mode=classic", " 200").size() == 1, 600);
        // a mortar's blast may kill a bird, whose dropped fruit scores
        int score = onRender(() -> ((GameWorld) field(game.getScreen(), "gameWorld")).score);

        tap("26");
        assertTrue(screen() instanceof MainLeaderboardScreen);
        // The row must already show the downloaded picture; its rank prefix then becomes the value
        // myRank must reach.
        String mine = waitFor(() -> {
            for (String row : rows(true))
                if (row.contains("|Lee Board|" + score + "|picture"))
                    return row;
            return null;
        }, 600);
        int rank = Integer.parseInt(mine.substring(0, mine.indexOf('|')));
        final MainLeaderboardScreen screen = board();
        waitFor(() -> onRender(() -> screen.myRank.rank) == rank, 300);
        // Waits until no row shows the placeholder any more.
        waitFor(() -> rows(true).stream().allMatch(row -> row.endsWith("|picture")), 600);
        assertNull("list shown", shownMessage(board()));
        frames(10);
        screenshot("target/leaderboard.png");
    }

    @Test
    public void b_periodModeTypeAndPageGoIntoEachRequest() throws Exception {
        String rank = "leaderboard.example/game/rest/fetchRank?fbid=lb-me&";
        // The board opens as classic, daily, global, page 1, as the rank request from a_ shows.
        assertFalse(StubServer.requests(rank, "&mode=classic&period=daily&type=global&page_no=1 200").isEmpty());
        // rankOf reads High Low's rank from the same rows, so what this really checks is the score
        // 5 rather than 900000.
        assertTrue("today's run only", rows(false).contains(rankOf("High Low") + "|High Low|5"));

        // Tap 7 switches to the all-time period; the global list request carries an empty
        // player_id.
        List<String> allTime = listAfter(() -> tap("7"), "/fetchGlobalRanks?player_id=&mode=classic&period=all&type=global&page_no=1 200");
        assertEquals("best ever", "1|High Low|900000", allTime.get(0));
        assertFalse(StubServer.requests(rank, "&mode=classic&period=all&type=global&page_no=1 200").isEmpty());

        // Ten of the twelve freeplay players fit on page 1, in descending score: row i is Free
        // 13-i, e.g. i=1 gives "1|Free 12|1200" and i=10 gives "10|Free 3|300".
        List<String> freeplay = listAfter(() -> press("6"), "mode=freeplay&period=all&type=global&page_no=1 200");
        assertEquals(10, freeplay.size());
        for (int i = 1; i <= 10; i++)
            assertEquals(i + "|Free " + (13 - i) + "|" + 100 * (13 - i), freeplay.get(i - 1));

        // The daily freeplay list must equal the all-time one, as each freeplay player was
        // uploaded with the same two score values.
        assertEquals(freeplay, listAfter(() -> tap("8"), "mode=freeplay&period=daily&type=global&page_no=1 200"));
        assertTrue(listAfter(() -> press("5"), "mode=classic&period=daily&type=global&page_no=1 200").contains(rankOf("High Low") + "|High Low|5"));
    }

    private static int rankOf(String name) throws Exception {
        for (String row : rows(false))
            if (row.contains("|" + name + "|"))
                return Integer.parseInt(row.substring(0, row.indexOf('|')));
        // -1 when no row has the name, so a caller's contains check then fails.
        return -1;
    }

    @Test
    public void c_scrollingToTheBottomLoadsTheNextPageAndRefreshStartsAgain() throws Exception {
        // One more freeplay rank request is expected, the one the press below causes.
        int ranks = StubServer.requests("fetchRank?", "mode=freeplay").size() + 1;
        listAfter(() -> press("6"), "mode=freeplay&period=daily&type=global&page_no=1 200");
        waitFor(() -> StubServer.requests("fetchRank?", "mode=freeplay").size() == ranks, 600);

        // The drag is repeated at most ten times, stopping once a page 2 request is logged.
        for (int i = 0; i < 10 && StubServer.requests("mode=freeplay&period=daily&type=global&page_no=2 200").isEmpty(); i++)
            drag(260, 60, 260, 220);
        // Page 2 is appended: 10 + 2 rows, ranks 11 and 12 for the two lowest scores, 200 and 100.
        List<String> both = waitFor(() -> rows(false).size() == 12 ? rows(false) : null, 600);
        assertEquals("11|Free 2|200", both.get(10));
        assertEquals("12|Free 1|100", both.get(11));
        assertEquals("the rank is fetched with page 1 only", ranks, StubServer.requests("fetchRank?", "mode=freeplay").size());

        // Tap 1 reloads from page 1, replacing the 12 rows with 10 and sending one more rank
        // request.
        List<String> first = listAfter(() -> tap("1"), "mode=freeplay&period=daily&type=global&page_no=1 200");
        assertEquals(10, first.size());
        assertEquals("1|Free 12|1200", first.get(0));
        waitFor(() -> StubServer.requests("fetchRank?", "mode=freeplay").size() == ranks + 1, 600);
    }

    @Test
    public void d_friendsWithoutSignInSaysNotConnectedAndBackGoesToTheMenu() throws Exception {
        // The field is cleared directly, so the lb-me sign-in from a_ no longer applies.
        PrefsLoader.isLoggedIn = false;
        frames(2);
        assertTrue("facebook connect shown", find("4").isVisible());
        int friends = StubServer.requests("fetchFriendsRanks").size();
        tap("2");
        // Thirty frames give the screen time to send a friends request if it would; the count must
        // stay unchanged.
        frames(30);
        assertEquals("NOT CONNECTED TO FACEBOOK...", shownMessage(board()));
        assertEquals(0, rows(false).size());
        assertEquals("no request", friends, StubServer.requests("fetchFriendsRanks").size());
        screenshot("target/leaderboard-friends.png");

        // Tap 3 returns to the global list, still freeplay and daily as c_ left it.
        listAfter(() -> tap("3"), "fetchGlobalRanks?player_id=&mode=freeplay&period=daily&type=global&page_no=1 200");
        tap("0");
        assertTrue(screen() instanceof MainScreen);
    }

    @Test
    public void e_signingInOnTheBoardAsksForFriendsWithTheNewId() throws Exception {
        // This FACEBOOK_LOGIN listener signs in as lb-new when connect button 4 is tapped, so the
        // friends request must carry the new id and none may carry lb-me.
        MainGame.listenerManager.add(new Listener() {
            public void call() {
                PrefsLoader.setLoggedIn("lb-new", "New Friend", "token-2");
            }

            public ListenerManager.ListenerType type() {
                return ListenerManager.ListenerType.FACEBOOK_LOGIN;
            }
        });
        // d_ ended on the menu; tap 11 opens the leaderboard again.
        tap("11");
        tap("4");
        assertTrue(PrefsLoader.isLoggedIn);
        tap("2");
        waitFor(() -> StubServer.requests("fetchFriendsRanks?fbid=lb-new&", " 200").size() == 1, 600);
        assertTrue(StubServer.requests("fetchFriendsRanks?fbid=lb-me&").isEmpty());
    }
}
