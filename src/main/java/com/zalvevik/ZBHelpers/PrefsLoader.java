/*
 * Wraps one libGDX Preferences store in static getters and setters for settings, progress, coins,
 * arrow stocks, login data and per-package level state. The static prefs field must be assigned
 * before any method runs, because every method reads or writes it directly. Most setters flush at
 * once, so each change is saved by itself. The score, level and star setters only ever raise the
 * stored value. setLoggedIn links the in-memory login fields to the stored user data and to the
 * cloud calls in Constants.
 */
package com.zalvevik.ZBHelpers;

import com.badlogic.gdx.Preferences;
import com.zalvevik.models.PackageData;

import java.util.Random;

public class PrefsLoader {

	/**
	 * Backing store for every key below; it starts null, so the caller must set it before
	 * initialize or any accessor.
	 */
	public static Preferences prefs;
	public static String token;
	/**
	 * Only setLoggedIn sets this to true; initialize reads it to decide whether to rebuild the
	 * profile picture URL from the stored id.
	 */
	public static boolean isLoggedIn =false;

	public static String profile_url = "";
	public static String fbid;


	/**
	 * Call this after prefs is set. It copies the stored ads flag, inverted, into
	 * Constants.isAdsDisabled.
	 */
	public static void initialize(){

		if(isLoggedIn){
			profile_url = "https://graph.facebook.com/"+getFBId()+"/picture?type=square";
		}

		Constants.isAdsDisabled = !isAdsEnabled();

	}

	/**
	 * On first use this creates a random numeric payload and saves it, so later calls return the
	 * same string; an empty stored value counts as missing.
	 */
	public static String getPayLoad(){
		String s = prefs.getString("pdata", "");
		if(s.length() == 0 ){
			s=""+new Random().nextInt(21314324);
			savePayLoad(s);
		}
		return s;
	}
	public static int getlastLeaderBoardTab(){
		return prefs.getInteger("lastLeaderTab", 0);
	}


	public static void savePayLoad(String s){
		prefs.putString("pdata", s);
		prefs.flush();
	}

	/**
	 * Set Sound on or off
	 * @param sound
	 */
	public static void setSound(boolean sound){
		prefs.putBoolean("sound", sound);
		prefs.flush();  
	}


	public static boolean getMusic(){
		return prefs.getBoolean("music",true);
	}
	public static boolean getSound(){
		return prefs.getBoolean("sound",true);
	}

	public static void setMusic(boolean music){
		prefs.putBoolean("music", music);
		prefs.flush();
	}
	/**
	 * Keeps the maximum: with 120 stored, setHighScore(90) writes nothing and setHighScore(150)
	 * stores 150. The flush runs either way.
	 */
	public static void setHighScore(int score){
		if(getHighScore()< score){
			prefs.putInteger("highscore", score);
		}  	 
		prefs.flush();
	}
	public static int getHighScore(){
		return prefs.getInteger("highscore",0);
	}


	/**
	 * Read-modify-write on the coin count. An unset count starts at 50, so addCoins(10) on a fresh
	 * store gives 60.
	 */
	public static void addCoins(int score){
		prefs.putInteger("coins", getCoins() + score);
		prefs.flush();
	}

	public static int getCoins(){
		return prefs.getInteger("coins", 50);
	}


	public static void setRowArrows(int num){
		prefs.putInteger("row_arrow", num);
		prefs.flush();
	}

	public static void setTrippleArrows(int num){
		prefs.putInteger("tripple_arrow", num);
		prefs.flush();
	}

	public static void setStrongArrows(int num){
		prefs.putInteger("strong_arrow", num);
		prefs.flush();
	}


	/**
	 * Each arrow type starts at 25 when unset, so the first add counts from that default.
	 */
	public static void addRowArrows(int num){
		prefs.putInteger("row_arrow", getRowArrows()+num);
		prefs.flush();
	}

	public static int getRowArrows(){
		return prefs.getInteger("row_arrow", 25);
	}

	public static void addStrongArrows(int num){
		prefs.putInteger("strong_arrow", getStrongArrows()+num);
		prefs.flush();
	}

	public static int getStrongArrows(){
		return prefs.getInteger("strong_arrow", 25);
	}

	public static void addTrippleArrows(int num){
		prefs.putInteger("tripple_arrow", getTrippleArrows()+num);
		prefs.flush();
	}

	public static int getTrippleArrows(){
		return prefs.getInteger("tripple_arrow", 25);
	}

	public static void setLevelScore(int score){
		if(getLevelScore() < score ){
			prefs.putInteger("levelscore", score);
		}  	 
		prefs.flush();
	}
	public static int getLevelScore(){
		return prefs.getInteger("levelscore",0);
	}

	public static int getLevel(){
		return prefs.getInteger("level",1);
	}

	/**
	 * Only moves forward: a level at or below the stored one is ignored, and nothing is flushed.
	 */
	public static void saveLevel(int level){
		if(level>getLevel()){
			prefs.putInteger("level", level);
			prefs.flush();
		}
	}
	/**
	 * Falls back to the current level when no map index has been saved.
	 */
	public static int getMapIndex(){
		return prefs.getInteger("map_Index",getLevel());
	}

	public static void saveMapIndex(int index){
		prefs.putInteger("map_Index", index);
		prefs.flush();
	}


	/**
	 * Updates both the stored id and the in-memory profile URL. The token goes through
	 * updateAccessToken, so a short token does not replace the stored one.
	 */
	public static void saveUser(String name,String userid,String token){
		prefs.putString("username",name);
		System.out.println("Saved User!!!!!!!!!!!!!!-->"+name);
		profile_url="https://graph.facebook.com/"+userid+"/picture?type=square";
		prefs.putString("userid",userid);
		prefs.flush();
		updateAccessToken(token);
	}
	public static String getAccessToken(){
		return prefs.getString("token","");

	}

	public static String getFBId(){
		return prefs.getString("userid","");

	}

	public static String getUserName(){
		return prefs.getString("username");

	}

	public static int getHighestMultiplier(){
		return prefs.getInteger("high_multiplier", 1);
	}
	public static void saveHighestMultiplier(int i){
		prefs.putInteger("high_multiplier", i);
		prefs.flush();
	}

	/**
	 * Ignores values of length two or less, so an empty string keeps the previous token.
	 */
	public static void updateAccessToken(String t){
		if(t.length() > 2){
			prefs.putString("token", t);
			prefs.flush();
		}
	}

	/**
	 * Sets the in-memory login state first, then pushes the user to the cloud, stores the name and
	 * id, and marks the login reward. saveUser gets an empty token here, so the stored token is
	 * unchanged. Any exception is swallowed, and isLoggedIn is already true by then.
	 */
	public static void setLoggedIn(final String userid,final String name,final String token){

		System.out.println("name: "+name);
		isLoggedIn= true;
		profile_url="https://graph.facebook.com/"+userid+"/picture?type=square";
		try{
			fbid = userid;
			PrefsLoader.token = token;
			Constants.updateUserOnCloud(userid,name,token);
			Constants.syncUser(userid);

			saveUser(name, userid, "");

			if(Constants.isAdsDisabled)
				Constants.requestURL("http://game-services.example/knockdown/rest/removeAds?fbid="+PrefsLoader.getFBId()+"&payload="+PrefsLoader.getPayLoad(),null);


			if(!PrefsLoader.isfacebookRewarded()){
				PrefsLoader.setfacebookRewarded(); 
			}
		}catch(Exception e){

		}
	}


	public static boolean isfacebookRewarded(){
		return prefs.getBoolean("FBReward",false);
	}

	public static void setlastLeaderBoardTab(int i){
		prefs.putInteger("lastLeaderTab", i);
		prefs.flush();
	}


	public static void setfacebookRewarded(){
		prefs.putBoolean("FBReward",true);
		prefs.flush();
	}
	public static String getEmail(){
		return prefs.getString("Email",null);
	}

	public static void saveEmail(String email_id){
		prefs.putString("Email",email_id);
		prefs.flush();
	}


	public static boolean isAdsEnabled(){
		return prefs.getBoolean("ads_en",true);
	}
	public static void setAdsDisabled(){
		prefs.putBoolean("ads_en",false);
		prefs.flush();
	}

	public static void setHowToPlayShown(){
		prefs.putBoolean("howtoplay",true);
		prefs.flush();
	}

	public static boolean isHowToPlayShown(){
		return prefs.getBoolean("howtoplay",false);
	}


	//for level packages
	public static int getCurrentForPackage(String id){
		return prefs.getInteger("current_package_"+id,1);
	}

	public static boolean getLockedForPackage(String id){
		return prefs.getBoolean("locked_package_"+id, true);
	}

	public static void setCurrentForPackage(String id,int i){
		prefs.putInteger("current_package_"+id, i);
		prefs.flush();
	}

	public static void setLockedForPackage(String id,boolean b){
		prefs.putBoolean("locked_package_"+id,b);
		prefs.flush();
	}

	public static int getSolvedForPackage(String id){
		return prefs.getInteger("solved_package_"+id,0);
	}

	public static void setSolvedForPackage(String id,int i){
		prefs.putInteger("solved_package_"+id, i);
		prefs.flush();
	}

	public static void incrementSolvedForPackage(String id){
		prefs.putInteger("solved_package_"+id, getSolvedForPackage(id)+1);
		prefs.flush();
	}

	/**
	 * Stars only go up: with 2 stored, 3 overwrites it and 1 is ignored.
	 */
	public static void setLevelStatusForPackage(PackageData p,String level_no,int stars){
		if(stars > getLevelStatusForPackage(p,level_no)){
			prefs.putInteger("levelpackage_"+p.id+"_"+level_no,stars);
			prefs.flush();
		}
	}


	//daily package

	public static void resetDailyPackage(){


		// These keys match getLevelStatusForPackage for the package id _daily: levelpackage_ +
		// _daily + _ + 1 gives levelpackage__daily_1. Five levels are reset to 1 and the solved
		// count to 0.
		for(int i=1; i<=5;i++){
			prefs.putInteger("levelpackage__daily_"+i,1);
		}
		setSolvedForPackage("_daily", 0);
		prefs.flush();

	}

	/**
	 * An unset level defaults to 0 for packages with closedLevels and to 1 otherwise.
	 */
	public static int getLevelStatusForPackage(PackageData p,String level_no){

		if(p.closedLevels){
			return prefs.getInteger("levelpackage_"+p.id+"_"+level_no,0);
		}

		return prefs.getInteger("levelpackage_"+p.id+"_"+level_no,1);
	}




	public static void setPromotionBonusRewarded(){
		prefs.putBoolean("promotionalBonus",true);
		prefs.flush();
	}


	public static boolean isPromotionBonusRewarded(){
		return prefs.getBoolean("promotionalBonus",false);
	}


}
