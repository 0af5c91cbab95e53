/*
 * Models a fruit hanging from a bird as a Box2D circle body and handles its release, scoring and
 * removal. The constructor builds a sensor body from pixel coordinates. setAction counts hits and,
 * once enough land, awards score, updates per-type totals and the bonus streak, and flags the
 * fruit for release. The next update destroys the joint, drops the fruit and later clears its
 * damping; each update also refreshes the centre and destroys the body once the fruit is exploded
 * or leaves the play area.
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameObjects.Birds.FruitBird;
import com.zalvevik.GameObjects.GameObject;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.List;

public class Fruit extends GameObject implements Pool.Poolable {




    /**
     * setAction skips totals and bonus when this bird is killed, and the release clears its
     * fruitJoint, so it must be set whenever attachedToJoint is.
     */
    public FruitBird parentBird;

    boolean exploded;
    public String userData = "Fruit";
    public int score = 2;

    public Body body;
    public Vector2 center;
    Vector2 centerTemp;

    /**
     * Non-null while the fruit hangs; update destroys the joint and nulls this field on release.
     */
    public Joint attachedToJoint;
    private List<Body> particles = new ArrayList<Body>();
    /**
     * Accumulates frame time on every update except the release frame; get/setExplode_count read
     * and write it as an int.
     */
    private float freeCount=0;
    private float time=0;
    private boolean setParticlesAndScore=false;
    float size=30.0f;
    float sizeScale=.7f;
    float hitCount=0;
    public boolean isValueable = true;

    public boolean isShot =false;
    GameWorld gameWorld;

    public Fruit(GameWorld gameWorld , String image, float x, float y,float size) {
        super(new Sprite(AssetLoader.menu_atlas.findRegion(image)));
        this.gameWorld = gameWorld;
        // sizeScale is initialised before this runs, so a size of 30 becomes 21, which
        // createPhysics then uses.
        this.size=sizeScale*size;
        createPhysics(gameWorld,x, y);
        freeCount=0;
    }

    @Override
    public void reset(){
        freeCount=0;
        isShot=false;
    }

    @Override
    public void draw(Batch batch, float box2dX, float box2dY, float box2dWidth, float box2dHeight, float box2dRotation) {
        // The passed width and height are ignored; a size of 21 draws at 0.31 world units.
        super.draw(batch, box2dX, box2dY, size / 100f + .1f, size / 100f + .1f, box2dRotation);

    }

    /**
     * Left empty; rendering goes through the overload that takes Box2D coordinates.
     */
    @Override
    public void draw(Batch batch) {

    }

    private void setBody(Body body){
        this.body = body;
        center = body.getWorldCenter();
    }

    public float health=2f;

    @Override
    public void update(World world, float delta) {


        if (body!= null){

            centerTemp = body.getWorldCenter();
            // keep the last valid center if the body position became NaN
            if (!((centerTemp.x+"").equalsIgnoreCase("NaN")))
            center = centerTemp;

        }

        // setAction raises isActivated; the joint is released here on the following update.
        if (isActivated){
            if (attachedToJoint != null) {
                body.getFixtureList().get(0).setDensity(50f);
                body.setLinearDamping(1f);
                body.getWorld().destroyJoint(attachedToJoint);
                // A small downward impulse at the centre starts the fall once the joint is gone.
                body.applyLinearImpulse(0, -.1f, center.x, center.y, true);

                attachedToJoint = null;
                parentBird.fruitJoint =null;
            }
            time=0;
            isActivated=false;
        }else{
            freeCount+=delta;
        }


        // This adds one miss for each update in which the conditions hold.
        if (attachedToJoint != null && isMissed() && isValueable) {
            gameWorld.missedFruits++;
        }


        // Past 0.3 s without a new hold the damping set at the release is taken off again.
        if (freeCount>.3f ) {
            body.setLinearDamping(0f);

        }

        if (exploded && !isDestroyed) {
            time+=delta;

            destroyPhysics(world );
        }

        // The play area spans -0.5 to 11 world units on both axes.
        if (isOutOfScreen() && !isDestroyed){
            destroyPhysics(world);
        }

    }
    boolean isActivated=false;
    private boolean isOutOfScreen() {
        return (center.x>11f || center.x < -.5|| center.y>11f || center.y < -.5);
    }

    private boolean isMissed() {
        return center.x < -.5;
    }

    public void rotateBody(float angle){
        Box2dVars.rotateOnly(body,center.x,center.y,size,size,angle);
    }

    private void createPhysics( GameWorld gameWorld, float x1, float y1) {
        BodyDef bdef = new BodyDef();
        // The body is created static and switched to dynamic only after its fixture exists.
        bdef.type = BodyDef.BodyType.StaticBody;
        // Pixels are converted to world units at 100 per unit with a fixed offset, so (100, 200)
        // becomes (1.13, 1.71).
        bdef.position.x = (x1+13) / 100;
        bdef.position.y = (y1-29) / 100;

        Body new_body = gameWorld.getWorld().createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape cshape = new CircleShape();
        // A size of 21 gives a radius of about 0.19 units.
        cshape.setRadius(size/1.1f / 100f);

        fdef.shape = cshape;
        fdef.density = .301f;
        fdef.friction = 1f;

        // As a sensor the fruit overlaps without collision response until a subclass such as Egg
        // turns this off.
        fdef.isSensor = true;

        fdef.filter.categoryBits = 4;

        // The fixture's user data points back to this Fruit, so code holding the fixture can reach
        // it.
        new_body.createFixture(fdef).setUserData(this);

        // Box2D copies the shape into the fixture, so the shape can be freed at once.
        cshape.dispose();

        new_body.setType(BodyDef.BodyType.DynamicBody);

        setBody(new_body);


    }





    @Override
    public Body getBody(){
        return body;
    }

    public boolean isExploded() {
        return exploded;
    }

    public void setExploded(boolean exploded) {
        this.exploded = exploded;
    }

    public int getExplode_count() {
        return (int) freeCount;
    }

    public void setExplode_count(int explode_count) {
        this.freeCount = explode_count;
    }


    /**
     * Tracks a streak of hits on fruits with the same tag, compared ignoring case: a different tag
     * or a finished streak restarts it at 1, and the third same-tag hit in a row adds 200 points,
     * a sound and a popup. For example apple, apple, apple moves the count 1, 2, 3 and pays on the
     * third; a fourth apple restarts at 1.
     */
    private void handleBonus() {

        if (gameWorld.isBonusAllowed) {

            if (gameWorld.bonusFruitsShot!=3 && gameWorld.fruit!= null) {
                if (!gameWorld.fruit.userData.equalsIgnoreCase(userData)) {
                    gameWorld.fruit = this;
                    gameWorld.bonusFruitsShot = 1;
                } else {

                    if (gameWorld.bonusFruitsShot==2){
                        gameWorld.addScore(200);
                        Constants.playSound(AssetLoader.bonus_hit_sound);
                        gameWorld.getObjectsManager().addBonus(body.getPosition().x  * 100f - 30, body.getPosition().y * 100f , "+" + 200 + " BONUS", Color.GREEN);

                        gameWorld.bonusFruitsShot += 1;
                    }else {
                        gameWorld.bonusFruitsShot += 1;
                    }
                }
            } else {
                gameWorld.fruit = this;
                gameWorld.bonusFruitsShot = 1;
            }



        }


    }

    public boolean isPlucked(){
        return hitCount>=health;
    }

    /**
     * force skips hit counting. With health 2, the first unforced hit raises hitCount to 1 and
     * returns, and the second reaches 2 and goes on.
     */
    public void setAction(boolean force){
        if (!force) {
            hitCount++;
            if (hitCount < health) return;
        }

        // Totals and bonus count only while the fruit still hangs from a living bird.
        if (attachedToJoint!=null && !parentBird.isKilled){
            handleBonus();
            if (userData.equalsIgnoreCase("apple")){
                gameWorld.totalApples++;
            }else if (userData.equalsIgnoreCase("jamun")){
                gameWorld.totalJamun++;
            }else if (userData.equalsIgnoreCase("grape")){
                gameWorld.totalGrapes++;
            }else if (userData.equalsIgnoreCase("melon")){
                gameWorld.totalMelon++;
            }else if (userData.equalsIgnoreCase("lemon")){
                gameWorld.totalLemon++;
            }else if (userData.equalsIgnoreCase("egg")){
                gameWorld.totalEggs++;
            }else if (userData.equalsIgnoreCase("mortar")){
                gameWorld.totalCanons++;
            }
        }
        // Every fruit that is not exploded earns 1 point and a "+1" popup here.
        if (!exploded) {
            isActivated = true;
            body.setAngularDamping(15f);
            gameWorld.getObjectsManager().addBonus(center.x * 100f, center.y * 100f, "+" + 1, Color.BLUE);
            gameWorld.addScore(1);
        }



    }

    @Override
    public void destroyPhysics(World world) {
        super.destroyPhysics(world);
        // The isDestroyed guard keeps the body from being destroyed twice.
        if (!isDestroyed) {
            world.destroyBody(body);
        }
        isDestroyed=true;
    }

    public void destroyParticles(World world){
        for (Body bd : particles){
            world.destroyBody(bd);
        }

        // The main body is destroyed here only if the fruit has not exploded.
        if (!exploded ) {
            world.destroyBody(body);

        }
        particles.clear();
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void setHit(boolean b) {
        isShot=b;
    }
}
