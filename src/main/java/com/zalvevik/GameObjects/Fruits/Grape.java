/*
 * Defines the grape, a Fruit drawn from the "grape" region at base size 20, with score 5 and the
 * tag "grape".
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Grape extends Fruit {

    public Grape(GameWorld gameWorld, float x, float y) {
        super(gameWorld, "grape", x, y,20f);
        score = 5;
        userData = "grape";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }


}
