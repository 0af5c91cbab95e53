/*
 * Plays survival runs of the running game through taps and Play's aimed shots. It also builds
 * birds, fruit and hearts directly on the render thread to test the scoring and miss rules on
 * their own. The tests run in name order on one game started in startGame, each picking up the
 * screen the previous test left. Test a ends a run by missed fruit and restarts it, b kills the
 * girl in that restarted run, c uses each arrow kind, and d pauses the run c left. Tests e and f
 * start runs of their own. survival() writes the special-arrow counts to the preferences before a
 * run begins, and c shows the world reads them from there.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.GameObjects.Arrow;
import com.zalvevik.GameObjects.Birds.BlueBird;
import com.zalvevik.GameObjects.Birds.FruitBird;
import com.zalvevik.GameObjects.Bow;
import com.zalvevik.GameObjects.Fruits.Apple;
import com.zalvevik.GameObjects.Fruits.Fruit;
import com.zalvevik.GameObjects.Fruits.Heart;
import com.zalvevik.GameObjects.Fruits.Lemon;
import com.zalvevik.GameObjects.Fruits.Mortar;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static com.zalvevik.GameHarness.*;
import static com.zalvevik.GameWorld.Play.*;
import static org.junit.Assert.*;

/**
 * Survival (the menu's button 8) of the real game: birds in waves, the four arrow kinds, game over
 * by missed fruit or by the girl's death, restart, pause; then the rules of fruit hits and misses.
 * The first wave is a dragon whose mortar shoots at the girl, so a run that must last plucks it
 * first with a strong arrow.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SurvivalTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start("survival");
        tap("-1");
    }

    /**
     * The counts are written on the render thread before tapping 8, so the new world starts with
     * them. Test c checks this through its first three asserts.
     */
    private static GameWorld survival(int strong, int triple, int row) throws Exception {
        onRender(() -> {
            PrefsLoader.setStrongArrows(strong);
            PrefsLoader.setTrippleArrows(triple);
            PrefsLoader.setRowArrows(row);
            return null;
        });
        tap("8");
        GameWorld w = world();
        assertTrue(w.isUnlimitedMode());
        assertTrue(w.isRunning());
        return w;
    }

    /**
     * Shoots the dragon's mortar with a strong arrow, which plucks it at once, as it comes on screen
     * and before it reaches x 7.5 m, where it starts to fire.
     */
    private static void pluckMortar(GameWorld w) throws Exception {
        // Tapping 25 loads the strong arrow. The 7.6 to 8.3 m window catches the mortar as it
        // comes on screen, before x 7.5 m.
        tap("25");
        int coins = w.coins;
        assertTrue("the dragon came", shootAt(MORTAR, 7.6f, 8.3f, 600));
        assertTrue(waitFor(() -> w.coins > coins, 150));
        // After the hit, the mortar must leave every x from -10 to 20 m within 5 frames.
        assertTrue("let go", waitFor(() -> flying(MORTAR, -10, 20) == null, 5));
    }

    @Test
    public void a_threeMissedFruitsEndTheRunAndRestartPlaysAgain() throws Exception {
        // Two strong arrows are given and one is spent on the mortar. The other one is what the
        // saved count of 1 checks below.
        GameWorld w = survival(2, 0, 0);
        pluckMortar(w);
        assertEquals(1, w.score);
        // No more shots are fired here. The run gets up to 8000 frames for three fruits to pass
        // unshot.
        assertTrue("the next birds carry fruit past the girl", waitFor(w::isGameOver, 8000));
        assertEquals("You missed 3 fruits!", w.gameoverMsg);
        assertEquals(3, w.missedFruits, 0);
        assertTrue("first score of the player", w.isHighScore());
        // The preferences started empty, so this run's score of 1 becomes the high score.
        assertEquals(1, PrefsLoader.getHighScore());
        // The saved coins must be this run's coins plus 50.
        assertEquals(50 + w.coins, PrefsLoader.getCoins());
        assertEquals("the arrows left are kept", 1, PrefsLoader.getStrongArrows());
        for (String button : new String[]{"26", "27", "5", "6"})
            assertTrue(button, find(button).isVisible());
        assertFalse(find("3").isVisible());
        screenshot("target/survival-game-over.png");

        // Tapping 6 restarts the same GameWorld object. Score, coins and misses go back to 0,
        // actor 3 shows again and actor 6 hides.
        tap("6");
        assertTrue(w.isRunning());
        assertEquals(0, w.score);
        assertEquals(0, w.coins);
        assertEquals(0, w.missedFruits, 0);
        assertTrue(find("3").isVisible());
        assertFalse(find("6").isVisible());
    }

    @Test
    public void b_theGirlKilledEndsTheRunAfterAShortWhile() throws Exception {
        // This uses the world restarted at the end of test a, where the score is still 0.
        GameWorld w = world();
        // what a mortar bomb does to her (MyContactListener); whether the dragon's bombs hit her
        // depends on the height it comes at
        onRender(() -> {
            // This sets the girl dying directly instead of waiting for a bomb. The run must still
            // be going 10 frames later and must end within 3000.
            w.getObjectsManager().girl.setDying(100);
            return null;
        });
        frames(10);
        assertTrue("three seconds' grace", w.isRunning());
        assertTrue(waitFor(w::isGameOver, 3000));
        assertEquals("You were killed!", w.gameoverMsg);
        assertFalse(w.isHighScore());
        // Tapping 5 returns to the main menu, so test c starts a new run from there.
        tap("5");
        assertTrue(screen() instanceof MainScreen);
    }

    @Test
    public void c_birdsCarryFruitAndEachArrowKindShootsItsWay() throws Exception {
        // The run starts with 2 strong, 1 triple and 1 row arrow. Buttons 22 to 25 are shown for
        // them.
        GameWorld w = survival(2, 1, 1);
        assertEquals("counts from the preferences", 2, w.strongArrows);
        assertEquals(1, w.trippleArrows);
        assertEquals(1, w.rowArrows);
        for (String button : new String[]{"22", "23", "24", "25"})
            assertTrue(button, find(button).isVisible());
        pluckMortar(w);
        assertEquals(1, w.strongArrows);
        List<?> inAir = w.getObjectsManager().bow.arrowsInAir;

        // Loading the triple arrow (23) and then switching to the normal one (22) without shooting
        // must leave the loaded kinematic arrow at the bow body's angle.
        tap("23");
        tap("22");
        Body loaded = onRender(() -> flying(f -> f.getUserData() instanceof Arrow && f.getBody().getType() == BodyDef.BodyType.KinematicBody, -10, 20));
        assertEquals("a normal arrow after an unshot triple load lies along the bow",
                w.getObjectsManager().bow.body.getAngle(), loaded.getAngle(), 1e-4);
        // The triple arrow is loaded again and fired at fruit. Three arrows leave together, the
        // triple count drops to 0, and its button hides.
        tap("23");
        assertEquals("a triple volley", 3, hitFruit(w));
        assertEquals(0, w.trippleArrows);
        assertFalse(find("23").isVisible());
        assertEquals("back to the normal arrow", Bow.NORMAL_ARROW, Bow.arrowType);

        // The row arrow is still counted right after the shot. arrowsInAir is gathered into an
        // identity set each frame until rowArrows reaches 0, which must only happen once three
        // distinct arrows have flown.
        tap("24");
        assertTrue(waitFor(inAir::isEmpty, 1500));
        assertTrue(shootAt(FRUIT, 3000));
        assertEquals(1, w.rowArrows);
        Set<Object> row = Collections.newSetFromMap(new IdentityHashMap<>());
        assertTrue("charged once, after the last of the row", waitFor(() -> {
            row.addAll(inAir);
            return w.rowArrows == 0;
        }, 600));
        assertEquals("a row of three", 3, row.size());
        assertFalse(find("24").isVisible());

        // The last strong arrow leaves alone. With no special arrows left, button 22 hides as
        // well.
        tap("25");
        assertEquals(1, hitFruit(w));
        assertEquals(0, w.strongArrows);
        assertFalse(find("25").isVisible());
        assertFalse("no special arrows left", find("22").isVisible());

        // A normal shot still leaves normalArrows at 1, so this mode does not spend them.
        hitFruit(w);
        assertEquals("normal arrows never run out here", 1, w.normalArrows);
    }

    /**
     * Waits for the arrows of earlier shots to go, then hits a fruit: it scores and earns a coin.
     * Returns the arrows that left the bow.
     */
    private static int hitFruit(GameWorld w) throws Exception {
        // Waiting for arrowsInAir to empty makes its size, read just after shootAt, count only
        // this shot's arrows. Score and coins are taken first, so the hit is checked as an
        // increase.
        List<?> inAir = w.getObjectsManager().bow.arrowsInAir;
        assertTrue(waitFor(inAir::isEmpty, 1500));
        int score = w.score, coins = w.coins;
        assertTrue("a bird with fruit came", shootAt(FRUIT, 3000));
        int volley = inAir.size();
        assertTrue(waitFor(() -> w.coins > coins, 150));
        assertTrue(w.score > score);
        return volley;
    }

    @Test
    public void d_pauseKeepsTheRunWhileSoundAndMusicSwitch() throws Exception {
        // This continues the run of test c, which earned coins by its hits.
        GameWorld w = world();
        int coins = PrefsLoader.getCoins(), earned = w.coins;
        assertTrue(earned > 0);
        // Pausing saves the run: the triple count spent in c and the coins earned are already in
        // the preferences.
        tap("3");
        assertTrue(w.isPaused());
        assertEquals("paused runs are saved", 0, PrefsLoader.getTrippleArrows());
        assertEquals(coins + earned, PrefsLoader.getCoins());
        float runtime = w.runtime;
        // The runtime must not change over 20 paused frames.
        frames(20);
        assertEquals(runtime, w.runtime, 0);

        assertTrue(find("17").isVisible());
        // Tapping 17 and 14 switch sound off and on, and tapping 16 and 15 switch music off and
        // on. Each tap writes its preference at once.
        tap("17");
        assertFalse(Constants.isSoundOn);
        assertFalse(PrefsLoader.getSound());
        assertTrue(find("14").isVisible());
        tap("14");
        assertTrue(Constants.isSoundOn);
        assertTrue(AssetLoader.menuMusic.isPlaying());
        tap("16");
        assertFalse(AssetLoader.menuMusic.isPlaying());
        assertFalse(PrefsLoader.getMusic());
        tap("15");
        assertTrue(PrefsLoader.getMusic());

        // Tapping 4 resumes the run with the menu music stopped. Pausing again with 3 must not add
        // the same coins a second time.
        tap("4");
        assertTrue(w.isRunning());
        assertFalse(AssetLoader.menuMusic.isPlaying());
        frames(5);
        assertTrue(w.runtime > runtime);
        tap("3");
        assertEquals("coins are saved once", coins + earned, PrefsLoader.getCoins());
        tap("5");
        assertTrue(screen() instanceof MainScreen);
    }

    @Test
    public void e_fruitHitsPayBonusesAndMissesCountOnlyHangingFruit() throws Exception {
        // The run has no special arrows. All the fruit here is built and hit inside one
        // render-thread call, so each score check comes before any frame runs.
        GameWorld w = survival(0, 0, 0);
        onRender(() -> {
            int score = w.score, coins = w.coins;
            // Apples add 1 each. The third apple in a row makes the total 203, with 4 coins for
            // the three.
            hang(w, 5, Apple::new).setAction(true);
            hang(w, 5, Apple::new).setAction(true);
            assertEquals(score + 2, w.score);
            hang(w, 5, Apple::new).setAction(true);
            assertEquals("the third of a kind in a row", score + 203, w.score);
            assertEquals(coins + 4, w.coins);
            // A lemon adds 1 and breaks the row, so the next two apples add 1 each: 203 + 1 + 2 =
            // 206.
            hang(w, 5, Lemon::new).setAction(true);
            hang(w, 5, Apple::new).setAction(true);
            hang(w, 5, Apple::new).setAction(true);
            assertEquals("a lemon broke the row", score + 206, w.score);

            // All three are at x -0.7 m, since the lemon's 70 is that point times 100 as hang()
            // uses. Only the hanging apple counts as missed, not the mortar or the loose lemon.
            hang(w, -0.7f, Apple::new);
            hang(w, -0.7f, Mortar::new);
            w.getObjectsManager().addObject(new Lemon(w, -70, 330));
            return null;
        });
        frames(5);
        assertEquals("only the hanging apple is missed", 1, w.missedFruits, 0);
        onRender(() -> {
            // A heart hit takes missedFruits from 1 to 0. A second heart leaves it at 0, not
            // below.
            new Heart(w, 500, 330).setHit(true);
            assertEquals("a heart forgives a miss", 0, w.missedFruits, 0);
            new Heart(w, 500, 330).setHit(true);
            assertEquals(0, w.missedFruits, 0);
            return null;
        });

        // The first bird gets its fruit while nothing is missed. With missedFruits at 1, the next
        // 100 birds beyond x 50 m must bring exactly one heart in all, counted among bodies past x
        // 40 m. missedFruits is reset to 0 afterwards.
        int hearts = onRender(() -> {
            new BlueBird(w, "blueBird", new Vector2(50, 3.3f)).addFruit(w.getObjectsManager());
            w.missedFruits = 1;
            for (int i = 1; i <= 100; i++)
                new BlueBird(w, "blueBird", new Vector2(50 + i, 3.3f)).addFruit(w.getObjectsManager());
            int count = 0;
            Array<Body> bodies = new Array<Body>();
            GameWorld.world.getBodies(bodies);
            for (Body body : bodies)
                for (Fixture fixture : body.getFixtureList())
                    if (fixture.getUserData() instanceof Heart && body.getPosition().x > 40)
                        count++;
            w.missedFruits = 0;
            return count;
        });
        assertEquals("while fruit is missed one heart comes, among all birds", 1, hearts);
    }

    @Test
    public void f_aTapOnAnArrowButtonWhileARowFliesFiresNoArrow() throws Exception {
        // Tapping 3 and then 5 leaves the run of test e for the menu. A new run then starts with
        // one strong and one row arrow.
        tap("3");
        tap("5");
        GameWorld w = survival(1, 0, 1);
        tap("24");
        // A row shot is fired. Tapping 25 while its arrows fly must not fire the strong arrow, so
        // its count stays 1.
        shoot(0.3);
        tap("25");
        frames(10);
        assertEquals("the strong arrow stays in the bow", 1, w.strongArrows);
    }

    /**
     * This matches the fruit constructors' shape, so hang() can take Apple::new and the like.
     */
    interface Kind {
        Fruit make(GameWorld world, float x, float y);
    }

    /** A live bird at (x, 3.3) m with a new fruit hanging from it, as FruitBird.addFruit hangs one. */
    private static Fruit hang(GameWorld w, float x, Kind kind) {
        // The fruit sits at the bird's point times 100 and is jointed to the bird's body. With
        // attachedToJoint set, it counts as hanging for the FRUIT and MORTAR predicates and for
        // misses.
        FruitBird bird = new BlueBird(w, "blueBird", new Vector2(x, 3.3f));
        Fruit fruit = kind.make(w, x * 100, 330);
        fruit.attachedToJoint = bird.attachBody(fruit.body);
        fruit.parentBird = bird;
        w.getObjectsManager().addObject(fruit);
        return fruit;
    }
}
