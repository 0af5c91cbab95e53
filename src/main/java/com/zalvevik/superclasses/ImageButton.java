package com.zalvevik.superclasses;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvevik.ZBHelpers.AssetLoader;

/**
 * A button drawn as a background region with a picture on it; pressed, the background darkens.
 */
public class ImageButton extends Button {

    /** Background and picture are drawables of the skin. */
    public ImageButton(String background, Skin skin, String image) {
        // The pressed state is the same background tinted gray; there is no checked state.
        super(new ButtonStyle(skin.getDrawable(background), skin.newDrawable(background, Color.GRAY), null));
        addImage(skin, image);
    }

    /** The skin's default button with the named picture on it (none for an empty name). */
    public ImageButton(Skin skin, String image) {
        super(skin);
        addImage(skin, image);
    }

    /** A region of the menu atlas as the whole button. */
    public ImageButton(String region) {
        // The pressed state is a gray-tinted drawable of the same region.
        super(new ButtonStyle(new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion(region)),
                new TextureRegionDrawable(AssetLoader.menu_atlas.findRegion(region)).tint(Color.GRAY), null));
    }

    private void addImage(Skin skin, String image) {
        // An empty name adds no picture; the name must not be null.
        if (image.length() > 0) {
            Drawable drawable = skin.getDrawable(image);
            add(new Image(drawable));
        }
        // Sized to fit the background and picture.
        setSize(getPrefWidth(), getPrefHeight());
    }
}
