/*
 * A one-hit fruit-carrying bird drawn from the "fastRed" atlas region and counted under the
 * fastRed tally. Its kill() spawns a glass particle effect after Bird's kill logic. update adds
 * nothing to the parent. generateBird places it at one of four random spawn points and attaches
 * its fruit.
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

public class FastRedBird extends FruitBird {

	static String fastRed =  "fastRed";
	static String fastBlue =  "fastBlue";
	static String blueWhite=  "blueWhite";
	
	public FastRedBird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		health=1;
		// Must match the "fastRed" key that Bird.kill checks when it picks the tally counter.
		userData = "fastRed";
	}

	@Override
	public void kill() {
		super.kill();
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100f, center.y*100f, new float[]{1f, 1f, 1f});

	}

	@Override
	public void update(World world, float delta) {
		super.update(world, delta);
			
	}

	
	public static List<Bird>  generateBird(ObjectsManager manager, float delta)
	
	
	{
	
	
	List<Bird> birds = new ArrayList<Bird>();
	
	float x1=500;   float y1 =200;
	float width1=80; float height1 =5;
	
	// Picks one of four spawn points. Case 4, for example, gives ((40 + 870)/100, (2.5 + 250)/100)
	// = (9.1, 2.525) m.
	int ranodmPos = Constants.random.nextInt(4)+1;
		switch (ranodmPos)
		{
		case 1:{ x1=900;   y1 =400; break;}
		case 2:{ x1=800;   y1 =350; break;}
		case 3:{ x1=840;   y1 =300; break;}
		case 4:{ x1=870;   y1 =250; break;}
		}
		// The fastRed name is used here as the atlas region, so Bird looks up "fastRed_dead" and
		// the "fastRed" frames.
		FruitBird bird = new FastRedBird(manager.gameWorld, fastRed,new Vector2((width1/2 + x1)/100f, (height1/2+y1)/100f));

		// Attaching needs the bird's body and centre, so it runs after construction.
		bird.addFruit(manager);
		
		birds.add(bird);
			
		return birds;
	
	}
}
