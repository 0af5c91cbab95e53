/*
 * Shows the current level's goals over the game world's input stage: the level number, an optional
 * score target, optional item counts and an optional survival time. The constructor reads the
 * world's currentLevelData and turns each goal whose value is not -1 into a Task holding an icon
 * and a count, then shows the dialog. draw lays the tasks out in two columns of five. close
 * resumes the world's input stage and sets the world running.
 */
package com.zalvevik.Dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.models.LevelData;
import com.zalvevik.superclasses.DialogCustom;

import java.util.ArrayList;
import java.util.List;

public class LevelHintDialog extends DialogCustom {

    TextureRegion apple,jamun, grapes, lemon, melon;
    GameWorld gameWorld;
    LevelData data;
    private float time;

    public LevelHintDialog(GameWorld gworld, float width2, float height2) {
        super(gworld.getInputStage().getStage(), width2, height2);
        apple = AssetLoader.menu_atlas.findRegion("apple");
        jamun = AssetLoader.menu_atlas.findRegion("jamun");
        grapes = AssetLoader.menu_atlas.findRegion("grape");
        lemon = AssetLoader.menu_atlas.findRegion("lemon");
        melon = AssetLoader.menu_atlas.findRegion("melon");
        gameWorld = gworld;
        // Tasks are built from this data once, below; only the score and survival lines read it
        // again on each draw.
        data = gworld.currentLevelData;
        // taskRegions already exists here because field initializers run right after super(...).
        addTasksToList();
        show();
    }

    /**
     * Filled in a fixed order by addTasksToList: fruits, then cannon and egg, then birds. draw
     * shows at most the first ten.
     */
    List<Task> taskRegions = new ArrayList<Task>();
    /**
     * x1 offsets the second column from the dialog's x. x2 is an absolute x, used for the first
     * column when there are five or fewer tasks.
     */
    int x1 = 190;
    int x2 = 280;

    InputListener touchListener = new InputListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The parsed value is unused; a non-numeric actor name makes this throw before the
            // click sound.
            Integer.parseInt(event.getListenerActor().getName());
            Constants.playSound(AssetLoader.click_sound);
            super.touchDown(event, x, y, pointer, button);
            return true;
        }
    };

    @Override
    public void act(float delta) {
        super.act(delta);
        time+= Gdx.graphics.getDeltaTime();
    }

    @Override
    public void show() {
        super.show();

    }
    /**
     * Pairs an icon with the count drawn beside it as "x N".
     */
    private class Task {
        TextureRegion region;
        int target;
        public Task(TextureRegion r, int t){
            region = r;
            target = t;
        }
    }

    @Override
    public void draw(final Batch batcher, float parentAlpha) {
        super.draw(batcher, parentAlpha);
        batch.begin();
        batch.setColor(Color.WHITE);
        // With tasks, the header sits at the left and the score to its right on the same line.
        // Without tasks, the header moves right and the score drops to y+120.
        if (taskRegions.size()>0) {
            AssetLoader.font14.draw(batch, "Level " + gameWorld.currentLevelNo + ", Target:", x+10, y + 240);
            if (data.s!=-1)
                AssetLoader.font20.draw(batch, "Get score of " + data.s, x+140, y + 240,200,Align.center, true);
        } else {
            AssetLoader.font14.draw(batch, "Level " + gameWorld.currentLevelNo + ", Target:", x+80, y + 240);
            if (data.s!=-1)
                AssetLoader.font20.draw(batch, "Get score of " + data.s, x+90, y + 120,200,Align.center, true);
        }
        try {
            // Each column has rows 40 px apart from y+180 down to y+60, and a last row at y+25
            // shifted 10 px right. Counts sit 50 px right of their icons and 20 px higher. More
            // than five tasks puts column one at x+70; five or fewer puts it at x2+70, which
            // ignores the dialog's x.
            if (taskRegions.size()>5) {
                batch.draw(taskRegions.get(0).region, x + 70, y + 180, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(0).target, x + 120, y + 200);
                batch.draw(taskRegions.get(1).region, x + 70, y + 140, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(1).target, x + 120, y + 160);
                batch.draw(taskRegions.get(2).region, x + 70, y + 100, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(2).target, x + 120, y + 120);
                batch.draw(taskRegions.get(3).region, x + 70, y + 60, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(3).target, x + 120, y + 80);
                batch.draw(taskRegions.get(4).region, x + 80, y + 25, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(4).target, x + 120, y + 40);
            } else {
                batch.draw(taskRegions.get(0).region, x2 + 70, y + 180, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(0).target, x2 + 120, y + 200);
                batch.draw(taskRegions.get(1).region, x2 + 70, y + 140, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(1).target, x2 + 120, y + 160);
                batch.draw(taskRegions.get(2).region, x2 + 70, y + 100, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(2).target, x2 + 120, y + 120);
                batch.draw(taskRegions.get(3).region, x2 + 70, y + 60, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(3).target, x2 + 120, y + 80);
                batch.draw(taskRegions.get(4).region, x2 + 80, y + 25, 25, 25);
                AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(4).target, x2 + 120, y + 40);
            }

            // The second column sits at x+260, that is x1 (190) plus 70. Reading past the end of
            // taskRegions throws an exception that the catch below swallows, so drawing stops at
            // the last task. With 3 tasks, rows 0 to 2 draw and get(3) skips the rest; with 7
            // tasks, both columns draw up to item 6.
            batch.draw(taskRegions.get(5).region, x + x1 + 70, y + 180, 25, 25);
            AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(5).target, x + x1 + 120, y + 200);

            batch.draw(taskRegions.get(6).region, x + x1 + 70, y + 140, 25, 25);
            AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(6).target, x + x1 + 120, y + 160);
            batch.draw(taskRegions.get(7).region, x + x1 + 70, y + 100, 25, 25);
            AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(7).target, x + x1 + 120, y + 120);
            batch.draw(taskRegions.get(8).region, x + x1 + 70, y + 60, 25, 25);
            AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(8).target, x + x1 + 120, y + 80);
            batch.draw(taskRegions.get(9).region, x + x1 + 80, y + 25, 25, 25);
            AssetLoader.font14.draw(batch, "x" + " " + taskRegions.get(9).target, x + x1 + 120, y + 40);
        } catch (Exception e){

        }
        // A value of -1 means the level has no survival goal, so the line is left out.
        if (data.t!=-1) {
            AssetLoader.font_black.setColor(Color.BLACK);
            AssetLoader.font_black.draw(batch, "Survive the round till " + data.t + " seconds.", x+90, y+140, 200, Align.center, true);
        }
        batch.end();


        // Drawn after batch.end so stage actors appear over the goal list.
        stage.draw();
    }

    private void addTasksToList(){
        // -1 marks a goal the level does not have. Only goals with another value get a row, so
        // list positions shift with the level.
        if (data.fa!=-1)
            taskRegions.add(new Task(apple, data.fa));
        if (data.fj!=-1)
            taskRegions.add(new Task(jamun, data.fj));
        if (data.fg!=-1)
            taskRegions.add(new Task(grapes, data.fg));
        if (data.fm!=-1)
            taskRegions.add(new Task(melon, data.fm));
        if (data.fl!=-1)
            taskRegions.add(new Task(lemon, data.fl));

        if (data.fc!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("canon"), data.fc));
        if (data.fe!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("egg"), data.fe));


        if (data.bb!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("blueBird_dead"), data.bb));
        if (data.bd!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("redDragon_dead"), data.bd));
        if (data.be!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("eggBird_dead"), data.be));
        if (data.by!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("yellowBird_dead"), data.by));
        if (data.br!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("redBird_dead"), data.br));
        if (data.bbw!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("blueWhite_dead"), data.bbw));
        if (data.brw!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("redWhite_dead"), data.brw));
        if (data.bea!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("bird_dead"), data.bea));
        if (data.bfr!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("fastRed_dead"), data.bfr));
        if (data.bg!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("greenBird_dead"), data.bg));
        if (data.bp!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("pilotBird_dead"), data.bp));
        if (data.bwc!=-1)
            taskRegions.add(new Task(AssetLoader.menu_atlas.findRegion("whiteCrow_dead"), data.bwc));

    }

    @Override
    public void close() {
        super.close();
        // Hands control back to the game by resuming the world's input stage and then setting the
        // world running.
        gameWorld.getInputStage().resume();
        gameWorld.setRunning();
    }


}
