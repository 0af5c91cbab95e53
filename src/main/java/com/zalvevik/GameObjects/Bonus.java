package com.zalvevik.GameObjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

/**
 * Floating score text, such as "+1" where a fruit was hit. Each update lifts it and fades it out;
 * after LIFETIME updates it is hidden, and ObjectsManager gives it back to the pool.
 */
public class Bonus implements Pool.Poolable {

	private static final int LIFETIME = 40;
	private static final float RISE = 1.5f;

	public static final Pool<Bonus> pool = new Pool<Bonus>() {
		@Override
		protected Bonus newObject() {
			return new Bonus();
		}
	};

	public boolean visible = false;
	public String score = "";
	public float centerX;
	public float centerY;
	private final Color color = new Color();
	private int age;

	public void init(float x, float y, String text, Color colr) {
		centerX = x;
		centerY = y;
		score = text;
		// Copied, so fading never changes the shared colour constant passed in.
		color.set(colr);
		age = 0;
		visible = true;
	}

	public void update() {
		age++;
		centerY += RISE;
		// Alpha falls linearly as 1 - age / 40, so it is 0.5 at age 20 and 0 at age 40. By then
		// the text has risen 40 x 1.5 = 60 units.
		color.a = 1f - (float) age / LIFETIME;
		if (age >= LIFETIME)
			visible = false;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public void reset() {
		// A reused Bonus stays hidden until init shows it again.
		visible = false;
		age = 0;
	}
}
