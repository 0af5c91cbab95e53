/*
 * Builds a bird that carries a fruit welded under it. The static generateBird factory picks one of
 * four spawn points, builds the bird and calls addFruit, which chooses a fruit type, welds it on
 * through attachBody and registers it with the ObjectsManager. Each update either releases the
 * fruit once the bird is killed or, when no joint is held, pushes the bird upward. The static
 * lifeLineAdded flag is shared by every FruitBird and subclass, so once a heart is picked by the
 * missed-fruit branch, later birds skip that branch until missedFruits is back to zero.
 */
package com.zalvevik.GameObjects.Birds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameObjects.Fruits.Apple;
import com.zalvevik.GameObjects.Fruits.Fruit;
import com.zalvevik.GameObjects.Fruits.Grape;
import com.zalvevik.GameObjects.Fruits.Heart;
import com.zalvevik.GameObjects.Fruits.Jamun;
import com.zalvevik.GameObjects.Fruits.Lemon;
import com.zalvevik.GameObjects.Fruits.Melon;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aManagers.ObjectsManager;

import java.util.ArrayList;
import java.util.List;

public class FruitBird extends Bird implements Pool.Poolable
{
	Fruit fruit;
	public Joint fruitJoint;
	boolean hasFruit = false;
	Vector2 legsPoint = new Vector2(0, -0.28f);
	Vector2 flyingForce = new Vector2(-0.2f, 1.4f);
	/**
	 * Static, so this flag is shared by every FruitBird instance and subclass rather than kept per
	 * bird.
	 */
	static boolean lifeLineAdded = false;
	/**
	 * Number of fruit types in the addFruit switch: nextInt(totalFruits)+1 gives 1 to 6, while
	 * nextInt(totalFruits-1)+1 gives 1 to 5 and leaves out the heart (6).
	 */
	int totalFruits = 6;
	
	public FruitBird(GameWorld myWorld, String birdRegionName, Vector2 pos)
	{
		super(myWorld, birdRegionName, pos);
		
		this.birdRegionName = birdRegionName;
		this.gameWorld = myWorld;
	}

	public void update(World world, float delta)
	{
		super.update(world, delta);
		// A killed bird lets go of its fruit; only a living bird reaches the upward push below.
		if(isKilled)
			dropFruit();
		else
		{
			// once the fruit is gone the bird flies away upwards
			if(fruitJoint == null && body != null){
				body.applyForceToCenter(0, 6.5f, true);
			}
		}
	}
	
	public void dropFruit()
	{
		if(fruitJoint != null)
		{
			// Marks the fruit as released and clears fruitJoint, the field that update and the
			// subclasses check to know whether the bird still carries something.
			fruit.setAction(true);
			
			fruitJoint = null;
		}
	}
	
	public void reset()
	{
	}
	
	public static List<Bird> generateBird(ObjectsManager manager, float delta)
	{
		List<Bird> birds = new ArrayList<Bird>();
		
		float spawnX = 500, spawnY = 200; 
		float width = 80, height = 5;
		// nextInt(4)+1 yields 1 to 4, so every case is reachable and the 500/200 defaults are
		// always overwritten.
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
		
		// Spawn coordinates are offset by half the width and height, then divided by 100. For case
		// 1 that gives ((40+900)/100, (2.5+400)/100) = (9.4, 4.025).
		FruitBird bird = new FruitBird(manager.gameWorld, "yellowBird", new Vector2((width/2 + spawnX)/100, (height/2 + spawnY)/100));
			bird.addFruit(manager);
			birds.add(bird);
			
		return birds;
	}
	
	public void addFruit(ObjectsManager manager)
	{
		int selectedFruit;
		// The wider roll that can include the heart is used only while fruits have been missed and
		// no heart has yet been handed out by this branch.
		if(gameWorld.missedFruits>0 && !lifeLineAdded)
		{
			if((gameWorld.isLevelMode()&&gameWorld.currentLevelData.l)||gameWorld.isUnlimitedMode())
				selectedFruit = Constants.random.nextInt(totalFruits)+1;
			else if(gameWorld.isLevelMode())
				selectedFruit = Constants.getRandom(gameWorld.currentLevelData.fruits);
			else
				selectedFruit = Constants.random.nextInt(totalFruits-1)+1;
			// Picking the heart sets the shared flag, so later birds take the else branch until
			// missedFruits is zero again.
			if(selectedFruit==6)
				lifeLineAdded = true;
		}
		else
		{
			// Only zero misses re-arms the heart roll; a miss count above zero with the flag set
			// keeps this branch in use.
			if(gameWorld.missedFruits == 0)
				lifeLineAdded = false;
			
			if(gameWorld.isLevelMode())
				selectedFruit = Constants.getRandom(gameWorld.currentLevelData.fruits);
			else
				selectedFruit = Constants.random.nextInt(totalFruits-1)+1;
		}
		
		switch (selectedFruit) {
			case 1:
				// The fruit is placed at the bird's center scaled back up by 100, undoing the
				// division used for spawn positions.
				fruit = new Apple(gameWorld, center.x*100, center.y*100);
				break;
			case 2:
				fruit = new Lemon(gameWorld, center.x*100, center.y*100);
				break;
			case 3:
				fruit = new Melon(gameWorld, center.x*100, center.y*100);
				break;
			case 4:
				fruit = new Grape(gameWorld, center.x*100, center.y*100);
				break;
			case 5:
				fruit = new Jamun(gameWorld, center.x*100, center.y*100);
				break;
			case 6:
				fruit = new Heart(gameWorld, center.x*100, center.y*100);
				break;
		}
		
		// attachBody needs fruit.body and sets fruitJoint, which update checks. Health is read
		// just below after the subclass constructor has set it, because generateBird only calls
		// addFruit once the bird is built.
		fruit.attachedToJoint = attachBody(fruit.body);
		fruit.parentBird = this;
		// Fruit gets half the bird's health.
		fruit.health = health/2;
		
		manager.addObject(fruit);
	}
	
	public Joint attachBody(Body hitbody)
	{
		WeldJointDef jd = new WeldJointDef();
		
		// The weld point is legsPoint, 0.28 below the bird's center in its local frame, turned
		// into world coordinates so each body can get its own local anchor.
		Vector2 hitPoint = body.getWorldPoint(legsPoint);
		
		jd.bodyA = hitbody;
		jd.bodyB = body;
		// collideConnected false stops the bird and its fruit from colliding with each other while
		// welded.
		jd.collideConnected = false;
		jd.localAnchorA.set(hitbody.getLocalPoint(hitPoint));
		jd.localAnchorB.set(body.getLocalPoint(hitPoint));
		// Using the current angle difference as the reference keeps the weld from twisting the two
		// bodies into alignment when it is created.
		jd.referenceAngle = jd.bodyB.getAngle() - jd.bodyA.getAngle();

		WeldJoint joint = (WeldJoint)body.getWorld().createJoint(jd);
		fruitJoint = joint;
		hasFruit = true;
		
		return joint;
	}
	
	@Override
	public void destroyPhysics()
	{
		super.destroyPhysics();
		
		// fruit is dereferenced here, so addFruit must have run before this. Both links to the
		// joint are dropped after the base class tears down physics.
		fruit.attachedToJoint = null;
		fruitJoint = null;
	}

}
