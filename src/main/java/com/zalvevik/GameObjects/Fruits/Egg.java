/*
 * Adds a breaking stage to a fruit. Once shot, the egg's fixture stops being a sensor and the egg
 * draws an "eggBreak" animation that advances in update. When the last frame is reached, update
 * spawns an EyeMonster at the body's centre if the egg has been released from its joint, then
 * destroys the body. reset rewinds the animation and the rigid flag so a pooled egg can break
 * again.
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameObjects.EyeMonster;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

public class Egg extends Fruit {

    private float hitDelta=0f;
    private Animation<TextureRegion> animation;
    boolean madeRigid=false;
    public Egg(  GameWorld gameWorld, float x, float y) {
        super(gameWorld,"egg", x, y, 30f);
        // Each frame lasts 0.05 s, so the animation runs 0.05 s times the number of regions found.
        animation = new Animation<TextureRegion>(.05f, AssetLoader.menu_atlas.findRegions("eggBreak"));
        score = 2;
        userData = "egg";
    }

    @Override
    public void draw(Batch batch, float box2dX, float box2dY, float box2dWidth, float box2dHeight, float box2dRotation) {
        // This runs once per shot, on the first draw after isShot is set, so from then on the egg
        // collides instead of only overlapping.
        if (!madeRigid && isShot){
            body.getFixtureList().get(0).setSensor(false);
            madeRigid=true;
        }
        if (isShot){
            // A region's pixel size divided by 200 is half its size in world units, so the frame
            // is centred on the body; the radians are converted to degrees for the batch.
            batch.draw(animation.getKeyFrame(hitDelta), box2dX- animation.getKeyFrame(hitDelta).getRegionWidth()/200f, box2dY- animation.getKeyFrame(hitDelta).getRegionHeight()/200f, 0f, 0f,
                    animation.getKeyFrame(hitDelta).getRegionWidth()/100f,animation.getKeyFrame(hitDelta).getRegionHeight()/100f,1,1, (float) (box2dRotation * (180.0 / Math.PI)));
        }else {
            super.draw(batch, box2dX, box2dY, size / 100f + .1f, size / 100f + .1f, box2dRotation);
        }
    }

    @Override
    public void setHit(boolean b) {
        super.setHit(b);
        System.out.println("FIxure size:" + body.getFixtureList().size);
    }

    @Override
    public void setAction(boolean force) {
        super.setAction(force);
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing madeRigid lets the next shot switch the fixture back to solid.
        hitDelta=0f;
        madeRigid=false;
        isShot=false;
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
        if (isShot) {
            // The animation time advances only while shot, so an unshot egg stays on frame zero.
            hitDelta += delta;
        }
        // With hitDelta still 0 this is false, so only a shot egg reaches the end of its
        // animation; once destroyed the egg spawns nothing more.
        if (animation.isAnimationFinished(hitDelta) && !isDestroyed){
            // An EyeMonster is spawned only when the egg is no longer held by its joint, where the
            // body is before it is destroyed.
            if (attachedToJoint==null) {
                gameWorld.getObjectsManager().addObject(new EyeMonster(gameWorld,body.getWorldCenter()));
            }
            destroyPhysics(world);
        }
    }
}
