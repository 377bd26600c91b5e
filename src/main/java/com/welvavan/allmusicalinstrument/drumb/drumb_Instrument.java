/*
 * Ties an on-screen ImageView to a sound loaded into one shared SoundPool and tests whether a
 * screen point lies in the circle inscribed in the view. calculateSizes must run after layout and
 * before isInsideViewCoords, as it fills the center and radius from the view's screen position and
 * size.
 */
package com.welvavan.allmusicalinstrument.drumb;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.ImageView;

public class drumb_Instrument {
	/**
	 * Shared by every instance, so at most 13 sounds play at once across all of them.
	 */
	private static SoundPool soundPool = new SoundPool(13, AudioManager.STREAM_MUSIC, 0);
	
	private ImageView imgView;
	private int soundId;
	private int soundPoolId;
	
	private float centerX;
	private float centerY;
	private float radius;
	
	public drumb_Instrument(Context context, ImageView view, int soundId) {
		this.imgView = view;
		this.soundId = soundId;
		// A soundId of -1 means no sound: nothing is loaded and playSound does nothing.
		if(soundId != -1) 
			soundPoolId = soundPool.load(context, soundId, 0); 
	}

	public void calculateSizes() {
		int[] vLoc = new int[2];
		this.imgView.getLocationOnScreen(vLoc);		
		
		// Halving uses integer math, so a 101-pixel-wide view at x 0 gets centerX 50.
		centerX = vLoc[0] + imgView.getWidth() / 2;
		centerY = vLoc[1] + imgView.getHeight() / 2;
		if(imgView.getWidth() < imgView.getHeight())
			radius = imgView.getWidth() / 2;
		else
			radius = imgView.getHeight() / 2;
	}
	
	public ImageView getImageView() {
		return imgView;
	}

	public boolean isInsideViewCoords(float x, float y) {
    	float dX = (x - centerX) * (x - centerX);
    	float dY = (y - centerY) * (y - centerY);
    	
    	// A point exactly on the circle's edge counts as outside.
    	if(dX + dY >= radius * radius) return false;
    	
    	return true;
    }
	
   	public void playSound() {
   		if (soundId != -1){
       	     soundPool.play(soundPoolId, 1, 1, 0, 0, 1);
        }
    }
}
