/*
 * Turns media times into display values: a millisecond count becomes an M:SS or H:MM:SS string,
 * and a position against a total becomes a whole percentage.
 */
package com.welvavan.allmusicalinstrument.drumb;

public class drumb_Utilities {

	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";

		String secondsString = "";

		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		// Add hours if its greater than 0

		if (hours > 0) {
			finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
		}

		// Add seconds

		if (seconds < 10) {

			secondsString = "0" + seconds;

		} else {

			secondsString = "" + seconds;

		}

		// Minutes are padded only after hours, so 3,725,000 ms gives "1:02:05" and 65,000 ms gives
		// "1:05".
		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		return finalTimerString;

	}

	/**
	 * Both times are cut to whole seconds first, so 90,500 of 180,000 ms gives 90/180, which is
	 * 50. A total under one second divides by zero, and intValue turns the resulting NaN into 0
	 * and infinity into Integer.MAX_VALUE.
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {

		Double percentage = (double) 0;

		long currentSeconds = (int) (currentDuration / 1000);

		long totalSeconds = (int) (totalDuration / 1000);

		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		// return percentage

		return percentage.intValue();

	}

}
