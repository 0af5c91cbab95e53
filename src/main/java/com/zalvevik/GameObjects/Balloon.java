/*
 * Pooled balloon target that floats up through a Box2D world and plays a tinted burst animation
 * when popped. The constructor builds a circular dynamic body, and each update pushes it upward at
 * a fixed speed. setAction flags it so the next update removes the body, plays a sound and starts
 * the burst animation that draw renders. When the animation ends, or the balloon's center rises
 * past 500 pixels, it is marked destroyed. Static helpers create balloons either on a one-second
 * spawn timer or from objects in a tiled map.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Balloon extends GameObject implements Pool.Poolable {

	public static final String userData = "Balloon";
	private Body body;
	private Vector2 center;
	public boolean exploded;
	boolean isActivated = false;
	private boolean isFree = false;
	/**
	 * Tint picked once per instance; reset does not change it.
	 */
	private Color color = Constants.getColor();
	/**
	 * Bodies created by explode, kept so destroyParticles can remove them.
	 */
	private List<Body> particles = new ArrayList<Body>();
	private int explode_count = 0;
	private float time = 0;
	/**
	 * Burst frames at 0.05 seconds each, played once starting from time.
	 */
	private Animation<TextureRegion> animation;
	GameWorld gameWorld;

	public Balloon(GameWorld myWorld, Vector2 pos) {
		super(new Sprite(AssetLoader.menu_atlas.findRegion("balloon")));
		this.explode_count = 0;
		animation = new Animation<TextureRegion>(0.05f,
				AssetLoader.balloon_regions);
		this.gameWorld = myWorld;
		this.createPhysics(myWorld.getWorld(), pos);

	}

	@Override
	public void draw(Batch batch) {
		// Nothing is drawn before the pop. Afterwards the current key frame is drawn at the body
		// center converted to pixels and shifted by 32, tinted with the balloon color. The batch
		// color is then put back to white so later draws are not tinted.
		if (this.exploded) {
			batch.setColor(this.color);
			batch.draw(animation.getKeyFrame(time, false), center.x * 100 - 32,
					center.y * 100 - 32, this.getWidth() / 4,
					this.getHeight() / 4, this.getWidth() / 2.5f,
					this.getHeight() / 2.5f, this.getScaleX(),
					this.getScaleY(), this.getRotation());
			batch.setColor(Color.WHITE);
		}
	}

	public void setBody(Body body) {
		this.body = body;
		this.center = this.body.getWorldCenter();
		this.body.setType(BodyDef.BodyType.DynamicBody);
		// User data points back to this Balloon so contact handling can find it from the body.
		this.body.setUserData(this);
		this.setColor(this.color);
	}

	@Override
	public void update(World world, float delta) {
		if (this.body != null) {
			// Velocity is overwritten every frame, so the balloon rises at a steady 2 units per
			// second regardless of gravity or impacts.
			this.body.setLinearVelocity(0, 2.0f);
			this.center = this.body.getWorldCenter();
		}
		// The pop is applied here rather than in setAction, so the body is only destroyed from
		// update.
		if (this.isActivated) {
			this.destroyPhysics(world);
			Constants.playSound(AssetLoader.bonus_hit_sound);
			this.exploded = true;
			this.time = 0;
			this.isActivated = false;
		} else if (center.y * 100 > 500) {
			destroyPhysics(world);
			this.isDestroyed = true;
		}
		// Stays false while time is 0 and the animation has frames; after the pop, time grows by
		// delta until the last frame has passed.
		if (animation.isAnimationFinished(this.time)) {
			this.destroyParticles(world);
			this.isDestroyed = true;
		}
		if (this.exploded) {
			// explode_count counts the frames since the pop.
			this.time += delta;
			this.explode_count++;
		}
	}

	@Override
	public Body getBody() {
		return this.body;
	}

	public void createPhysics(World world, Vector2 pos) {
		BodyDef bd = new BodyDef();
		bd.position.set(pos);

		FixtureDef fd = new FixtureDef();
		this.body = world.createBody(bd);
		CircleShape circleShape = new CircleShape();
		// Radius 0.2 world units, 20 pixels at the /100 scale, whatever the sprite size.
		circleShape.setRadius(0.2f);
		fd.shape = circleShape;
		fd.filter.categoryBits = Box2dVars.BIT_BALLOON;
		fd.filter.maskBits = 26;
		fd.density = 1.0f;
		fd.friction = 0.1f;
		this.body.createFixture(fd);
		circleShape.dispose();
		this.setBody(body);
	}

	/**
	 * Fires numRays small bullet bodies outward from the center at blastPower; ray 0 points
	 * straight up because sin feeds x and cos feeds y. High linear damping slows them quickly, and
	 * gravity is off for each because the loop overwrites the gravityScale of -1.
	 */
	public void explode(int numRays, World world, float blastPower) {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.gravityScale = -1;
		FixtureDef fd = new FixtureDef();
		for (int i = 0; i < numRays; i++) {
			// Spreads the rays evenly: degRad converts degrees to radians. With 8 rays, ray 1
			// is at 45°.
			float angle = (float) i / numRays * 360 * MathUtils.degRad;
			Vector2 rayDir = new Vector2((float) Math.sin(angle),
					(float) Math.cos(angle));

			bd.type = BodyDef.BodyType.DynamicBody;
			bd.fixedRotation = true;
			bd.bullet = true;
			bd.linearDamping = 10;
			bd.gravityScale = 0;
			bd.position.set(center);
			bd.linearVelocity.set(rayDir.scl(blastPower));

			Body pbody = world.createBody(bd);
			this.particles.add(pbody);
			CircleShape circleShape = new CircleShape();
			circleShape.setRadius(0.05f);
			fd.shape = circleShape;
			fd.filter.categoryBits = 4;
			// Splits a total density of 70 across the rays, e.g. 8 rays give 8.75 each.
			fd.density = 70f / numRays;
			fd.friction = 0f;
			fd.restitution = 0.99f;
			fd.filter.groupIndex = -1;
			pbody.createFixture(fd);
			circleShape.dispose();
		}
	}

	public boolean isExploded() {
		return exploded;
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

	@Override
	public void reset() {
		this.explode_count = 0;
		this.time = 0;
		this.explode_count = 0;
		this.isDestroyed = false;
		this.exploded = false;
	}

	public void setAction() {
		// Ignored once popped, so the pop sequence runs only once.
		if (!this.exploded)
			this.isActivated = true;
	}

	@Override
	public void destroyPhysics(World world) {
		// Nulling the body makes repeat calls harmless and stops update from steering it.
		if (this.body != null)
			world.destroyBody(this.body);
		this.body = null;
	}

	public void destroyParticles(World world) {
		for (Body bd : this.particles) {
			world.destroyBody(bd);
		}
		// The main body is only destroyed here when no pop happened, since the pop path already
		// removed it through destroyPhysics.
		if (this.body != null && !this.exploded) {
			world.destroyBody(this.body);
			this.body = null;
		}
		// Clearing the list keeps a second call from destroying the particle bodies again.
		this.particles.clear();
	}

	public boolean isDestroyed() {
		return this.isDestroyed;
	}

	public boolean isFree() {
		return this.isFree;
	}

	/**
	 * Spawn timer shared by every caller, because it is static.
	 */
	private static float timer = 0;

	public static List<Balloon> generateRandomBalloons(GameWorld gameWorld,
			float delta) {
		// Returns null until a full second has accumulated, so callers must check for null; then
		// the timer restarts and one balloon is produced.
		List<Balloon> balloons = null;
		timer += delta;
		if (timer < 1) {

		} else {
			timer = 0;
			balloons = new ArrayList<Balloon>();
			int ranodmPos = Constants.random.nextInt(4) + 1;
			int ranodmSize = Constants.random.nextInt(4) + 1;
			float x1 = 200;
			float y1 = 100;
			float width1 = 50;
			float height1 = 68;
			float scale = 1.0f;
			// Spawn points sit below the bottom edge (negative y in pixels). For example position
			// 2 with size 3 gives x1 400, y1 -150 and scale 0.5, hence width 25 and height 34, and
			// getBalloon places the body at (4.125, -1.33).
			switch (ranodmPos) {
			case 1:
				x1 = 300;
				y1 = -100;
				break;
			case 2:
				x1 = 400;
				y1 = -150;
				break;
			case 3:
				x1 = 500;
				y1 = -90;
				break;
			case 4:
				x1 = 600;
				y1 = -200;
				break;
			default:
				break;
			}
			switch (ranodmSize) {
			case 1:
				scale = 1.0f;
				break;
			case 2:
				scale = 2.0f;
				break;
			case 3:
				scale = 0.5f;
				break;
			case 4:
				scale = 0.75f;
				break;
			default:
				break;
			}
			// The scale only shifts the computed center; the body radius and sprite come from the
			// constructor.
			width1 *= scale;
			height1 *= scale;

			Balloon balloon = getBalloon(gameWorld, x1, y1, width1, height1);
			balloons.add(balloon);
		}
		return balloons;
	}

	public static Balloon getBalloon(GameWorld gameWorld, float x1, float y1,
			float width1, float height1) {
		// Converts a pixel rectangle to the center of that rectangle in world units.
		Balloon balloon = new Balloon(gameWorld, new Vector2(
				(width1 / 2 + x1) / 100.0f, (height1 / 2 + y1) / 100.0f));
		return balloon;
	}

	public static List<Balloon> generateObjects(GameWorld gameWorld,
			TiledMap tiledMap) {
		List<Balloon> balloons = new ArrayList<Balloon>();
		// Only objects in the layer named objects whose type property is balloon become balloons.
		MapLayer layer = tiledMap.getLayers().get("objects");

		MapObjects objects = layer.getObjects();

		Iterator<MapObject> objectIt = objects.iterator();

		while (objectIt.hasNext()) {

			MapObject obj = objectIt.next();
			String type = (String) obj.getProperties().get("type");

			if (type != null) {

				// The position and size properties are unboxed directly, so a typed object missing
				// any of them fails with a NullPointerException.
				float x1 = (Float) obj.getProperties().get("x");
				float y1 = (Float) obj.getProperties().get("y");
				float width1 = (Float) obj.getProperties().get("width");
				float height1 = (Float) obj.getProperties().get("height");

				if (type.equals("balloon")) {
					Balloon balloon = new Balloon(gameWorld, new Vector2(
							(width1 / 2 + x1) / 100.0f, (height1 / 2 + y1) / 100.0f));
					balloons.add(balloon);
				}
			}
		}
		return balloons;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;

	}

}
