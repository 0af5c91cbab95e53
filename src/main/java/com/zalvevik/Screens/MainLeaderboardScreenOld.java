/*
 * Shows a paged leaderboard with a global tab and a Facebook-friends tab. show() builds the stage,
 * the buttons and a scroll pane around innerContainer, then refreshList() requests page 1 for the
 * current tab. fetchGlobalLeaderboard() sends the request and hands the response to the render
 * thread. There jsonparse() fills scoreboardEntriesList and setupScrollLayout() turns that list
 * into table rows. Reaching the bottom of the pane requests the next page, which is appended below
 * the existing rows, with page, rankIndex and hasRequestedNextPage tracking the paging. render()
 * draws the loading message or the titles with a batch in a doubled coordinate space, then draws
 * the stage on top.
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
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
import com.zalvevik.leaderboard.ScoreboardEntry;
import com.zalvevik.leaderboard.SingleEntry;
import com.spells.spellgame.managers.ListenerManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MainLeaderboardScreenOld implements Screen {
	/**
	 * Ends with the page_no key so fetchGlobalLeaderboard can append the page number; it captures
	 * getFBId() when the screen is built, and refreshList rebuilds it.
	 */
	private String friends_url="http://scores.example/timepass/rest/fetchFriendsRanks?fbid="+
			PrefsLoader.getFBId()+"&player_id="+Constants.user_id+"&page_no=";
	/**
	 * Unlike friends_url this has no page_no key, so every caller appends "&page_no=" before
	 * passing it on.
	 */
	private String global_url="http://scores.example/timepass/rest/fetchGlobalRanks?player_id="+Constants.user_id;
	private static final String TITLE_GLOBAL="GLOBAL RANKS";
	private static final String TITLE_FRIENDS="FRIENDS RANKS";

	private boolean isLoaded=false;
	private static final int GLOBAL_TAB=1;
	private static final int FRIENDS_TAB=0;	
	/**
	 * Static, so the chosen tab outlives this screen and a new instance opens on the last tab
	 * used; it starts on the global tab.
	 */
	private static int currentTab=GLOBAL_TAB;

	/**
	 * Shown by render() only while isLoaded is false; assigning the NO_INTERNET or NO_FACEBOOK
	 * fields themselves turns it into red text.
	 */
	private String message="LOADING HIGHSCORES";
	private String title=TITLE_GLOBAL;

	ArrayList<ScoreboardEntry> scoreboardEntriesList;
	ScrollPane scrollPane;
	private String currentMode="classic";
	private String currentType="global";
	private String currentPeriod="daily";

	/**
	 * IDs stored as each button's name in createButtons and parsed back in touchUp to pick the
	 * action.
	 */
	private static final int BUTTON_BACK = 0;
	private static final int BUTTON_REFRESH = 1;
	private static final int BUTTON_FRIENDS = 2;
	private static final int BUTTON_GLOBAL = 3;
	private static final int BUTTON_FACEBOOK = 4;
	/**
	 * Last page requested; reset to 1 on refresh and moved by one for each next-page request.
	 */
	private int page=1;
	float gameWidth;
	float gameHeight;
	SpriteBatch batcher;
	private Stage stage;
	Skin skin = AssetLoader.skin;
	Button backButton;
	Button refreshButton;
	Button friendsButton;
	Button globalButton;
	Button facebookButton;
	protected static final String NO_FACEBOOK = "NOT CONNECTED TO FACEBOOK...";
	private String NO_INTERNET = "NO INTERNET CONNECTION...";
	private OrthographicCamera camera;
	BitmapFont font=new BitmapFont();
	/**
	 * Set when a bottom-of-list fetch starts and cleared when it ends, so repeated scroll events
	 * at the bottom send only one request.
	 */
	private boolean hasRequestedNextPage=false;

	public static TextureDownload profile_image;
	@Override
	public void show() {
		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_BANNER_AD);

		gameWidth= 400;
		gameHeight=240;
		batcher = new SpriteBatch();
		camera = new OrthographicCamera();	
		// The batch works in an 800x480 space, twice the stage's 400x240, so render() places its
		// text in these doubled coordinates.
		camera.setToOrtho(false, gameWidth*2, gameHeight*2);		
		batcher.setProjectionMatrix(camera.combined);

		stage = new Stage(new StretchViewport(gameWidth, gameHeight));
		Gdx.input.setInputProcessor(stage);	

		// The picture is fetched only when logged in, but render() draws profile_image every frame
		// either way.
		profile_image = new TextureDownload(batcher,PrefsLoader.profile_url);
		if(PrefsLoader.isLoggedIn){
			profile_image.downloadImage();		
		}
		createButtons();

		// innerContainer is a field built at construction, so it already exists here and every
		// later page is added to this same table.
		scrollPane =new ScrollPane(innerContainer);
		scrollPane.setBounds(0,0,gameWidth+120,gameHeight+100);
		scrollPane.setSmoothScrolling(true);
		// With gameWidth 400 the pane is 520 wide and x = 200 - 115 = 85; y centres the pane's
		// scaled height on the stage's mid-height of 120.
		scrollPane.setPosition(gameWidth /2- (gameWidth+60)/4, gameHeight /2- ((scrollPane.getHeight()*Constants.SCALE)/2));

		// Transform must be on for setScale to change how the pane draws.
		scrollPane.setTransform(true);
		scrollPane.setScale(Constants.SCALE);
		scrollPane.addListener(new EventListener() {

			@Override
			public boolean handle(Event event) {
				// Runs on every pane event; a value of 1 means scrolled to the bottom, and the
				// flag blocks further requests until the current one finishes.
				if(scrollPane.getScrollPercentY()==1 && !hasRequestedNextPage){
					hasRequestedNextPage=true;
					switch(currentTab){
					case FRIENDS_TAB:
						fetchGlobalLeaderboard(friends_url,false);
						break;
					case GLOBAL_TAB:
						// Both tabs share the page counter; page++ in fetchGlobalLeaderboard
						// supplies the next page number.
						fetchGlobalLeaderboard(global_url+ "&page_no=",false);	
						break;
					}
				}
				// Returning false leaves the event unhandled, so normal scrolling carries on.
				return false;
			}

		});
		stage.addActor(scrollPane);



		refreshList();

	}
	/**
	 * Refresh loads page 1, otherwise the page moves forward: after a refresh page is 1, and the
	 * first scroll to the bottom fetches URL plus 2. The failed and cancelled paths undo that
	 * step, so the next attempt asks for the same page again.
	 */
	private void fetchGlobalLeaderboard(String URL,final boolean isRefreshed){
		if(isRefreshed) page=1;
		else page++;
		Constants.requestURL(URL+ page,  new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The response arrives off the render thread. Its entries are parsed and laid out
				// together on the libgdx thread, so no other response replaces the list in between.
				final String result = httpResponse.getResultAsString();
				//must do all other work in the libgdx ui thread
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						//this is the code that will run in the ui/libgdx thread
						jsonparse(result);
						setupScrollLayout(isRefreshed);
					}
				});
				// Cleared as soon as the body is read, before the posted layout runs, so a later
				// bottom hit can request another page.
				hasRequestedNextPage=false;
				System.out.print("getLeaders:" + result);
			}
			@Override
			public void failed(Throwable t) {
				// Only visible while isLoaded is false, so after a failed next-page fetch the rows
				// already loaded stay on screen.
				message=NO_INTERNET;	
				System.out.print("getLeaders:faied" + t.getMessage());	
				if(!isRefreshed) page--;
				hasRequestedNextPage=false;
			}
			@Override
			public void cancelled() {
				message="Cancelled";
				System.out.print("getLeaders:cancelleds");
				if(!isRefreshed) page--;
				hasRequestedNextPage=false;
			}

		});	
	}
	int rankIndex=1;
	Table innerContainer= new Table();
	/**
	 * Appends one row per parsed entry. A refresh clears the table and restarts numbering at 1; a
	 * next page continues from the last rank, so page two's first row follows page one's last.
	 */
	private void setupScrollLayout(boolean isRefreshed){
		if(isRefreshed) {
			rankIndex=1;
			innerContainer.clear();
		}
		Iterator<ScoreboardEntry> scoreboardEntriesIterator;
		Label space = new Label("", skin);
		ScoreboardEntry currentScoreboardEntry;
		float fontScale=0.8f;
		scoreboardEntriesIterator = scoreboardEntriesList.iterator();
		while(scoreboardEntriesIterator.hasNext()){
			currentScoreboardEntry = scoreboardEntriesIterator.next();
			final Table rowLayout = new Table(skin);


			Label rank = new Label(""+rankIndex, skin);
			rank.setAlignment(Align.center);
			rank.setFontScale(fontScale );

			// Each row starts its own picture download, keyed by the entry's id.
			final TextureDownload td= new TextureDownload(batcher,"https://graph.facebook.com/"+currentScoreboardEntry.getId() +"/picture?type=square");
			td.downloadImage();

			// act() runs every frame and re-reads td.getTexture(), so the row shows whatever
			// texture td holds at that moment without being rebuilt.
			Image image = new Image(td.getTexture()){
				TextureRegionDrawable tDrawable = new TextureRegionDrawable(td.getTexture());

				@Override
				public void act(float delta) {
					super.act(delta);
					tDrawable.setRegion(td.getTexture());
					this.setDrawable(tDrawable);
				}
			};

			// The score is cast to int, so any fractional part is dropped before display.
			Label score = new Label((int)currentScoreboardEntry.getScore()+" ", skin);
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
			// Backgrounds alternate by rank: rank 1 gray, rank 2 blue, and so on across pages,
			// since rankIndex carries over between appends.
			if(rankIndex%2==0)
				rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas
						.findRegion("blue_color")));
			else 
				rowLayout.setBackground(new TextureRegionDrawable(AssetLoader.menu_atlas
						.findRegion("gray_color")));

			innerContainer.add(rowLayout).pad(2,0, 2, 0).expandX().fillX();
			innerContainer.row();
			rankIndex++;

		}

		// Switches render() from the message to the titles; this happens even when jsonparse
		// produced no entries.
		isLoaded=true;			

	}
	/**
	 * Back sits top-left with global and then friends stacked below it, while refresh and facebook
	 * sit on the right; all share buttonTouchListener.
	 */
	private void createButtons() {
		backButton = new Button(skin,"back");
		backButton.setName(Integer.toString(BUTTON_BACK));// setting an ID for a button
		backButton.setTransform(true);// or else you can't scale it
		backButton.setScale(0.5f);
		backButton.setPosition( 20, gameHeight - backButton.getHeight()*Constants.SCALE -10);
		backButton.addListener(buttonTouchListener);
		stage.addActor(backButton);

		refreshButton = new Button(skin,"restart");
		refreshButton.setName(Integer.toString(BUTTON_REFRESH));// setting an ID for a button
		refreshButton.setTransform(true);// or else you can't scale it
		refreshButton.setScale(0.5f);
		refreshButton.setPosition( gameWidth-refreshButton.getWidth()*Constants.SCALE-10, gameHeight - refreshButton.getHeight()*Constants.SCALE-50);
		refreshButton.addListener(buttonTouchListener);
		stage.addActor(refreshButton);

		friendsButton = new Button(skin,"friends");
		friendsButton.setName(Integer.toString(BUTTON_FRIENDS));// setting an ID for a button
		friendsButton.setTransform(true);// or else you can't scale it
		friendsButton.setScale(0.5f);
		// Placed one step lower than globalButton: two scaled button heights plus 30 below the
		// top, against one height plus 20.
		friendsButton.setPosition( 20, gameHeight - backButton.getHeight()*Constants.SCALE- 2*friendsButton.getHeight()*Constants.SCALE-30);
		friendsButton.addListener(buttonTouchListener);
		stage.addActor(friendsButton);


		globalButton = new Button(skin,"global");
		globalButton.setName(Integer.toString(BUTTON_GLOBAL));// setting an ID for a button
		globalButton.setTransform(true);// or else you can't scale it
		globalButton.setScale(0.5f);
		globalButton.setPosition( 20, gameHeight - backButton.getHeight()*Constants.SCALE-1*globalButton.getHeight()*Constants.SCALE-20);
		globalButton.addListener(buttonTouchListener);
		stage.addActor(globalButton);

		facebookButton = new Button(skin,"facebook");
		facebookButton.setName(Integer.toString(BUTTON_FACEBOOK));// setting an ID for a button
		facebookButton.setTransform(true);// or else you can't scale it
		facebookButton.setScale(0.5f);
		facebookButton.setPosition( gameWidth-facebookButton.getWidth()*Constants.SCALE-10, gameHeight - facebookButton.getHeight()*Constants.SCALE-10);
		facebookButton.addListener(buttonTouchListener);
		stage.addActor(facebookButton);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(249 / 255.0f, 237 / 255.0f, 221 / 255.0f, 1.0f);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);	
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batcher.begin();
		if(!isLoaded){
			// Compares references, which matches because message is assigned these very fields;
			// any other message uses the black font.
			if(message== NO_INTERNET || message == NO_FACEBOOK){
				AssetLoader.font_white.setColor(Color.RED);
				AssetLoader.font_white.getData().setScale(0.85f);				
				AssetLoader.font_white.draw(batcher, message, gameWidth/2-20, gameHeight);
				// font_white is shared through AssetLoader, so its colour is set back to white
				// after the red draw.
				AssetLoader.font_white.setColor(Color.WHITE);

			}
			else{
				AssetLoader.font_black.getData().setScale(0.85f);
				AssetLoader.font_black.draw(batcher, message, gameWidth/2-20, gameHeight);
			}
			batcher.setColor(Color.WHITE);
		}else{
			font.getData().setScale(1.5f);
			font.setColor(Color.BLACK);
			// In the 800x480 batch space the title sits at x 220, y 435 and HIGHSCORE at x 600, y
			// 423, near the top edge.
			font.draw(batcher, title, gameWidth/2+20, gameHeight+195);
			font.getData().setScale(0.95f);
			font.setColor(Color.BLACK);
			font.draw(batcher, "HIGHSCORE", gameWidth*2-200, gameHeight+183);
		}
		// Login state is checked every frame, so the prompt and the facebook button go away once
		// isLoggedIn becomes true.
		if(!PrefsLoader.isLoggedIn){
			font.getData().setScale(1.5f);			
			font.setColor(Color.ORANGE);
			font.draw(batcher, "Connect to facebook to upload your score", gameWidth/2+20, gameHeight+220);		
			facebookButton.setVisible(true);
		}else{
			facebookButton.setVisible(false);
		}
		batcher.end();
		profile_image.render(batcher);
		// The stage is drawn after the batch, so buttons and rows appear above the batch text.
		stage.act(delta);
		stage.draw();
	}
	/**
	 * Rebuilds friends_url first so that a login after the screen was created uses the current
	 * Facebook id. Without a login the friends tab sends nothing and shows NO_FACEBOOK instead.
	 */
	public void refreshList(){
		friends_url="http://scores.example/timepass/rest/fetchFriendsRanks?fbid="+
				PrefsLoader.getFBId()+"&player_id="+Constants.user_id+"&page_no=";
		switch(currentTab){
		case FRIENDS_TAB:
			if(PrefsLoader.isLoggedIn)
				fetchGlobalLeaderboard(friends_url,true);
			else
				message= NO_FACEBOOK;
			break;
		case GLOBAL_TAB:
			fetchGlobalLeaderboard(global_url+ "&page_no=",true);		
			break;		
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}	
	private InputListener buttonTouchListener = new InputListener() {
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// touchDown must return true for scene2d to deliver the matching touchUp; the parsed
			// value is not used here.
			Integer.parseInt(event.getListenerActor().getName());
			return true;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			int button_name = Integer.parseInt(event.getListenerActor().getName());

			Constants.playSound(AssetLoader.click_sound);
			switch (button_name) {
			case BUTTON_BACK:
				Constants.goToScreen(new MainScreen());
				break;				
			case BUTTON_REFRESH:
				message = "LOADING RANKS...";
				isLoaded=false;
				refreshList();
				break;
			case BUTTON_FRIENDS:
				// Rows are cleared only when switching tabs, so the old tab's rows vanish while
				// the new tab loads.
				if(currentTab!=FRIENDS_TAB){
					innerContainer.clear();		
				}
				currentTab=FRIENDS_TAB;
				message = "LOADING FRIENDS RANKS...";	
				title=TITLE_FRIENDS;
				isLoaded=false;
				refreshList();
				break;
			case BUTTON_GLOBAL:
				if(currentTab!=GLOBAL_TAB){
					innerContainer.clear();		
				}
				currentTab=GLOBAL_TAB;
				title=(TITLE_GLOBAL);
				message = "LOADING GLOBAL RANKS...";
				isLoaded=false;
				// Goes straight to page 1 of the global list rather than through refreshList.
				fetchGlobalLeaderboard(global_url+ "&page_no=",true);
				break;	
			case BUTTON_FACEBOOK:
				System.out.println("IsLoggedin:"+PrefsLoader.isLoggedIn);
				// Only asks for a login when none is active; otherwise the tap just plays the
				// click.
				if(!PrefsLoader.isLoggedIn)
					MainGame.listenerManager.call(ListenerManager.ListenerType.FACEBOOK_LOGIN);
				break;
			}
		}
	};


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
		stage.dispose();
		batcher.dispose();
		font.dispose();

	}

	/**
	 * Replaces scoreboardEntriesList with a fresh list for each response. On a parse error the
	 * trace is printed and the list keeps whatever was added before the failure, possibly nothing,
	 * so setupScrollLayout then adds no rows.
	 */
	public void jsonparse(String result)
	{
		try
		{				        	

			scoreboardEntriesList = new ArrayList<ScoreboardEntry>();
			Json json=new Json();		
			// libgdx Json fills LeaderboardJSONModel by matching JSON keys to its field names.
			LeaderboardJSONModel entries = json.fromJson(LeaderboardJSONModel.class,result);
			ArrayList<SingleEntry> jArray = entries.getScores();
			
			ScoreboardEntry currentUserScoreboardEntry;
			for (int i=0; i<jArray.size(); i++)
			{
				SingleEntry oneObject = jArray.get(i); 
				currentUserScoreboardEntry = new ScoreboardEntry(oneObject.fbid, oneObject.name,oneObject.score);

				scoreboardEntriesList.add(currentUserScoreboardEntry);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
