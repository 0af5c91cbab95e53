/*
 * Shows a paged leaderboard fetched over HTTP and lets the player switch between global and
 * friends tabs, classic and freeplay modes, and daily and all-time periods. show builds a Stage
 * with buttons and a scaled ScrollPane, restores the last tab from preferences, and calls
 * refreshList, which rebuilds the request URLs and calls fetchGlobalLeaderboard for the current
 * tab. Each response is posted to the render thread, where jsonparse fills scoreboardEntriesList
 * and setupScrollLayout turns it into rows in innerContainer. Scrolling to the bottom requests the
 * next page; page and hasRequestedNextPage are shared between the scroll listener and the HTTP
 * callbacks. render draws the background, status text and rank through a SpriteBatch before
 * drawing the stage, and the static uploadScore sends a score on its own thread.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.TextureDownload;
import com.zalvevik.hiddenattacks.MainGame;
import com.zalvevik.leaderboard.LeaderboardJSONModel;
import com.zalvevik.leaderboard.Rank;
import com.zalvevik.leaderboard.ScoreboardEntry;
import com.zalvevik.leaderboard.SingleEntry;
import com.zalvevik.superclasses.ImageButton;
import com.spells.spellgame.managers.ListenerManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MainLeaderboardScreen implements Screen {

    private static final String apiURL="http://leaderboard.example/game";

    /**
     * Static, so it is read once when the class loads and shared by all instances; show reads it
     * again from preferences so a tab saved since then is used. Its values are GLOBAL_TAB (0) and
     * FRIENDS_TAB (1).
     */
    private static int currentTab=PrefsLoader.getlastLeaderBoardTab();
    /**
     * These three strings become the mode, period and type query parameters in getLink, and the
     * button handlers change them before reloading.
     */
    private String currentMode="classic";
    private String currentType="global";
    private String currentPeriod="daily";
    /**
     * Each id is stored as an actor name with Integer.toString and parsed back in
     * buttonTouchListener, so the values must stay distinct.
     */
    private static final int BUTTON_ALLTIME=7,BUTTON_DAILY=8,BUTTON_CLASSIC=5,BUTTON_FREEPLAY=6,BUTTON_BACK=0,BUTTON_REFRESH=1,BUTTON_FRIENDS=2,BUTTON_GLOBAL=3,BUTTON_FACEBOOK=4;
    private static final int FRIENDS_TAB=1,GLOBAL_TAB=0;
    private static final String TITLE_FRIENDS= "FRIENDS RANKS",TITLE_GLOBAL= "GLOBAL RANKS";

    /**
     * render draws this message and NO_FACEBOOK in red, and any other message in black.
     */
    private String NO_INTERNET="NO INTERNET CONNECTION...";
    Skin skin= AssetLoader.skin;
    BitmapFont font=new BitmapFont();
    Button refreshButton,backButton,globalButton,friendsButton,facebookButton;
    /**
     * Built once per instance; refreshList rebuilds it with the access token added, so requests
     * use the id and token current at refresh time.
     */
    private String friends_url=apiURL+ "/rest/fetchFriendsRanks?fbid=" + PrefsLoader.getFBId() + "&player_id=" + Constants.user_id;
    private String global_url=apiURL+ "/rest/fetchGlobalRanks?player_id=" + Constants.user_id ;

    private String rank_url=apiURL+ "/rest/fetchRank?fbid=" + PrefsLoader.getFBId() + "&fbtoken=" + PrefsLoader.getAccessToken();
    protected static final String NO_FACEBOOK="NOT CONNECTED TO FACEBOOK...";
    /**
     * Replaced by each fetchRank response; render draws its rank field after checking it for null.
     */
    Rank myRank=new Rank();
    /**
     * While false, render draws the status message; setupScrollLayout sets it true once rows are
     * built, and the button handlers set it false before each reload.
     */
    private boolean isLoaded=false;
    private String message="LOADING HIGHSCORES";
    private String title="GLOBAL RANKS";
    private Color selectionColor=Color.CYAN;
    /**
     * Starts at 1 on every refresh and goes up by one per next-page request; a failed or cancelled
     * next-page request steps it back, so after page 2 fails, the next scroll asks for page 2
     * again.
     */
    private int page = 1;
    /**
     * Set when a next-page request starts and cleared by every response, failure or cancel, so
     * only one next-page request is in flight at a time.
     */
    private boolean hasRequestedNextPage = false;
    /**
     * Holds one table row per leaderboard entry; cleared on refresh and appended to for later
     * pages.
     */
    Table innerContainer=new Table();
    private ImageButton allTimeButton;
    private ImageButton dailyButton;
    private ImageButton classicButton;
    private ImageButton freeplayButton;
    // The page number is appended by the caller.
    private String getLink(String url){
        // With mode classic, period daily and type global, the link ends in
        // "&mode=classic&period=daily&type=global&page_no=", and fetchGlobalLeaderboard appends
        // the page, e.g. 1. Every base URL already has a query, so '&' is the right separator.
        String link=url+ "&mode=" + currentMode + "&period=" + currentPeriod+"&type="+currentType+ "&page_no=";
        return link;
    }
    SpriteBatch batcher;
    private OrthographicCamera camera;
    float gameWidth,gameHeight;
    private Stage stage;
    ScrollPane scrollPane;

    List<Table> list;
    ArrayList<ScoreboardEntry>scoreboardEntriesList;
    /**
     * Static and replaced on each show; render draws it, and dispose frees its texture only when
     * an image was loaded.
     */
    public static TextureDownload profile_image;

    @Override
    public void show() {
        MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_BANNER_AD);
        gameWidth=400;
        gameHeight=240;
        batcher=new SpriteBatch();
        camera=new OrthographicCamera();
        // The batch camera covers 800 by 480, twice the 400 by 240 stage viewport, so the batch
        // coordinates in render, such as gameHeight + 255, are in that doubled space.
        camera.setToOrtho(false, gameWidth * 2, gameHeight * 2);
        batcher.setProjectionMatrix(camera.combined);
        stage=new Stage(new StretchViewport(gameWidth,gameHeight));
        // The stage must receive input so the button and scroll listeners get touches.
        Gdx.input.setInputProcessor(stage);
        profile_image=new TextureDownload(batcher,PrefsLoader.profile_url);
        // The profile picture is downloaded only for a logged-in player; otherwise profile_image
        // is created but never filled.
        if(PrefsLoader.isLoggedIn)
            profile_image.downloadImage();
        // Must run after the stage exists, since it adds actors to it, and before the tab restore
        // below, which colours globalButton or friendsButton.
        createButtons();
        scrollPane=new ScrollPane(innerContainer);
        scrollPane.setBounds(0, 0, gameWidth + 120, gameHeight + 140);
        scrollPane.setSmoothScrolling(true);
        // The vertical offset uses the scaled height, so the scaled pane is centred on gameHeight
        // / 2, plus 8.
        scrollPane.setPosition(gameWidth / 2 - ((gameWidth + 60) / 4)+45, gameHeight / 2 - ((scrollPane.getHeight()) * Constants.SCALE) / 2+8);

        // Transform must be on for setScale to change how the pane and its children are drawn.
        scrollPane.setTransform(true);
        scrollPane.setScale(Constants.SCALE);
        scrollPane.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Load the next page once the list is scrolled to the bottom
                if (scrollPane.getScrollPercentY() == 1 && !hasRequestedNextPage) {
                    hasRequestedNextPage = true;
                    switch (currentTab) {
                        case GLOBAL_TAB:
                            currentType="global";
                            fetchGlobalLeaderboard(getLink(global_url), false);
                            break;
                        case FRIENDS_TAB:
                            currentType="friends";
                            fetchGlobalLeaderboard(getLink(friends_url), false);
                            break;
                    }
                }
                // Returning false leaves the event unhandled, so scrolling and other listeners
                // still get it.
                return false;
            }
        });
        stage.addActor(scrollPane);
        currentTab=PrefsLoader.getlastLeaderBoardTab();
        if(currentTab==0) {
            title = TITLE_GLOBAL;
            currentType="global";
            globalButton.setColor(selectionColor);
        }
        else {
            title = TITLE_FRIENDS;
            currentType="friends";
            friendsButton.setColor(selectionColor);
        }
        // Daily and classic are highlighted because currentPeriod and currentMode start as daily
        // and classic.
        dailyButton.setColor(selectionColor);
        classicButton.setColor(selectionColor);
        refreshList();
    }

    /**
     * Requests the player's rank with the current page appended and parses the body into myRank on
     * the network callback thread. Failures and cancels are only logged, so the previous myRank
     * stays on screen.
     */
    private void fetchRank(String URL) {

        Constants.requestURL(URL + page, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
               Json json = new Json();
               myRank = json.fromJson(Rank.class, httpResponse.getResultAsString());
            }

            @Override
            public void failed(Throwable t) {
                System.out.print("Ranks Result FAILED\n" + t.getMessage());

            }

            @Override
            public void cancelled() {
                System.out.print("Ranks Result: CALCNELD");
            }
        });
    }

    /**
     * A refresh (isRefreshed true) resets page to 1 and also fetches the rank; otherwise page is
     * advanced first. From page 3, a scroll request asks for page 4, and a refresh asks for page
     * 1.
     */
    private void fetchGlobalLeaderboard(String URL,
                                        final boolean isRefreshed) {
        if (isRefreshed) {
            page = 1;
            fetchRank(getLink(rank_url));
        } else
            page++;
        System.out.println("------------------------ page: " + page);
        Constants.requestURL(URL + page, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // parsed with its layout on the render thread, so no other response replaces the
                // list in between
                final String result = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        jsonparse(result);
                        setupScrollLayout(isRefreshed);
                    }
                });

                // Cleared once the body is read, so a later scroll to the bottom can request
                // another page.
                hasRequestedNextPage = false;
                System.out.print("getLeaders:" + result);

            }

            @Override
            public void failed(Throwable t) {
                // The message only shows while isLoaded is false, so a failed next-page request
                // after rows are built leaves the list as it was.
                message=NO_INTERNET;
                System.out.print("getLeaders:faied" + t.getMessage());
                // Undoes the increment made above, so retrying asks for the same page; a refresh
                // already set page to 1 and needs no undo.
                if (!isRefreshed) page--;
                hasRequestedNextPage = false;
            }

            @Override
            public void cancelled() {
                message="Cancelled";
                System.out.print("getLeaders:cancelleds");
                if (!isRefreshed) page--;
                hasRequestedNextPage = false;
            }
        });

    }

    int rankIndex=1;

    /**
     * A refresh clears the rows and restarts numbering at 1; otherwise rows are appended and
     * rankIndex carries on, so with 10 rows per page the second page starts at 11. Each row holds
     * rank, picture, name and score on an alternating background.
     */
    private void setupScrollLayout(boolean isRefreshed) {
        if(isRefreshed){
            rankIndex=1;
            innerContainer.clear();
        }


        list = new List<Table>(AssetLoader.skin);

        Label space = new Label("", skin);
        float fontScale=.8f;
        for (Iterator<ScoreboardEntry> scoreboardEntriesIterator = scoreboardEntriesList.iterator(); scoreboardEntriesIterator.hasNext(); ) {
            final  ScoreboardEntry currentScoreboardEntry = scoreboardEntriesIterator.next();
            Table rowLayout = new Table(skin);
            Label rank = new Label("" + rankIndex, skin);
            rank.setAlignment(Align.center);
            rank.setFontScale(fontScale);

            // Each row starts its own picture download, keyed by the entry's id.
            final TextureDownload td = new TextureDownload(batcher,
                    "https://graph.facebook.com/" + currentScoreboardEntry.getId()
                            + "/picture?type=square");
            td.downloadImage();

            // Refreshes its drawable every frame so the picture shows once the download finishes
            Image image=   new Image(td.getTexture()) {
                TextureRegionDrawable tDrawable=new TextureRegionDrawable(td.getTexture());
                @Override
                public void act(float delta) {
                    super.act(delta);
                    tDrawable.setRegion(td.getTexture());
                    setDrawable(tDrawable);

                }
            };

            // The score is cast to int, so a score of 1234.9 shows as "1234 ".
            Label score = new Label((int)currentScoreboardEntry.getScore() + " ", skin);
            Label nameLabel = new Label(currentScoreboardEntry.getName(), skin);
            nameLabel.setFontScale(fontScale);
            score.setFontScale(fontScale);

            rowLayout.add(rank).width(50).right();
            rowLayout.add(space).width(10);
            rowLayout.add(image).fill().height(50).width(50);
            rowLayout.add(space).width(10);
            rowLayout.add(nameLabel).expand().left().padLeft(1);
            rowLayout.add(space).width(10);
            rowLayout.add(score).expand().right().padRight(5);
            // Backgrounds alternate by rank number: rank 1 is gray, rank 2 blue, rank 3 gray.
            if (rankIndex % 2 == 0)
                rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion("blue_color")));
            else
                rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion("gray_color")));
            innerContainer.add(rowLayout).pad(2, 0, 2, 0).expandX()
                .fillX();


        // Ends the table row after each entry, so entries stack vertically.
        innerContainer.row();
        // Advanced per entry, so numbering matches row order across pages.
        rankIndex++;
    }
    isLoaded=true;

    }
/**
 * Positions are measured down from gameHeight, so show must set gameHeight before this runs;
 * buttons scaled by .5f are placed using their height times Constants.SCALE.
 */
private void createButtons(){
    backButton = new Button(skin, "back");
    backButton.setName(Integer.toString(BUTTON_BACK));
    backButton.setTransform(true);
    backButton.setScale(.5f);
    backButton.setPosition( 10,gameHeight-backButton.getHeight()*Constants.SCALE-10);
    backButton.addListener(buttonTouchListener);
    stage.addActor(backButton);

    refreshButton = new Button(skin, "restart");
    refreshButton.setName(Integer.toString(BUTTON_REFRESH));
    refreshButton.setTransform(true);
    refreshButton.setScale(.5f);
    refreshButton.setPosition( 50,gameHeight-refreshButton.getHeight()*Constants.SCALE-10);
    refreshButton.addListener(buttonTouchListener);
    stage.addActor(refreshButton);

    allTimeButton=new ImageButton(skin,"all_time");

    allTimeButton.setWidth(90);
    allTimeButton.setHeight(40);
    addButton(allTimeButton,BUTTON_ALLTIME);
    allTimeButton.setPosition(10,gameHeight-allTimeButton.getHeight()*Constants.SCALE-55);

    dailyButton=new ImageButton(skin,"daily");
    dailyButton.setWidth(90);
    dailyButton.setHeight(40);
    addButton(dailyButton,BUTTON_DAILY);

    dailyButton.setPosition(10,gameHeight-dailyButton.getHeight()*Constants.SCALE-80);

    friendsButton=new Button(skin, "friends");

    addButton(friendsButton,BUTTON_FRIENDS);


    friendsButton.setPosition(60,gameHeight-friendsButton.getHeight()*Constants.SCALE-55);

    globalButton=new Button(skin, "global");
    addButton(globalButton,BUTTON_GLOBAL);
    globalButton.setPosition(60,gameHeight-globalButton.getHeight()*Constants.SCALE-80);

    facebookButton = new Button(skin, "facebook");
    facebookButton.setName(Integer.toString(BUTTON_FACEBOOK));
    facebookButton.setTransform(true);
    facebookButton.setScale(.5f);
    facebookButton.setPosition( 90,gameHeight-facebookButton.getHeight()*Constants.SCALE-10);
    facebookButton.addListener(buttonTouchListener);
    stage.addActor(facebookButton);

    classicButton=new ImageButton(skin,"classic");
    classicButton.setWidth(80);
    classicButton.setHeight(40);
    addButton(classicButton,BUTTON_CLASSIC);
    // The mode buttons are placed at fixed coordinates rather than from gameHeight.
    classicButton.setPosition(4,325);

    freeplayButton=new ImageButton(skin,"freeplay");
    freeplayButton.setWidth(80);
    freeplayButton.setHeight(40);
    freeplayButton.setPosition(4,300);
    addButton(freeplayButton,BUTTON_FREEPLAY);
}

    /**
     * The name carries the button id that buttonTouchListener parses; the shared listener and the
     * .5f scale give every button added here the same handling and size.
     */
    private void addButton(Button bt,int name){
        bt.setName(Integer.toString(name));
        bt.setTransform(true);
        bt.setScale(.5f);
        bt.addListener(buttonTouchListener);
        stage.addActor(bt);
        bt.setVisible(true);

    }
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1,1,1,1);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batcher.begin();

        batcher.draw(AssetLoader.menuBg_texture, 0, 0);

        // The status message is drawn only until the current load finishes.
        if(!isLoaded){
            if(message==NO_INTERNET||message==NO_FACEBOOK){
                AssetLoader.font_white.setColor(Color.RED);
                AssetLoader.font_white.getData().setScale(.85f);
                AssetLoader.font_white.draw(batcher, message, gameWidth / 2 - 60, gameHeight);
                AssetLoader.font_white.setColor(Color.WHITE);
            }
            else {
                AssetLoader.font_black.getData().setScale(.85f);
                AssetLoader.font_black.draw(batcher, message, gameWidth / 2 - 20, gameHeight);
            }
            batcher.setColor(Color.WHITE);
        }
        font.getData().setScale(1);
        font.setColor(Color.BLACK);
        font.getData().setScale(.95f);
        font.setColor(Color.BLACK);
        font.draw(batcher, "HIGHSCORE", gameWidth * 2-130  , gameHeight + 255);
        // The stage y of freeplayButton is doubled to match the batch camera's doubled space,
        // keeping the label next to the mode buttons.
        font.draw(batcher, "RANK",  25, freeplayButton.getY() * 2-10, 40, 1, true);
        if(myRank!=null) {
            font.draw(batcher, "Rank:" + myRank.rank, 87, 170, 40, 1, true);


        }
        // The connect prompt and Facebook button show only for a logged-out player; visibility is
        // updated every frame, so a login hides them on the next frame.
        if(!PrefsLoader.isLoggedIn){
            font.getData().setScale(1.5f);
            font.setColor(Color.ORANGE);
            font.draw(batcher, "Connect to facebook to upload score", 280, gameHeight * 2 - 20);
            facebookButton.setVisible(true);
        }
        else
            facebookButton.setVisible(false);
        batcher.end();
        profile_image.render(batcher);
        stage.act(delta);
        stage.draw();
    }
    /**
     * touchDown returns true so scene2d sends the matching touchUp; the action runs on touchUp.
     */
    private InputListener buttonTouchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Integer.parseInt(event.getListenerActor().getName());
            return true;
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // The actor name is the id set in addButton or createButtons; the click sound plays
            // before any action.
            int button_name = Integer.parseInt(event.getListenerActor().getName());
            Constants.playSound(AssetLoader.click_sound);
            switch (button_name) {
                case BUTTON_BACK:
                    Constants.goToScreen(new MainScreen());
                    break;
                // Clears the rows and reloads the current tab, mode and period from page 1.
                case BUTTON_REFRESH:
                    message="LOADING RANKS...";
                    innerContainer.clear();
                    isLoaded=false;
                    refreshList();
                    break;
                case BUTTON_DAILY:
                    dailyButton.setColor(selectionColor);
                    allTimeButton.setColor(Color.WHITE);
                    currentPeriod="daily";
                    isLoaded=false;
                    refreshList();
                    break;
                case BUTTON_ALLTIME:
                    allTimeButton.setColor(selectionColor);
                    dailyButton.setColor(Color.WHITE);
                    currentPeriod="all";
                    isLoaded=false;
                    refreshList();
                    break;
                case BUTTON_CLASSIC:

                    classicButton.setColor(selectionColor);
                    freeplayButton.setColor(Color.WHITE);
                    currentMode="classic";

                    isLoaded=false;
                    refreshList();
                    break;
                case BUTTON_FREEPLAY:
                    freeplayButton.setColor(selectionColor);
                    classicButton.setColor(Color.WHITE);
                    currentMode="freeplay";
                    innerContainer.clear();
                    isLoaded=false;
                    refreshList();
                    break;
                // Only the clear depends on a tab change; currentTab and the saved tab are set in
                // both cases, and refreshList then needs a login to fetch friends.
                case BUTTON_FRIENDS:
                    currentType="friends";
                    globalButton.setColor(Color.WHITE);
                    friendsButton.setColor(selectionColor);
                    message="LOADING FRIENDS RANKS...";
                    title = TITLE_FRIENDS;
                    if(currentTab!=FRIENDS_TAB)
                    innerContainer.clear();
                        currentTab=FRIENDS_TAB;
                    PrefsLoader.setlastLeaderBoardTab(FRIENDS_TAB);
                    isLoaded=false;
                    refreshList();
                    break;
                // Fetches the global list directly rather than through refreshList, so the URLs
                // are not rebuilt and the rank is requested with the current rank_url.
                case BUTTON_GLOBAL:
                    currentType="global";
                    globalButton.setColor(selectionColor);
                    friendsButton.setColor(Color.WHITE);
                    if(currentTab!=GLOBAL_TAB)
                    innerContainer.clear();
                    currentTab=GLOBAL_TAB;
                    PrefsLoader.setlastLeaderBoardTab(GLOBAL_TAB);
                    title = TITLE_GLOBAL;
                    message="LOADING GLOBAL RANKS...";
                    isLoaded=false;
                      fetchGlobalLeaderboard(getLink(global_url), true);

                    break;

                case BUTTON_FACEBOOK:
                    System.out.println("IsLoggedin:"+ PrefsLoader.isLoggedIn);
                    if(!PrefsLoader.isLoggedIn)
                        MainGame.listenerManager.call(ListenerManager.ListenerType.FACEBOOK_LOGIN);
                    break;

            }
        }
    };

    /**
     * Rebuilds friends_url and rank_url with the current id and token, since both may change after
     * construction, then reloads from page 1. The global tab always fetches; the friends tab
     * fetches only when logged in, and otherwise just sets NO_FACEBOOK.
     */
    public void refreshList(){

        friends_url =
            apiURL+ "/rest/fetchFriendsRanks?fbid=" + PrefsLoader.getFBId() + "&player_id="
                    + Constants.user_id + "&fbtoken="
                    + PrefsLoader.getAccessToken();

        rank_url =
                apiURL+ "/rest/fetchRank?fbid=" + PrefsLoader.getFBId() + "&fbtoken=" + PrefsLoader.getAccessToken();


        switch (currentTab) {
            case GLOBAL_TAB:

                    fetchGlobalLeaderboard(getLink(global_url), true);


                break;

            case FRIENDS_TAB:
                if(PrefsLoader.isLoggedIn){
                    fetchGlobalLeaderboard(getLink(friends_url), true);
                }else{
                    message= NO_FACEBOOK;
                }
                break;

        }
    }



    @Override
    public void resize(int width, int height) {
        // The true argument re-centres the stage camera on the new viewport.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Frees the stage, batch and own font; the shared AssetLoader fonts and skin are left
        // alone.
        stage.dispose();
        batcher.dispose();
        font.dispose();
        if (profile_image.getImage() != null)
            profile_image.getImage().getTexture().dispose();
    }

    /**
     * Sends a score on a new thread: score is cast to int as highscore, currentScore is sent as a
     * float, and mode is lowercased. The name is URL-encoded in UTF-8 with '+' replaced by %20, so
     * "Ann Lee" is sent as "Ann%20Lee".
     */
    public static void uploadScore(final String fbid, final String name, String token,
                                   final float score, final float currentScore, final int level,final String mode) {

        Thread d = new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("HTTP Tread Running");

                String url = apiURL+ "/rest/saveScore?highscore=" + (int) score + "&score="
                        + currentScore + "&fbid=" + fbid + "&name="
                        + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20") + "&level=" + level
                        + "&mode=" + mode.toLowerCase();

                HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
                Net.HttpRequest httpRequest = requestBuilder.newRequest()
                        .timeout(0).method(Net.HttpMethods.GET).url(url).build();

                Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        final String result = httpResponse.getResultAsString();


                        // The result is logged on the render thread; failures and cancels are
                        // ignored.
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                System.out.println("Save Score Result:" + result);



                            }
                        });

                    }

                    @Override
                    public void failed(Throwable t) {

                    }

                    @Override
                    public void cancelled() {

                    }
                });
            }
        });
        d.start();

    }


    /**
     * Replaces scoreboardEntriesList with a fresh list on every call, so setupScrollLayout only
     * sees the latest page. Null entries are skipped, and any exception is printed and swallowed,
     * leaving the list with the entries added before the failure, or empty if parsing failed.
     */
    public void jsonparse(String result) {

        try {


            scoreboardEntriesList = new ArrayList<ScoreboardEntry>();

            Json json = new Json();
            LeaderboardJSONModel entries = json.fromJson(
                    LeaderboardJSONModel.class, result);

            if (entries != null) {

                ArrayList<SingleEntry> jArray = entries.getScores();

                for (int i = 0; i < jArray.size(); i++) {


                    SingleEntry oneObject = jArray.get(i);
                    if (oneObject != null) {

                        // Names that look like e-mail addresses are cut at the '@'
                        ScoreboardEntry currentUserScoreboardEntry = new ScoreboardEntry(oneObject.fbid,
                                oneObject.name.contains("@") ? oneObject.name.substring(0,
                                        oneObject.name.indexOf("@")) : oneObject.name ,
                                oneObject.score);

                        scoreboardEntriesList.add(currentUserScoreboardEntry);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
