/*
 * Red FruitBird variant with 4 health that moves sideways at 0.7 on every update, whatever the
 * wave, and bursts into red glass particles when killed.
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

public class RedBird extends FruitBird{

	public RedBird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		health = 4;
		userData = "redBird";
	}

	@Override
	public void kill()
	{
		super.kill();
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100, center.y*100, new float[]{1, 0, 0});
	}
	
	public void update(World world, float delta)
	{
		super.update(world, delta);
		
		if(!isKilled && body!=null)
		{
			// The velocity is set on each update rather than once, so any vertical speed is
			// cancelled while the bird is alive.
			if(isLeftMoving)
				body.setLinearVelocity(-0.7f, 0);
			else
				body.setLinearVelocity(0.7f, 0);
		}
	}

	public static List<Bird> generateBird(ObjectsManager manager, float delta)
	{
		List<Bird> birds = new ArrayList<Bird>();
		
		float spawnX = 500, spawnY = 200; 
		float width = 80, height = 5;
		int ranodmPos = Constants.random.nextInt(4)+1;
		// This table sits 50 higher than the FruitBird one. Case 1 gives ((40+900)/100,
		// (2.5+450)/100) = (9.4, 4.525).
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
		
		FruitBird bird = new RedBird(manager.gameWorld, "redBird", new Vector2((width/2 + spawnX)/100, (height/2 + spawnY)/100));
			// The fruit is welded after the constructor set health 4, so it receives health/2.
			bird.addFruit(manager);
			birds.add(bird);
			
		return birds;
	}	
}
