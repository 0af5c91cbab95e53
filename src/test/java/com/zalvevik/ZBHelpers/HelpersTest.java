package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.models.PackageData;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the helpers the jobs rest on: geometry of the bow, and the saved progress.
 */
public class HelpersTest {

    @BeforeClass
    public static void openPreferences() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = "target/test-prefs/helpers/";
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        PrefsLoader.prefs = Gdx.app.getPreferences("HelpersTest" + System.nanoTime());
        PrefsLoader.initialize();
    }

    @Test
    public void rotateVerticesTurnsAPointAboutTheCentre() {
        Vector2 quarter = Constants.rotateVertices(3, 2, 1, 2, Math.PI / 2);
        assertEquals(1, quarter.x, 1e-5);
        assertEquals(4, quarter.y, 1e-5);
        Vector2 half = Constants.rotateVertices(2, 3, 1, 1, Math.PI);
        assertEquals(0, half.x, 1e-5);
        assertEquals(-1, half.y, 1e-5);
    }

    @Test
    public void rotateObjectPlacesAnUnturnedBoxByItsCorner() {
        World world = new World(new Vector2(), false);
        Body box = world.createBody(new BodyDef());
        Box2dVars.rotateObject(box, 200, 100, 100, 60, 0);
        assertEquals("half the width right of x", 2.5f, box.getPosition().x, 1e-4);
        assertEquals(1.6f, box.getPosition().y, 1e-4);
        world.dispose();
    }

    @Test
    public void highScoreKeepsTheBest() {
        PrefsLoader.setHighScore(40);
        PrefsLoader.setHighScore(25);
        assertEquals(40, PrefsLoader.getHighScore());
        PrefsLoader.setHighScore(41);
        assertEquals(41, PrefsLoader.getHighScore());
    }

    @Test
    public void levelStatusIsNeverLowered() {
        PackageData pack = new PackageData();
        assertEquals(0, PrefsLoader.getLevelStatusForPackage(pack, "7"));
        PrefsLoader.setLevelStatusForPackage(pack, "7", 3);
        PrefsLoader.setLevelStatusForPackage(pack, "7", 2);
        assertEquals(3, PrefsLoader.getLevelStatusForPackage(pack, "7"));
    }
}
