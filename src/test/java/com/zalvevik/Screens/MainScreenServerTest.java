/*
 * Checks what the main menu loads from the StubServer process and from a small local HTTP server.
 * The class setup starts both the server and the game. It then wraps Gdx.net in a dynamic proxy
 * that records openURI calls in opened and, while emptyAds is set, answers /Advertisements/
 * requests with an empty ad list. Tests run in name order and share the screen, the coins and the
 * sign-in. menu() puts a fresh MainScreen in place, so the menu's requests are sent again.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sun.net.httpserver.HttpServer;
import com.zalvevik.Dialogs.AdsDialog;
import com.zalvevik.StubServer;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.AdsManager;
import com.zalvevik.aManagers.TextureDownload;
import com.zalvevik.hiddenattacks.AdsIcon;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.zalvevik.GameHarness.*;
import static com.zalvevik.Screens.MainLeaderboardScreenTest.waitFor;
import static org.junit.Assert.*;

/**
 * What the main menu of the real game gets from the stand-in server: the top players' pictures,
 * the promo icon, the news count and, when signed in, the user update and sync.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainScreenServerTest {

    /** The pages the game asked the system browser to open. */
    static final List<String> opened = new CopyOnWriteArrayList<String>();
    /** Set: the ad feeds answer an empty list. */
    static volatile boolean emptyAds;

    @BeforeClass
    public static void startGame() throws Exception {
        StubServer.start();
        start("menu-server");
        tap("-1");
        final Net net = Gdx.net;
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class}, (proxy, method, args) -> {
            if (emptyAds && method.getName().equals("sendHttpRequest") && ((Net.HttpRequest) args[0]).getUrl().contains("/Advertisements/")) {
                Net.HttpResponse empty = (Net.HttpResponse) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.HttpResponse.class},
                        (p, m, a) -> m.getName().equals("getResultAsString") ? "{\"adList\":[],\"new_ads\":0}" : null);
                // The listener is called on a new thread, and sendHttpRequest returns null at
                // once.
                new Thread(() -> ((Net.HttpResponseListener) args[1]).handleHttpResponse(empty)).start();
                return null;
            }
            // Every method except openURI, and the matched ad requests above, goes to the original
            // Net captured before the swap.
            if (!method.getName().equals("openURI"))
                return method.invoke(net, args);
            opened.add((String) args[0]);
            // true is returned as openURI's result without opening anything.
            return true;
        });
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }

    private static MainScreen menu() throws Exception {
        onRender(() -> {
            Constants.goToScreen(new MainScreen());
            return null;
        });
        frames(2);
        return (MainScreen) screen();
    }

    @Test
    public void a_topPlayersPicturesShow() throws Exception {
        MainLeaderboardScreen.uploadScore("ms-all", "Best Ever", "", 2000000, 10, 4, "classic");
        // ms-all has the higher first value, ms-day the higher second one, so the all-time and
        // daily toppers are expected to be different players.
        MainLeaderboardScreen.uploadScore("ms-day", "Best Today", "", 1000000, 1000000, 4, "classic");
        waitFor(() -> StubServer.requests("saveScore", "fbid=ms-", " 200").size() == 2, 600);

        final MainScreen menu = menu();
        waitFor(() -> onRender(() -> menu.allTime_topper.getImage() != null && menu.daily_topper.getImage() != null), 600);
        assertEquals("ms-all", menu.allTime_fbID);
        assertEquals("ms-day", menu.daily_fbID);
        // Exactly one picture request per topper.
        assertEquals(1, StubServer.requests("graph.facebook.com/ms-all/picture?type=square 200").size());
        assertEquals(1, StubServer.requests("graph.facebook.com/ms-day/picture?type=square 200").size());
        frames(5);
        screenshot("target/menu-server.png");
    }

    @Test
    public void b_promoIconOpensItsPageAndAddsCoinsOnce() throws Exception {
        final MainScreen menu = (MainScreen) screen();
        // Waits until the icon image exists and has been added to a stage.
        Image icon = waitFor(() -> onRender(() -> menu.adIcon.getImage() != null && menu.adIcon.getImage().getStage() != null ? menu.adIcon.getImage() : null), 600);
        int coins = PrefsLoader.getCoins();
        Vector2 centre = onRender(() -> icon.localToStageCoordinates(new Vector2(icon.getWidth() / 2, icon.getHeight() / 2)));
        Vector2 onScreen = onRender(() -> stage().stageToScreenCoordinates(centre.cpy()));
        // The pixel at the icon's centre is sampled before and after tap 7 opens the shop.
        Color shown = new Color(pixel(onScreen));
        tap("7");
        Color shaded = new Color(pixel(onScreen));
        tap("-1");
        // the shop's shade (black at 0.6) lies over the icon, which stays in its place
        assertEquals("shaded icon", 0.4f * shown.r, shaded.r, 0.03f);
        assertEquals(0.4f * shown.g, shaded.g, 0.03f);
        assertEquals(0.4f * shown.b, shaded.b, 0.03f);
        // A drag that starts and ends at the icon's centre acts as a tap there, after tap -1
        // closed the shop.
        drag(centre.x, centre.y, centre.x, centre.y);

        assertEquals(coins + 1000, PrefsLoader.getCoins());
        assertEquals(List.of("http://game-server.example/ads/coin_quest"), opened);
        assertNull("icon gone", icon.getStage());
        // The fresh menu has no adIcon, and the coins are still up by exactly 1000.
        assertNull("no icon on the next visit", menu().adIcon);
        assertEquals(coins + 1000, PrefsLoader.getCoins());
    }

    @Test
    public void c_newsCountIsTheFeeds() throws Exception {
        // two ads of the stand-in's ads_data feed are marked new
        assertEquals(2, AdsManager.adsList.new_ads);
        // The adList holds three ads in all, two of them counted as new.
        assertEquals(3, AdsManager.adsList.adList.size());
    }

    @Test
    public void d_signedInStartSendsTheUserUpdateAndSync() throws Exception {
        String update = "game-server.example/gulel2/rest/updateUser?fbid=ms-user&name=Menu+User&fbtoken=token-9 200";
        String sync = "game-server.example/gulel2/rest/syncUser?fbid=ms-user&player_id= 200";
        onRender(() -> {
            PrefsLoader.setLoggedIn("ms-user", "Menu User", "token-9");
            return null;
        });
        // Signing in alone sends one update and one sync; reopening the menu must send a second of
        // each.
        waitFor(() -> StubServer.requests(update).size() == 1 && StubServer.requests(sync).size() == 1, 600);
        menu();
        waitFor(() -> StubServer.requests(update).size() == 2 && StubServer.requests(sync).size() == 2, 600);
    }

    @Test
    public void e_theAdDialogOpensItsAdsPage() throws Exception {
        menu();
        opened.clear();
        onRender(() -> {
            AdsDialog.requestAd(stage(), 400, 240);
            return null;
        });
        // Actor 1 becomes an Image once the ad dialog has its ad.
        waitFor(() -> onRender(() -> stage().getRoot().findActor("1") instanceof Image), 600);
        tap("1");
        assertEquals(List.of("http://game-server.example/ads/fruit_orchard"), opened);
        tap("-1");
    }

    @Test
    public void f_aPictureLargerThanTheBufferArrives() throws Exception {
        // a picture padded after its end to 300 KB, more than the 200 KB TextureDownload reads
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Arrays.copyOf pads the encoded 8x8 PNG with zero bytes up to 300 * 1024 = 307200 bytes,
        // which are all sent.
        byte[] data = Arrays.copyOf(png.toByteArray(), 1024 * 300);
        // Port 0 lets the system choose a free port, read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
        try {
            TextureDownload picture = new TextureDownload();
            picture.setURL("http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png");
            picture.downloadImage();
            // A region width of 8 shows the picture arrived and decoded despite the file's size.
            assertEquals(8, waitFor(() -> onRender(picture::getImage), 600).getRegionWidth());
        } finally {
            // Done in finally so the server stops even when the wait fails.
            server.stop(0);
        }
    }

    @Test
    public void g_emptyAdFeedsShowNoAdAndTheMenuGoesOn() throws Exception {
        final MainScreen menu = menu();
        // Set before requestAd and AdsIcon so their feed requests get the empty answer, and
        // cleared at the end.
        emptyAds = true;
        AdsIcon icon = onRender(() -> {
            AdsDialog.requestAd(stage(), 400, 240);
            return new AdsIcon(stage());
        });
        frames(60);
        assertNull(onRender(icon::getImage));
        // The stage is unchanged: no ad dialog replaced it.
        assertSame("no ad dialog", menu.getStage(), stage());
        emptyAds = false;
    }
}
