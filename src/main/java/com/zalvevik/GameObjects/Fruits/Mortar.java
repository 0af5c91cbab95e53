/*
 * Turns a hanging fruit into a cannon that fires bombs at the bow. While it hangs from its joint,
 * update fires whenever more than 3 s have built up and the centre lies between 2 and 7.5 on x.
 * shoot takes a bomb from the pool, places it above the mortar, and launches it at 45 degrees with
 * the speed needed to reach the bow, while draw shows a smoke animation at the muzzle. isValueable
 * is false, so this fruit never counts as missed, and destroyPhysics does nothing, so Fruit's
 * explode and out-of-area checks leave its body in place.
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameObjects.MortarBomb;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;

public class Mortar extends Fruit {



    float x;
    float y;



    /**
     * This field hides Fruit's isActivated; update clears only this one.
     */
    boolean isActivated=false;




    float bombX;
    float bombY;

    float mortar_width;
    float mortar_height;
    private float animTime=0f;
    private float time=0f;
    private float bomb_radius=10f;
    private float smoke_size=50f;
    /**
     * This private flag hides Fruit.isShot and only marks the smoke animation; Fruit.setHit sets
     * the inherited field instead.
     */
    private boolean isShot=false;
    private Animation<TextureRegion> animation;


    public Mortar(GameWorld gameWorld, float x, float y) {
        super(gameWorld,"canon", x, y, 50f);
        animTime = 0f;
        animation = new Animation<TextureRegion>(1/16f, AssetLoader.smoke_regions);
        score = 2;
        isValueable = false;
        // center already exists here, because the Fruit constructor created the body before this
        // line runs.
        setMortarBounds(x/100f,y/100f,.7f,.59f);

        userData = "Mortar";

    }



    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
        time+=delta;
        // time resets only after a shot, so time built up outside the range fires at once when the
        // mortar enters it.
        if (time>3f && center.x<7.5f && center.x>2f){
            if (attachedToJoint!=null) {
                shoot(world);
                time = 0f;
            }
        }
        if (isShot){
            animTime+=delta;
            // When the smoke finishes, the flag clears and the timer rewinds for the next shot.
            if (animation.isAnimationFinished(animTime)) {
                isShot = false;
                animTime = 0f;
            }
        }
        if (isActivated) {
            isActivated = false;

        }
    }


    @Override
    public void draw(Batch batcher, float box2dX, float box2dY, float box2dWidth, float box2dHeight, float box2dRotation) {
        super.draw(batcher, box2dX, box2dY, box2dWidth, box2dHeight, box2dRotation);
        if (isShot){
            // The bomb point is converted to pixels and the 50-pixel smoke frame is centred on it.
            batcher.draw(animation.getKeyFrame(animTime,false), bombX*100f-smoke_size/2f,
                    bombY*100f-smoke_size/2f, smoke_size, smoke_size);

        }
    }

    @Override
    public void destroyPhysics(World world) {
        //dont destroy yourself
    }


    private void shoot(World world) {

        MortarBomb bomb = ObjectsManager.bulletPool.obtain();
        bomb.init();
        // Refreshing the bounds from the current centre before creating the bomb and computing its
        // velocity keeps both tied to where the mortar is now.
        setMortarBounds(center.x,center.y, .8f,.59f);
        bomb.createBomb(world,x,y,mortar_width,mortar_height,bomb_radius);
        gameWorld.getObjectsManager().bombs.add(bomb);
        bomb.shoot(getLaunchVelocity());
        Constants.playSound(AssetLoader.mortar_shoot_sound,.3f);

        isShot=true;

    }

    private Vector2 getLaunchVelocity(){
        Vector2 velocity = new Vector2();
        float x1 = x;//mortar position
        //target is the bow, with a small offset
        float x2 = gameWorld.getObjectsManager().bow.body.getWorldCenter().x+.2f;
        float y2 = gameWorld.getObjectsManager().bow.body.getWorldCenter().y-.2f;
        float y0 = bombY;//launch height of the bomb
        // g is the world's gravity (4.8) times the bomb's gravity scale (0.1), in world units.
        float g = 4.8f * 0.1f;
        float o = (float)(Math.PI/4);//angle 45 degree

        // From the range equation at angle o, v² = g·d² / (2·cos²o·(d·tan o − s)). For example d =
        // 4 and s = 0 give m = 3.84, n = 2 and v ≈ 1.39, so each component is about 0.98. When s ≥
        // d, n is zero or negative and v comes out infinite or NaN.
        float d = Math.abs(x1-x2);
        float s = y2 - y0;

        /***** EQUATION ****

           d = horizontal distance from mortar to target
           s = target height above launch point
           g = gravity
           o = angle

         m = d d g 0.5
         n = d Sin(o) cos(o) - s cos(o)cos(o)

        // velocity is
        v = Sqrt(m / n)


         */

        float variable_m = d*d* g * 0.5f;
        float variable_n = (float) ((d * Math.sin(o) * Math.cos(o)) - (s*Math.cos(o)*Math.cos(o)));
        float variable_v = (float) Math.sqrt(variable_m/variable_n);






        // The horizontal component points toward the bow; the vertical one is always upward.
        if (x2 < x)
            velocity.x = -(float)(variable_v*Math.cos(o));
        else
            velocity.x = (float)(variable_v*Math.cos(o));

        velocity.y = (float)(variable_v*Math.sin(o));
        return velocity;
    }

    public void setMortarBounds(float x,float y, float width,float height){

        // x and y always take the body centre, whatever the arguments say.
        this.x  =center.x ;
        this.y =center.y ;


        // mortar_height is read before it is zeroed, so it adds 0; a centre of (5, 3) with width
        // 0.8 puts the bomb at (5.4, 3.1).
        bombY  =mortar_height+y +.1f;
        bombX  =(width/2f)+x ;
        mortar_width  =0 ;
        mortar_height  =0 ;

    }

    @Override
    public void setAction(boolean force) {
        super.setAction(force);
    }
}
