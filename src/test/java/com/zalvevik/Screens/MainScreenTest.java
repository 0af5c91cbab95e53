/*
 * Uses the main menu of the running game by tapping its named actors. Tests run in name order and
 * share the saved preferences. a_ relies on the first start after start("menu"), and later tests
 * begin with backToMenu, which puts a fresh MainScreen in place and waits two frames. They cover
 * the help dialog, the sound and music switches, shop purchases, the screens behind three buttons,
 * the share listener and tap mapping in a resized window.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.spells.spellgame.managers.Listener;
import com.spells.spellgame.managers.ListenerManager;
import com.zalvevik.Dialogs.HowToPlayDialog;
import com.zalvevik.Dialogs.StoreDialog;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.hiddenattacks.MainGame;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.zalvevik.GameHarness.*;
import static org.junit.Assert.*;

/**
 * The main menu of the real game on the desktop backend, used as a player uses it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainScreenTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start("menu");
    }

    private static void backToMenu() throws Exception {
        onRender(() -> {
            Constants.goToScreen(new MainScreen());
            return null;
        });
        frames(2);
    }

    @Test
    public void a_howToPlayOpensOnFirstStartOnlyAndFromHelp() throws Exception {
        assertTrue(screen() instanceof MainScreen);
        // Either the help dialog is the top actor or actor 15 cannot be found while it is shown;
        // tap -1 must then bring 15 back.
        assertTrue(onRender(() -> stage().getActors().peek() instanceof HowToPlayDialog) || onRender(() -> stage().getRoot().findActor("15") == null));
        screenshot("target/menu-how-to-play.png");
        tap("-1");
        assertNotNull("back on the menu", find("15"));
        assertTrue(PrefsLoader.isHowToPlayShown());

        backToMenu();
        assertNotNull("not shown again", find("15"));
        tap("17");
        assertNull("help opens it", find("15"));
        tap("-1");
        assertNotNull(find("15"));
        screenshot("target/menu.png");
    }

    @Test
    public void b_soundAndMusicSwitchAndAreRemembered() throws Exception {
        backToMenu();
        assertTrue(AssetLoader.menuMusic.isPlaying());
        // Taps 1 and 6 turn sound and music off; the rebuilt menu must show 2 instead of 1, and 3.
        tap("1");
        tap("6");
        assertFalse(Constants.isSoundOn);
        assertFalse(AssetLoader.menuMusic.isPlaying());
        backToMenu();
        assertFalse("sound off remembered", PrefsLoader.getSound());
        assertTrue(find("2").isVisible());
        assertFalse(find("1").isVisible());
        assertTrue(find("3").isVisible());
        assertFalse(AssetLoader.menuMusic.isPlaying());
        tap("2");
        tap("3");
        assertTrue(Constants.isSoundOn);
        assertTrue(AssetLoader.menuMusic.isPlaying());
        assertTrue(PrefsLoader.getMusic());
    }

    @Test
    public void c_shopBuysArrowsWithCoins() throws Exception {
        backToMenu();
        tap("7");
        assertTrue(onRender(() -> stage().getRoot().findActor("2") != null));
        int coins = PrefsLoader.getCoins(), triple = PrefsLoader.getTrippleArrows(), row = PrefsLoader.getRowArrows();
        tap("2");
        // Each purchase costs 10 coins and adds 5 arrows, so after two purchases the balance is
        // coins - 20.
        assertEquals(coins - 10, PrefsLoader.getCoins());
        assertEquals(triple + 5, PrefsLoader.getTrippleArrows());
        tap("3");
        assertEquals(coins - 20, PrefsLoader.getCoins());
        assertEquals(row + 5, PrefsLoader.getRowArrows());
        screenshot("target/menu-shop.png");

        onRender(() -> {
            // Adding the difference sets the balance to exactly 20, e.g. from 135 it adds -115.
            PrefsLoader.addCoins(20 - PrefsLoader.getCoins());
            return null;
        });
        int strong = PrefsLoader.getStrongArrows();
        tap("4");
        // With 20 coins, button 4's purchase is refused: the balance and the strong arrows stay
        // unchanged.
        assertEquals("too few coins: nothing bought", 20, PrefsLoader.getCoins());
        assertEquals(strong, PrefsLoader.getStrongArrows());
        tap("-1");
        assertNotNull(find("15"));
    }

    @Test
    public void d_playSurvivalAndLeaderboardsOpenTheirScreens() throws Exception {
        backToMenu();
        tap("15");
        assertTrue(screen() instanceof Levels);
        backToMenu();
        tap("11");
        assertTrue(screen() instanceof MainLeaderboardScreen);
        backToMenu();
        tap("8");
        assertEquals("GameScreen", screen().getClass().getSimpleName());
        // Ten frames let the game screen run before the next test replaces it.
        frames(10);
    }

    @Test
    public void e_shareGoesToItsListener() throws Exception {
        backToMenu();
        // An array so the anonymous listener can increment the count.
        final int[] calls = {0};
        MainGame.listenerManager.add(new Listener() {
            public void call() {
                calls[0]++;
            }

            public ListenerManager.ListenerType type() {
                return ListenerManager.ListenerType.SHARE;
            }
        });
        tap("4");
        assertEquals(1, calls[0]);
    }

    @Test
    public void f_buttonsAnswerWhereTheyAreInAResizedWindow() throws Exception {
        backToMenu();
        onRender(() -> {
            // The window becomes 1000x600 while the stage stays 400x240, as the mapping below
            // assumes.
            Gdx.graphics.setWindowedMode(1000, 600);
            return null;
        });
        frames(5);
        assertEquals(1000, Gdx.graphics.getWidth());
        boolean sound = PrefsLoader.getSound();
        onRender(() -> {
            Actor button = stage().getRoot().findActor(sound ? "1" : "2");
            Vector2 p = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
            // x scales by 1000/400 = 2.5, and y scales by 600/240 = 2.5 and flips because window y
            // grows downward; a stage point (100, 40) maps to (250, 500).
            int x = Math.round(p.x * 1000 / 400), y = Math.round(600 - p.y * 600 / 240);
            // Both touchDown and touchUp go in with window coordinates, so the stage must map them
            // back to the button.
            stage().touchDown(x, y, 0, 0);
            stage().touchUp(x, y, 0, 0);
            return null;
        });
        frames(2);
        onRender(() -> {
            // The window is set back to 800x480 before the check.
            Gdx.graphics.setWindowedMode(800, 480);
            return null;
        });
        frames(5);
        assertEquals("a tap on the sound button switches it", !sound, PrefsLoader.getSound());
    }
}
