/*
 * Spawns one burst of ten random birds from birdTypes, each more than 0.3 seconds after the
 * previous one. It then marks generatedBirds and spawns nothing more until reset.
 */
package com.zalvevik.aWaves;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;

public class GroupWave extends Wave {

    float longTimer = 0f;
    float shortTimer = 0f;

    public GroupWave(GameWorld gameWorld, int difficulty, float countDown, Integer... list) {
        super(gameWorld, difficulty, countDown, list);
    }

    @Override
    public void reset(Integer... list) {
        super.reset(list);
        // Unlike the other wave types, this reset also sets id to 0.
        id = 0;
        longTimer = 0f;
        shortTimer = 0f;
        generatedBirds = false;
        birdsSpawned = 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        shortTimer += delta;

        if (birdsSpawned < 10) {
            if (shortTimer > 0.3f) {
                produceBird(Constants.getRandom(birdTypes), delta);
                birdsSpawned++;
                shortTimer = 0f;
            }
        }
        if (birdsSpawned >= 10) {
            generatedBirds = true;
        }
    }
}
