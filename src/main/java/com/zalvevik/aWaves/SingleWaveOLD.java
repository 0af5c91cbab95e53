/*
 * Spawns one random bird each time the whole-second part of timer is a multiple of five, such as
 * 0s, 5s or 10s, and only once per such second. Leaving that second clears generatedBirds.
 */
package com.zalvevik.aWaves;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;

public class SingleWaveOLD extends Wave{

	public SingleWaveOLD(GameWorld gameWorld, int difficulty, float countDown, Integer... list) {
		super(gameWorld, difficulty, countDown,list);
	}
	
	@Override
	public void update(float delta){
		super.update(delta);
		if((int)timer%5 != 0){
			generatedBirds = false;
		}
		if((int)timer%5 == 0 && !generatedBirds){
			produceBird(Constants.getRandom(birdTypes), delta);
			generatedBirds = true;
		}
	}
	

}
