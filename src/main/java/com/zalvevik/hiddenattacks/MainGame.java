/*
 * Assets are loaded before the first screen is built and shown, and disposed only after the game
 * itself is disposed.
 */
package com.zalvevik.hiddenattacks;

import com.badlogic.gdx.Game;
import com.spells.spellgame.managers.ListenerManager;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

public class MainGame extends Game {

    /**
     * Static, so a launcher can register listeners before the game object exists.
     */
    public static ListenerManager listenerManager = new ListenerManager();

    @Override
    public void create() {
        AssetLoader.load();
        Constants.goToScreen(new MainScreen());
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first, so the screen stops before its assets are
        // freed.
        super.dispose();
        AssetLoader.dispose();
    }
}
