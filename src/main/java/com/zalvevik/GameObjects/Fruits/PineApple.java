/*
 * Defines a Fruit drawn from the "Melon" region at base size 50 and tagged "melon", so it counts
 * toward the melon total.
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class PineApple extends Fruit {


    public PineApple(GameWorld gameWorld,float x, float y) {
        super(gameWorld,"Melon", x, y, 50f);
        userData = "melon";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
