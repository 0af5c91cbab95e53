/*
 * Static flags gate the sound helpers, so turning isSoundOn or isMusicOn off silences later calls
 * without any change to their callers. Server calls build a query on SERVER_URL from URL-encoded
 * values and send it through requestURL, which supplies a listener of its own when none is given.
 * The colour list is filled on the first getColor call if initColors has not already run.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shared state and helpers used across screens: UI scale, sound and music switches, screen
 * changes, geometry and requests to the game's server.
 */
public class Constants {

    /**
     * updateUserOnCloud and syncUser append a path and query to this base.
     */
    public static final String SERVER_URL = "http://game-server.example/gulel2/rest";

    public static float SCALE = 0.5f;
    public static Random random = new Random();
    public static Json json = new Json();
    public static String user_id = "";

    public static boolean isShowingDialog = false;
    public static boolean isAdsDisabled = false;
    public static boolean isSoundOn = true;
    public static boolean isMusicOn = true;
    public static boolean videoAdShown = false;
    public static boolean isNativeAdShown = false;

    private static final List<Color> colors = new ArrayList<Color>();

    /**
     * Plays nothing while sound is switched off.
     */
    public static void playSound(Sound sound) {
        if (isSoundOn)
            sound.play();
    }

    public static void playSound(Sound sound, float volume) {
        if (isSoundOn)
            sound.play(volume);
    }

    public static void playMusic(Music music) {
        // Checking isPlaying first means a second call leaves music that is already playing alone.
        if (isMusicOn && !music.isPlaying())
            music.play();
    }

    /**
     * The volume is set even while music is off, so a later playMusic starts at that level.
     */
    public static void playMusic(Music music, float volume) {
        music.setVolume(volume);
        playMusic(music);
    }

    /**
     * The array must not be empty, because random.nextInt(0) throws IllegalArgumentException.
     */
    public static <T> T getRandom(T[] array) {
        return array[random.nextInt(array.length)];
    }

    /**
     * The cast holds because the launchers run MainGame, which extends Game.
     */
    public static void goToScreen(Screen screen) {
        ((Game) Gdx.app.getApplicationListener()).setScreen(screen);
    }

    /**
     * The point (x, y) rotated about (cx, cy) by angle radians, counter-clockwise.
     */
    public static Vector2 rotateVertices(float x, float y, float cx, float cy, double angle) {
        // Example: the point (1, 0) turned about (0, 0) by π/2 gives about (0, 1).
        double cos = Math.cos(angle), sin = Math.sin(angle);
        float dx = x - cx, dy = y - cy;
        return new Vector2((float) (cx + dx * cos - dy * sin), (float) (cy + dx * sin + dy * cos));
    }

    /**
     * Sends a GET request; the listener may be null when the reply does not matter.
     */
    public static void requestURL(String url, Net.HttpResponseListener listener) {
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
        // A null listener is replaced by one that ignores replies and cancellations and prints the
        // URL on failure.
        Gdx.net.sendHttpRequest(request, listener != null ? listener : new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("Request failed: " + url);
            }

            @Override
            public void cancelled() {
            }
        });
    }

    public static void updateUserOnCloud(String fbid, String name, String token) {
        requestURL(SERVER_URL + "/updateUser?fbid=" + encode(fbid) + "&name=" + encode(name) + "&fbtoken=" + encode(token), null);
    }

    public static void syncUser(String fbid) {
        requestURL(SERVER_URL + "/syncUser?fbid=" + encode(fbid) + "&player_id=" + encode(user_id), null);
    }

    /**
     * Null becomes an empty value, so the query keeps its shape. Example: "a b&c" encodes to
     * "a+b%26c".
     */
    private static String encode(String value) {
        return value == null ? "" : java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static void initColors() {
        // Clearing first means a repeated call cannot add duplicates that would make some colours
        // more likely than others.
        colors.clear();
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        colors.add(Color.BLUE);
        colors.add(Color.YELLOW);
        colors.add(Color.ORANGE);
        colors.add(Color.PURPLE);
        colors.add(Color.CYAN);
        colors.add(Color.PINK);
    }

    public static Color getColor() {
        if (colors.isEmpty())
            initColors();
        // Each of the eight colours is equally likely. The result is the shared Color constant
        // itself, so a caller must copy it before changing it, as Bonus.init does.
        return colors.get(random.nextInt(colors.size()));
    }
}
