package com.welvavan.allmusicalinstrument.gitar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class gitar_Audio_play extends Activity implements OnSeekBarChangeListener {

	String path;
	Context mContext;
	private MediaPlayer play;
	Button button, stop;
	public static int oneTimeOnly = 0;
	public TextView startTimeField;
	public TextView endTimeField;
	private ImageButton playButton;
	private SeekBar seekbar;
	private Handler mHandler = new Handler();
	private gitar_Utilities utils;
	boolean isplay = true;
	boolean paused;

	public void stopPlayback() throws Exception {

		play.stop();
		play.release();
	}

	public void startPlayback() {
		try {
			// A paused player goes on from where it paused; otherwise a fresh MediaPlayer replaces
			// the released current one, so the first play and a play after the end start from the
			// beginning.
			if (play != null && paused) {
				play.start();
			} else if (play != null) {
				File file = new File(path);
				play.release();
				play = new MediaPlayer();
				play.setDataSource(file.getAbsolutePath());
				play.prepare();
				play.start();
			}

			// Runs after the block, so it needs play to be non-null here; onCreate always assigns
			// one.
			play.setOnCompletionListener(new CompletionListener());
		} catch (IOException e) {
			// A file that can't be opened or prepared is told to the user.
			Toast.makeText(getApplicationContext(), "Cannot play this file", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refreshes both time labels and the seek bar every 100 ms by reposting itself, until removed
	 * from mHandler.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = play.getDuration();
			long currentDuration = play.getCurrentPosition();

			// Displaying Total Duration time
			endTimeField.setText(utils.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			startTimeField.setText(utils.milliSecondsToTimer(currentDuration));

			// Updating progress bar
			int progress = utils.getProgressPercentage(currentDuration,
					totalDuration);

			// The seek bar follows the percentage from utils, so its range is taken to be 0 to
			// 100.
			seekbar.setProgress(progress);

			// Run again after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gitar_activity_audio_play);

		mContext = this;
		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		play = new MediaPlayer();
		startTimeField = (TextView) findViewById(R.id.textView1);
		endTimeField = (TextView) findViewById(R.id.textView2);
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		playButton = (ImageButton) findViewById(R.id.imageButton1);
		utils = new gitar_Utilities();
		seekbar.setOnSeekBarChangeListener(this);
		playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);
		playButton.setOnClickListener(new PlayButtonListener());
	}

	class PlayButtonListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// isplay true means the next press starts playback; it flips after each branch.
			if (isplay) {
				playButton.setBackgroundResource(R.drawable.apk_btn_pause);
				startPlayback();
				if (!play.isPlaying()) {
					// A file that didn't start leaves the button on play, with no updates.
					playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);
					return;
				}
				// Posts a new refresh loop on every play press in place of an older one.
				updateProgressBar();
				isplay = false;

			} else if (!isplay) {
				playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);
				paused = play.isPlaying();
				play.pause();
				isplay = true;

			}
		}

	}

	public void updateProgressBar() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	/**
	 * Stops the refresh loop while the user drags so the thumb is not pulled back.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Removing before reposting keeps a single refresh loop running; the player moves to the
		// share of the file that the bar shows.
		mHandler.removeCallbacks(mUpdateTimeTask);
		play.seekTo((int) (play.getDuration() * (long) seekBar.getProgress() / 100));
		updateProgressBar();
	}

	class CompletionListener implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			Toast.makeText(getApplicationContext(), "Finished",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the activity starts finishing; the refresh loop ends before the player is
		// released.
		play.stop();
		mHandler.removeCallbacks(mUpdateTimeTask);
		play.release();
	}

}
