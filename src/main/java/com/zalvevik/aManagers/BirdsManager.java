/*
 * Decides which birds enter play on each frame by running one active Wave at a time and handing
 * its newly spawned birds to the caller. reset() must be called first: it stores the world, builds
 * the shared wave instances and picks the starting wave. After that, generateBirds() is called
 * once per frame. In unlimited mode, handleLevel() and randomCombination() choose the next wave
 * and its bird types from the current wave number. In level mode, the waves listed in the level
 * data are replayed in order and wrap around. The helpers that spawn on timers share the static
 * timer with each other.
 */
package com.zalvevik.aManagers;

import com.zalvevik.GameObjects.Birds.Bird;
import com.zalvevik.GameObjects.Birds.BlueBird;
import com.zalvevik.GameObjects.Birds.BlueWhiteBird;
import com.zalvevik.GameObjects.Birds.Dragon;
import com.zalvevik.GameObjects.Birds.EagleBird;
import com.zalvevik.GameObjects.Birds.EggBird;
import com.zalvevik.GameObjects.Birds.FastRedBird;
import com.zalvevik.GameObjects.Birds.GreenBird;
import com.zalvevik.GameObjects.Birds.PilotBird;
import com.zalvevik.GameObjects.Birds.RedBird;
import com.zalvevik.GameObjects.Birds.RedWhiteBird;
import com.zalvevik.GameObjects.Birds.WhiteCrow;
import com.zalvevik.GameObjects.Birds.YellowBird;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.aWaves.DoubleWave;
import com.zalvevik.aWaves.GroupWave;
import com.zalvevik.aWaves.SingleWave;
import com.zalvevik.aWaves.SlowDoubleWave;
import com.zalvevik.aWaves.SlowSingleWave;
import com.zalvevik.aWaves.SlowTripleWave;
import com.zalvevik.aWaves.TrippleWave;
import com.zalvevik.aWaves.Wave;
import com.zalvevik.models.LevelData;

import java.util.ArrayList;
import java.util.List;

public class BirdsManager
{
	/**
	 * Reused on every generateBirds() call: it is cleared first, then filled only with the birds
	 * spawned in that frame, so callers must copy its contents before the next call.
	 */
	public List <Bird> birds;
	/**
	 * Bird type ids passed to the waves and matched by produceBird(); each id maps to exactly one
	 * bird class there.
	 */
	public static final int PILOT    	= 1;
	public static final int EAGLE    	= 2;
	public static final int RED_WHITE	= 3;
	public static final int BLUE_WHITE	= 4;
	public static final int BLUE        = 5;
	public static final int YELLOW      = 6;
    public static final int DRAGON      = 7;
	public static final int WHITE_CROW  = 8;
	public static final int GREEN       = 9;
	public static final int EGG_BIRD    = 10;
	public static final int RED         = 11;
	public static final int FAST_RED    = 12;
    int birdChoice;
	/**
	 * Bird type ids for the next unlimited-mode wave, set by setBirdTypes() or wave1()/wave2() and
	 * passed to currentWave.reset().
	 */
	Integer[] birdTypes;

	/**
	 * Static, so every instance shares it; chooseBird(), wave1(), wave2() and generateGroup() all
	 * add to and reset this same counter.
	 */
	public static float timer = 0;
	/**
	 * Set once generateGroup() has produced 10 birds; reset() clears it.
	 */
	public static boolean groupGenerated = false;

	int totalbirds = 11;
	GameWorld gameWorld;

	float dragonTimer = 0;
	int score = 0;
	int gameWaveLevel = 1;
	int lastWaveLevel = 1;
	int waveIndex = 0;

	Wave waves [], levelWaves[];
	Wave currentWave, singleWave, groupWave, doubleWave, tripleWave, slowSingleWave, slowDoubleWave;;

	LevelData data;

	public BirdsManager()
	{
		birds = new ArrayList<>();
	}
	/**
	 * Must run before generateBirds(), because currentWave and, in level mode, data and levelWaves
	 * are only assigned here.
	 */
	public void reset(GameWorld gameWorld)
	{
		gameWaveLevel = 1;
		waveIndex = 0;
		this.gameWorld = gameWorld;
		if (gameWorld.isLevelMode())
		{
			data = gameWorld.currentLevelData;
			// data has to be assigned first, because getLevelWaves() and getWave() read data.waves
			// and data.birds.
			levelWaves = getLevelWaves();
		}

		groupCount = 0;
		timer = 0;
		groupGenerated = false;
		dragonTimer = 0;

		// These instances are reused across waves; handleLevel() only swaps which one is current
		// and re-arms it with reset(birdTypes).
		singleWave = new SingleWave(gameWorld, 1, 10f, BLUE, RED_WHITE);
		doubleWave = new DoubleWave(gameWorld, 1, 10f, BLUE, RED_WHITE);
		tripleWave = new TrippleWave(gameWorld, 1, 10f, BLUE, RED_WHITE);

		slowSingleWave = new SlowSingleWave(gameWorld, 1, 20f, BLUE, RED_WHITE);
		groupWave = new GroupWave(gameWorld, 1, 7, EGG_BIRD);
		slowDoubleWave = new SlowDoubleWave(gameWorld, 1, 20f, BLUE, RED_WHITE);


		waves = new Wave[4];
		waves[0] = singleWave;
		waves[1] = doubleWave;
		waves[2] = tripleWave;

		// Unlimited play opens with a slow dragon wave; level play starts at levelWaves[0] and
		// leaves waveIndex at 1.
		if (!gameWorld.isLevelMode())
		{
			currentWave = slowSingleWave;
			currentWave.reset(DRAGON);
		}
		else
		{
			currentWave = levelWaves[waveIndex++];
			currentWave.reset(data.birds);
		}
	}

	/**
	 * Called once per frame. When the current wave's time runs out, it picks the next wave. It
	 * then updates the wave and moves the birds the wave spawned into the returned list.
	 */
	public List<Bird> generateBirds(float delta)
	{
		if (gameWorld.isUnlimitedMode())
		{
			score = gameWorld.score;
			gameWaveLevel = gameWorld.currentWave;

			if (gameWaveLevel != lastWaveLevel)
			{
				// On each change to an even wave number, such as 1 to 2, the group wave of fast
				// red birds takes over. Odd numbers keep the current wave until it expires.
				if (gameWaveLevel % 2 == 0)
				{
					currentWave = groupWave;
					currentWave.reset(BirdsManager.FAST_RED);
				}
			}
			lastWaveLevel = gameWaveLevel;

			birds.clear();

			// handleLevel() swaps currentWave, so this reset(birdTypes) re-arms the newly chosen
			// wave, not the expired one.
			if (currentWave.getTimeLeft() <= 0)
			{
				handleLevel(delta, gameWaveLevel);
				currentWave.reset(birdTypes);
			}

			currentWave.update(delta);
			birds.addAll(currentWave.birds);
			// Emptying the wave's own list means each bird is handed over only once.
			currentWave.birds.clear();
		}
		else
		{
			birds.clear();
			if (currentWave.getTimeLeft() <= 0)
			{
				// levelWaves has the same length as data.waves, so with three waves the order runs
				// 0, 1, 2, 0, 1 and so on.
				if (waveIndex >= data.waves.length)
				{
					waveIndex = 0;
				}

				currentWave = levelWaves[waveIndex++];
				currentWave.reset(data.birds);
			}

			currentWave.update(delta);
			birds.addAll(currentWave.birds);
			currentWave.birds.clear();
		}
		return birds;
	}

	/**
	 * Builds one Wave per id in the level data, in the same order, so waveIndex indexes both
	 * arrays alike.
	 */
	public Wave [] getLevelWaves()
	{
		Wave waves [] = new Wave[data.waves.length];
		for (int i = 0; i < data.waves.length; i++)
		{
			waves[i] = getWave(data.waves[i]);
		}
		return waves;
	}

	/**
	 * Ids 1 to 7 choose the wave class; any other id falls back to a SingleWave. Every wave gets
	 * the level's bird list and the same arguments 1 and 30f.
	 */
	private Wave getWave(int id)
	{
		Wave wave;
		switch (id)
		{
			case 1 :
				wave = new SingleWave(gameWorld, 1, 30f, data.birds);
				break;

			case 2 :
				wave = new DoubleWave(gameWorld, 1, 30f, data.birds);
				break;

			case 3 :
				wave = new TrippleWave(gameWorld, 1, 30f, data.birds);
				break;

			case 4 :
				wave = new SlowSingleWave(gameWorld, 1, 30f, data.birds);
				break;

			case 5 :
				wave = new SlowDoubleWave(gameWorld, 1, 30f, data.birds);
				break;

			case 6 :
				wave = new SlowTripleWave(gameWorld, 1, 30f, data.birds);
				break;

			case 7 :
				wave = new GroupWave(gameWorld, 1, 30f, data.birds);
				break;

			default :
				wave = new SingleWave(gameWorld, 1, 30f, data.birds);
				break;
		}
		return wave;
	}

	private void setBirdTypes(Integer... birds)
	{
		birdTypes = birds;
	}

	/**
	 * Levels 1 to 16 map to a fixed wave and bird set. Any other level, including 17 and above,
	 * gets a random pick from randomCombination(). delta is not read here.
	 */
	private void handleLevel(float delta, int level)
	{
		switch (level)
		{
			// single
			case 1 :
				currentWave = singleWave;
				setBirdTypes(BLUE);
				break;
			case 2 :
				currentWave = singleWave;
				setBirdTypes(EGG_BIRD);
				break;

			// double
			case 3 :
				currentWave = doubleWave;
				setBirdTypes(BLUE, BLUE_WHITE);
				break;
			case 4 :
				currentWave = doubleWave;
				setBirdTypes(BLUE, BLUE_WHITE, EGG_BIRD);
				break;

			case 5 :
				currentWave = slowSingleWave;
				setBirdTypes(DRAGON);
				break;
			case 6 :
				currentWave = singleWave;
				setBirdTypes(EAGLE);
				break;
			case 7 :
				currentWave = singleWave;
				setBirdTypes(YELLOW);
				break;

			// combo
			case 8 :
				currentWave = tripleWave;
				setBirdTypes(BLUE_WHITE, RED_WHITE);

				currentWave = slowSingleWave;
				setBirdTypes(DRAGON);
				break;

			case 9 :
				currentWave = doubleWave;
				setBirdTypes(EAGLE, YELLOW);
				break;

			case 10 :
				currentWave = tripleWave;
				setBirdTypes(EAGLE, YELLOW, EGG_BIRD);
				break;

			case 11 :
				currentWave = doubleWave;
				setBirdTypes(GREEN);
				break;

			case 12 :
				currentWave = doubleWave;
				setBirdTypes(EGG_BIRD);
				break;

			case 13 :
				currentWave = tripleWave;
				setBirdTypes(WHITE_CROW);
				break;

			case 14 :
				currentWave = tripleWave;
				setBirdTypes(RED);
				break;

			case 15 :
				currentWave = slowDoubleWave;
				setBirdTypes(DRAGON, EGG_BIRD);
				break;

			case 16 :
				currentWave = slowDoubleWave;
				setBirdTypes(PILOT, PILOT);
				break;

			default :
				randomCombination();
				break;
		}
	}


	/**
	 * Cases 0 to 4 are explicit; every other value from nextInt(6) takes the default, which mixes
	 * eight bird types in a triple wave.
	 */
	private void randomCombination()
	{
		switch (Constants.random.nextInt(6))
		{
			case 0 :
				currentWave = slowSingleWave;
				setBirdTypes(DRAGON);
				break;
			case 1 :
				currentWave = slowDoubleWave;
				setBirdTypes(DRAGON, PILOT);
				break;
			case 2 :
				currentWave = slowDoubleWave;
				setBirdTypes(PILOT, EGG_BIRD);
				break;
			case 3 :
				currentWave = tripleWave;
				setBirdTypes(RED, EGG_BIRD, YELLOW);
				break;
			case 4 :
				currentWave = doubleWave;
				setBirdTypes(EGG_BIRD, RED);
				break;

			default :
				currentWave = tripleWave;
				setBirdTypes(EGG_BIRD, RED, YELLOW, GREEN, BLUE_WHITE, WHITE_CROW, EAGLE, RED_WHITE);
				break;
		}
	}

	/**
	 * Spawns one bird of the given type each time the shared timer reaches 2, then restarts the
	 * count. With delta 0.5, that is every fourth call.
	 */
	private void chooseBird(int birdChoice, float delta)
	{
		timer += delta;
		if (timer < 2) return;
		timer = 0;
		produceBird(birdChoice, delta);
	}

	/**
	 * Appends whatever the matching bird class generates to birds. An id with no case adds
	 * nothing.
	 */
	private void produceBird(int birdChoice, float delta)
	{
		switch (birdChoice)
		{
			case BLUE :
				birds.addAll(BlueBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case BLUE_WHITE :
				birds.addAll(BlueWhiteBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case PILOT :
				birds.addAll(PilotBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case RED_WHITE :
				birds.addAll(RedWhiteBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case RED:
				birds.addAll(RedBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case FAST_RED:
				birds.addAll(FastRedBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case EAGLE:
				birds.addAll(EagleBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case EGG_BIRD:
				birds.addAll(EggBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case GREEN:
				birds.addAll(GreenBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case YELLOW:
				birds.addAll(YellowBird.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case WHITE_CROW:
				birds.addAll(WhiteCrow.generateBird(gameWorld.getObjectsManager(), delta));
				break;
			case DRAGON:
				birds.addAll(Dragon.generateBird(gameWorld.getObjectsManager(), delta));
				break;
		}
	}


	int cycleCount = 0;
	float waveTimer = 0;
	/**
	 * Spawns one random bird each time the integer part of timer is a multiple of 3. The flag
	 * stops repeats within that second: timer 3.0 to 3.9 gives one bird, 4.x clears the flag, and
	 * 6.x spawns again. With timer at 0, the first call spawns at once.
	 */
	public void wave1(float delta, Integer... birds)
	{
		birdTypes = birds;
		timer += delta;
		if ((int)timer % 3 != 0)
		{
			generatedBirds = false;
		}

		if ((int)timer % 3 == 0 && !generatedBirds)
		{
			produceBird(Constants.getRandom(birdTypes), delta);
			generatedBirds = true;
		}
	}

	boolean generatedBirds = false;
	/**
	 * Once waveTimer passes 3, this emits bursts of three random birds, then zeroes waveTimer and
	 * cycleCount so the 3-second wait starts again.
	 */
	public void wave2(float delta, Integer... birds)
	{
		birdTypes = birds;
		waveTimer += delta;
		timer += delta;

		if (waveTimer > 3 || generatedBirds)
		{
			// (int)timer is a whole number, so this holds only once timer reaches 1. The birds in
			// a burst are therefore about a second apart.
			if ((int)timer > 0.5f)
			{
				cycleCount++;
				produceBird(Constants.getRandom(birdTypes), delta);
				timer = 0;
			}
			if (cycleCount == 3)
			{
				waveTimer = 0;
				cycleCount = 0;
			}
		}
	}


	int groupCount = 0;
	/**
	 * Emits up to 10 birds of one type, one each time timer exceeds 0.3, then sets groupGenerated.
	 * groupCount is only reset in reset(), so later calls spawn nothing more.
	 */
	private void generateGroup(int birdChoice, float delta)
	{
		timer += delta;
		if (groupCount < 10)
		{
			if (timer > 0.3f)
			{
				produceBird(birdChoice, delta);
				groupCount++;
				timer = 0;
			}
		}
		if (groupCount >= 10)
		{
			groupGenerated = true;
		}
	}
}
