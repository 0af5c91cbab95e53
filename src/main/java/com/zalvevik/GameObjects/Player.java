/*
 * Builds a figure out of six Box2D bodies (head, trunk, two hands and two legs), places them
 * around Bow's position and shift fields, and holds them static until the figure dies. The figure
 * tracks health and stones. update advances timers. Once isDead is set, update makes every part
 * dynamic and counts lifetime down, and when lifetime is spent it calls destroyPhysics. draw
 * paints atlas regions at each body's position and angle. launchBalloon pins the head to a mouse
 * joint, which destroyJoint or destroyPhysics removes. createPhysics must run before draw, update,
 * setPlayerScale, launchBalloon or isVisible, because they all use its bodies.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Player {

    /**
     * Seconds of countdown after death before the bodies are destroyed; reset restores lifetime to
     * this value.
     */
    private static final float MAX_LIFE = 15f;
    public static final String left_leg = "left_leg";
    public static final String right_leg = "right_leg";
    public static final String head = "PlayerHead";
    public static final String left_hand = "left_hand";
    public static final String right_hand = "right_hand";
    public static final String trunk = "trunk";

    public  boolean  isEnemy = true;
    private int stones = 0;

    private Vector2 velocity = new Vector2();
    private float speed = 120;
    private float gravity = 108;

    private boolean isPlayerOnGround = false;

    /**
     * Raised by contacted and lowered by contact_ended with no lower bound; reset zeroes it.
     */
    private int contact_count = 0;
    private int health = 100;
    private boolean isDead = false;
    private boolean isDying = false;
    private Box2DSprite hand_sprite;
    Box2DSprite leg_sprite, head_sprite, trunk_sprite;
    TextureRegion[] sprites;
    Body rLeg, lLeg, trunkBody, rHand, lHand, headBody;

    float runTime = 0;
    /**
     * Decreases only while the figure is dead and not yet destroyed.
     */
    float lifetime = MAX_LIFE;
    /**
     * Becomes true once runTime passes one second; reset clears it.
     */
    boolean isFreezed = false;

    /**
     * Used as every fixture's density and to scale the balloon joint's maxForce.
     */
    private float mass = 1f;

    public boolean isDestroyed = false;
    /**
     * Both are non-null only between launchBalloon and destroyJoint; destroyPhysics also clears
     * the anchor.
     */
    MouseJoint balloonJoint;
    Body balloonAnchor;

    public Player() {
        health = 100;
        stones = 0;
    }



    public  void  update(World world, float deltaTime)
    {
        runTime += deltaTime;

        if (runTime > 1 && !isFreezed)
        {
            isFreezed = true;
        }

        // Destruction is tested first, so on the frame lifetime reaches zero the bodies are
        // removed and the dead branch is skipped; isDestroyed then stops both branches. At 60
        // frames per second the 15-second countdown lasts about 900 frames after death.
        if (lifetime <= 0 && !isDestroyed)
        {
            destroyPhysics(world);
        }
        else if (isDead && !isDestroyed)
        {
            // die is called again on every dead frame, setting the same body type each time.
            die();
            lifetime -= deltaTime;
        }

    }

    public  void die()
    {
        setBodyType(BodyDef.BodyType.DynamicBody);
    }


    /**
     * Only the leg, head and trunk sprites are scaled; the sprites are null until createPhysics
     * has run.
     */
    public void setPlayerScale(float xy)
    {
        leg_sprite.setScale( xy);
        head_sprite.setScale( xy);
        trunk_sprite.setScale( xy);
    }


    /**
     * Applies the type to all six bodies, so they must already exist.
     */
    private void setBodyType(BodyDef.BodyType type)
    {
        trunkBody.setType(type);
        rHand.setType(type);
        lHand.setType(type);
        rLeg.setType(type);
        lLeg.setType(type);
        headBody.setType(type);
    }

    /**
     * x and y are converted from pixels to meters (divided by 100), but each body is then moved by
     * setTransform to a spot relative to Bow.
     */
    public void createPhysics(World world, float x, float y){

        System.out.println("CREATING GIRL........");

        float arm_length =  23f;

        BodyDef bdef = new BodyDef();
        // Bullet bodies get continuous collision detection, so fast hits do not tunnel through
        // thin parts.
        bdef.bullet = true;
        bdef.linearDamping = 0.5f;

        FixtureDef fdef = new FixtureDef();
        fdef.restitution = 0.5f;
        fdef.friction = 0.5f;
        fdef.density = mass;
        // Category 16 with mask 20 (bits 4 and 16) means these fixtures only collide with
        // category-4 fixtures, such as StoneBall's, and with other category-16 fixtures.
        fdef.filter.categoryBits = 16;
        fdef.filter.maskBits = 20;

        // All parts start static, so the figure holds its pose until die makes them dynamic.
        bdef.type = BodyDef.BodyType.StaticBody;
        bdef.position.set(x / 100f, y / 100f);

         leg_sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion(left_leg));
         hand_sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion(right_hand));
         head_sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion("head"));
         trunk_sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion(trunk));

        trunkBody = world.createBody(bdef);
        rHand = world.createBody(bdef);
        lHand = world.createBody(bdef);
        rLeg = world.createBody(bdef);
        lLeg = world.createBody(bdef);
        headBody = world.createBody(bdef);

        // place each body part relative to the bow
        headBody.setTransform(Bow.position.x / 100f - 0.64f + Bow.girlShiftX + 0.3f, Bow.position.y / 100f - 0.14f + Bow.girlShiftY + 0.41f, 0);
        // Bow.position is in pixels and is divided by 100, while girlShiftX and girlShiftY are
        // added as meters. The two hands and the left leg share one spot. The left leg is turned
        // -π/10 (−18°), and the left hand is turned half a circle.
        trunkBody.setTransform(Bow.position.x / 100f - 0.4f + Bow.girlShiftX + 0.095f, (0.17f) + Bow.position.y / 100f - 0.2f + Bow.girlShiftY, 0);
        rLeg.setTransform(Bow.position.x / 100f - 0.3f +  Bow.girlShiftX + 0.08f, Bow.position.y / 100f - 0.5f + Bow.girlShiftY + 0.17f, 0);
        lLeg.setTransform(Bow.position.x / 100f - 0.5f + Bow.girlShiftX + 0.08f,Bow.position.y / 100f - 0.5f + Bow.girlShiftY + 0.17f,  -(float)Math.PI/(float) 10f);
        rHand.setTransform(Bow.position.x / 100f - 0.5f + Bow.girlShiftX + 0.08f, Bow.position.y / 100f - 0.5f + Bow.girlShiftY + 0.17f, 0);
        lHand.setTransform(Bow.position.x / 100f - 0.5f + Bow.girlShiftX + 0.08f, Bow.position.y / 100f - 0.5f + Bow.girlShiftY + 0.17f, -(float)Math.PI);

        CircleShape cshape = new CircleShape();
        // A head circle of radius 0.2 m, lifted 0.06 m above the body's origin.
        cshape.setPosition(new Vector2(0, 0.06f));
        cshape.setRadius(0.2f);
        fdef.shape = cshape;

        // Each fixture carries this Player as user data, so contact code can map a fixture back to
        // its figure.
        headBody.createFixture(fdef).setUserData(this);

        fdef.isSensor = false;
        // One PolygonShape is reused for every box, since Box2D copies the shape into each
        // fixture. setAsBox takes half sizes, so the trunk is 0.19 m by 0.34 m.
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.095f, 0.17f);
        fdef.shape = shape;
        trunkBody.createFixture(fdef).setUserData(this);

        // Each arm is 0.46 m by 0.14 m.
        shape.setAsBox(arm_length / 100f, 0.07f);
        fdef.shape = shape;
        rHand.createFixture(fdef).setUserData(this);
        lHand.createFixture(fdef).setUserData(this);

        // Each leg is 0.16 m by 0.34 m.
        shape.setAsBox(0.08f, 0.17f);
        fdef.shape = shape;
        rLeg.createFixture(fdef).setUserData(this);
        lLeg.createFixture(fdef).setUserData(this);

        // Shapes hold native memory and are freed once every fixture has been made.
        cshape.dispose();
        shape.dispose();

    }

    /**
     * Each region is drawn in world units. Its origin is offset from the corner so it turns about
     * the body's position, and the body's angle is converted from radians to degrees. For example,
     * rLeg at (1.0, 2.0) is drawn from (0.92, 1.825) with size 0.16 by 0.35. The draw order sets
     * the overlap, so the left leg goes on top.
     */
    public void draw(Batch batch, ShapeRenderer shapeRenderer){

        batch.draw(AssetLoader.menu_atlas.findRegion(right_leg), rLeg.getPosition().x - 0.08f, rLeg.getPosition().y - 0.175f,
                0.08f, 0.175f, 0.16f, 0.35f, 1, 1, (float) (rLeg.getAngle() * 180.0f / Math.PI));
        batch.draw(AssetLoader.menu_atlas.findRegion(trunk), trunkBody.getPosition().x - 0.095f, trunkBody.getPosition().y - 0.175f,
                0.095f, 0.175f, 0.19f, 0.35f, 1, 1, (float) (trunkBody.getAngle() * 180.0f / Math.PI));

        // Hands are drawn only after death, together with the dead head region; a living figure
        // shows the head without hands.
        if (isDead) {
            batch.draw(AssetLoader.menu_atlas.findRegion(right_hand), rHand.getPosition().x - 0.235f, rHand.getPosition().y - 0.08f,
                    0.235f, 0.08f, 0.47f, 0.16f, 1, 1, (float) (rHand.getAngle() * 180.0f / Math.PI));
            batch.draw(AssetLoader.menu_atlas.findRegion("head_dead"), headBody.getPosition().x - 0.37f, headBody.getPosition().y - 0.39f,
                    0.37f, 0.39f, 0.6f, 0.7f, 1, 1, (float) (headBody.getAngle() * 180.0f / Math.PI));

            batch.draw(AssetLoader.menu_atlas.findRegion(right_hand), lHand.getPosition().x - 0.235f, lHand.getPosition().y - 0.08f,
                    0.235f, 0.08f, 0.47f, 0.16f, 1, 1, (float) (lHand.getAngle() * 180.0f / Math.PI));

        }
        else {
            batch.draw(AssetLoader.menu_atlas.findRegion("head"), headBody.getPosition().x - 0.37f, headBody.getPosition().y - 0.39f,
                    0.37f, 0.39f, 0.6f, 0.7f, 1, 1, (float) (headBody.getAngle() * 180.0f / Math.PI));
        }

        batch.draw(AssetLoader.menu_atlas.findRegion(left_leg), lLeg.getPosition().x - 0.08f, lLeg.getPosition().y - 0.175f,
                0.08f, 0.175f, 0.16f, 0.35f, 1, 1, (float) (lLeg.getAngle() * 180.0f / Math.PI));

    }

    /**
     * The isDestroyed guard stops a second call from destroying bodies twice. Destroying a body in
     * Box2D also removes its joints.
     */
    public void destroyPhysics(World world)
    {
        if (!isDestroyed)
        {
            if (balloonAnchor != null)
                world.destroyBody(balloonAnchor);
            balloonAnchor = null;
            world.destroyBody(headBody);
            world.destroyBody(rHand);
            world.destroyBody(lHand);
            world.destroyBody(rLeg);
            world.destroyBody(lLeg);
            world.destroyBody(trunkBody);
            isDestroyed = true;
        }
    }

    /**
     * Clears game state but does not rebuild bodies, so createPhysics must run again after
     * destroyPhysics. runTime and isDying are left unchanged.
     */
    public  void reset()
    {
        System.out.println("reset GIRL>>>");
        contact_count = 0;
        isFreezed = false;
        health = 100;
        isPlayerOnGround = false;
        isDead = false;
        isDestroyed  =  false;
        stones = 0;

        lifetime = MAX_LIFE;

        balloonJoint = null;
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public int getHealth() {
        return health;
    }

    /**
     * Health has no upper or lower bound here.
     */
    public void incrementHealth(int units) {
        this.health += units;
    }

    public void decrementHealth(int units) {
        this.health -= units;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity = velocity;
    }

    public void jump() {

    }

    public void moveLeft(boolean move) {

    }

    public void moveRight(boolean move) {

    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getGravity() {
        return gravity;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }



    /**
     * The joint is destroyed before its anchor body, and both references are nulled so a repeated
     * call does nothing.
     */
    public void destroyJoint(World world){
        if (balloonJoint!=null){
        world.destroyJoint(balloonJoint);
        balloonJoint = null;
        world.destroyBody(balloonAnchor);
        balloonAnchor = null;
        }
    }

    /**
     * The mouse joint pulls the head toward its target with up to 180 N per unit of mass; bodyA is
     * a fresh static anchor body with no fixture, destroyed with the joint or the girl.
     */
    public void launchBalloon(GameWorld myWorld){
        MouseJointDef jd = new MouseJointDef();
        BodyDef bdef = new BodyDef();
        bdef.position.set(0, 0);
        bdef.type = BodyDef.BodyType.StaticBody;
        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(2, 2);
        fdef.shape = shape;
        shape.dispose();

        // The anchor sits at the world origin. The target starts at the head's current center, so
        // the joint pulls only once that target is moved.
        jd.bodyA = balloonAnchor = myWorld.getWorld().createBody(bdef);
        jd.bodyB = headBody;
        jd.collideConnected = true;
        jd.target.set(headBody.getWorldCenter());
        // With mass 1 this allows 180 N.
        jd.maxForce = 180f * mass;
        // A damping ratio of 1 is critical damping, so the head settles on the target without
        // oscillating.
        jd.dampingRatio = 1.0f;

        balloonJoint = (MouseJoint) myWorld.getWorld().createJoint(jd);
    }

    public boolean isVisible()
    {
        Body body = headBody;
        // The figure counts as visible while its head is at x ≥ -2.4 m and 0 ≤ y ≤ 4.8 m. A head
        // at (1, 5.0) is not visible.
        return !(body.getPosition().x  < -2.4f ||
                body.getPosition().y  > 4.8f ||
                body.getPosition().y < 0);
    }

    public int getStones() {
        return stones;
    }

    /**
     * Negative amounts remove stones, and the total is clamped at zero: 3 plus -5 gives 0.
     */
    public void addStones(int stones) {
        this.stones += stones;
        if ( this.stones < 0 ) this.stones = 0;
    }

    public boolean isPlayerOnGround() {
        return isPlayerOnGround;
    }

    public void setPlayerOnGround(boolean isPlayerOnGround) {
        this.isPlayerOnGround =  isPlayerOnGround;
    }

    public void contact_ended()
    {
        contact_count--;
    }


    public void contacted() {
       contact_count++;
    }


    public boolean isDead() {
        return isDead;
    }

    public void setDead(boolean isDead) {
        this.isDead = isDead;
    }

    public boolean isDying() {
        return isDying;
    }

    /**
     * Subtracts damage from health and marks the figure dead at zero or below, which starts the
     * death countdown in update. Starting from 100, three calls of 40 bring health to -20 and set
     * isDead. isDying is not changed.
     */
    public void setDying(int units) {
        this.health -= units;
        if(this.health <= 0){
            this.isDead = true;
        }
    }

}
