/*
 * A one-hit bird that carries a fruit; its kill() runs Bird's kill and then starts a glass
 * particle effect at the bird's pixel position. From wave 4 on, update overrides Bird's sideways
 * speed of 1 with 2 while the bird is alive. generateBird places it at one of four random spawn
 * points and attaches its fruit through addFruit.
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

public class BlueBird extends FruitBird {

	public BlueBird(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		// One hit is enough, because Bird.kill kills as soon as hitCount reaches health.
		health=1;
		userData = "blueBird";
	}

	@Override
	public void kill() {
		super.kill();
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100f, center.y*100f, new float[]{0.35686275f, 0.7882353f, 0.88235295f});

	}

	@Override
	public void update(World world, float delta) {
		super.update(world, delta);
		// Runs after Bird.update has set a speed of 1, so this value is the one the body keeps for
		// the step.
		if(gameWorld.currentWave>=4 &&!isKilled && body!=null )
		{
			if(isLeftMoving)
				body.setLinearVelocity(-2f, 0);
			else
				body.setLinearVelocity(2f, 0);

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
	
		FruitBird bird = new BlueBird(manager.gameWorld, "blueBird",new Vector2((width1/2 + x1)/100f, (height1/2+y1)/100f));

		// The fruit must be attached after construction, because attaching needs the bird's body
		// and center.
		bird.addFruit(manager);
		
		birds.add(bird);
			
		return birds;
	
	}
}
