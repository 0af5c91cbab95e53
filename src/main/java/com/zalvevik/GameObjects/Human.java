/*
 * Models a ragdoll figure built from ten Box2D bodies: a trunk, a head and eight limb segments,
 * joined by angle-limited revolute joints and drawn through three shared Box2DSprite instances
 * held as body user data. createPhysics must run first. The parts start static, with a kinematic
 * head, so the figure holds its pose. Damage through setDying marks it dead at zero health, after
 * which update makes every part dynamic and counts lifetime down until destroyPhysics removes the
 * bodies. launchBalloon pins the head to a mouse joint that moveBalloon steers, and reset tears
 * the bodies down and rebuilds them with fresh counters.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Human {	
	
		public boolean isEnemy=true;
		Body trunkBody;
		/**
		 * Nine limb and head bodies, all null until createPhysics runs. rHand/lHand and rLeg/lLeg
		 * are jointed to the trunk, and rArm, lArm, rFeet and lFeet are jointed to the far ends of
		 * those.
		 */
		Body lHand,rHand,lLeg,rLeg,headBody,lArm,rArm,lFeet,rFeet;
		/**
		 * One sprite is shared as user data by all eight limb bodies, so a setRegion or setScale
		 * on it changes every limb at once.
		 */
		Box2DSprite sprite;																										
		Box2DSprite head_sprite; 
		Box2DSprite trunk_sprite;
	    TextureRegion[] sprites; 
		private int stones = 0;
		private int health;
		private Vector2 velocity = new Vector2();
		private float speed = 120;
		private float gravity = 108;
		private boolean isPlayerOnGround=false;
		/**
		 * contacted raises this counter and contact_ended lowers it; reset sets it back to zero.
		 */
		private int contact_count=0;
		private boolean isDead=false;
		private boolean isDying=false;
		/**
		 * Seconds accumulated by update; once past 1 it sets isFreezed, which reset clears again.
		 */
		float runTime=0;
		/**
		 * Seconds left before a dead human's bodies are removed. It counts down only while isDead
		 * holds, and reset restores MAX_LIFE.
		 */
		float lifetime = 15;
		boolean isFreezed = false;
		private float mass=1;
		public boolean isDestroyed = false;
		/**
		 * Mouse joint and its static anchor body made by launchBalloon; both are null while no
		 * balloon is attached.
		 */
		MouseJoint balloonJoint;
		Body balloonAnchor;
	     
		public static final String NORMAL_SKIN = "";
		public static final String STONE_SKIN = "_stone";
		public static final String GLASS_SKIN = "_glass";
		
		private static final float MAX_LIFE = 15;
		
		public static final String head ="PlayerHead";
		public static final String face ="PlayerFace";
		public static final String trunk= "trunk";	
		public static final String foot= "foot";	
		
		/**
		 * Only sets counters. No bodies or sprites exist until createPhysics, which must run
		 * before update, setPlayerScale or isVisible because they dereference them.
		 */
		public Human(){
			health = 100;
			stones = 0;
		}
		
		/**
		 * Once dead, every frame re-applies the dynamic body type and subtracts deltaTime from
		 * lifetime. With lifetime 15 and 1/60 s frames, the countdown reaches zero after about 900
		 * frames, and the next call destroys the bodies.
		 */
		public void update(World world,float deltaTime) {
			runTime+=deltaTime;
			if(runTime>1){
				if(!isFreezed){
					isFreezed=true;
				}
			}
			// After destruction neither branch runs, so the countdown stops and no destroyed body
			// is touched again.
			if(lifetime <= 0 && !isDestroyed){
					destroyPhysics(world);
			}
			else if(isDead && !isDestroyed){
				die();
				lifetime-=deltaTime;
			}
		}
		/**
		 * Turning the static frame dynamic lets gravity and the joint limits take over, so the
		 * figure collapses.
		 */
		private void die(){
			setBodyType(BodyType.DynamicBody );
		}
		public void moveLeft(boolean set){
			
		}
		public void moveRight(boolean set){
			
		}
		public void jump(){
			
		}
		/**
		 * Converts to meters at 50 units per meter: x=120, y=200 gives a target of (2.4, 4.0).
		 * Without a launched balloon the call does nothing.
		 */
		public void moveBalloon(float x,float y){
			if(balloonJoint!=null)
				balloonJoint.setTarget(new Vector2(2*x/100, 2* y/100));	
		}
		private void changeSkin(){
			setPlayerScale(1);
			sprite.setRegion(AssetLoader.menu_atlas.findRegion("leg"));
			head_sprite.setRegion(AssetLoader.menu_atlas.findRegion("face"));
			trunk_sprite.setRegion(AssetLoader.menu_atlas.findRegion("trunk"));
		}
		/**
		 * Scales the three shared sprites, and with them every body that carries one.
		 */
		public void setPlayerScale(float xy) {
			sprite.setScale(xy);
			head_sprite.setScale(xy);
			trunk_sprite.setScale(xy);
		}

		/**
		 * Applies the type to all ten bodies, including the head, which createPhysics made
		 * kinematic.
		 */
		private void setBodyType(BodyType type) {
			trunkBody.setType(type);
			rHand.setType(type);
			lHand.setType(type);
			rLeg.setType(type);
			lLeg.setType(type);
			rArm.setType(type);
			lArm.setType(type);
			rFeet.setType(type);
			lFeet.setType(type);
			headBody.setType(type);
		}
		/**
		 * Positions are divided by 100 to get meters, so x=240, y=150 places every part at (2.4,
		 * 1.5). The lengths below are half extents in hundredths of a meter.
		 */
		public void createPhysics(World world,float x,float y){

			float arm_length = 7.5f;
			float trunk_length=15;
			float feet_length = 9;

			BodyDef bdef = new BodyDef();
			bdef.bullet = true;
			bdef.linearDamping = 0;
				
			FixtureDef fdef = new FixtureDef();
			fdef.restitution = 0;
			fdef.friction = 0.01f;
			fdef.density = mass;
			// Category 2 with mask 20 (bits 4 and 16) means the parts collide only with fixtures
			// in those categories, such as MortarBomb's bomb (4) and blast particles (16). Because
			// 2 is not in the mask, the parts never collide with each other.
			fdef.filter.categoryBits = 2;
			fdef.filter.maskBits = 20;
				
				// make player body
				bdef.type = BodyType.StaticBody;  
				// All ten bodies share this definition, so each starts static at the same point;
				// bullet enables continuous collision for fast motion.
				bdef.position.set(x / 100f, y / 100f);

				// Only three sprites exist: the limbs share one, and the head and trunk each get
				// their own.
				sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion("leg"));
				head_sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion("face"));
				trunk_sprite = new Box2DSprite(AssetLoader.menu_atlas.findRegion("trunk"));
				
				
				trunkBody = world.createBody(bdef);
				rHand = world.createBody(bdef);
				lHand = world.createBody(bdef);
				rLeg = world.createBody(bdef);
				lLeg = world.createBody(bdef);
				rArm = world.createBody(bdef);
				lArm = world.createBody(bdef);
				rFeet = world.createBody(bdef);
				lFeet = world.createBody(bdef);
				headBody = world.createBody(bdef);
				
				headBody.setUserData(head_sprite);
				rArm.setUserData(sprite);
				rFeet.setUserData(sprite);
				lArm.setUserData(sprite);
				lFeet.setUserData(sprite);
				rHand.setUserData(sprite);
				lHand.setUserData(sprite);
				trunkBody.setUserData(trunk_sprite);
				rLeg.setUserData(sprite);
				lLeg.setUserData(sprite);				
				
				// The head alone is kinematic until setBodyType gives all parts one type.
				headBody.setType(BodyType.KinematicBody);
				
				// A large sensor circle 0.04 above the head center reports overlaps without a
				// collision response. createFixture copies the shape, so the same CircleShape is
				// then shrunk to 0.02 for the solid head fixture.
				CircleShape cshape = new CircleShape();
				cshape.setPosition(new Vector2(0f, 0.04f));
				cshape.setRadius(0.08f);

				fdef.shape = cshape;
				fdef.isSensor = true;
				headBody.createFixture(fdef);
				
				fdef.isSensor = false;
				cshape.setRadius(0.02f);
				fdef.shape = cshape;
				Fixture head_f = headBody.createFixture(fdef);
				// Every solid fixture carries this Human as user data, so any touched part leads
				// back to the figure; the head sensor carries none.
				head_f.setUserData(this);
				
				
				PolygonShape shape = new PolygonShape();
				// setAsBox takes half extents, so the trunk is 0.13 m wide and 0.30 m tall.
				shape.setAsBox(0.065f, trunk_length / 100f );
				fdef.shape = shape;
				
				Fixture body_f = trunkBody.createFixture(fdef);
				body_f.setUserData(this);

				// Arm boxes are 0.15 by 0.066 m, and the same shape goes to rHand, lHand, rArm and
				// lArm.
				shape.setAsBox(arm_length/ 100f, 0.033f);
				fdef.shape = shape;
				Fixture rarm_f = rHand.createFixture(fdef);
				rarm_f.setUserData(this);
				Fixture larm_f = lHand.createFixture(fdef);
				larm_f.setUserData(this);
				
				rarm_f = rArm.createFixture(fdef);
				rarm_f.setUserData(this);
				larm_f = lArm.createFixture(fdef);
				larm_f.setUserData(this);

				// Leg boxes are 0.18 by 0.066 m, used by rLeg, lLeg, rFeet and lFeet.
				shape.setAsBox(feet_length / 100f , 0.033f );
				fdef.shape = shape;

				Fixture rleg_f =rLeg.createFixture(fdef);
				rleg_f.setUserData(this);		
				Fixture lleg_f =lLeg.createFixture(fdef);
				lleg_f.setUserData(this);		

				rleg_f =rFeet.createFixture(fdef);
				rleg_f.setUserData(this);		
				lleg_f =lFeet.createFixture(fdef);
				lleg_f.setUserData(this);
				
				// The fixtures hold their own copies of the shapes, so the shapes can be disposed
				// once all fixtures exist.
				cshape.dispose();
				shape.dispose();
				
				RevoluteJointDef jd = new RevoluteJointDef();
				
				// The def is reused for every joint, so each later joint inherits any field it
				// does not set again. The trunk joints start with ±90° limits.
				jd.enableLimit = true;
			    jd.lowerAngle = -MathUtils.PI / 2;
			    jd.upperAngle = MathUtils.PI / 2;		
			    
				// arms
			    jd.bodyA =trunkBody;
				// Jointed bodies never collide with each other; this stays false for all joints
				// below.
				jd.collideConnected = false;
				// rHand's anchor, 0.02 in from its end (-0.055 on a 0.075 half-length), meets the
				// trunk at (0.05, 0.11), which is 0.04 below the trunk top at 0.15.
				jd.localAnchorA.set(new Vector2(0.05f,(trunk_length-4) / 100f ));
				jd.bodyB = rHand;
				jd.localAnchorB.set(new Vector2((-arm_length+2) / 100f, 0f));
				world.createJoint(jd);
			
				jd.bodyB = lHand;
				jd.localAnchorA.set(new Vector2(-0.05f,(trunk_length-4) / 100f ));
				jd.localAnchorB.set(new Vector2((arm_length-2) / 100f, 0f));
				
				world.createJoint(jd);
				
				// head
				jd.localAnchorA.set(new Vector2(0f,(trunk_length-1) / 100f ));
				// The head joint anchors at (0, 0.14) on the trunk and 0.04 below the head center.
				// Its limits of ±1° (PI/180 rad) let the head barely tilt.
				jd.enableLimit = true;
			    jd.lowerAngle = -MathUtils.PI  / 180 ;
			    jd.upperAngle = MathUtils.PI / 180;	
				jd.bodyB = headBody;
				jd.localAnchorB.set(new Vector2(0f, -0.04f ));
				world.createJoint(jd);
			
			    
				// The limits go back to ±90° before the leg joints are made.
				jd.enableLimit = true;
			    jd.lowerAngle = -MathUtils.PI / 2;
			    jd.upperAngle = MathUtils.PI / 2;	
	
				
				// legs
				jd.localAnchorA.set(new Vector2(0.05f,(-trunk_length+2) / 100f ));					
				// The legs hang from (±0.05, -0.13), which is 0.02 above the trunk bottom; their
				// own anchors sit 0.07 from their centers.
				jd.bodyB = rLeg;
				jd.localAnchorB.set(new Vector2(( -feet_length+2) / 100f, 0f));
				world.createJoint(jd);				
			
				jd.bodyB = this.lLeg;
				jd.localAnchorA.set(new Vector2(-0.05f,(-trunk_length+2) / 100f ));					
				jd.localAnchorB.set(new Vector2((feet_length-2) / 100f, 0f));
				world.createJoint(jd);				

				
				// From here bodyA is the outer segment instead of the trunk. The range of -90° to
				// 0 lets each of these joints bend one way only.
				jd.enableLimit = true;
			    jd.lowerAngle = -MathUtils.PI / 2;
			    jd.upperAngle = 0 ;		
				jd.bodyB = rHand;
				jd.bodyA = rArm;
				// rArm's anchor at -0.055 meets rHand's opposite end at +0.055, chaining the two
				// boxes end to end.
				jd.localAnchorA.set(new Vector2((-arm_length+2) / 100f, 0f));
				jd.localAnchorB.set(new Vector2((arm_length-2) / 100f, 0f));
				world.createJoint(jd);

				jd.bodyB = lHand;
				jd.bodyA = lArm;
				jd.localAnchorA.set(new Vector2((arm_length-2) / 100f, 0f));
				jd.localAnchorB.set(new Vector2((-arm_length+2) / 100f, 0f));
				world.createJoint(jd);

				jd.bodyB = rLeg;
				jd.bodyA = rFeet;
				jd.localAnchorA.set(new Vector2((-feet_length+2) / 100f, 0f));
				jd.localAnchorB.set(new Vector2((feet_length-2) / 100f, 0f));
				world.createJoint(jd);

				jd.bodyB = lLeg;
				jd.bodyA = lFeet;
				jd.localAnchorA.set(new Vector2((feet_length-2) / 100f, 0f));
				jd.localAnchorB.set(new Vector2((-feet_length+2) / 100f, 0f));
				world.createJoint(jd);
				
				
			}
		public void draw(Batch batch,ShapeRenderer shapeRenderer) {

		}
		/**
		 * Destroying a Box2D body also destroys its joints, so the revolute and balloon joints go
		 * with these bodies. Box2D forbids this during a world step. The isDestroyed guard keeps a
		 * second call from destroying freed bodies.
		 */
		public void destroyPhysics(World world){
			if(!isDestroyed){
			if(balloonAnchor!=null)
				world.destroyBody(balloonAnchor);
			balloonAnchor=null;
			world.destroyBody(headBody);
			world.destroyBody(rHand);
			world.destroyBody(lHand);
			world.destroyBody(rLeg);
			world.destroyBody(lLeg);
			world.destroyBody(rArm);
			world.destroyBody(lArm);
			world.destroyBody(rFeet);
			world.destroyBody(lFeet);
			world.destroyBody(trunkBody);
			isDestroyed=true;
			}
		}
		/**
		 * The order matters. destroyPhysics must see the old isDestroyed value before
		 * createPhysics builds new bodies and the flag is cleared. balloonJoint is nulled because
		 * its joint was destroyed with the head.
		 */
		public void reset(World world,float x,float y){
			contact_count = 0;
			isFreezed = false;
			setHealth(100);
			isPlayerOnGround=false;
			destroyPhysics(world);
			createPhysics(world,x,y);
			isDead = false;
			isDestroyed = false;
			stones = 0;
			lifetime = MAX_LIFE;
			balloonJoint= null;

		}
		public Vector2 getVelocity() {
			return velocity;
		}
		
		public int getHealth() {
			return health;
		}

		/**
		 * Unlike setDying, these change health without any check for death.
		 */
		public void incrementHealth(int units) {
			this.health += units;
		}

		public void decrementHealth(int units) {
			this.health -= units;
		}
		
		public void setHealth(int health) {
			this.health=health;
		}
		
		public void setVelocity(Vector2 velocity) {
			this.velocity = velocity;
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
		 * Destroys the joint first and then its anchor body; does nothing when no balloon is
		 * attached.
		 */
		public void destroyJoint(World world) {
			if(balloonJoint!=null){
				world.destroyJoint(balloonJoint);
				balloonJoint=null;
				world.destroyBody(balloonAnchor);
				balloonAnchor=null;
			}
		}
		/**
		 * Pins the head to a static anchor body with a mouse joint; moveBalloon then moves its
		 * target. Each call creates a new anchor body, destroyed with the joint or the human.
		 */
		public void launchBalloon(GameWorld myWorld) {
			MouseJointDef jd = new MouseJointDef();
				BodyDef bdef = new BodyDef();
				bdef.position.set(0,0);
				bdef.type = BodyType.StaticBody;

				FixtureDef fdef = new FixtureDef();
				PolygonShape shape = new PolygonShape();	
		
				shape.setAsBox(2f,2f);
				fdef.shape = shape;
				shape.dispose();
	
				jd.bodyA = balloonAnchor = myWorld.getWorld().createBody(bdef);
				jd.bodyB = headBody;
				jd.collideConnected=true;
				// Starting the target at the head's own center keeps the head from jumping when
				// the joint is created.
				jd.target.set(headBody.getWorldCenter());
				// With mass 1 the joint pulls with at most 180 N. A dampingRatio of 1 is critical
				// damping, so the head settles on the target without overshoot.
				jd.maxForce = 180.0f * mass;
				jd.dampingRatio=1;
				balloonJoint = (MouseJoint)myWorld.getWorld().createJoint(jd);
		}
		/**
		 * Only the head is tested, in meters: it counts as visible while x >= -2.4 and 0 <= y <=
		 * 4.8, so a head at (1, 5) is not visible.
		 */
		public boolean isVisible(){
			Body body= headBody;
			if(body.getPosition().x < -2.4f || body.getPosition().y > 4.8f || body.getPosition().y<0 ){
				return false;
			}				
			return true;
		}
		public int getStones() {
			return stones;
		}
		/**
		 * Accepts negative amounts and clamps at zero: 3 stones plus -5 leaves 0.
		 */
		public void addStones(int stones) {
			this.stones += stones;
			if(this.stones<0){
				this.stones=0;
			}
		}
		public boolean isPlayerOnGround() {
			return isPlayerOnGround;
		}
		public void setPlayerOnGround(boolean isPlayerOnGround) {
			this.isPlayerOnGround = isPlayerOnGround;
		}
		
		public void contact_ended(){
			contact_count--;
		}
		public void contacted(){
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
		 * Subtracts damage and marks the human dead at zero or below. From 100, hits of 30 leave
		 * 70, 40, 10 and then -20, which sets isDead; update then makes the bodies dynamic.
		 */
		public void setDying(int units) {
			health -= units;
			if(health <= 0){
				isDead=true;
			}
		}

	}
