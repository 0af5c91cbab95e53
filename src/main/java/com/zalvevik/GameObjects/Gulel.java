package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

/**
 * A slingshot. Its stone is dragged back from the fork (touch points are stage coordinates, turned
 * into metres as InputStage does) and on release flies the other way, faster the further it was
 * pulled. Each shot takes one of the map's stones; when none are left isEmpty is set.
 */
public class Gulel {

	public static boolean isEmpty = false;
	/**
	 * These fields are static, so every gulel shoots from the same count and shares the same empty
	 * flag.
	 */
	public static int totalStones = 15;

	/**
	 * Converts stage units to metres: a touch at stage (200, 100) becomes (4, 2) m.
	 */
	private static final float STAGE_TO_METRES = 2 / 100f;
	private static final float MAX_PULL = 1f;
	private static final float LAUNCH_SPEED = 9f;
	private static final float FORK_HALF_WIDTH = 0.15f;
	private static final int DOTS = 12;

	/**
	 * The user data of its stone's fixture, so a touch can tell which gulel's stone it hit.
	 */
	public int name;

	private final Vector2 fork;
	private final Vector2 pull = new Vector2();
	private final Body frame;
	private GulelStone stone;
	private boolean stoneHeld = false;

	/**
	 * @param x fork position in pixels
	 * @param y fork position in pixels
	 */
	public Gulel(World world, int name, float x, float y) {
		this.name = name;
		// Pixels to metres at 100 pixels per metre.
		fork = new Vector2(x / 100f, y / 100f);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		// The half extents 0.05 x 0.3 make a 0.1 x 0.6 m sensor box with its top at the fork. As a
		// sensor it reports contacts but pushes nothing.
		bdef.position.set(fork.x, fork.y - 0.3f);
		frame = world.createBody(bdef);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.05f, 0.3f);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;
		frame.createFixture(fdef);
		shape.dispose();
		// MyContactListener ignores the stone's contacts with the gulel by this user data.
		frame.setUserData("Gulel");

		loadStone(world);
	}

	private void loadStone(World world) {
		// Cleared first, so a gulel with no stones left draws no stone and ignores drags.
		stone = null;
		if (totalStones <= 0) {
			isEmpty = true;
			return;
		}
		stone = new GulelStone(world, fork, name);
	}

	public boolean isStoneHeld() {
		return stoneHeld;
	}

	public void dragStone(World world, float x, float y) {
		if (stone == null || stone.isShot)
			return;
		if (!stoneHeld)
			Constants.playSound(AssetLoader.gulel_stretch_sound);
		stoneHeld = true;
		// The offset from the fork, capped at 1 m however far the touch goes.
		pull.set(x * STAGE_TO_METRES, y * STAGE_TO_METRES).sub(fork).limit(MAX_PULL);
		// The stone is kinematic until shot, so it stays where it is placed.
		stone.body.setTransform(fork.x + pull.x, fork.y + pull.y, 0);

		// Path the stone would take: p(t) = start + v t + g t^2 / 2.
		Vector2 velocity = launchVelocity();
		Vector2 gravity = world.getGravity();
		GulelStone.dots.clear();
		for (int i = 1; i <= DOTS; i++) {
			// Steps of 0.08 s, so 12 dots cover the first 0.96 s of flight.
			float t = i * 0.08f;
			GulelStone.dots.add(new Vector2(fork.x + pull.x + velocity.x * t + gravity.x * t * t / 2,
					fork.y + pull.y + velocity.y * t + gravity.y * t * t / 2));
		}
	}

	private Vector2 launchVelocity() {
		// Points opposite the pull at 9 m/s per metre pulled, so a full 1 m pull launches at 9
		// m/s.
		return new Vector2(pull).scl(-LAUNCH_SPEED);
	}

	public void release(World world, float x, float y) {
		if (!stoneHeld)
			return;
		// One last drag, so the shot uses the pull at the release point.
		dragStone(world, x, y);
		stoneHeld = false;
		GulelStone.dots.clear();
		// stoneHeld is set only when a stone exists, so stone is not null here.
		stone.shoot(launchVelocity());
		totalStones--;
		Constants.playSound(AssetLoader.gulel_shoot_sound);
	}

	public void update(World world, float delta) {
		if (stone != null && stone.isShot) {
			// Time counts only from the first contact, so the 2 second rule in isFinished starts
			// there.
			if (stone.isActivated)
				stone.time += delta;
			if (stone.isFinished()) {
				// The old body is destroyed before the next stone is made at the fork.
				stone.destroyPhysics(world);
				loadStone(world);
			}
		}
	}

	/**
	 * Called with the batch begun, in pixels; the bands are drawn with the batch paused.
	 */
	public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer) {
		TextureRegion ball = AssetLoader.menu_atlas.findRegion("ball_red");
		for (Vector2 dot : GulelStone.dots)
			batch.draw(ball, dot.x * 100 - 3, dot.y * 100 - 3, 6, 6);
		if (stone == null)
			return;
		Vector2 p = stone.getPosition();
		// The stone's diameter in pixels: a 0.1 m radius gives 20 px.
		float size = GulelStone.RADIUS * 200;
		batch.draw(ball, p.x * 100 - size / 2, p.y * 100 - size / 2, size, size);

		if (!stone.isShot) {
			// A SpriteBatch and a ShapeRenderer cannot draw at once. The batch is ended for the
			// bands and begun again, because the caller expects it begun.
			batch.end();
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			shapeRenderer.setColor(Color.BROWN);
			// The bands run from the fork tips, 15 px either side, to the stone's centre.
			shapeRenderer.line((fork.x - FORK_HALF_WIDTH) * 100, fork.y * 100, p.x * 100, p.y * 100);
			shapeRenderer.line((fork.x + FORK_HALF_WIDTH) * 100, fork.y * 100, p.x * 100, p.y * 100);
			shapeRenderer.end();
			batch.begin();
		}
	}

	public void destroyPhysics(World world) {
		if (stone != null)
			stone.destroyPhysics(world);
		stone = null;
		// Afterwards this gulel has no bodies and must not be updated or drawn again.
		world.destroyBody(frame);
	}
}
