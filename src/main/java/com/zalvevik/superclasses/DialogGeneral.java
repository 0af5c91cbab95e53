/*
 * A scene2d Dialog that is modal, cannot be moved and is centered on the stage passed in. It
 * starts hidden until show() is called. Each draw darkens an 800x480 area, paints a nine-patch
 * background and then the Dialog's own table, because the window style has no background of its
 * own. A close button in the title row goes through the shared buttonTouchListener by its name -1.
 * close() removes the tracked buttons and calls hide(), and remove() later frees the shape
 * renderer.
 */
package com.zalvevik.superclasses;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;

import java.util.ArrayList;
import java.util.List;

public class DialogGeneral extends Dialog {
	OrthographicCamera camera;
	Skin skin = AssetLoader.skin;
	NinePatch background = AssetLoader.menu_atlas.createPatch("dialog");
	List<Button> buttons = new ArrayList<Button>();
	/**
	 * Parses the touched actor's name as an int, so every button it is attached to needs an
	 * integer name or parseInt throws. Only -1 closes the dialog; any other name just plays the
	 * click sound. Returning true claims the touch, so touchUp goes to this listener.
	 */
	public InputListener buttonTouchListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			int button_name = Integer.parseInt(event.getListenerActor()
					.getName());
			Constants.playSound(AssetLoader.click_sound);
			switch (button_name) {
			case -1:
				close();
				break;

			default:
				break;
			}
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {

		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {

		}
	};
	float width;
	float height, x, y;
	Stage stage;
	ShapeRenderer shapeRenderer;
	Button closeButton;

	/**
	 * The center comes from the main stage size: for a stage of 800x480 with w=500 and h=300,
	 * x=150 and y=90. The dialog-showing flag is set while the dialog is still invisible.
	 */
	public DialogGeneral(Stage mainstage,String title, float w, float h) {
		super(title,new Window.WindowStyle(AssetLoader.font_black, Color.BLACK, null));
		this.width = w;
		this.height = h;
		this.stage = mainstage;
		x = stage.getWidth() / 2 - w / 2;
		y = stage.getHeight() / 2 - h / 2;
		this.setWidth(w);
		this.setHeight(h);
		setModal(true);
		setMovable(false);
		stage.addActor(this);
		this.setVisible(false);
		Constants.isShowingDialog = true;

		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(stage.getBatch()
				.getProjectionMatrix());
		this.setPosition(x, y);
	   // getButton adds the button to the main stage. Adding it to the title table then moves it
	   // into the table, since a scene2d actor has one parent, and the table layout sets its
	   // bounds, so the position set on the next line does not last.
	   closeButton=getButton("round40", "close", -1);
		closeButton.setPosition(this.getX()+w, this.getHeight()+h);
		// Leaves room at the top for the title row that holds the 40x40 close button.
		this.padTop(40);
		this.getTitleTable()
				.add(closeButton)
				.size(40,40).padRight(0)
				.padTop(0);
		this.getTitleLabel().setAlignment(0);


		System.out.println("width:"+w+" height: "+h+" X"+this.getX()+" Y:"+this.getY()+" stage width:"+this.getWidth()+" stage height:"+this.getHeight());
	}

	@Override
	public Dialog button(String texture) {
		Button bt =new ImageButton(skin, texture);
		bt.setWidth(60);
		bt.setHeight(60);
		return super.button(bt);
	}

	@Override
	public Dialog text(String text) {
		// Replaces the skin's label style with a dark gray style using font_black.
		return super.text(text, new Label.LabelStyle(AssetLoader.font_black, Color.DARK_GRAY));
	}

	/**
	 * Re-enables touch on the tracked buttons. Input stays with the main stage, unlike
	 * DialogCustom.
	 */
	public void show() {
		System.out.println("SHOW CALLED FOR DIALOG");
		Constants.isShowingDialog = true;
		this.setVisible(true);
		for (Button b : buttons)
			b.setTouchable(Touchable.enabled);
	}

	/**
	 * Unlike DialogCustom, this sets no position; the caller or a table layout places the button.
	 */
	protected Button getButton(String bg, String btn, int name) {
		Button bt = new ImageButton(bg, skin, btn);
		bt.setName(Integer.toString(name));
		bt.setTransform(true);
		bt.addListener(buttonTouchListener);
		bt.setVisible(true);
		stage.addActor(bt);
		buttons.add(bt);
		return bt;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.end();

		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.6f);

		shapeRenderer.rect(0, 0, 800, 480);
		shapeRenderer.end();

		batch.begin();
		background.draw(batch, this.getX(), this.getY(), width, height);
		// The end and begin pair flushes the nine-patch before the window contents are drawn, and
		// the method returns with the batch begun, as the stage expects.
		batch.end();
		batch.begin();
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {

		super.act(delta);
	}

	public void close() {
		// Removing each button takes it off its parent, including the close button in the title
		// table.
		for(Button b:buttons)b.remove();
		hide();

		Constants.isShowingDialog = false;


	}

	/**
	 * hide() removes the dialog once its fade is over, and nothing draws it after that.
	 */
	@Override
	public boolean remove() {
		shapeRenderer.dispose();
		return super.remove();
	}
}
