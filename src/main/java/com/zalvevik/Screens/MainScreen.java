/*
 * Builds and runs the main menu: the constructor fetches the two top players from the game server,
 * starts cloud sync for a logged-in user, sets up an 800 by 480 batch camera beside a 400 by 240
 * stretch-viewport stage, and creates the buttons. Every button shares one input listener that
 * reads the button's numeric actor name in touchUp and switches on it to open dialogs, change
 * screens, fire listener events or flip sound and music. render draws the background, topper
 * pictures and promo text with the batch, then the ads layer, then the stage, then a news badge
 * over the stage. Sound and music state lives in Constants and PrefsLoader, and the paired on/off
 * buttons mirror it.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.Dialogs.HowToPlayDialog;
import com.zalvevik.Dialogs.StoreDialog;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.AdsManager;
import com.zalvevik.aManagers.TextureDownload;
import com.zalvevik.hiddenattacks.AdsIcon;
import com.zalvevik.hiddenattacks.MainGame;
import com.zalvevik.models.PackageData;
import com.zalvevik.superclasses.ImageButton;
import com.spells.spellgame.managers.ListenerManager;

import java.util.ArrayList;
import java.util.List;

public class MainScreen implements Screen
{
    /**
     * Button ids, stored as each actor's name in decimal and matched in touchUp's switch; they
     * must stay distinct, since two buttons sharing a value would take the same action.
     */
    private static final int BUTTON_RATE = 0;
    private static final int BUTTON_SOUND = 1;
    private static final int BUTTON_SOUNDOFF = 2;
    private static final int BUTTON_MUSICOFF = 3;
    private static final int BUTTON_SHARE = 4;
    private static final int BUTTON_REMOVE_ADS = 5;
    private static final int BUTTON_MUSIC = 6;
    private static final int BUTTON_SHOP = 7;
    private static final int BUTTON_SURVIVAL = 8;
    private static final int BUTTON_LIKE = 9;
    private static final int BUTTON_LEADER = 11;
    private static final int BUTTON_NEWS = 12;
    private static final int BUTTON_MAP_STORE = 13;
    private static final int BUTTON_GAME_CENTER = 14;
    private static final int BUTTON_PLAY = 15;
    private static final int BUTTON_RESUME = 16;
    private static final int BUTTON_HINT = 17;
    /**
     * Static flag raised in show and lowered in hide, so other code can ask whether the menu is on
     * screen without holding a reference to it.
     */
    public static boolean isVisible = false;

    private Button playButton;
    private Skin skin = AssetLoader.skin;
    private Stage stage;
    private Button helpButton;
    Button newsButton, likeButton;
    Button levelsButton, shopButton, leaderButton, soundButton, musicButton,
            musicOffButton, soundOffButton, shareButton, rateButton, removeAdsButton;

    /**
     * Every button whose visibility setAllButtonsVisibility toggles, including the help button;
     * filled by createButtons.
     */
    List<Button> buttons = new ArrayList<Button>();
    AdsIcon adIcon;
    /**
     * Profile pictures of the all-time and daily top players; their URLs are set only after the
     * fetchToppers reply arrives, while render draws both every frame whether or not it has
     * arrived.
     */
    TextureDownload allTime_topper;
    TextureDownload daily_topper;
    String allTime_fbID, daily_fbID;
    float gameWidth;
    float gameHeight;
    int midPointY;
    private boolean isMapUnclicked = false;
    private boolean isShowingHowToPlay = !PrefsLoader.isHowToPlayShown();
    private boolean isNewsUnClicked = true;
    /**
     * Horizontal offset and size factor for the two topper pictures in render; with 0.9 each
     * picture is 49.5 units square and its frame 54.
     */
    float topperShiftX = -10f, topperScale = 0.9f;
    private OrthographicCamera camera;
    ShapeRenderer shapeRenderer;
    SpriteBatch batcher;
    AdsManager adsManager;

    public MainScreen()
    {
        MainGame.listenerManager.call(ListenerManager.ListenerType.HIDE_BANNER_AD);
        MainGame.listenerManager.call(ListenerManager.ListenerType.FACEBOOK_LOGOUT);
        MainGame.listenerManager.call(ListenerManager.ListenerType.GAMECENTER_LOGIN);

        allTime_topper=new TextureDownload();
        daily_topper=new TextureDownload();
        // The reply is read as JSON with string fields all_time and daily; a parse error or a
        // missing field lands in the catch, and the toppers are left without a URL.
        Constants.requestURL("http://game-server.example/gulel2/rest/fetchToppers", new Net.HttpResponseListener()
        {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    JsonReader jsonReader = new JsonReader();
                    final JsonValue value = jsonReader.parse(httpResponse.getResultAsString());
                    final String allTime = value.getString("all_time"), daily = value.getString("daily");
                    // libGDX delivers HTTP callbacks off the render thread, so the field writes
                    // and texture downloads are posted to run on it.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run()
                        {
                            allTime_fbID=allTime;
                            daily_fbID=daily;
                            // Each picture URL is the public profile-picture address built from
                            // the returned id.
                            allTime_topper.setURL("https://graph.facebook.com/"+allTime_fbID+"/picture?type=square");
                            daily_topper.setURL("https://graph.facebook.com/"+daily_fbID+"/picture?type=square");
                            allTime_topper.downloadImage();
                            daily_topper.downloadImage();
                        }
                    });
                }
                catch(Exception e)
                {
                    System.out.println("Exception  Error: "+e.getLocalizedMessage());
                }
            }

            // Network failure and cancellation are ignored, leaving both toppers without a URL.
            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });

        // For a logged-in user the profile is pushed and synced; when ads are already disabled the
        // purchase payload is resent with a null listener, so its reply is not read.
        if(PrefsLoader.isLoggedIn)
        {
            Constants.updateUserOnCloud(PrefsLoader.fbid,PrefsLoader.getUserName(),PrefsLoader.token);
            Constants.syncUser(PrefsLoader.fbid);
            if(Constants.isAdsDisabled) Constants.requestURL("http://game-server.example/gulel2/rest/removeAds?fbid="+PrefsLoader.getFBId()+"&payload="
                    +PrefsLoader.getPayLoad(),null);
        }

        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        // Game space is 400 by 240; the batch camera uses twice that, 800 by 480, so stage
        // positions are doubled whenever render draws next to stage actors with the batch.
        gameWidth = 400;
        gameHeight = 240;
        // Vertical middle of game space, 240 / 2 = 120, used to centre the menu column.
        midPointY = (int) (gameHeight / 2);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        batcher = new SpriteBatch();
        // Attach batcher to camera
        batcher.setProjectionMatrix(camera.combined);
        // The stage maps 400 by 240 onto the whole window, stretching rather than letterboxing.
        stage = new Stage(new StretchViewport(gameWidth, gameHeight));
        // The promotional icon exists only until the bonus is rewarded; render checks the same
        // flag and this reference before drawing the offer text.
        if(!PrefsLoader.isPromotionBonusRewarded())
             adIcon = new AdsIcon(stage);
        // The stage must receive input, or no button listener fires.
        Gdx.input.setInputProcessor(stage);
        // createButtons needs the stage already built; buttonTouchListener, though declared
        // further down, is already set because field initializers run before the constructor body.
        createButtons();
        Constants.playMusic(AssetLoader.menuMusic);
        // adsManager must exist before the first render, which calls it every frame.
        adsManager = new AdsManager(this);
        adsManager.requestAd();

        // On first launch the how-to dialog opens on the stage at 341 by 237.
        if(!PrefsLoader.isHowToPlayShown())
        {
            new HowToPlayDialog(stage, 341, 237);
        }
    }

    /**
     * Builds a button from the skin style name and tags it with the id so the shared listener can
     * dispatch it.
     */
    private Button createButton(String name, int BUTTON_NAME) {
        Button button = new Button(skin, name);
        button.setName(Integer.toString(BUTTON_NAME));
        return button;
    }

    /**
     * Creates, names, scales, positions and wires the menu buttons, then syncs the on/off pairs
     * with stored preferences.
     */
    private void createButtons() {

        // Create Dialog Buttons
        helpButton = new ImageButton("round", skin, "help");
        helpButton.setName(Integer.toString(BUTTON_HINT));
        helpButton.setTransform(true);
        helpButton.setScale(0.5f);
        helpButton.addListener(buttonTouchListener);
        // This position is replaced later by the setPosition beside the leaderboard button.
        helpButton.setPosition(gameWidth - helpButton.getWidth() - 40, gameHeight - 80 - helpButton.getHeight() * 2 + 30);
        stage.addActor(helpButton);
        buttons.add(helpButton);

        // Create Main Menu Buttons
        likeButton = new Button(skin, "like");
        leaderButton = new Button(skin, "leaderboards");
        newsButton = new Button(skin, "news");
        soundButton = new Button(skin, "sound");
        musicButton = new Button(skin, "music");
        soundOffButton = new Button(skin, "sound_off");
        musicOffButton = new Button(skin, "music_off");
        shareButton = new Button(skin, "share");
        rateButton = new Button(skin, "rate");
        removeAdsButton = new Button(skin, "remove_ads");
        levelsButton = new Button(skin, "survival");
        playButton = new Button(skin, "play");
        // xShift is -400 / 4 - 35 = -135, so the centre column starts at 265 before each button's
        // scaled width is subtracted; with a scaled width of 60, play lands at 265 - 100 = 165.
        float xShift = -gameWidth / 4 - 35;
        shopButton = new Button(skin, "shop");

        // Play sits 20 above midPointY minus half the scaled shop height, shop and survival 15
        // below that, news 50 below; all use the shop's size except survival.
        playButton.setPosition(xShift + 400 - (shopButton.getWidth() * Constants.SCALE + 40), midPointY - shopButton.getHeight() * Constants.SCALE / 2 + 20);
        shopButton.setPosition(xShift + 400 - (shopButton.getWidth() * Constants.SCALE - 40), midPointY - shopButton.getHeight() * Constants.SCALE / 2 - 15);
        levelsButton.setPosition(xShift + 400 - (levelsButton.getWidth() * Constants.SCALE + 120), midPointY - levelsButton.getHeight() * Constants.SCALE / 2 - 15);
        newsButton.setPosition(xShift + 400 - (shopButton.getWidth() * Constants.SCALE + 40), midPointY - shopButton.getHeight() * Constants.SCALE / 2 - 50);

        playButton.setName(Integer.toString(BUTTON_PLAY));
        newsButton.setName(Integer.toString(BUTTON_NEWS));
        leaderButton.setName(Integer.toString(BUTTON_LEADER));
        shopButton.setName(Integer.toString(BUTTON_SHOP));
        soundButton.setName(Integer.toString(BUTTON_SOUND));
        soundOffButton.setName(Integer.toString(BUTTON_SOUNDOFF));
        musicButton.setName(Integer.toString(BUTTON_MUSIC));
        likeButton.setName(Integer.toString(BUTTON_LIKE));
        musicOffButton.setName(Integer.toString(BUTTON_MUSICOFF));
        levelsButton.setName(Integer.toString(BUTTON_SURVIVAL));
        rateButton.setName(Integer.toString(BUTTON_RATE));
        removeAdsButton.setName(Integer.toString(BUTTON_REMOVE_ADS));
        shareButton.setName(Integer.toString(BUTTON_SHARE));

        // Transform must be on for setScale to take effect when the button draws its children.
        shopButton.setTransform(true);
        shopButton.setScale(Constants.SCALE);
        playButton.setTransform(true);
        playButton.setScale(Constants.SCALE);

        newsButton.setTransform(true);
        newsButton.setScale(Constants.SCALE);

        leaderButton.setTransform(true);
        leaderButton.setScale(Constants.SCALE);
        soundButton.setTransform(true);
        soundButton.setScale(Constants.SCALE);
        musicButton.setTransform(true);
        musicButton.setScale(Constants.SCALE);
        musicOffButton.setTransform(true);
        musicOffButton.setScale(Constants.SCALE);
        likeButton.setTransform(true);
        likeButton.setScale(0.5f);
        soundOffButton.setTransform(true);
        soundOffButton.setScale(Constants.SCALE);
        shareButton.setTransform(true);
        shareButton.setScale(Constants.SCALE);
        rateButton.setTransform(true);
        rateButton.setScale(Constants.SCALE);
        removeAdsButton.setTransform(true);
        removeAdsButton.setScale(Constants.SCALE);
        levelsButton.setTransform(true);
        levelsButton.setScale(Constants.SCALE);
        // Bottom-row buttons sit 10 above the bottom edge, offset by 45 plus fixed steps; each
        // on/off pair shares one spot, since only one of the pair is visible.
        float roundYShift=10, roundXShift=45;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            likeButton.setPosition(220 + roundXShift + Constants.SCALE * 65, roundYShift);
        } else {
            likeButton.setPosition(220 + roundXShift + Constants.SCALE * 65, roundYShift);
        }

        // Leaderboard and help stack in the top-right corner, 10 plus 65 and 135 scaled units
        // below the top edge.
        leaderButton.setPosition(320 + Constants.SCALE * 65, gameHeight-10-Constants.SCALE*65);
        helpButton.setPosition(320 + Constants.SCALE * 65, gameHeight-10-135*Constants.SCALE );
        soundButton.setPosition(175 + roundXShift + Constants.SCALE * 65, roundYShift);
        soundOffButton.setPosition(175 + roundXShift + Constants.SCALE * 65, roundYShift);
        musicButton.setPosition(130 + roundXShift + Constants.SCALE * 65, roundYShift);
        musicOffButton.setPosition(130 + roundXShift + Constants.SCALE * 65, roundYShift);
        removeAdsButton.setPosition(30 + roundXShift, roundYShift);
        rateButton.setPosition(75 + roundXShift, roundYShift);
        shareButton.setPosition(85 + roundXShift + Constants.SCALE * 65, roundYShift);

        playButton.addListener(buttonTouchListener);
        newsButton.addListener(buttonTouchListener);
        leaderButton.addListener(buttonTouchListener);
        shopButton.addListener(buttonTouchListener);
        likeButton.addListener(buttonTouchListener);
        musicButton.addListener(buttonTouchListener);
        soundButton.addListener(buttonTouchListener);
        removeAdsButton.addListener(buttonTouchListener);
        rateButton.addListener(buttonTouchListener);
        shareButton.addListener(buttonTouchListener);
        levelsButton.addListener(buttonTouchListener);
        soundOffButton.addListener(buttonTouchListener);
        musicOffButton.addListener(buttonTouchListener);

        stage.addActor(levelsButton);
        stage.addActor(shopButton);
        stage.addActor(leaderButton);
        // The remove-ads button is put on the stage on Android alone.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            stage.addActor(removeAdsButton);
        }
        stage.addActor(playButton);

        stage.addActor(likeButton);
        stage.addActor(soundOffButton);
        stage.addActor(musicOffButton);
        stage.addActor(musicButton);

        stage.addActor(soundButton);
        stage.addActor(rateButton);
        stage.addActor(shareButton);

        // These calls write the stored preferences back with their own values and must follow
        // button creation because they toggle the buttons' visibility; setMusic(true) also starts
        // the menu music.
        setSound(PrefsLoader.getSound());
        setMusic(PrefsLoader.getMusic());
        buttons.add(playButton);
        buttons.add(shopButton);
        buttons.add(newsButton);
        buttons.add(leaderButton);
        buttons.add(soundButton);
        buttons.add(musicButton);
        buttons.add(soundOffButton);
        buttons.add(musicOffButton);
        buttons.add(shareButton);
        buttons.add(rateButton);
        buttons.add(removeAdsButton);
        buttons.add(levelsButton);
        buttons.add(likeButton);
    }

    /**
     * Shared by every button; touchDown plays the click and returns true, which scene2d needs
     * before it delivers touchUp to this listener.
     */
    private InputListener buttonTouchListener = new InputListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            Constants.playSound(AssetLoader.click_sound);
            // Parses the name, so every button with this listener must carry a numeric name or the
            // touch throws NumberFormatException.
            Integer.parseInt(event.getListenerActor().getName());

            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // touchUp fires even when the finger is released outside the button, so the action
            // runs whether or not the release stays on it.
            super.touchUp(event, x, y, pointer, button);
            // Buttons are identified by their numeric actor name
            int button_name = Integer.parseInt(event.getListenerActor().getName());
            switch (button_name)
            {
                case BUTTON_HINT:
                    new HowToPlayDialog(stage, 341, 237);
                    break;
                case BUTTON_LIKE:
                    System.out.println("like page!");
                    Gdx.net.openURI("https://www.facebook.com/examplestudio");
                        break;
                case BUTTON_PLAY:
                    // Play opens the level list with a fresh PackageData; survival below starts
                    // Level1 in unlimited mode.
                    Constants.goToScreen(new Levels(new PackageData()));
                    break;
                case BUTTON_GAME_CENTER:
                    MainGame.listenerManager.call(ListenerManager.ListenerType.GAMECENTER_LEADERBOARDS);
                    break;
                case BUTTON_SHOP:

                    new StoreDialog(stage, 500, 350);
                    break;
                case BUTTON_NEWS:
                    // Clearing this flag hides the new-news badge in render for the life of this
                    // screen.
                    isNewsUnClicked = false;
                    System.out.println("News");
                    adsManager.showNews();
                    break;
                case BUTTON_RATE:
                    Gdx.net.openURI("http://onelink.to/archery");
                    System.out.println("Rate");
                    break;
                case BUTTON_LEADER:
                    Constants.goToScreen(new MainLeaderboardScreen());
                    break;
                case BUTTON_MAP_STORE:
                    isMapUnclicked = false;
                    break;
                case BUTTON_SHARE:
                    MainGame.listenerManager.call(ListenerManager.ListenerType.SHARE);
                    break;
                case BUTTON_REMOVE_ADS:
                    MainGame.listenerManager.call(ListenerManager.ListenerType.PURCHASE_REMOVE_ADS);
                    break;
                case BUTTON_SURVIVAL:

                    Constants.goToScreen(new GameScreen("Level1", GameWorld.GameMode.UNLIMITED));
                    break;
                // Each tap flips state: the visible "on" button turns the feature off and its
                // "off" twin turns it on.
                case BUTTON_SOUND:
                    setSound(false);
                    break;
                case BUTTON_SOUNDOFF:
                    setSound(true);
                    break;
                case BUTTON_MUSIC:
                    setMusic(false);
                    break;
                case BUTTON_MUSICOFF:
                    setMusic(true);
                    break;
            }
        }

    };

    /**
     * Clears to white, advances actors, then draws in layers: batch background and text, the ads
     * layer, the stage, and finally a second batch pass so the news badge lands on top of the
     * buttons.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();

        batcher.begin();
        batcher.draw(AssetLoader.menuBg_texture,0,0);
        // The offer text shows only while the bonus is unrewarded and the icon was created; its
        // first line uses the colour left on font14, which after the first frame is dark gray from
        // the previous frame.
        if(!PrefsLoader.isPromotionBonusRewarded() && adIcon!=null)
        {
            AssetLoader.font14.draw(batcher, "DOWNLOAD & GET", 20, 180);
            batcher.draw(AssetLoader.menu_atlas.findRegion("coin"),60,140,25,25);
            AssetLoader.font14.setColor(Color.BLACK);
            AssetLoader.font14.draw(batcher, "1000", 90, 160);
        }
        // Topper labels are dark gray; each frame region is drawn after its picture so it overlays
        // it, 2.5 units lower-left and 60 rather than 55 units before scaling.
        AssetLoader.font14.setColor(Color.DARK_GRAY);
        if(allTime_topper!=null)
        {
            AssetLoader.font14.draw(batcher, "ALL TIME",706+topperShiftX,310);
            batcher.draw(allTime_topper.getTexture(),720+topperShiftX,237, 55*topperScale, 55*topperScale);
            batcher.draw(AssetLoader.menu_atlas.findRegion("profile_bg"),717.5f+topperShiftX,234.5f, 60*topperScale, 60*topperScale);
        }
        if(daily_topper!=null)
        {
            AssetLoader.font14.draw(batcher, "DAILY",topperShiftX+720, 230);
            batcher.draw(daily_topper.getTexture(),720+topperShiftX,160, 55*topperScale, 55*topperScale);
            batcher.draw(AssetLoader.menu_atlas.findRegion("profile_bg"),717.5f+topperShiftX,157.5f,topperScale*60,topperScale*60);
        }
        // Doubling the play button position converts stage units into batch units, placing the
        // title 140 left and 80 above.
        batcher.draw(AssetLoader.menu_atlas.findRegion("name"),this.playButton.getX()*2-140, this.playButton.getY()*2+80);
        batcher.end();

        adsManager.checkAndLoadAd();
        adsManager.draw(batcher, shapeRenderer);

        stage.draw();
        // Checked every frame, so the button hides as soon as the flag turns on, even after
        // showOnlyMenuButtons made it visible.
        if(Constants.isAdsDisabled) removeAdsButton.setVisible(false);
        batcher.begin();
        if (isMapUnclicked) {
        }
        // The badge appears only for a count of 2 or 3 while news hasn't been tapped; any other
        // count draws nothing, and its position doubles the news button's stage coordinates.
        if (AdsManager.adsList != null && isNewsUnClicked)
        {
            switch (AdsManager.adsList.new_ads)
            {
                case 2:
                    batcher.draw(AssetLoader.menu_atlas.findRegion("two"), newsButton.getX() * 2 + 110,
                            newsButton.getY() * 2 + 35);
                    break;

                case 3:
                    batcher.draw(AssetLoader.menu_atlas.findRegion("three"), newsButton.getX() * 2 + 110,
                            newsButton.getY() * 2 + 35);
                    break;
                default:
            }

        }

        batcher.end();
    }

    /**
     * Stores the choice in both Constants and preferences and shows the button for the current
     * state: the sound button means on, its twin off.
     */
    private void setSound(boolean on)
    {
        Constants.isSoundOn = on;
        PrefsLoader.setSound(on);
        if (on) {
            soundButton.setVisible(true);
            soundOffButton.setVisible(false);
        } else {
            soundButton.setVisible(false);
            soundOffButton.setVisible(true);
        }
    }

    /**
     * Like setSound, but also stops the menu music when turning off and restarts it through
     * Constants.playMusic with 0.3 when turning on.
     */
    private void setMusic(boolean on) {
        Constants.isMusicOn = on;
        PrefsLoader.setMusic(on);
        if (on) {
            musicButton.setVisible(true);
            musicOffButton.setVisible(false);
        } else {
            musicButton.setVisible(false);
            musicOffButton.setVisible(true);
        }
        if (!on) {
            if (AssetLoader.menuMusic.isPlaying()) {
                AssetLoader.menuMusic.stop();
            }
        } else {
            Constants.playMusic(AssetLoader.menuMusic, 0.3f);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Only the stage viewport follows the window, with true recentring the stage camera; the
        // batch camera keeps its fixed projection.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        isVisible = true;
    }

    @Override
    public void hide() {
        // Hiding also frees the stage and renderers, so this instance can't be shown again and a
        // new MainScreen is needed.
        isVisible = false;
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Frees the stage, shape renderer and batch that the constructor created.
     */
    @Override
    public void dispose() {
        stage.dispose();
        shapeRenderer.dispose();
        batcher.dispose();

    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Applies the flag to each listed button, then forces news hidden whatever the flag.
     */
    public void setAllButtonsVisibility(boolean visibility) {
        for (Button button : buttons) {
            button.setVisible(visibility);
        }
        newsButton.setVisible(false);
    }

    /**
     * Hides everything, help included, then shows the menu set; the sound and music pairs are
     * reset from preferences so only the matching twin shows.
     */
    public void showOnlyMenuButtons() {
        setAllButtonsVisibility(false);
        shopButton.setVisible(true);
        soundOffButton.setVisible(!PrefsLoader.getSound());
        musicOffButton.setVisible(!PrefsLoader.getMusic());
        musicButton.setVisible(PrefsLoader.getMusic());
        soundButton.setVisible(PrefsLoader.getSound());

        rateButton.setVisible(true);
        shareButton.setVisible(true);
        levelsButton.setVisible(true);
        removeAdsButton.setVisible(true);
        likeButton.setVisible(true);
        playButton.setVisible(true);
        newsButton.setVisible(false);
        leaderButton.setVisible(true);
    }

}
