/*
 * Pooled arrow projectile backed by a Box2D body: createBody builds the body, shoot launches it,
 * and update runs once per frame to keep the body pointing along its velocity. When a contact is
 * recorded through setHit, the next update welds the arrow to the struck body and starts a
 * countdown. Once the countdown runs out or the arrow leaves the play area, destroyPhysics removes
 * the body a single time. reset restores the flags and timer so the pool can hand the object out
 * again, and a fresh createBody call then gives it a new body.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.Matrix;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class Arrow implements Pool.Poolable {
	

	Vector2[] vertices1;

	/**
	 * Four-point diamond used for both fixtures; with display_size 0.5 it spans x from -0.275 to
	 * 0.15 and y from -0.025 to 0.025 in world units.
	 */
	Vector2[] display_vertices;
	float size=0.55f;
	float display_size=0.5f;
	float x1;
	float y1;
	float x2;
	float y2;
	float distance;
	float force;
	public boolean isHit = false;
	public boolean isMultiHit = false;
	public boolean isKilled = false;
	public boolean isDetroyed = false;
	public boolean isShot = false;
	Vector2 velocity;
	Body bodyArrow;
	float flyingAngle;
	Joint joint;
	public Vector2 center;
	public float  bowAngle = 0;
	/**
	 * Seconds the arrow stays stuck after a hit; update only decrements it while isHit is set, so
	 * a flying arrow never times out this way.
	 */
	private float  lifetime =15;
	double angle;
	public  Vector2 hitPoint;
	public Body hitBody;
	public Arrow() {
		display_vertices = new Vector2[] {
				//inverted arrow
				new Vector2(-0.55f * this.display_size, 0),//left
				new Vector2(0, -0.05f * this.display_size),//bottom
				new Vector2(0.3f * this.display_size, 0),// right
				new Vector2(0, 0.05f * this.display_size)
		};
		//org size
		vertices1 = new Vector2[] { new Vector2(-0.01f * this.size, 0),
				new Vector2(0, -0.05f * this.size), new Vector2(0.19f, 0),
				new Vector2(0, 0.05f * this.size) };
		velocity = new Vector2();
	}


	@Override
	public void reset() {
		isMultiHit=false;
		isHit = false;
		isKilled=false;
		isDetroyed = false;
		isShot=false;
		lifetime=15;
		bowAngle=0;
		joint=null;
		hitBody=null;
		hitPoint=null;

	}


	public void update(float delta) {

		// Killing is checked first, so a killed arrow skips steering and welding and only reaches
		// destroyPhysics, which does nothing after its first call.
		if(lifetime<=0)
		{
			isKilled=true;
		}
		if(isKilled)
		{
			destroyPhysics();
		}else
		{
			if (this.isHit) {
				// Welds at most once per hit: hit stores the joint, so later frames only count
				// down the lifetime.
				if (this.joint == null  &&hitBody!=null) {

					hit(hitBody, hitPoint);

				}
				lifetime-=delta;
			}else{
				// Aligns the body with its direction of travel; a velocity of (1, 1) gives atan2 =
				// π/4, so the arrow follows the arc of its flight.
				this.flyingAngle = (float) Math.atan2(this.bodyArrow
						.getLinearVelocity().y, this.bodyArrow.getLinearVelocity().x);
				this.bodyArrow.setTransform(this.bodyArrow.getPosition(),
						this.flyingAngle);
			}
			if(isOutOfScreen())
				isKilled=true;
		}
	}

	/**
	 * Only records the struck body and point; the weld is made by the next update. For multi-hit
	 * arrows the joint is cleared so that update welds again to the newly recorded body.
	 */
	public void setHit(Body hitbody,Vector2 hitPoint)
	{
		this.hitBody=hitbody;
		this.hitPoint = hitPoint;
		if(isMultiHit)
		{
			this.joint=null;
		}
		this.isHit=true;
	}
	public boolean isOutOfScreen()
	{
		// Bounds are in world units (pixels / 100): past x = 8 on the right, below x = -1 on the
		// left or below y = -1; there is no upper limit, so an arrow flying upward stays alive.
		return this.bodyArrow.getPosition().x > 8||this.bodyArrow.getPosition().x < -1||this.bodyArrow.getPosition().y < -1;
	}

	public void createBody(World world, Vector2 position) {

		BodyDef bodyDef = new BodyDef();
		// Converts the pixel position to world units, e.g. (250, 120) becomes (2.5, 1.2).
		bodyDef.position.set(position.x / 100, position.y / 100);
		bodyDef.type = BodyDef.BodyType.DynamicBody;

		PolygonShape rectangle_display = new PolygonShape();
		rectangle_display.set(display_vertices);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = rectangle_display;
		fixtureDef.density = 2f;
		// A shared negative group index keeps arrow fixtures from colliding with each other.
		fixtureDef.filter.groupIndex = -1;
		fixtureDef.filter.categoryBits = 2;
		fixtureDef.filter.maskBits = 4;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.0f;
		// The sensor fixture carries the sprite and reports overlaps without a physical response.
		fixtureDef.isSensor = true;
		PolygonShape rectangle_actual = new PolygonShape();
		rectangle_actual.set(display_vertices);

		FixtureDef fixtureDef1 = new FixtureDef();
		fixtureDef1.shape = rectangle_actual;
		fixtureDef1.density = 1f;
		fixtureDef1.filter.groupIndex = -1;
		fixtureDef1.filter.categoryBits = 16;
		fixtureDef.filter.maskBits = 4;
		fixtureDef1.friction = 0.5f;
		fixtureDef1.restitution = 0.0f;
		bodyArrow = world.createBody(bodyDef);
		if(Bow.arrowType==3)
			bodyArrow.createFixture(fixtureDef).setUserData(new Box2DSprite(AssetLoader.menu_atlas.findRegion("black_arrow")));
		else
			bodyArrow.createFixture(fixtureDef).setUserData(new Box2DSprite(AssetLoader.menu_atlas.findRegion("brown_arrow")));
		// The solid fixture carries the Arrow itself as user data, so contact handling can get
		// back to this object from a fixture.
		bodyArrow.createFixture(fixtureDef1).setUserData(this);
		
		// Box2D copies the shapes into the fixtures, so the shapes can be released once both
		// fixtures exist.
		rectangle_actual.dispose();
		rectangle_display.dispose();
	}

	/**
	 * Alternative to welding: computes the arrow's pose relative to the struck body from 3x3
	 * homogeneous transforms. It copies a larger arrow outline into that frame as a sensor fixture
	 * with the black arrow sprite on the struck body, then removes the arrow's own body. The
	 * matrices are printed to standard output.
	 */
	public void hit1(Body hitbody,Vector2 hitPoint) {
		Vector2[] vertices = new Vector2[] {
				//inverted arrow
				new Vector2(-0.7f * this.size, 0),//left
				new Vector2(0, -0.05f * this.size),//bottom
				new Vector2(0.3f * this.size, 0),// right
				new Vector2(0, 0.05f * this.size)
		};
		double vertex[][] = {
				{hitBody.getTransform().getPosition().x},
				{hitBody.getTransform().getPosition().y},
				{hitBody.getTransform().getOrientation().x},
				{hitBody.getTransform().getOrientation().y},
		};
		double vertex1[][] = {
				{bodyArrow.getTransform().getPosition().x},
				{bodyArrow.getTransform().getPosition().y},
				{bodyArrow.getTransform().getOrientation().x},
				{bodyArrow.getTransform().getOrientation().y},
		};
		Matrix mA = new Matrix(3, 3);
		mA.data[0][0] =Math.cos(hitBody.getTransform().getOrientation().angle());
		mA.data[1][0] = Math.sin(hitBody.getTransform().getOrientation().angle());
		mA.data[2][0] = 0;
		mA.data[0][1] =Math.sin(hitBody.getTransform().getOrientation().angle());
		mA.data[1][1] =Math.cos(hitBody.getTransform().getOrientation().angle());
		mA.data[2][1] = 0;
		mA.data[0][2] =hitBody.getTransform().getPosition().x;
		mA.data[1][2] = hitBody.getTransform().getPosition().y;
		mA.data[2][2] = 1;
		Matrix mB = new Matrix(3, 3);
		mB.data[0][0] =Math.cos(bodyArrow.getTransform().getOrientation().angle());
		mB.data[1][0] = Math.sin(bodyArrow.getTransform().getOrientation().angle());
		mB.data[2][0] = 0;
		mB.data[0][1] =Math.sin(bodyArrow.getTransform().getOrientation().angle());
		mB.data[1][1] =Math.cos(bodyArrow.getTransform().getOrientation().angle());
		mB.data[2][1] = 0;
		mB.data[0][2] =bodyArrow.getTransform().getPosition().x;
		mB.data[1][2] = bodyArrow.getTransform().getPosition().y;
		mB.data[2][2] = 1;
		System.out.println("A Matrix------");
		mA.show();
		Matrix mT=mA.transpose();
		System.out.println("transpose------");
		mT.show();
		System.out.println("B Matrix------");
		mB.show();

		// Multiplying the transposed target matrix by the arrow matrix gives the relative
		// transform; its third column is the offset, and acos of the top-left entry is used as the
		// angle.
		Matrix mC=mT.times(mB);
		System.out.println("C Matrix------");
		mC.show();
		Transform diff = new Transform(new Vector2((float)mC.data[0][2],(float)mC.data[1][2]), (float)Math.acos(mC.data[0][0]));
		
		System.out.println("vertices------");
		
		for (int i = 0; i < 4; i++) {
			vertices[i] =diff.mul(vertices[i]);
			System.out.println("v["+i+"] :"+vertices[i]);
		}
		PolygonShape polygonShape =new PolygonShape();
		polygonShape.set(vertices);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = polygonShape;
		fixtureDef.density = 1f;
		fixtureDef.filter.groupIndex = -1;
		fixtureDef.filter.categoryBits = 2;
		fixtureDef.friction = 0.5f;
		fixtureDef.isSensor=true;
		hitbody.createFixture(fixtureDef).setUserData(new Box2DSprite(AssetLoader.menu_atlas.findRegion("black_arrow")));
		this.destroyPhysics();
		
	}
	public void hit(Body hitbody,Vector2 hitPoint) {
			WeldJointDef jd = new WeldJointDef();
			
			// Anchor 0.6 along the arrow's local x axis, expressed in world coordinates so both
			// local anchors refer to the same spot.
			Vector2 worldPoint = bodyArrow.getWorldPoint(new Vector2(0.6f, 0.0f));
			
			
		
			jd.bodyA=hitbody;
			jd.bodyB=bodyArrow;
			jd.collideConnected=false;
			jd.localAnchorA.set(hitbody.getLocalPoint(worldPoint));
			jd.localAnchorB.set(bodyArrow.getLocalPoint(worldPoint));
			// Using the current angle difference as the reference makes the weld hold the arrow at
			// the orientation it struck with instead of twisting it.
			jd.referenceAngle = jd.bodyB.getAngle() - jd.bodyA.getAngle();
			 
			// Storing the joint stops update from welding again for this hit.
			this.joint = bodyArrow.getWorld().createJoint(jd);
			this.isHit = true;
		
		
	}

	public void shoot(Vector2 touchPoint, Vector2 dragPoint, float angle,
			float force) {
		// Polar to Cartesian: force 10 at angle 0 gives velocity (10, 0).
		velocity.x = (float) (force*Math.cos(angle));
		velocity.y = (float) (force*Math.sin(angle));
		bodyArrow.setLinearVelocity(velocity);
		// Sets the body angle to the launch angle at once, so the first frame is drawn pointing
		// along the shot.
		this.bodyArrow.setTransform(bodyArrow.getPosition(),
				angle);
		Constants.playSound(Constants
				.getRandom(AssetLoader.shoot_sounds));
		this.isShot = true;
	}

	public void destroyPhysics() {
		// The flag prevents destroying the same body twice, since update calls this on every frame
		// after the arrow is killed.
		if (bodyArrow != null && !this.isDetroyed) {
			bodyArrow.getWorld().destroyBody(bodyArrow);
			this.isDetroyed = true;
		}
	}

	
}
