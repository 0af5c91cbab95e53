package com.zalvevik.archery;

import com.zalvevik.ZBHelpers.PrefsLoader;

import java.util.UUID;

/**
 * Stand-in for the Facebook sign-in service, which is not part of this build: signing in always
 * succeeds for one local user, with a fresh access token each time.
 */
public class Facebook {

    private static final String USER_ID = "100000000000001";
    private static final String USER_NAME = "Player";

    public String fbid = "";
    public int leaderboardsShown = 0;

    public void loginToFacebook() {
        fbid = USER_ID;
        String token = UUID.randomUUID().toString();
        PrefsLoader.setLoggedIn(USER_ID, USER_NAME, token);
        PrefsLoader.updateAccessToken(token);
    }

    public void logout() {
        fbid = "";
        PrefsLoader.isLoggedIn = false;
    }

    /** There is no Facebook leaderboard to open here; the request is recorded. */
    public void showfleader() {
        leaderboardsShown++;
    }
}
