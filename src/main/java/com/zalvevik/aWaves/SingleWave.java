/*
 * Spawns one random bird from birdTypes per round. The first arrives on the first update after
 * construction or reset, because !generatedBirds skips the half-second gap, and each later one
 * comes once more than three seconds have passed since the previous one. For example, birds appear
 * on the first frame and then just after 3s, 6s and so on.
 */
package com.zalvevik.aWaves;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;

public class SingleWave extends Wave {

    float longTimer = 0f;
    float shortTimer = 0f;

    public SingleWave(GameWorld gameWorld, int difficulty, float countDown, Integer... list) {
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

        if (longTimer > 3f || !generatedBirds) {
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
