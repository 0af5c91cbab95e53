/*
 * Fetches an ad description over HTTP and, once its image has downloaded, shows that image as a
 * full-size clickable dialog over the given stage. requestAd builds the request from the running
 * platform and parses the JSON reply into an AdsDataList. It then moves to the render thread with
 * Gdx.app.postRunnable before starting the image download. The download callback builds the dialog
 * only while the main screen is visible and no other dialog is up. The static adUrl is written by
 * requestAd and read by the touch listener, so a tap opens the link of the ad fetched last.
 */
package com.zalvevik.Dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.zalvevik.Screens.MainScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.TextureDownload;
import com.zalvevik.listeners.ImageDownloadedListener;
import com.zalvevik.models.AdsDataList;
import com.zalvevik.superclasses.DialogCustom;

public class AdsDialog extends DialogCustom {

    TextureRegion apple;
    TextureRegion ad_block, no_ads;
    /**
     * Written by each successful requestAd and read when the ad image is tapped. Because it is
     * static, it holds the most recent ad's link for every dialog instance.
     */
    private static String adUrl;

    public AdsDialog(Stage parentStage, TextureRegion adImage, float width2, float height2) {
        super(parentStage, width2, height2);
        apple = AssetLoader.menu_atlas.findRegion("apple");
        ad_block = AssetLoader.menu_atlas.findRegion("ad_block");
        no_ads = AssetLoader.menu_atlas.findRegion("no_ads");
        // Sets buttonTouchListener before the image below adds it as a listener. touchListener is
        // already set here because field initializers run right after super(...).
        createButtons();
        Image image = new Image(adImage);
        // The name "1" is what the touch listener parses back into BUTTON_PLAY.
        image.setName(BUTTON_PLAY+"");
        image.setWidth(width2);
        image.setHeight(height2);
        image.setPosition(x, y);
        image.addListener(buttonTouchListener);
        stage.addActor(image);
        // Added after the image, so the close button draws over it and scene2d hit-tests it first.
        stage.addActor(closeButton);
        show();
        Constants.isNativeAdShown = true;
    }

    private TextureDownload ad_image = new TextureDownload();


    private boolean isAdLoaded;
    private void checkAndLoadAd() {
         if (ad_image.getImage() != null && !isAdLoaded){
             isAdLoaded = true;

         }
    }

    public static void requestAd(final Stage stage, final int width, final int height){
        // Orientation is always landscape, and on platforms other than Android and iOS the
        // platform stays "android".
        String orientation = "landscape", platform = "android";
        switch (Gdx.app.getType()){
            case Android:
                platform = "android";
                break;
            case iOS:
                platform = "ios";
                break;
            default:
                break;
        }

        final String URL = "http://ads.example/Advertisements/rest/ads_data?platform="+platform+"&orientation="+orientation+"&game=gulel2";

        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                System.out.println("HTTP Tread Running");
                HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
                final Net.HttpRequest httpRequest = requestBuilder.newRequest().timeout(0).method(Net.HttpMethods.GET)
                        .url(URL).build();
                Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                    private AdsDataList adsList;
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        try {
                            Json json = new Json();
                            // A parse failure is only printed and leaves adsList null, which the
                            // render-thread check below treats as no ad.
                            adsList = json.fromJson(AdsDataList.class, httpResponse.getResultAsString());
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // libGDX delivers HTTP responses off the render thread, so the image
                        // download and any dialog creation are posted to run on it.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // A null list means the response did not parse, and an empty
                                // one has no ad; in both cases nothing is downloaded or shown.
                                if (adsList!=null && !adsList.adList.isEmpty()) {
                                    // Only the first ad in the list is used.
                                    adUrl = adsList.adList.get(0).url;
                                    System.out.println("-------------IMAGE_URL: " + adsList.adList.get(0).image_url);

                                    // Screen and dialog state are checked in onComplete, when the
                                    // image arrives, not when the request was sent.
                                    TextureDownload ad_image = new TextureDownload(new ImageDownloadedListener() {
                                        @Override
                                        public void onComplete(TextureRegion image) {
                                            // show the ad only on a visible main screen without another dialog
                                            if (MainScreen.isVisible && !Constants.isShowingDialog)
                                                new AdsDialog(stage, image, width, height);
                                        }
                                    });
                                    ad_image.setURL(adsList.adList.get(0).image_url);
                                    ad_image.downloadImage();

                                }
                            }});
                        System.out.print("URL: "+URL+"\n\n httpResponse as String:" + httpResponse.getResultAsString());
                    }

                    @Override
                    public void failed(Throwable t) {
                    }

                    @Override
                    public void cancelled() {
                        System.out.print("AdsManager:Cancelleds");
                    }

                });
            }
        };

        new Thread(runnable).run();
    }


    // Buttons

    private final static int BUTTON_PLAY   = 1;

    private void createButtons() {
        buttonTouchListener = touchListener;
    }

    InputListener touchListener = new InputListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            //return true so that following touch listener won't get priority.
            int button_name = Integer.parseInt(event.getListenerActor().getName());
            // The listener actor's name must parse as an int; a non-numeric name throws here,
            // before the sound plays.
            Constants.playSound(AssetLoader.click_sound);
            switch (button_name){
                case BUTTON_PLAY:
                    // Opens the page of the ad last fetched.
                    Gdx.net.openURI(adUrl);
                    break;

                default:
                    break;
            }
            super.touchDown(event, x, y, pointer, button);
            return true;
        }
    };


    @Override
    public void draw(final Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }



}
