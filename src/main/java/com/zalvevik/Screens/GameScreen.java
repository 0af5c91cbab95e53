/*
 * Hosts one game level. It builds the world, a renderer and an input stage sized to a 400 by 240
 * game area, links the renderer and the input to the world, then starts the named level. Each
 * frame updates the world before drawing it, and disposing releases all three.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Screen;
import com.zalvevik.GameWorld.GameRenderer;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.GameWorld.InputStage;
import com.zalvevik.models.PackageData;

public class GameScreen implements Screen {

	private float runTime;

	protected float gameWidth = 400;
	protected float gameHeight = 240;
	
	private GameWorld gameWorld;
	private GameRenderer renderer;
	private InputStage inputStage;
	
	public GameScreen(String level,GameWorld.GameMode mode) {
		gameWorld = new GameWorld(level, gameWidth, gameHeight,mode);
		renderer = new GameRenderer(gameWorld, (int) gameWidth, gameHeight);
		inputStage=new InputStage(gameWorld, gameWidth, gameHeight);		
		
		// The world gets its renderer and input stage before startLevel runs.
		gameWorld.setRenderer(renderer);
		gameWorld.setInputStage(inputStage);
		
		gameWorld.startLevel(level);
		inputStage.resume();
	}
	public GameScreen(PackageData pack,String level,GameWorld.GameMode gameMode) {
		gameWorld = new GameWorld(pack,level, gameMode);
		renderer = new GameRenderer(gameWorld, (int) gameWidth, gameHeight);
		inputStage=new InputStage(gameWorld, gameWidth, gameHeight);		
		
		gameWorld.setRenderer(renderer);
		gameWorld.setInputStage(inputStage);
		
		gameWorld.startLevel(level);
		inputStage.resume();
		// Only the package-based constructor shows the level hint.
		gameWorld.showHint();
	}
	
	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		
		
		// runTime keeps the total elapsed seconds, which go to the renderer alongside the frame
		// delta.
		runTime += delta;
		gameWorld.update(delta);
		renderer.render(delta, runTime);
	}

	@Override
	public void resize(int width, int height) {
		inputStage.getStage().getViewport().update(width, height, true);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		System.out.println("GameScreen: Dispose called");
		gameWorld.dispose();
		renderer.dispose();
		inputStage.dispose();
	}
}
