/*
 * Defines the heart, a Fruit drawn from the "heart" region at base size 20; shooting it takes one
 * miss off the world's count.
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Heart extends Fruit {

    public Heart(GameWorld gameWorld, float x, float y) {
        super(gameWorld, "heart", x, y,20f);
        userData = "Heart";
    }



    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }

    @Override
    public void setAction(boolean force) {
        super.setAction(force);

    }

    @Override
    public void setHit(boolean b) {
        super.setHit(b);
        // The count is lowered only while it is positive, so it never drops below zero.
        if (gameWorld.missedFruits>0) gameWorld.missedFruits--;
    }
}
