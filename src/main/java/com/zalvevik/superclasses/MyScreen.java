/*
 * Base Screen for menu-style screens with a fixed 800x480 camera and a scene2d stage. Each frame,
 * render clears to white, draws the optional background and title regions from the menu atlas,
 * then acts and draws the stage. Subclasses add buttons with createButton, which attaches
 * buttonTouchListener, so that listener must be assigned first. hide() disposes the stage, batch
 * and shape renderer, so an instance is finished once it is hidden.
 */
package com.zalvevik.superclasses;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.ZBHelpers.AssetLoader;

public class MyScreen implements Screen {

	protected Skin skin = AssetLoader.skin;
	protected float backgroundY = 0;
	protected float time = 0;
	protected TextureRegion background, title;
	protected float gameWidth, gameHeight, halfWidth, halfHeight;
	/**
	 * Works out to 480 / 2 / 2 = 120.
	 */
	protected int midPointY;
	protected OrthographicCamera camera;
	protected ShapeRenderer shapeRenderer;
	protected SpriteBatch batcher;
	protected InputListener buttonTouchListener;
	protected Stage stage;

	/**
	 * findRegion returns null for a name not in the atlas, and render skips a null background or
	 * title. The constructor also makes this stage the input processor at once, taking input away
	 * from the previous screen.
	 */
	public MyScreen(String bg, String title) {
		background = AssetLoader.menu_atlas.findRegion(bg);
		this.title = AssetLoader.menu_atlas.findRegion(title);
		gameWidth = 800;
		gameHeight = 480;
		halfWidth = gameWidth / 2;
		halfHeight = gameHeight / 2;
		midPointY = (int) (halfHeight / 2);
		camera = new OrthographicCamera();
		camera.setToOrtho(false, halfWidth * 2, halfHeight * 2);

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);

		batcher = new SpriteBatch();
		batcher.setProjectionMatrix(camera.combined);

		// The stage world is 800x480, the same as the camera, so stage and batcher coordinates
		// match.
		stage = new Stage(new StretchViewport(halfWidth * 2, halfHeight * 2));

		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * Places the button 20 units from the top-left corner: a button 60 high gets y = 480 - 60 - 20
	 * = 400. The name is an integer string for listeners that parse it.
	 */
	public Button createButton(String buttonBg, String buttonFrontRegionName,
			int buttonName) {

		Button button = new ImageButton(buttonBg, skin, buttonFrontRegionName);
		button.setName(Integer.toString(buttonName));
		button.setTransform(true);
		button.setPosition(20, halfHeight * 2 - button.getHeight() - 20);
		button.addListener(buttonTouchListener);

		stage.addActor(button);
		return button;
	}

	@Override
	public void render(float delta) {
		time += delta;

		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batcher.begin();

		if (background != null)
			batcher.draw(background, 0, 0);
		if (title != null)
		batcher.draw(title, 259,
				240 - title.getRegionHeight());
		batcher.end();
		// The stage runs after batcher.end() because it begins its own batch.
		stage.act(delta);
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		// Passing true keeps the 800x480 world centered in the new window size.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
		// After this, the stage, batcher and shapeRenderer are released and must not be used
		// again.
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		stage.dispose();
		batcher.dispose();
		shapeRenderer.dispose();
	}

	public Stage getStage() {
		return stage;
	}

}
