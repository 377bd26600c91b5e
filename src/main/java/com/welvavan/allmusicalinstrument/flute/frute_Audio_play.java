package com.welvavan.allmusicalinstrument.flute;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.io.IOException;

/**
 * Plays the file named by the "path" extra with a seek bar and elapsed/total time fields; one
 * button toggles between starting playback and pausing.
 */
@SuppressLint("NewApi")
public class frute_Audio_play extends Activity implements
SeekBar.OnSeekBarChangeListener {

	public TextView startTimeField;
	public TextView endTimeField;
	public static int oneTimeOnly = 0;
	boolean isplay = true;
	boolean paused;
	private Handler mHandler = new Handler();
	String path;
	Button stop;
	Button button;
	Context mContext;
	private ImageButton playButton;
	private SeekBar seekbar;
	private MediaPlayer play;
	private frute_Utilities utils;
	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.frute_activity_audio_play);
		mContext=this;
		Intent intent=getIntent();
		path=intent.getStringExtra("path");
		play = new MediaPlayer(); 

		startTimeField = (TextView) findViewById(R.id.textView1);
		endTimeField = (TextView) findViewById(R.id.textView2);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		playButton =  (ImageButton) findViewById(R.id.imageButton1);

		utils = new frute_Utilities();
		seekbar.setOnSeekBarChangeListener(this);
		playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);

		playButton.setOnClickListener(new PlayPauseClickListener());

	}

	public void stopPlayback() throws Exception {	
		play.stop();
		play.release();
	}
	class ProgressUpdateTask implements Runnable {
		@Override
		public void run() {
			// Before prepare finishes, getDuration can report zero or an undefined value, so the
			// percentage depends on how frute_Utilities handles a zero total.
			long totalDuration = play.getDuration();
			long currentDuration = play.getCurrentPosition();
			endTimeField.setText(utils.milliSecondsToTimer(totalDuration));
			startTimeField.setText(utils.milliSecondsToTimer(currentDuration));


			// Whole seconds are compared, e.g. 1500 of 4000 ms yields 1 of 4, that is 25.
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);

			seekbar.setProgress(progress);

			// Reschedules itself every 100 ms until removed from mHandler, so it keeps touching
			// the player while paused, until back removes it.
			mHandler.postDelayed(this, 100);

		}
	}
	public void startPlayback() {
		try {
			if (play != null && paused) {
				// A paused player goes on from where it paused.
				play.start();
			} else if(play!=null){
				File file = new File(path);
				// The first play, and a play after the end, release the previous player and create
				// a fresh one, so the file starts from the beginning.
				play.release();
				play = new MediaPlayer(); 
				play.setDataSource(file.getAbsolutePath());
				play.prepare();
				play.start();
			}

			// Runs even if the null check above skipped playback, so a null player here would
			// throw.
			play.setOnCompletionListener(new PlaybackCompletionListener());
		}catch (IOException e) {
			// A failed prepare or bad path is told to the user; the click leaves the button on play.
			Toast.makeText(getApplicationContext(), "Cannot play this file", Toast.LENGTH_SHORT).show();
		}
	} 
	class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
		/** Method which gets executed when playback of the specified MultimediaPlayer is completed. */
		@SuppressLint("WrongConstant")
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {

			Toast.makeText(getApplicationContext(), "Finished", Toast.LENGTH_LONG).show();

		}
	}
	public void updateProgressBar() {

		// A pending run is dropped first, so play after pause keeps a single update chain.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);

	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the updater while dragging so it doesn't pull the thumb back under the finger.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Removed first so the restart below never leaves two copies of the task posted; the
		// player moves to the share of the file that the bar shows.
		mHandler.removeCallbacks(mUpdateTimeTask);
		play.seekTo((int) (play.getDuration() * (long) seekBar.getProgress() / 100));

		updateProgressBar();
	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Runs after the activity begins finishing; the update task ends before the player is
		// released.
		play.stop();
		mHandler.removeCallbacks(mUpdateTimeTask);
		play.release();
	}

	class PlayPauseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (isplay) {
				playButton.setBackgroundResource(R.drawable.apk_btn_pause);

				startPlayback();
				if (!play.isPlaying()) {
					// A file that didn't start leaves the button on play, with no updates.
					playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);
					return;
				}

				updateProgressBar();

				isplay = false;

			} else if (!isplay) {

				playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);

				// Pause keeps the position for the next play press, which goes on from there.
				paused = play.isPlaying();
				play.pause();

			
				isplay = true;
			}

		}

	}


	/**
	 * Created in the field initializer, so it exists before onCreate wires any listener that posts
	 * it.
	 */
	private Runnable mUpdateTimeTask = new ProgressUpdateTask();

}
