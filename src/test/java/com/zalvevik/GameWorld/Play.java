package com.zalvevik.GameWorld;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.GameObjects.Birds.Bird;
import com.zalvevik.GameObjects.Fruits.Fruit;
import com.zalvevik.GameObjects.Fruits.Mortar;
import com.zalvevik.Screens.GameScreen;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static com.zalvevik.GameHarness.*;

/**
 * Plays the running game as a player does: reaches the GameScreen's world, and aims the bow with
 * one drag on the input stage, the angle worked out from the world's own physics (its fixed step
 * and gravity, the arrow's start beside the bow, a full draw's speed) so that the shot must hit.
 */
final class Play {

    /** GameWorld's world.step and gravity; a drag of 32 stage units or more gives the full force 8. */
    private static final float STEP = 0.0197f, GRAVITY = -4.8f, SPEED = 8f;
    /** Where every drag starts, in stage units: open sky, clear of the buttons. */
    private static final float TOUCH_X = 300, TOUCH_Y = 100;

    /**
     * Only fruit still held by a joint counts as a target. Mortars are left out, so FRUIT never
     * aims at the dragon's.
     */
    static final Predicate<Fixture> FRUIT = f -> f.getUserData() instanceof Fruit && !(f.getUserData() instanceof Mortar)
            && ((Fruit) f.getUserData()).attachedToJoint != null;
    static final Predicate<Fixture> MORTAR = f -> f.getUserData() instanceof Mortar && ((Fruit) f.getUserData()).attachedToJoint != null;
    /**
     * Killed birds are skipped, so a falling body is not aimed at again.
     */
    static final Predicate<Fixture> BIRD = f -> f.getBody().getUserData() instanceof Bird && !((Bird) f.getBody().getUserData()).isKilled;

    private Play() {
    }

    static GameWorld world() throws Exception {
        // gameWorld is private to GameScreen; reflection reads it without changing that class.
        Field field = GameScreen.class.getDeclaredField("gameWorld");
        field.setAccessible(true);
        return (GameWorld) field.get(screen());
    }

    /** Steps frames until the condition holds, at most maxFrames; returns whether it holds. */
    static boolean waitFor(Callable<Boolean> condition, int maxFrames) throws Exception {
        // Each check is its own render task, so one frame passes between checks.
        for (int i = 0; i < maxFrames; i++)
            if (onRender(condition))
                return true;
        return false;
    }

    /** Waits at most maxFrames for a target flying between x 2.5 and 7.5 m, then shoots at it. */
    static boolean shootAt(Predicate<Fixture> target, int maxFrames) throws Exception {
        return shootAt(target, 2.5f, 7.5f, maxFrames);
    }

    /** Waits at most maxFrames for a target flying between the two x (m), then shoots at it. */
    static boolean shootAt(Predicate<Fixture> target, float fromX, float toX, int maxFrames) throws Exception {
        boolean shot = waitFor(() -> aimAt(target, fromX, toX), maxFrames);
        frames(2);
        return shot;
    }

    /** A shot at the given angle (radians) that the caller knows meets nothing. */
    static void shoot(double angle) throws Exception {
        onRender(() -> {
            drag(angle);
            return null;
        });
        frames(2);
    }

    /** A body of the world between the two x (m) with a fixture the predicate takes, or null. */
    static Body flying(Predicate<Fixture> kind, float fromX, float toX) {
        Array<Body> bodies = new Array<Body>();
        GameWorld.world.getBodies(bodies);
        for (Body body : bodies)
            for (Fixture fixture : body.getFixtureList())
                if (kind.test(fixture) && body.getPosition().x > fromX && body.getPosition().x < toX)
                    return body;
        return null;
    }

    private static boolean aimAt(Predicate<Fixture> target, float fromX, float toX) {
        Body body = flying(target, fromX, toX);
        // NaN stands both for no target and for no angle passing close enough.
        double angle = body == null ? Double.NaN : angleTo(body.getWorldCenter(), body.getLinearVelocity());
        if (Double.isNaN(angle))
            return false;
        drag(angle);
        return true;
    }

    /** The launch angle whose arrow tip passes within 0.1 m of the moving point, or NaN. */
    private static double angleTo(Vector2 target, Vector2 velocity) {
        double best = Double.NaN;
        float bestMiss = 0.1f;
        // Sweeps -0.3 to 1.4 rad in 0.002 steps (850 angles) and keeps the smallest miss under 0.1
        // m. The 0.29 below is 0.45 - 8 * 2 / 100 at full force.
        for (double a = -0.3; a < 1.4; a += 0.002) {
            // Bow.addArrow: the arrow starts 0.45 m less force * 2 / 100 from the pivot at (1.2, 1.15).
            float x = 1.2f + 0.29f * (float) Math.cos(a), y = 1.15f + 0.29f * (float) Math.sin(a);
            float vx = SPEED * (float) Math.cos(a), vy = SPEED * (float) Math.sin(a);
            float tx = target.x, ty = target.y;
            // At most 150 steps (about 2.96 s), ending once the arrow passes x 8 m or drops below
            // -1 m.
            for (int step = 0; step < 150 && x < 8 && y > -1; step++) {
                // Velocity is updated before position, the order Box2D integrates in, so the
                // simulated path follows the real one.
                vy += GRAVITY * STEP;
                x += vx * STEP;
                y += vy * STEP;
                // Assumes the target keeps its current velocity. One that turns or slows can still
                // be missed.
                tx += velocity.x * STEP;
                ty += velocity.y * STEP;
                float speed = (float) Math.hypot(vx, vy);
                // the tip is 0.15 m ahead of the body along the flight (Arrow's vertices)
                float miss = (float) Math.hypot(x + 0.15f * vx / speed - tx, y + 0.15f * vy / speed - ty);
                if (miss < bestMiss) {
                    bestMiss = miss;
                    best = a;
                }
            }
        }
        return best;
    }

    /**
     * Touches the sky and drags 80 px back from the aim, then releases (on the render thread). Bow.moveBow
     * aims from the drag point to the touch point with the touch 10 px higher.
     */
    private static void drag(double angle) {
        Vector2 touch = stage().stageToScreenCoordinates(new Vector2(TOUCH_X, TOUCH_Y));
        // 80 units is well past the 32 that give full force, so every shot flies at SPEED.
        Vector2 back = stage().stageToScreenCoordinates(new Vector2(TOUCH_X - 80 * (float) Math.cos(angle), TOUCH_Y + 5 - 80 * (float) Math.sin(angle)));
        // Rounding instead of truncating keeps the aim angle close to the one computed.
        stage().touchDown(Math.round(touch.x), Math.round(touch.y), 0, 0);
        stage().touchDragged(Math.round(back.x), Math.round(back.y), 0);
        stage().touchUp(Math.round(back.x), Math.round(back.y), 0, 0);
    }
}
