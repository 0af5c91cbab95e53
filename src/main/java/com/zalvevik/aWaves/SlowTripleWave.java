/*
 * Spawns random birds in threes, each more than half a second after the previous one, and pauses
 * more than fifteen seconds after the third. For example, birds appear near 0.5s, 1.0s and 1.5s,
 * and the next trio starts just after 16.5s. Its first bird comes at once because shortTimer keeps
 * counting through the pause.
 */
package com.zalvevik.aWaves;

import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.Constants;

public class SlowTripleWave extends Wave {

    float longTimer = 0f;
    float shortTimer = 0f;

    public SlowTripleWave(GameWorld gameWorld, int difficulty, float countDown, Integer... list) {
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
            if (shortTimer > 0.5f) {
                produceBird(Constants.getRandom(birdTypes), delta);
                shortTimer = 0f;
                birdsSpawned++;
            }
            if (birdsSpawned == 3) {
                longTimer = 0f;
                birdsSpawned = 0;
                generatedBirds = true;
            }
        }
    }
}
