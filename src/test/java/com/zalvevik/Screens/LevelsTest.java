/*
 * Drives the level-select screen of the running game: the class setup starts it once, then one
 * test opens the screen from the menu with actor 15. It checks the pages, the locking, the paging
 * buttons and the back button in that order. Each step relies on the scroll position and the
 * screen the previous step left.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.zalvevik.GameHarness.*;
import static org.junit.Assert.*;

/**
 * The Levels screen of the real game, reached from the menu's Play button (cleared levels and
 * their stars: LevelModeTest, which clears one).
 */
public class LevelsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start("levels");
        // Actor -1 closes the dialog the menu shows on first start, as MainScreenTest checks.
        tap("-1");
    }

    @Test
    public void eightyLevelsOnTwoPagesWhereOnlyTheOpenLevelPlays() throws Exception {
        tap("15");
        Levels levels = (Levels) screen();
        Group pages = (Group) levels.scroll.getActor();
        assertEquals(2, levels.scroll.getPageCount());
        assertEquals(40, ((Group) pages.getChild(0)).getChildren().size);
        assertEquals(40, ((Group) pages.getChild(1)).getChildren().size);
        assertNotNull("level 1 is open", find("1"));
        // find gives null for level 2, so the locked cell is tapped below through its page group
        // instead of by name.
        assertNull("level 2 is locked", find("2"));
        screenshot("target/levels.png");

        // Child 1 of the first page is the second level, the locked one.
        tap(((Group) pages.getChild(0)).getChild(1));
        assertSame("a locked level does nothing", levels, screen());

        assertFalse(levels.page_button_left.isVisible());
        tap(levels.page_button_right);
        assertEquals("on the last page", levels.scroll.getMaxX(), levels.scroll.getScrollX(), 0);
        assertFalse(levels.page_button_right.isVisible());
        assertTrue(levels.page_button_left.isVisible());
        tap(levels.page_button_left);
        assertEquals(0, levels.scroll.getScrollX(), 0);
        assertTrue(levels.page_button_right.isVisible());
        assertFalse(levels.page_button_left.isVisible());

        // The back button is taken from the stage root's last child rather than by name.
        Actor back = ((Group) stage().getRoot().getChildren().peek()).getChild(0);
        tap(back);
        assertTrue(screen() instanceof MainScreen);
    }
}
