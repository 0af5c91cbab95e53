/*
 * Fetches an icon ad list as JSON over HTTP, downloads the image of the first entry and puts it on
 * the given Stage as a clickable 80x80 image drawn at half size. The constructor starts the
 * request. The response listener parses the body into adsList and then posts loadAd(0) to the
 * render thread, so actors are added there rather than on the network callback. Clicking the icon
 * opens the entry's url, removes the icon and credits coins through PrefsLoader.
 */
package com.zalvevik.hiddenattacks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.TextureDownload;
import com.zalvevik.listeners.ImageDownloadedListener;
import com.zalvevik.models.AdsDataList;

public class AdsIcon {


	Stage stage;

	/**
	 * Static, so a download started by a later AdsIcon replaces the reference held for an earlier
	 * one.
	 */
	static TextureDownload ad_image;

	/**
	 * Stays null until the download completes with a non-null region, so getImage() returns null
	 * before then.
	 */
	public Image image;
	
	public Image getImage(){
		return image;
	}
	public AdsIcon(Stage stage) {
		this.stage = stage;
		// Defaults to "android"; only the iOS branch changes it, and any other application type
		// keeps the default.
		String platform = "android";
		final String orientation = "landscape";
		
		switch (Gdx.app.getType()) {
		case Android:
			platform = "android";
			break;
		case iOS:
			platform = "ios";
			break;
		default:
			break;
		}
		URL = "https://ads.example/Advertisements/rest/ads_icon?platform="+platform+"&orientation="+orientation+"&game=gulel2";
		HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
		// timeout(0) makes the request wait until it completes instead of giving up after a set
		// time.
		Net.HttpRequest httpRequest = requestBuilder.newRequest().timeout(0).method(Net.HttpMethods.GET).url(URL).build();
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				
				
				// Parsing runs before the runnable is posted, so adsList is already set when
				// loadAd reads it.
				jsonparse(httpResponse.getResultAsString());
				// Load the ad on the render thread
				Gdx.app.postRunnable(new Runnable()
		        {
		                @Override
		                public void run()
		                {
		                	loadAd(0);
		                }
		        });
			System.out.print("URL: "+URL+"\n\n httpResponse as String:"+httpResponse.getResultAsString());
			
			}

			// On malformed JSON the exception is printed and adsList keeps its previous value,
			// which is null on a first response, so loadAd then does nothing.
			private void jsonparse(String result) {
				try {
					Json json = new Json();
					adsList = json.fromJson(AdsDataList.class, result);// Convert
																		// JSON
																		// string
																		// to
																		// object
					
				} catch (Exception e) {
					e.printStackTrace();
					System.out.print("AdsManager:Exception" + e.getMessage());
				}
			}

			public void failed(Throwable t) {
				
			}

			@Override
			public void cancelled() {
			}

		});
	}

	String URL = "";
	AdsDataList adsList;

	private void loadAd(int i) {
		// Guards against a missing list and an index past the end; with an empty adList, loadAd(0)
		// downloads nothing.
		if (null !=adsList && i < adsList.adList.size()){
			ad_image = new TextureDownload(adsList.adList.get(i).image_url,
					new ImageDownloadedListener() {

						@Override
						public void onComplete(TextureRegion region) {
							System.out.println("icon downloaded");
							// A null region leaves image null and adds nothing to the stage.
							if (null != region) {
								image = new Image(region);
								image.setWidth(80);
								image.setHeight(80);
								// The scale halves the drawn size to 40x40, while the width and
								// height stay 80.
								image.setScale(0.5f);
								image.setPosition(30, 100);
								stage.addActor(image);
								image.addListener(new ClickListener(){

									@Override
									public void clicked(InputEvent event, float x, float y) {
										super.clicked(event, x, y);
										
										Gdx.net.openURI(adsList.adList.get(0).url);
										// Removing the icon from the stage stops it from receiving
										// more clicks, so the reward below is granted once per
										// shown icon.
										image.remove();
										
										// Each click grants 1000 coins and marks the promotion
										// bonus as rewarded.
										PrefsLoader.addCoins(1000);
										PrefsLoader.setPromotionBonusRewarded();
										
									}});
							}
						}
					});

			ad_image.downloadImage();
		}
	}

}
