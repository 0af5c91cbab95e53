/*
 * Defines a Fruit drawn from the "Melon" region at base size 50, tagged "Cherry", which matches
 * none of setAction's per-type counters.
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Chery extends Fruit {


    public Chery(GameWorld gameWorld,float x, float y) {
        super(gameWorld,"Melon", x, y, 50f);
        userData = "Cherry";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
