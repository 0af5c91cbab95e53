/*
 * Defines the melon, a Fruit drawn from the "melon" region at base size 45, with score 1 and the
 * tag "melon".
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Melon extends Fruit {


    public Melon(GameWorld gameWorld,float x, float y) {
        super(gameWorld,"melon", x, y,45);
        score = 1;
        userData = "melon";
    }

    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
