/*
 * A slow, five-hit bird that carries a Mortar instead of the default fruit. update moves it
 * sideways at 0.4 and, while fruitJoint is set, adds an upward force that helps hold up the load.
 * Because kill() always follows Bird's kill with the particle effect, every hit shows particles,
 * including the four that do not kill. generateBird spawns it at a random point, attaches the
 * Mortar and raises the Mortar's health to 10.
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

public class Dragon extends FruitBird {

	public Dragon(GameWorld myWorld, String birdRegionName, Vector2 pos) {
		super(myWorld, birdRegionName, pos);
		// Five calls to kill() are needed, because the bird dies only when hitCount reaches 5.
		health=5;
		
		userData = "redDragon";

		
	}

	@Override
	public void kill() {
		super.kill();
		ParticlesManager.glass_particlesManager.setParticleEffect(center.x*100f, center.y*100f, new float[]{1f, 0f, 0f});

	}

	@Override
	public void update(World world, float delta) {
		super.update(world, delta);
		if(!isKilled &&body!=null)
		{
			if(isLeftMoving)
				body.setLinearVelocity(-0.4f, 0);
			else
				body.setLinearVelocity(0.4f, 0);

			// The extra upward force applies only while a joint to the fruit exists.
			if(fruitJoint!=null)
				body.applyForceToCenter(0, 0.5f, true);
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
	
		FruitBird bird = new Dragon(manager.gameWorld, "redDragon",new Vector2((width1/2 + x1)/100f, (height1/2+y1)/100f));

		bird.addFruit(manager);
		// Set after addFruit, because fruit is created there. Doing this earlier would meet no
		// Mortar.
		bird.fruit.health = 10f;
		birds.add(bird);
			
		return birds;
	
	}
	
	@Override
	public void addFruit(ObjectsManager manager)
	{
		// Positions are in pixels (metres * 100). For a bird centred at (9.4, 4.025) the Mortar is
		// placed at (930, 472.5).
		fruit = new Mortar(gameWorld, center.x*100f - 10,center.y*100f + 70);
		// Joins the Mortar's body to the bird, which the Mortar must already have by this point.
		fruit.attachedToJoint = attachBody(fruit.body);
		fruit.parentBird=this;
		fruit.rotate(-45);
		manager.addObject(fruit);
	}
}
