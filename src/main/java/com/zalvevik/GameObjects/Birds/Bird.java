/*
 * A flying enemy backed by a Box2D body. The constructor loads the "_dead" sprite and the flight
 * animation from the menu atlas by region name, then builds a sensor body. The body's world centre
 * is kept in center and read by update, both draw overloads and the bounds test. update pushes the
 * body sideways until kill() sets isKilled, and after that it lets the body tumble. Running longer
 * than 20 seconds or leaving the play area both end in destroyPhysics and isDestroyed.
 */
package com.zalvevik.GameObjects.Birds;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameObjects.GameObject;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;

import java.util.ArrayList;
import java.util.List;

public class Bird extends GameObject implements Pool.Poolable {

	protected Body body;
	public Vector2 center;
	
	
	/**
	 * Seconds since the bird was created or last reset. It drives both the 20-second lifetime and
	 * the animation frame.
	 */
	float time;

	public String userData = "Bird";
	public float sizeScale = 0.8f;
	public boolean isKilled=false;
	/**
	 * Replaced in createPhysics by values derived from the fixture density, so these start values
	 * never reach the body.
	 */
	Vector2 flyingForce=new Vector2(-0.2f,1.4f);
	Vector2 dieForce=new Vector2(0f,-50f);
	/**
	 * Seconds since the killing hit. The fall starts only after 0.3 s.
	 */
	float killTimer=0;
	
	public String birdRegionName = "bird";
	public boolean isLeftMoving=true;
	float bar_width=1;
	float maxWidthBar=35;
	
	/**
	 * kill() compares this against health. The health bar also reads it, shrinking as hits
	 * accumulate.
	 */
	protected float hitCount=0;
	public float health=2;

	private Animation<TextureRegion>  animation;
	GameWorld gameWorld= null;

		/**
		 * Builds the physics body immediately, so myWorld must already hold its Box2D World.
		 */
		public Bird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(new Sprite(AssetLoader.menu_atlas.findRegion(birdRegionName+"_dead")));
		this.birdRegionName = birdRegionName;
		animation = new Animation<TextureRegion>(0.1f,AssetLoader.menu_atlas.findRegions(birdRegionName)); 
		animation.setPlayMode(Animation.PlayMode.LOOP);
		this.gameWorld = myWorld;
		createPhysics(myWorld.getWorld(), pos);
		

	}
	



	 @Override
	 public void reset() {
		 isKilled=false;
		 time = 0f;
		 killTimer = 0;
	}

	 
	 @Override
		public void update(World world, float delta) {
			super.update(world, delta);
			time+=delta;
			// Lifetime limit. destroyPhysics runs before isDestroyed is set, because it does
			// nothing once that flag is true.
			if(time>20)
				{
				destroyPhysics();
				isDestroyed=true;
				}
			// Once the body is gone, center keeps its last value so the bounds test and drawing
			// still have a position.
			if(body!=null)
				center = body.getWorldCenter();
			if(!isKilled)
			{
				if(body!=null)
				{
					body.applyForceToCenter(flyingForce, true);
					if(isLeftMoving)
						body.setLinearVelocity(-1f, 0);
					else
						body.setLinearVelocity(+1f, 0);
				}
			}
			else
			{
				killTimer+=delta;
				// Once the 0.3 s delay has passed, every frame frees rotation, removes damping and
				// adds a small downward impulse, so the dead bird spins and falls.
				if(killTimer>0.3f && body!=null)
					{
					body.setFixedRotation(false);
					body.setLinearDamping(0);
					body.applyLinearImpulse(0, -0.01f, center.x, center.y, true);
					}
			}
			
			if(isOutOfScreen())
			{
						destroyPhysics();
			isDestroyed=true;
			}
			
		}
		

		private boolean isOutOfScreen() {
			// Bounds in metres, which is 100 pixels each. A bird spawned at x = 9.4 is inside
			// until it passes x = -2 or leaves 10 or 11 m on the other axes.
			return center.x > 10 || center.x < -2 || center.y > 11 || center.y < -1 ;
		}




	

	@Override
	public void draw(Batch batch, float box2dX, float box2dY, float box2dWidth, float box2dHeight, float box2dRotation) {
		// This overload draws only the dead sprite. It converts the sprite's pixel size to metres
		// (/100) and applies sizeScale.
		if(isKilled)
		super.draw(batch, box2dX, box2dY, getWidth()/100f*sizeScale, getHeight()/100f*sizeScale, box2dRotation);
		}

	@Override
	public void draw(Batch batch) {
		if(!isKilled)
		{
		TextureRegion frame = animation.getKeyFrame(time, false);
		// Converts the body centre from metres to pixels and offsets it so the frame sits around
		// the body.
		float x = center.x * 100f - 32*sizeScale;
		float y = center.y * 100f - 25*sizeScale;
		batch.draw(frame,x,y,getWidth()/4f*sizeScale,getHeight()/4f*sizeScale,getWidth()*sizeScale,getHeight()*sizeScale, getScaleX(), getScaleY(), getRotation());
		// Draw Bar
		bar_width = maxWidthBar * (1 - (hitCount/health));
		AssetLoader.bar_bg.draw(batch,center.x * 100f - 32*sizeScale, center.y * 100f +25*sizeScale, maxWidthBar, 6);
		if(hitCount <= health/2)
		AssetLoader.bar_fill_green.draw(batch,center.x * 100f - 32*sizeScale, center.y * 100f +25*sizeScale, bar_width, 6);
		else
		AssetLoader.bar_fill.draw(batch, center.x * 100f - 32*sizeScale, center.y * 100f +25*sizeScale, bar_width, 6);
		}
	}

		public void createPhysics(World world, Vector2 pos)
		{
			BodyDef bd = new BodyDef();
			bd.position.set(pos.x, pos.y);
			FixtureDef fd = new FixtureDef();
			body = world.createBody(bd);

			PolygonShape boxShape = new PolygonShape();	
			// Half-extents scaled by sizeScale: at 0.8 the box is 0.32 m by 0.224 m.
			boxShape.setAsBox(0.2f*sizeScale, 0.14f*sizeScale);
			

			// As a sensor the fixture reports contacts but never pushes other bodies. All movement
			// comes from the forces and velocities set in update.
			fd.isSensor=true;
			
			fd.shape = boxShape;
			fd.density = 1;
			fd.friction = 0.1f;
			// With density 1 this gives a flying force of (-0.05, 0.35).
			flyingForce.x = -fd.density*0.05f;
			flyingForce.y = fd.density*0.35f;
			body.createFixture(fd);
			
			body.setFixedRotation(true);
			boxShape.dispose();
			setBody(body);
		}
		


		
		/**
		 * Sets body
		 * <p>
		 * <pre>
		 * <b>Pre:</b>no pre conditions
		 * <b>Post:</b>sets body
		 * </pre>
		 * 
		 * @param body
		 *            Body to be set
		 */
		public void setBody(Body body) {
			this.body = body;
			center =body.getWorldCenter();
			body.setType(BodyDef.BodyType.DynamicBody);
			// Storing the Bird as user data lets code that holds only the Body get back to this
			// object.
			body.setUserData(this);
		}


	public static List<Bird>  generateBird(ObjectsManager manager)
	
	
	{
	List<Bird> birds = new ArrayList<Bird>();
	
	float x1=500;   float y1 =200;
	float width1=80; float height1 =5;
	
	// nextInt(4) + 1 yields 1 to 4, so every case is reachable and the 500/200 defaults are always
	// overwritten.
	int ranodmPos = Constants.random.nextInt(4)+1;
		switch (ranodmPos)
		{
		case 1:{ x1=900;   y1 =400; break;}
		case 2:{ x1=800;   y1 =350; break;}
		case 3:{ x1=840;   y1 =300; break;}
		case 4:{ x1=870;   y1 =250; break;}
		}
	
	// Converts pixels to metres around the spot's centre. Case 1 gives ((80/2 + 900)/100, (5/2 +
	// 400)/100) = (9.4, 4.025).
	Bird bird = new Bird(manager.gameWorld, "bird",new Vector2((width1/2 + x1)/100f, (height1/2+y1)/100f));
	
	birds.add(bird);

	
	return birds;
	}

	
	public void kill() {
		
		hitCount = hitCount+1;
		// Each hit increments hitCount, and the bird dies only once hitCount reaches health. With
		// health 2, the first call returns here and the second call kills.
		if(hitCount<health)
		{
		return ;}
			System.out.println("Bird Kill, userdata:"+userData);
			// The tally counter is chosen by userData, which subclasses set in their constructors,
			// not by the atlas region name.
			if(userData.equalsIgnoreCase("redDragon"))
				gameWorld.totalDragons++;
			else if(userData.equalsIgnoreCase("eggBird"))
				gameWorld.totalEggBirds++;
			else if(userData.equalsIgnoreCase("blueBird"))
				gameWorld.totalBlueBirds++;
			else if(userData.equalsIgnoreCase("yellowBird"))
				gameWorld.totalYellowBirds++;
			else if(userData.equalsIgnoreCase("redBird"))
				gameWorld.totalRedBirds++;
			else if(userData.equalsIgnoreCase("blueWhite"))
				gameWorld.totalBlueWhiteBirds++;
			else if(userData.equalsIgnoreCase("redWhite"))
				gameWorld.totalRedWhiteBirds++;
			else if(userData.equalsIgnoreCase("eagle"))
				gameWorld.totalEagleBirds++;
			else if(userData.equalsIgnoreCase("fastRed"))
				gameWorld.totalFastRedBirds++;
			else if(userData.equalsIgnoreCase("greenBird"))
				gameWorld.totalGreenBirds++;
			else if(userData.equalsIgnoreCase("pilotBird"))
				gameWorld.totalPilotBirds++;
			else if(userData.equalsIgnoreCase("whiteCrow"))
				gameWorld.totalWhiteCrowBirds++;
			
			
			isKilled=true;
			Constants.playSound(Constants.getRandom(AssetLoader.bird_scream_sounds));
			// Frees rotation right away but with strong angular damping. update removes the
			// damping's effect on falling after 0.3 s.
			if(body !=null){
				body.setFixedRotation(false);
				body.setAngularDamping(5f);
			}

	}

	public void destroyPhysics() {

		// Guarded by isDestroyed, so a second call after the flag is set does not destroy the body
		// twice.
		if(!isDestroyed) {
			if(body!=null)
			body.getWorld().destroyBody(body);
			body = null;
		
		}
	}
}
