/*
 * A one-hit bird that carries an Egg instead of the default fruit. Its kill() adds a glass
 * particle effect after Bird's kill logic. generateBird spawns it at a random point, and the
 * overriding addFruit creates the Egg at the bird's centre, joins the two bodies and registers the
 * Egg with the manager.
 */
package com.zalvevik.GameObjects.Birds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameObjects.Fruits.Egg;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.aManagers.ParticlesManager;

import java.util.ArrayList;
import java.util.List;

public class EggBird extends FruitBird {

	public EggBird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		// One hit kills, because Bird.kill compares hitCount against this value.
		health=1;
		userData = "eggBird";
	}

	@Override
	public void kill() {
		super.kill();
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100f, center.y*100f, new float[]{1f, 1f, 1f});

	}

	@Override
	public void update(World world, float delta) {
		super.update(world, delta);
		if(!isKilled &&body!=null && isLeftMoving)
		{
			if(center.x<6)
			{
			}
		}

	}

	
	public static List<Bird>  generateBird(ObjectsManager manager, float delta)
	
	
	{
	
	List<Bird> birds = new ArrayList<Bird>();
	
	float x1=500;   float y1 =200;
	float width1=80; float height1 =5;
	
	int ranodmPos = Constants.random.nextInt(4)+1;
		switch (ranodmPos)
		{
		case 1:{ x1=900;   y1 =400; break;}
		case 2:{ x1=800;   y1 =350; break;}
		case 3:{ x1=840;   y1 =300; break;}
		case 4:{ x1=870;   y1 =250; break;}
		}
	
		// The fruit is added after construction so the Egg can be positioned from the bird's
		// center.
		FruitBird bird = new EggBird(manager.gameWorld, "eggBird",new Vector2((width1/2 + x1)/100f, (height1/2+y1)/100f));

		bird.addFruit(manager);
		
		birds.add(bird);
			
		return birds;
	}
	
	@Override
	public void addFruit(ObjectsManager manager)
	{
		// center is in metres and Egg takes pixels, hence the factor of 100. A bird at (9.4,
		// 4.025) places the Egg at (940, 402.5).
		fruit = new Egg(gameWorld, center.x*100f,center.y*100f);
		// The joint returned by attachBody is stored on the Egg, and parentBird links back to the
		// bird.
		fruit.attachedToJoint = attachBody(fruit.body);
		fruit.parentBird=this;
		// Registering with the manager is needed because the Egg is a separate object from the
		// bird.
		manager.addObject(fruit);
	}
}
