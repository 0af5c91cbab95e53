/*
 * Shows the level selection screen for one level package. The constructor requests a banner ad,
 * fixes the package at 80 levels, sets up an 800 by 400 camera and reads the solved count. show
 * then builds the stage with a back button and a paged scroll of level buttons, 40 per page.
 * render draws the package header, scrolls once to the page holding the current level, and shows a
 * cleared badge when every level is solved. Clicking an unlocked level opens a GameScreen for it,
 * and hiding the screen disposes it.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.hiddenattacks.MainGame;
import com.zalvevik.models.PackageData;
import com.zalvevik.superclasses.ImageButton;
import com.zalvevik.superclasses.PagedScrollPane;
import com.spells.spellgame.managers.ListenerManager;

public class Levels implements Screen {

	private Stage stage;
	private Table container;

	Button page_button_left, page_button_right;
	PagedScrollPane scroll;

	private Skin skin;
	private float TOTAL_LEVELS = 80f;
	float backgroundY = 0;

	boolean scrolled = false;

	/**
	 * Shared by every level button. The button's name is its level number, which becomes the level
	 * id passed to the new GameScreen in LEVEL mode.
	 */
	public ClickListener levelClickListener = new ClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			Constants.playSound(AssetLoader.click_sound);

			System.out.println("Click: " + event.getListenerActor().getName());
			Constants.goToScreen(new GameScreen(pack, event.getListenerActor()
					.getName(), GameWorld.GameMode.LEVEL));
		}
	};
	/**
	 * show overwrites the 12 with 40 (5 rows of 8), the value used by both the page grid and the
	 * first-frame scroll.
	 */
	int levelsInOnePage = 12;
	private PackageData pack;

	float gameWidth;
	float gameHeight;
	float halfWidth;
	float halfHeight;

	private OrthographicCamera camera;
	private SpriteBatch batcher;

	public Levels(PackageData packageData) {
		MainGame.listenerManager
				.call(ListenerManager.ListenerType.SHOW_BANNER_AD);

		pack = packageData;
		// Whatever total the package carried is overwritten with 80, so TOTAL_LEVELS and the
		// cleared check both use 80.
		pack.total = 80;
		TOTAL_LEVELS = pack.total;

		gameWidth = 800;
		gameHeight = 400;
		halfWidth = gameWidth / 2;
		halfHeight = gameHeight / 2;

		camera = new OrthographicCamera();
		camera.setToOrtho(false, halfWidth * 2, halfHeight * 2);
		batcher = new SpriteBatch();
		batcher.setProjectionMatrix(camera.combined);

		pack.solved = PrefsLoader.getSolvedForPackage(pack.id);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batcher.begin();
		batcher.draw(AssetLoader.menuBg_texture, 0, 0);

		AssetLoader.font28.setColor(Color.DARK_GRAY);
		AssetLoader.font28.draw(batcher, pack.name, 120, 750);
		AssetLoader.font20.setColor(Color.GRAY);
		AssetLoader.font20.draw(batcher, pack.details, 120, 720);

		// Packages whose id contains "daily" get a hammer icon at the top right.
		if (pack.id.contains("daily"))
			batcher.draw(AssetLoader.menu_atlas.findRegion("hammer40"),
					gameWidth - 80, 710);
		batcher.end();

		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();

		// Runs once, on the first frame, after the stage has acted and drawn. It moves one page
		// width (800 units) for each full page before the current level: current level 45 with 40
		// per page gives 45/40 = 1 step. The left button is shown if any step is taken.
		if (scrolled == false) {

			int level = pack.current;
			int scrollCount = (level / levelsInOnePage);

			for (int i = 0; i < scrollCount; i++) {
				scroll.setScrollX(scroll.getScrollX() + (2) * halfWidth);
				System.out.println("SCROLLLLL COUNT____:" + scrollCount
						+ "");
				page_button_left.setVisible(true);
			}
			scrolled = true;
		}

		batcher.begin();
		// The cleared badge needs solved to equal total, which the constructor forced to 80.
		if (pack.solved == pack.total) {
			batcher.draw(AssetLoader.menu_atlas.findRegion("cleared"),
					gameWidth / 2 - 95, 600);
		}
		batcher.end();
	}

	@Override
	public void resize(int width, int height) {
		System.out.println("width:" + width + ", height:" + height);
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
		batcher.dispose();
	}

	public boolean needsGL20() {
		return false;
	}

	public Button getLevelButton(int level) {
		Button button = new ImageButton(skin, "");

		Label label = new Label(Integer.toString(level),
				new Label.LabelStyle(AssetLoader.font_black, Color.BLACK));
		label.setAlignment(Align.center);
		button.stack(label);

		// Status 3 draws three filled stars and status 2 draws three empty ones. Anything below 2
		// leaves the star table empty.
		int status = PrefsLoader.getLevelStatusForPackage(pack, ""
				+ level);

		Table starTable = new Table();
		starTable.defaults().pad(2.5f);
		if (status >= 2) {

			for (int star = 0; star < 3; star++) {
				if (status == 3)
					starTable.add(
							new Image(skin.getDrawable("star_on"))).width(
							14).height(14);
				else
					starTable.add(
							new Image(skin.getDrawable("star_off")))
							.width(14).height(14);

			}
		}
		button.row();
		button.add(starTable).height(10).width(10);

		button.setName("" + Integer.toString(level));
		button.addListener(levelClickListener);

		return button;
	}

	@Override
	public void show() {
		stage = new Stage(new StretchViewport(halfWidth * 2, halfHeight * 2));
		skin = AssetLoader.skin;
		Gdx.input.setInputProcessor(stage);

		container = new Table();

		Button back_button = new ImageButton("round40", skin, "back");

		back_button.setTransform(true);
		back_button.setPosition(20, halfHeight * 2 - back_button.getHeight()
				- 20);

		back_button.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				Constants.playSound(AssetLoader.click_sound);
				Constants.goToScreen(new MainScreen());
			}
		});

		container.setBounds(0, 0, 2 * halfWidth, 2 * halfHeight);
		Group bg = new Group();
		Group fg = new Group();

		// bg is added after fg, so the back button in bg is drawn over the scroll pane and gets
		// touches first.
		stage.addActor(fg);
		stage.addActor(bg);

		scroll = new PagedScrollPane();
		scroll.setTransform(true);
		scroll.setScrollingDisabled(false, true);
		scroll.setFlingTime(0.1f);
		scroll.setPageSpacing(20);

		int levelNumber = 1;
		levelsInOnePage = 10 * 4;
		// With 80 levels and 40 per page this is ceil(2.0) = 2 pages. The float division keeps a
		// partial last page, so 81 levels would give 3.
		int pageNumber = (int) Math.ceil((TOTAL_LEVELS / levelsInOnePage));
		System.out.println(TOTAL_LEVELS + "/" + levelsInOnePage + " CELIL:"
				+ Math.ceil(TOTAL_LEVELS / levelsInOnePage));

		for (int i = 0; i < pageNumber; i++) {

			Table levels = new Table().pad(150);
			levels.defaults().pad(5);
			// 40 / 8 gives 5 rows of 8 slots per page.
			for (int y = 0; y < (levelsInOnePage / 8); y++) {
				levels.row();

				for (int x = 0; x < 8; x++) {
					int nextLevelNumber = levelNumber;

					// Numbers past the package total add no cell.
					if (levelNumber <= pack.total) {

						// Unlocked levels advance the counter; a locked slot repeats the same number
						if (PrefsLoader
								.getLevelStatusForPackage(pack, "" + levelNumber) > 0
								|| levelNumber == 1) {

							// Once a slot is locked the number stops advancing, so every later
							// slot on every page is also a lock. With levels 1 to 3 at a status
							// above 0 and level 4 at 0, the grid shows 1, 2, 3 and then only
							// locks.
							nextLevelNumber = levelNumber + 1;
							levels.add(getLevelButton(levelNumber)).width(50)
									.height(45);

						} else {
							levels.add(new Button(skin, "level_lock")).width(50)
									.height(45);
						}
					}
					levelNumber = nextLevelNumber;
				}
			}
			scroll.addPage(levels);
		}

		container.add(scroll).expand().fill();

		page_button_left = new ImageButton("round40", skin, "page_left");
		page_button_left.setVisible(false);
		page_button_left.setTransform(true);
		page_button_left.setPosition(10, page_button_left.getHeight() + 100);

		page_button_left.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				// Moves back one page width only while scrollX is above 0, and hides itself once
				// the new position reaches 0 or less.
				float newpos = scroll.getScrollX() - (2 * halfWidth);
				if (scroll.getScrollX() > 0) {

					scroll.setScrollX(newpos);
					page_button_right.setVisible(true);
				}
				if (newpos <= 0) {
					page_button_left.setVisible(false);

				}
			}
		});

		page_button_right = new ImageButton("round40", skin, "page_right");
		// With a single page there is nothing to the right, so the right button starts hidden.
		if (1 == scroll.getPageCount()) {
			page_button_right.setVisible(false);
		} else {
			page_button_right.setVisible(true);
		}
		page_button_right.setTransform(true);
		page_button_right.setPosition(halfWidth * 2 - 10
				- page_button_right.getWidth(), page_button_left.getHeight()
				+ 100);

		page_button_right.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Advances one page width, and hides itself once scrollX equals the pane's
				// maximum.
				scroll.setScrollX(scroll.getScrollX() + (2 * halfWidth));
				page_button_left.setVisible(true);

				if (scroll.getScrollX() == scroll.getMaxX()) {
					page_button_right.setVisible(false);
				}
			}
		});

		bg.addActor(back_button);
		fg.addActor(container);
		fg.addActor(page_button_left);
		fg.addActor(page_button_right);

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// Leaving this screen disposes its stage and sprite batch.
		dispose();
	}

}
