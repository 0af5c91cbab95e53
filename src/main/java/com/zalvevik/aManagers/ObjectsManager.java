/*
 * Holds every runtime game object and drives its per-frame update, cleanup and drawing. That
 * covers pooled mortar bombs, birds and stone balls in objects, enemies, slingshots, floating
 * score bonuses, the player, the girl and the bow. The constructor calls reset(), which stores the
 * world that createObjects() and the cleanup methods later use. Each update() advances every
 * group, removes destroyed entries while iterating, and finally appends the birds that
 * BirdsManager spawned that frame. clearAll() tears down physics and empties the lists. draw()
 * renders the world in two SpriteBatch passes with different projection matrices.
 */
package com.zalvevik.aManagers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.zalvevik.GameObjects.Balloon;
import com.zalvevik.GameObjects.Birds.Bird;
import com.zalvevik.GameObjects.Bonus;
import com.zalvevik.GameObjects.Bow;
import com.zalvevik.GameObjects.GameObject;
import com.zalvevik.GameObjects.Ground;
import com.zalvevik.GameObjects.Gulel;
import com.zalvevik.GameObjects.GulelStone;
import com.zalvevik.GameObjects.Human;
import com.zalvevik.GameObjects.MortarBomb;
import com.zalvevik.GameObjects.Player;
import com.zalvevik.GameObjects.StoneBall;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dermetfan.gdx.graphics.g2d.Box2DSprite;

public class ObjectsManager
{
	private static final float MAX_COOLDOWN = 1f;
	/**
	 * Static and shared by all instances. Entries come from Bonus.pool and go back to it once they
	 * turn invisible.
	 */
	public static ArrayList <Bonus> bonuses = new ArrayList<Bonus>();
	/**
	 * Recycles MortarBomb instances; update() frees a bomb here when it is destroyed or its
	 * animation has finished.
	 */
	public static final Pool<MortarBomb> bulletPool = new Pool<MortarBomb>()
	{
		@Override
		protected MortarBomb newObject()
		{
			return new MortarBomb();
		}
	};


	List<Balloon> balloons;
	/**
	 * Recomputed on every update() as the number of Bird entries in objects. It counts entries
	 * removed in that same pass, but not the birds appended at its end.
	 */
	public static int birdsAlive = 1;

	public GameWorld gameWorld;

	private TiledMap tiledMap;
	private World world;
	Human player = new Human();
	StoneBall ball;
	private List <Human> enemies = new ArrayList <Human>();
	private List <Gulel> gulels = new ArrayList <Gulel>();
	private List<GameObject> objects = new ArrayList<GameObject>();
	public HashMap <Integer, GameObject> ballsMap = new HashMap <Integer, GameObject>();

	public List<MortarBomb> bombs = new ArrayList<MortarBomb>();
	public List <Ground> grounds = new ArrayList <Ground>();
	public Bow bow = new Bow();
	public int bodyCount = 0;
	public boolean isMapCleared = false;

	private boolean isAllDead;
	private float cooldown = MAX_COOLDOWN;
	private int enemyIndex;

	public Player girl = new Player();

	BirdsManager birdsManager = new BirdsManager();

	int object_level = 1;
	int birdChoice0;

	public ObjectsManager(GameWorld gworld)
	{
		reset(gworld);
	}

	/**
	 * The order matters: bombs, objects, slingshots, enemies, actors and bonuses are updated
	 * first, and newly generated birds are added last so they first update on the next frame.
	 */
	public void update(float delta)
	{
		// isMapCleared is set to true on every update; only createBallss() sets it back to false.
		birdsAlive = 0;
		isMapCleared = true;
		for (int i = 0; i < bombs.size(); i++)
		{
			if (bombs.get(i).isDestroyed || bombs.get(i).isAnimationfinished())
			{
				bulletPool.free(bombs.get(i));
				// Removing at i shifts the next element into i, which is visited next.
				bombs.remove(i--);
			}
			else
				bombs.get(i).update(world, delta);
		}
		// Destroyed objects are removed by index, and i-- keeps the element shifted into slot i
		// from being skipped.
		for (int i = 0; i < objects.size(); i++)
		{
			if (objects.get(i) instanceof Bird)
			{
				birdsAlive++;
			}
			if (!objects.get(i).isDestroyed)
			{
				objects.get(i).update(world, delta);
			}
			else
			{
				objects.remove(i--);
			}
		}

		for (Gulel gulel : gulels)
			gulel.update(gameWorld.getWorld(), delta);

		isAllDead = true;

		// An enemy that is not destroyed but reports isDead() still updates, but no longer keeps
		// isAllDead false.
		for (enemyIndex = 0; enemyIndex < enemies.size(); enemyIndex++)
		{
			Human enemy = enemies.get(enemyIndex);
			if (!enemy.isDestroyed)
			{
				enemy.update(gameWorld.getWorld(), delta);
				if (!enemy.isDead())
					isAllDead = false;
			}
			else
			{
				enemies.remove(enemyIndex--);
			}
		}

		if (isAllDead)
		{
			cooldown -= delta;
			if (cooldown <= 0)
			{
			}
		}

		player.update(gameWorld.getWorld(), delta);
		girl.update(gameWorld.getWorld(), delta);
		bow.update(delta);


		// Invisible bonuses are removed from the list before being returned to the pool, so a
		// pooled instance is never still being drawn.
		for (int i = 0; i < ObjectsManager.bonuses.size(); i++)
		{
			Bonus bonus = ObjectsManager.bonuses.get(i);
			if (bonus.visible)
				bonus.update();
			else
			{
				ObjectsManager.bonuses.remove(i--);
				Bonus.pool.free(bonus);
			}
		}

		// generateBirds() reuses its list, so addAll copies the references before the next frame
		// clears it.
		objects.addAll(birdsManager.generateBirds(delta));
	}

	public void dispose()
	{
	}

	public List <Gulel> getGulels()
	{
		return gulels;
	}

	/**
	 * Position is a random multiple of 10 offset from (250, 150): for example, draws of 7 and 3
	 * place the enemy at (320, 180).
	 */
	private void addNewEnemy()
	{
		Human enemy = new Human();
		enemy.createPhysics(world, Constants.random.nextInt(40) * 10 + 250, Constants.random.nextInt(30) * 10 + 150);
		enemies.add(enemy);
		cooldown = MAX_COOLDOWN;
	}

	/**
	 * Uses the world stored by reset(), so the constructor or reset() must run first. Grounds are
	 * rebuilt from the GameWorld's tiled map.
	 */
	public void createObjects()
	{
		player.isEnemy = false;

		grounds = Ground.generateObjects(gameWorld.getWorld(), gameWorld.getTiledMap(), gameWorld.getMapBodyManager());


		girl.createPhysics(world, 250, 260);
		bow.createBody(gameWorld.getWorld());
	}

	/**
	 * Adds five stone balls named ball_1 to ball_5, each given the world's current multiplier.
	 */
	private void createBall()
	{
		object_level = gameWorld.currentMultiplier;
		if (gameWorld.currentMultiplier > 5)
		{
			object_level = 5;
		}

		for (int i = 1; i <= 5; i++)
		{
			object_level = i;
			ball = StoneBall.generateObject(gameWorld,this, "ball_" + object_level, gameWorld.currentMultiplier);
			objects.add(ball);
		}
	}

	/**
	 * Loads a map only to read its stone count and generate stone balls, then disposes it. In
	 * level mode it first saves the score, high score and level, and resets the multiplier to 1.
	 */
	private void createBallss()
	{
		GulelStone.dots.clear();
		isMapCleared = false;
		Gulel.isEmpty = false;
		String path = "map/level" + gameWorld.currentMapIndex + ".tmx";


		if (gameWorld.isLevelMode())
		{
			PrefsLoader.setLevelScore(gameWorld.score);
			PrefsLoader.setHighScore(gameWorld.score);
			PrefsLoader.saveLevel(gameWorld.currentWave);
			gameWorld.currentMultiplier = 1;
		}
		else
		{
			path = "map/level" + Constants.random.nextInt(100) + ".tmx";
		}

		// Picks random indices from 1 to 100 until a map file exists. In unlimited mode, the first
		// random path does not update currentMapIndex, but a retry here does.
		while (!Gdx.files.internal(path).exists())
		{
			gameWorld.currentMapIndex = Constants.random.nextInt(100) + 1;
			path = "map/level" + gameWorld.currentMapIndex + ".tmx";
		}

		if (gameWorld.isLevelMode())
		{
			PrefsLoader.saveMapIndex(gameWorld.currentMapIndex);
		}

		tiledMap = new TmxMapLoader().load(path);
		// The objects layer's stones property sets the slingshot's stone count, defaulting to
		// "15". A non-numeric value makes parseInt throw.
		Gulel.totalStones = Integer.parseInt(tiledMap.getLayers().get("objects").getProperties().get("stones", "15", String.class));
		objects.addAll(StoneBall.generateObjects(gameWorld, this, gameWorld.currentMultiplier));
		// Disposing is safe at this point because the stone balls were already generated from the
		// map, and the index and wave count advance only after loading succeeds.
		tiledMap.dispose();
		gameWorld.currentMapIndex++;
		gameWorld.currentWave++;
	}

	/**
	 * Also resets BirdsManager, which reads the world's mode, so switching between level and
	 * unlimited play takes effect here.
	 */
	public void reset(GameWorld gworld)
	{
		this.gameWorld = gworld;
		GulelStone.dots.clear();
		Gulel.isEmpty = false;
		bow.reset(gworld);
		girl.reset();
		birdsManager.reset(gworld);
		cooldown = MAX_COOLDOWN;
		isMapCleared = false;
		world = gworld.getWorld();
	}

	/**
	 * Destroys the physics of every owned object and then empties the lists. Bombs that are not
	 * yet destroyed only get their particles destroyed before the list is cleared.
	 */
	public void clearAll()
	{
		isMapCleared = false;
		GulelStone.dots.clear();
		for (int i = 0; i < gulels.size(); i++)
		{
			gulels.get(i).destroyPhysics(world);
		}
		for (int i = 0; i < enemies.size(); i++)
		{
			enemies.get(i).destroyPhysics(world);
		}

		girl.destroyPhysics(world);
		for (int i = 0; i < objects.size(); i++)
		{
			objects.get(i).destroyPhysics(world);
		}
		for (int i = 0; i < grounds.size(); i++)
		{
			grounds.get(i).destroyPhysics();
		}
		for (int i = 0; i < bombs.size(); i++)
		{
			if (!bombs.get(i).isDestroyed)
				bombs.get(i).destroyParticles(world);
		}
		bombs.clear();
		bow.destroyAll();
		enemies.clear();
		gulels.clear();
		bonuses.clear();
		objects.clear();
	}

	/**
	 * Two batch passes: slingshots, the girl and body-attached sprites are drawn under
	 * debugMatrix, and objects, bombs and bonus text under cameraMatrix. The bow draws between the
	 * passes, outside begin/end.
	 */
	public void draw(SpriteBatch batcher, ShapeRenderer shapeRenderer, Matrix4 debugMatrix, Matrix4 cameraMatrix)
	{
		batcher.begin();
		for (Gulel gulel : gulels)
			gulel.draw(batcher, shapeRenderer);
		batcher.setProjectionMatrix(debugMatrix);
		girl.draw(batcher, shapeRenderer);
		// Draws every Box2DSprite stored as user data on the world's bodies, so these do not need
		// their own draw calls.
		Box2DSprite.draw(batcher, gameWorld.getWorld());
		batcher.end();

		bow.draw(batcher, shapeRenderer);
		batcher.begin();
		// Resets the tint before the second pass so colors set by earlier draw calls do not carry
		// over into objects.
		batcher.setColor(1, 1, 1, 1);
		batcher.setProjectionMatrix(cameraMatrix);
		for (GameObject object : objects)
			object.draw(batcher);


		for (MortarBomb bomb : bombs)
			bomb.draw(batcher);

		for (int i = 0; i < ObjectsManager.bonuses.size(); i++)
		{
			Bonus bonus = ObjectsManager.bonuses.get(i);
			AssetLoader.font_white.getData().setScale(1);
			AssetLoader.font_white.setColor(bonus.getColor());
			AssetLoader.font_white.draw(batcher, bonus.score, bonus.centerX, bonus.centerY);
			AssetLoader.font_white.getData().setScale(1);
		}

		batcher.end();
	}

	public void addBonus(float x, float y, String score, Color colr)
	{
		// Takes an instance from the pool instead of allocating one. update() returns it to the
		// pool once it is no longer visible.
		Bonus bonus = Bonus.pool.obtain();
		bonus.init(x, y, score, colr);
		ObjectsManager.bonuses.add(bonus);
	}

	public TiledMap getTiledMap()
	{
		return tiledMap;
	}

	public void addObject(GameObject object)
	{
		objects.add(object);
	}

	public void addAllObject(List<GameObject> objList)
	{
		objects.addAll(objList);

	}
}
