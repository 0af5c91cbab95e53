/*
 * Drives an eye-shaped enemy through three phases: a grow animation, walking left at a fixed
 * speed, and, once kill() is called often enough, a death animation after which its body is
 * removed. A single time counter drives every animation, and kill resets it to zero so the death
 * animation and the sensor delay start fresh. draw caches the body centre in center, which
 * update's off-screen check and the health bar then use, so center stays null until the first
 * draw. The Box2D body stores this object as user data, and destroyPhysics nulls the body once it
 * is destroyed.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

public class EyeMonster extends GameObject {
    Body body;
    Vector2 center;
    float time;
    public boolean isKilled = false;
    boolean isGrown = false;
    /**
     * Health bar width in pixels, recomputed each draw from hits taken; maxWidthBar is the full
     * width.
     */
    float bar_width = 1.0f;
    float maxWidthBar = 35f;

    /**
     * Scales both the physics box and the drawing offsets.
     */
    private int sizeScale = 1;
    int hitCount = 0;

    /**
     * The constructor replaces this with 1, so a single kill() call finishes the monster.
     */
    int health = 2;

    /**
     * Extra metres added to the drawn size so the sprite extends past the physics box.
     */
    float imageExtra = 0.2f;

    Animation<TextureRegion> walk_animation;
    Animation<TextureRegion> death_animation;
    Animation<TextureRegion> grow_animation;
    GameWorld gameWorld;

    public EyeMonster(GameWorld gameWorld, Vector2 pos) {
        super(AssetLoader.menu_atlas.findRegion("eye_dead"));

            health = 1;

        // Walk and death animations run at 12 frames a second, the grow animation at 9.
        walk_animation = new Animation<TextureRegion>(1f / 12f, AssetLoader.menu_atlas.findRegions("eye"));
        walk_animation.setPlayMode(Animation.PlayMode.LOOP);

        death_animation = new Animation<TextureRegion>(1f / 12f, AssetLoader.menu_atlas.findRegions("eye_dead"));
        death_animation.setPlayMode(Animation.PlayMode.LOOP);

        grow_animation = new Animation<TextureRegion>(1f / 9f, AssetLoader.menu_atlas.findRegions("eye_grow"));


        this.gameWorld = gameWorld;
        createPhysics(gameWorld.getWorld(), pos);

        // Plays a randomly chosen spawn sound as the monster appears.
        Constants.playSound(Constants.getRandom(AssetLoader.alien_spawn_sound));
    }


    /**
     * Clears the kill, growth and hit state; time and the body are left as they are.
     */
    public void reset(GameWorld gworld) {
        isKilled = false;
        gameWorld = gworld;
        isGrown = false;
        hitCount = 0;

    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
        time += delta;

        // Grow ends once time passes the last grow frame; time only rises until kill, so isGrown
        // stays true.
        if (grow_animation.isAnimationFinished(time))
            isGrown = true;

        if (isGrown && !isKilled) {
            // Sets a fixed leftward speed of 0.4 m/s and keeps the vertical velocity, so gravity
            // still acts.
            body.setLinearVelocity(-0.4f, body.getLinearVelocity().y);

        }

        // Here time counts from the moment of death, because kill reset it to 0.
        if (isKilled) {
            // make it sensor so that arrows can not hit
            if (body != null)

                if (time > 0.5f)
                    body.getFixtureList().get(0).setSensor(true);

            // check for last frame of death animation to distroy it
            if (death_animation.isAnimationFinished(time)) {
                destroyPhysics();
            }
        }

        // destroy when off screen or after 20 seconds
        if (isOutOfScreen() || time > 20)
            destroyPhysics();
    }

    /**
     * Bounds in metres: x outside -2..10 or y outside -1..11; false before the first draw while
     * center is null.
     */
    private boolean isOutOfScreen() {
        return center != null && (center.x > 10f || center.x < -2f || center.y > 11f || center.y < -1f);
    }

    /**
     * The isDestroyed guard lets death, off-screen and timeout all call this in one update and
     * still destroy the body only once.
     */
    private void destroyPhysics() {
        if (!isDestroyed) {
            if (body != null)
                body.getWorld().destroyBody(body);
            isDestroyed = true;
            body = null;
        }
    }

    /**
     * Each call counts one hit; at the threshold time restarts for the death animation, and
     * freeing rotation with angular damping 5 lets the body tumble and settle.
     */
    public void kill() {

        hitCount++;
        if (hitCount >= health) {
            isKilled = true;
            Constants.playSound(AssetLoader.alien_die_sound);
            time = 0;
            if (body != null) {
                body.setFixedRotation(false);
                body.setAngularDamping(5f);
            }

        }
    }

    @Override
    public void draw(Batch batch, float box2dX, float box2dY, float box2dWidth, float box2dHeight, float box2dRotation) {
        // The centre is cached so update and the health bar can use it after the body is gone.
        if (body != null) {
            center = body.getWorldCenter();
        }

        if (!isGrown) {
            TextureRegion frame = grow_animation.getKeyFrame(time, false);
            // The frame is drawn from the lower-left corner of the box, shifted by half of
            // imageExtra, with the origin at the centre so rotation (radians to degrees) spins it
            // in place.
            batch.draw(frame, sizeScale * (box2dX - box2dWidth / 2 - imageExtra / 2), sizeScale * (box2dY - box2dHeight / 2 - imageExtra / 2),
                    sizeScale * (box2dWidth / 2) + imageExtra, sizeScale * (box2dHeight / 2) + imageExtra, sizeScale * box2dWidth + imageExtra, sizeScale * box2dHeight + imageExtra, 1, 1,
                    (float) (box2dRotation * (180.0 / Math.PI)));

        } else if (!isKilled && isGrown) {
            TextureRegion frame = walk_animation.getKeyFrame(time, false);
            batch.draw(frame, sizeScale * (box2dX - box2dWidth / 2 - imageExtra / 2), sizeScale * (box2dY - box2dHeight / 2 - imageExtra / 2),
                    sizeScale * (box2dWidth / 2) + imageExtra, sizeScale * (box2dHeight / 2) + imageExtra, sizeScale * box2dWidth + imageExtra, sizeScale * box2dHeight + imageExtra, 1, 1,
                    (float) (box2dRotation * (180.0 / Math.PI)));

            //remaining health bar
            bar_width = maxWidthBar * (1 - (float) hitCount / health);
            // Placed in pixel units: 32 left of and 25 above the centre times 100.
            AssetLoader.bar_bg.draw(batch, sizeScale * -32 + center.x * 100, sizeScale * 25 + center.y * 100, maxWidthBar, 6);
            if (hitCount <= (health / 2f))// green while at least half the health remains
                AssetLoader.bar_fill_green.draw(batch, sizeScale * -32 + center.x * 100, sizeScale * 25 + center.y * 100, bar_width, 6);
            else
                AssetLoader.bar_fill.draw(batch, sizeScale * -32 + center.x * 100, sizeScale * 25 + center.y * 100, bar_width, 6);

        } else {
            // death_animation
            TextureRegion frame = death_animation.getKeyFrame(time, false);
            // The death frame uses half of imageExtra for its origin, unlike the other two phases.
            batch.draw(frame, sizeScale * (box2dX - box2dWidth / 2 - imageExtra / 2), sizeScale * (box2dY - box2dHeight / 2 - imageExtra / 2),
                    sizeScale * (box2dWidth / 2) + imageExtra / 2, sizeScale * (box2dHeight / 2) + imageExtra / 2, sizeScale * box2dWidth + imageExtra, sizeScale * box2dHeight + imageExtra, 1, 1,
                    (float) (box2dRotation * (180.0 / Math.PI)));

        }
    }

    /**
     * Empty, so the monster is drawn only through the Box2D overload above.
     */
    @Override
    public void draw(Batch batch) {
    }

    /**
     * A dynamic box 0.26 × 0.18 m (half-extents 0.13 and 0.09); category 4 with mask 22 (16 | 4 |
     * 2) collides with categories 2, 4 and 16, the last being the bow's category.
     */
    public void createPhysics(World world, Vector2 pos) {
        BodyDef bd = new BodyDef();
        bd.position.set(pos.x, pos.y);
        FixtureDef fd = new FixtureDef();
        body = world.createBody(bd);
        body.setType(BodyDef.BodyType.DynamicBody);

        PolygonShape boxShape = new PolygonShape();
        boxShape.setAsBox(0.13f * sizeScale, 0.09f * sizeScale);
        fd.shape = boxShape;

        fd.filter.categoryBits = 4;
        fd.filter.maskBits = 22;
        fd.density = 1.0f;
        fd.restitution = 1.0f;
        fd.friction = 1.0f;

        body.createFixture(fd);
        // Rotation stays locked while the monster walks; kill unlocks it.
        body.setFixedRotation(true);
        boxShape.dispose();

        body.setUserData(this);
    }

}
