/*
 * Shows a looping help animation and a one-line instruction in a dialog, and records in
 * preferences that the help has been seen. show() loads the help atlas and builds the animation,
 * and draw() picks frames by the time that act() accumulates. close() disposes the atlas, so show
 * must come before draw and close; the constructor calls show itself.
 */
package com.zalvevik.Dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.superclasses.DialogCustom;

public class HowToPlayDialog extends DialogCustom {

    private float time;
    private Animation<TextureRegion> help_animation;

    TextureAtlas howtoplay_atlas;

    InputListener touchListener = new InputListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The result is discarded; the parse only throws when the listener actor's name is not
            // numeric, and it does so before the click sound.
            Integer.parseInt(event.getListenerActor().getName());
            Constants.playSound(AssetLoader.click_sound);
            super.touchDown(event, x, y, pointer, button);
            return true;
        }
    };

    public HowToPlayDialog(Stage parentStage, float width2, float height2) {
        super(parentStage, width2, height2);
        show();
        // set it shown, so it doesn't shows again
        PrefsLoader.setHowToPlayShown();
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // Adds the frame time from Gdx.graphics rather than the delta argument; draw uses this
        // running total to pick the key frame.
        time+= Gdx.graphics.getDeltaTime();
        System.out.println("TimerSUPER ACT:"+delta);
    }

    @Override
    public void show() {
        super.show();
        // A new atlas is loaded on each show and released in close.
        howtoplay_atlas = new TextureAtlas(Gdx.files.internal("ui/howtoplay.atlas"));
        //create the animation, 0.25 seconds per frame.
        help_animation = new Animation<TextureRegion>(0.25f, howtoplay_atlas.findRegions("help"));
        help_animation.setPlayMode(Animation.PlayMode.LOOP);
    }

    private final static int BUY_ROW_ARROW   = 3;
    private final static int BUY_STRONG_ARROW   = 4;
    private final static int BUY_TRIPPLE_ARROW   = 2;
    private final static int BUY_600HN   = 5;
    private final static int BUY_1200HN   = 6;
    private final static int BUY_NO_AD   = 7;

    @Override
    public void draw(final Batch batcher, float parentAlpha) {
        super.draw(batcher, parentAlpha);

        // Draws with the inherited batch, not the batcher argument, between its own begin and end.
        batch.begin();
        batch.setColor(Color.WHITE);
        try
        {
            // Frames last 0.25 s each, and the animation counts as finished once time reaches
            // frame count times 0.25, for example 2 s for 8 frames; time then drops to 0 and the
            // frames start over. An exception while drawing the frame is swallowed, so the text
            // below is still drawn.
            System.out.println("Timer:"+time);

            // draw the current frame
            batch.draw(help_animation.getKeyFrame(time, false), x, y, width, height);

            //check if animation is finished.
            if(help_animation.isAnimationFinished(time))
            {
                //reset the time to run the animation again.
                time=0;
            }
        }
        catch(Exception e)
        {

        }

        AssetLoader.font_black.setColor(Color.BLACK);
        // Placed at fixed screen coordinates, not relative to the dialog's x and y.
        AssetLoader.font_black.draw(batch, "Match same item in row/column", 270,495);
        AssetLoader.font_white.setColor(Color.WHITE);
        batch.end();


        // Drawn after batch.end so the stage's actors appear over the animation and text.
        stage.draw();
    }

    @Override
    public void close() {
        super.close();
        // Releases the atlas that show loaded; the animation's regions come from it and cannot be
        // drawn after this.
        howtoplay_atlas.dispose();
    }
}
