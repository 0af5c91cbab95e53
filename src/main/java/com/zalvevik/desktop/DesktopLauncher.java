/*
 * Runs MainGame without registering any listeners, so every platform request the game makes is
 * ignored.
 */
package com.zalvevik.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvevik.hiddenattacks.MainGame;

/**
 * Starts the game in an 800x480 desktop window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Archery");
        config.setWindowedMode(800, 480);
        // The Lwjgl3 application runs the game loop here until the window closes.
        new Lwjgl3Application(new MainGame(), config);
    }
}
