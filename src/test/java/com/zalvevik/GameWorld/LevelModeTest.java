/*
 * Drives level mode of the running game through GameHarness taps and Play's aimed shots, then
 * asserts on GameWorld fields and saved preferences. The tests run in name order on one game
 * started once in startGame, and each begins on the screen the previous one left. Test a clears
 * level 1, b goes on to level 2 from the cleared panel, and c goes back to the Levels screen and
 * spends level 2's arrows. Test d opens levels directly and sets the world's counters by hand to
 * check each clearing and time-up rule at its boundary.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalvevik.Dialogs.LevelHintDialog;
import com.zalvevik.Screens.GameScreen;
import com.zalvevik.Screens.Levels;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.models.PackageData;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.zalvevik.GameHarness.*;
import static com.zalvevik.GameWorld.Play.*;
import static org.junit.Assert.*;

/**
 * Level mode of the real game, played from the Levels screen: the hint card, shots at the level's
 * targets, level cleared and Next, running out of arrows; then the rule that clears a level.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelModeTest {

    /**
     * GameHarness.start deletes and reuses a preferences folder named for this class, so saved
     * progress starts empty here. Tapping -1 then leaves the first screen the tests build on.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        start("levelmode");
        tap("-1");
    }

    @Test
    public void a_levelOneShowsItsTargetsAndThreeApplesClearIt() throws Exception {
        // From the screen that startGame leaves, tapping 15 and then 1 opens level 1, as the
        // asserts below confirm.
        tap("15");
        tap("1");
        GameWorld w = world();
        assertTrue(w.isLevelMode());
        assertEquals(1, w.currentLevelNo);
        assertEquals(9, w.normalArrows);
        assertTrue("hint card at the start", w.isShowingHint());
        assertTrue(onRender(() -> w.getInputStage().getStage().getActors().peek() instanceof LevelHintDialog));
        // While the hint card shows, the world's runtime must not change over 20 frames.
        float runtime = w.runtime;
        frames(20);
        assertEquals("the level waits for the card", runtime, w.runtime, 0);
        screenshot("target/level-hint.png");
        tap("-1");
        assertTrue(w.isRunning());

        // The loop allows at most six shots for three apples. Every shot must find a fruit bird
        // and earn a coin, so a miss fails the test rather than looping on.
        for (int shots = 0; w.totalApples < 3 && shots < 6; shots++) {
            int coins = w.coins;
            assertTrue("a bird with an apple came", shootAt(FRUIT, 3000));
            assertTrue("a hit earns a coin", waitFor(() -> w.coins > coins, 150));
        }
        assertTrue(waitFor(w::isLevelClearedState, 60));
        // The coins count every hit, so the expected score is derived from them: with 4 coins, 4 -
        // 1 + 200 = 203.
        assertEquals("the third apple in a row pays 200 (each score paid a coin)", w.coins - 1 + 200, w.score);
        assertTrue(find("4").isVisible());
        assertTrue(find("5").isVisible());
        assertTrue(find("6").isVisible());
        assertFalse(find("3").isVisible());
        // A no-argument PackageData is the package that open() uses for levels of package 1.
        // Status 3 for level 1 matches the three lit stars that test c reads.
        PackageData pack = new PackageData();
        assertEquals(3, PrefsLoader.getLevelStatusForPackage(pack, "1"));
        assertEquals("next level opened", 1, PrefsLoader.getLevelStatusForPackage(pack, "2"));
        assertEquals(1, PrefsLoader.getSolvedForPackage("1"));
        screenshot("target/level-cleared.png");
    }

    /**
     * This test relies on the cleared panel that test a left. Tapping 4 there starts level 2, with
     * its own hint card and 8 arrows.
     */
    @Test
    public void b_nextPlaysLevelTwoAndHelpShowsItsCardAgain() throws Exception {
        GameWorld w = world();
        tap("4");
        assertEquals(2, w.currentLevelNo);
        assertTrue(w.isShowingHint());
        assertEquals(8, w.normalArrows);
        assertEquals(2, w.currentLevelData.bb);
        tap("-1");
        assertTrue(w.isRunning());
        // Tapping 8 during play must reopen the hint card, and -1 must close it again.
        tap("8");
        assertTrue("help shows the card", w.isShowingHint());
        tap("-1");
        assertTrue(w.isRunning());
        // This checks that a fruit bird reaches between x 4 and 6 m in level 2.
        assertTrue(waitFor(() -> flying(FRUIT, 4, 6) != null, 3000));
        screenshot("target/level-in-play.png");
    }

    @Test
    public void c_levelsShowTheStarsAndRunningOutOfArrowsEndsTheLevel() throws Exception {
        // Tapping 3 and then 5 leaves level 2 for the Levels screen. Level 3 has no button there,
        // because only level 2 was opened.
        tap("3");
        tap("5");
        assertTrue(screen() instanceof Levels);
        assertEquals("cleared level 1 shows its stars", 3, litStars(find("1")));
        assertNotNull("cleared level 1 opened level 2", find("2"));
        assertNull(find("3"));

        // The saved totals are read before the level starts, so the save at its end can be checked
        // as a sum.
        int coins = PrefsLoader.getCoins(), highScore = PrefsLoader.getHighScore();
        tap("2");
        tap("-1");
        GameWorld w = world();
        // A 4-unit drag is under the threshold, so no arrow leaves and the count stays at level
        // 2's 8.
        drag(300, 100, 296, 100);
        assertEquals("a drag of 10 px or less fires nothing", 8, w.normalArrows);
        assertEquals(0, w.getObjectsManager().bow.arrowsInAir.size());

        // One hit comes first, so the level has coins to save when it ends.
        assertTrue(shootAt(FRUIT, 3000));
        assertTrue(waitFor(() -> w.coins > 0, 150));
        // Downward shots at -0.25 rad spend the remaining arrows, and shoot assumes they meet
        // nothing.
        for (int shots = 0; shots < 8 && w.normalArrows > 0; shots++)
            shoot(-0.25);
        assertEquals(0, w.normalArrows);
        // Right after the last shot the level keeps running while that arrow flies. It must then
        // end within 300 frames.
        assertTrue("waits for the last arrow in flight", w.isRunning());
        assertTrue(waitFor(w::isGameOver, 300));
        assertEquals("Out of Arrows!", w.gameoverMsg);
        // The run's coins are added to the saved total, and the high score keeps the larger of the
        // old value and this score.
        assertEquals(coins + w.coins, PrefsLoader.getCoins());
        assertEquals(Math.max(highScore, w.score), PrefsLoader.getHighScore());
        assertTrue(find("26").isVisible());
        assertTrue(find("6").isVisible());
        screenshot("target/level-out-of-arrows.png");
    }

    @Test
    public void d_aLevelClearsWhenEveryFruitBirdScoreAndTimeTargetIsMet() throws Exception {
        // Level 5 needs 3 apples and 2 blue birds. With 3 apples and 1 bird it must keep running,
        // and the second bird alone must clear it.
        GameWorld w = level("5");
        assertEquals(3, w.currentLevelData.fa);
        assertEquals(2, w.currentLevelData.bb);
        onRender(() -> {
            w.totalApples = 3;
            w.totalBlueBirds = 1;
            return null;
        });
        frames(3);
        assertTrue("one bird short", w.isRunning());
        w.totalBlueBirds = 2;
        assertTrue(waitFor(w::isLevelClearedState, 5));

        // In a fresh level 5 every target is met and no arrows are left. Clearing must win over
        // out of arrows.
        GameWorld last = level("5");
        onRender(() -> {
            last.totalApples = 3;
            last.totalBlueBirds = 2;
            last.normalArrows = 0;
            return null;
        });
        assertTrue("the last arrow that clears the level does not end it as out of arrows", waitFor(last::isLevelClearedState, 5));

        // Level 3 is opened without closing its card, so the card's text layout can still be read
        // from font20's cache.
        open("3");
        frames(2);
        assertEquals("the score goal fits on one line of the card", 1,
                (int) onRender(() -> AssetLoader.font20.getCache().getLayouts().first().runs.size));
        tap("-1");
        GameWorld score = world();
        assertEquals(5, score.currentLevelData.s);
        // A score of 4 is one short of level 3's goal of 5. Setting 5 must then clear the level.
        score.score = 4;
        frames(3);
        assertTrue(score.isRunning());
        score.score = 5;
        assertTrue(waitFor(score::isLevelClearedState, 5));

        // Level 4's time target is 30 s. A runtime of 29.5 keeps it running and exactly 30 clears
        // it, so reaching the limit counts.
        GameWorld time = level("4");
        assertEquals(30, time.currentLevelData.t);
        time.runtime = 29.5f;
        frames(3);
        assertTrue(time.isRunning());
        time.runtime = 30;
        assertTrue(waitFor(time::isLevelClearedState, 5));

        // The apple goal is lowered to 1 and runtime is pushed past 30 with no apple shot yet. The
        // level then ends as Time Up instead of clearing.
        GameWorld late = level("4");
        late.currentLevelData.fa = 1;
        late.runtime = 31;
        assertTrue(waitFor(late::isGameOver, 5));
        assertEquals("past the time limit with an apple still to shoot", "Time Up!", late.gameoverMsg);
    }

    /** Starts a level of package 1 as the Levels screen does, showing its hint card. */
    private static void open(String number) throws Exception {
        // This goes straight to a GameScreen on the render thread without the Levels screen,
        // passing the level number as a string.
        onRender(() -> {
            Constants.goToScreen(new GameScreen(new PackageData(), number, GameWorld.GameMode.LEVEL));
            return null;
        });
    }

    /** Starts a level of package 1 and closes its hint card. */
    private static GameWorld level(String number) throws Exception {
        // -1 closes the hint card. The world is read afterwards, so it comes from the newly set
        // screen.
        open(number);
        tap("-1");
        GameWorld w = world();
        assertTrue(w.isRunning());
        return w;
    }

    /** The lit stars on a level button of the Levels screen. */
    private static int litStars(Actor button) throws Exception {
        // Takes the button's last child as the star table and counts the cells whose drawable is
        // the skin's star_on instance, compared by identity.
        return onRender(() -> {
            int stars = 0;
            for (Actor cell : ((Table) ((Button) button).getChildren().peek()).getChildren())
                if (((Image) cell).getDrawable() == AssetLoader.skin.getDrawable("star_on"))
                    stars++;
            return stars;
        });
    }
}
