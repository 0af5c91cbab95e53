/*
 * Draws every frame of the game from the state a GameWorld exposes. Each frame it clears to a
 * fixed color, draws a background texture, then picks exactly one screen layout from the world's
 * state flags. The running layout is the base for the paused, game-over, hint and level-cleared
 * screens, which add a dark overlay, a dialog and text on top of it. That layout covers the tiled
 * map, the objects drawn by the ObjectsManager, particles, coins, hearts, bonus fruits, level
 * tasks and the score. The SpriteBatch comes from the tiled map renderer, so reset must rebuild
 * the renderer, batch and matrices whenever the world's map changes.
 */
package com.zalvevik.GameWorld;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.zalvevik.TweenAccessors.Value;
import com.zalvevik.TweenAccessors.ValueAccessor;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;

public class GameRenderer {
    float backgroundX = 0;


    /**
     * Cached best score, read at construction and again in reset; the game-over screen shows this
     * cached value rather than reading preferences each frame.
     */
    int highscore = PrefsLoader.getHighScore();

    /**
     * Seconds accumulated across frames; drawRunning uses it to blink the bonus fruit row and sets
     * it back to 0 once it passes 0.6.
     */
    float blinkDelta = 0f;


    private GameWorld gameWorld;
    /**
     * Fetched from the world in initGameObjects and fetched again in reset, so it follows the
     * world's current manager.
     */
    ObjectsManager objectsManager;


    private OrthographicCamera camera;

    private OrthogonalTiledMapRenderer tiledMapRenderer;
    private SpriteBatch batcher;
    /**
     * Batch projection scaled by 100 on x and y. Under it the 400x240 pause rectangle spans
     * 40000x24000 camera units. It is also handed to objectsManager.draw.
     */
    private Matrix4 debugMatrix;

    private float midPointY;


    // Tween stuff
    private Value alpha = new Value();
    /**
     * Replaced by a new manager on every prepareTransition call.
     */
    private TweenManager manager;

    NinePatch bar_bg, bar_fill, bar_fill_green;
    /**
     * Field initializers run before the constructor body, so AssetLoader.menu_atlas must already
     * be loaded when a GameRenderer is created.
     */
    TextureRegion apple = AssetLoader.menu_atlas.findRegion("apple");
    TextureRegion jamun = AssetLoader.menu_atlas.findRegion("jamun");
    TextureRegion grapes = AssetLoader.menu_atlas.findRegion("grape");
    TextureRegion lemon = AssetLoader.menu_atlas.findRegion("lemon");
    TextureRegion melon = AssetLoader.menu_atlas.findRegion("melon");


    // Box2DDebugRenderer; Always remember to dispose!
    private Box2DDebugRenderer b2dr;
    private ShapeRenderer shapeRenderer;
    private Color transitionColor;
    /**
     * Horizontal gap between task columns. Because taskColumn starts at 1, the first task icon
     * sits at x = 1 * 40 + 310 = 350 and the second at 390.
     */
    float fruitsShift = 40f;
    /**
     * Column cursor rewritten on every drawTasks call; it only advances for tasks that are still
     * unfinished.
     */
    int taskColumn = 0;

    public GameRenderer(GameWorld world, int gameWidth, float gameHeight) {


        // Must be assigned before initGameObjects, which reads the ObjectsManager from this world.
        this.gameWorld = world; // Get world instance


        initGameObjects(); // Instantiate game objects
        initAssets();

        camera = new OrthographicCamera();

        // The viewport is twice the given game size, with y pointing up because the first argument
        // is false.
        camera.setToOrtho(false, gameWidth * 2, 2 * gameHeight);
        tiledMapRenderer = new OrthogonalTiledMapRenderer(world.getTiledMap());
        tiledMapRenderer.setView(camera);
        // The map renderer's own batch is reused for all sprite and text drawing, so the map and
        // the sprites share one projection.
        batcher = (SpriteBatch) tiledMapRenderer.getBatch();
        batcher.setProjectionMatrix(camera.combined);
        // The matrix is copied before scaling so the batch's own projection stays unscaled.
        debugMatrix = batcher.getProjectionMatrix().cpy().scale(100f, 100f, 0);

        bar_bg = AssetLoader.menu_atlas.createPatch("bar_bg");
        bar_fill = AssetLoader.menu_atlas.createPatch("bar_fill");
        bar_fill_green = AssetLoader.menu_atlas.createPatch("bar_fill_green");


        b2dr = new Box2DDebugRenderer();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        transitionColor = new Color();

        // Starts a half-second fade from opaque white to transparent.
        prepareTransition(255, 255, 255, .5f);
    }


    private void initGameObjects() {


        objectsManager = gameWorld.getObjectsManager();

    }

    private void initAssets() {
    }

    private void drawMenuUI() {


        batcher.begin();
        batcher.end();

    }

    private void drawRetry() {
    }


    /**
     * Draws a translucent gray strip at (10,385), 150 by 28, then the timer and score text over
     * it. The caller's batch must be ended first, because this method begins and ends both the
     * shape renderer and the batch.
     */
    private void drawScore(Color c) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0.8f, 0.8f, 0.8f, 0.7f);
        shapeRenderer.rect(10, 385, 150, 28);
        shapeRenderer.end();
        batcher.begin();
        AssetLoader.font_white.getData().setScale(1);
        AssetLoader.font_white.setColor(c);
        AssetLoader.font14.setColor(Color.BLACK);


        // Remaining time is truncated to whole seconds and shown only while positive. For example,
        // t = 60 and runtime = 12.7 give 47.3, which draws "47s".
        if (gameWorld.isLevelMode() && (int) (gameWorld.currentLevelData.t - gameWorld.runtime) > 0)
            AssetLoader.font14.draw(batcher, (int) (gameWorld.currentLevelData.t - gameWorld.runtime) + "s", 120, 440);

        // In level mode with a score target (s not -1) that is not yet passed, this shows what
        // remains; s = 500 and score = 320 show "Target: 180". In every other case it shows the
        // raw score in color c.
        if (gameWorld.isLevelMode() && gameWorld.currentLevelData.s != -1 && (gameWorld.currentLevelData.s - gameWorld.score) >= 0)
            AssetLoader.font14.draw(batcher, "Target: " + (gameWorld.currentLevelData.s - gameWorld.score), 20, 407);
        else
            AssetLoader.font_white.draw(batcher, gameWorld.score + "", 20, 407);

        // The fonts are shared statics, so font_white is reset to white here for other callers.
        AssetLoader.font_white.setColor(Color.WHITE);
        batcher.end();

    }

    public void render(float delta, float runTime) {
        Gdx.gl.glClearColor(0.9764705882352941f, .9294117647058824f, .8666666666666667f, 1.0f); // set background color
       Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // Grows every frame whatever the state, so the blink timing keeps running even when the
        // fruit row is not drawn.
        blinkDelta += delta;
        batcher.begin();
        batcher.draw(AssetLoader.bg_texture, 0, 0);
        batcher.end();


        // The state checks form one if/else chain, so only the first matching state is drawn each
        // frame.
        if (gameWorld.isRunning()) {
            drawRunning();

            gameWorld.getInputStage().draw(batcher, shapeRenderer);

        } else if (gameWorld.isReady()) {

            batcher.begin();
            batcher.end();
            gameWorld.getInputStage().draw(batcher, shapeRenderer);

        } else if (gameWorld.isPaused()) {
            // Paused draws the full running scene first, then darkens it, then places the dialog
            // and title on top, and finally the input stage.
            drawRunning();
            drawPaused();
            batcher.begin();
            batcher.draw(AssetLoader.dialog_background, 150, 90, 500, 350);
            batcher.draw(AssetLoader.menu_atlas.findRegion("name"), 300, 340);
            batcher.end();
            gameWorld.getInputStage().draw(batcher, shapeRenderer);


        } else if (gameWorld.isGameOver()) {
            drawRunning();
            drawPaused();


            AssetLoader.font_black.setColor(Color.BLACK);
            batcher.begin();
            batcher.draw(AssetLoader.dialog_background, 150, 90, 500, 350);
            batcher.draw(AssetLoader.menu_atlas.findRegion("name"), 300, 340);
            batcher.end();
            gameWorld.getInputStage().draw(batcher, shapeRenderer);
            // The batch is ended before the input stage draws and begun again afterwards, so this
            // text lands on top of the stage.
            batcher.begin();


            // Unlimited mode shows the score plus either a best-score note or the cached
            // highscore; every other mode shows a red "GAME OVER!" instead.
            if (gameWorld.isUnlimitedMode()) {
                AssetLoader.font_black.draw(batcher, "SCORE : " + gameWorld.getScore(), 250, 320);
                if (gameWorld.isHighScore()) {
                    AssetLoader.font_black.draw(batcher, "Its your best score!", 230, 300);

                } else
                    AssetLoader.font_black.draw(batcher, "HIGHSCORE : " + highscore, 250, 290);

            } else {

                AssetLoader.font28.setColor(Color.RED);
                // The scale change to font28 stays in effect after this frame, because it is not
                // set back here.
                AssetLoader.font28.getData().setScale(0.8f);
                AssetLoader.font28.draw(batcher, "GAME OVER!", 250, 300);
            }
            // The orange message is drawn in every game-over case, under whichever text the branch
            // above chose.
            AssetLoader.font14.setColor(Color.ORANGE);
            AssetLoader.font14.draw(batcher, gameWorld.gameoverMsg, 250, 270);

            batcher.end();


        } else if (gameWorld.isShowingHint()) {
            drawRunning();
            gameWorld.getInputStage().draw(batcher, shapeRenderer);

        } else if (gameWorld.isMenu()) {
            drawMenuUI();
        } else if (gameWorld.isLevelClearedState()) {

            drawRunning();
            drawPaused();


            AssetLoader.font_black.setColor(Color.BLACK);
            batcher.begin();
            batcher.draw(AssetLoader.dialog_background, 150, 90, 500, 350);
            batcher.draw(AssetLoader.menu_atlas.findRegion("name"), 300, 340);
            batcher.end();
            gameWorld.getInputStage().draw(batcher, shapeRenderer);
            batcher.begin();
            // Green title color given as 0–1 float components.
            AssetLoader.font20.setColor(0.015686274509803921f, 0.5411764705882353f, 0.16470588235294115f, 1);
            AssetLoader.font20.draw(batcher, "CONGRATULATIONS!", 260, 320);

            // The level line uses font14, which is still black from drawScore inside drawRunning;
            // font20 is set back to black for the next frame's coin count.
            AssetLoader.font20.setColor(Color.BLACK);
            AssetLoader.font14.draw(batcher, "Level " + gameWorld.currentLevelNo + " Cleared!", 260, 290);

            batcher.end();


        }

    }

    /**
     * Covers the scene with 50% black. The rectangle is sized in the scaled debugMatrix space, so
     * 400x240 there spans 40000x24000 camera units.
     */
    private void drawPaused() {

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setProjectionMatrix(debugMatrix);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(0, 0, 0, 0.5f);
        shapeRenderer.rect(0, 0, 400, 240);
        // The shape was begun under debugMatrix. Switching back to camera.combined here leaves
        // later ShapeRenderer users, such as drawScore, on the camera projection.
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.end();
    }

    /**
     * Shared loop counter for the heart and fruit loops in drawRunning.
     */
    int index;

    /**
     * Draws the shared base scene. It ends its batch before calling drawScore, because drawScore
     * opens its own shape and batch passes.
     */
    private void drawRunning() {


        // Blending is off while the map tiles draw and is turned back on before the sprites and
        // text.
        batcher.disableBlending();
        tiledMapRenderer.render();
        batcher.enableBlending();

        // Called outside any batch begin/end; the manager receives both the scaled and the camera
        // matrices.
        objectsManager.draw(batcher, shapeRenderer, debugMatrix, camera.combined);


        batcher.begin();
        batcher.draw(AssetLoader.menu_atlas.findRegion("coin"), 650, 430, 35, 35);
        AssetLoader.font20.setColor(Color.BLACK);
        AssetLoader.font20.draw(batcher, gameWorld.coins + "", 693, 455);


        gameWorld.getParticlesManager().draw(batcher);
        // The camera projection is set again after the particles draw, so the rest of the HUD uses
        // camera coordinates.
        batcher.setProjectionMatrix(camera.combined);


        AssetLoader.font_white.setColor(Color.GRAY);

        // Hearts equal 3 minus missed fruits, capped at 10. One miss draws 2 hearts at x = 100 and
        // 125; three or more misses draw none.
        for (index = 0; index < 3f - gameWorld.missedFruits && index < 10; index++)
            batcher.draw(AssetLoader.menu_atlas.findRegion("heart"), index * 25 + 100, 445, 20f, 17f);


        if (gameWorld.fruit != null) {
            // With exactly three bonus fruits the row blinks. It is hidden while blinkDelta is at
            // most 0.3 and shown above that. Once the value passes 0.6 the cycle restarts at 0, so
            // each cycle lasts about 0.6 seconds.
            if (gameWorld.bonusFruitsShot == 3) {
                if (blinkDelta > 0.3f) {
                    for (index = 0; index < gameWorld.bonusFruitsShot && index < 10; index++)
                        batcher.draw(gameWorld.fruit, index * 30 + 200, 445, 25, 22);
                    if (blinkDelta > 0.6f)
                        blinkDelta = 0f;
                }
            } else
                for (index = 0; index < gameWorld.bonusFruitsShot && index < 10; index++)
                    batcher.draw(gameWorld.fruit, index * 30 + 200, 445, 25, 22);

        }
        // Runs inside the open batch, which drawTasks depends on.
        if (gameWorld.isLevelMode())
            drawTasks();


        AssetLoader.font_black.setColor(Color.BLACK);

        if (gameWorld.isLevelMode())
            AssetLoader.font_black.draw(batcher, " Level " + gameWorld.currentLevelNo, 360, 20);
        else
            AssetLoader.font_black.draw(batcher, " Wave " + gameWorld.currentWave, 360, 20);

        // The batch must be ended here because drawScore begins the shape renderer and then the
        // batch on its own.
        batcher.end();
        drawScore(Color.BLACK);

    }

    /**
     * For each target type, remaining equals the level quota minus the running total, and only
     * positive counts are drawn, packed left to right. For example, fa = 5 and totalApples = 2
     * draw an apple at x = 350 labelled " x 3". If the jamun quota is already met, a pending lemon
     * takes the next column at x = 390. The batch must already be begun.
     */
    private void drawTasks() {
        taskColumn = 1;
        if (gameWorld.currentLevelData.fa - gameWorld.totalApples > 0) {
            batcher.draw(apple, taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.fa - gameWorld.totalApples), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.fj - gameWorld.totalJamun > 0) {
            batcher.draw(jamun, taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.fj - gameWorld.totalJamun), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.fl - gameWorld.totalLemon > 0) {
            batcher.draw(lemon, taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.fl - gameWorld.totalLemon), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.fm - gameWorld.totalMelon > 0) {
            batcher.draw(melon, taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.fm - gameWorld.totalMelon), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.fg - gameWorld.totalGrapes > 0) {
            batcher.draw(grapes, taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.fg - gameWorld.totalGrapes), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.fe - gameWorld.totalEggs > 0) {
            // Icons from here on are looked up in the atlas on every call, unlike the fruit
            // regions held in fields.
            batcher.draw(AssetLoader.menu_atlas.findRegion("egg"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.fe - gameWorld.totalEggs), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.fc - gameWorld.totalCanons > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("canon"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.fc - gameWorld.totalCanons), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bd - gameWorld.totalDragons > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("redDragon_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bd - gameWorld.totalDragons), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bb - gameWorld.totalBlueBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("blueBird_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bb - gameWorld.totalBlueBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.be - gameWorld.totalEggBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("eggBird_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.be - gameWorld.totalEggBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.by - gameWorld.totalYellowBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("yellowBird_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.by - gameWorld.totalYellowBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.br - gameWorld.totalRedBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("redBird_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.br - gameWorld.totalRedBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bbw - gameWorld.totalBlueWhiteBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("blueWhite_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bbw - gameWorld.totalBlueWhiteBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.brw - gameWorld.totalRedWhiteBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("redWhite_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.brw - gameWorld.totalRedWhiteBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bea - gameWorld.totalEagleBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("bird_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bea - gameWorld.totalEagleBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bfr - gameWorld.totalFastRedBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("fastRed_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bfr - gameWorld.totalFastRedBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bg - gameWorld.totalGreenBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("greenBird_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bg - gameWorld.totalGreenBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bp - gameWorld.totalPilotBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("pilotBird_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bp - gameWorld.totalPilotBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
        if (gameWorld.currentLevelData.bwc - gameWorld.totalWhiteCrowBirds > 0) {
            batcher.draw(AssetLoader.menu_atlas.findRegion("whiteCrow_dead"), taskColumn * fruitsShift + 310, 445, 25, 22);
            AssetLoader.font10.draw(batcher, " x " + (gameWorld.currentLevelData.bwc - gameWorld.totalWhiteCrowBirds), taskColumn * fruitsShift + 310, 440);
            taskColumn++;
        }
    }

    /**
     * Color components arrive as 0–255 values and are divided by 255 to get 0–1. The alpha value
     * is tweened from 1 down to 0 over duration with a quadratic ease-out.
     */
    public void prepareTransition(int r, int g, int b, float duration) {
        transitionColor.set(r / 255.0f, g / 255.0f, b / 255.0f, 1);
        alpha.setValue(1);
        // The accessor is registered again on every call, and a fresh TweenManager replaces the
        // old one. Any fade still in progress is therefore dropped.
        Tween.registerAccessor(Value.class, new ValueAccessor());
        manager = new TweenManager();
        Tween.to(alpha, -1, duration).target(0).ease(TweenEquations.easeOutQuad).start(manager);
    }

    /**
     * While alpha is above 0, advances the tween by delta and fills a 400x240 rectangle at the
     * current alpha. It uses whatever projection the shape renderer holds, then switches blending
     * off again.
     */
    private void drawTransition(float delta) {
        if (alpha.getValue() > 0) {
            manager.update(delta);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(transitionColor.r, transitionColor.g,
                    transitionColor.b, alpha.getValue());
            shapeRenderer.rect(0, 0, 400, 240);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * Releases the GPU resources held by the batch, the shape renderer and the Box2D debug
     * renderer.
     */
    public void dispose() {
        batcher.dispose();
        shapeRenderer.dispose();
        b2dr.dispose();

    }

    /**
     * Rebuilds everything that depends on the world's current map. It also refreshes the cached
     * highscore for the next game-over screen.
     */
    public void reset(boolean isReset) {
        highscore = PrefsLoader.getHighScore();
        // The previous map renderer is disposed before being replaced.
        if (tiledMapRenderer != null)
            tiledMapRenderer.dispose();
        tiledMapRenderer = new OrthogonalTiledMapRenderer(gameWorld.getTiledMap());
        tiledMapRenderer.setView(camera);
        // The batch is fetched again because the new map renderer supplies its own, and every draw
        // method uses this field.
        batcher = (SpriteBatch) tiledMapRenderer.getBatch();
        batcher.setProjectionMatrix(camera.combined);
        // Recomputed from the new batch so the overlay and objects keep the same scale relative to
        // the camera.
        debugMatrix = batcher.getProjectionMatrix().cpy().scale(100f, 100f, 0);
        objectsManager = gameWorld.getObjectsManager();

    }


}
