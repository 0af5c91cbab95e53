/*
 * A Game whose create() is empty and whose dispose() only defers to Game.dispose().
 */
package com.zalvevik.hiddenattacks;

import com.badlogic.gdx.Game;

public class TestGame extends Game {

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void create() {
		
	}

}
