/*
 * Defines the cannon fruit, drawn from the "canon" region at base size 50, with score 2 and the
 * tag "Canon".
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Canon extends Fruit{


    public Canon(GameWorld gameWorld,float x, float y) {
        super(gameWorld,"canon", x, y,50);
        score = 2;
        userData = "Canon";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
