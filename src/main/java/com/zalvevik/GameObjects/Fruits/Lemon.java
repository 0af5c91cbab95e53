/*
 * Defines the lemon, a Fruit drawn from the "lemon" region at base size 25, with score 3 and the
 * tag "lemon".
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Lemon extends Fruit{


    public Lemon(GameWorld gameWorld,float x, float y) {
        super(gameWorld,"lemon", x, y,25);
        score = 3;
        userData = "lemon";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
