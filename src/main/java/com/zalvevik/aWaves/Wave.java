/*
 * Serves as the base for timed bird waves. update adds frame time to timer, and subclasses call it
 * first before deciding when to spawn. produceBird turns a bird-type constant into the birds made
 * by that type's generator and appends them to birds. The wave ends once timer reaches countDown.
 * Subclasses share birdsSpawned and generatedBirds, which they clear in their own reset overrides.
 */
package com.zalvevik.aWaves;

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
import com.zalvevik.aManagers.BirdsManager;
import com.zalvevik.aManagers.ObjectsManager;

import java.util.ArrayList;
import java.util.List;

public class Wave {
	public int difficulty = 1;
    public float countDown = 120f;
	public float timer = 0f; 
	public List<Bird> birds = new ArrayList<Bird>();
    public int id = 1;
    /**
     * Counts the birds made in the current burst; subclasses compare it with their burst size and
     * set it back to zero when the burst ends.
     */
    int birdsSpawned = 0;
    /**
     * Set once a burst is complete; getTimeLeft reads it to tell when the field has emptied after
     * spawning.
     */
    boolean generatedBirds = false;
    public GameWorld gameWorld;
    public Integer[] birdTypes;
    
	public Wave(GameWorld gameWorld, int difficulty, float countDown, Integer... list) {
		this.countDown = countDown;
		this.difficulty = difficulty;
		this.gameWorld = gameWorld;
		birdTypes = list;
	}
	
	/**
	 * Replaces the spawn list and restarts the timer; countDown, difficulty and the birds list
	 * stay as they are.
	 */
	public void reset(Integer... list){
		birdTypes = list;
		timer = 0f;
		generatedBirds = false;
	}

	public boolean isWaveFinished(){
        // For example, with countDown at 120 the wave counts as finished once timer reaches 120 or
        // more.
        if(countDown - timer <= 0f) return true;
        return false;
    }

    public float getTimeLeft(){
        // Returns -1 as a marker when a burst has been spawned and ObjectsManager reports no birds
        // alive, even if time remains. Otherwise it returns the seconds left, which go negative
        // once timer passes countDown.
        if(generatedBirds && ObjectsManager.birdsAlive == 0) return -1f;
        return countDown - timer;
    }
	public void update(float delta){
		this.timer += delta;
	}

    public void produceBird(int birdChoice, float delta){
        // Each case appends every bird returned by that type's generateBird, and a value that
        // matches no case adds nothing.
        switch (birdChoice) {
            case BirdsManager.PILOT:
                birds.addAll(PilotBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.EAGLE:
                birds.addAll(EagleBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.RED_WHITE:
                birds.addAll(RedWhiteBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.BLUE_WHITE:
                birds.addAll(BlueWhiteBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.BLUE:
                birds.addAll(BlueBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.YELLOW:
                birds.addAll(YellowBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.DRAGON:
                birds.addAll(Dragon.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.WHITE_CROW:
                birds.addAll(WhiteCrow.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.GREEN:
                birds.addAll(GreenBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.EGG_BIRD:
                birds.addAll(EggBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.RED:
                birds.addAll(RedBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            case BirdsManager.FAST_RED:
                birds.addAll(FastRedBird.generateBird(gameWorld.getObjectsManager(), delta));
                break;
            default:
                break;
        }
    }
}
