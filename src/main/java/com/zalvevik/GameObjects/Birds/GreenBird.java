/*
 * Green FruitBird variant with 1 health. It bursts into green glass particles when killed, and
 * from wave 4 on it moves sideways at speed 2. Its generateBird uses the same four spawn points as
 * FruitBird.
 */
package com.zalvevik.GameObjects.Birds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.aManagers.ParticlesManager;

import java.util.ArrayList;
import java.util.List;

public class GreenBird extends FruitBird{

	
	public GreenBird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		health = 1;
		userData = "greenBird";
	}

	@Override
	public void kill()
	{
		super.kill();
		// Each color channel is a 0 to 255 value divided by 255 into the 0 to 1 range the particle
		// call takes; the position is the center scaled up by 100.
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100, center.y*100, new float[]{0/255f, 175/255f, 100/255f});
	}
	
	public void update(World world, float delta)
	{
		super.update(world, delta);
		
		if(gameWorld.currentWave>=4 && !isKilled && body!=null)
		{
			// Setting the velocity on every update holds the bird level by zeroing any vertical
			// speed, and isLeftMoving picks the direction.
			if(isLeftMoving)
				body.setLinearVelocity(-2, 0);
			else
				body.setLinearVelocity(2, 0);
		}			
	}

	public static List<Bird> generateBird(ObjectsManager manager, float delta)
	{
		List<Bird> birds = new ArrayList<Bird>();
		
		float spawnX = 500, spawnY = 200; 
		float width = 80, height = 5;
		int ranodmPos = Constants.random.nextInt(4)+1;
		switch (ranodmPos) {
			case 1:
				spawnX = 900;
				spawnY = 400;
				break;
			case 2:
				spawnX = 800;
				spawnY = 350;
				break;
			case 3:
				spawnX = 840;
				spawnY = 300;
				break;
			case 4:
				spawnX = 870;
				spawnY = 250;
				break;
		}
		
		// addFruit runs after construction, so the welded fruit gets half of the health 1 already
		// set by the constructor.
		FruitBird bird = new GreenBird(manager.gameWorld, "greenBird", new Vector2((width/2 + spawnX)/100, (height/2 + spawnY)/100));
			bird.addFruit(manager);
			birds.add(bird);
			
		return birds;
	}	
}
