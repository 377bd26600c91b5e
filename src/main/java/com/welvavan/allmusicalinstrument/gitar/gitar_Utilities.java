package com.welvavan.allmusicalinstrument.gitar;

/**
 * Formatting helpers for playback time and progress.
 */
public class gitar_Utilities {
	
	
	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds)
	{
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		// Remainder after whole hours, converted to minutes; e.g. 3,725,000 ms gives 1 hour, 2
		// minutes, 5 seconds, shown as "1:02:05".
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		
		// Add hours if there
		if(hours > 0)
		{
			finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
		}

		// Prepending 0 to seconds if it is one digit
		if(seconds < 10)
		{
			secondsString = "0" + seconds;
		}
		else
		{
			secondsString = "" + seconds;
		}

		// Minutes are zero-padded only after hours; hours appear only when at least one.
		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}

	/**
	 * Function to get Progress percentage
	 * 
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public  int getProgressPercentage(long currentDuration, long totalDuration)
	{
		// A totalDuration below 1000 ms makes totalSeconds 0, giving Infinity or NaN, which
		// intValue turns into Integer.MAX_VALUE or 0.
		Double percentage = (double) 0;

		// Both values are truncated to whole seconds first, e.g. 1500 of 3999 ms gives 1 of 3, so
		// 33 percent.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		// return percentage
		return percentage.intValue();
	}

}
