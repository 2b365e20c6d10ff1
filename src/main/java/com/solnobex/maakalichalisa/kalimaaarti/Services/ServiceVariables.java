/*
 * Process-wide static state shared by MusicService and its clients: the item being played, whether
 * a countdown is running, a timer index, and three slider positions stored as strings. Only static
 * members exist, so the values last as long as the process.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Services;

import com.solnobex.maakalichalisa.kalimaaarti.Models.SoundItem;

public class ServiceVariables {
	private static SoundItem currentSoundItem;
	/**
	 * True means no countdown is running; initTimer sets it to false.
	 */
	private static boolean timerIsFinished = true;
	private static int timerIndex = 0;
	/**
	 * Slider progress is kept as text, "0" by default and after clearVariables.
	 */
	private  static String seekbarProgress ="0";
	private  static String seekbarProgress2 ="0";
	private  static String seekbarProgress3 ="0";

	public static boolean isTimerIsFinished() {
		return timerIsFinished;
	}

	public static void setTimerIsFinished(boolean timerIsFinished) {
		ServiceVariables.timerIsFinished = timerIsFinished;
	}

	public static SoundItem getCurrentSoundItem() {
		return currentSoundItem;
	}

	public static void setCurrentSoundItem(SoundItem currentSoundItem) {
		ServiceVariables.currentSoundItem = currentSoundItem;
	}

	public static int getTimerIndex() {
		return timerIndex;
	}

	public static void setTimerIndex(int timerIndex) {
		ServiceVariables.timerIndex = timerIndex;
	}

	/**
	 * Resets everything except currentSoundItem, which onStartCommand sets just before calling
	 * this.
	 */
	public static void clearVariables() {
		timerIndex = 0;
		timerIsFinished = true;
		seekbarProgress="0";
		seekbarProgress2="0";
		seekbarProgress3="0";

	}

	public static String getSeekbarProgress() {
		return seekbarProgress;
	}

	public static void setSeekbarProgress(String seekbarProgress) {
		ServiceVariables.seekbarProgress = seekbarProgress;
	}

	public static String getSeekbarProgress3() {
		return seekbarProgress3;
	}

	public static void setSeekbarProgress3(String seekbarProgress3) {
		ServiceVariables.seekbarProgress3 = seekbarProgress3;
	}

	public static String getSeekbarProgress2() {
		return seekbarProgress2;
	}

	public static void setSeekbarProgress2(String seekbarProgress2) {
		ServiceVariables.seekbarProgress2 = seekbarProgress2;
	}
	
	
}
