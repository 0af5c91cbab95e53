/*
 * Defines the apple, a Fruit drawn from the "apple" region at base size 30, with score 2 and the
 * tag "apple".
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Apple extends Fruit{


    public Apple(GameWorld gameWorld,float x, float y) {
        super(gameWorld,"apple", x, y,30);
        score = 2;
        userData = "apple";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
