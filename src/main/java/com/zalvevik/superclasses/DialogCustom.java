/*
 * An Actor that runs its own 800x480 Stage as a modal dialog on top of a parent stage. The
 * constructor adds it to the parent stage and builds the close button. From then on, the parent's
 * act and draw drive the inner stage through this actor. show() sends input to the inner stage and
 * enables drawing, and hide() and close() send input back to the parent. The dialog-showing flag
 * in Constants is set on construction and show, and cleared on hide and close. close() disposes
 * the inner stage, so an instance is shown at most until it is closed.
 */
package com.zalvevik.superclasses;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.List;

public class DialogCustom extends Actor {

	/**
	 * Null until assigned; getButton attaches it to each button it builds, so it must be set
	 * before getButton is called.
	 */
	public InputListener buttonTouchListener;

	protected Skin skin = AssetLoader.skin;
	NinePatch background = AssetLoader.menu_atlas.createPatch("dialog");
	List<Button> buttons = new ArrayList<Button>();

	/**
	 * Gates draw: nothing is drawn until show() sets it, even though the actor is already in the
	 * parent stage.
	 */
	private boolean isVisibled = false;
	protected Stage stage;
	protected Stage parentStage;
	protected float width;
	protected float height, x, y;
	ShapeRenderer shapeRenderer;
	protected Button closeButton;
	protected Batch batch;

	/**
	 * Centers the dialog in the 800-unit-wide inner stage: w=400, h=280 gives x=200, y=100. The
	 * dialog-showing flag is raised here, before show() is called.
	 */
	public DialogCustom(Stage mainStage, float w, float h) {

		stage = new Stage(new StretchViewport(800, 480));
		batch = stage.getBatch();

		this.parentStage = mainStage;
		this.width = w;
		this.height = h;
		x = stage.getWidth() / 2 - w / 2;
		y = stage.getHeight() / 2 - h / 2;
		this.setWidth(w);
		this.setHeight(h);
		this.setPosition(x, y);

		// Being in the parent stage is what makes the parent call this actor's act and draw, which
		// in turn run the inner stage.
		parentStage.addActor(this);

		setCloseButton();

		Constants.isShowingDialog=true;

		shapeRenderer = new ShapeRenderer();

		shapeRenderer.setProjectionMatrix(stage.getBatch()
				.getProjectionMatrix());
	}

	/**
	 * The close button sits 40 units in from the top-right corner. It uses its own ClickListener
	 * rather than buttonTouchListener, so it closes the dialog even if that listener is never set.
	 */
	private void setCloseButton() {
		closeButton = new ImageButton("round40", skin, "close");
		closeButton.setName(Integer.toString(-1));
		closeButton.setTransform(true);
		closeButton.setVisible(true);
		stage.addActor(closeButton);
		buttons.add(closeButton);
		closeButton.setPosition(x + width - 40, y + height - 40);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Constants.playSound(AssetLoader.click_sound);
				close();
			}
		});
	}

	/**
	 * Input now reaches only the inner stage, so the parent's actors get no input until hide() or
	 * close().
	 */
	public void show() {
		Gdx.input.setInputProcessor(stage);
		System.out.println("SHOW CALLED FOR DIALOG");
		Constants.isShowingDialog = true;
		isVisibled = true;
	}

	public void hide() {

		Gdx.input.setInputProcessor(parentStage);
		System.out.println("Hide CALLED FOR DIALOG");
		Constants.isShowingDialog = false;
		isVisibled = false;
	}

	/**
	 * Builds a 60x60 button on the "round" background named -1, the same name as the close button.
	 * The button is not returned.
	 */
	public void button(String texture) {
		Button bt = getButton("round", texture, -1);
		bt.setWidth(60);
		bt.setHeight(60);
	}

	/**
	 * New buttons start at the dialog's lower-left corner (x, y), so callers move them with the
	 * returned reference. Each one is tracked in buttons and added to the inner stage.
	 */
	protected Button getButton(String bg, String btn, int name) {
		Button bt = new ImageButton(bg, skin, btn);
		bt.setName(Integer.toString(name));
		bt.setTransform(true);
		bt.setPosition(x, y);
		bt.setVisible(true);
		bt.addListener(buttonTouchListener);
		stage.addActor(bt);
		buttons.add(bt);
		return bt;
	}

	/**
	 * Same as the skin version, but builds the button from a region name alone.
	 */
	protected Button getButton(String btnregion, int name) {
		Button bt = new ImageButton(btnregion);
		bt.setName("" + name);
		bt.setTransform(true);
		bt.setPosition(x, y);
		bt.setVisible(true);
		bt.addListener(buttonTouchListener);
		stage.addActor(bt);
		buttons.add(bt);
		return bt;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isVisibled) {
			super.draw(batch, parentAlpha);
			// What the parent stage drew before this dialog goes to the screen first, under the
			// overlay; the parent's batch is begun again at the end for the actors after it.
			batch.end();
			Batch drawbatch = this.batch;
			drawbatch.begin();

			drawbatch.end();

			// Blending must be on for the 0.6 alpha fill to darken the parent's drawing instead of
			// painting it opaque black.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeType.Filled);

			shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.6f);
			shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());
			shapeRenderer.end();

			// The order is the overlay first, then the nine-patch background, then the inner
			// stage's buttons, so each layer covers the one before.
			drawbatch.begin();
			drawbatch.setColor(Color.WHITE);
			background.draw(drawbatch, this.getX(), this.getY(), width, height);
			drawbatch.end();
			// stage.draw() begins its own batch, which is the same object as this.batch, so
			// drawbatch must be ended first.
			stage.draw();
			// The parent stage expects its batch to be begun when draw returns, since it goes on
			// drawing other actors and ends it itself.
			batch.begin();
		}

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Inner-stage actions and button states advance only while this actor is in the parent
		// stage.
		stage.act(delta);
	}

	public void close() {
		System.out.println("CLOSING");
		// Disposes the dialog stage and renderer, so this instance cannot be shown again after
		// closing.
		stage.dispose();
		shapeRenderer.dispose();
		// Removing the actor from the parent stage stops the parent from calling its draw and act
		// on the disposed stage.
		this.remove();
		Constants.isShowingDialog = false;
		Gdx.input.setInputProcessor(parentStage);
	}

}
