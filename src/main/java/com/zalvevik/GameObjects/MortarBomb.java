/*
 * Manages one pooled mortar bomb from launch to the cleanup after its blast. createBomb makes a
 * dynamic sensor circle with a tenth of normal gravity, and shoot launches it. setAction arms it,
 * and the next update records the blast center, fires radial particle bodies, plays a random bomb
 * sound and destroys the bomb body. draw then shows the explosion animation at that center while
 * update advances its timer. destroyParticles ends the cycle, either after the blast or when an
 * unexploded bomb leaves the area, and reset through init readies the object for reuse from a
 * Pool.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.List;

public class MortarBomb extends GameObject implements Pool.Poolable{

	Body body;
	private Animation<TextureRegion> animation;
	boolean isAnimationfinished = false;
	boolean isActivated = false;// flag to explode

	/**
	 * Blast center in meters, copied from the body at the blast. draw and explode read it, so it
	 * is null until the first blast.
	 */
	private Vector2 center;
	private boolean exploded;
	
	/**
	 * Particle bodies from the last blast; destroyParticles removes them from the world and
	 * empties the list.
	 */
	private List<Body> particles = new ArrayList<Body>();
	public static final String userData = "MortarBomb";
	/**
	 * Updates since the blast, counting the update that explodes as 1.
	 */
	private int explode_count=0;
	private float time=0;
		
	public MortarBomb() { 
		super(new Sprite(AssetLoader.menu_atlas.findRegion("mortar_bomb")));
		init();
		// Frames are 0.05 s apart. getKeyFrame is called without looping, so the last frame holds
		// once the animation ends.
		animation =  new Animation<TextureRegion>(0.05f, AssetLoader.explosion_regions);
	}

	

	@Override
	public void reset() {
		init();
	}
	/**
	 * Clears the state flags for a fresh or pooled bomb. The body and center stay as they are
	 * until createBomb and the next blast replace them.
	 */
	public void init(){
		isDestroyed = false;
		isActivated = false;
		exploded = false;
		isAnimationfinished = false;
		explode_count=0;
		time=0;
	}
	@Override
	public void draw(Batch batch,float box2dX,float box2dY,float box2dWidth,float box2dHeight,float box2dRotation){
		super.draw(batch,box2dX,box2dY,box2dWidth,box2dHeight,box2dRotation);
	}
	@Override
	public void draw(Batch batch) {
		// Nothing is drawn before the blast. Afterwards the frame for time is drawn 100 px square,
		// 32 px down-left of the center scaled by 100; a center of (2, 1) draws at (168, 68).
		if(exploded){
			System.out.println("MortarBomb name:"+ toString()+ " X:"+ ((center.x * 100f)-32) +"Y: "+((center.y * 100f)-32));
			batch.draw(animation.getKeyFrame(time, false), (center.x * 100f)-32, (center.y * 100f)-32,  100, 100);
		}
	}
	
	public void setBody(Body newBody) {
		body = newBody;
		// The dynamic type, and this bomb as user data, let contact code reach the MortarBomb from
		// its body.
		body.setType(BodyType.DynamicBody);
		body.setUserData(this);
	}
	/**
	 * Sets the velocity directly in meters per second and adds a torque of 60 to spin the bomb;
	 * body must exist first, through createBomb or setBody.
	 */
	public void shoot(Vector2 velocity) {
		body.setLinearVelocity(velocity);
		body.applyTorque(60, true);
	}
	@Override
	public void update(final World world,float delta) {
		// The center is captured before the body is destroyed, because afterwards it can no longer
		// be read.
		if (isActivated) {
			// A NaN x moves the blast to (-10,-10), outside the bounds that isOutOfScreen checks.
			if(!(body.getWorldCenter().x+"").equalsIgnoreCase("NaN")){
				center = body.getWorldCenter().cpy();
			}
			else{
				center = new Vector2(-10,-10);
			}
			System.out.println("MortarBomb X:"+ ((center.x * 100f)-32)+"Y: "+((center.y * 100f)-32));
			explode(20, world, 3f);

			Constants.playSound(Constants.getRandom(AssetLoader.bomb_sounds));

			// With exploded set afterwards, destroyParticles knows this body is already gone and
			// leaves it alone.
			world.destroyBody(body);
			exploded = true;
			time = 0;
			isActivated = false;

		}
		if(animation.isAnimationFinished(time)){
			isAnimationfinished= true;
		}
		if(exploded){
			time+=delta;
			explode_count++;
		}
		// About 12 frames after the blast, or once the unexploded bomb leaves the area, the
		// particles are removed; isDestroyed makes this happen only once.
		if((explode_count > 12 && !isDestroyed) ||(!isDestroyed && !exploded && isOutOfScreen())){
			destroyParticles(world);
			
			
		}
	}
	private boolean isOutOfScreen() {
		return (body.getPosition().x > 8 || body.getPosition().x < -1 || body.getPosition().y <-1);
	}

	@Override
	public Body getBody() {
		return body;
	}

	
	/**
	 * Spreads numRays particles evenly around the center: with 20 rays they are 18° apart. The
	 * direction (sin, cos) sends ray 0 straight up at (0, 1) and ray 5 along (1, 0), each at
	 * blastPower m/s.
	 */
	public void explode(int numRays, World world,float blastPower) {
		
		BodyDef bd = new BodyDef();
		FixtureDef fd = new FixtureDef();

		float circ = 360;
		
		for (int i = 0; i < numRays; i++) {
			float angle = ((float)i / numRays) * circ * MathUtils.degRad ;
			
			Vector2 rayDir = new Vector2( (float)Math.sin(angle), (float)Math.cos(angle) );
			
			bd.type = BodyDef.BodyType.DynamicBody;
			bd.fixedRotation = true; // rotation not necessary
			bd.bullet = true; // prevent tunneling at high speed
			bd.linearDamping = 3; // drag due to moving through air
			bd.gravityScale = 0;
			bd.position.set( center ); // start at blast center
			bd.linearVelocity.set(rayDir.scl( blastPower ));
			Body pbody = world.createBody( bd );

			particles.add(pbody);
			
			CircleShape circleShape = new CircleShape();
			circleShape.setRadius(0.05f);
			fd.shape = circleShape;
			fd.filter.categoryBits = 16;
			// Dividing by numRays keeps the total density of all particles fixed whatever the ray
			// count: 50000 each for 20 rays.
			fd.density = 1000000f / numRays;
			fd.friction = 0;
			fd.restitution=.99f;
			// Fixtures that share a negative group index never collide, so the particles pass
			// through each other. Category 16 is one of the bits in Human's mask.
			fd.filter.groupIndex = -1; 
			Fixture fix = pbody.createFixture( fd );
			fix.setUserData(userData);
			circleShape.dispose();						
		}
	}
	public boolean isExploded() {
		return exploded;
	}
	/**
	 * x and y are in meters but radius is in hundredths, so a radius of 10 gives 0.1 m. The spawn
	 * point is 0.15 left of and 0.2 above (x, y). The sensor fixture reports overlaps without
	 * pushing anything, and category 4 is in Human's mask.
	 */
	public void createBomb(final World world, float x, float y, float width,float height, float radius) {
		final BodyDef bdef = new BodyDef();
		bdef.type = BodyType.DynamicBody;
		bdef.position.x = x-0.15f;
		bdef.position.y = 0.2f + y;
		Body body = world.createBody(bdef);

		final FixtureDef fdef = new FixtureDef();
		CircleShape cshape = new CircleShape();
		cshape.setRadius(radius/100f);
		fdef.shape = cshape;

		fdef.density = 1f;
		fdef.restitution = 0f;
		fdef.friction=1;
		fdef.isSensor=true;

		fdef.filter.categoryBits = 4;
		body.createFixture(fdef);
		cshape.dispose();		
		setBody(body);
		body.setGravityScale(0.1f);

	}

	public void setExploded(boolean exploded) {
		this.exploded = exploded;
	}
	
	public int getExplode_count() {
		return explode_count;
	}

	public void setExplode_count(int explode_count) {
		this.explode_count = explode_count;
	}

	/**
	 * Arms the bomb only while it has not exploded, so calls after the blast do nothing.
	 */
	public void setAction() {
		if (!exploded) {
			isActivated = true;
		}
	}

	/**
	 * Before a blast the bomb body still exists, so it is destroyed here; after a blast, update
	 * has already removed it.
	 */
	public void destroyParticles(World world) {
		for (Body bd : particles) {
			bd.getWorld().destroyBody(bd);
		}
		if(!exploded){
			body.getWorld().destroyBody(body);
		}
		particles.clear();
		isDestroyed=true;
	}



	public boolean isDestroyed() {
		return isDestroyed;
	}


	public boolean isAnimationfinished() {
		return isAnimationfinished;
	}
	
	

}
