/*
 * Spawns random birds from birdTypes in pairs, with the two birds of a pair more than half a
 * second apart, and waits more than three seconds after each pair. For example, birds appear near
 * 0.5s and 1.0s, and the next pair starts just after 4.0s. The first bird of that pair comes at
 * once because shortTimer keeps running through the pause.
 */
package com.zalvevik.aWaves;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;

public class DoubleWave extends Wave {

    float longTimer = 0f;
    float shortTimer = 0f;

    public DoubleWave(GameWorld gameWorld, int difficulty, float countDown, Integer... list) {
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
            if (shortTimer > 0.5f) {
                produceBird(Constants.getRandom(birdTypes), delta);
                shortTimer = 0f;
                birdsSpawned++;
            }
            if (birdsSpawned == 2) {
                longTimer = 0f;
                birdsSpawned = 0;
                generatedBirds = true;
            }
        }
    }
}
