/*
 * Defines the jamun, a Fruit drawn from the "jamun" region at base size 20, with score 5 and the
 * tag "jamun".
 */
package com.zalvevik.GameObjects.Fruits;

import com.badlogic.gdx.physics.box2d.World;
import com.zalvevik.GameWorld.GameWorld;

public class Jamun extends Fruit {

    public Jamun(GameWorld gameWorld, float x, float y) {
        super(gameWorld, "jamun", x, y,20f);
        score = 5;
        userData = "jamun";
    }


    @Override
    public void update(World world, float delta) {
        super.update(world, delta);
    }
}
