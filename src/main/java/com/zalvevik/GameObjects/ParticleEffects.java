/*
 * Loads one particle effect file from the effects folder with the menu atlas and hands out pooled
 * copies of it. setParticleEffect places a tinted copy in the active list, update advances each
 * copy and returns finished ones to the pool, draw renders the active copies, and reset returns
 * them all.
 */
package com.zalvevik.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.zalvevik.ZBHelpers.AssetLoader;

public class ParticleEffects {
	private ParticleEffectPool pool;
	private Array<PooledEffect> effects;
	private ParticleEffect prototype;
	
	public ParticleEffects(String fileName) {
		initParticles(fileName);
	}
	public void initParticles(String fileName) {
		prototype = new ParticleEffect();
		prototype.load(Gdx.files.internal("effects/"+fileName), AssetLoader.menu_atlas);
		prototype.start();
		// The pool starts empty and keeps at most 50 freed effects; each new copy is built from
		// the loaded prototype.
		pool = new ParticleEffectPool(prototype,0,50);
		effects=new Array<PooledEffect>();
	}
	public void draw(SpriteBatch batcher) {
		for (PooledEffect effect : effects) {
			effect.draw(batcher);
		}
	}
	/**
	 * color needs at least three entries (r, g, b). They replace the first tint color of every
	 * emitter in the obtained effect.
	 */
	public void setParticleEffect(float x, float y,float[] color){
		PooledEffect effect = pool.obtain();
		effect.setPosition(x, y);
		for (ParticleEmitter e : effect.getEmitters())
		{
		  float [] c = e.getTint().getColors(); // {r,g,b}
		  c[0] = color[0];
		  c[1] = color[1];
		  c[2] = color[2];
		}
		effects.add(effect);
	}
	public void update(float delta) {
		// backwards, so removing a finished effect skips none of the others
		for (int i = effects.size - 1; i >= 0; i--) {
			PooledEffect effect = effects.get(i);
			effect.update(delta);
			if(effect.isComplete()){
				
				// free returns the effect to the pool, where setParticleEffect can obtain it
				// again.
				effect.free();
				effects.removeIndex(i);
			}
		}
	}
	public void dispose() {
		prototype.dispose();
	}
	public void reset() {
		// free every effect; removing while iterating would skip elements
		for (int i = effects.size - 1; i >= 0; i--) {
			effects.get(i).free();
		}
		effects.clear();
	}

}
