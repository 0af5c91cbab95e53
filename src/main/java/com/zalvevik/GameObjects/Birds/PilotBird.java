/*
 * Slow FruitBird variant with 5 health that carries a Mortar instead of a random fruit. addFruit
 * is overridden to weld a rotated mortar below the bird, and generateBird then sets the mortar's
 * health to 10 because the override skips the health halving. The bird drifts sideways at 0.4 and
 * gets a small lift while the mortar is still welded.
 */
package com.zalvevik.GameObjects.Birds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameObjects.Fruits.Mortar;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.aManagers.ParticlesManager;

import java.util.ArrayList;
import java.util.List;

public class PilotBird extends FruitBird{

	public PilotBird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		health = 5;
		userData = "pilotBird";
	}
	
	@Override
	public void kill()
	{
		super.kill();
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100, center.y*100, new float[]{137/255f, 169/255f, 181/255f});
	}
	
	public void update(World world, float delta)
	{
		super.update(world, delta);
		
		if(!isKilled && body!=null)
		{
			if(isLeftMoving)
				body.setLinearVelocity(-0.4f, 0);
			else
				body.setLinearVelocity(0.4f, 0);
			
			// The extra 0.5 upward force applies only while carrying. Once fruitJoint is null, the
			// 6.5 force in FruitBird.update takes over.
			if(fruitJoint!=null)
				body.applyForceToCenter(0, 0.5f, true);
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
		
		FruitBird bird = new PilotBird(manager.gameWorld, "pilotBird", new Vector2((width/2 + spawnX)/100, (height/2 + spawnY)/100));
			bird.addFruit(manager);
			bird.fruit.health = 10;
			birds.add(bird);
			
		return birds;
	}
	
	@Override
	public void addFruit(ObjectsManager manager)
	{
		// The mortar starts 10 left and 70 up from the center in scaled-up coordinates. It is then
		// welded at the legs point and rotate(-45) is applied afterwards.
		fruit = new Mortar(gameWorld, center.x*100-10, center.y*100+70);
				
		fruit.attachedToJoint = attachBody(fruit.body);
		fruit.parentBird = this;
		fruit.rotate(-45);
		
		manager.addObject(fruit);
	}	
}
