/*
 * Yellow FruitBird variant with 3 health that moves sideways at 0.8 on every update and bursts
 * into yellow glass particles when killed. It spawns from the higher table also used by RedBird.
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

public class YellowBird extends FruitBird{

	public YellowBird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		health = 3;
		userData = "yellowBird";
	}

	@Override
	public void kill()
	{
		super.kill();
		// The green channel 204/255 is 0.8, so the color is 1, 0.8, 0 in the 0 to 1 range.
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100, center.y*100, new float[]{1, 204/255f, 0});
	}
	
	public void update(World world, float delta)
	{
		super.update(world, delta);
		
		if(!isKilled && body!=null)
		{
			if(isLeftMoving)
				body.setLinearVelocity(-0.8f, 0);
			else
				body.setLinearVelocity(0.8f, 0);
		}
	}

	public static List<Bird> generateBird(ObjectsManager manager, float delta)
	{
		List<Bird> birds = new ArrayList<Bird>();
		
		float spawnX = 500, spawnY = 200; 
		float width = 80, height = 5;
		int ranodmPos = Constants.random.nextInt(4)+1;
		// Example: case 3 gives ((40+840)/100, (2.5+350)/100) = (8.8, 3.525).
		switch (ranodmPos) {
			case 1:
				spawnX = 900;
				spawnY = 450;
				break;
			case 2:
				spawnX = 800;
				spawnY = 400;
				break;
			case 3:
				spawnX = 840;
				spawnY = 350;
				break;
			case 4:
				spawnX = 870;
				spawnY = 300;
				break;
		}
		
		// addFruit runs after construction, so health 3 is already set and the welded fruit gets
		// health/2.
		FruitBird bird = new YellowBird(manager.gameWorld, "yellowBird", new Vector2((width/2 + spawnX)/100, (height/2 + spawnY)/100));
			bird.addFruit(manager);
			birds.add(bird);
			
		return birds;
	}
}
