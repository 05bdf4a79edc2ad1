package com.dalratia.magnetic.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Persist the current game state using Gdx.Preferences
 */
public class State {

	/**
	 * All getters and setters share this one preferences file. Renaming it leaves saved progress,
	 * mute and rating data unread.
	 */
	private static final String preferencesName = "magnetized-preferences";

	/**
	 * @return get mute state
	 */
	public static boolean isMute() {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);
		// A missing key reads as false, so sound is on until setMute(true) has been stored.
		return prefs.getBoolean("mute");
	}
	
	/**
	 * mutes app fully
	 * @param mute
	 */
	public static void setMute(boolean mute) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);

		prefs.putBoolean("mute", mute);
		// flush writes the change to storage at once. Without it the value may be lost if the app
		// closes first.
		prefs.flush();
	}
	
	/**
	 * quick check for unlocked level
	 * @return true if given level is unlocked
	 */
	public static boolean isLevelUnlocked(int level) {
		// Level 1 is always playable and needs no stored key.
		if (level == 1)
			return true;

		Preferences prefs = Gdx.app.getPreferences(preferencesName);
		// Keys are shifted by one, so level 3 is read from "Level4". unLockLevel uses the same
		// shift, so both must change together.
		return prefs.getBoolean("Level" + (level + 1));
	}
	
	/**
	 * unlocks given level
	 * @param level
	 */
	public static void unLockLevel(int level) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);

		prefs.putBoolean("Level" + (level + 1), true);
		prefs.flush();
	}

	/**
	 * sets the current game state as active level
	 * @param curLevelNo active level
	 */
	public static void setActiveLevel(int curLevelNo) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);

		prefs.putInteger("activeLevel", curLevelNo);
		prefs.flush();
	}

	/**
	 * @return currently active Level
	 */
	public static int getActiveLevel() {
		// Returns 0 if no active level was ever stored.
		return Gdx.app.getPreferences(preferencesName).getInteger("activeLevel");
	}

//	---------------------------
//	APP RATE DATA
//	---------------------------

	/**
	 * sets amount of app launches for app rate check
	 * @param launchCount
	 */
	public static void setLaunchCount(int launchCount) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);
		
		prefs.putInteger("launchCount", launchCount);
		prefs.flush();
	}

	/**
	 * @return total amount of app launches
	 */
	public static int getLaunchCount() {
		return Gdx.app.getPreferences(preferencesName).getInteger("launchCount");
	}

	/**
	 * sets date of first app launch
	 * @param launchDate
	 */
	public static void setFirstLaunchDate(long launchDate) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);

		prefs.putLong("launchDate", launchDate);
		prefs.flush();
	}

	/**
	 * @return get date of first app launch
	 */
	public static long getFirstLaunchDate() {
		// 0 means no first launch has been recorded yet. MenuScreen tests for exactly this value.
		return Gdx.app.getPreferences(preferencesName).getLong("launchDate");
	}

	/**
	 * set app rated bit to true/false
	 * @param isRated
	 */
	public static void setAppRated(boolean isRated) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);
		
		prefs.putBoolean("AppRated", isRated);
		prefs.flush();
	}

	/**
	 * @return check boolean if app is rated or not
	 */
	public static boolean isAppRated() {
		return Gdx.app.getPreferences(preferencesName).getBoolean("AppRated");
	}

	/**
	 * @return check boolean if last level is completed
	 */
	public static boolean isGameCompleted() {
		return Gdx.app.getPreferences(preferencesName).getBoolean("gameCompleted");
	}

	public static void setGameCompleted(boolean isGameCompleted) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);

		prefs.putBoolean("gameCompleted", isGameCompleted);
		prefs.flush();
	}
}
