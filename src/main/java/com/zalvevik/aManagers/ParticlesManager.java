package com.zalvevik.aManagers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalvevik.GameObjects.ParticleEffects;

/**
 * Owns the game's particle effects. The glass burst a bird shows when killed is static, so the
 * birds reach it without a reference to the world; each GameWorld makes a new one, since the
 * world disposes it.
 */
public class ParticlesManager {

	/**
	 * Burst effect of effects/glass.p, tinted with the colour each bird passes.
	 */
	public static ParticleEffects glass_particlesManager;

	public ParticlesManager() {
		// Each construction replaces the static effect, so birds always use the latest world's
		// effect.
		glass_particlesManager = new ParticleEffects("glass.p");
	}

	public void update(float delta) {
		glass_particlesManager.update(delta);
	}

	public void draw(SpriteBatch batcher) {
		glass_particlesManager.draw(batcher);
	}

	public void reset() {
		glass_particlesManager.reset();
	}

	public void dispose() {
		// The static field keeps the disposed effect until the next ParticlesManager is made.
		glass_particlesManager.dispose();
	}
}
