package com.zalvevik;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvevik.hiddenattacks.MainGame;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real MainGame in a desktop window (under Xvfb in CI) on its own thread, and lets a
 * test act on the render thread as a player would: tap actors, drag, step frames.
 */
public final class GameHarness {

    /**
     * Static, so every test in a class drives the one running game that start made.
     */
    public static MainGame game;

    /** Starts the game with preferences in a fresh folder under target/. */
    public static void start(String name) throws Exception {
        File prefs = new File("target/test-prefs/" + name);
        // Emptying the folder first starts each run from blank preferences, so coins or cleared
        // levels from an earlier run cannot carry over.
        deleteAll(prefs);
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(800, 480);
        config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
        game = new MainGame();
        // The Lwjgl3Application constructor runs the render loop and returns only when the window
        // closes, so it needs its own thread. It is a daemon so the JVM can exit while it runs.
        Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "game");
        thread.setDaemon(true);
        thread.start();
        // Waits at most 60 000 ms for the first screen. Start does not fail by itself if none
        // appears in that time.
        long end = System.currentTimeMillis() + 60000;
        while (game.getScreen() == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        frames(5);
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T onRender(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<T>();
        // postRunnable runs the task at the next frame on the render thread, where scene2d and GL
        // calls belong.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                // Catching Throwable carries assertion errors from the render thread back to the
                // test, where get rethrows them inside an ExecutionException.
                result.completeExceptionally(t);
            }
        });
        // A stalled render loop fails here with TimeoutException after 30 s instead of hanging the
        // test.
        return result.get(30, TimeUnit.SECONDS);
    }

    /** Waits until the game has rendered n more frames. */
    public static void frames(int n) throws Exception {
        // Each empty task is posted only after the one before it has run, so n calls span at least
        // n frames.
        for (int i = 0; i < n; i++)
            onRender(() -> null);
    }

    public static Screen screen() throws Exception {
        return onRender(() -> game.getScreen());
    }

    /** The stage that now takes the input (the screen's, or an open dialog's). */
    public static Stage stage() {
        // The input processor must be a Stage; any other processor throws ClassCastException here.
        return (Stage) Gdx.input.getInputProcessor();
    }

    public static Actor find(String name) throws Exception {
        return onRender(() -> stage().getRoot().findActor(name));
    }

    /** Taps the centre of the visible actor with this name on the input stage. */
    public static void tap(String name) throws Exception {
        onRender(() -> {
            Actor actor = stage().getRoot().findActor(name);
            if (actor == null)
                throw new AssertionError("no actor " + name);
            return touch(actor);
        });
        // Two frames pass so the game draws what the tap changed before the caller checks it.
        frames(2);
    }

    /** Taps the centre of an actor that has no name (found by the caller) on the input stage. */
    public static void tap(Actor actor) throws Exception {
        onRender(() -> touch(actor));
        frames(2);
    }

    /** Touches down and up at the actor's centre; on the render thread. */
    private static Void touch(Actor actor) {
        // Stage touch methods take screen coordinates (y down), so the centre goes from actor to
        // stage to screen.
        Vector2 p = toScreen(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage().touchDown((int) p.x, (int) p.y, 0, 0);
        stage().touchUp((int) p.x, (int) p.y, 0, 0);
        return null;
    }

    /** Drags on the input stage from one stage point to another and releases. */
    public static void drag(float x1, float y1, float x2, float y2) throws Exception {
        onRender(() -> {
            Stage stage = stage();
            Vector2 a = toScreen(new Vector2(x1, y1)), b = toScreen(new Vector2(x2, y2));
            stage.touchDown((int) a.x, (int) a.y, 0, 0);
            // Five drag events, the last at the end point. For example, x from 0 to 100 gives 20,
            // 40, 60, 80, 100.
            for (int i = 1; i <= 5; i++)
                stage.touchDragged((int) (a.x + (b.x - a.x) * i / 5), (int) (a.y + (b.y - a.y) * i / 5), 0);
            stage.touchUp((int) b.x, (int) b.y, 0, 0);
            return null;
        });
        frames(2);
    }

    private static Vector2 toScreen(Vector2 stagePoint) {
        return stage().stageToScreenCoordinates(stagePoint);
    }

    /** Saves what the window shows now as a PNG. */
    public static void screenshot(String file) throws Exception {
        onRender(() -> {
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
            // Frame buffer rows come bottom-up, so flipY true writes the PNG the right way up;
            // compression level 0.
            PixmapIO.writePNG(Gdx.files.absolute(new File(file).getAbsolutePath()), pixmap, 0, true);
            pixmap.dispose();
            return null;
        });
    }

    /** The window's pixel (RGBA) at the screen point, drawn afresh. */
    public static int pixel(Vector2 screenPoint) throws Exception {
        return onRender(() -> {
            // The back buffer is drawn again in the same task, so the read does not depend on what
            // a past buffer swap left there.
            game.render();
            // GL rows count from the bottom: screen y 0 on a 480-high buffer is row 479.
            Pixmap pixmap = Pixmap.createFromFrameBuffer((int) screenPoint.x, Gdx.graphics.getBackBufferHeight() - 1 - (int) screenPoint.y, 1, 1);
            int pixel = pixmap.getPixel(0, 0);
            pixmap.dispose();
            return pixel;
        });
    }

    /**
     * Children are deleted first so each folder is empty when deleted. A missing path gives null
     * children and a delete that does nothing.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteAll(child);
        file.delete();
    }
}
