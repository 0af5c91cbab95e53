package com.zalvevik.hiddenattacks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import static com.zalvevik.GameHarness.frames;
import static com.zalvevik.GameHarness.onRender;
import static org.junit.Assert.*;

/**
 * The arrow-physics prototype run as its own program: a click shoots an arrow that flies, the walls
 * have their size, and the debug view draws the world.
 */
public class MainTest {

    /** The body with this user data whose centre is above the height (m). */
    private static Body body(Main main, String name, float above) {
        Array<Body> bodies = new Array<Body>();
        main.world.getBodies(bodies);
        for (Body body : bodies)
            if (name.equals(body.getUserData()) && body.getPosition().y > above)
                return body;
        return null;
    }

    @Test
    public void aClickedArrowFliesBetweenSolidWallsOnTheDebugView() throws Exception {
        Main main = new Main();
        Thread thread = new Thread(() -> new Lwjgl3Application(main, new Lwjgl3ApplicationConfiguration()), "prototype");
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        while (main.stage == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        onRender(() -> {
            Vector2 click = main.stage.stageToScreenCoordinates(new Vector2(400, 500));
            main.stage.touchDown((int) click.x, (int) click.y, 0, 0);
            main.stage.touchUp((int) click.x, (int) click.y, 0, 0);
            return null;
        });
        frames(10);

        Vector2 arrow = onRender(() -> body(main, "arrow", 0).getPosition().cpy());
        assertTrue("the arrow left x 0: " + arrow, arrow.x > 0.5f);
        Vector2 corner = onRender(() -> {
            Body wall = body(main, "wall", 12);
            Vector2 v = new Vector2();
            ((PolygonShape) wall.getFixtureList().first().getShape()).getVertex(2, v);
            return v.add(wall.getPosition());
        });
        assertEquals("the top wall's right end", 640 / 30f, Math.abs(corner.x), 1e-3);
        assertEquals(480 / 30f, Math.abs(corner.y), 1e-3);

        int drawn = onRender(() -> {
            main.render();
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
            Color color = new Color();
            int count = 0;
            for (int x = 0; x < pixmap.getWidth(); x++)
                for (int y = 0; y < pixmap.getHeight(); y++) {
                    Color.rgba8888ToColor(color, pixmap.getPixel(x, y));
                    if (color.g > 0.5f && color.g > color.r + 0.2f)
                        count++;
                }
            pixmap.dispose();
            return count;
        });
        assertTrue("the walls' outlines show: " + drawn, drawn > 100);
    }
}
