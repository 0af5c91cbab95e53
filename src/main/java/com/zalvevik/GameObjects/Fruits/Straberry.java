/*
 * Defines a Fruit drawn from the "Melon" region at base size 50, tagged "Melon", which counts
 * toward melons when compared ignoring case.
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Straberry extends Fruit {


    public Straberry(GameWorld gameWorld,float x, float y) {
        super(gameWorld,"Melon", x, y, 50f);
        userData = "Melon";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
