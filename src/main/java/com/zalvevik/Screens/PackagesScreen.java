/*
 * Builds a scrollable list of level packages read from packages/level.txt, merges each package's
 * saved progress and lock state from PrefsLoader, and adds a back button that returns to
 * MainScreen. The constructor creates the button first and then the list. createList loads the
 * data and calls addToList once per package, and each row is named with its list index. The click
 * handler parses that name back into an index into packagesList, so row names and list order must
 * stay in step. Locked rows open an UnlockLevelDialog, open rows go to the Levels screen, and
 * dispose frees the row background textures.
 */
package com.zalvevik.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.zalvevik.Dialogs.UnlockLevelDialog;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.models.PackageData;
import com.zalvevik.models.Packages;
import com.zalvevik.superclasses.MyScreen;

import java.util.ArrayList;
import java.util.List;

public class PackagesScreen extends MyScreen {

    private static final int BUTTON_BACK = 0;
    private List<PackageData> packagesList = new ArrayList<PackageData>();

    private Button backButton;

    private Actor currentListActor;
    private Actor lastListActor;
    private int packageIndex = 0;


    /**
     * Shared touch handler for the screen's buttons: the listener actor's name must be a numeric
     * string, or Integer.parseInt throws NumberFormatException. The click sound plays before the
     * switch picks an action; only BUTTON_BACK has one, which opens a new MainScreen.
     */
    private InputListener touchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Constants.playSound(AssetLoader.click_sound);
            final int button_name = Integer.parseInt(event.getListenerActor().getName());
            switch (button_name) {
                case BUTTON_BACK:
                    Constants.goToScreen(new MainScreen());
                    break;
            }
            // Returning true claims the touch, so this listener also receives the matching
            // touchUp.
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            final int button_name = Integer.parseInt(event.getListenerActor().getName());
        }
    };
    Json json = new Json();

    public PackagesScreen() {
        super(null, null);

        createButtons();
        createList();
    }


    private void createList() {
        Table innerContainer;
        // Each lock state gets a 1x1 solid RGB565 pixmap (no alpha) wrapped in a texture; the row
        // drawable stretches that single pixel over the whole row, giving a flat colour.
        lockedPixmap = new Pixmap(1, 1, Pixmap.Format.RGB565);
        lockedPixmap.setColor(new Color(0xeddc82ff));
        lockedPixmap.fill();

        openPixmap = new Pixmap(1, 1, Pixmap.Format.RGB565);
        openPixmap.setColor(Color.WHITE);
        openPixmap.fill();
        lockedTexture = new Texture(lockedPixmap);
        openTexture = new Texture(openPixmap);

        innerContainer = new Table();

        ScrollPane scrollPane = new ScrollPane(innerContainer);
        // Size and position follow the screen halves; with halfWidth 400 and halfHeight 240 the
        // pane is 540 by 500 and sits at x = 400 - 230 - 40 = 130, y = 240 - 250 = -10.
        scrollPane.setBounds(0, 0, halfWidth + 140, (halfHeight + 260));
        scrollPane.setSmoothScrolling(true);
        scrollPane.setPosition(halfWidth - (halfWidth + 60) / 2 - 40, halfHeight -
                scrollPane.getHeight() / 2 - 0);
        scrollPane.setTransform(true);
        int i = 0;

        final Packages placeholderPackages = new Packages();
        placeholderPackages.packages.add(new PackageData());


        // Replaces the initial empty list with the parsed packages; the click handler indexes this
        // list by row name, so its order is the display order.
        packagesList = Constants.json.fromJson(Packages.class, Gdx.files.internal("packages/level.txt")).packages;

        for (final PackageData p : packagesList) {
            p.current = PrefsLoader.getCurrentForPackage(p.id);
            // A package the file marks unlocked stays unlocked; only packages the file marks
            // locked consult prefs, which may unlock them.
            if (p.isLocked) p.isLocked = PrefsLoader.getLockedForPackage(p.id);
            p.solved = (PrefsLoader.getSolvedForPackage(p.id));
            addToList(innerContainer, i++, p);
        }

        stage.addActor(scrollPane);
    }

    Pixmap lockedPixmap, openPixmap;
    Texture lockedTexture, openTexture;

    /**
     * One row: a left block with the numbered name above the details, a 10 wide spacer, and a
     * right-aligned progress count. With i = 2, name Forest, 4 solved of 10, the row reads "3)
     * Forest" and "(4/10)".
     */
    private void addToList(Table innerContainer, int i, PackageData pack) {
        final String packageName = (i + 1) + ") " + pack.name;
        String packageDetails = pack.details;
        final String levels = "(" + pack.solved + "/" + pack.total + ")";

        final Label space = new Label("", skin);
        float fontScale = 1;
        final Table rowLayout = new Table();
        rowLayout.pad(20, 10, 20, 10);

        Label levelsLabel = new Label(levels, new Label.LabelStyle(AssetLoader.font20, Color.DARK_GRAY));
        Label nameLabel = new Label(packageName, new Label.LabelStyle(AssetLoader.font20, Color.DARK_GRAY));
        nameLabel.setFontScale(fontScale);
        final Table packageNameblock = new Table(skin);
        packageNameblock.add(nameLabel).left();
        packageNameblock.row();
        Label details = new Label(packageDetails, new Label.LabelStyle(AssetLoader.font_black, Color.GRAY));
        packageNameblock.add(details).left();
        rowLayout.add(packageNameblock).expand().left().padLeft(1);
        rowLayout.add(space).width(10);
        rowLayout.add(levelsLabel).expand().right().padRight(5);


        if (pack.isLocked) {
            // Rows share one texture of each 1x1 pixmap; dispose frees the textures and pixmaps.
            rowLayout.setBackground(new TextureRegionDrawable(new TextureRegion(lockedTexture)));
        } else {
            rowLayout.setBackground(new TextureRegionDrawable(new TextureRegion(openTexture)));
        }


        innerContainer.add(rowLayout).pad(2, 0, 2, 0).expandX().fillX();
        innerContainer.row();
        // A Table by default passes touches only to its children; enabling it lets the whole row,
        // padding included, fire the click listener.
        rowLayout.setTouchable(Touchable.enabled);

        rowLayout.setName("" + i);
        rowLayout.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final int button_name = Integer.parseInt(event.getListenerActor().getName());
                Constants.playSound(AssetLoader.click_sound);
                // The lock state is read from the list at click time, not captured when the row
                // was built.
                PackageData pack = packagesList.get(button_name);
                if (!pack.isLocked) {
                    Constants.goToScreen(new Levels(pack));
                } else
                    new UnlockLevelDialog(pack, stage, 350, 260);
            }
        });
    }


    private void createButtons() {
        buttonTouchListener = touchListener;
        backButton = createButton("round40", "back", BUTTON_BACK);
        // The back button sits 20 units from the left edge and 20 below the top of a 2 *
        // halfHeight tall area.
        backButton.setPosition(20, halfHeight * 2 - backButton.getHeight() - 20);
    }


    @Override
    public void render(float delta) {
        // Clears to white and draws the menu background with the batch, then updates and draws the
        // stage so the list and buttons appear over it.
        time += delta;
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batcher.begin();
        batcher.draw(AssetLoader.menuBg_texture, 0, 0);
        batcher.end();

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        lockedPixmap.dispose();
        openPixmap.dispose();
        lockedTexture.dispose();
        openTexture.dispose();
    }
}
