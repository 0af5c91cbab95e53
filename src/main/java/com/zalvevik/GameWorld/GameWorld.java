/*
 * Holds the state of one play session: the physics world, the tiled map, arrow stocks, score,
 * coins, per-kind tallies and a GameState that update dispatches on each frame. A constructor
 * picks the mode, and the pack constructor also loads the pack's level list. The renderer and
 * input stage must then be set before startLevel or update run. In the running state,
 * updateRunning advances the timer, managers and physics, then checks the clear and game-over
 * conditions. End states and pause write progress to preferences, and restart rebuilds the world
 * and objects for another run.
 */
package com.zalvevik.GameWorld;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Logger;
import com.zalvevik.Dialogs.LevelHintDialog;
import com.zalvevik.GameObjects.Fruits.Fruit;
import com.zalvevik.Screens.MainLeaderboardScreen;
import com.zalvevik.ZBHelpers.AssetLoader;
import com.zalvevik.ZBHelpers.Box2dVars;
import com.zalvevik.ZBHelpers.Constants;
import com.zalvevik.ZBHelpers.PrefsLoader;
import com.zalvevik.aManagers.ObjectsManager;
import com.zalvevik.aManagers.ParticlesManager;
import com.zalvevik.hiddenattacks.MainGame;
import com.zalvevik.models.LevelData;
import com.zalvevik.models.LevelsList;
import com.zalvevik.models.PackageData;
import com.spells.spellgame.managers.ListenerManager;

import java.io.File;

public class GameWorld 
{
	/**
	 * Static, so every instance shares it; startLevel and restart each replace it with a new World
	 * whose gravity is -4.8 on the y axis.
	 */
	public static World world;
	public static int INITIAL_MAP_INDEX = 1;
	public static int MAX_TIME = 30;
	public static int BONUS_THRESHOLD_HITS = 7;
	public static float BONUS_TIME = 3f;
	private static int restartCount = 0;
	public static float startTime = System.currentTimeMillis();
	public static boolean comingSoon = false;
	public static boolean firstShoot = true;
	public int currentMapIndex = INITIAL_MAP_INDEX;
	public LevelData currentLevelData;
	private String level_path = "map/map_editor.tmx";
	private String TEST_MAP = "map_editor.tmx";
	private GameState currentState;
	/**
	 * Snapshot of the stored best, taken at construction and again in restart; updateRunning
	 * compares the live score with this copy, not with preferences.
	 */
	private int highscore = PrefsLoader.getHighScore();
	private boolean levelCleared = false;

	public static int totalArrows = 3;
	
	public int score = 0;
	public int coins = 0;
	// the part of coins already added to the preferences (pausing saves too)
	private int savedCoins = 0;
	//arrow counts
	public int trippleArrows = PrefsLoader.getTrippleArrows();
	public int rowArrows = PrefsLoader.getRowArrows();
	public int strongArrows = PrefsLoader.getStrongArrows();
	/**
	 * Starts at 1; in level mode startLevel and restart overwrite it from the level data.
	 */
	public int normalArrows = 1;
	MapBodyManager mapBodyManager;
	private ParticlesManager particlesManager = new ParticlesManager();
	private ObjectsManager objectsManager = new ObjectsManager(this);
	public int tries = 1;
	public float time = MAX_TIME;
	public int currentMultiplier = 1;
	public int currentWave = 1;

	private TiledMap tiledMap;
	public String currentLevelString = null;
	private GameRenderer renderer;
	/**
	 * updateRunning ends the game once this reaches 3.
	 */
	public float missedFruits = 0;
	
	private InputStage inputStage;
	public Fruit fruit;
	
	public int bonusFruitsShot = 0;
	
	
	//score card detailed stats
	public int totalApples = 0;
	public int totalJamun = 0;
	public int totalLemon = 0;
	public int totalMelon = 0;
	public int totalGrapes = 0;
	public int totalEggs = 0;
	public int totalCanons = 0;
	public int totalDragons = 0;
	public int totalBlueBirds = 0;
	public int totalEggBirds = 0;
	public int totalBirdsKill = 0;
	public int totalYellowBirds = 0;
	public int totalRedBirds = 0;
	public int totalBlueWhiteBirds = 0;
	public int totalRedWhiteBirds = 0;
	public int totalEagleBirds = 0;
	public int totalFastRedBirds = 0;
	public int totalGreenBirds = 0;
	public int totalPilotBirds = 0;
	public int totalWhiteCrowBirds = 0;
	private Vector2 gate_position;

	public int currentDifficulty = 1;

	FileHandle tiled_file;
	/**
	 * Keeps the new-highscore sound to once per run; restart clears it.
	 */
	private boolean shownHighscore = false;
	
	public enum GameState 
	{
		MENU, READY, RUNNING, HINT, GAMEOVER,LEVEL_CLEARED,HIGHSCORE,PAUSE,RESTART
	}
	
	public int currentLevelNo = 1;
	/**
	 * Seconds accumulated since the girl died; game over follows once it passes 3.
	 */
	float gameoverCount = 0;
	/**
	 * Running seconds since the level or run began, passed to the level data's clear and game-over
	 * checks; zeroed in clearAll and restart.
	 */
	float runtime = 0;
	
	//helper variables
	public int levelStars = 0;
	/**
	 * Set by setGameOver when the score beats the stored best; cleared by restart.
	 */
	private boolean highScore = false;
	public boolean isBonusAllowed = true;
	
	public String gameoverMsg = "Please Retry!";
	
	
	//game mode
	PackageData currentPackage;
	public GameMode currentMode;
	public enum GameMode
	{
		LEVEL,UNLIMITED
	}
	
	private MyContactListener contactListener;
	private LevelsList levels;

	
	/**
	 * Loads the pack's LevelsList from JSON but no map; startLevel does that. A level-mode
	 * startLevel reads levels and currentPackage, and only this constructor sets them.
	 */
	public GameWorld(PackageData pack,String level,GameMode mode) 
	{
		totalArrows = 3;
		currentPackage = pack;
		currentDifficulty = 1;
		currentMode = mode;
		restartCount = 0;
		comingSoon = false;
		currentMode = mode;
		currentLevelString = null;
		contactListener = new MyContactListener(this);
		
		// daily packs are stored in local storage, the others ship with the game
		if(pack.id.contains("daily"))
		{
			// For a pack id such as "daily3", this resolves to levels/levelsPackdaily3.txt under
			// the local storage path.
			File levelsDir = new File(Gdx.files.getLocalStoragePath(), "levels");
			File newFile = new File(levelsDir, "levelsPack"+currentPackage.id+".txt");

			levels = Constants.json.fromJson(LevelsList.class, Gdx.files.getFileHandle(newFile.getAbsolutePath(), Files.FileType.Absolute));
		}
		else
		{
			levels = Constants.json.fromJson(LevelsList.class, Gdx.files.internal("levels/levelsPack"+currentPackage.id+".txt"));
		}
		
		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_BANNER_AD);
	}
	
	/**
	 * Sets the mode-wide statics, takes the map index from preferences in level mode and stops
	 * menu music.
	 */
	public GameWorld(String level, float gameWidth, float gameHeight,GameMode mode) 
	{
		totalArrows = 3;
		firstShoot = true;
		Constants.initColors();
		restartCount = 0;
		comingSoon = false;
		currentMode = mode;
		if(isLevelMode())
		{
			currentMapIndex = PrefsLoader.getMapIndex();
		}
		if(AssetLoader.menuMusic.isPlaying())
		{
			AssetLoader.menuMusic.stop();
		}
		contactListener = new MyContactListener(this);
		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_BANNER_AD);
	}

	/**
	 * Parses the number from a name like "Level4", giving 4, and reads level data at index 3. In
	 * level mode it records that level as current for the pack and copies its arrow counts and
	 * bonus flag. loadMap must run before resetObjects, which uses the new mapBodyManager and
	 * passes tiledMap to createPhysics.
	 */
	public void startLevel(String level) 
	{
		currentLevelNo = Integer.parseInt(level.replace("Level", ""));
		level_path = "map/level1.tmx";
		if(isLevelMode())
		{
			PrefsLoader.setCurrentForPackage(currentPackage.id, currentLevelNo);
			currentPackage.current = currentLevelNo;
			currentLevelData = levels.levels.get(currentLevelNo-1);

			rowArrows = currentLevelData.ar;
			trippleArrows = currentLevelData.at;
			strongArrows = currentLevelData.as;
			normalArrows = currentLevelData.an;
			isBonusAllowed = currentLevelData.bs;
		}

		world = new World(new Vector2(0, -4.8f), true);
		world.setContactListener(contactListener);
		tiled_file = Gdx.files.internal(level_path);
		
		// The previous map is disposed before a new one replaces it.
		if(tiledMap != null)
			tiledMap.dispose();
		// Falls back to map/map_editor.tmx when map/level1.tmx is absent from internal files.
		if(tiled_file.exists())
		{
			tiledMap = new TmxMapLoader().load(level_path);
		}
		else
		{
			tiledMap = new TmxMapLoader().load("map/"+TEST_MAP);
		}
		
		loadMap();
		resetObjects();

		setRunning();
		levelCleared = false;
		renderer.reset(true);
	}
	
	
	
	
	/**
	 * Builds a fresh MapBodyManager from materials.json, logging only errors.
	 */
	private void loadMap() {
		// Map coordinates are converted to physics units at the pixels per metre scale.
		mapBodyManager = new MapBodyManager(Box2dVars.PPM,Gdx.files.internal("map/materials.json"),Logger.ERROR);
	}

	/**
	 * update does nothing in HINT, so objects, timer and physics stay frozen while the dialog is
	 * up.
	 */
	public void showHint() 
	{
		currentState = GameState.HINT;
		new LevelHintDialog(this, 400, 260);
	}
	
	
	
	/**
	 * The input stage updates in every state. Only MENU, READY, RUNNING and RESTART act; the other
	 * states freeze the game. RESTART calls restart, which ends with setRunning, so it runs once.
	 */
	public void update(float delta) 
	{
		inputStage.update(delta);
		
		switch (currentState) 
		{
		case MENU:
		case READY:
			updateReady(delta);
			break;
		case RUNNING:
			updateRunning(delta);
			break;
		case RESTART:
			restart();
			break;
		default:
			break;
		}
		
	}
	
	private void updateReady(float delta) {
	}

	public void updateRunning(float delta) 
	{
		// Caps a long frame: a 2-second stall advances runtime, time and the managers by only 0.15
		// s.
		if (delta > 0.15f) 
		{
			delta = 0.15f;
		}
		
		runtime  += delta;
		// While comingSoon is set, runtime still grows but the timer, objects and physics stay
		// still.
		if(comingSoon)
		{
			return;
		}
		time -= delta;
		objectsManager.update(delta);
		particlesManager.update(delta);
		
		// Physics always steps a fixed 0.0197 s, with 15 velocity and 10 position iterations,
		// whatever delta was.
		world.step(0.0197f, 15, 10);
		// Only in unlimited mode and only if a previous best exists: with a best of 120, the sound
		// plays once when the score reaches 121.
		if(isUnlimitedMode() && !shownHighscore  && highscore != 0 && score > highscore)
		{
			shownHighscore = true;
			
			Constants.playSound(AssetLoader.highscore_sound);
		}
		if(isLevelMode())//user must be playing the game on normal level mode
		{
			// A cleared level has its fruit targets met, so Time Up can't follow it; nor can Out of
			// Arrows, which is checked only while the level still runs.
			if(currentLevelData.isLevelCleared(runtime, score, this))
			{
				setLevelClearedState();
			}
			if(currentLevelData.isGameOver(runtime, score, this))
			{
				setGameOver();
			}
			// Out of Arrows waits until no arrow is in flight, so the last shot can still score.
			// isRunning keeps this from firing when a check above already changed the state this
			// frame.
			if(isRunning() && objectsManager.bow.arrowsInAir.size() ==0 && isArrowsEmpty())
			{
				setGameOver();
				gameoverMsg = "Out of Arrows!";
			}
		}
		
		// More than one branch below can call setGameOver in the same frame; whichever runs last
		// sets gameoverMsg.
		if(objectsManager.girl.isDead())
		{
			gameoverCount += delta;
			if(gameoverCount >3)
			{
				setGameOver();
				this.gameoverMsg = "You were killed!";
			}
		}
		if(missedFruits >=3)
		{
			setGameOver();
			this.gameoverMsg = "You missed 3 fruits!";
		}
	}

	/**
	 * Sums all four kinds, so negative counts also read as empty.
	 */
	public boolean isArrowsEmpty() {
		return (rowArrows+normalArrows+strongArrows+trippleArrows) <=0;
	}

	public void nextLevel() 
	{
		clearAll();
		currentLevelNo++;
		startLevel("Level"+currentLevelNo);
		renderer.reset(false);
		showHint();
	}

	/**
	 * The wave comes from coins before the increment: at 29 coins the wave becomes 2, then coins
	 * becomes 30. Each call adds one coin, whatever the increment.
	 */
	public void addScore(int increment) 
	{
		score+= increment;
		currentWave  = (coins/15) + 1;
		coins++;
	}
	
	public void setRunning()
	{
		MainGame.listenerManager.call(ListenerManager.ListenerType.HIDE_BANNER_AD);
		currentState = GameState.RUNNING;
	}

	public void ready() 
	{
		currentState = GameState.READY;
		renderer.prepareTransition(0,0,0, 1f);
	}

	public void setRestart()
	{
		currentState = GameState.RESTART;
	}
	/**
	 * The high-score check reads the stored value before saveChangesToPrefs writes score, so it
	 * compares against the previous best. The upload sends both the stored best and this run's
	 * score under "classic".
	 */
	public void setGameOver() 
	{

		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_BANNER_AD);
		
		if(PrefsLoader.getHighScore() < score)
		{
			setHighScore();
		}
		currentState = GameState.GAMEOVER;
		saveChangesToPrefs();
		inputStage.gameover();
	
		Constants.playSound(AssetLoader.level_lost_sound);
		
		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_INTERSTITIAL_AD);
		MainLeaderboardScreen.uploadScore(PrefsLoader.getFBId(),PrefsLoader.getUserName(), PrefsLoader.getAccessToken(),PrefsLoader.getHighScore(),score,currentLevelNo,"classic");
		MainGame.listenerManager.call(ListenerManager.ListenerType.GAMECENTER_POST_SCORE);
	}
	
	/**
	 * A stored status of 1 or less means the level was not yet solved, so the solved count rises
	 * only on the first clear. Clearing level 4 for the first time goes from status 1 to a solved
	 * count +1, level 4 set to 3 and level 5 unlocked at 1; a replay at status 3 skips the
	 * increment.
	 */
	private void setLevelClearedState() 
	{
		levelCleared = true;
		Constants.playSound(AssetLoader.level_cleared_sound);
		inputStage.levelCleared();
		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_BANNER_AD);
		currentState = GameState.LEVEL_CLEARED;
		//save current changes to prefs
		if(PrefsLoader.getLevelStatusForPackage(currentPackage, ""+currentLevelNo) <=1)
		{
			PrefsLoader.incrementSolvedForPackage(currentPackage.id);
		}
		PrefsLoader.setLevelStatusForPackage(currentPackage, ""+currentLevelNo, 3);
		PrefsLoader.setLevelStatusForPackage(currentPackage, ""+(currentLevelNo+1), 1);

		
		MainGame.listenerManager.call(ListenerManager.ListenerType.SHOW_INTERSTITIAL_AD);
		Constants.playMusic(AssetLoader.menuMusic);
	}
	
	/**
	 * Adds only the coins earned since the last save: pausing at 10 coins adds 10, and a game over
	 * at 14 then adds 4. Arrow stocks persist only in unlimited mode, since level mode takes them
	 * from level data.
	 */
	public void saveChangesToPrefs()
	{
		PrefsLoader.setHighScore(score);
		PrefsLoader.addCoins(coins - savedCoins);
		savedCoins = coins;
		
		if(isUnlimitedMode())
		{
			PrefsLoader.setRowArrows(rowArrows);
			PrefsLoader.setTrippleArrows(trippleArrows);
			PrefsLoader.setStrongArrows(strongArrows);
		}

	}

	public boolean isGameOver() 
	{
		return currentState == GameState.GAMEOVER;
	}
	
	public boolean isShowingHint() 
	{
		return currentState == GameState.HINT;
	}

	public void dispose() {
		world.dispose();
		particlesManager.dispose();
		tiledMap.dispose();
	}

	/**
	 * Tears down map physics and objects and zeroes timers and tallies; score, coins and arrows
	 * are left alone.
	 */
	public void clearAll()
	{
		mapBodyManager.destroyPhysics();
		objectsManager.clearAll();
		gameoverCount = 0;
		runtime = 0 ;
		totalApples = 0;
		totalJamun = 0;
		totalLemon  = 0;
		totalMelon = 0;
		totalGrapes = 0;
		totalCanons = 0;
		totalEggs = 0;
		totalEggBirds = 0;
		totalBlueBirds = 0;
		totalDragons = 0;
		totalBirdsKill = 0;
		totalYellowBirds = 0;
		totalRedBirds = 0;
		totalBlueWhiteBirds = 0;
		totalRedWhiteBirds = 0;
		totalEagleBirds = 0;
		totalFastRedBirds = 0;
		totalGreenBirds = 0;
		totalPilotBirds = 0;
		totalWhiteCrowBirds = 0;
	}
	
	/**
	 * Zeroes coins and savedCoins together so the next save counts from zero. In level mode arrows
	 * return to the level data's counts.
	 */
	public void restart() 
	{
		shownHighscore = false;
		highscore = PrefsLoader.getHighScore();
		gameoverCount = 0;
		runtime = 0 ;
		totalApples = 0;
		totalJamun = 0;
		totalLemon  = 0;
		totalMelon = 0;
		totalGrapes = 0;
		
		totalBirdsKill = 0;
		
		// Reset to the initial index, then replaced by the stored index in level mode.
		currentMapIndex = INITIAL_MAP_INDEX;
		if(isLevelMode())
		{
			currentMapIndex = PrefsLoader.getMapIndex();
			rowArrows = currentLevelData.ar;
			trippleArrows = currentLevelData.at;
			strongArrows = currentLevelData.as;
			normalArrows = currentLevelData.an;
		}
		fruit = null;
		bonusFruitsShot = 0;
		coins = 0;
		savedCoins = 0;
		firstShoot = true;
		levelCleared = false;
		
		currentMultiplier = 1;
		clearAll();
		
		missedFruits = 0;
		time = MAX_TIME;
		world = new World(new Vector2(0, -4.8f), true);
		world.setContactListener(contactListener);
		
		resetObjects();
		highScore = false;
		renderer.reset(true);
		restartCount++;
		world.clearForces();
		setRunning();
	}
	
	/**
	 * Level mode starts the score from the stored level score rather than 0. objectsManager.reset
	 * runs before the map physics are built, and createObjects after.
	 */
	private void resetObjects()
	{

		score = 0;
		if(isLevelMode())
			score = PrefsLoader.getLevelScore();
		missedFruits = 0;
		startTime = System.currentTimeMillis();
		objectsManager.reset(this);
		mapBodyManager.createPhysics(tiledMap, "physics_obj");
		objectsManager.createObjects();
		particlesManager.reset();

	}

	public boolean isReady() {
		return currentState == GameState.READY;
	}
	
	public boolean isLevelClearedState() {
		return currentState == GameState.LEVEL_CLEARED;
	}

	public boolean isHighScore() {
		return highScore;
	}

	private void setHighScore() {
		highScore = true;
	}

	public boolean isMenu() {
		return currentState == GameState.MENU;
	}

	public boolean isRunning() {
		return currentState == GameState.RUNNING;
	}
	
	public boolean isPaused() {
		return currentState == GameState.PAUSE;
	}
		
	public void setRenderer(GameRenderer renderer) 
	{
		this.renderer = renderer;
	}
	
	public TiledMap getTiledMap() {
		return tiledMap;
	}

	public World getWorld() {
		return world;
	}

	public InputStage getInputStage() {
		return inputStage;
	}

	public void setInputStage(InputStage inputStage) {
		this.inputStage = inputStage;
	}

	public void pause() {
		saveChangesToPrefs();
		currentState = GameState.PAUSE;
	}

	public GameRenderer getRenderer() {
		return renderer;
	}

	public Vector2 getGate_position() {
		return gate_position;
	}

	public void setGate_position(Vector2 gate_position) {
		this.gate_position = gate_position;
	}
	
	public void setLevelCleared()
	{
		levelCleared = true;
	}

	public MapBodyManager getMapBodyManager() {
		return mapBodyManager;
	}

	public ObjectsManager getObjectsManager() {
		return objectsManager;
	}

	public GameState getCurrentState() {
		return currentState;
	}

	public boolean isLevelCleared() 
	{
		return levelCleared;
	}

	public int getScore() {
		return score;
	}

	public ParticlesManager getParticlesManager() {
		return particlesManager;
	}

	public GameMode getCurrentMode() {
		return currentMode;
	}

	public boolean isLevelMode() {
		return currentMode == GameMode.LEVEL;
	}
	
	public boolean isUnlimitedMode() {
		return currentMode == GameMode.UNLIMITED;
	}
	
	/**
	 * On the last triple arrow the button hides and selection returns to arrow 0. In unlimited
	 * mode, once no special arrow of any kind is left, the normal button hides too.
	 */
	public void useTrippleArrows()
	{
		--trippleArrows;
		if(trippleArrows <=0)
		{
			inputStage.button_trippleArrow.setVisible(false);
			inputStage.selectArrow(0);
			if(isDefaultArrowOnly() && isUnlimitedMode())
			{
				inputStage.button_normalArrow.setVisible(false);
			}
		}
	}
	/**
	 * Unlike the other kinds this is guarded, so the count never drops below 0.
	 */
	public void useNormalArrows()
	{
		if(normalArrows > 0)
		{
			--normalArrows;
			inputStage.button_normalArrow.setVisible(true);
		}
	}
	/**
	 * Same rule as useTrippleArrows, applied to the strong kind.
	 */
	public void useStrongArrows()
	{
		--strongArrows;
		if(strongArrows <=0)
		{
			inputStage.button_strongArrow.setVisible(false);
			inputStage.selectArrow(0);

			if(isDefaultArrowOnly() && isUnlimitedMode())
			{
				inputStage.button_normalArrow.setVisible(false);
			}
		}
	}
	/**
	 * Same rule as useTrippleArrows, applied to the row kind.
	 */
	public void useRowArrows()
	{
		--rowArrows;
		if(rowArrows <=0)
		{
			inputStage.button_rowArrow.setVisible(false);
			inputStage.selectArrow(0);
			if(isDefaultArrowOnly() && isUnlimitedMode())
			{
				inputStage.button_normalArrow.setVisible(false);
			}
		}
	}
	
	/**
	 * Counts only the three special kinds; normal arrows are ignored.
	 */
	public boolean isDefaultArrowOnly()
	{
		return (trippleArrows+rowArrows+strongArrows) <= 0;
	}
}
