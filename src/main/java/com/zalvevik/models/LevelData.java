/*
 * Holds one level's targets in short-named fields and checks them against the running counters
 * kept in GameWorld. isLevelCleared needs every fruit target, every bird target, the score target
 * and the time limit to pass. isGameOver fails a timed level whose fruit targets are not yet met.
 * The class also draws a target hint box and builds a one-line goal message from the same fields.
 */
package com.zalvevik.models;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalvevik.GameWorld.GameWorld;
import com.zalvevik.ZBHelpers.AssetLoader;

public class LevelData {
	// Short field names are the keys of the level data; a target of -1 means no target.
	public int i = 0;
	public int an = 0;
	public int at = 0;
	public int ar = 0;
	public int as = 0;
	// time limit
	public int t = -1;
	// score target
	public int s = -1;
	// fruit targets
	public int fa = -1;
	public int fj = -1;
	public int fl = -1;
	public int fm = -1;
	public int fg = -1;
	public int fe = -1;
	public int fc = -1;
	public int b = -1;
	public int f = -1;
	// bird targets
	public int bb = -1;
	public int be = -1;
	public int bd = -1;
	public int by = -1;
	public int br = -1;
	public int bbw = -1;
	public int brw = -1;
	public int bea = -1;
	public int bfr = -1;
	public int bg = -1;
	public int bp = -1;
	public int bwc = -1;
	public boolean bs = false;
	public boolean l = false;
	public int[] waves = { 1, 2, 3 };
	public Integer[] birds = { 5 };
	public Integer[] fruits = { 1, 2, 3, 4, 5 };





	/**
	 * Leaves t at -1, which means no time limit.
	 */
	public LevelData() {
		t=-1;
	}

	public LevelData(int time) {
		t=time;
	}
	/**
	 * Each target passes when it is at most the matching world counter, so a -1 target passes even
	 * at a count of zero. fe is checked against totalEggs and fc against totalCanons; b and f are
	 * not checked here.
	 */
	private boolean isfruitsTargetCompleted(GameWorld world){

		return fa <= world.totalApples
				&& fj <= world.totalJamun && fl <= world.totalLemon
				&& fm <= world.totalMelon && fg <= world.totalGrapes
				&& fc <= world.totalCanons && fe <= world.totalEggs;
		}

		/**
		 * A -1 bird target passes for any counter of -1 or more, so only the targets a level sets
		 * can hold it back.
		 */
		private boolean isBirdsTargetCompleted(GameWorld world) {
			return bb <= world.totalBlueBirds
					&& bbw <= world.totalBlueWhiteBirds
					&& be <= world.totalEggBirds
					&& bea <= world.totalEagleBirds
					&& bfr <= world.totalFastRedBirds
					&& brw <= world.totalRedWhiteBirds
					&& br <= world.totalRedBirds
					&& bd <= world.totalDragons
					&& bp <= world.totalPilotBirds
					&& bwc <= world.totalWhiteCrowBirds
					&& bg <= world.totalGreenBirds
					&& by <= world.totalYellowBirds;
		}

	/**
	 * The time test is time >= t, so an untimed level (t = -1) clears as soon as the targets are
	 * met. A timed level only clears once time reaches t: with t=60 and time=45 it returns false
	 * even if every target is met.
	 */
	public boolean isLevelCleared(float time,int score,GameWorld world) {
		return isfruitsTargetCompleted(world)&&isBirdsTargetCompleted(world) && s<=score && (time>=t);
	}

	/**
	 * Only an unfinished fruit target together with a set time limit that has passed ends the
	 * game; bird and score targets play no part. It also writes the message text into
	 * world.gameoverMsg as a side effect.
	 */
	public boolean isGameOver(float time,int score,GameWorld world) {

		if(!isfruitsTargetCompleted(world)){
			if(t!=-1 &&  time>t){
				world.gameoverMsg="Time Up!";
				return true;
			}
		}
		return false;
	}
	/**
	 * Begins and ends the batch itself, so the caller must not have batcher begun. The score line
	 * is drawn only when a score target is set.
	 */
	public void drawHintMessage(SpriteBatch batcher, float x, float y,NinePatch dialog){
		batcher.begin();
		dialog.draw(batcher, x, y, 400, 280);
		AssetLoader.font20.draw(batcher, "Target:", x+100, y+250);
		if(s!=-1)
			AssetLoader.font14.draw(batcher,"Score "+s, x+80, y+220);
		batcher.end();
	}

	public String getMessage() {
		// With all seven fields at their -1 default the sum is -7, so a level with only a score
		// target gets the score message.
		if(s!=-1 && fa+fl+fm+fg+fj+t+b==-7)
			return "Score "+s;
		else if (fa!=-1)
			return "Shoot "+fa+" Apples";
		// Reached when the score test fails and fa is -1.
		return "Survive the round!";
	}
}
