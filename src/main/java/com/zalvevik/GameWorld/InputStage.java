/*
 * Builds and runs the on-screen controls of a game level with libGDX scene2d. One Stage is set as
 * the input processor and holds every HUD and menu button, and the methods here change which
 * buttons are visible and where they sit for play, pause, game over, level cleared and the
 * pre-level screen. Each button carries its integer id as its actor name, and buttonTouchListener
 * parses that name back to send the press to the GameWorld or to the screen methods here. A
 * stage-wide ClickListener turns raw drags and releases into bow aiming and shooting, and into
 * grabbing, dragging and releasing a Gulel's stone in the Box2D world. update advances the stage,
 * and draw paints the arrow highlight and arrow counts around it.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.GameObjects.Bow;
import com.zalvevik.GameObjects.Gulel;
import com.zalvevik.Screens.Levels;
import com.zalvevik.Screens.MainLeaderboardScreen;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.hiddenattacks.MainGame;
import com.spells.spellgame.managers.ListenerManager;

import java.util.ArrayList;
import java.util.List;

public class InputStage {

    /**
     * Owns every button and is disposed in dispose(); no other method here may use it after that.
     */
    protected Stage stage;
    private GameWorld gameWorld;
    private float gameWidth;
    private float gameHeight;
    /**
     * Read from AssetLoader when the object is created, so the skin must already be loaded before
     * construction.
     */
    private Skin skin = AssetLoader.skin;

    /**
     * Every button built in createButtons is added here, so setAllVisibility can hide or show the
     * whole set in one call; a button left out would keep its visibility across screen changes.
     */
    private List<Button> buttons = new ArrayList<Button>();

    private InputListener stageKeyListener = new InputListener() {
        @Override
        public boolean keyUp(InputEvent event, int keycode) {
            return super.keyUp(event, keycode);
        }
    };

    public Button button_pause;
    public Button button_replay;
    public Button button_forward;
    public Button button_backward;
    public Button button_menu;
    public Button button_restart;
    public Button button_playLevel;
    public Button button_sound;
    public Button button_music;
    public Button button_soundOff;
    public Button button_musicOff;
    public Button button_left;
    public Button button_share;
    public Button resumeButton;
    public Button button_normalArrow;
    public Button button_rowArrow;
    public Button button_trippleArrow;
    public Button button_strongArrow;
    public Button button_hint;
    private Button backButton;
    private Button button_rate;

    long days;
    long hours;
    long minutes;
    long seconds;
    
    /**
     * Ids become actor names and are parsed back in buttonTouchListener, so each value must be
     * unique; 7 and 9 are not assigned.
     */
    private static final int
            BUTTON_JUMP = 0, BUTTON_RIGHT = 1, BUTTON_LEFT = 2, BUTTON_PAUSE = 3, BUTTON_RESUME = 4, BUTTON_MENU = 5,
            BUTTON_RESTART = 6, BUTTON_HINT = 8, BUTTON_REPLAY = 10, BUTTON_FORWARD = 11, BUTTON_BACKWARD = 12,
            BUTTON_PLAY_LEVEL = 13,
            BUTTON_SOUNDOFF = 14, BUTTON_MUSICOFF = 15, BUTTON_MUSIC = 16, BUTTON_SOUND = 17,
            BUTTON_SHARE = 18, BUTTON_BACK = 19, BUTTON_LIKE =20, BUTTON_SKIP = 21,
            BUTTON_NORMAL_ARROW = 22, BUTTON_TRIPPLE_ARROW = 23, BUTTON_ROW_ARROW = 24, BUTTON_STRONG_ARROW = 25, 
            BUTTON_LEADERBOARD = 26, BUTTON_RATE_US = 27;
    private Button likeButton;
    private Button leaderButton;

    /**
     * Making the stage the input processor sends every touch to the buttons and to the stage-wide
     * listener. createButtons must run before resume, because resume only sets the visibility and
     * position of buttons that already exist.
     */
    public InputStage(GameWorld world, float gameWidth, float gameHeight) {

        gameWorld = world;

        this.gameWidth = gameWidth;
        this.gameHeight = gameHeight;

        stage = new Stage(new StretchViewport(gameWidth, gameHeight));
        Gdx.input.setInputProcessor(stage);

        createButtons();

        resume();

    }

    /**
     * The button that draw circles. selectArrow and the arrow buttons set it, and selectArrow(0)
     * in createButtons sets it first, so it is non-null by the time draw runs.
     */
    Button selectedArrowButton;

    public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer) {


        // The highlight appears only while the world is running and at least one arrow button
        // shows. It is drawn before stage.draw so the button paints over its circle.
        if (gameWorld.isRunning() && (button_normalArrow.isVisible() || button_rowArrow.isVisible()
                || button_strongArrow.isVisible() || button_trippleArrow.isVisible())) {


            // Highlight the selected arrow type
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            shapeRenderer.setColor(Color.BLUE);
            // Stage coordinates are doubled for the shape renderer, and half the 40-unit button
            // width is added. For example, the normal arrow at (10, 160) gives a circle centred at
            // (40, 345) with radius 23.
            shapeRenderer.circle(selectedArrowButton.getX() * 2 + 40 / 2, selectedArrowButton.getY() * 2 + 50 / 2, 23);


            shapeRenderer.end();
        }

        // The stage renders with its own batch, so batcher begins only after stage.draw has
        // finished and the two batches are never open together.
        stage.draw();

        batcher.begin();
        if (gameWorld.isGameOver()) {
            AssetLoader.font20.setColor(Color.BLACK);
            // Uses the same doubled coordinates to place the label 80 units above the rate button;
            // the label shows only while the game is over.
            AssetLoader.font20.draw(batcher, "Loved it?", button_rate.getX() * 2 + 25, button_rate.getY() * 2 + 80);
        }
        AssetLoader.font10.setColor(Color.BLACK);
        // Each count is drawn at x 25, 8 units above its button's doubled y. The buttons sit at y
        // 160, 130, 100 and 70, so the counts land at 328, 268, 208 and 148.
        if (button_normalArrow.isVisible()) AssetLoader.font10.draw(batcher, gameWorld.normalArrows + "", 25, 160 + 168);
        if (button_rowArrow.isVisible()) AssetLoader.font10.draw(batcher, gameWorld.rowArrows + "", 25, 160 + 108);
        if (button_trippleArrow.isVisible()) AssetLoader.font10.draw(batcher, gameWorld.trippleArrows + "", 25, 160 + 48);
        if (button_strongArrow.isVisible()) AssetLoader.font10.draw(batcher, gameWorld.strongArrows + "", 25, 160 - 12);

        batcher.end();


    }
    
    /**
     * Advances the stage's actors by delta seconds.
     */
    public void update(float delta){
    	stage.act(delta);
    }


    /**
     * Shared factory for HUD buttons. Each one gets its id as its name and is scaled to half with
     * transform on, so the scale applies. It is wired to buttonTouchListener, hidden, added to the
     * stage and registered in buttons.
     */
    private Button getButton(String image, int name) {
        Button button = new Button(skin, image);
        button.setName(Integer.toString(name));
        button.setTransform(true);
        button.setScale(.5f);
        button.addListener(buttonTouchListener);
        button.setVisible(false);
        stage.addActor(button);
        buttons.add(button);
        return button;
    }

    /**
     * Maps an index to Bow's static arrowType and to the button to highlight: 0 normal, 1 triple,
     * 2 row, 3 strong. Any other value changes nothing. The arrow cases in buttonTouchListener
     * repeat this mapping, so the two must change together.
     */
    public void selectArrow(int arrow) {
        switch (arrow) {
            case 0:
                Bow.arrowType = 0;
                selectedArrowButton = button_normalArrow;
                break;
            case 1:
                Bow.arrowType = 1;
                selectedArrowButton = button_trippleArrow;
                break;
            case 2:
                Bow.arrowType = 2;
                selectedArrowButton = button_rowArrow;
                break;
            case 3:
                Bow.arrowType = 3;
                selectedArrowButton = button_strongArrow;
                break;
        }
    }


    private void createButtons() {
    	leaderButton = getButton("leaderboards", BUTTON_LEADERBOARD);
    	button_rate = getButton("rate_us", BUTTON_RATE_US);
        // The four arrow buttons form a column at x 10, spaced 30 units apart at y 160, 130, 100
        // and 70; each is sized 40 by 45 before scaling.
        button_normalArrow = getButton("normalArrows_button", BUTTON_NORMAL_ARROW);
        button_normalArrow.setPosition(10, 160);
        button_normalArrow.setWidth(40);
        button_normalArrow.setHeight(45);

        button_rowArrow = getButton("rowArrows_button", BUTTON_ROW_ARROW);
        button_rowArrow.setPosition(button_normalArrow.getX(), button_normalArrow.getY() - 30);
        button_rowArrow.setWidth(40);
        button_rowArrow.setHeight(45);

        button_trippleArrow = getButton("trippleArrows_button", BUTTON_TRIPPLE_ARROW);
        button_trippleArrow.setPosition(button_normalArrow.getX(), button_normalArrow.getY() - 60);
        button_trippleArrow.setWidth(40);
        button_trippleArrow.setHeight(45);

        button_strongArrow = getButton("strongArrows_button", BUTTON_STRONG_ARROW);
        button_strongArrow.setPosition(button_normalArrow.getX(), button_normalArrow.getY() - 90);
        button_strongArrow.setWidth(40);
        button_strongArrow.setHeight(45);

        // Gives selectedArrowButton a value before the first draw.
        selectArrow(0);


        // Built by hand like getButton but left visible. Its y puts the scaled top edge 10 units
        // below the stage top, using Constants.SCALE for the scaled height.
        backButton = new Button(skin, "back");
        backButton.setName(Integer.toString(BUTTON_BACK));
        backButton.setTransform(true);
        backButton.setScale(.5f);
        backButton.setPosition(20, gameHeight - backButton.getHeight() * Constants.SCALE - 10);
        backButton.addListener(buttonTouchListener);
        stage.addActor(backButton);
        buttons.add(backButton);


        // These buttons are built inline, so the blocks below must give each one its id name and
        // buttonTouchListener; the Button constructor sets neither.
        likeButton = new Button(skin, "like");
        button_pause = new Button(skin, "pause");
        button_share = new Button(skin, "share");
        button_playLevel = new Button(skin, "play");
        button_forward = new Button(skin, "play");
        button_backward = new Button(skin, "play");
        button_replay = new Button(skin, "play");
        button_left = new Button(skin, "play");
        button_hint = getButton("help", BUTTON_HINT);

        resumeButton = new Button(skin, "resume");
        button_menu = new Button(skin, "menu");
        button_restart = new Button(skin, "restart");
        button_sound = new Button(skin, "sound");
        button_music = new Button(skin, "music");
        button_soundOff = new Button(skin, "sound_off");

        button_musicOff = new Button(skin, "music_off");



        button_sound.setName(Integer.toString(BUTTON_SOUND));
        button_share.setName(Integer.toString(BUTTON_SHARE));
        button_soundOff.setName(Integer.toString(BUTTON_SOUNDOFF));
        button_music.setName(Integer.toString(BUTTON_MUSIC));
        button_musicOff.setName(Integer.toString(BUTTON_MUSICOFF));
        likeButton.setName(Integer.toString(BUTTON_LIKE));




        button_forward.setName(Integer.toString(BUTTON_FORWARD));


        button_playLevel.setName(Integer.toString(BUTTON_PLAY_LEVEL));
        button_backward.setName(Integer.toString(BUTTON_BACKWARD));
        button_replay.setName(Integer.toString(BUTTON_REPLAY));

        button_restart.setName(Integer.toString(BUTTON_RESTART));
        button_menu.setName(Integer.toString(BUTTON_MENU));
        button_pause.setName(Integer.toString(BUTTON_PAUSE));
        button_left.setName(Integer.toString(BUTTON_LEFT));
        resumeButton.setName(Integer.toString(BUTTON_RESUME));
        
 
        button_share.addListener(buttonTouchListener);
        button_sound.addListener(buttonTouchListener);
        button_soundOff.addListener(buttonTouchListener);
        button_music.addListener(buttonTouchListener);
        button_musicOff.addListener(buttonTouchListener);
        likeButton.addListener(buttonTouchListener);



        button_forward.addListener(buttonTouchListener);

        button_playLevel.addListener(buttonTouchListener);
        button_backward.addListener(buttonTouchListener);
        button_replay.addListener(buttonTouchListener);

        button_restart.addListener(buttonTouchListener);
        button_menu.addListener(buttonTouchListener);
        button_pause.addListener(buttonTouchListener);
        button_left.addListener(buttonTouchListener);
        resumeButton.addListener(buttonTouchListener);


        button_sound.setTransform(true);
        button_sound.setScale(.5f);
        // The sound and music toggles and restart share one spot at bottom centre until pause or
        // gameover moves them.
        button_sound.setPosition(gameWidth / 2 - 20, 5);
        
        button_share.setTransform(true);
        button_share.setScale(.5f);
        
        likeButton.setTransform(true);
        likeButton.setScale(.5f);
        
        button_soundOff.setTransform(true);
        button_soundOff.setScale(.5f);
        button_soundOff.setPosition(gameWidth / 2 - 20, 5);

        button_music.setTransform(true);
        button_music.setScale(.5f);
        button_music.setPosition(gameWidth / 2 - 20, 5);

        button_musicOff.setTransform(true);
        button_musicOff.setScale(.5f);
        button_musicOff.setPosition(gameWidth / 2 - 20, 5);

        button_menu.setTransform(true);
        button_menu.setScale(.5f);
        button_menu.setPosition(gameWidth - button_menu.getWidth() * 1.5f - 50 , gameHeight - 10 - button_menu.getHeight() / 2);
        
        button_replay.setTransform(true);
        button_replay.setScale(.51f);
        button_replay.setPosition(gameWidth / 2 - button_replay.getWidth() * .4f / 2, gameHeight / 2 - button_replay.getWidth() * .4f / 2);
        

        button_restart.setTransform(true);
        button_restart.setScale(.5f);
        button_restart.setPosition(gameWidth / 2 - 20, 5);

        button_forward.setTransform(true);
        button_forward.setScale(.4f);
        button_forward.setPosition(gameWidth / 2 - 80, 5);

        button_backward.setTransform(true);
        button_backward.setScale(.4f);
        button_backward.setPosition(gameWidth / 2 + 40, 5);

        button_pause.setTransform(true);
        button_pause.setScale(.5f);
        button_pause.setPosition(10, gameHeight - 10 - button_pause.getHeight() / 2);

        resumeButton.setTransform(true);
        resumeButton.setScale(.5f);
        resumeButton.setPosition(gameWidth - resumeButton.getWidth() / 2 - 18, gameHeight - 10 - resumeButton.getHeight() / 2);

        button_left.setTransform(true);
        button_left.setScale(.6f);
        button_left.setPosition(button_left.getWidth() / 2.6f - 65, -5);

        button_playLevel.setTransform(true);
        button_playLevel.setScale(.5f);
        button_playLevel.setPosition(gameWidth - 60 - button_playLevel.getWidth() * .5f, gameHeight / 1.5f - 100);

        // The play button is the only one made visible here; resume() in the constructor then
        // switches to the in-play set.
        button_playLevel.setVisible(true);
        likeButton.setVisible(false);
        button_share.setVisible(false);
        resumeButton.setVisible(false);
        button_replay.setVisible(false);
        button_menu.setVisible(false);
        button_forward.setVisible(false);
        button_backward.setVisible(false);
        button_restart.setVisible(false);
        button_sound.setVisible(false);
        button_soundOff.setVisible(false);
        button_music.setVisible(false);
        button_musicOff.setVisible(false);


        stage.addActor(button_musicOff);
        stage.addActor(button_share);
        stage.addActor(button_sound);
        stage.addActor(button_soundOff);
        stage.addActor(button_music);
        stage.addActor(likeButton);


        stage.addActor(button_restart);
        stage.addActor(button_replay);
        stage.addActor(button_forward);
        stage.addActor(button_backward);
        stage.addActor(button_playLevel);
        stage.addActor(button_pause);
        stage.addActor(resumeButton);
        stage.addActor(button_menu);

        buttons.add(button_share);
        buttons.add(button_replay);

        buttons.add(button_forward);
        buttons.add(button_backward);
        buttons.add(likeButton);

        buttons.add(button_playLevel);
        buttons.add(button_left);
        buttons.add(button_pause);
        buttons.add(resumeButton);
        buttons.add(button_menu);
        buttons.add(button_restart);
        buttons.add(button_music);
        buttons.add(button_musicOff);
        buttons.add(button_soundOff);
        buttons.add(button_sound);


        stage.addListener(stageKeyListener);
        // Stage-wide listener that drives the bow and the gulels from raw touch positions in stage
        // coordinates.
        stage.addListener(new ClickListener() {

            @Override
            public void touchDragged(InputEvent event, final float x, final float y, int pointer) {


                // While running, each drag point is copied into Bow's static dragPoint, and
                // moveBow re-aims from it.
                if (gameWorld.isRunning()) {
                    Bow.dragPoint.x = x;
                    Bow.dragPoint.y = y;
                    gameWorld.getObjectsManager().bow.moveBow();
                }

                // A held stone follows the finger and ends the handler. A null list means there
                // are no gulels and nothing more to do.
                List<Gulel> gulels = gameWorld.getObjectsManager().getGulels();
                if (gulels != null) {
                    for (Gulel gulel : gulels) {
                        if (gulel.isStoneHeld()) {
                            gulel.dragStone(gameWorld.getWorld(), x, y);
                            return;
                        }
                    }
                } else {
                    return;
                }


                // No stone held yet: grab the stone of the gulel under the touch point
                for (final Gulel gulel : gulels) {
                    // The query box has zero size at the touch point, converted to world units by
                    // x * 2 / 100, so touch x 150 becomes 3.0. Returning false from reportFixture
                    // stops the query after the first fixture reported, so the stone is grabbed
                    // only when that fixture's Integer user data equals this gulel's name.
                    gameWorld.getWorld().QueryAABB(new QueryCallback() {
                        @Override
                        public boolean reportFixture(Fixture fixture) {
                            if ((fixture.getUserData() instanceof Integer) && ((int) fixture.getUserData() == gulel.name)) {
                                gulel.dragStone(gameWorld.getWorld(), x, y);
                            }
                            return false;
                        }
                    }, x * 2 / 100, y * 2 / 100, x * 2 / 100, y * 2 / 100);
                }


            }


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	
                // Each new touch cancels a pending shot, stores the start in Bow's static
                // touchPoint and clears isArrowHandled for the new pull.
                gameWorld.getObjectsManager().bow.setShootReady(false);


                Bow.touchPoint.x = x;
                Bow.touchPoint.y = y;
                gameWorld.getObjectsManager().bow.isArrowHandled = false;

                // coming soon: a tap opens the store page
                if (gameWorld.comingSoon && gameWorld.isRunning()) {
                    // Chooses the review page by platform: one link on iOS, the other on every
                    // other platform.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        Gdx.net.openURI("https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=YOUR_OTHER_APP_STORE_ID&type=Purple+Software");
                    } else {
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.archery");
                    }
                }

                // ClickListener's touchDown returns true for an accepted press, and scene2d needs
                // that to deliver this touch's drags and release to this listener.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Bow release comes first. Stone release follows and returns early, so with a held
                // stone both the bow shot and the stone release act on one touch. A release that a
                // button has already handled is a tap on that button and shoots nothing.
                super.touchUp(event, x, y, pointer, button);
                if (gameWorld.isRunning() && !event.isHandled()) {
                    Bow.dragPoint.x = x;
                    Bow.dragPoint.y = y;
                    gameWorld.getObjectsManager().bow.setShootReady(true);
                }

                List<Gulel> gulels = gameWorld.getObjectsManager().getGulels();
                if (gulels != null) {
                    for (Gulel gulel : gulels) {
                        if (gulel.isStoneHeld()) {
                            // A stone release counts as a try only while firstShoot is set;
                            // release then receives the world and the drop point.
                            if (gameWorld.firstShoot) {
                                gameWorld.tries++;
                            }

                            gulel.release(gameWorld.getWorld(), x, y);
                            return;
                        }
                    }
                }



            }

        });
    }


    /**
     * Shared by every button. The pressed button is found by parsing its actor name, so an actor
     * without a numeric name would throw NumberFormatException. Commands act on press, except the
     * sound, music and play buttons, which act on release.
     */
    public InputListener buttonTouchListener = new InputListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            int button_name = Integer.parseInt(event.getListenerActor().getName());
            switch (button_name) {

                case BUTTON_MENU:
                    menu();
                    break;

                case BUTTON_RESUME:
                    // Resume also serves as next level: after a clear it loads the next level, and
                    // otherwise it sets the paused world running. Either way, resume() then
                    // restores the in-play HUD.
                    if (gameWorld.isLevelCleared()) {
                        gameWorld.nextLevel();
                    } else {
                        gameWorld.setRunning();
                    }
                    resume();
                    break;

                case BUTTON_HINT:
                    
                        gameWorld.showHint();
                        System.out.print("hint");
                    
                    break;

                case BUTTON_REPLAY:
                    replay();
                    break;

                case BUTTON_RESTART:
                    gameWorld.restart();
                    resume();
                    break;

                case BUTTON_PAUSE:
                    pause();
                    break;
                    
                // Same index-to-button mapping as selectArrow.
                case BUTTON_STRONG_ARROW:
                    Bow.arrowType = 3;
                    selectedArrowButton = button_strongArrow;
                    break;
                case BUTTON_NORMAL_ARROW:
                    Bow.arrowType = 0;
                    selectedArrowButton = button_normalArrow;
                    break;
                case BUTTON_TRIPPLE_ARROW:
                    Bow.arrowType = 1;
                    selectedArrowButton = button_trippleArrow;
                    break;
                case BUTTON_ROW_ARROW:
                    Bow.arrowType = 2;
                    selectedArrowButton = button_rowArrow;
                    break;

                // Sharing is handed to the platform layer through ListenerManager.
                case BUTTON_SHARE:                	
                		MainGame.listenerManager.call(ListenerManager.ListenerType.SHARE);


                    break;

                case BUTTON_LIKE:
                    System.out.println("like page!");
                    Gdx.net.openURI("https://www.facebook.com/examplestudio");
                    break;

                case BUTTON_BACK:
                    Constants.goToScreen(new MainScreen());
                    break;
                    
                case BUTTON_LEADERBOARD:
                	Constants.goToScreen(new MainLeaderboardScreen());
                	break;
                case BUTTON_RATE_US:
                	if(Gdx.app.getType() == Application.ApplicationType.iOS){
              				Gdx.net.openURI("https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=YOUR_APP_STORE_ID&type=Purple+Software");
              		}else{
              			Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.archery");
              		}
                	System.out.println("Rate");
                	break;

            }

            // Returning true claims the touch, so this listener also receives touchUp for the same
            // pointer.
            return true;
        }

        // Restores the play HUD, then locks button_left and dims it to alpha 0.3 (resume sets
        // 0.7), while keeping pause usable.
        private void replay() {
            resume();
            button_left.setTouchable(Touchable.disabled);
            button_pause.setTouchable(Touchable.enabled);
            button_left.setColor(1, 1, 1, 0.3f);
        }


        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            int button_name = Integer.parseInt(event.getListenerActor().getName());
            switch (button_name) {


                // The visible button of each pair shows the current state, so pressing it flips
                // that state: the off button turns the setting on and the on button turns it off.
                // setSound and setMusic then swap which button of the pair is shown.
                case BUTTON_SOUNDOFF:
                    setSound(true);
                    break;

                case BUTTON_SOUND:
                    setSound(false);
                    break;

                case BUTTON_MUSICOFF:
                    setMusic(true);
                    break;

                case BUTTON_MUSIC:
                    setMusic(false);
                    break;



                // Starts play from the readyLevel screen by restoring the in-play HUD.
                case BUTTON_PLAY_LEVEL:
                    resume();
                    break;
            }

        }
    };

    /**
     * Writes the flag to Constants for the running game and to PrefsLoader so it persists, then
     * shows only the button for the new state.
     */
    private void setSound(boolean isSound) {
        Constants.isSoundOn = isSound;
        PrefsLoader.setSound(isSound);
        if (isSound) {
            button_sound.setVisible(true);
            button_soundOff.setVisible(false);
        } else {
            button_sound.setVisible(false);
            button_soundOff.setVisible(true);
        }
    }

    private void setMusic(boolean isMusic) {

        Constants.isMusicOn = isMusic;
        PrefsLoader.setMusic(isMusic);
        if (isMusic) {
            button_music.setVisible(true);
            button_musicOff.setVisible(false);
        } else {
            button_music.setVisible(false);
            button_musicOff.setVisible(true);
        }

        // Switching off stops the menu track if it is playing. Switching on hands it to
        // Constants.playMusic, so any call with true, including from pause, gameover and
        // levelCleared, may start the menu music.
        if (!isMusic) {
            if (AssetLoader.menuMusic.isPlaying())
                AssetLoader.menuMusic.stop();
        } else {
            Constants.playMusic(AssetLoader.menuMusic);
        }
    }

    /**
     * Disposes this stage first, then the world and its renderer, before changing screen; nothing
     * here may be used afterwards. Unlimited mode returns to the main screen, and other modes
     * return to the level list of the current package.
     */
    private void menu() {

        this.dispose();
        gameWorld.dispose();
        gameWorld.getRenderer().dispose();
        
        if(gameWorld.isUnlimitedMode())
        Constants.goToScreen(new MainScreen());
        else
        	Constants.goToScreen(new Levels(gameWorld.currentPackage));
        
    }

    public Stage getStage() {
        return stage;
    }

    public void dispose() {
        stage.dispose();
    }

    /**
     * Requests a banner ad, pauses the world and lays out the pause panel: resume on top, with
     * menu, sound and music in a row below it.
     */
    public void pause() {	
    	MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_BANNER_AD);
        gameWorld.pause();
        // khushiShift raises every pause-panel button by 10 units.
        int khushiShift = 10;

        // PAUSE PART
        resumeButton.setPosition(gameWidth / 2 - resumeButton.getWidth() / 4, gameHeight / 1.5f - 10 - resumeButton.getHeight() / 2 + khushiShift);


        button_menu.setPosition(gameWidth / 2 - button_sound.getWidth() - 10, gameHeight / 2 - button_sound.getHeight() / 2 - 20 + khushiShift);
        button_sound.setPosition(gameWidth / 2 - button_menu.getWidth() / 4, gameHeight / 2 - button_musicOff.getHeight() / 2 - 20 + khushiShift);
        button_soundOff.setPosition(gameWidth / 2 - button_menu.getWidth() / 4, gameHeight / 2 - button_musicOff.getHeight() / 2 - 20 + khushiShift);
        button_musicOff.setPosition(gameWidth / 2 + (button_musicOff.getWidth() * .5f) + 10, gameHeight / 2 - button_musicOff.getHeight() / 2 - 20 + khushiShift);
        button_music.setPosition(gameWidth / 2 + (button_musicOff.getWidth() * .5f) + 10, gameHeight / 2 - button_musicOff.getHeight() / 2 - 20 + khushiShift);


        // Re-read from preferences so that one button of each toggle pair is visible.
        setSound(PrefsLoader.getSound());
        setMusic(PrefsLoader.getMusic());

        button_pause.setVisible(false);

        resumeButton.setVisible(true);
        button_menu.setVisible(true);
        button_restart.setVisible(false);
        button_left.setVisible(false);

    }

    /**
     * Marks the world for restart and returns to the in-play HUD.
     */
    private void restart() {
        gameWorld.setRestart();
        resume();
    }

    /**
     * Records whether music was on before showHint silenced it.
     */
    boolean musicEnabled = false;

    /**
     * Starts from pause(), requests a video ad and turns music off while recording its previous
     * setting. It then hides the other pause-panel buttons, moves resume to bottom centre and asks
     * the world to show the hint.
     */
    private void showHint() {
        pause();
        
        MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_VIDEO_AD);
        if (PrefsLoader.getMusic()) {
            setMusic(false);
            musicEnabled = true;
        } else musicEnabled = false;

        resumeButton.setPosition(gameWidth / 2 - 20, 45);
        button_menu.setVisible(false);
        button_restart.setVisible(false);
        button_sound.setVisible(false);
        button_music.setVisible(false);
        button_musicOff.setVisible(false);
        button_soundOff.setVisible(false);
        gameWorld.showHint();
    }

    /**
     * Hides every button, then shows leaderboard, menu, restart and rate in one row at about two
     * thirds of the height. The x offsets 0, 40, 80 and 220 are added to gameWidth / 1.5 - 1.5 *
     * width - 50, and rate sits two units lower. While the game is over, draw labels the rate
     * button with "Loved it?".
     */
    public void gameover() {
    	
    	setMusic(PrefsLoader.getMusic());
        setAllVisibility(false);
        
        leaderButton.setVisible(true);
        button_menu.setVisible(true);
        button_restart.setVisible(true);
        button_rate.setVisible(true);
        
        leaderButton.setPosition(gameWidth / 1.5f + 0 - leaderButton.getWidth() * 1.5f - 50, gameHeight / 1.5f - 40 - leaderButton.getHeight() / 2);
        button_restart.setPosition(gameWidth / 1.5f + 80 - button_menu.getWidth() * 1.5f - 50, gameHeight / 1.5f - 40 - button_menu.getHeight() / 2);  
        button_rate.setPosition(gameWidth / 1.5f + 220 - button_rate.getWidth() * 1.5f - 50, gameHeight / 1.5f - 42 - button_rate.getHeight() / 2);
        button_menu.setPosition(gameWidth / 1.5f + 40 - button_menu.getWidth() * 1.5f - 50, gameHeight / 1.5f - 40 - button_menu.getHeight() / 2);    
        
    }
    
    /**
     * Same row as gameover, with menu in the leaderboard slot and resume, which loads the next
     * level after a clear, in the second slot.
     */
    public void levelCleared() {
        setMusic(PrefsLoader.getMusic());
        setAllVisibility(false);
        
        button_menu.setVisible(true);
        button_restart.setVisible(true);
        button_rate.setVisible(true);
        resumeButton.setVisible(true);
        
        button_menu.setPosition(gameWidth / 1.5f + 0 - leaderButton.getWidth() * 1.5f - 50, gameHeight / 1.5f - 40 - leaderButton.getHeight() / 2);
        button_restart.setPosition(gameWidth / 1.5f + 80 - button_menu.getWidth() * 1.5f - 50, gameHeight / 1.5f - 40 - button_menu.getHeight() / 2);        
        button_rate.setPosition(gameWidth / 1.5f + 220 - button_rate.getWidth() * 1.5f - 50, gameHeight / 1.5f - 42 - button_rate.getHeight() / 2);
        resumeButton.setPosition(gameWidth / 1.5f + 40 - button_menu.getWidth() * 1.5f - 50, gameHeight / 1.5f - 40 - button_menu.getHeight() / 2);    
        
    }
    
    
    /**
     * Starts from pause(), shows back, share, like and restart, hides the toggles and menu, and
     * places share, like, restart and resume near the centre.
     */
    public void levelClearedOLD() {
        pause();
        backButton.setVisible(true);
        button_share.setVisible(true);
        likeButton.setVisible(true);


        button_replay.setVisible(true);
        button_restart.setVisible(true);
        button_sound.setVisible(false);
        button_soundOff.setVisible(false);
        button_music.setVisible(false);
        button_musicOff.setVisible(false);

        button_restart.setScale(0.5f);

        button_replay.setVisible(false);
        button_menu.setVisible(false);
        button_menu.setPosition(gameWidth / 1.5f + 20 - button_menu.getWidth() * 1.5f - 50, gameHeight / 1.5f - 10 - button_menu.getHeight() / 2);
        resumeButton.setPosition(100 + gameWidth / 1.5f + 20 - resumeButton.getWidth() / 2 - 18, gameHeight / 1.5f - 10 - resumeButton.getHeight() / 2 - 60);
        button_restart.setPosition(100 + gameWidth / 2 - 12, gameHeight / 1.5f - 10 - resumeButton.getHeight() / 2 - 60);
        likeButton.setPosition(60 + gameWidth / 2 - 17, gameHeight / 1.5f - 10 - resumeButton.getHeight() / 2 - 60);
        button_share.setPosition(40 + gameWidth / 2 - 17, gameHeight / 1.5f - 10 - resumeButton.getHeight() / 2 - 15);
        button_replay.setPosition(85 + gameWidth / 2 - button_replay.getWidth() * .4f / 2, gameHeight / 1.5f - 100 - 30);
    }


    /**
     * Affects only buttons registered in buttons; every button built in createButtons is
     * registered there.
     */
    public void setAllVisibility(boolean visibility) {
        for (Button b : buttons) b.setVisible(visibility);
    }

    /**
     * Rebuilds the in-play HUD from scratch: stops menu music, hides everything, then shows pause
     * and left, and hint in level mode.
     */
    public void resume() {

        if (AssetLoader.menuMusic.isPlaying()) AssetLoader.menuMusic.stop();

        button_share.setVisible(false);
        // Cleared on every return to play.
        Constants.videoAdShown = false;
        likeButton.setVisible(false);
        setAllVisibility(false);

        button_restart.setScale(0.5f);



        button_pause.setVisible(true);
        button_restart.setVisible(false);
        button_left.setVisible(true);
        
        if(gameWorld.isLevelMode())
            button_hint.setVisible(true);


        button_rate.setVisible(false);
        backButton.setVisible(false);

        // Selections run in the order row, triple, strong, then normal, so the last kind with
        // arrows left wins. With 3 row and 5 normal arrows, normal ends highlighted; with only 2
        // strong arrows, strong does. If every count is zero, the previous selection stays.
        if (gameWorld.rowArrows <= 0) {
            button_rowArrow.setVisible(false);
        } else {
            selectArrow(2);
            button_rowArrow.setVisible(true);
        }

        if (gameWorld.trippleArrows <= 0) {
            button_strongArrow.setVisible(false);
        } else {
            selectArrow(1);
            button_trippleArrow.setVisible(true);
        }


        if (gameWorld.strongArrows <= 0) {
            button_strongArrow.setVisible(false);
        } else {
            selectArrow(3);
            button_strongArrow.setVisible(true);
        }

        // In level mode with normal arrows left, the check below shows the normal button even when
        // this check hid it; the later check wins.
        if (gameWorld.isDefaultArrowOnly()) {
            button_normalArrow.setVisible(false);
        } else {
            button_normalArrow.setVisible(true);
        }


        if (gameWorld.normalArrows <= 0) {
            button_normalArrow.setVisible(false);
        } else {
            selectArrow(0);

            if(gameWorld.isLevelMode()) 	
            button_normalArrow.setVisible(true);
        }


        // Undoes replay(): left and pause accept touches again, and left returns to alpha 0.7.
        button_left.setTouchable(Touchable.enabled);
        button_pause.setTouchable(Touchable.enabled);
        button_left.setColor(1, 1, 1, 0.7f);


        button_hint.setWidth(30);
        button_hint.setHeight(30);
        button_hint.setPosition(380, gameWidth / 2 + 17);

        // Menu and resume return to the top-right corner that pause and the result screens moved
        // them from.
        button_menu.setPosition(gameWidth - button_menu.getWidth() * 1.5f - 50 , gameHeight - 10 - button_menu.getHeight() / 2);
        resumeButton.setPosition(gameWidth - resumeButton.getWidth() / 2 - 18, gameHeight - 10 - resumeButton.getHeight() / 2);
        button_restart.setPosition(gameWidth / 2 - 20, 5);

        // In comingSoon mode only pause remains, and touchDown opens the review page instead of
        // aiming.
        if(gameWorld.comingSoon){
        	setAllVisibility(false);
        	button_pause.setVisible(true);
        }
        
    }
    
    /**
     * Pre-level screen showing only play and back; play calls resume on release to start the
     * level.
     */
    public void readyLevel(){
    	setAllVisibility(false);
    	button_playLevel.setVisible(true);
    	backButton.setVisible(true);
    }
}
