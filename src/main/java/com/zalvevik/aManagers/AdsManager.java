/*
 * Fetches a list of ads over HTTP, downloads one ad image at a time and shows it as a popup on the
 * main screen's stage with close, left and right buttons. requestAd parses the JSON reply into the
 * shared adsList and queues loadAd(0) on the application thread; loadAd passes an image URL to the
 * shared TextureDownload. checkAndLoadAd must be polled, because it builds the popup only once the
 * image exists and showNews has opened the ad without it being closed. draw paints the dimmed
 * backdrop and the frame behind the popup while it is shown.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.models.AdsDataList;

public class AdsManager {
	private float gameHeight,gameWidth ;
	private MainScreen menuScreen;
	private Stage stage;
	/**
	 * These are static, so requestAd and every instance share them; requestAd sends nothing while
	 * either is true.
	 */
	private static boolean isAdLoaded=false,isAdRequested=false;
	public static AdsDataList adsList;
	private Button closeButton,rightButton,leftButton;
	Image currentImage;
	private String message = "";
	/**
	 * One downloader serves all ads; switching ads reuses it with a new URL.
	 */
	static TextureDownload ad_image = new TextureDownload();
	static String URL;
	/**
	 * Button ids are stored as actor names and parsed back to ints by the shared listener.
	 */
	private final int BUTTON_CLOSE=0,BUTTON_PLAY=1,BUTTON_RIGHT=2,BUTTON_LEFT=3;
	 private boolean isAdClosed=true;
	 int currentAdIndex=0;


	public AdsManager(MainScreen world) {
		menuScreen = world;

		gameHeight = 240;
		gameWidth = 400;
		initStage();
	}

	/**
	 * Clears isAdLoaded and isAdClosed, so the next checkAndLoadAd call rebuilds and shows the
	 * popup.
	 */
	public void showNews(){
		isAdLoaded=false;
		isAdClosed=false;
	}
	public void checkAndLoadAd(){

		// All three conditions must hold, so the popup is built once per showNews call, after the
		// image exists.
		if(ad_image.getImage()!=null && !isAdLoaded && !isAdClosed ){
			menuScreen.setAllButtonsVisibility(false);
			isAdLoaded=true;
			
			final Image currentAdImage=adsList.adList.get(currentAdIndex).image;
			final Image new_add;
			
			
			new_add = new Image(ad_image.getImage());

			
			
			new_add.setName(Integer.toString(BUTTON_PLAY));
			// At half scale, half the image's size is a quarter of its region, so this centers it.
			// A 400x240 region is placed at (100, 60) and covers 200x120 around the stage center
			// (200, 120).
			new_add.setPosition(gameWidth/2-ad_image.getImage().getRegionWidth()/4,gameHeight/2-ad_image.getImage().getRegionHeight()/4);
			new_add.setScale(0.5f);
			currentImage=new_add;

			new_add.addListener(buttonTouchListener);
			stage.addActor(new_add);

			// The buttons are placed from the scaled image edges: close near the top right, and
			// the arrows just outside the left and right sides near the bottom.
			closeButton.setPosition(gameWidth-(closeButton.getWidth()/2+2.5f+gameWidth/2-ad_image.getImage().getRegionWidth()/4),gameHeight/2+ad_image.getImage().getRegionHeight()/4-30);
			leftButton.setPosition(-35+gameWidth/2-ad_image.getImage().getRegionWidth()/4,gameHeight/2+2.5f-ad_image.getImage().getRegionHeight()/4);
			rightButton.setPosition(35+gameWidth-(closeButton.getWidth()/2+2.5f+gameWidth/2-ad_image.getImage().getRegionWidth()/4),gameHeight/2+2.5f-ad_image.getImage().getRegionHeight()/4);

			
			stage.addActor(closeButton);
			stage.addActor(leftButton);
			stage.addActor(rightButton);
			
			
			
			closeButton.setVisible(true);
			rightButton.setVisible(true);
			leftButton.setVisible(true);


		}
	}


	/**
	 * Builds the three buttons hidden at half scale; setTransform is needed for setScale to change
	 * how a Button is drawn.
	 */
	public void initStage(){

		stage = menuScreen.getStage();

		closeButton = new Button(AssetLoader.skin,"close");
		closeButton.setName(Integer.toString(BUTTON_CLOSE));
		closeButton.setTransform(true);
		closeButton.setScale(0.5f);
		closeButton.setPosition(20, 10);
		closeButton.setVisible(false);

		closeButton.addListener(buttonTouchListener);
		
		
		leftButton = new Button(AssetLoader.skin,"ad_left");
		leftButton.setName(Integer.toString(BUTTON_LEFT));
		leftButton.setTransform(true);
		leftButton.setScale(0.5f);
		leftButton.setVisible(false);
		leftButton.addListener(buttonTouchListener);
		
		
		rightButton = new Button(AssetLoader.skin,"ad_right");
		rightButton.setName(Integer.toString(BUTTON_RIGHT));
		rightButton.setTransform(true);
		rightButton.setScale(0.5f);
		rightButton.setVisible(false);
		rightButton.addListener(buttonTouchListener);


	}

	public void initRenderer(){
	}
	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when initStage attaches it.
	 */
	private InputListener buttonTouchListener = new InputListener(){

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			int button_name = Integer.parseInt(event.getListenerActor().getName());

			switch(button_name){
			case BUTTON_CLOSE:

				break;

			case BUTTON_PLAY:
				// Tapping the ad image opens the current ad's link.
				Gdx.net.openURI(adsList.adList.get(currentAdIndex).url);
				break;
			}

			return true;  
		}


		@Override
		public void touchUp(InputEvent event, float x, float y,
				int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			int button_name = Integer.parseInt(event.getListenerActor().getName());
			Constants.playSound(AssetLoader.click_sound);
			Image image = currentImage;


			switch(button_name){
			// Restores the menu, hides the buttons and image, and sets isAdClosed so that
			// checkAndLoadAd and draw stop.
			case BUTTON_CLOSE:
				menuScreen.showOnlyMenuButtons();
				closeButton.setVisible(false);
				leftButton.setVisible(false);
				rightButton.setVisible(false);

				if(image != null) {image.remove();image.setVisible(false); }
				isAdClosed=true;

				break;
				
			case BUTTON_RIGHT:
				if(image != null)  image.remove();
				// The index is clamped: on the last ad it stays put, and the same ad is loaded
				// again.
				if(currentAdIndex< adsList.adList.size()-1) {
					currentAdIndex ++;
				}
				loadAd(currentAdIndex);
				showNews();
				break;
			case BUTTON_LEFT:
				if(image != null)  image.remove();
				// Stops at 0, so pressing left on the first ad reloads it.
				if(currentAdIndex>=1) {
					currentAdIndex --;
				}
				loadAd(currentAdIndex);
				showNews();
				break;

			}


		}
	};

	/**
	 * Does nothing when the list is not yet parsed or the index is past its end.
	 */
	private static void loadAd(final int i){
		if(adsList!= null && i < adsList.adList.size()) {

			ad_image.setURL(adsList.adList.get(i).image_url);
			ad_image.downloadImage();
		}

	}


	public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer){
		// The backdrop and frame use doubled sizes. The dim rectangle spans gameWidth*2 by
		// gameHeight*2, and a 400-wide region gives a frame that starts at x = 400 - 200 - 8 = 192
		// and is 420 wide.
		if(isAdLoaded && !isAdClosed){
			
			Gdx.gl.glEnable(GL20.GL_BLEND);
			  Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
			  GL20.GL_ONE_MINUS_SRC_ALPHA);
			  
			  shapeRenderer.begin(ShapeType.Filled);
			  shapeRenderer.setColor(0, 0, 0, 0.6f);
			  shapeRenderer.rect(0, 0,
					  gameWidth*2, gameHeight*2);
			  
			  shapeRenderer.setColor(1, 1, 1, 1);
			  shapeRenderer.rect(gameWidth-ad_image.getImage().getRegionWidth()/2-8, -10+gameHeight-ad_image.getImage().getRegionHeight()/2,
					  ad_image.getImage().getRegionWidth()+20, ad_image.getImage().getRegionHeight()+20);
			  shapeRenderer.end();
		}
	}
	
	
	/**
	 * The platform stays android for every application type except iOS; the orientation is fixed.
	 */
	public static void requestAd(){
		String platform = "android",orientation="landscape";
		switch(Gdx.app.getType()){
		case Android:platform = "android";
		break;
		case iOS:platform = "ios";
		break;
		}
		URL = "http://game-services.example/Advertisements/rest/ads_data?platform="+platform+"&orientation="+orientation+"&game=gulel2";

		// URL is rebuilt before this guard, but no request is sent while an ad is loaded or a
		// request is pending.
		if(isAdLoaded || isAdRequested)
			return;
		
		Thread t = new Thread(new Runnable(){	   
			@Override
			public void run() {
				// This is set inside the runnable and reset only on failure or cancellation, so a
				// successful response keeps later requests blocked.
				isAdRequested=true;
				System.out.println("HTTP Tread Running");

				HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();

				Net.HttpRequest httpRequest = httpRequestBuilder.newRequest().timeout(0).method(Net.HttpMethods.GET).url(URL).build();
				Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						jsonparse(httpResponse.getResultAsString());
						// loadAd is posted to the application thread instead of being called from
						// the response callback.
						Gdx.app.postRunnable(new Runnable()
						{    
							@Override
							public void run() {
								loadAd(0);
							}
						});

						System.out.print("URL: "+ URL+ "\n\n httpResponse as String:" +httpResponse.getResultAsString());
					} 
					private void jsonparse(String string) {

						// A parse failure is only logged. adsList keeps its previous value, and
						// the posted loadAd(0) still runs.
						try{
							Json json = new Json();
							adsList =json.fromJson(AdsDataList.class, string);


						}catch(Exception e){
							e.printStackTrace();
							System.out.print("AdsManager:Exception"+e.getMessage());

						}

					}
					@Override
					public void failed(Throwable t) {

						System.out.print("AdsManager:faied"+t.getMessage());
						isAdRequested=false;

					}

					@Override
					public void cancelled() {
						System.out.print("AdsManager:Cancelleds");
						isAdRequested=false;
					}

				});
			}		
		} );
t.run();
		
		}

}
