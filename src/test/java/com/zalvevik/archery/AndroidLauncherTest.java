package com.zalvevik.archery;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.spells.spellgame.managers.ListenerManager.ListenerType;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.hiddenattacks.MainGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private AndroidLauncher activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // MainGame.create() (AssetLoader.load) needs the GL surface, which Robolectric has not:
        // the preferences are opened as AssetLoader.load opens them.
        PrefsLoader.prefs = Gdx.app.getPreferences("Archery2");
        PrefsLoader.initialize();
    }

    @Test
    public void startsTheGameWithItsListeners() {
        assertSame(activity, Gdx.app);
        assertEquals(Application.ApplicationType.Android, Gdx.app.getType());
        assertTrue(activity.getApplicationListener() instanceof MainGame);

        MainGame.listenerManager.call(ListenerType.ANALYTICS_TRACK);
        assertEquals(1, activity.getAnalytics().eventsTracked);
    }

    @Test
    public void shareOpensAChooserOfTheGameText() {
        MainGame.listenerManager.call(ListenerType.SHARE);
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://onelink.to/archery"));
    }

    @Test
    public void bannerShowsAndHidesUntilAdsAreRemoved() {
        MainGame.listenerManager.call(ListenerType.SHOW_BANNER_AD);
        assertTrue(activity.getAdmobAds().bannerVisible);
        MainGame.listenerManager.call(ListenerType.HIDE_BANNER_AD);
        assertFalse(activity.getAdmobAds().bannerVisible);

        activity.getBilling().answerNextPaid();
        MainGame.listenerManager.call(ListenerType.PURCHASE_REMOVE_ADS);
        MainGame.listenerManager.call(ListenerType.SHOW_BANNER_AD);
        MainGame.listenerManager.call(ListenerType.SHOW_INTERSTITIAL_AD);
        assertFalse(activity.getAdmobAds().bannerVisible);
        assertEquals(0, activity.getAdmobAds().interstitialsShown);
        assertFalse(PrefsLoader.isAdsEnabled());
    }

    @Test
    public void unpaidPurchasesGrantNothing() {
        int coins = PrefsLoader.getCoins();
        MainGame.listenerManager.call(ListenerType.PURCHASE_REMOVE_ADS);
        MainGame.listenerManager.call(ListenerType.PURCHASE_COIN_BAG_1);
        MainGame.listenerManager.call(ListenerType.PURCHASE_COIN_BAG_5);

        assertTrue(PrefsLoader.isAdsEnabled());
        assertFalse(Constants.isAdsDisabled);
        assertEquals(coins, PrefsLoader.getCoins());
    }

    @Test
    public void facebookLoginSignsInAndLogoutKeepsTheUser() {
        MainGame.listenerManager.call(ListenerType.FACEBOOK_LOGIN);
        assertTrue(PrefsLoader.isLoggedIn);
        assertEquals(activity.getFacebook().fbid, PrefsLoader.getFBId());
        assertTrue(PrefsLoader.getUserName().length() > 0);

        MainGame.listenerManager.call(ListenerType.FACEBOOK_LOGOUT);
        assertTrue(PrefsLoader.isLoggedIn);
        assertEquals(PrefsLoader.getFBId(), activity.getFacebook().fbid);
    }
}
