/*
 * Spawns one random bird from birdTypes on the first update after construction or reset, where
 * !generatedBirds skips the half-second gap. After that it spawns one more each time more than
 * fifteen seconds have passed since the last, for example on the first frame and then just after
 * 15s and 30s.
 */
package com.zalvevik.aWaves;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;

public class SlowSingleWave extends Wave {

    float longTimer = 0f;
    float shortTimer = 0f;

    public SlowSingleWave(GameWorld gameWorld, int difficulty, float countDown, Integer... list) {
        super(gameWorld, difficulty, countDown, list);
    }

    @Override
    public void reset(Integer... list) {
        super.reset(list);
        longTimer = 0f;
        shortTimer = 0f;
        generatedBirds = false;
        birdsSpawned = 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        longTimer += delta;
        shortTimer += delta;

        if (longTimer > 15f || !generatedBirds) {
            if (shortTimer > 0.5f || !generatedBirds) {
                produceBird(Constants.getRandom(birdTypes), delta);
                shortTimer = 0f;
                birdsSpawned++;
            }
            if (birdsSpawned == 1) {
                longTimer = 0f;
                birdsSpawned = 0;
                generatedBirds = true;
            }
        }
    }
}
