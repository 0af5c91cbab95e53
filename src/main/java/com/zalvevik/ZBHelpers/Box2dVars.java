/*
 * Box2D helpers: a pixels-per-meter scale, collision category bits, and functions that set a
 * body's position and angle from pixel-space rectangle data or rotate it about a pivot.
 * rotateObject and rotateOnly take pixels and degrees and divide positions by PPM; rotateAt works
 * directly in world units and radians.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class Box2dVars {

    /**
     * 100 pixels make one world meter, so a 250 pixel coordinate becomes 2.5.
     */
    public static final float PPM = 100f;
    /**
     * Each category is a distinct power of two (player 2, ground 4, balloon 8, bullet 16, fruit
     * 32), so several can be combined with bitwise OR into one mask.
     */
    public final static short BIT_GROUND = 1 << 2;
    public final static short BIT_PLAYER = 1 << 1;
    public final static short BIT_BALLOON=1<<3 ;
    public final static short BIT_BULLET=1<<4 ;

    public final static short BIT_FRUIT=1<<5 ;


    /**
     * Scratch vector for rotateAt; each call overwrites its value.
     */
    static Vector2 vector = new Vector2();
    static Vector2 temp;

    /**
     * Starts from corner (x, y + height), adds half the diagonal at atan(height / width) minus the
     * rotation, then adds a half-height step turned with it. At rotation 0 this gives ((x + width
     * / 2) / PPM, (y + height) / PPM), so x 100, y 50, 200 by 20 yields (2.0, 0.7). The body angle
     * becomes minus the rotation in radians.
     */
    public static void rotateObject(Body rod, float x, float y, float width, float height, float rotation) {
        Vector2 pos = new Vector2(x / PPM, (y + height) / PPM);
        float angle = rotation * MathUtils.degRad;
        float radius = (float) (Math.sqrt(width * width + height * height) / 2) / PPM;
        double theta = Math.atan(height / width);
        pos = pos.add((float) (radius * Math.cos(-angle + theta)), (float) (radius * Math.sin(-angle + theta)))
                .add((float) ((height / PPM / 2) * Math.cos(angle + MathUtils.PI / 2)), -(float) ((height / PPM / 2) * Math.sin(angle + MathUtils.PI / 2)));

        rod.setTransform(pos, -angle);
    }

    /**
     * Rotates the body position about pivot (BX, BY) by angleChange radians, then sets the angle
     * to angleChange itself rather than adding it. A body at (1, 0) with pivot (0, 0) and
     * angleChange pi/2 moves to (0, 1).
     */
    public static void rotateAt(Body body, float BX, float BY, float angleChange) {
        float AX = body.getPosition().x;
        float AY = body.getPosition().y;
        vector.x = (float) (BX + (AX - BX) * Math.cos(angleChange) - (AY - BY) * Math.sin(angleChange));
        vector.y = (float) (BY + (AX - BX) * Math.sin(angleChange) + (AY - BY) * Math.cos(angleChange));
        body.setTransform(vector.x, vector.y, angleChange);
    }


    /**
     * Moves the body origin to its current world center and sets the angle to minus the rotation
     * in radians.
     */
    public static void rotateOnly(Body rod, float x, float y, float width, float height, float rotation) {
        Vector2 pos = new Vector2(x / PPM, (y + height) / PPM);
        float angle = rotation * MathUtils.degRad;
        float radius = (float) (Math.sqrt(width * width + height * height) / 2) / PPM;
        double theta = Math.atan(height / width);
        pos.add((float) (radius * Math.cos(-angle + theta)), (float) (radius * Math.sin(-angle + theta)))
                .add((float) ((height / PPM / 2) * Math.cos(angle + MathUtils.PI / 2)), -(float) ((height / PPM / 2) * Math.sin(angle + MathUtils.PI / 2)));
        rod.setTransform(rod.getWorldCenter(), -angle);
    }
}
