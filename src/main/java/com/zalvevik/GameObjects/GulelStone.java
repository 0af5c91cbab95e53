package com.zalvevik.GameObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

/**
 * The stone of a Gulel (slingshot), the user data of its body. It sits in the pouch, unmoved by
 * gravity, until shot; its fixture carries the gulel's name so a touch can pick it. A shot stone
 * that comes back down to the height it was shot from has hit nothing on the way: a missed shot.
 */
public class GulelStone {

	public static final float RADIUS = 0.1f;

	/**
	 * Points of the path the held stone would fly, in metres, drawn while aiming.
	 */
	public static List<Vector2> dots = new ArrayList<Vector2>();

	/**
	 * Contacts counted for the hit sound; MyContactListener stops it at 2.
	 */
	public int soundCount = 0;

	Body body;
	boolean isShot = false;
	boolean isActivated = false;
	private boolean missCounted = false;
	private float shotY;
	float time = 0;

	public GulelStone(World world, Vector2 position, int gulelName) {
		BodyDef bdef = new BodyDef();
		// Kinematic, so gravity leaves it in the pouch; shoot turns it dynamic.
		bdef.type = BodyDef.BodyType.KinematicBody;
		bdef.position.set(position);
		// Continuous collision for a fast body, so the stone does not pass through thin bodies
		// between steps.
		bdef.bullet = true;
		body = world.createBody(bdef);

		CircleShape shape = new CircleShape();
		shape.setRadius(RADIUS);
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 5f;
		fdef.friction = 0.5f;
		fdef.restitution = 0.3f;
		fdef.filter.categoryBits = 4;
		// The fixture's user data is the gulel's name, so a touch can be matched to Gulel.name.
		body.createFixture(fdef).setUserData(gulelName);
		shape.dispose();
		// The body's user data is this stone, so contact handling can reach it from the body.
		body.setUserData(this);
	}

	void shoot(Vector2 velocity) {
		isShot = true;
		// The launch height, kept for the miss test.
		shotY = body.getPosition().y;
		body.setType(BodyDef.BodyType.DynamicBody);
		body.setLinearVelocity(velocity);
	}

	/**
	 * Called on each contact with anything but the gulel.
	 */
	public void setActivated() {
		isActivated = true;
	}

	/**
	 * True once per shot, for a contact made at or below the height the stone was shot from.
	 */
	public boolean isMissedShot() {
		// A contact made above the launch height does not count. missCounted limits the miss to
		// one per shot.
		if (!isShot || missCounted || body.getPosition().y > shotY)
			return false;
		missCounted = true;
		return true;
	}

	Vector2 getPosition() {
		return body.getPosition();
	}

	/**
	 * A shot stone is done 2 seconds after its first contact, or once it leaves the screen.
	 */
	boolean isFinished() {
		Vector2 p = body.getPosition();
		// In pixels at 100 per metre, off screen means x below -100 or above 900, or y below -100.
		// There is no upper bound, so a stone above the screen flies on until it comes down.
		return (isActivated && time > 2f) || p.x < -1 || p.x > 9 || p.y < -1;
	}

	void destroyPhysics(World world) {
		// The body cannot be used afterwards, so call this only once.
		world.destroyBody(body);
	}
}
