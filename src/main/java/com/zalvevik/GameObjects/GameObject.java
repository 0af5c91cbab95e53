package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

/**
 * Base of the objects ObjectsManager updates and draws. As a Box2DSprite set as a body's user data
 * it is drawn over that body by Box2DSprite.draw(batch, world). Subclasses own their bodies: the
 * defaults here have none, so they move nothing and destroy nothing.
 */
public class GameObject extends Box2DSprite {

	/**
	 * Set once the object is finished; ObjectsManager then drops it.
	 */
	public boolean isDestroyed = false;

	public GameObject(TextureRegion region) {
		super(region);
	}

	/**
	 * Does nothing here; a subclass with a body moves it.
	 */
	public void update(World world, float delta) {
	}

	public Body getBody() {
		// Null by default; a subclass with a body returns it.
		return null;
	}

	/**
	 * Nothing to destroy by default; a subclass destroys the body it made.
	 */
	public void destroyPhysics(World world) {
	}
}
